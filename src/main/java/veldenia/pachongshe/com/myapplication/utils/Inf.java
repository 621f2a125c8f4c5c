/*
 * Holds the WeChat open-platform app id as one shared constant.
 */
package veldenia.pachongshe.com.myapplication.utils;

public class Inf {
    /**
     * 微信开放平台 AppID
     */
    public static final String WXAPPID = "wx0000000000000000";
}
