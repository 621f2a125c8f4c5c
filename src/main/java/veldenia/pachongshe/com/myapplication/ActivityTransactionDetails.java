/*
 * Shows the user's transaction history in one ListView with two tabs: consumption records and
 * deposit-refund progress. Clicking a tab underlines its button and POSTs the saved token to ask
 * for the first page of ten items. Gson reads each JSON reply twice, once into the tab's bean for
 * the result flag r and the list, and once into BaseBean for code. When r is 1, a fresh adapter
 * replaces the list's rows; otherwise a code of 1 leads to ActivityOfLogo, and a failure toast is
 * shown. Both adapters share one ViewHolder class and recycle rows through view tags.
 */
package veldenia.pachongshe.com.myapplication;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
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
import veldenia.pachongshe.com.myapplication.Bean.ConsumeBean;
import veldenia.pachongshe.com.myapplication.Bean.ReturnMoneyBean;
import veldenia.pachongshe.com.myapplication.utils.DateUtils;
import veldenia.pachongshe.com.myapplication.utils.DefaultBaseAdapter;
import veldenia.pachongshe.com.myapplication.utils.DensityUtils;
import veldenia.pachongshe.com.myapplication.utils.LogUtils;
import veldenia.pachongshe.com.myapplication.utils.ResourceReader;
import veldenia.pachongshe.com.myapplication.utils.Toastutil;

public class ActivityTransactionDetails extends BaseActivity{
    @ViewInject(R.id.layout_tab)
    LinearLayout layout_tab;
    @ViewInject(R.id.btnTab001)
    private Button btnTab001;
    @ViewInject(R.id.btnTab002)
    private Button btnTab002;
    @ViewInject(R.id.lv_transaction_details)
    private ListView lv_transaction_details;
    private ConsumeAdapter adapter;
    /**
     * Holds the rows last shown on the consumption tab; the adapter reads them by position.
     */
    private List<ConsumeBean.DataBean.ListBean> myconsume;
    private List<ReturnMoneyBean.DataBean.ListBean> myreturn;
    private ReturnMoneyAdapter returnadapter;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private String token;
    @Override
    public int getLayoutResID() {
        ZylApplication.getInstance().addActivity(this);
        return R.layout.activity_transaction_details;
    }

