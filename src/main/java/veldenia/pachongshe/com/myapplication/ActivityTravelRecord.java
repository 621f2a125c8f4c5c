/*
 * Shows the signed-in user's ride orders in a list. The token saved in the "data" preferences is
 * read in initView. initData requests the first page of orders through Volley, and parse decodes
 * the reply with Gson into the shared orders list and an OrderAdapter for lv_travelrecord. Tapping
 * a row opens ActivityItineraryDetails with that order's id. The title bar's right text opens the
 * charging rules.
 */
package veldenia.pachongshe.com.myapplication;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.json.JSONObject;

import veldenia.pachongshe.com.myapplication.Bean.BaseBean;
import veldenia.pachongshe.com.myapplication.Bean.OrderBean;
import veldenia.pachongshe.com.myapplication.utils.DateUtils;
import veldenia.pachongshe.com.myapplication.utils.DefaultBaseAdapter;
import veldenia.pachongshe.com.myapplication.utils.LogUtils;
import veldenia.pachongshe.com.myapplication.utils.Toastutil;

public class ActivityTravelRecord extends BaseActivity {
    private SharedPreferences pref;
    private String token;
    /**
     * page and pageSize are never changed here, so each request asks for page 1 with ten orders.
     */
    private int pageSize = 10;
    private int page = 1;

    @ViewInject(R.id.lv_travelrecord)
    private ListView lv_travelrecord;


    @Override
    public int getLayoutResID() {
        // Registers this activity with the application object each time the layout id is
        // requested.
        ZylApplication.getInstance().addActivity(this);
        return R.layout.activity_travel_record;
    }

    @Override
    public void initView() {
        pref = getSharedPreferences("data", MODE_PRIVATE);
        // If no token was saved, the empty default is still sent in the request URL.
        token = pref.getString("token", "");
        setActivityTitle(getString(R.string.myTravel));
        setActivityTitleRight(getString(R.string.Charging_rule));
        // lv_travelrecord stays null until this injection runs, so initListener relies on initView
        // having run first.
        ViewUtils.inject(this);
    }

    @Override
    public void initListener() {
        lv_travelrecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // orders is the same list that backs the adapter, so the row position indexes it
                // directly; it is only set once parse has shown a non-empty result.
                int id = orders.get(arg2).getId();

                Intent intent = new Intent(ActivityTravelRecord.this, ActivityItineraryDetails.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", id);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }

    @Override
    public void initData() {
        //获取行程数据
        getOrder();
    }

    @Override
    @OnClick(R.id.tv_title_right)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_right:
                sta(ActivityTravelRecord.this, ActivityChargingRule.class);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void getOrder() {
        // With token "abc" this gives ...getOrderList?token=abc&page=1&pagesize=10.
        String getOrderUrl = "https://bike.example:81/api/getOrderList?token=" + token + "&page=" + page + "&pagesize=" + pageSize;
        RequestQueue mQueue = ZylApplication.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(getOrderUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Volley delivers this callback on the main thread, so parse may touch the
                        // ListView directly.
                        String json = jsonObject.toString().trim();

                        parse(json);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On any network or HTTP error, nothing in the list changes and only a toast is
                // shown.
                LogUtils.i("CodeError", volleyError);
                Toastutil.myToast(getApplicationContext(), getString(R.string.connectToServerFail_tryAgainLaterPlease));
            }
        });
        mQueue.add(jsonObjectRequest);
    }

    private List<OrderBean.DataBean.ListBean> orders;

    private void parse(String json) {
        Gson gson = new Gson();
        OrderBean orderBean = gson.fromJson(json, OrderBean.class);
        // The same JSON is decoded twice: r from the order shape decides success, and code from
        // the base shape is checked only on failure.
        int r = orderBean.getR();
        BaseBean baseBean = gson.fromJson(json, BaseBean.class);
        int code = baseBean.getCode();
        if (r == 1) {
            // A null data block or an empty list leaves any earlier adapter in place and shows no
            // message.
            if (orderBean.getData() != null && orderBean.getData().getList().size() != 0) {
                orders = orderBean.getData().getList();
                adapter=new OrderAdapter(orders);
                lv_travelrecord.setAdapter(adapter);
            }
        }else{
            // A code of 1 opens ActivityOfLogo, and the failure toast is still shown afterwards.
            if (code==1) {
                sta(ActivityTravelRecord.this, ActivityOfLogo.class);
            }
            Toastutil.myToast(getApplicationContext(),getString(R.string.connectToServerFail_tryAgainLaterPlease));
        }
    }

    private OrderAdapter adapter;

    /**
     * Builds one list row per order from the adapter's data list, filled with duration, fare,
     * start time and bike number.
     */
    private class OrderAdapter extends DefaultBaseAdapter<OrderBean.DataBean.ListBean> {

        public OrderAdapter(List<OrderBean.DataBean.ListBean> data) {
            super(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Rows are reused: a new row is inflated only when the ListView has none to recycle,
            // and its views are cached in a ViewHolder tag.
            if (convertView == null) {
                convertView = View.inflate(getApplication(), R.layout.list_of_order, null);
                vh = new ViewHolder();
                vh.tv_balance=convertView.findViewById(R.id.tv_balance_order);
                vh.tv_time_qix=convertView.findViewById(R.id.tv_time_qix_order);
                vh.tv_time=convertView.findViewById(R.id.time_order);
                vh.tv_bike_number=convertView.findViewById(R.id.tv_bike_number_order);
                convertView.setTag(vh);
            }else {
                vh=(ViewHolder) convertView.getTag();
            }


            OrderBean.DataBean.ListBean order = data.get(position);
            // The end-minus-start difference is cast to int and then divided by 1000 before
            // formatting, so a start of 1000 and an end of 61000 gives 60000 and passes 60 to
            // DateUtils.getTime.
            int i = (int) (order.getEndRentTime()-order.getStartRentTime());
            String str = DateUtils.getTime(i/1000);

            vh.tv_time_qix.setText(str);
            // Prefixes the total fare with a yen sign, so a fare of 2.5 shows as ￥2.5.
            vh.tv_balance.setText("￥"+order.getTotalPay()+"");
            vh.tv_time.setText(DateUtils.times(order.getStartRentTime()));//开锁时间
            vh.tv_bike_number.setText(order.getBikeNo() + "");//车牌编号
            return convertView;
        }
    }

    /**
     * Holds the four TextViews of one inflated row, so getView does not look them up again.
     */
    class ViewHolder {
        TextView tv_balance;
        TextView tv_time_qix;
        TextView tv_time;
        TextView tv_bike_number;
    }
}
