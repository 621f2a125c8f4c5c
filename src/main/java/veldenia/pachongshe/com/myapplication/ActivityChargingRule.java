/*
 * Loads the bike types from the server and lists each type's name with its hourly price. initData
 * calls initList, which queues a Volley POST on the application's shared request queue. The
 * response listener passes the JSON text to parseBikeTypes. On an r of 1 with a non-empty list,
 * parseBikeTypes builds a BikeTypeAdapter for the ListView; on any other r it shows a failure
 * toast. Network errors are only logged.
 */
package veldenia.pachongshe.com.myapplication;

import android.view.View;
import android.view.ViewGroup;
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

import java.util.List;

import org.json.JSONObject;

import veldenia.pachongshe.com.myapplication.Bean.BaseBean;
import veldenia.pachongshe.com.myapplication.Bean.BikeTypeBean;
import veldenia.pachongshe.com.myapplication.utils.DefaultBaseAdapter;
import veldenia.pachongshe.com.myapplication.utils.LogUtils;
import veldenia.pachongshe.com.myapplication.utils.Toastutil;

public class ActivityChargingRule extends BaseActivity {
    /**
     * Filled by ViewUtils.inject in initView and null before that, so inject must run before the
     * list is touched.
     */
    @ViewInject(R.id.lv_charging_rule)
    private ListView lv_charging_rule;
    private BikeTypeAdapter adapter;
    private List<BikeTypeBean.DataBean.ListBean> bikeTypes;

    @Override
    public int getLayoutResID() {
        // Registers this activity with the application object each time the layout id is
        // requested.
        ZylApplication.getInstance().addActivity(this);
        return R.layout.activity_charging_rule;
    }

    @Override
    public void initView() {
        setActivityTitle(getString(R.string.charging_rule));
        ViewUtils.inject(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        initList();
    }

    private void initList() {
        String url = "https://api.bikeservice.example:81/api/getBikeTypes";
        RequestQueue mQueue = ZylApplication.getInstance().getRequestQueue();
        // The request carries a null body; Volley delivers both listeners on the main thread, so
        // the callbacks may update views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        String json = jsonObject.toString().trim();
                        parseBikeTypes(json);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.i("CodeError", volleyError);
            }
        });
        mQueue.add(jsonObjectRequest);
    }

    private void parseBikeTypes(String json) {
        Gson gson = new Gson();
        BikeTypeBean bikeTypeBean = gson.fromJson(json, BikeTypeBean.class);
        // The same JSON is parsed a second time into BaseBean only to read code, which picks the
        // extra step in the failure branch.
        BaseBean b = gson.fromJson(json, BaseBean.class);
        int code = b.getCode();
        int r = bikeTypeBean.getR();
        if (1 == r) {
            // A missing data object or an empty list leaves the ListView without an adapter, so
            // the screen stays blank and no message appears.
            if (bikeTypeBean.getData() == null || bikeTypeBean.getData().getList().size() == 0) {

            } else {
                bikeTypes = bikeTypeBean.getData().getList();
                adapter = new BikeTypeAdapter(bikeTypes);
                lv_charging_rule.setAdapter(adapter);
            }
        } else {
            // When code is 1, sta is called with ActivityOfLogo before the toast; any other code
            // shows only the toast.
            if (code == 1) {
                sta(this, ActivityOfLogo.class);
            }
            Toastutil.myToast(getApplicationContext(), getString(R.string.connectToServerFail_tryAgainLaterPlease));
        }
    }
    private class BikeTypeAdapter extends DefaultBaseAdapter<BikeTypeBean.DataBean.ListBean> {
        public BikeTypeAdapter(List<BikeTypeBean.DataBean.ListBean> data) {
            super(data);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // Rows are recycled: a row is inflated and its two TextViews cached in a ViewHolder
            // tag only when convertView is null, and reused rows take the holder back from the
            // tag.
            if (convertView == null) {
                convertView = View.inflate(getApplication(), R.layout.list_of_charging_rule, null);
                vh = new ViewHolder();
                vh.tv_bike = convertView.findViewById(R.id.tv_bike);
                vh.tv_money = convertView.findViewById(R.id.tv_money);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            final BikeTypeBean.DataBean.ListBean bikeType = data.get(position);
            // For a type named "A" with price 2, the row reads "A:" and "2/小时", the suffix meaning
            // per hour.
            vh.tv_bike.setText(bikeType.getName() + ":");
            vh.tv_money.setText(bikeType.getPrice() + "/小时");

            return convertView;
        }


    }
    class ViewHolder {
        TextView tv_bike;
        TextView tv_money;


    }
}
