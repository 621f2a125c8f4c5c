/*
 * A Dialog whose layout the caller supplies as a View. Its helpers change the dialog's own Window:
 * one drops the default background so only the view's shapes show, and one stretches the width to
 * the screen while the height wraps the content.
 */
package veldenia.pachongshe.com.myapplication.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自定义布局的弹窗
 */
public class DialogWithOutView extends Dialog {

    public DialogWithOutView(Context context, int theme) {
        super(context, theme);
    }

    public void setView(View view) {
        setContentView(view);
    }

    public void setBgTransparent() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setWidthMatch() {
        // The width fills the parent and the height follows the content view.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
