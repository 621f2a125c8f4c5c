/*
 * Lets a user bind a mobile number to the account held by the stored token. One control requests
 * an SMS code for the typed number, and the other submits the number and the code to the server.
 * Both requests go through the application's shared Volley queue, and their JSON replies are
 * parsed with Gson in callbacks on the main thread. A successful code request starts a background
 * countdown thread that posts ticks to the handler, which alone updates the resend label. A
 * successful bind copies the returned profile into the "data" preferences, then hands off to
 * MainActivity and finishes.
 */
package veldenia.pachongshe.com.myapplication;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

import veldenia.pachongshe.com.myapplication.Bean.BindMobileBean;
import veldenia.pachongshe.com.myapplication.Bean.CodeBean;
import veldenia.pachongshe.com.myapplication.utils.LogUtils;
import veldenia.pachongshe.com.myapplication.utils.PhoneUtils;
import veldenia.pachongshe.com.myapplication.utils.Toastutil;

public class ActivityBindMobile extends BaseActivity implements  View.OnClickListener,  TextWatcher{

    /**
     * Submit button; unlike the annotated fields it has no injection and is bound only in
     * initListener.
     */
    private Button startLogin;
    @ViewInject(R.id.et_register_name)
    EditText et_register_name;

    @ViewInject(R.id.et_register_verCode)
    EditText et_register_verCode;
    @ViewInject(R.id.tv_click)
    TextView tv_click;
    private SharedPreferences pref;
    /**
     * Read once in initView from the "data" preferences, defaulting to an empty string, and sent
     * by bindmobilecode as the token parameter.
     */
    private String token;

    @Override
    public int getLayoutResID() {
        // Registers this activity with the application object each time the layout ID is
        // requested.
        ZylApplication.getInstance().addActivity(this);
        return R.layout.activity_bind_mobile;
    }

    @Override
    public void initView() {
        setActivityTitle(getString(R.string.bond_mobile_code));
        pref = getSharedPreferences("data", MODE_PRIVATE);
        token = pref.getString("token", "");
    }

    @Override
    public void initListener() {
        // Looks each view up directly, so the fields hold views even if no injection has run; the
        // listeners set here are what route taps to onClick.
        tv_click = findViewById(R.id.tv_click);
        startLogin = findViewById(R.id.startLogin);
        et_register_name= findViewById(R.id.et_register_name);
        et_register_verCode = findViewById(R.id.et_register_verCode);
        tv_click.setOnClickListener(this);
        startLogin.setOnClickListener(this);
        // The three text callbacks are empty, so typing triggers nothing.
        et_register_name.addTextChangedListener(this);
        et_register_verCode.addTextChangedListener(this);

    }

    @Override
    public void initData() {

    }

