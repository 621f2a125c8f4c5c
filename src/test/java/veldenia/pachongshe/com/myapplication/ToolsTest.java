/*
 * Checks three helpers on their own. AESCipher must give back the text it encrypted. GsonRequest
 * must parse a backend JSON answer into a GuideBean that Volley delivers. ViewHolder must inflate
 * a layout for each new item, return the same holder for a reused view, and set text, image and
 * visibility on child views.
 */
package veldenia.pachongshe.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import org.junit.Test;

import veldenia.pachongshe.com.myapplication.Bean.GuideBean;
import veldenia.pachongshe.com.myapplication.Volley.GsonRequest;
import veldenia.pachongshe.com.myapplication.utils.AESCipher;
import veldenia.pachongshe.com.myapplication.utils.adapter.ViewHolder;

public class ToolsTest extends AppTestBase {

    @Test
    public void aesCipherGivesTheTextBack() throws Exception {
        // 16 ASCII characters make 16 bytes, which is an AES key length.
        String key = "0123456789abcdef";
        String sealed = AESCipher.encrypt(key, "bike 100001 unlock");
        assertNotNull(sealed);
        // trim() drops whitespace around the encrypted text, so the check only asks that it
        // differs from the plain text.
        assertNotEquals("bike 100001 unlock", sealed.trim());
        assertEquals("bike 100001 unlock", AESCipher.decrypt(key, sealed));
    }

    @Test
    public void gsonRequestDeliversTheBean() throws Exception {
        // A one-slot array lets the anonymous listener hand the bean back to the test.
        final GuideBean[] answer = new GuideBean[1];
        Volley.newRequestQueue(app).add(new GsonRequest<>(Request.Method.GET,
                "https://api.example:81/api/getArticleList?cid=1&page=1&pageSize=10", GuideBean.class,
                new Response.Listener<GuideBean>() {
                    @Override
                    public void onResponse(GuideBean bean) {
                        answer[0] = bean;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any error fails the test from inside the delivery instead of leaving it
                        // waiting.
                        throw new AssertionError(error);
                    }
                }));
        // Volley calls its listeners through the main looper, so the answer appears only once that
        // looper runs.
        idleUntil(() -> answer[0] != null);
        assertEquals(1, answer[0].getR());
        // The backend lists the three articles of cid 1 and builds each url from the request's
        // Host header, which is why the link keeps api.example:81.
        assertEquals(3, answer[0].getData().getList().size());
        assertEquals("如何租车", answer[0].getData().getList().get(0).getTitle());
        assertEquals("https://api.example:81/api/viewArticle?id=1", answer[0].getData().getList().get(0).getUrl());
    }

    @Test
    public void viewHolderInflatesOnceReusesAndSetsChildViews() {
        // A null convertView makes get inflate title_bar afresh.
        ViewHolder holder = ViewHolder.get(app, null, null, R.layout.title_bar);
        View item = holder.getContentView();
        // Passing the item back returns the same holder, while a further call with null inflates a
        // separate view.
        assertSame(holder, ViewHolder.get(app, null, item, R.layout.title_bar));
        assertNotSame(item, ViewHolder.get(app, null, null, R.layout.title_bar).getContentView());

        holder.setText(R.id.tv_title, "助力车");
        holder.setImage(R.id.iv_back, R.mipmap.icon_yuan);
        holder.setVisibility(R.id.tv_title_right, View.GONE);
        assertEquals("助力车", ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(R.mipmap.icon_yuan, shadowOf(((ImageView) item.findViewById(R.id.iv_back)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, item.findViewById(R.id.tv_title_right).getVisibility());
    }
}
