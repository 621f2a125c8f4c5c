/*
 * Formats time values as fixed-width text in Locale.US, so digits never depend on the device
 * language.
 */
package veldenia.pachongshe.com.myapplication.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 秒数转为 时:分:秒
     */
    public static String getTime(int seconds) {
        // Splits a count of seconds into hours, minutes and seconds: 3725 gives 3725/3600=1,
        // 125/60=2 and 5, so "01:02:05"; 100 hours or more print wider than two digits.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 毫秒时间戳转为 日期 时间
     */
    public static String times(long time) {
        // Uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    /**
     * 毫秒时间戳转为 时:分:秒
     */
    public static String getHMS(long time) {
        // Prints the time of day of the timestamp in the default zone, not the length of a span.
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(time));
    }
}
