/*
 * Shows the deposit-failed layout and registers itself with ZylApplication; it sets up no views,
 * listeners or data.
 */
package veldenia.pachongshe.com.myapplication;

public class ActivityCashPledgeFailed extends BaseActivity {
    @Override
    public int getLayoutResID() {
        ZylApplication.getInstance().addActivity(this);
        return R.layout.activity_cash_pledge_failed;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }
}
