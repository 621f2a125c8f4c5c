/*
 * Shows the details of one ride order. initView reads the stored token and the order id from the
 * launching Intent, then getOrder fetches the order with a GET. On success, parse fills the text
 * views from the order and account objects; on failure it shows a toast. The back button calls sta
 * with MainActivity and then finishes this screen.
 */
package veldenia.pachongshe.com.myapplication;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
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

import veldenia.pachongshe.com.myapplication.Bean.BaseBean;
import veldenia.pachongshe.com.myapplication.Bean.OrderDetailBean;
import veldenia.pachongshe.com.myapplication.utils.DateUtils;
import veldenia.pachongshe.com.myapplication.utils.LogUtils;
import veldenia.pachongshe.com.myapplication.utils.Toastutil;

public class ActivityItineraryDetails extends BaseActivity  {
    @ViewInject(R.id.tv_bike_code)
    TextView tv_bike_code;
    @ViewInject(R.id.tv_bike_number)
    TextView tv_bike_number;
    @ViewInject(R.id.tv_start_time)
    TextView tv_start_time;
    @ViewInject(R.id.tv_end_time)
    TextView tv_end_time;
    @ViewInject(R.id.tv_by_bike_time)
    TextView tv_by_bike_time;
    @ViewInject(R.id.tv_yajin)
    TextView tv_yajin;
    @ViewInject(R.id.tv_yue)
    TextView tv_yue;
    @ViewInject(R.id.tv_time)
    TextView tv_time;
    @ViewInject(R.id.tv_mobile)
    TextView tv_mobile;
    @ViewInject(R.id.btn_back)
    Button btn_back;

    private SharedPreferences pref;
    private String token;
    /**
     * Order id taken from the Intent extra "id". getInt yields 0 when that key is missing, and
     * getExtras() must not be null.
     */
    private int id;

    @Override
    public int getLayoutResID() {
        ZylApplication.getInstance().addActivity(this);
        return R.layout.activity_itinerary_details;
    }

    @Override
    public void initView() {
        setActivityTitle(getString(R.string.itinerary_details));
        ViewUtils.inject(this);
        //初始化
        pref = getSharedPreferences("data", MODE_PRIVATE);
        token = pref.getString("token", "");
        id = getIntent().getExtras().getInt("id");
        // Called after ViewUtils.inject, so the text views already exist when the response
        // arrives.
        getOrder();

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }
    private void getOrder() {
        // The token and id are appended unencoded, and an empty token is sent when none is stored.
        String getOrderUrl = "https://api.bikeservice.example:81/api/getOrderDetail" + "?token=" + token + "&id="+id;
        RequestQueue mQueue = ZylApplication.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(getOrderUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String json = jsonObject.toString().trim();
                        parse(json);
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

    private void parse(String json) {
        Gson gson = new Gson();
        OrderDetailBean bean = gson.fromJson(json, OrderDetailBean.class);
        int r= bean.getR();
        BaseBean b = gson.fromJson(json, BaseBean.class);
        int code = b.getCode();
        if (r == 1) {
            String start = bean.getData().getOrder().getStartRentTime();
            // Keeps only the last 8 characters, so a value ending in "12:30:45" yields "12:30:45".
            // Both times must be at least 8 characters long, or substring throws.
            String startRentTime = start.substring(start.length()-8,start.length());
            String end = bean.getData().getOrder().getEndRentTime();
            String endRentTime = end.substring(end.length()-8,end.length());
            // The "" prefix turns numbers into text, so setText(CharSequence) is used instead of
            // the int overload, which treats a number as a resource id.
            tv_bike_number.setText("" + bean.getData().getOrder().getBikeNo());
            // tv_bike_code shows the order's status value, not its bike number.
            tv_bike_code.setText("" + bean.getData().getOrder().getStatus());
            tv_start_time.setText("" + startRentTime);
            tv_end_time.setText("" + endRentTime);
            tv_by_bike_time.setText("" + bean.getData().getOrder().getRideDate());
            tv_yajin.setText("" + bean.getData().getOrder().getUseDeposit());
            tv_yue.setText("" + bean.getData().getOrder().getUseBalance());
            // The duration goes through DateUtils.getTime before it is displayed.
            tv_time.setText("" + DateUtils.getTime(bean.getData().getOrder().getDuration()));
            tv_mobile.setText(""+bean.getData().getAccount().getMobile());

        } else {
            // A code of 1 also calls sta with ActivityOfLogo, and the toast appears for every r
            // other than 1.
            if (code == 1) {
                sta(this, ActivityOfLogo.class);
            }
            Toastutil.myToast(getApplicationContext(), getString(R.string.connectToServerFail_tryAgainLaterPlease));
        }
    }
    @Override
    @OnClick(R.id.btn_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // After sta runs with MainActivity, finish removes this screen from the back
                // stack.
                sta(this, MainActivity.class);
                this.finish();
                break;
            case R.id.iv_back:
                this.finish();
                break;
            default:
                break;
        }
    }

}
