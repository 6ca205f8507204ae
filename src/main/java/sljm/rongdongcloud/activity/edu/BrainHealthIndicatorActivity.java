/*
 * Shows one brain-indicator category for a checked user: an overall score ring with a red, blue or
 * green marker, one row per sub-indicator, and a bar chart of scores for a chosen year. onCreate
 * reads the user ids, type code, title and year list from the launching intent. onStart then fires
 * three independent signed POST requests, and their callbacks fill the fields and views.
 * loadNotOpen keeps price data in mNotOpenBean for later clicks, loadData builds the rows through
 * refresh and stores the score and image used for sharing, and loadYearData draws the chart.
 * Picking a year reloads only the chart and updates the year label that onStart reads on the next
 * visit.
 */
package sljm.rongdongcloud.activity.edu;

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

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.usercenter.SelectOpenTypeActivity;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.BigItemBean;
import sljm.rongdongcloud.bean.NotOpenBean;
import sljm.rongdongcloud.bean.XXXYearBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.widgets.CircleProgress;
import sljm.rongdongcloud.widgets.LineConfig;
import sljm.rongdongcloud.widgets.OnItemPickListener;
import sljm.rongdongcloud.widgets.SinglePicker;

public class BrainHealthIndicatorActivity extends BaseActivity {

    private static final String TAG = "BrainHealthIndicatorActivity";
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
    @BindView(R.id.et_select_year)
    TextView mEtSelectYear;
    @BindView(R.id.bar_chart)
    BarChart mBarChart;

