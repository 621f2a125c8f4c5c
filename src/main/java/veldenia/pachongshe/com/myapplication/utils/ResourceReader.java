/*
 * Loads a drawable by id, resolving theme attributes against the given context's theme.
 */
package veldenia.pachongshe.com.myapplication.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceReader {

    public static Drawable readDrawable(Context context, int id) {
        return context.getResources().getDrawable(id, context.getTheme());
    }
}
