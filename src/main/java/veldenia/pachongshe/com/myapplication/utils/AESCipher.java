/*
 * Encrypts and decrypts strings with AES in CFB mode, passing ciphertext around as Base64 text.
 * Both methods make the key from the bytes of the key string and build the IV the same way, so
 * decrypt undoes encrypt only under the same key string. Any failure inside either method is
 * printed and returns null.
 */
package veldenia.pachongshe.com.myapplication.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCipher {
    /**
     * CFB works as a stream, so no padding is needed and the ciphertext is as long as the
     * plaintext bytes.
     */
    private static final String CipherMode = "AES/CFB/NoPadding";

    public static String encrypt(String key, String data) throws Exception
    {
        String encrypteddata = null;
        try {
            byte[] byteContent = data.getBytes();
            // 创建密码器
            Cipher cipher = Cipher.getInstance(CipherMode);

            //创建一个新的 SecretKey
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
            //初始化设置加密模式
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, new IvParameterSpec(new byte[cipher.getBlockSize()]));

            byte[] encryptedBytes = cipher.doFinal(byteContent);
            encrypteddata =  Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return encrypteddata;
    }

    public static String decrypt(String key, String data) throws Exception
    {
        String decrypteddata = null;
        try {

            //对密文进行base64解码
            byte[] encryptedBytes = Base64.decode(data.getBytes(),  Base64.DEFAULT);

            //创建密码器
            Cipher cipher = Cipher.getInstance(CipherMode);

            //创建秘钥
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
            //初始化解密器
            cipher.init(Cipher.DECRYPT_MODE, keyspec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
            //解密
            byte[] original = cipher.doFinal(encryptedBytes);
            decrypteddata = new String(original,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypteddata;
    }
}
