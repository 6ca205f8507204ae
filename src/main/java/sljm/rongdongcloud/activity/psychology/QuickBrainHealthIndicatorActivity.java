/*
 * Shows a psychology check-up result screen. onCreate reads the checked user and data ids from the
 * launching intent, then fires two signed POST requests with no ordering between them: one for the
 * scores and one for the price data of items not yet opened. When the score reply arrives, refresh
 * sets the main gauge and one of three colour bands, then inflates one row per returned item. Rows
 * with isOpen "0" open a detail screen. Rows with isOpen "1" open a selection screen that uses the
 * price data kept from the other request, which may not have arrived yet.
 */
package sljm.rongdongcloud.activity.psychology;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import sljm.rongdongcloud.activity.SimgleOpenShoppingCartActivity;
import sljm.rongdongcloud.activity.edu.BrainStudyLoadActivity;
import sljm.rongdongcloud.activity.usercenter.SelectOpenTypeActivity;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.BigItemBean;
import sljm.rongdongcloud.bean.NotOpenBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.widgets.CircleProgress;

public class QuickBrainHealthIndicatorActivity extends BaseActivity {

    private static final String TAG = "QuickBrainHealthIndicatorActivity";

    /**
     * Id of the user being checked, taken from the intent extra.
     */
    private String mCheckedUId;
    private String mCustDataId;
    /**
     * Image url taken from the score reply and handed to the share dialog; it stays null until a
     * successful reply is parsed.
     */
    private String mSharedImgUrl;

    //检测类型
    private String mTypeCode = "psychology";

    @BindView(R.id.circle_progress)
    CircleProgress mCircleProgress;
    @BindView(R.id.tv_red)
    ImageView mTvRed;
    @BindView(R.id.tv_blue)
    ImageView mTvBlue;
    @BindView(R.id.tv_green)
    ImageView mTvGreen;
    @BindView(R.id.ll_he_zi)
    LinearLayout mLlHeZi;
    @BindView(R.id.tv_head)
    TextView mTvHead;
    @BindView(R.id.line_red)
    View mLineRed;
    @BindView(R.id.line_blue)
    View mLineBlue;
    @BindView(R.id.line_green)
    View mLineGreen;

    /**
     * Overall score parsed in refresh; it stays 0 until then, so sharing before the reply arrives
     * shows 0 points.
     */
    private int mMainScore;
    /**
     * Price data from loadNotOpen; it is null until a reply containing 2000 is parsed, and it is
     * passed as an extra to the next screens as it stands.
     */
    private NotOpenBean mNotOpenBean;
    private static final String TAGS = "DEVLOG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_brain_health_indicator);
        ButterKnife.bind(this);
        AppConfig.TO_MY_ORDER = false;

        //=============Intent传递参数时的数据处理=============
        Intent intent = getIntent();
        mCheckedUId = intent.getStringExtra("checkedUId");
        mCustDataId = intent.getStringExtra("custDataId");
        // Missing extras become empty strings, so every signed parameter and posted field gets a
        // string rather than null.
        if (mCheckedUId == null) {
            mCheckedUId= "";
        }
        if (mCustDataId == null) {
            mCustDataId = "";
        }
        LogUtils.i(TAGS, "大脑综合学习力指数 checkedUId = " + mCheckedUId);
        LogUtils.i(TAGS, "大脑综合学习力指数 custDataId = " + mCustDataId);
        //======================================

        mLineRed.setVisibility(View.GONE);
        mLineBlue.setVisibility(View.GONE);
        mLineGreen.setVisibility(View.GONE);

