/*
 * Shows a points (积分) or commission (佣金) explanation page, chosen by the "type" extra of the
 * launching intent. onCreate sets the header and calls loadData with the matching request type.
 * loadData posts a signed request, and its callback parses the reply into a CheckCodeBean. The
 * callback then passes the bean's data string to initWebView, which renders it as HTML. Back
 * closes the screen.
 */
package sljm.rongdongcloud.activity.usercenter;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.UiUtils;

public class JiFenAndYongJinInfoActivity extends BaseActivity {

    /**
     * Log tag for the request and response messages below.
     */
    private static final String TAG = "JiFenAndYongJinInfoActivity";
    @BindView(R.id.tv_head)
    TextView mTvHead;
    @BindView(R.id.and_tv_info)
    TextView mAndTvInfo;
    @BindView(R.id.and_web_view)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ji_fen_and_yong_jin_info);
        ButterKnife.bind(this);

        // A missing extra defaults to 0, which shows the points page with request type "1"; 1 maps
        // to "2"; any other value leaves the header unchanged and sends no request.
        int type = this.getIntent().getIntExtra("type", 0);
        if (type == 0) {
            mTvHead.setText("积分说明");
            loadData("1");
        } else if (type == 1) {
            mTvHead.setText("佣金说明");
            loadData("2");
        }
    }

    /**
     * Only the back arrow does anything; taps on the info text fall into an empty case.
     */
    @OnClick({R.id.accurate_edu_iv_back, R.id.and_tv_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.accurate_edu_iv_back:
                finish();
                break;
            case R.id.and_tv_info:
                break;
        }
    }

    private void loadData(String type) {
        // If no customer id is stored, an empty custId is still signed and sent.
        String custId = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
        String currentTime = MeUtils.getDate().trim();

        // A TreeMap keeps keys in sorted order, so the signed string always lists currentTime,
        // custId and type in that order ('r' sorts before 's').
        TreeMap<String, Object> treeMap = new TreeMap();
        treeMap.put("currentTime", currentTime);
        treeMap.put("custId", custId);
        treeMap.put("type", type);
        // the signing key is appended to the sorted parameters before hashing
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_KEY";

        // The three posted values must be exactly the ones put in treeMap, or the sign computed
        // from them will not match the parameters.
        OkHttpUtils
                .post()
                .url("https://www.api.example/editer/jifenyongjinshuoming.do")
                .addParams("currentTime", currentTime)
                .addParams("custId", custId)
                .addParams("type", type)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    // On a network failure the page is only logged; the WebView stays empty and no
                    // message is shown.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "加载佣金积分说明 " + UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "加载佣金积分说明 response = " + response);
                        // A parse error, or a null bean, is caught and ignored, which also leaves
                        // the page blank.
                        try {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);

                            initWebView(checkCodeBean.data);
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * JavaScript is enabled, the wide-viewport and overview-mode settings fit the page to the
     * screen width, and caching is off, so each load uses fresh content.
     */
    private void initWebView(String response) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存

        // Returning true for every URL stops the WebView from following any link inside the shown
        // content.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });

        // setMixedContentMode exists only from API level 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//允许混合内容
        }

        // The HTML string from the reply is rendered directly, with empty strings given as the
        // base URL and the history URL.
        mWebView.loadDataWithBaseURL("", response, "text/html", "UTF-8", "");
    }
}
