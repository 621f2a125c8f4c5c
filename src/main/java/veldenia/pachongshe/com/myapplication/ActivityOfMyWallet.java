/*
 * Shows the user's account balance and deposit, and lets them ask the server to refund the balance
 * or withdraw the deposit. initView loads the "data" preferences and then calls getAccountInfo.
 * That response is handled by parseAccountInfo, which fills the labels, caches the deposit figures
 * and chooses which deposit buttons are visible. The two refund dialogs use the same layout and
 * differ only in which request their submit button sends. Each request has its own parse method:
 * when r is 1 it opens ActivityCashPledgeSuccess and closes this screen, otherwise it shows the
 * server message and, if code is 1, also opens ActivityOfLogo.
 */
package veldenia.pachongshe.com.myapplication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

import veldenia.pachongshe.com.myapplication.Bean.ApplybalaceBean;
import veldenia.pachongshe.com.myapplication.Bean.BaseBean;
import veldenia.pachongshe.com.myapplication.Bean.Loginbean;
import veldenia.pachongshe.com.myapplication.utils.DialogWithOutView;
import veldenia.pachongshe.com.myapplication.utils.LogUtils;
import veldenia.pachongshe.com.myapplication.utils.Toastutil;

public class ActivityOfMyWallet extends BaseActivity {

    @ViewInject(R.id.tv_My_balance)
    TextView tv_My_balance;
    @ViewInject(R.id.btn_recharge)
    Button   btn_recharge;
    @ViewInject(R.id.btn_refund)
    Button   btn_refund;
    @ViewInject(R.id.tv_money)
    TextView tv_money;
    @ViewInject(R.id.btn_deposit)
    Button   btn_deposit;
    @ViewInject(R.id.tv_my_deposit)
    TextView tv_my_deposit;
    @ViewInject(R.id.btn_deposit_money)
    Button   btn_deposit_money;
    /**
     * This hint block is shown only while the deposit is below the required deposit;
     * parseAccountInfo sets its visibility.
     */
    @ViewInject(R.id.linearlayout_ts)
    LinearLayout linearlayout_ts;

    /**
     * Holds the most recently parsed account response. Each parseAccountInfo call replaces it.
     */
    private Loginbean loginbean;
    /**
     * The "data" preferences. Every request reads its token from here, so this field must be
     * assigned before any request URL is built.
     */
    private SharedPreferences pref;



    @Override
    public int getLayoutResID() {
        // Besides returning the layout id, this registers the activity with the application
        // object.
        ZylApplication.getInstance().addActivity(this);
        return R.layout.activity_of_my_wallet;
    }

    @Override
    public void initView() {
        // This must come before getAccountInfo below, because that method reads the token from
        // pref.
        pref = getSharedPreferences("data", Context.MODE_PRIVATE);

        ViewUtils.inject(this);
        setActivityTitle(getString(R.string.my_wallet));
        setActivityTitleRight(getString(R.string.Transaction_details));
        // Starts the only request made when the screen opens. Its response fills the amounts and
        // picks which deposit buttons show.
        getAccountInfo();

    }



    @Override
    public void initListener() {
        ViewUtils.inject(this);
    }

    @Override
    public void initData() {

    }

    /**
     * A single handler serves all the wallet buttons and the title bar's right-hand text. The
     * balance and deposit refund buttons only open a confirmation dialog; the request is sent from
     * that dialog's submit button.
     */
    @OnClick({R.id.btn_refund, R.id.btn_recharge, R.id.btn_deposit,R.id.btn_deposit_money,R.id.tv_title_right})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                sta(this,ActivityTransactionDetails.class);
                break;
            case R.id.btn_refund:  //进去查看购买时长
                sta(this, ActivityOfBuyTime.class);
                break;

            case R.id.btn_recharge: //退款
                showBalanceReturn(R.layout.dialog_wallet);
                break;
            case R.id.btn_deposit: //充值押金
                sta(this, ActivityDepositRecharge.class);
                break;
            case R.id.btn_deposit_money: //提现押金
                showDepositReturn(R.layout.dialog_wallet);
                break;

