package com.amap.api.location;

// Stand-in for the AMap AMapLocationListener.

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
