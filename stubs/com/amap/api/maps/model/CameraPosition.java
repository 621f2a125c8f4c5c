package com.amap.api.maps.model;

// Stand-in for the AMap CameraPosition (used only as a type).

public class CameraPosition {
}
