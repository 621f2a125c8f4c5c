/*
 * Shows a progress bar while it polls the server for the state of the bike being opened, then
 * moves on to ActivityUseCar. initView reads the saved token and starts a background thread that
 * posts a message every 500 ms, and the main-thread handler turns each message into a progress
 * step. While the counter is below 100 the thread also fires a status request, and
 * parseOpeningBikeStatus may open the ride screen early from its reply. When the counter reaches
 * 100 the thread opens that screen itself. Both paths check isFinishing first, so once one has
 * called finish the other stands down.
 */
package veldenia.pachongshe.com.myapplication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;

import org.json.JSONObject;

import veldenia.pachongshe.com.myapplication.Bean.BaseBean;
import veldenia.pachongshe.com.myapplication.Bean.GetCurrentOpenBikeBean;
import veldenia.pachongshe.com.myapplication.utils.LogUtils;

public class ActivityProgressBar extends BaseActivity{

    private ProgressBar progressBar_id;
    private GetCurrentOpenBikeBean getCurrentOpenBikeBean;
    private SharedPreferences pref;
    /**
     * j is never changed, so every progress message adds exactly 30.
     */
    int j =0;
    int result;
    private String token;
    private String bikenumber;

    @Override
    public int getLayoutResID() {
        ZylApplication.getInstance().addActivity(this);
        return R.layout.progress_bar;
    }
    @Override
    public void initView() {
        progressBar_id = findViewById(R.id.progressBar_id);
        pref = getSharedPreferences("data", Context.MODE_PRIVATE);
        // The token is null when none was saved, and it is put into the request URL as it is.
        token = pref.getString("token",null);
        setActivityTitle(getString(R.string.add));
        ViewUtils.inject(this);
        new Thread() {
            public void run() {
                // Each pass sends the counter and then, 500 ms later, raises it by 20. Polls go
                // out at 20, 40, 60 and 80, and at 100 the ride screen opens, about 2.5 s after
                // start. The loop then keeps ticking up to 1000.
                for (int i = 0; i <= 1000; ) {
                    try {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.getData().putInt("size", i);
                        handler.sendMessage(msg);
                        Thread.sleep(500);
                            i +=20 ;
                            if(i==100 && !isFinishing()){
                                Intent intent = new Intent(ActivityProgressBar.this,ActivityUseCar.class);
                                startActivity(intent);
                                finish();
                            }else if(i<100){
                                getCurrentOpeningBikeStatus();
                            }
                    }catch (Exception e) {
                        // Message what -1 has no case in handleMessage, so a failed tick only
                        // prints its stack trace and the loop goes round again.
                        handler.obtainMessage(-1).sendToTarget();
                        e.printStackTrace();
                    }
                }
            };
        }.start();
    }
    @Override
    public void initListener() {
    }
    @Override
    public void initData() {
    }
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates it. Here
     * that is the main thread, which lets handleMessage touch progressBar_id.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The "size" value put into the message is not read, so each tick advances the
                    // bar by the same fixed 30.
                    progressBar_id.incrementProgressBy(j+30);
                    break;
            }
        }
    };
    private void getCurrentOpeningBikeStatus(){
        String getCodeUrl= "https://cloud.bikerental.example:81/api/getCurrentOpeningBikeStatus?token="+token;
        RequestQueue mQueue = ZylApplication.getInstance().getRequestQueue();
        // With a null request body, Volley sends this as a GET and delivers both callbacks on the
        // main thread.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(getCodeUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String json = jsonObject.toString().trim();
                parseOpeningBikeStatus(json);
                LogUtils.i(json);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // A failed poll is only logged, and the thread still opens the ride screen when
                // its counter reaches 100.
                LogUtils.i("CodeError", volleyError);
            }
        });
        mQueue.add(jsonObjectRequest);
    }
    private void parseOpeningBikeStatus(String json) {
        if (isFinishing()) return; // an earlier answer already opened the ride screen
        Gson gson = new Gson();
        getCurrentOpenBikeBean = gson.fromJson(json, GetCurrentOpenBikeBean.class);
        String msg = getCurrentOpenBikeBean.getMsg();

        BaseBean baseBean = gson.fromJson(json, BaseBean.class);
        int code = baseBean.getCode();
        int r = getCurrentOpenBikeBean.getR();
        // An r of 1 and any r of 0 or less both open ActivityUseCar. Only an r above 1 leaves the
        // screen waiting for the next poll or for the counter to reach 100.
        if(r == 1){
            Intent intent = new Intent(ActivityProgressBar.this,ActivityUseCar.class);
            startActivity(intent);
            finish();
        }else if(r<=0){
            Intent intent = new Intent(ActivityProgressBar.this,ActivityUseCar.class);
            startActivity(intent);
            finish();
        }
    }
}
