/*
 * Writes info-level logcat lines under a fixed tag or a caller's tag.
 */
package veldenia.pachongshe.com.myapplication.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, Object msg) {
        // String.valueOf turns any object, null included, into printable text.
        Log.i(tag, String.valueOf(msg));
    }
}
