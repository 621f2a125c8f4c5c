/*
 * Abstract base for the app's screens. onCreate sets the layout returned by getLayoutResID, sets
 * the analytics scenario, then calls initView, initListener and initData in that order, and
 * finally wires the shared back icon. Subclasses rely on this order: views exist only after
 * setContentView, and initListener can use views bound in initView. The class also provides
 * helpers for a single progress dialog, title text, starting activities, a confirm dialog,
 * analytics on resume and pause, and Rx unsubscription.
 */
package veldenia.pachongshe.com.myapplication;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import rx.Subscription;

import veldenia.pachongshe.com.myapplication.utils.DialogWithOutView;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Subscription that subclasses can set; unsubscribe() releases it.
     */
    protected Subscription subscription;
    /**
     * Null while no dialog is held. showProgressDialog creates it, and closeProgressDialog clears
     * it after dismissing.
     */
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResID());
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        initView();
        initListener();
        initData();
        // Runs last, so the back icon sends clicks to this activity's onClick. A subclass that
        // overrides onClick must handle iv_back itself.
        registCommonBack();
    }

    /**
     * 实现点击事件，如返回按钮等
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back moves the whole task to the background instead of finishing the screen.
        this.moveTaskToBack(true);
    }
    private void registCommonBack() {
        ImageView view = findViewById(R.id.iv_back);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    /**
     * @return 布局文件id
     */
    public abstract int getLayoutResID();

    /**
     * 初始化View的代码写在这个方法中
     */
    public abstract void initView();

    /**
     * 初始化事件的代码写在这个方法中
     */
    public abstract void initListener();

    /**
     * 初始化数据的代码写在这个方法中
     */
    public abstract void initData();

    public void showProgressDialog(String msg) {
        // The first call creates and shows a dialog that cannot be cancelled. Later calls while
        // the reference is set only change its message.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null, msg);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            progressDialog.setMessage(msg);
        }

    }

    public void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void setActivityTitle(String title) {
        // Does nothing when the layout has no tv_title view, and likewise for tv_title_right
        // below.
        View view = findViewById(R.id.tv_title);
        if (view != null) {
            ((TextView) view).setText(title);
        }
    }

    /**
     * Replaces the listener set by registCommonBack with one that always finishes, no matter what
     * onClick does.
     */
    public void setBackFinish() {
        View view = findViewById(R.id.iv_back);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }


    public void setActivityTitleRight(String title) {
        View view = findViewById(R.id.tv_title_right);
        if (view != null) {
            ((TextView) view).setText(title);
        }
    }

    /**
     * Starts cls with an explicit intent that carries no extras or flags.
     */
    public void sta(Context packageContext, Class<?> cls) {
        startActivity(new Intent().setClass(packageContext, cls));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void staWFlg(Context packageContext, Class<?> cls, int flags) {
        // setFlags replaces any flags the intent already had with the given value.
        startActivity(new Intent().setClass(packageContext, cls).setFlags(flags));
    }

    /**
     * 吐司弹出
     *
     * @param string
     */
    public void tt(String string) {
        ZylApplication.getInstance().tt(string);
    }

    /**
     * 显示带确认和取消按钮的弹窗
     *
     * @param dia
     */

    public void showWithDrawDialog(int dia) {
        // The inflated layout must contain both btn_withdraw_submit and btn_withdeaw_cancel; both
        // buttons only dismiss the dialog.
        final DialogWithOutView dlwv = new DialogWithOutView(this, R.style.CustomDialog);
        View dioalog_view = getLayoutInflater().inflate(dia, null);
        dioalog_view.findViewById(R.id.btn_withdraw_submit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dlwv.dismiss();

            }
        });

        dioalog_view.findViewById(R.id.btn_withdeaw_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlwv.dismiss();
            }
        });

        dlwv.setView(dioalog_view);
        dlwv.setCanceledOnTouchOutside(true);
        dlwv.setBgTransparent();
        dlwv.setWidthMatch();
        dlwv.show();
    }

    protected void unsubscribe() {
        // Skips the call when no subscription is set or it has already been unsubscribed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
