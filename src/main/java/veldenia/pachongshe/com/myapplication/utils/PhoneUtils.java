/*
 * Checks a string for exactly eleven digits that start with 1; null gives false.
 */
package veldenia.pachongshe.com.myapplication.utils;

public class PhoneUtils {

    /**
     * 判断是否为11位手机号
     */
    public static boolean judgePhoneNum(String mobile) {
        return mobile != null && mobile.matches("^1\\d{10}$");
    }
}
