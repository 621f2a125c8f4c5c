/*
 * Saves the login token to the "userInfo" preferences under the key "token".
 */
package veldenia.pachongshe.com.myapplication.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录用户信息
 */
public class UserManage {
    private static UserManage instance;

    /**
     * Created lazily on the first call and reused afterwards; it holds no state, because each call
     * passes its own Context.
     */
    public static UserManage getInstance() {
        if (instance == null) {
            instance = new UserManage();
        }
        return instance;
    }

    public void saveUserInfo(Context context, String token) {
        SharedPreferences.Editor editor = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
        editor.putString("token", token);
        // commit writes synchronously, so a read right after it sees the new token.
        editor.commit();
    }
}
