package com.amap.api.maps.model;

// Stand-in for the AMap BitmapDescriptor: a marker icon, here the view it was made from.

import android.view.View;

public class BitmapDescriptor {
    private final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }
}