    /**
     * Set from the intent in onCreate. loadData and loadYearData send it as detectionType, and it
     * is passed on as typeCode to BrainStudyLoadActivity.
     */
    private String mTypeCode;
    /**
     * Never null after onCreate, because missing extras become empty strings. The requests that
     * use these ids include them in both their parameters and their signature, and both are
     * forwarded to the next screens.
     */
    private String mCheckedUId;
    private String mCustDataId;
    private static final String TAGS = "DEV_TRACE";
    /**
     * Years offered by the year picker, taken from the intent's serialized yearList extra. The
     * picker copies it into an array each time it opens.
     */
    public List<String> yearList;
    @BindView(R.id.brain_load_ll_ping_ce)
    LinearLayout mLlPingCe;
    /**
     * Image URL from loadData's response, used as the share image. It is null until that response
     * arrives.
     */
    private String mSharedImgUrl;
    /**
     * Overall score parsed in refresh and shown in the share title. It stays 0 until a non-empty
     * mainScore has been parsed.
     */
    private int mMainScore;
    /**
     * Parsed response of loadNotOpen, null until that request succeeds. It is read only when an
     * unopened row's button is tapped, where it supplies the price and is forwarded as the Bean
     * extra.
     */
    private NotOpenBean mNotOpenBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_health_indicator);
        ButterKnife.bind(this);
        // All three range lines start hidden, and refresh shows the one that matches the overall
        // score.
        mLineRed.setVisibility(View.GONE);
        mLineBlue.setVisibility(View.GONE);
        mLineGreen.setVisibility(View.GONE);

        Intent intent = getIntent();
        mCheckedUId = intent.getStringExtra("checkedUId");
        mCustDataId = intent.getStringExtra("custDataId");
        // Missing ids become empty strings, so the TreeMap, the signature text and addParams
        // always receive a non-null value.
        if (mCheckedUId == null) {
            mCheckedUId = "";
        }
        if (mCustDataId == null) {
            mCustDataId = "";
        }
        LogUtils.i(TAGS, "大脑综合学习力指数 checkedUId = " + mCheckedUId);
        LogUtils.i(TAGS, "大脑综合学习力指数 custDataId = " + mCustDataId);
        mTypeCode = intent.getStringExtra("typeCode");
        mTvHead.setText(intent.getStringExtra("typeName"));
        // Unchecked cast of a serializable extra. onConstellationPicker reads its size and entries
        // directly.
        yearList = (List<String>) getIntent().getSerializableExtra("yearList");
        LogUtils.i(TAG, mTypeCode);
        // The year label starts at the value MeUtils.getYear returns. onStart passes this label
        // text to loadYearData, so the first chart shows that year.
        mEtSelectYear.setText(MeUtils.getYear());
    }

    /**
     * All three requests run every time the screen becomes visible, not only on first creation.
     * Coming back from SelectOpenTypeActivity or BrainStudyLoadActivity therefore reloads the rows
     * and their open state, and the chart for the year shown in the year label.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadData();
        loadNotOpen();
        loadYearData(mEtSelectYear.getText().toString());
    }

    /**
     * Asks for the sub-indicators under parentId "2" and keeps the parsed answer for the purchase
     * buttons built in refresh. Nothing on screen changes when this response arrives.
     */
    private void loadNotOpen() {
        String typeCode = mTypeCode;
        String checkedUId = mCheckedUId;
        String custDataId = mCustDataId;
        String parentId = "2";
        String currentTime = MeUtils.getDate().trim();
        // TreeMap orders the parameters by key, so the signed text has the same key order on every
        // call whatever the insertion order.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("checkedUId", checkedUId);
        params.put("parentId", parentId);
        params.put("custDataId", custDataId);
        params.put("currentTime", currentTime);
        String paramsUrl = HttpUtils.getUrlParamsByMap(params);
        // The signature input is the key-ordered parameter string plus a fixed suffix. It is
        // passed through MeUtils.getJiaMi and sent as the sign parameter next to the same four
        // values.
        String sign = paramsUrl + "SIGN_SALT_PLACEHOLDER";
        LogUtils.i(TAG, "查询未开通的权限, 小圆, 单独的接口 sign = " + paramsUrl);

        // onStart does not wait for this request, so the three responses can arrive in any order.
        // For that reason the purchase buttons read mNotOpenBean when tapped rather than when the
        // rows are built.
        OkHttpUtils.post()
                .url("https://www.service.example/api/checkpower/getsondetectiongrande.do")
                .addParams("checkedUId", checkedUId)
                .addParams("parentId", parentId)
                .addParams("custDataId", custDataId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure is only logged, and mNotOpenBean keeps its previous value,
                        // which may be null.
                        LogUtils.i(TAG, "查询未开通的权限, 小圆, 单独的接口 = " + "请检查网络连接后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "查询未开通的权限, 小圆, 单独的接口 = " + response);
                        // Success is tested by the substring "2000" anywhere in the raw response,
                        // not by a parsed status field.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            mNotOpenBean = gson.fromJson(response, NotOpenBean.class);
                        }
                    }
                });
    }

    /**
     * Fetches the overall score, share image and sub-indicator list for mTypeCode and hands them
     * to refresh. It is the only one of the three requests that tells the user about a failure,
     * with a toast.
     */
    private void loadData() {
        String checkedUId = mCheckedUId;
        String custDataId = mCustDataId;
        String detectionType = mTypeCode;
        // currentTime is read fresh on each call and goes into both the signature and the posted
        // fields.
        String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("detectionType", detectionType);
        params.put("checkedUId", checkedUId);
        params.put("custDataId", custDataId);
        params.put("currentTime", currentTime);
        String paramsUrl = HttpUtils.getUrlParamsByMap(params);
        String sign = paramsUrl + "SIGN_SALT_PLACEHOLDER";
        LogUtils.i(TAG, "网络加载数据 sign = " + paramsUrl);

        OkHttpUtils.post()
                .url("https://www.service.example/api/datasources/parentdetectionquery.do")
                .addParams("detectionType", detectionType)
                .addParams("checkedUId", checkedUId)
                .addParams("custDataId", custDataId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(
                        new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                LogUtils.i(TAG, "网络加载数据 - 请检查网络连接后重试");
                                ToastUtil.showShort(BrainHealthIndicatorActivity.this, "请检查网络连接后重试");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                LogUtils.i(TAG, "网络加载数据 = " + response);
                                if (response.contains("2000")) {
                                    Gson gson = new Gson();
                                    final BigItemBean bigItemBean = gson.fromJson(response, BigItemBean.class);
                                    // The image URL is stored even when dataList is missing, so
                                    // sharing can still use it.
                                    mSharedImgUrl = bigItemBean.data.imgUrl;
                                    // Without a list, refresh is skipped entirely, and the ring,
                                    // markers and rows stay as the previous load or the initial
                                    // layout left them.
                                    if (bigItemBean.data.dataList != null) {
                                        refresh(bigItemBean);

                                    }
                                }
                            }
                        });
    }

    /**
     * Score buckets: 0 to 59 marks red, 60 to 80 marks blue, 81 to 100 marks green. A score
     * outside 0 to 100 still moves the ring but changes no marker. parseInt throws
     * NumberFormatException on a non-integer mainScore. Each branch shows its own marker and hides
     * the other markers.
     */
    private void refresh(final BigItemBean bigItemBean) {
        // An empty mainScore leaves the ring, the markers and mMainScore at their previous values.
        if (!TextUtils.isEmpty(bigItemBean.data.mainScore)) {
            mMainScore = Integer.parseInt(bigItemBean.data.mainScore);
            mCircleProgress.setValue(mMainScore);
            if (mMainScore >= 0 && mMainScore < 60) {
                mTvRed.setImageDrawable(getResources().getDrawable(R.drawable.dingwei));
                mTvRed.setVisibility(View.VISIBLE);
                mTvBlue.setVisibility(View.GONE);
                mTvGreen.setVisibility(View.GONE);
                mLineRed.setVisibility(View.VISIBLE);
                mLineBlue.setVisibility(View.GONE);
                mLineGreen.setVisibility(View.GONE);
                LogUtils.i(TAG, "1 = " + mMainScore);

            }
            if (mMainScore >= 60 && mMainScore <= 80) {
                mTvRed.setVisibility(View.GONE);
                mTvBlue.setImageDrawable(getResources().getDrawable(R.drawable.dingwei));
                mTvBlue.setVisibility(View.VISIBLE);
                mTvGreen.setVisibility(View.GONE);
                mLineRed.setVisibility(View.GONE);
                mLineBlue.setVisibility(View.VISIBLE);
                mLineGreen.setVisibility(View.GONE);
                LogUtils.i(TAG, "2 = " + mMainScore);

            }
            if (mMainScore > 80&&mMainScore<=100) {
                mTvRed.setVisibility(View.GONE);
                mTvBlue.setVisibility(View.GONE);
                mTvGreen.setImageDrawable(getResources().getDrawable(R.drawable.dingwei));
                mTvGreen.setVisibility(View.VISIBLE);
                mLineRed.setVisibility(View.GONE);
                mLineBlue.setVisibility(View.GONE);
                mLineGreen.setVisibility(View.VISIBLE);
                LogUtils.i(TAG, "3 = " + mMainScore);

            }
        }


        // Rows are rebuilt from scratch because onStart reloads on every return to this screen.
        // Without clearing, each visit would append another copy of the list.
        mLlHeZi.removeAllViews();
        for (int i = 0; i < bigItemBean.data.dataList.size(); i++) {
            // Final copy of the index for the click listeners, which look the item up again in
            // bigItemBean when tapped.
            final int count = i;
            View view = View.inflate(this, R.layout.item_brain_item, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.item_brain_item_tv_title);
            TextView tvInfo = (TextView) view.findViewById(R.id.item_brain_item_tv_info);
            TextView tvVip = (TextView) view.findViewById(R.id.item_brain_item_tv_vip);
            TextView tvTypeState = (TextView) view.findViewById(R.id.item_brain_item_tv_type_state);

            tvTypeState.setText(bigItemBean.data.dataList.get(i).rank);
            CircleProgress ivCircleProgress = (CircleProgress) view.findViewById(R.id.item_brain_item_circle_progress);
            tvTitle.setText(bigItemBean.data.dataList.get(i).typeName);
            tvInfo.setText(bigItemBean.data.dataList.get(i).paramdefinition);
            // isOpen "1" gives a row whose rank label is hidden and whose ring is empty. Only the
            // button opens SelectOpenTypeActivity.
            if ("1".equals(bigItemBean.data.dataList.get(i).isOpen)) {
                tvTypeState.setVisibility(View.GONE);
                tvVip.setText("开通");
                ivCircleProgress.setValue(0);
                tvVip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), SelectOpenTypeActivity.class);
                        intent.putExtra("detectionType", bigItemBean.data.dataList.get(count).typeCode);
                        intent.putExtra("typeName", bigItemBean.data.dataList.get(count).typeName);
                        intent.putExtra("parentId", "2");
                        // the price list may not have arrived yet
                        if (mNotOpenBean != null) {
                            // Looks for a price whose detectionType matches this item's typeCode.
                            // If several match, the last one wins; if none match, the money extra
                            // is left out.
                            for (int i = 0; i < mNotOpenBean.data.dtList.size(); i++) {
                                if(bigItemBean.data.dataList.get(count).typeCode.equals(mNotOpenBean.data.dtList.get(i).detectionType)){
                                    intent.putExtra("money", mNotOpenBean.data.dtList.get(i).price);
                                }
                            }
                        }

                        intent.putExtra("Bean", mNotOpenBean);
                        intent.putExtra("checkedUId", mCheckedUId);
                        intent.putExtra("custDataId", mCustDataId);
                        startActivity(intent);
                    }
                });
            } else if ("0".equals(bigItemBean.data.dataList.get(i).isOpen)) {
                tvTypeState.setVisibility(View.VISIBLE);
                tvVip.setText("详情");
                if (!TextUtils.isEmpty(bigItemBean.data.dataList.get(i).score)) {
                    int score = Integer.parseInt(bigItemBean.data.dataList.get(i).score == null ? "0" : bigItemBean.data.dataList.get(i).score);
                    // Scores above 100 raise the ring maximum to the score itself, so a score of
                    // 130 gives maximum 130 and a full ring. A score of 100 or less keeps the
                    // ring's existing maximum.
                    if (score > 100) {
                        ivCircleProgress.setMaxValue(score);
                    }
                    ivCircleProgress.setValue(score);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BrainHealthIndicatorActivity.this, BrainStudyLoadActivity.class);
                        intent.putExtra("detectionType", bigItemBean.data.dataList.get(count).typeCode);
                        intent.putExtra("typeName", bigItemBean.data.dataList.get(count).typeName);
                        intent.putExtra("typeCode", mTypeCode);
                        intent.putExtra("checkedUId", mCheckedUId);
                        intent.putExtra("custDataId", mCustDataId);
                        startActivity(intent);
                    }
                });

            }

            mLlHeZi.addView(view);
        }
        // The evaluation section becomes visible only after a list has loaded successfully.
        mLlPingCe.setVisibility(View.VISIBLE);

    }


    /**
     * Loads the per-period scores of one year for mTypeCode and draws them as bars. custDataId is
     * not part of this request.
     */
    private void loadYearData(String year) {
        String detectionType = mTypeCode;
        String checkedUId = mCheckedUId;
        String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("detectionType", detectionType);
        params.put("checkedUId", checkedUId);
        params.put("year", year);
        params.put("currentTime", currentTime);
        String paramsUrl = HttpUtils.getUrlParamsByMap(params);
        String sign = paramsUrl + "SIGN_SALT_PLACEHOLDER";
        LogUtils.i(TAG, "XXX年指标 sign = " + paramsUrl);
        OkHttpUtils.post()
                .url("https://www.service.example/api/datasources/findcustdatabyyear.do")
                .addParams("detectionType", detectionType)
                .addParams("checkedUId", checkedUId)
                .addParams("year", year)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "XXX年指标 = " + "网络连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "XXX年指标 = " + response);
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            List<String> timeList = new ArrayList<>();
                            List<String> scoreList = new ArrayList<>();
                            XXXYearBean xxxYearBean = gson.fromJson(response, XXXYearBean.class);
                            // timeList supplies the axis labels. It is copied as it is, with no
                            // check that its length matches scoreList.
                            for (int i = 0; i < xxxYearBean.data.timeList.size(); i++) {
                                timeList.add(xxxYearBean.data.timeList.get(i));
                            }
                            ArrayList<BarEntry> yValues = new ArrayList<>();
                            for (int i = 0; i < xxxYearBean.data.scoreList.size(); i++) {
                                scoreList.add(xxxYearBean.data.scoreList.get(i));
                                // Each bar's x value is its index, so bar i lines up with label i.
                                // For example, scores "70" and "85" become entries (0, 70) and (1,
                                // 85). A non-integer score throws NumberFormatException and no
                                // chart is drawn.
                                yValues.add(new BarEntry(i, Integer.parseInt(xxxYearBean.data.scoreList.get(i))));
                            }

                            MeUtils.initBarChart(mBarChart, timeList, yValues);
                        }
                    }
                });
    }

    @OnClick({R.id.me_info_iv_share, R.id.ib_select_year, R.id.et_select_year, R.id.brain_study_iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The share title combines the intent's typeName with mMainScore. If tapped before
            // loadData answers, it shows 0 and passes a null image URL.
            case R.id.me_info_iv_share:
                MeUtils.showBookShare(this,
                        "脑力指标—"+getIntent().getStringExtra("typeName")+" " + mMainScore+"分",
                        getIntent().getStringExtra("typeName"),
                        mSharedImgUrl);
                break;
            // The icon and the label open the same year picker.
            case R.id.ib_select_year:
                onConstellationPicker(view);
                break;
            case R.id.et_select_year:
                onConstellationPicker(view);
                break;
            case R.id.brain_study_iv_back:
                this.finish();
                break;
            default:
                break;

        }
    }

    /**
     * Opens a single-choice wheel over yearList, with the year currently in the label preselected.
     */
    public void onConstellationPicker(View view) {
        // The display-language check picks the title text.
        final boolean isChinese = Locale.getDefault().getDisplayLanguage().contains("中文");
        String[] arr = new String[yearList.size()];
        for (int i = 0; i < yearList.size(); i++) {
            arr[i] = yearList.get(i);
        }
        SinglePicker<String> picker = new SinglePicker<>(this, arr);
        picker.setTopBackgroundColor(0xFFEEEEEE);
        picker.setTopHeight(50);
        picker.setTopLineColor(0xFF33B5E5);
        picker.setTopLineHeight(1);
        picker.setTitleText(isChinese ? "请选择" : "Please pick");
        picker.setTitleTextColor(0xFF999999);
        picker.setTitleTextSize(12);
        picker.setCancelTextColor(0xFF33B5E5);
        picker.setCancelTextSize(13);
        picker.setSubmitTextColor(0xFF33B5E5);
        picker.setSubmitTextSize(13);
        picker.setSelectedTextColor(0xFFEE0000);
        picker.setUnSelectedTextColor(0xFF999999);
        LineConfig config = new LineConfig();
        config.setColor(0xFFEE0000);//线颜色
        config.setAlpha(140);//线透明度
        config.setRatio((float) (1.0 / 8.0));//线比率
        picker.setLineConfig(config);
        picker.setItemWidth(200);
        picker.setBackgroundColor(0xFFE1E1E1);
        // indexOf returns -1 when the label's year is not in yearList, and max clamps that to 0,
        // so the first year is preselected instead.
        picker.setSelectedIndex(Math.max(0, yearList.indexOf(mEtSelectYear.getText().toString())));
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // Only the chart reloads here. The label is then updated, and because onStart
                // reads it, the chosen year is kept when the user returns to this screen.
                loadYearData(item);
                mEtSelectYear.setText(item);
            }
        });
        picker.show();
    }
}
