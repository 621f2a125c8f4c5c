/*
 * Shows the user's nickname and mobile from the private "data" preferences that login wrote. On
 * logout, it sends the stored token to the logout URL and, once the server answers, removes the
 * token, opens the login screen and closes itself.
 */
package veldenia.pachongshe.com.myapplication;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

import veldenia.pachongshe.com.myapplication.Volley.VolleyHttpPath;
import veldenia.pachongshe.com.myapplication.utils.LogUtils;

/***
 * 个人中心：资料和退出登录
 */
public class PeopleCenterActivity extends BaseActivity {
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_mobile)
    TextView tv_mobile;
    /**
     * Set in initView and used again by logout, so logout depends on initView having run.
     */
    private SharedPreferences pref;

    @Override
    public int getLayoutResID() {
        ZylApplication.getInstance().addActivity(this);
        return R.layout.activity_people_center;
    }

    @Override
    public void initView() {
        ViewUtils.inject(this);
        setActivityTitle(getString(R.string.people_center));
        pref = getSharedPreferences("data", MODE_PRIVATE);
        // An empty string is shown when no login has stored these keys.
        tv_name.setText(pref.getString("nickname", ""));
        tv_mobile.setText(pref.getString("mobile", ""));
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    @OnClick(R.id.btn_logout)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logout:
                logout();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void logout() {
        RequestQueue mQueue = ZylApplication.getInstance().getRequestQueue();
        // Sends an empty token when none is stored, so the request is still made.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(VolleyHttpPath.outlogin(pref.getString("token", "")), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        LogUtils.i(jsonObject.toString());
                        // The token is removed only after a successful response; the other profile
                        // keys stay in the file.
                        pref.edit().remove("token").commit();
                        // finish() drops this screen, so Back does not return to it after logout.
                        sta(PeopleCenterActivity.this, ActivityOfLogo.class);
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure, only a log entry is written: the token stays and the screen does not
                // change.
                LogUtils.i("CodeError", volleyError);
            }
        });
        mQueue.add(jsonObjectRequest);
    }
}
