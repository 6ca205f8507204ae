/*
 * Shows one forum article in a WebView. onCreate reads the article bean from the "bean" extra, and
 * only when it is present sets the header from the "title" extra and configures and loads the
 * WebView; otherwise the page stays blank. A non-empty lianjie is loaded as a URL and remembered
 * in mUrl; otherwise the content field is rendered as inline HTML. The share button shares mUrl,
 * or a fixed download page when no link was loaded, passing mBean.title twice.
 */
package sljm.rongdongcloud.activity.edu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.BbsItemBean;
import sljm.rongdongcloud.utils.MeUtils;

/**
 * 每一项的详情
 */
public class BbsItemDetailedActivity extends BaseActivity {
    @BindView(R.id.bbs_item_detailed_tv_head_title)
    TextView mTvHeadTitle;
    @BindView(R.id.bbs_item_detailed_web_view)
    WebView mWebView;
    private String mTitle;
    private String mContent;
    private BbsItemBean.DataBean.ArticleListBean mBean;
    /**
     * Set only when lianjie was loaded; otherwise it stays null, and the share button then falls
     * back to the fixed download link.
     */
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_item_detailed);
        ButterKnife.bind(this);
        mBean = (BbsItemBean.DataBean.ArticleListBean) getIntent().getSerializableExtra("bean");
        if (mBean!=null)
        initDate();
    }

    private void initDate() {
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("title");
        mTvHeadTitle.setText(mTitle);
        mContent = intent.getStringExtra("content");
        initWebView();
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();

        settings.setJavaScriptEnabled(true);
        // The wide viewport is off while overview mode is on, and caching is off, so every open
        // fetches the page again.
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setMixedContentMode exists only from API 21, hence the version check; older devices keep
        // the WebView's default.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (!TextUtils.isEmpty(mBean.lianjie)) {
            mWebView.loadUrl(mBean.lianjie);
            mUrl = mBean.lianjie;
        } else {
            if (!TextUtils.isEmpty(mBean.content)) {
                // The HTML in content is rendered directly as text/html in UTF-8, with empty base
                // and history URLs.
                mWebView.loadDataWithBaseURL("", mBean.content, "text/html", "UTF-8", "");
            } else {
                mWebView.loadUrl(mBean.lianjie);
            }
        }
    }

    @OnClick({R.id.brain_bbs_iv_back, R.id.bbs_item_detailed_iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.brain_bbs_iv_back:
                finish();
                break;
            case R.id.bbs_item_detailed_iv_share:
                // mBean is null when the "bean" extra was missing; in that case the share button
                // does nothing.
                if (mBean == null) {
                    break;
                }
                if (TextUtils.isEmpty(mUrl)) {
                    MeUtils.showBookShare(this, mBean.title,mBean.title,"https://www.brainapp.example/download/app.do");
                } else {
                    MeUtils.showBookShare(this, mBean.title, mBean.title,mUrl);
                }
                break;
            default:
                break;
        }
    }
}
