/*
 * Opens a private SharedPreferences file under the given name and keeps it, with one editor taken
 * from it at construction, for later reads and writes.
 */
package veldenia.pachongshe.com.myapplication.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取用户配置信息
 */
@SuppressLint("CommitPrefEdits")
public class SharedPreferencesUserUtil {
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    public SharedPreferencesUserUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // The editor is made once, so every edit through it joins one pending batch until
        // committed or applied.
        editor = sp.edit();
    }

}