            case R.id.iv_back:  //返回
                finish();
                break;
        }
    }


    /**
     * Sends the deposit withdrawal request with the stored token, or an empty string if none is
     * stored. The reply goes to parseDepositReturn; network errors are only logged, and the user
     * sees nothing.
     */
    private void applyDepositReturn() {
         /*
       钱包
        */
        String getUrl = "https://api.example:81/api/applyDepositReturn?token=" +pref.getString("token","");
        RequestQueue mQueue = ZylApplication.getInstance().getRequestQueue();
        // With a null request body, Volley sends this JsonObjectRequest as a GET.
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(getUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String  str= jsonObject.toString().trim();
                        parseDepositReturn(str);
                        Log.d("6666666666666", str);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtils.i("CodeError", volleyError);
                    }
                });
        mQueue.add(jsonObjectRequest);
    }

    /**
     * Parses the same JSON twice: as ApplybalaceBean for r and data.money, and as BaseBean for
     * code and msg. On success the stored deposit is set to 0, the returned money is passed on
     * under the extra key "blance", and this screen finishes.
     */
    private void parseDepositReturn(String str) {
        Gson gson=new Gson();
        ApplybalaceBean applybalaceBean = gson.fromJson(str, ApplybalaceBean.class);
        BaseBean baseBean=gson.fromJson(str,BaseBean.class);
        int r = applybalaceBean.getR();
        int code=baseBean.getCode();
        if(r==1){

            Intent intent = new Intent(this,ActivityCashPledgeSuccess.class);
            intent.putExtra("blance",applybalaceBean.getData().getMoney());
            SharedPreferences pref = getSharedPreferences("data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=pref.edit();
            // ActivityOfReturnBike reads "deposit" from these preferences. Zeroing it here keeps
            // that screen's remaining-deposit figure consistent with the withdrawal.
            editor.putFloat("deposit",0);
            editor.commit();
            startActivity(intent);
            finish();

        }else{
            // Code 1 opens ActivityOfLogo. The toast below still shows afterwards in either case.
            if (code==1){
                sta(this, ActivityOfLogo.class);
            }
            Toastutil.myToast(getApplicationContext(),baseBean.getMsg());
        }

    }


    //退款接口
    private void applyBalanceReturn() {
         /*
       钱包
        */
        String getUrl = "https://api.example:81/api/applyBalanceReturn?token=" + pref.getString("token","");
        // Balance refund request, built the same way as applyDepositReturn. Its reply goes to
        // parseBalanceReturn, and failures are only logged.
        RequestQueue mQueue = ZylApplication.getInstance().getRequestQueue();
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(getUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String  str= jsonObject.toString().trim();
                        parseBalanceReturn(str);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtils.i("CodeError", volleyError);
                    }
                });
        mQueue.add(jsonObjectRequest);
    }

    /**
     * Same decision as parseDepositReturn, but on success it leaves the stored deposit value
     * untouched.
     */
    private void parseBalanceReturn(String str) {
        Gson gson=new Gson();
        ApplybalaceBean applybalaceBean = gson.fromJson(str, ApplybalaceBean.class);
        BaseBean baseBean = gson.fromJson(str, BaseBean.class);
        int r = applybalaceBean.getR();
        int code = baseBean.getCode();
        if(r==1){
            Intent intent = new Intent(this,ActivityCashPledgeSuccess.class);
            intent.putExtra("blance",applybalaceBean.getData().getMoney());
            startActivity(intent);
            finish();

        }else{
            if (code==1){
                sta(this, ActivityOfLogo.class);
            }
            Toastutil.myToast(getApplicationContext(),baseBean.getMsg());
        }

    }
    /**
     *    //退款提示的dialog
     */
    public void showBalanceReturn(int dia) {
        // The inflated layout must contain btn_refund_submit and btn_refund_cancel. Submit sends
        // the refund request and closes the dialog straight away, without waiting for the
        // response.
        final DialogWithOutView dlwv = new DialogWithOutView(this, R.style.CustomDialog);
        View dioalog_view = getLayoutInflater().inflate(dia, null);
        (dioalog_view.findViewById(R.id.btn_refund_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyBalanceReturn();
                dlwv.dismiss();

            }
        });

        (dioalog_view.findViewById(R.id.btn_refund_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlwv.dismiss();
            }
        });
        dlwv.setView(dioalog_view);
        // Tapping outside the dialog closes it without sending anything, the same as cancel.
        dlwv.setCanceledOnTouchOutside(true);
        dlwv.setBgTransparent();
        dlwv.setWidthMatch();
        dlwv.show();
    }
    /**
     * Identical to showBalanceReturn except that submit calls applyDepositReturn. Both callers
     * pass the same layout.
     */
    public void showDepositReturn(int dia) {


        final DialogWithOutView dlwv = new DialogWithOutView(this, R.style.CustomDialog);
        View dioalog_view = getLayoutInflater().inflate(dia, null);
        (dioalog_view.findViewById(R.id.btn_refund_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyDepositReturn();
                dlwv.dismiss();

            }
        });

        (dioalog_view.findViewById(R.id.btn_refund_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlwv.dismiss();
            }
        });
        dlwv.setView(dioalog_view);
        dlwv.setCanceledOnTouchOutside(true);
        dlwv.setBgTransparent();
        dlwv.setWidthMatch();
        dlwv.show();
    }


    private void getAccountInfo() {
        // Unlike the other requests, this one reads the token with a null default, so a missing
        // token is appended as the text "null".
        String url = "https://api.example:81/api/getAccountInfo?token=" + pref.getString("token", null)+"&login=0";

        RequestQueue mQueue = ZylApplication.getInstance().getRequestQueue();
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String str = jsonObject.toString().trim();
                        LogUtils.i(str);
                        parseAccountInfo(str);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtils.i("CodeError", volleyError);
                    }
                });
        mQueue.add(jsonObjectRequest);

    }

    /**
     * Turns the account response into screen state. It caches depositNeed and deposit for other
     * screens, then shows either the withdraw button alone, or the recharge button and hint with
     * withdraw only when some deposit exists.
     */
    private void parseAccountInfo(String str) {
        Gson gson=new Gson();
        loginbean = gson.fromJson(str, Loginbean.class);
        String msg = loginbean.getMsg();
        int r = loginbean.getR();
        BaseBean baseBean=gson.fromJson(str,BaseBean.class);
        int code=baseBean.getCode();
        if (r == 1) {
            tv_my_deposit.setText(loginbean.getData().getDeposit()+"");
            tv_My_balance.setText(loginbean.getData().getBalance()+"");
            // The total shown is balance plus deposit; for example, a balance of 5 and a deposit
            // of 99 display 104.
            tv_money.setText((loginbean.getData().getBalance()+loginbean.getData().getDeposit())+"");
            SharedPreferences pref  = getSharedPreferences("data",Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = pref.edit();
            // These cached values are what ActivityOfReturnBike and parseDepositReturn rely on.
            // commit() writes them synchronously.
            editor.putFloat("depositNeed",loginbean.getData().getDepositNeed());
            editor.putFloat("deposit",loginbean.getData().getDeposit());
            editor.commit();
            // With depositNeed 99: a deposit of 99 shows only withdraw; a deposit of 50 shows
            // recharge, the hint and withdraw; a deposit of 0 shows recharge and the hint but no
            // withdraw.
            if(loginbean.getData().getDeposit()>=loginbean.getData().getDepositNeed()){
                btn_deposit.setVisibility(View.GONE);
                btn_deposit_money.setVisibility(View.VISIBLE);
                linearlayout_ts.setVisibility(View.GONE);
            }else{
                btn_deposit.setVisibility(View.VISIBLE);
                linearlayout_ts.setVisibility(View.VISIBLE);
                if (loginbean.getData().getDeposit()==0){
                    btn_deposit_money.setVisibility(View.GONE);
                }else {
                    btn_deposit_money.setVisibility(View.VISIBLE);
                }

            }
        } else{
            // Code 1 also opens ActivityOfLogo. The message toast below is shown either way.
            if (code==1){
                sta(this, ActivityOfLogo.class);
            }
            Toastutil.myToast(getApplicationContext(),msg);
        }
    }
}
