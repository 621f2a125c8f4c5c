/*
 * Shows short toasts: myToast always shows one, while testToast shows one only while the shared
 * flag isShow is true.
 */
package veldenia.pachongshe.com.myapplication.utils;

import android.content.Context;
import android.widget.Toast;

public class Toastutil {

    /**
     * Public and static, so setting it false anywhere silences every later testToast call.
     */
    public static boolean isShow = true;

    public static void myToast(Context context, String message) {

        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // 在调试阶段 debug

    public static void testToast(Context context, String msg) {

        if (isShow)

            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

    }
}
