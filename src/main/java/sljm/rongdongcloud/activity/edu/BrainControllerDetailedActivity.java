/*
 * Shows a detail page in a WebView and picks its content from the integer "flag" extra. Flags 1
 * and 2 each post a signed request for a match record or a trainer record, then load the URL held
 * in the reply's data field. Flag 3 loads the "url" extra directly. Each of these branches sets
 * the header text from the "title" extra. The sign is built from the same values that are posted,
 * so the signing map and the addParams calls must list the same keys and values.
 */
package sljm.rongdongcloud.activity.edu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import sljm.rongdongcloud.bean.BrainControllerDetailedBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;

public class BrainControllerDetailedActivity extends BaseActivity {
    private static final String TAG = "BrainControllerDetailedActivity";
    @BindView(R.id.brain_controller_detailed_web_view)
    WebView mWebView;
    @BindView(R.id.brain_controller_detailed_tv_head)
    TextView mTvHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_controller_detailed);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // A missing flag defaults to 0, which matches no branch, so the header stays unset and
        // nothing is loaded.
        int flag = intent.getIntExtra("flag", 0);
        // All settings are applied before any load so the first page already uses them; the later
        // setUseWideViewPort(true) call overrides the false set here.
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(false);
        webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // Mixed-content mode only exists from API 21, so older devices skip it; on newer ones an
        // HTTPS page may pull in HTTP resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.getSettings().setUseWideViewPort(true);
        if (flag == 1) {
            mTvHead.setText(getIntent().getStringExtra("title"));
            String matchsid = intent.getStringExtra("matchsid");
            loadBrainMatchData(matchsid);
        } else if (flag == 2) {
            mTvHead.setText(getIntent().getStringExtra("title"));
            String btid = intent.getStringExtra("btid");
            loadBrainControllerData(btid);
        }
        // This check sits outside the if/else chain above, but a flag of 1 or 2 cannot also equal
        // 3, so at most one branch runs.
        if (flag == 3) {
            mTvHead.setText(getIntent().getStringExtra("title"));
            String url = intent.getStringExtra("url");
            mWebView.loadUrl(url);
        }

    }

    /**
     * Puts matchsid and currentTime into a TreeMap so the keys iterate in sorted order
     * (currentTime before matchsid). HttpUtils turns them into a parameter string, a fixed suffix
     * is appended, and MeUtils.getJiaMi of that string is posted as sign along with the same two
     * values.
     */
    private void loadBrainMatchData(String matchsid) {
        String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("matchsid", matchsid);
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";
        OkHttpUtils.post()
                .url("https://www.brain-cloud.example/api/matchs/selectone.do")
                .addParams("matchsid", matchsid)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "网络连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "脑力比赛详细 response = " + response);
                        // Gson maps the reply onto BrainControllerDetailedBean, and its data field
                        // is used directly as the URL of the page to show.
                        BrainControllerDetailedBean bean = new Gson().fromJson(response, BrainControllerDetailedBean.class);
                        mWebView.loadUrl(bean.data);
                    }
                });
    }

    /**
     * Signs and posts in the same way as loadBrainMatchData, but is keyed by btid and sent to the
     * trainer endpoint; with these keys the sorted order puts btid before currentTime.
     */
    private void loadBrainControllerData(String btid) {
        String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("btid", btid);
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";
        OkHttpUtils.post()
                .url("https://www.brain-cloud.example/api/trainer/selectone.do")
                .addParams("btid", btid)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "网络连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "脑力管理师详细 response = " + response);
                        BrainControllerDetailedBean bean = new Gson().fromJson(response, BrainControllerDetailedBean.class);
                        mWebView.loadUrl(bean.data);
                    }
                });
    }

    /**
     * Only the back icon is bound, so the switch has a single case, which closes the activity.
     */
    @OnClick(R.id.brain_controller_detailed_iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.brain_controller_detailed_iv_back:
                finish();
                break;
        }
    }
}
