/*
 * Shows a web page in a WebView. The title and url come from the starting intent's "title" and
 * "url" extras; the title is set in initView and the page is loaded in initData.
 */
package veldenia.pachongshe.com.myapplication;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/***
 * 网页：加载传入的 url，标题为传入的 title
 */
public class WebActivity extends BaseActivity {
    @ViewInject(R.id.webview)
    WebView webview;

    @Override
    public int getLayoutResID() {
        ZylApplication.getInstance().addActivity(this);
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        ViewUtils.inject(this);
        setActivityTitle(getIntent().getStringExtra("title"));
        // With a WebViewClient set, links open inside this WebView instead of handing the URL to
        // another app.
        webview.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // If the intent has no "url" extra, the value passed here is null.
        webview.loadUrl(getIntent().getStringExtra("url"));
    }
}
