/*
 * Shows one news or message item in a WebView and lets the user share it through ShareSDK's
 * one-key share dialog. onCreate reads the serialized item and an int "source" from the launching
 * Intent and sets the header from source. Only when the item is present does it set up the WebView
 * and the share button; every later step reads the item from mBean. A tap on the share button
 * fills mUrl with a fallback address if it is still empty, then opens the share dialog. A
 * completed share of an isMsg "0" item to QZone, WechatMoments or SinaWeibo posts a signed share
 * record to the server through shared().
 */
package sljm.rongdongcloud.activity.newinfo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.bean.NewsInfoBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

public class NewsInfoDetailedActivity extends BaseActivity {

    /**
     * Shows either the item's qrCode as a URL or its contents as HTML, as chosen in initWebView.
     */
    @BindView(R.id.news_info_detailed_web_view)// 网页
            WebView mWebView;
    /**
     * Its visibility is set by initView from the item's isMsg value.
     */
    @BindView(R.id.news_info_detailed_iv_share)
    // 分享
            ImageView mIvShare;
    private static final String TAG = "NewsInfoDetailedActivity";

    /**
     * Set once in onCreate from the "NewsInfoBean" extra, then read by initView, initWebView,
     * showShare and shared.
     */
    private NewsInfoBean.DataBean.DatasBean mBean; // 详情信息
    private String mContent;
    private String mTheme;
    private String mQrCode;

