/*
 * Home screen. It registers with the activity list, injects its views, puts leftFragment into the
 * left menu container, and opens ActivityZxing when the scan button is pressed.
 */
package veldenia.pachongshe.com.myapplication;

import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import veldenia.pachongshe.com.myapplication.fragment.leftFragment;

/***
 * 首页：左侧菜单和扫码用车
 */
public class MainActivity extends BaseActivity {

    @Override
    public int getLayoutResID() {
        ZylApplication.getInstance().addActivity(this);
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        ViewUtils.inject(this);
        setActivityTitle(getString(R.string.app_name));
        // replace rather than add, so the container holds only one leftFragment instance.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_left_menu, new leftFragment()).commit();
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    @OnClick(R.id.btn_scan)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scan:
                sta(this, ActivityZxing.class);
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
