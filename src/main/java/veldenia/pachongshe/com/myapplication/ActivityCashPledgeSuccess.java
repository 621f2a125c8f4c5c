/*
 * Confirms a paid deposit. getLayoutResID registers the activity with ZylApplication before the
 * layout is set, initView injects views through xUtils, sets the title texts and shows the amount
 * passed in the intent, and each click opens another screen and closes this one.
 */
package veldenia.pachongshe.com.myapplication;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Function: 保证金缴纳成功
 */
public class ActivityCashPledgeSuccess extends BaseActivity {

    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    private SharedPreferences pref ;
    @Override
    public int getLayoutResID() {
        ZylApplication.getInstance().addActivity(this);
        return R.layout.activity_cash_pledge_success;
    }

    @Override
    public void initView() {
        pref = getSharedPreferences("data", MODE_PRIVATE);
        ViewUtils.inject(this);
        setActivityTitle("押金");
        setActivityTitleRight("计费规则");
        Intent intent = getIntent();
        // The amount comes from the blance extra as text; a missing extra gives null, and setText
        // with null shows nothing.
        if(intent != null){
            String blance = intent.getStringExtra("blance");
            tv_money.setText(blance);
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    @OnClick({R.id.btn_sure, R.id.tv_jymx,R.id.tv_title_right,R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                sta(this, ActivityChargingRule.class);
                finish();
                break;
            case R.id.iv_back:
                sta(this, MainActivity.class);
                finish();
                break;
            case R.id.btn_sure:
                sta(this, ActivityOfMyWallet.class);
                finish();
                break;
            case R.id.tv_jymx:
                sta(this, ActivityTransactionDetails.class);
                finish();
                break;
            default:
                break;
        }
    }
}