    /**
     * Link handed to the share dialog. initWebView sets it only when it loads a URL; onViewClicked
     * swaps in a fixed download address when it is still empty.
     */
    private String mUrl;
    private String mPushId;
    @BindView(R.id.news_info_detailed_tv_head)
    TextView mTvHead;// 标题Head

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_info_detailed);
        ButterKnife.bind(this);
        // 初始化ShareSDK
        ShareSDK.initSDK(this);

        // 从intent取数据
        Intent intent = getIntent();
        mBean = (NewsInfoBean.DataBean.DatasBean) intent.getSerializableExtra("NewsInfoBean");
        // This is -1 when the extra is missing. Like any value other than 0 or 1, that falls to
        // the last header branch.
        int source = intent.getIntExtra("source", -1);

        if (source == 0) {
            mTvHead.setText("积分消息");
        } else if (source == 1) {
            mTvHead.setText("系统通知");
        } else {
            mTvHead.setText("脑力资讯");
        }

        // 初始化WebView
        if (mBean != null) {
            // Both steps dereference mBean, so they only run when the extra was present.
            initWebView();
            initView();
        }
    }

    private void initView() {
        // Sharing is offered for isMsg "0" or "3", but shared() is only reached for "0". So a "3"
        // item can be shared without any record being posted.
        if ("0".equals(mBean.isMsg) || "3".equals(mBean.isMsg)) {
            mIvShare.setVisibility(View.VISIBLE);
        } else {
            mIvShare.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        // 声明 WebSettings 子类
        WebSettings webSettings = mWebView.getSettings();
        // 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // 支持自动适配
        webSettings.setUseWideViewPort(true);
        // Together with the wide viewport, this zooms the page out so its full width fits the
        // screen.
        webSettings.setLoadWithOverviewMode(true);
        // 不使用缓存

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 拦截页面内的链接跳转
        mWebView.setWebViewClient(new WebViewClient() {
            // Returning true claims every link as handled while doing nothing with it. Tapping a
            // link inside the page therefore never navigates; only the content loaded below is
            // ever shown.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });

        // 5.0以上允许https页面加载http内容
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // A non-empty qrCode wins and is loaded as a page URL. Otherwise non-empty contents is
        // rendered as inline HTML, and mUrl stays null. For example, an item with only contents
        // set shows that HTML, and a later share falls back to the download address.
        if (!TextUtils.isEmpty(mBean.qrCode)) {
            mUrl = mBean.qrCode;
            mWebView.loadUrl(mBean.qrCode);
        } else {
            if (!TextUtils.isEmpty(mBean.contents)) {
                mWebView.loadDataWithBaseURL("", mBean.contents, "text/html", "UTF-8", "");
            } else {
                mUrl = mBean.qrCode;
                mWebView.loadUrl(mBean.qrCode);
            }
        }
    }

    @OnClick({R.id.news_info_detailed_iv_back, R.id.news_info_detailed_iv_share})
    public void onViewClicked(View view) {
        // Only the back and share ids are bound to this handler, so no other view reaches the
        // switch.
        switch (view.getId()) {
            case R.id.news_info_detailed_iv_back:                   // 返回键，关闭
                finish();
                break;
            case R.id.news_info_detailed_iv_share:                  // 分享按钮
                // Covers the inline-HTML case, where initWebView never assigned mUrl.
                if (TextUtils.isEmpty(mUrl)) {
                    mUrl = "https://www.app-host.example/download/nly.do";
                }
                // Read again from the Intent instead of being kept in a field. For a points
                // message (source 0), the hint toast appears just before the dialog opens.
                int source = getIntent().getIntExtra("source", -1);
                if (source == 0) {
                    ToastUtil.showShort(this, "只有分享到QQ空间、朋友圈、新浪微博才可得积分");
                }
                showShare();
                break;
        }
    }

    /**
     * 分享
     */
    private void showShare() {
        LogUtils.i(TAG, "murl = " + mUrl);
        LogUtils.i(TAG, "theme = " + mBean.theme);

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(mBean.theme);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(mUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText("示例应用");
        // 分享本地图片
        oks.setImagePath(Environment.getExternalStorageDirectory() + "/mind.png");
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(mUrl);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(mBean.theme);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("示例应用");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(mUrl);

        //设置分享监听，进行分享记录
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.i(TAG, "onComplete");
                LogUtils.i(TAG, platform.getName());
                // isMsg = 0 的消息才进行分享上传
                if ("0".equals(mBean.isMsg)) {
                    // Only these three ShareSDK platform names count, matching the platforms named
                    // in the source-0 hint toast.
                    if ("QZone".equals(platform.getName()) ||
                            "WechatMoments".equals(platform.getName()) ||
                            "SinaWeibo".equals(platform.getName())) { // 是可以得积分的平台
                        shared(platform.getName());
                    }
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.i(TAG, "onError");
                // A failed share only shows a toast; no record is posted.
                ToastUtil.showShort(NewsInfoDetailedActivity.this, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                // A cancelled share is only logged.
                LogUtils.i(TAG, "onCancel");
            }
        });
        // 启动分享GUI
        oks.show(NewsInfoDetailedActivity.this);
    }

    /**
     * 上传分享记录
     */
    private void shared(String sharePlace) {
        // Turns the ShareSDK platform name into the Chinese label sent as sharePlace. Any other
        // name would pass through unchanged, but showShare only calls this with the three mapped
        // names.
        switch (sharePlace) {
            case "QZone":
                sharePlace = "QQ空间";
                break;
            case "WechatMoments":
                sharePlace = "微信朋友圈";
                break;
            case "SinaWeibo":
                sharePlace = "新浪微博";
                break;
        }

        // The customer id comes from preferences and is "" if it was never stored. msgId is the
        // item's pushId.
        String custId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String msgId = mBean.pushId;

        String currentTime = MeUtils.getDate().trim();
        // The TreeMap sorts keys, so getUrlParamsByMap receives currentTime, custId, msgId,
        // sharePlace in that order whatever the put order. The fixed suffix is appended to its
        // result, and the whole string goes through MeUtils.getJiaMi both for the log and for the
        // posted sign value.
        TreeMap<String, Object> parameters = new TreeMap<>();
        parameters.put("custId", custId);
        parameters.put("sharePlace", sharePlace);
        parameters.put("msgId", msgId);
        parameters.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(parameters) + "YOUR_SIGN_SALT";
        LogUtils.i(TAG, "上传分享记录 sign = " + MeUtils.getJiaMi(sign));

        OkHttpUtils.post()
                .url("https://www.app-host.example/api/Share/addShareFx.do")
                .addParams("custId", custId)
                .addParams("sharePlace", sharePlace)
                .addParams("msgId", msgId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(NewsInfoDetailedActivity.this, UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "上传分享记录 response = " + response);
                        // The body is only parsed into CheckCodeBean, and its msg toasted, when
                        // "2000" appears anywhere in the text. A reply such as one holding "4000"
                        // is logged and otherwise ignored.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);

                            ToastUtil.showShort(NewsInfoDetailedActivity.this, checkCodeBean.msg);
                        }
                    }
                });
    }
}
