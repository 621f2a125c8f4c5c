/*
 * Logs a user in with a phone number and an SMS code. One click handler serves two buttons: one
 * asks the server to send a code, and the other submits the number with the code. Both go through
 * get, which queues a Volley request on the shared application queue. The flag passed to get picks
 * how the JSON answer is handled: a toast for the code request, or parse for the login. On a
 * successful login, parse copies the profile into the private "data" preferences, saves the token
 * through UserManage, opens MainActivity and closes this screen.
 */
package veldenia.pachongshe.com.myapplication;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

import veldenia.pachongshe.com.myapplication.Bean.CodeBean;
import veldenia.pachongshe.com.myapplication.Bean.Loginbean;
import veldenia.pachongshe.com.myapplication.Volley.VolleyHttpPath;
import veldenia.pachongshe.com.myapplication.utils.LogUtils;
import veldenia.pachongshe.com.myapplication.utils.Toastutil;
import veldenia.pachongshe.com.myapplication.utils.UserManage;

/***
 * 手机号 + 短信验证码登录
 */
public class ActivityOfLogo extends BaseActivity {
    /**
     * Phone number field; XUtils fills it in when ViewUtils.inject runs in initView.
     */
    @ViewInject(R.id.et_register_name)
    EditText et_register_name;
    /**
     * Verification code field, also filled in by injection.
     */
    @ViewInject(R.id.et_register_verCode)
    EditText et_register_verCode;

    @Override
    public int getLayoutResID() {
        ZylApplication.getInstance().addActivity(this);
        return R.layout.activity_bind_mobile;
    }

    @Override
    public void initView() {
        // Injection must run before any field above is read, or onClick would hit null views.
        ViewUtils.inject(this);
        setActivityTitle(getString(R.string.login));
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    /**
     * XUtils binds both view ids to this method, so it is the only click path for them.
     */
    @OnClick({R.id.tv_click, R.id.startLogin})
    @Override
    public void onClick(View view) {
        // Read before the switch, so both buttons use the same trimmed number.
        String mobile = et_register_name.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_click:
                // Only the code request checks for an empty number. Login sends the number and
                // code as they are and leaves the answer to the server.
                if (TextUtils.isEmpty(mobile)) {
                    Toastutil.myToast(this, getString(R.string.put_phone));
                } else {
                    get(VolleyHttpPath.getcode(mobile), false);
                }
                break;
            case R.id.startLogin:
                get(VolleyHttpPath.getinfo(mobile, et_register_verCode.getText().toString().trim()), true);
                break;
            default:
                // Any other id goes to BaseActivity's handler.
                super.onClick(view);
                break;
        }
    }

    /**
     * Builds a GET JsonObjectRequest, since the body is null, for url and adds it to the app-wide
     * queue. Volley delivers the callbacks on the main thread, so the toasts and activity start
     * inside them can touch the UI. login = true routes the answer to parse, and false treats it
     * as a code answer.
     */
    private void get(String url, final boolean login) {
        RequestQueue mQueue = ZylApplication.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String json = jsonObject.toString().trim();
                LogUtils.i(json);
                if (login) {
                    parse(json);
                } else {
                    // A code answer carries only r and msg. r == 1 gives a fixed success toast;
                    // any other value shows the server's msg.
                    CodeBean codeBean = new Gson().fromJson(json, CodeBean.class);
                    Toastutil.myToast(getApplicationContext(), codeBean.getR() == 1 ? "获取验证码成功" : codeBean.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or HTTP failure is only logged, and the user sees no message.
                LogUtils.i("CodeError", volleyError);
            }
        });
        mQueue.add(jsonObjectRequest);
    }

    /**
     * Reads the login answer. Only r == 1 is treated as success; any other value shows the
     * server's msg and leaves the user on this screen.
     */
    private void parse(String json) {
        Loginbean loginbean = new Gson().fromJson(json, Loginbean.class);
        if (loginbean.getR() == 1) {
            Loginbean.DataBean data = loginbean.getData();
            // Same "data" file that PeopleCenterActivity reads its nickname, mobile and token
            // from.
            SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
            editor.putString("token", data.getToken());
            editor.putString("name", data.getName());
            editor.putString("nickname", data.getNickname());
            editor.putString("avatar", data.getAvatar());
            editor.putString("mobile", data.getMobile());
            editor.putString("cardId", data.getCardId());
            editor.putLong("createTime", data.getCreateTime());
            editor.putInt("realNameStatus", data.getRealNameStatus());
            editor.putInt("gender", data.getGender());
            editor.putFloat("balance", data.getBalance());
            editor.putFloat("deposit", data.getDeposit());
            editor.putFloat("depositNeed", data.getDepositNeed());
            editor.putLong("lastLoginTime", data.getLastLoginTime());
            // commit writes to disk synchronously, so the values are stored before the next screen
            // opens and reads them.
            editor.commit();
            UserManage.getInstance().saveUserInfo(this, data.getToken());
            // finish() removes the login screen from the back stack, so Back from MainActivity
            // does not return here.
            sta(this, MainActivity.class);
            finish();
        } else {
            Toastutil.myToast(getApplicationContext(), loginbean.getMsg());
        }
    }
}
