package com.uuzuche.lib_zxing.activity;

// Stand-in for the QR library's ZXingLibrary: only keeps the screen density.

import android.content.Context;

public class ZXingLibrary {
    private static float density;

    public static void initDisplayOpinion(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }
}
