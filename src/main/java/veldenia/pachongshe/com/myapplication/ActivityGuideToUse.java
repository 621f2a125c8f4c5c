/*
 * Fetches a list of guide article titles from the server and opens the tapped article in
 * WebActivity. initData calls getAdvertises, which queues a GET for the first ten articles of
 * category 1. parse turns the JSON into a GuideBean and builds a GuideAdapter, whose rows each
 * carry a click listener bound to their own article. A failure response shows a toast and, for
 * code 1, also calls sta with ActivityOfLogo; network errors are only logged.
 */
package veldenia.pachongshe.com.myapplication;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import veldenia.pachongshe.com.myapplication.Bean.GuideBean;
import veldenia.pachongshe.com.myapplication.utils.DefaultBaseAdapter;
import veldenia.pachongshe.com.myapplication.utils.LogUtils;
import veldenia.pachongshe.com.myapplication.utils.Toastutil;

public class ActivityGuideToUse extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.lv_guide)
    private ListView lv_guide;
    private GuideAdapter adapter;
    private List<GuideBean.DataBean.ListBean> guides;

    @Override
    public int getLayoutResID() {
        ZylApplication.getInstance().addActivity(this);
        return R.layout.activity_guide_to_use;
    }

    @Override
    public void initView() {
        setActivityTitle(getString(R.string.Guide_to_use));
        ViewUtils.inject(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        getAdvertises();
    }
    private void getAdvertises() {
        // Asks for page 1 with a page size of 10, so at most ten titles are listed and no further
        // pages are loaded.
        String getCodeUrl = "https://api.bikeservice.example:81/api/getArticleList"+ "?cid=1&page=1&pageSize=10";
        RequestQueue mQueue = ZylApplication.getInstance().getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(getCodeUrl, null,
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
            }
        });
        mQueue.add(jsonObjectRequest);
    }

    private void parse(String json) {
        Gson gson = new Gson();
        GuideBean guideBean = gson.fromJson(json, GuideBean.class);
        BaseBean b = gson.fromJson(json, BaseBean.class);
        int code = b.getCode();
        // Gson returns null for empty input, so a blank body skips all handling without any
        // message.
        if (guideBean != null) {
            int r = guideBean.getR();
            if (r == 1) {
                // Null data or an empty list leaves the ListView without an adapter, and nothing
                // is shown.
                if (guideBean.getData() == null || guideBean.getData().getList().size() == 0) {

                } else {
                    guides = guideBean.getData().getList();
                    adapter = new GuideAdapter(guides);
                    lv_guide.setAdapter(adapter);
                }
            } else {
                if (code == 1) {
                    sta(this, ActivityOfLogo.class);
                }
                Toastutil.myToast(getApplicationContext(), getString(R.string.connectToServerFail_tryAgainLaterPlease));
            }
        }

    }
    private class GuideAdapter extends DefaultBaseAdapter<GuideBean.DataBean.ListBean> {
        public GuideAdapter(List<GuideBean.DataBean.ListBean> data) {
            super(data);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // Only a null convertView is inflated and its views cached in a ViewHolder tag;
            // recycled rows reuse that tag.
            if (convertView == null) {
                convertView = View.inflate(getApplication(), R.layout.list_of_guide, null);
                vh = new ViewHolder();
                vh.tv_title_guide = convertView.findViewById(R.id.tv_title_guide);
                vh.rl_guide = convertView.findViewById(R.id.rl_guide);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Declared final so the anonymous listener below can capture this row's article.
            final GuideBean.DataBean.ListBean guide = data.get(position);
            vh.tv_title_guide.setText(guide.getTitle());
            // The listener is set again on every bind because a recycled row may have shown a
            // different article; without this, a tap would open the old one.
            vh.rl_guide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the article's url and title under the keys "url" and "title", the
                    // same keys the deposit screen uses for its agreement page.
                    Intent intent = new Intent(ActivityGuideToUse.this, WebActivity.class);
                    intent.putExtra("url", guide.getUrl());
                    intent.putExtra("title", guide.getTitle());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
    class ViewHolder {
        TextView tv_title_guide;
        RelativeLayout rl_guide;
    }
}
