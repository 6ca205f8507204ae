/*
 * Shows an about screen. In onCreate it binds the views and loads a fixed page address into the
 * WebView. loadData sends a signed POST request with the stored customer id and the current time.
 * On a matching response it puts the first entry's content, after tag replacement, into the text
 * view. The back button closes the activity.
 */
package sljm.rongdongcloud.activity.usercenter;

import android.os.Bundle;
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
import sljm.rongdongcloud.bean.AboutBean;
import sljm.rongdongcloud.utils.HTMLUtil;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

public class AboutActivity extends BaseActivity {

    private static final String TAG = "AboutActivity";
    @BindView(R.id.about_web_view)
    WebView mAboutWebView;
    @BindView(R.id.about_tv)
    TextView mAboutTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must come after setContentView so the ids resolve, and before loadUrl, which
        // uses mAboutWebView.
        ButterKnife.bind(this);
        mAboutWebView.loadUrl("https://www.app-service.example/editer/findgywm.do");
    }

    private void loadData() {
        // Falls back to an empty string when no customer id has been saved.
        String custId = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
        String currentTime = MeUtils.getDate().trim();
        // A TreeMap keeps its keys sorted, so iterating it gives currentTime before custId,
        // whatever order they were put in.
        TreeMap<String, Object> treeMap = new TreeMap<>();

        treeMap.put("custId", custId);
        treeMap.put("currentTime", currentTime);
        //  拼接字符串, 最后拼接密钥
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_KEY";

        // The posted custId and currentTime are the same values that went into sign, so the
        // request carries the parameters that were signed.
        OkHttpUtils.post()
                .url("https://www.app-service.example/api/Share/selectrjxk.do")
                .addParams("custId", custId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure only logs and shows a toast, and the text view stays as it
                        // was.
                        LogUtils.i(TAG, "网络连接失败");
                        ToastUtil.showShort(UiUtils.getContext(), "网络连接失败, 请检查网络连接");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        // Only a response whose text contains "2000" anywhere is parsed. Any other
                        // response is logged and then ignored.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            AboutBean aboutBean = gson.fromJson(response, AboutBean.class);
                            refreshUi(aboutBean);
                        }
                    }
                });

    }

    private void refreshUi(AboutBean aboutBean) {
        // Reads the first item, so data and datas must be non-null and datas must have at least
        // one entry.
        mAboutTv.setText(HTMLUtil.replaceTag(aboutBean.data.datas.get(0).content));
    }

    @OnClick(R.id.about_iv_back)
    public void onViewClicked() {
        // Closes this activity, which returns to whatever screen is beneath it.
        finish();
    }
}