    @Override
    public void initView() {
        setActivityTitle(getString(R.string.Transaction_details));
        pref = getSharedPreferences("data", Context.MODE_PRIVATE);
        editor = pref.edit();
        // When no token was saved, requests carry an empty token.
        token = pref.getString("token", "");
    }
    @Override
    public void initListener() {
      // This fills the @ViewInject fields and binds the @OnClick handler. initData uses btnTab001
      // and layout_tab, so it depends on this having run first.
      ViewUtils.inject(this);
    }
    @Override
    public void initData() {
        // The consumption tab is the one selected when the screen opens.
        setTabSelected(btnTab001);
        initList();
    }
    @Override
    @OnClick({R.id.btnTab001, R.id.btnTab002,R.id.iv_back})
    public void onClick(View view) {
        // Every tab click sends a new request, so switching back and forth reloads the data each
        // time.
        switch (view.getId()) {
            case R.id.btnTab001:
                setTabSelected(btnTab001);
                initList();
                break;
            case R.id.btnTab002:
                setTabSelected(btnTab002);
                returnmoney();
                break;
            case R.id.iv_back:
                    finish();
        }
    }
    private void setTabSelected(Button btnSelected) {
        // The underline is drawn as the button's bottom compound drawable, and the other tabs have
        // theirs removed.
        Drawable selectedDrawable = ResourceReader.readDrawable(this,
                R.drawable.shape_nav_indicator);

        int screenWidth = DensityUtils.getScreenSize(this)[0];
        // The indicator spans half the screen, one share for each of the two tabs. For example, a
        // 1080 px wide screen gives a 540 px bar that is 3 dp tall.
        int w = screenWidth / 2;
        selectedDrawable.setBounds(0, 0, w, DensityUtils.dipTopx(this, 3));

        btnSelected.setSelected(true);
        btnSelected.setCompoundDrawables(null, null, null, selectedDrawable);

        int size = layout_tab.getChildCount();
        // Each child of layout_tab is cast to Button, so the row may only hold buttons. The
        // selected tab is skipped by comparing view ids.
        for (int i = 0; i < size; i++) {
            if (btnSelected.getId() != layout_tab.getChildAt(i).getId()) {
                layout_tab.getChildAt(i).setSelected(false);
                ((Button) layout_tab.getChildAt(i)).setCompoundDrawables(null,
                        null, null, null);
            }
        }
    }
    private void initList() {
        // The old list is dropped before the new reply arrives.
        myconsume = null;
        // Only page 1 with a size of 10 is asked for, so at most ten records can appear.
        String url = "https://cloud.bikerental.example:81/api/getConsumeList?token=" + token + "&filter=0&page=1&pageSize=10";
        RequestQueue mQueue = ZylApplication.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String json = jsonObject.toString().trim();
                parseConsumeList(json);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network failure nothing changes on screen, and the list keeps its previous
                // rows.
                LogUtils.i("CodeError", volleyError);
            }
        });
        mQueue.add(jsonObjectRequest);
    }
    private void parseConsumeList(String json) {
        Gson gson = new Gson();
        ConsumeBean consumeBean = gson.fromJson(json,ConsumeBean.class);

        // The same text is parsed again because the code field is read through BaseBean.
        BaseBean baseBean = gson.fromJson(json, BaseBean.class);
        int code = baseBean.getCode(); //1 是提示登录
        int r = consumeBean.getR();
        if (1 == r) {
            // A missing or empty list leaves the current adapter in place, so the rows from the
            // previous tab stay visible.
            if (consumeBean.getData() !=null && consumeBean.getData().getList().size() != 0) {
                myconsume = consumeBean.getData().getList();
                //            inflate的View和BaseAdapter关联
                adapter = new ConsumeAdapter(myconsume);
                lv_transaction_details.setAdapter(adapter);
            }
        } else {
            if (code == 1) {
                sta(this, ActivityOfLogo.class);
            }
            // The toast appears for every r other than 1, including after the login screen has
            // been started.
            Toastutil.myToast(getApplicationContext(), getString(R.string.connectToServerFail_tryAgainLaterPlease));
        }
    }
    /**
     * Rows come from the data list kept by DefaultBaseAdapter and are indexed by position.
     */
    private class ConsumeAdapter extends DefaultBaseAdapter<ConsumeBean.DataBean.ListBean> {

        public ConsumeAdapter(List<ConsumeBean.DataBean.ListBean> data) {
            super(data);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // The row layout is inflated only for a fresh view; recycled views reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = View.inflate(getApplication(), R.layout.list_of_transaction, null);
                vh = new ViewHolder();
                vh.tv_online_type = convertView.findViewById(R.id.tv_online_type);
                vh.tv_status_money = convertView.findViewById(R.id.tv_status_money);
                vh.tv_time = convertView.findViewById(R.id.tv_time);
                vh.tv_status_type = convertView.findViewById(R.id.tv_status_type);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            ConsumeBean.DataBean.ListBean consume = data.get(position);
            //give data到textview
            vh.tv_time.setText(DateUtils.times(consume.getTime()));
            // Appending an empty string turns the amount into text before it is passed to setText.
            vh.tv_status_money.setText(consume.getMoney() +"") ;
            //交易类型
            vh.tv_online_type.setText(consume.getReason());

            int type = consume.getStatus();
            // Any status other than 1 or 2 leaves the label as it was, so a recycled row keeps its
            // earlier text.
            if (type == 1) {
                vh.tv_status_type.setText("交易完成");
            } else if (type == 2) {
                vh.tv_status_type.setText("交易处理中");
            }
           return convertView;
        }
    }
    /**
     * One holder type serves both adapters. The first four fields belong to the consumption rows
     * (list_of_transaction), and the rest to the refund timeline rows (list_time). Each adapter
     * fills only its own fields and leaves the others null.
     */
    class ViewHolder {
        TextView tv_time;
        TextView tv_online_type;
        TextView tv_status_money;
        TextView tv_status_type;
//接收step的 数值大小 处理
        ImageView image_d;
        TextView content;
        TextView content_time;
        ImageView image_d_s;
        TextView content_moeny;
        TextView content_s;
        TextView content_time_s;
        ImageView image_d_ing;
        TextView content_ing;
        TextView content_time_ing;
        ImageView image_d_ds;
        TextView content_y;
        TextView content_time_y;
        TextView content_ds;
        TextView content_time_ds;
    }
    private void returnmoney() {
        // Unlike the consumption request, this one has no filter parameter and does not reset
        // myreturn first.
        String url = "https://cloud.bikerental.example:81/api/getReturnProgress?token=" + token + "&page=1&pageSize=10";
        RequestQueue mQueue = ZylApplication.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String json = jsonObject.toString().trim();
                parseReturnProgress(json);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.i("CodeError", volleyError);
            }
        });
        mQueue.add(jsonObjectRequest);
    }
    private void parseReturnProgress(String json) {
        Gson gson = new Gson();
        ReturnMoneyBean returnMoneyBean = gson.fromJson(json, ReturnMoneyBean.class);

        BaseBean baseBean = gson.fromJson(json, BaseBean.class);
        int code = baseBean.getCode(); //1 是提示登录
        int r = returnMoneyBean.getR();
        if (1 == r) {
            // The adapter is replaced without a size check, so an empty reply clears whatever rows
            // the other tab left.
            myreturn= returnMoneyBean.getData().getList();
                //            inflate的View和BaseAdapter关联
                returnadapter = new ReturnMoneyAdapter(myreturn);
                lv_transaction_details.setAdapter(returnadapter);
        } else {
            if (code == 1) {
                sta(this, ActivityOfLogo.class);
            }
            Toastutil.myToast(getApplicationContext(), getString(R.string.connectToServerFail_tryAgainLaterPlease));
        }
    }
    private class ReturnMoneyAdapter extends DefaultBaseAdapter<ReturnMoneyBean.DataBean.ListBean> {

        public ReturnMoneyAdapter(List<ReturnMoneyBean.DataBean.ListBean> data) {
            super(data);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                // Each refund row is a four-step timeline with an icon and a time slot for each
                // step, plus the amount and an estimated finish time.
                convertView = View.inflate(getApplication(),R.layout.list_time, null);
                vh = new ViewHolder();
                vh.content = convertView.findViewById(R.id.content);
                vh.content_time = convertView.findViewById(R.id.content_time);
                vh.image_d = convertView.findViewById(R.id.image_d);
                vh.image_d_s = convertView.findViewById(R.id.image_d_s);
                vh.image_d_ing = convertView.findViewById(R.id.image_d_ing);
                vh.image_d_ds = convertView.findViewById(R.id.image_d_ds);
                vh.content_moeny = convertView.findViewById(R.id.content_moeny);
                vh.content_s = convertView.findViewById(R.id.content_s);
                vh.content_time_s = convertView.findViewById(R.id.content_time_s);
                vh.content_ing = convertView.findViewById(R.id.content_ing);
                vh.content_time_ing = convertView.findViewById(R.id.content_time_ing);
                vh.content_y = convertView.findViewById(R.id.content_y);
                vh.content_time_y = convertView.findViewById(R.id.content_time_y);
                vh.content_ds = convertView.findViewById(R.id.content_ds);
                vh.content_time_ds = convertView.findViewById(R.id.content_time_ds);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            ReturnMoneyBean.DataBean.ListBean returndata = data.get(position);
            // This getHMS text survives only when step is outside 1 to 4; each branch below
            // overwrites it with DateUtils.times.
            vh.content_time.setText(DateUtils.getHMS(returndata.getStep1Time()));
            // The amount is shown with 元 appended.
            vh.content_moeny.setText(returndata.getMoney()+"元");
            // Step n marks the nth icon with icon_yuan and the others with icon_return_d. The
            // branch fills the times of steps 1 to n and blanks the later ones, because a recycled
            // view may still show another entry's times. For example, step 2 shows the first two
            // times, blanks steps 3 and 4, and highlights image_d_s. The estimated finish time is
            // set in every branch.
            if (returndata.getStep() == 1){
                vh.content_time.setText(DateUtils.times(returndata.getStep1Time()));
                vh.image_d.setBackgroundResource(R.mipmap.icon_yuan);
                vh.image_d_s.setBackgroundResource(R.mipmap.icon_return_d);
                vh.image_d_ing.setBackgroundResource(R.mipmap.icon_return_d);
                vh.image_d_ds.setBackgroundResource(R.mipmap.icon_return_d);
                vh.content_time_s.setText("");
                vh.content_time_ing.setText("");
                vh.content_time_y.setText(DateUtils.times(returndata.getEstimateFinishTime()));
                vh.content_time_ds.setText("");
            }else if(returndata.getStep() == 2){
                vh.content_time.setText(DateUtils.times(returndata.getStep1Time()));
                vh.content_time_s.setText(DateUtils.times(returndata.getStep2Time()));
                vh.content_time_ing.setText("");
                vh.content_time_y.setText(DateUtils.times(returndata.getEstimateFinishTime()));
                vh.content_time_ds.setText("");
                vh.image_d.setBackgroundResource(R.mipmap.icon_return_d);
                vh.image_d_s.setBackgroundResource(R.mipmap.icon_yuan);
                vh.image_d_ing.setBackgroundResource(R.mipmap.icon_return_d);
                vh.image_d_ds.setBackgroundResource(R.mipmap.icon_return_d);
            } else if (returndata.getStep() == 3){
                vh.content_time.setText(DateUtils.times(returndata.getStep1Time()));
                vh.content_time_s.setText(DateUtils.times(returndata.getStep2Time()));
                vh.content_time_ing.setText(DateUtils.times(returndata.getStep3Time()));
                vh.content_time_y.setText(DateUtils.times(returndata.getEstimateFinishTime()));
                vh.content_time_ds.setText("");
                vh.image_d.setBackgroundResource(R.mipmap.icon_return_d);
                vh.image_d_s.setBackgroundResource(R.mipmap.icon_return_d);
                vh.image_d_ing.setBackgroundResource(R.mipmap.icon_yuan);
                vh.image_d_ds.setBackgroundResource(R.mipmap.icon_return_d);
            } else if (returndata.getStep() == 4){
                vh.content_time.setText(DateUtils.times(returndata.getStep1Time()));
                vh.content_time_s.setText(DateUtils.times(returndata.getStep2Time()));
                vh.content_time_ing.setText(DateUtils.times(returndata.getStep3Time()));
                vh.content_time_y.setText(DateUtils.times(returndata.getEstimateFinishTime()));
                vh.content_time_ds.setText(DateUtils.times(returndata.getStep4Time()));
                vh.image_d.setBackgroundResource(R.mipmap.icon_return_d);
                vh.image_d_s.setBackgroundResource(R.mipmap.icon_return_d);
                vh.image_d_ing.setBackgroundResource(R.mipmap.icon_return_d);
                vh.image_d_ds.setBackgroundResource(R.mipmap.icon_yuan);
            }

            return convertView;
        }
    }
}
