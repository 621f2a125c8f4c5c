package com.amap.api.maps.model;

// Stand-in for the AMap BitmapDescriptorFactory.

import android.view.View;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(view);
    }
}
