/*
 * Shows one of two fixed web pages, chosen by the "type" intent extra, which also becomes the
 * header text. The share button passes the type as both title and text, together with the loaded
 * URL. onDestroy clears all WebView cookies and the cache and detaches the clients.
 */
package sljm.rongdongcloud.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.utils.MeUtils;

/**
 * 精准就业或精准婚姻显示WebView布局
 */
public class AccurateWorkActivity extends AppCompatActivity {

    @BindView(R.id.accurate_work_tv_head)
    TextView   mTvHead;
    @BindView(R.id.accurate_work_web_view)
    WebView mWebView;
    /**
     * Stays null if the type matches neither case; no page loads then, and sharing passes a null
     * URL.
     */
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accurate_work);
        ButterKnife.bind(this);

        mTvHead.setText(getIntent().getStringExtra("type"));
        if ("精准就业".equals(getIntent().getStringExtra("type"))) {
            //加载精准就业网页
            mWebView.loadUrl("http://www.app-server.example/jingzhunjiuye.do");
            mUrl = "http://www.app-server.example/jingzhunjiuye.do";
        } else if ("精准婚姻".equals(getIntent().getStringExtra("type"))) {
            //加载精准婚姻网页
            mWebView.loadUrl("http://www.app-server.example/jingzhunhunyin.do");
            mUrl = "http://www.app-server.example/jingzhunhunyin.do";
        }
    }

    @OnClick({R.id.accurate_work_iv_back, R.id.accurate_work_iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.accurate_work_iv_back:
                finish();
                break;
            case R.id.accurate_work_iv_share:
                // The type string is passed twice, as the share title and as the share text.
                MeUtils.showBookShare(AccurateWorkActivity.this, getIntent().getStringExtra("type"),
                        getIntent().getStringExtra("type"), mUrl);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup errors are swallowed. removeAllCookie clears every WebView cookie in the app,
        // not only this page's cookies.
        try {
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearCache(true);
        } catch (Exception e) {

        }
    }
}
