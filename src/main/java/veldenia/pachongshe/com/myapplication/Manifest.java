/*
 * Declares the custom MIPUSH_RECEIVE permission name as a string constant.
 */
package veldenia.pachongshe.com.myapplication;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "veldenia.pachongshe.com.myapplication.permission.MIPUSH_RECEIVE";

    }
}