        // Both requests run asynchronously and either may finish first, so refresh can build rows
        // while mNotOpenBean is still null.
        loadData2();
        loadNotOpen();

    }

    private void loadData() {

        String custDataId = mCustDataId;
        String type = mTypeCode;

        //======================================
        String checkedUId = mCheckedUId;
        String detectionType = type;
        String currentTime = MeUtils.getDate().trim();
        //======================================

        //获取当前时间戳currentTime，
        //使用自然排序规则对以下参数进行排序拼成字符串，再拼接签名密钥生成 sign

        TreeMap<String, Object> params = new TreeMap<>();
        params.put("detectionType", detectionType);
        params.put("checkedUId", checkedUId);
        params.put("custDataId", custDataId);
        params.put("currentTime", currentTime);

        String urlParamsByMap = HttpUtils.getUrlParamsByMap(params);
        String sb = urlParamsByMap + "YOUR_SIGN_SECRET";
        LogUtils.i(TAG, urlParamsByMap);

        OkHttpUtils.post().url("https://www.app-server.example/api/datasources/parentdetectionquery.do")
                .addParams("detectionType", detectionType)
                .addParams("checkedUId", checkedUId)
                .addParams("custDataId", custDataId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sb))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i(TAG, "请检查网络连接后重试");
                ToastUtil.showShort(QuickBrainHealthIndicatorActivity.this, "请检查网络连接后重试");
            }

            @Override
            public void onResponse(String response, int id) {

                LogUtils.i(TAG, response);

                // Success is judged by the raw body containing the text 2000 anywhere, not by a
                // parsed status field.
                if (response.contains("2000")) {

                    Gson gson = new Gson();
                    BigItemBean bigItemBean = gson.fromJson(response, BigItemBean.class);
                    mSharedImgUrl = bigItemBean.data.imgUrl;

                    if (bigItemBean.data.dataList != null) {
                        refresh(bigItemBean);
                    }
                }
            }
        });

    }

    /**
     * Requests the scores for the psychology type and passes the parsed reply to refresh when it
     * holds an item list.
     */
    private void loadData2() {

        String custDataId = mCustDataId;
        String type = "psychology";

        //======================================
        String checkedUId = mCheckedUId;
        String detectionType = type;
        String currentTime = MeUtils.getDate().trim();
        //======================================

        TreeMap<String, Object> params = new TreeMap<>();
        params.put("detectionType", detectionType);
        params.put("checkedUId", checkedUId);
        params.put("custDataId", custDataId);
        params.put("currentTime", currentTime);

        String urlParamsByMap = HttpUtils.getUrlParamsByMap(params);
        String sb = urlParamsByMap + "YOUR_SIGN_SECRET";
        LogUtils.i(TAG, urlParamsByMap);

        OkHttpUtils.post().url("https://www.app-server.example/api/datasources/xinliquery.do")
                .addParams("detectionType", detectionType)
                .addParams("checkedUId", checkedUId)
                .addParams("custDataId", custDataId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sb))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i(TAG, "请检查网络连接后重试");
                ToastUtil.showShort(QuickBrainHealthIndicatorActivity.this, "请检查网络连接后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i(TAG, response);
                if (response.contains("2000")) {

                    //GSON解析
                    Gson gson = new Gson();
                    BigItemBean bigItemBean = gson.fromJson(response, BigItemBean.class);
                    // Gson yields null for an empty body, and data may be absent, so such replies
                    // are dropped before any field is read.
                    if (bigItemBean == null || bigItemBean.data == null) {
                        return;
                    }
                    mSharedImgUrl = bigItemBean.data.imgUrl;
                    // Without an item list refresh is not called, so the main gauge, bands and
                    // rows all stay as they were.
                    if (bigItemBean.data.dataList != null) {
                        refresh(bigItemBean);
                    }
                }
            }
        });
    }


    /**
     * 查询未开通的权限， 小圆， 单独的接口
     */
    private void loadNotOpen() {

        // The same four fields are signed as in loadData2, so the ordering and sign rules there
        // apply here too.
        String detectionType = mTypeCode;

        String checkedUId = mCheckedUId;
        String custDataId = mCustDataId;

        String currentTime = MeUtils.getDate().trim();

        TreeMap<String, Object> params = new TreeMap<>();
        params.put("detectionType", detectionType);
        params.put("checkedUId", checkedUId);
        params.put("custDataId", custDataId);
        params.put("currentTime", currentTime);

        String urlParamsByMap = HttpUtils.getUrlParamsByMap(params);
        String sb = urlParamsByMap + "YOUR_SIGN_SECRET";
        LogUtils.i(TAG, urlParamsByMap);

        OkHttpUtils.post().url("https://www.app-server.example/api/checkpower/getsondetectiongrande.do")
                .addParams("detectionType", detectionType)
                .addParams("checkedUId", checkedUId)
                .addParams("custDataId", custDataId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sb))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i(TAG, "请检查网络连接后重试");
                ToastUtil.showShort(QuickBrainHealthIndicatorActivity.this, "请检查网络连接后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i(TAG, "查询未开通的权限, 小圆, 单独的接口 = " + response);

                if (response.contains("2000")) {

                    //GSON解析
                    Gson gson = new Gson();
                    // Stored only on a reply containing 2000; after an error or any other reply
                    // the field stays null, which the click handler in refresh checks.
                    mNotOpenBean = gson.fromJson(response, NotOpenBean.class);

                }
            }
        });
    }


    /**
     * Caller must pass a bean whose data and dataList are non-null. Rows are appended to mLlHeZi
     * without clearing it, so each call adds another full set.
     */
    private void refresh(BigItemBean bigItemBean) {


        if (!TextUtils.isEmpty(bigItemBean.data.mainScore)) {
            // Integer.parseInt throws NumberFormatException if mainScore is not a plain integer.
            mMainScore = Integer.parseInt(bigItemBean.data.mainScore);
            mCircleProgress.setValue(mMainScore);

            // Bands are 1–34 red, 35–66 blue and 67–100 green. For example, 50 hides the red and
            // green pins, sets the pin image on blue and shows only the blue line. A score of 0, a
            // negative score or one above 100 matches no band, so the pins stay as laid out and
            // the lines stay hidden.
            if (mMainScore > 0 && mMainScore <=34){
                mTvRed.setImageDrawable(getResources().getDrawable(R.drawable.dingwei));
                mTvBlue.setVisibility(View.GONE);
                mTvGreen.setVisibility(View.GONE);
                mLineRed.setVisibility(View.VISIBLE);
                mLineBlue.setVisibility(View.GONE);
                mLineGreen.setVisibility(View.GONE);
                LogUtils.i(TAG, "1 = " + mMainScore);
            } else if (mMainScore > 34 && mMainScore <= 66){
                mTvRed.setVisibility(View.GONE);
                mTvBlue.setImageDrawable(getResources().getDrawable(R.drawable.dingwei));
                mTvGreen.setVisibility(View.GONE);
                mLineRed.setVisibility(View.GONE);
                mLineBlue.setVisibility(View.VISIBLE);
                mLineGreen.setVisibility(View.GONE);
                LogUtils.i(TAG, "2 = " + mMainScore);
            } else if (mMainScore > 66 && mMainScore <= 100){
                mTvRed.setVisibility(View.GONE);
                mTvBlue.setVisibility(View.GONE);
                mTvGreen.setImageDrawable(getResources().getDrawable(R.drawable.dingwei));
                mLineRed.setVisibility(View.GONE);
                mLineBlue.setVisibility(View.GONE);
                mLineGreen.setVisibility(View.VISIBLE);
                LogUtils.i(TAG, "3 = " + mMainScore);
            }

        }



        for (int i = 0; i < bigItemBean.data.dataList.size(); i++) {

            //跳过 hyperactivity、autism、SD 三类条目
            if ("hyperactivity".equals(bigItemBean.data.dataList.get(i).typeCode) ||
                    "autism".equals(bigItemBean.data.dataList.get(i).typeCode) ||
                    "SD".equals(bigItemBean.data.dataList.get(i).typeCode)) {
                continue;
            }

            // The loop index is copied into a final local because the anonymous listeners below
            // capture it and look the item up in dataList when tapped.
            final int count = i;
            View view = View.inflate(QuickBrainHealthIndicatorActivity.this, R.layout.item_brain_item, null);
            TextView tvTitle = view.findViewById(R.id.item_brain_item_tv_title);
            TextView tvInfo = view.findViewById(R.id.item_brain_item_tv_info);
            TextView tvVip = view.findViewById(R.id.item_brain_item_tv_vip);
            TextView tvType = view.findViewById(R.id.item_brain_item_tv_type_state);
            CircleProgress ivCircleProgress = view.findViewById(R.id.item_brain_item_circle_progress);

            tvTitle.setText(bigItemBean.data.dataList.get(i).typeName);
            tvInfo.setText(bigItemBean.data.dataList.get(i).paramdefinition);
            tvType.setText(bigItemBean.data.dataList.get(i).rank);

            // For isOpen "1" the status text is hidden, the row gauge is set to 0 and the button
            // reads 开通.
            if ("1".equals(bigItemBean.data.dataList.get(i).isOpen)) {
                tvType.setVisibility(View.GONE);
                tvVip.setText("开通");
                ivCircleProgress.setValue(0);

                tvVip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), SimgleOpenShoppingCartActivity.class);
                        //以下三项为购物车需要的数据
                        intent.putExtra("Bean", mNotOpenBean);
                        intent.putExtra("checkedUId", mCheckedUId);
                        intent.putExtra("custDataId", mCustDataId);
                        startActivity(intent);
                    }
                });

                // This listener is the one attached when the row is built, so tapping the button
                // opens SelectOpenTypeActivity with the item's type code and name.
                tvVip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), SelectOpenTypeActivity.class);
                        intent.putExtra("detectionType", bigItemBean.data.dataList.get(count).typeCode);
                        intent.putExtra("typeName", bigItemBean.data.dataList.get(count).typeName);
                        //未开通权限的数据可能尚未加载成功
                        if (mNotOpenBean != null) {
                            // The price comes from the dtList entry whose detectionType matches
                            // the item's typeCode. If several match, the last one wins; if none
                            // match, or the price data has not arrived, no money extra is set.
                            for (int j = 0; j < mNotOpenBean.data.dtList.size(); j++) {
                                if (bigItemBean.data.dataList.get(count).typeCode.equals(mNotOpenBean.data.dtList.get(j).detectionType)) {
                                    intent.putExtra("money", mNotOpenBean.data.dtList.get(j).price);
                                }
                            }
                        }
                        intent.putExtra("checkedUId", mCheckedUId);
                        intent.putExtra("custDataId", mCustDataId);
                        intent.putExtra("Bean", mNotOpenBean);
                        startActivity(intent);
                    }
                });

            } else if ("0".equals(bigItemBean.data.dataList.get(i).isOpen)) {

                tvType.setVisibility(View.VISIBLE);
                tvVip.setText("详情");

                int score;
                // An empty score leaves the row gauge at its default. A score above 100 first
                // raises the gauge maximum to that score, so for example 120 is drawn against a
                // maximum of 120 rather than 100.
                if (!TextUtils.isEmpty(bigItemBean.data.dataList.get(i).score)) {
                    score = Integer.parseInt(bigItemBean.data.dataList.get(i).score == null ? "0" : bigItemBean.data.dataList.get(i).score);
                    if (score > 100) {
                        ivCircleProgress.setMaxValue(score);
                    }
                    ivCircleProgress.setValue(score);

                }

                // Only these rows make the whole row tappable, opening the detail screen for that
                // item.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(QuickBrainHealthIndicatorActivity.this, BrainStudyLoadActivity.class);
                        intent.putExtra("detectionType", bigItemBean.data.dataList.get(count).typeCode);
                        intent.putExtra("typeName", bigItemBean.data.dataList.get(count).typeName);
                        intent.putExtra("checkedUId", mCheckedUId);
                        intent.putExtra("custDataId", mCustDataId);
                        startActivity(intent);
                    }
                });
            }

            // Every item not skipped above is added, including those whose isOpen is neither "0"
            // nor "1"; such rows show text but get no click handling.
            mLlHeZi.addView(view);

        }

    }

    @OnClick({R.id.me_info_iv_share, R.id.brain_study_iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.brain_study_iv_back:
                finish();
                break;
            case R.id.me_info_iv_share:
                // The share title includes mMainScore, which is still 0 if the score reply has not
                // been handled.
                MeUtils.showBookShare(this, "心理健康体检指标" + " " + mMainScore + "分", "心理健康体检指标",mSharedImgUrl);
                break;
        }
    }
}
