package com.amap.api.maps.model;

// Stand-in for the AMap Marker: a marker kept by the map, with its position, icon and attached object.

public class Marker {
    private final LatLng position;
    private final BitmapDescriptor icon;
    private Object object;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }
}
