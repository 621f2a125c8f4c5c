/*
 * Lets the user pay the outstanding deposit through Alipay or WeChat Pay. initView reads the
 * required and already paid deposit from the "data" preferences and shows the difference. The pay
 * button calls startPayDeposit with a pay type, which asks the server for payment parameters. For
 * WeChat, parseWXPay builds a PayReq and hands it to the WeChat app. For Alipay, parseAlipayParam
 * extracts an order string that alipay passes to the SDK on a worker thread, and handler takes the
 * SDK result back on the main thread to report success, pending or failure.
 */
package veldenia.pachongshe.com.myapplication;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

import veldenia.pachongshe.com.myapplication.Bean.AlipayBean;
import veldenia.pachongshe.com.myapplication.Bean.BaseBean;
import veldenia.pachongshe.com.myapplication.Bean.WXbean;
import veldenia.pachongshe.com.myapplication.pay.alipay.PayResult;
import veldenia.pachongshe.com.myapplication.utils.LogUtils;
import veldenia.pachongshe.com.myapplication.utils.Toastutil;

public class ActivityDepositRecharge extends BaseActivity {
    @ViewInject(R.id.ll_should_pay)
    LinearLayout ll_should_pay;
    @ViewInject(R.id.sex_rg_b)
    RadioGroup sex_rg_b;
    @ViewInject(R.id.rb_WeChat_payment_b)
    RadioButton rb_WeChat_payment_b;
    @ViewInject(R.id.rb_alipay_b)
    RadioButton rb_alipay_b;
    @ViewInject(R.id.tv_buy_money)
    TextView tv_buy_money;

    /**
     * Shared "data" preferences, also the source of the token sent with the pay request.
     */
    private SharedPreferences pref;
    /**
     * Deposit already paid, read from the key "deposit"; 0 when the key is absent.
     */
    private Float charge;
    /**
     * Total deposit required; the amount to pay is depositNeed minus charge.
     */
    private Float depositNeed;
    /**
     * The what value that tags the SDK result Message so handler can recognise it.
     */
    private static final int SDK_PAY_FLAG = 2;
    private static final int REQUEST_CODE = 1;//请求码

    @Override
    public int getLayoutResID() {
        ZylApplication.getInstance().addActivity(this);
        return R.layout.activity_deposit_paid1;
    }

    @Override
    public void initView() {
        setActivityTitle("押金交纳");
        ViewUtils.inject(this);
        pref = getSharedPreferences("data", MODE_PRIVATE);
        charge = pref.getFloat("deposit", 0);
        depositNeed = pref.getFloat("depositNeed", 0);
        // Float arithmetic joined to a string: a depositNeed of 299 and a deposit of 99 show
        // "200.0".
        tv_buy_money.setText(depositNeed - charge+"");
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    @OnClick({R.id.btn_DepositRecharge, R.id.tv_user_buy_agreement})
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_DepositRecharge:
                // The two checks are independent, so each checked button sends its own request,
                // and a click with neither checked does nothing.
                if (rb_alipay_b.isChecked()) {
                    startPayDeposit(1);
                }
                if (rb_WeChat_payment_b.isChecked()) {
                    startPayDeposit(2);
                }
                break;
            case R.id.tv_user_buy_agreement:
                Intent intent = new Intent(this, WebActivity.class);
                // Opens the recharge agreement article in WebActivity, passing this page and its
                // title.
                String getuser = "https://api.bikeservice.example:81/api/viewArticle?id=9";
                intent.putExtra("url",getuser);
                intent.putExtra("title", "充值协议");
                startActivity(intent);
                break;
            case R.id.iv_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void startPayDeposit(final int payType) {
        // Recomputed from the fields read in initView, so the amount sent matches what
        // tv_buy_money shows, for example "charge=200.0".
        float f = depositNeed - charge;
        // The token is empty when the preference is missing, and every value is appended without
        // URL encoding.
        String getUrl = "https://api.bikeservice.example:81/api/startPayDeposit" + "?token=" + pref.getString("token", "") + "&charge=" + f + "&payType=" + payType;
        RequestQueue mQueue = ZylApplication.getInstance().getRequestQueue();
        // With a null body this Volley constructor issues a GET.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(getUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String json = jsonObject.toString().trim();
                        // payType 2 selects WeChat and 1 selects Alipay; any other value ignores
                        // the response.
                        if (payType == 2) {
                            parseWXPay(json);
                        }
                        if (payType == 1) {
                            alipay(parseAlipayParam(json));
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.i("CodeError", volleyError);
                Toastutil.myToast(getApplicationContext(), getString(R.string.connectToServerFail_tryAgainLaterPlease));
            }
        });
        mQueue.add(jsonObjectRequest);
    }

    private void parseWXPay(String json) {
        Gson gson = new Gson();
        WXbean wxbean = gson.fromJson(json, WXbean.class);
        BaseBean b = gson.fromJson(json, BaseBean.class);
        int code = b.getCode();
        // Only an r of 1 carries usable params. Every PayReq field is copied from data.params, and
        // the API is registered under the same appid before sendReq.
        if (1 == wxbean.getR()) {
            IWXAPI api = WXAPIFactory.createWXAPI(this, wxbean.getData().getParams().getAppid());
            api.registerApp(wxbean.getData().getParams().getAppid());
            PayReq req = new PayReq();
            req.appId = wxbean.getData().getParams().getAppid();
            req.partnerId = wxbean.getData().getParams().getPartnerid();
            req.prepayId = wxbean.getData().getParams().getPrepayid();
            req.nonceStr = wxbean.getData().getParams().getNoncestr();
            req.timeStamp = wxbean.getData().getParams().getTimestamp();
            req.packageValue = wxbean.getData().getParams().getPackageX();
            req.sign = wxbean.getData().getParams().getSign();
            api.sendReq(req);
        } else {
            // On failure, a code of 1 calls sta with ActivityOfLogo; other codes end without any
            // toast.
            if (code == 1) {
                sta(this, ActivityOfLogo.class);
            }
        }

    }

    private String parseAlipayParam(String json) {
        Gson gson = new Gson();
        AlipayBean alipayBean = gson.fromJson(json, AlipayBean.class);
        // Stays null unless r is 1; on any other r, sta is called with ActivityOfLogo and null is
        // returned to alipay.
        String alipayParam = null;
        if (1 == alipayBean.getR()) {
            alipayParam = alipayBean.getData().getParams().getAlipayParam();
        } else {
            sta(this, ActivityOfLogo.class);
        }
        return alipayParam;
    }

    private void alipay(final String payInfo) {
        // authV2 blocks while the Alipay flow runs, so it runs on a new thread, and the result map
        // goes to handler instead of touching views here.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                AuthTask authTask = new AuthTask(ActivityDepositRecharge.this);
                Map<String, String> result = authTask.authV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built with the no-argument constructor on the thread that creates the activity, so
     * handleMessage runs on the main Looper, where toasts and startActivity are allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (android.text.TextUtils.equals(resultStatus, "9000")) {
                        // On success the wallet screen opens and this activity finishes; the toast
                        // still uses this activity as its context after finish.
                        Intent deposit = new Intent(ActivityDepositRecharge.this, ActivityOfMyWallet.class);
                        startActivity(deposit);
                        finish();
                        Toastutil.myToast(ActivityDepositRecharge.this, "支付成功");
                    } else if (android.text.TextUtils.equals(resultStatus, "8000")) {
                        Toastutil.myToast(ActivityDepositRecharge.this, "支付确认中");

                    } else {
                        Toastutil.myToast(ActivityDepositRecharge.this, "支付失败");
                    }
                    break;
            }
        }
    };
}
