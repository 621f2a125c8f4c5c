/*
 * Registers itself with the application's activity list and shows the recharge-deposit layout
 * under its title, with no listeners or data loading.
 */
package veldenia.pachongshe.com.myapplication;

public class ActivityRechargeDeposit extends BaseActivity{
    @Override
    public int getLayoutResID() {
        ZylApplication.getInstance().addActivity(this);
        return R.layout.activity_recharge_deposit;
    }
    @Override
    public void initView() {
        setActivityTitle(getString(R.string.bond_mobile_code));
    }
    @Override
    public void initListener() {
    }
    @Override
    public void initData() {
    }

}
