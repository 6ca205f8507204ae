/*
 * Opens a study task page by asking the server for a page address and showing it in a WebView.
 * onCreate reads the ids passed by the caller, and loadData then posts them with the customer id,
 * the current time and a signature. On a successful reply, the callback parses the JSON and loads
 * the returned URL into mWebView. The back button closes this screen and also the first screen
 * held in the shared activity list.
 */
package sljm.rongdongcloud.activity.edu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.bean.StudyTaskOpenBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;

/**
 * 大脑综合学习力测
 */
public class StudyTaskOpenActivity extends AppCompatActivity {
    /**
     * TAG tags network log lines, and TAGS tags the logs of the received ids.
     */
    private static final String TAG = "StudyTaskOpenActivity";
    private static final String TAGS = "TESTUSER";
    /**
     * Ids from the launching Intent, replaced with an empty string when absent so that the request
     * and logs never carry null for them.
     */
    private String mCheckedUId;
    private String mCustDataId;

    @BindView(R.id.study_task_open_web_view)
    WebView mWebView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_task_open);
        ButterKnife.bind(this);

        // The extras must be read before loadData, because the request is built from these fields.
        Intent intent = getIntent();
        mCheckedUId = intent.getStringExtra("checkedUId");
        mCustDataId = intent.getStringExtra("custDataId");
        if (mCheckedUId == null) {
            mCheckedUId = "";
        }
        if (mCustDataId == null) {
            mCustDataId = "";
        }
        LogUtils.i(TAGS,"大脑综合学习力指数 checkedUId = " + mCheckedUId);
        LogUtils.i(TAGS,"大脑综合学习力指数 custDataId = " + mCustDataId);
        loadData();
    }

    /**
     * Builds the parameter set once, derives the signature from it, then sends the same values as
     * POST form fields plus the signature.
     */
    private void loadData() {
        // Unlike the two ids, this extra is not defaulted, so it can be null when the caller omits
        // it.
        String yuliu1 = getIntent().getStringExtra("yuliu1");
        String checkeduid = mCheckedUId;
        String custdataid = mCustDataId;
        // Falls back to an empty string when no customer id has been stored.
        String custid = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String currentTime = MeUtils.getDate().trim();
        // A TreeMap keeps its keys sorted, so the signed string follows key order (checkeduid,
        // currentTime, custdataid, custid, yuliu1) rather than insertion order.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("yuliu1",yuliu1);
        treeMap.put("checkeduid",checkeduid);
        treeMap.put("custdataid",custdataid);
        treeMap.put("custid",custid);
        treeMap.put("currentTime",currentTime);
        // 参数串加签名盐后再加密作为 sign
         final String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";
        // The signature value sent below comes from the same call on the same input.
        LogUtils.i(MeUtils.getJiaMi(sign));
        OkHttpUtils.post()
                .url("https://www.app.example/api/checkedquestions/findurldata.do")
                .addParams("yuliu1",yuliu1)
                .addParams("checkeduid",checkeduid)
                .addParams("custdataid",custdataid)
                .addParams("custid",custid)
                .addParams("currentTime",currentTime)
                .addParams("sign",MeUtils.getJiaMi(sign))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i(TAG,"加载学习任务开通 网络连接失败");
                Toast.makeText(StudyTaskOpenActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onResponse(String response, int id) {
                LogUtils.i(TAG,"加载学习任务开通 response = " + response);
                // The page loads only when the raw response text contains "2000" somewhere;
                // otherwise nothing is shown and no message appears.
                if (response.contains("2000")) {
                    Gson gson = new Gson();
                    StudyTaskOpenBean studyTaskOpenBean = gson.fromJson(response, StudyTaskOpenBean.class);
                    // The bean's data field is used directly as the address to open.
                    mWebView.loadUrl(studyTaskOpenBean.data);
                }

            }
        });
    }

    @OnClick(R.id.study_task_open_back)
    public void onViewClicked() {
        finish();
        // Needs at least one entry in the shared list, since get(0) on an empty list throws.
        if (AppConfig.ACTIVITY_LIST.get(0) != null) {
            AppConfig.ACTIVITY_LIST.get(0).finish();
        }
    }
}
