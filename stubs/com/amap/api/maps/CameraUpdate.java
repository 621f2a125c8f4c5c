package com.amap.api.maps;

// Stand-in for the AMap CameraUpdate: records what the camera move asks for.

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    private final LatLngBounds bounds;
    private final int padding;
    private final Float zoom;
    private final LatLng latLng;

    CameraUpdate(LatLngBounds bounds, int padding, Float zoom, LatLng latLng) {
        this.bounds = bounds;
        this.padding = padding;
        this.zoom = zoom;
        this.latLng = latLng;
    }
}
