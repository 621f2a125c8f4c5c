/*
 * Shows the summary after a bike is returned: time used, total charged, balance spent and deposit
 * left. initView reads the deposit cached in preferences. initData takes the trip figures from the
 * "data" bundle of the launching intent and subtracts the deposit used from the cached deposit.
 */
package veldenia.pachongshe.com.myapplication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import veldenia.pachongshe.com.myapplication.utils.DateUtils;

/*
 *    还车成功显示
 */
public class ActivityOfReturnBike extends BaseActivity {
    @ViewInject(R.id.tv_have_used_time)
    TextView tv_have_used_time;
    @ViewInject(R.id.tv_have_used_money)
    TextView tv_have_used_money;
    @ViewInject(R.id.tv_ye_used_money)
    TextView tv_ye_used_money;
    @ViewInject(R.id.tv_ye_deposit_money)
    TextView tv_ye_deposit_money;
    private SharedPreferences pref;
    private String token;
    /**
     * The deposit cached by ActivityOfMyWallet, defaulting to 0 if none is stored.
     */
    private float  deposit;
    private String returnbanner;

    @Override
    public int getLayoutResID() {
        ZylApplication.getInstance().addActivity(this);
        return R.layout.activity_of_return_bike;
    }

    @Override
    public void initView() {
        ViewUtils.inject(this);
        pref = getSharedPreferences("data", Context.MODE_PRIVATE);
        token = pref.getString("token",null);
        deposit= pref.getFloat("deposit",0);
        setActivityTitle(getString(R.string.return_bike_over));

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if(intent!=null){
            // The launching intent is expected to carry a Bundle under "data" with useTime as an
            // int and the three amounts as floats.
            Bundle bundle = intent.getBundleExtra("data");
            int useTime = bundle.getInt("useTime");
            float useDeposit = bundle.getFloat("useDeposit");
            float useBalance = bundle.getFloat("useBalance");
            float totalCharge = bundle.getFloat("totalCharge");
            tv_have_used_money.setText("消费了"+totalCharge+"元");
            tv_ye_used_money.setText(useBalance+"元");
            tv_have_used_time.setText(DateUtils.getTime(useTime));
            // The subtraction is evaluated before "元" is appended. For example, a cached deposit
            // of 99 and a useDeposit of 2 show "97.0元".
            tv_ye_deposit_money.setText(deposit-useDeposit+"元");
        }
    }

    /**
     * Both buttons open the next screen and then finish this one.
     */
    @OnClick({R.id.btn_Consumption_details, R.id.btn_returncar_sure})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Consumption_details://消费明细
                sta(this,ActivityTransactionDetails.class);
                finish();
                break;
            case R.id.btn_returncar_sure:  //确认按钮
                sta(this,MainActivity.class);
                finish();
                break;
            case R.id.iv_back:
                finish();
        }
    }

}
