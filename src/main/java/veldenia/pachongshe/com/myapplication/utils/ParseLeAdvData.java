/*
 * Walks an advertising payload made of segments, each a length byte followed by that many bytes:
 * first a type byte, then the data.
 */
package veldenia.pachongshe.com.myapplication.utils;

/**
 * 解析蓝牙广播包：长度 + 类型 + 数据
 */
public class ParseLeAdvData {

    /**
     * @return 该类型广播段的数据，没有则 null
     */
    public static byte[] adv_report_parse(short type, byte[] adv) {
        int i = 0;
        // Stops at the end of the array or at a zero length byte; a null array gives null.
        while (adv != null && i + 1 < adv.length && adv[i] != 0) {
            int len = adv[i] & 0xff;
            // The type byte is read unsigned, and a segment that runs past the array is skipped
            // rather than copied.
            if ((adv[i + 1] & 0xff) == type && i + 1 + len <= adv.length) {
                // The data is the length minus its type byte, so a length of 1 gives an empty
                // array. For {02,01,06,03,FF,AA,BB} with type 0xFF, the first segment is skipped
                // (i becomes 3) and the second returns {AA,BB}.
                byte[] data = new byte[len - 1];
                System.arraycopy(adv, i + 2, data, 0, len - 1);
                return data;
            }
            i += len + 1;
        }
        return null;
    }
}
