/*
 * Converts between display units using the Context's current DisplayMetrics.
 */
package veldenia.pachongshe.com.myapplication.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {

    /**
     * @return 屏幕宽、高（像素）
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int dipTopx(Context context, float dp) {
        // Adds 0.5 before truncating to round: 11dp at density 1.5 gives 16.5+0.5=17 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
