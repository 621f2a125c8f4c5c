/*
 * Converts between hex text and bytes at two characters per byte: "0aff" gives {10, -1}, and those
 * bytes print back as "0aff".
 */
package veldenia.pachongshe.com.myapplication.utils;

public class HexUtils {

    public static byte[] hexStringToBytes(String hex) {
        // Null or empty input returns null, not an empty array.
        if (hex == null || hex.length() == 0) {
            return null;
        }
        // Each byte reads one character pair, so for an odd length the last character is not read;
        // a non-hex pair makes parseInt throw NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff keeps a negative byte such as -1 as "ff" instead of a
            // sign-extended value; the output is lowercase.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
