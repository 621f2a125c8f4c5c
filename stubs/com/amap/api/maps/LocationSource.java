package com.amap.api.maps;

// Stand-in for the AMap LocationSource: what feeds the map its "my location".

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
