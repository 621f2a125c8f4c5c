/*
 * Shows the time-buying screen: it registers with the application's activity list, inflates its
 * layout and sets the title, and it loads no data.
 */
package veldenia.pachongshe.com.myapplication;

public class ActivityOfBuyTime extends BaseActivity{

    @Override
    public int getLayoutResID() {
        ZylApplication.getInstance().addActivity(this);
        return R.layout.activity_of_buying_time;
    }

    @Override
    public void initView() {
        setActivityTitle(getString(R.string.buy_time));
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }
}
