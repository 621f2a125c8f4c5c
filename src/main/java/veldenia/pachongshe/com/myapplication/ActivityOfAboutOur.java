/*
 * Builds the about screen: it adds itself to the application's activity list, inflates its layout
 * and sets the title, and it has no listeners or data.
 */
package veldenia.pachongshe.com.myapplication;

public class ActivityOfAboutOur extends BaseActivity {
    @Override
    public int getLayoutResID() {
        ZylApplication.getInstance().addActivity(this);
        return R.layout.activity_of_about_our;
    }

    @Override
    public void initView() {
        setActivityTitle(getString(R.string.about_our));
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }
}
