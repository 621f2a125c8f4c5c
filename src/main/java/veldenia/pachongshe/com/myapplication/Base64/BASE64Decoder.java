/*
 * Turns a Base64 string into raw bytes using Android's DEFAULT flags.
 */
package veldenia.pachongshe.com.myapplication.Base64;

import android.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }
}
