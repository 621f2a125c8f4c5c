/*
 * Shows the confirmation screen after a repair report. It registers with the activity list,
 * inflates its layout and sets the title.
 */
package veldenia.pachongshe.com.myapplication;

public class ActivityRepairSuccess extends BaseActivity {
    @Override
    public int getLayoutResID() {
        ZylApplication.getInstance().addActivity(this);
        return R.layout.activity_repair_success;
    }

    @Override
    public void initView() {
        setActivityTitle(getString(R.string.repair_success));
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }
}