    @Override
    @OnClick({R.id.tv_click, R.id.startLogin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_click:
                // A blank number stops here with a toast; a non-blank one must still pass
                // PhoneUtils.judgePhoneNum inside sendcode before any request is made.
                if (TextUtils.isEmpty(et_register_name.getText().toString().trim())) {
                    Toastutil.myToast(ActivityBindMobile.this, getString(R.string.put_phone));
                    return;
                }
                sendcode();

                break;

            case R.id.startLogin:
                next();
                break;

            case R.id.iv_back:
                Intent intent = new Intent(ActivityBindMobile.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;


        }


    }

    private void changetvTxt() {
        // Disabling the label first keeps repeat taps from starting a second request and countdown
        // while one is running; only the GET_CODE message re-enables it.
        tv_click.setClickable(false);
        tv_click.setText("获取成功");
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Each pass posts a tick, sleeps one second, then decrements. Starting from 60,
                // the label counts down from 60 to 1 over about a minute before the final message.
                // An interrupt only cuts that pass's sleep short.
                while (seconds > 0) {
                    handler.sendEmptyMessage(GET_CODE_ING);
                    try {
                        if (seconds <= 0) {
                            break;
                        }
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    seconds--;
                }
                // The final message restores the label text, re-enables it and resets seconds to
                // 60 for the next request.
                handler.sendEmptyMessage(GET_CODE);
            }
        }).start();
    }

    /**
     * Shared state: the countdown thread decrements it, while the handler prints it and resets it.
     */
    private int seconds = 60;
    private static final int GET_CODE_ING = 2;
    private static final int GET_CODE = 3;
    /**
     * Built on the main thread with the no-argument constructor, so messages run on that thread's
     * looper, which lets handleMessage update tv_click for the countdown thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_CODE_ING://  改变验证码显示的时间
                    // Reads seconds when the message is handled, so the number shown can already
                    // be one lower than when the tick was sent.
                    tv_click.setText("重新发送" + "(" + seconds + ")");
                    break;
                case GET_CODE:
                    tv_click.setText("获取验证码");
                    tv_click.setClickable(true);
                    seconds = 60;
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
    //下一步
    private void next() {

        // Checks run in order and only the first failure is toasted. The number must be non-blank,
        // the code non-empty, and the number must be 11 digits starting with 1 followed by 3, 5, 7
        // or 8. For example, 13812345678 passes while 12812345678 fails.
        if (TextUtils.isEmpty(et_register_name.getText().toString().trim())) {
            Toastutil.myToast(this, "手机号不能为空");
        } else if (TextUtils.isEmpty(et_register_verCode.getText().toString())) {
            Toastutil.myToast(this, "验证码不能为空");
        } else if (!et_register_name.getText().toString().matches("^[1][3578]\\d{9}$")) {
            Toastutil.myToast(this, "手机号码格式不正确");
        } else {
            bindmobilecode();

        }
    }
    //绑定手机号验证码

    private void bindmobilecode() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://cloud.example:81/api/");
        stringBuilder.append("bindMobile");
        stringBuilder.append("?token=");
        stringBuilder.append(token);
        stringBuilder.append("&mobile=");
        stringBuilder.append(et_register_name.getText().toString());
        stringBuilder.append("&code=");
        // Only the code is percent-encoded; the number has passed the digit-only regex in next,
        // and the token is appended as stored.
        stringBuilder.append(Uri.encode(et_register_verCode.getText().toString()));
        String url = stringBuilder.toString();

        RequestQueue mQueue = ZylApplication.getInstance().getRequestQueue();
        // A null body makes this a GET request; both listeners are called on the main thread when
        // it completes.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String json = jsonObject.toString().trim();
                LogUtils.i(json);
                parseBindMobile(json);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.i("CodeError", volleyError);
                // Any network or HTTP failure ends in the same connection-failure toast, with no
                // retry.
                Toastutil.myToast(getApplicationContext(), getString(R.string.connectToServerFail_tryAgainLaterPlease));

            }
        });
        mQueue.add(jsonObjectRequest);

    }


    private void parseBindMobile(String json) {
        Gson gson = new Gson();
        BindMobileBean loginbean = gson.fromJson(json, BindMobileBean.class);
        // An r of 1 means success; any other value shows the timeout message whatever the server's
        // reason.
        if (loginbean.getR() == 1) {
            SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("name", loginbean.getData().getName());
            editor.putString("nickname", loginbean.getData().getNickname());
            editor.putString("avatar", loginbean.getData().getAvatar());
            editor.putString("nickname", loginbean.getData().getNickname());
            editor.putString("mobile", loginbean.getData().getMobile());
            editor.putString("cardId", loginbean.getData().getCardId());
            editor.putLong("createTime", loginbean.getData().getCreateTime());
            editor.putInt("realNameStatus", loginbean.getData().getRealNameStatus());
            editor.putInt("gender", loginbean.getData().getGender());
            editor.putFloat("balance", loginbean.getData().getBalance());
            editor.putFloat("deposit", loginbean.getData().getDeposit());
            editor.putFloat("depositNeed", loginbean.getData().getDepositNeed());
            editor.putLong("lastLoginTime", loginbean.getData().getLastLoginTime());
            // commit writes synchronously, so the profile is stored before the screen switches.
            editor.commit();

           // Passes the application context and MainActivity.class to sta, then finishes so that
           // back does not return here.
           sta(getApplicationContext(), MainActivity.class);
            finish();


        } else {


            Toastutil.myToast(getApplicationContext(), getString(R.string.netwrokConnectTimeout));


        }


    }


    private void sendcode() {

        String mobile = et_register_name.getText().toString();
        // A number that PhoneUtils rejects makes the method return without any message or request.
        Boolean isPhoneNum = PhoneUtils.judgePhoneNum(mobile);
        if (isPhoneNum) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("https://cloud.example:81/api/");
            stringBuilder.append("loginSendSms");
            stringBuilder.append("?mobile=");
            stringBuilder.append(mobile);
            String getCodeUrl = stringBuilder.toString();
            RequestQueue mQueue = ZylApplication.getInstance().getRequestQueue();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(getCodeUrl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    String json = jsonObject.toString().trim();
                    parseSendCode(json);


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Failures are only logged; the label stays clickable because the countdown
                    // never started.
                    LogUtils.i("CodeError", volleyError);
                }
            });
            mQueue.add(jsonObjectRequest);


        }
    }

    private void parseSendCode(String json) {
        Gson gson = new Gson();
        CodeBean codeBean = gson.fromJson(json, CodeBean.class);

        String msg = codeBean.getMsg();

        // Only r equal to 1 starts the countdown; otherwise the server's msg is shown and the
        // label remains clickable for another try.
        if (codeBean.getR() == 1) {
            changetvTxt();
            Toastutil.myToast(getApplicationContext(), "获取验证码成功");

        } else {

            Toastutil.myToast(getApplicationContext(), msg);

        }


    }

}
