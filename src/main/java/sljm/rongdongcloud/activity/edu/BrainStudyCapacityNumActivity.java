/*
 * Shows a person's overall brain-study score, its breakdown into sub-items, and a per-year bar
 * chart of past scores. onCreate reads a checked user id and a record id from the intent, then
 * sends two signed POST requests: loadData for the score record and loadYearData for the yearly
 * chart. When the record arrives it fills the year list and reloads the chart for that list's
 * first year. It then inflates one row per sub-item, and each row opens
 * BrainHealthIndicatorActivity. The overall score sets the circle progress and which one of three
 * marker images and lines stays visible, and the year picker reloads the chart.
 */
package sljm.rongdongcloud.activity.edu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.BrainStudyNumBean;
import sljm.rongdongcloud.bean.XXXYearBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;
import sljm.rongdongcloud.widgets.CircleProgress;
import sljm.rongdongcloud.widgets.LineConfig;
import sljm.rongdongcloud.widgets.OnItemPickListener;
import sljm.rongdongcloud.widgets.SinglePicker;

public class BrainStudyCapacityNumActivity extends BaseActivity {


    private static final String TAG = "BrainStudyCapacityNumActivity";
    @BindView(R.id.brain_study_iv_back)
    ImageView mIvBack;
    @BindView(R.id.ll_brain_health_indicator)
    LinearLayout mLlBrainHealthIndicator;
    @BindView(R.id.num_ll_he_zi)
    LinearLayout mNumLlHeZi;
    /**
     * Both ids come from the intent and are replaced by an empty string when absent, so request
     * params and log text never carry null.
     */
    private String mCustDataId;
    private String mCheckedUId;
    /**
     * Overall score parsed in initUiData; it stays 0 until the record arrives and is also used in
     * the share title.
     */
    private int mMCircleProgressValue;
    /**
     * Filled from the record response before initUiData runs; each row's click listener reads its
     * typeCode and typeName by index.
     */
    public List<BrainStudyNumBean.DataBean.CustDataListBean> mCustDataListBean;
    @BindView(R.id.me_info_iv_share)
    ImageView mIvShare;
    @BindView(R.id.circle_progress)
    CircleProgress mCircleProgress;
    private int mPosition;
    /**
     * Image URL from the record response, passed to the share dialog; it is null until loadData
     * succeeds.
     */
    private String mSharedImgUrl;
    @BindView(R.id.tv_blue)
    ImageView mTvBlue;
    @BindView(R.id.tv_green)
    ImageView mTvGreen;
    @BindView(R.id.tv_red)
    ImageView mTvRed;
    @BindView(R.id.line_red)
    View mLineRed;
    @BindView(R.id.line_blue)
    View mLineBlue;
    @BindView(R.id.line_green)
    View mLineGreen;

    @BindView(R.id.tv_title_item_0)
    TextView mTvTitleItem0;
    @BindView(R.id.tv_item_body_0)
    TextView mTvItemBody0;
    @BindView(R.id.tv_mini_1)
    TextView mTvMini1;
    @BindView(R.id.progress_bar_sheng_li)
    ProgressBar mProgressBarShengLi;

    @BindView(R.id.tv_title_item_1)
    TextView mTvTitleItem1;
    @BindView(R.id.tv_item_body_1)
    TextView mTvItemBody1;
    @BindView(R.id.tv_mini_2)
    TextView mTvMini2;
    @BindView(R.id.progress_bar_xue_xi_li)
    ProgressBar mProgressBarXueXiLi;

    @BindView(R.id.tv_title_item_2)
    TextView mTvTitleItem2;
    @BindView(R.id.tv_item_body_2)
    TextView mTvItemBody2;
    @BindView(R.id.tv_mini_3)
    TextView mTvMini3;
    @BindView(R.id.progress_bar_xin_li)
    ProgressBar mProgressBarXinLi;

    @BindView(R.id.tv_title_item_3)
    TextView mTvTitleItem3;
    @BindView(R.id.bar_chart)
    BarChart mBarChart;
    @BindView(R.id.et_select_year)
    TextView mEtSelectYear;
    @BindView(R.id.ll_ce_ping_shu_ju)
    LinearLayout mLlCePingShuJu;
    @BindView(R.id.ib_select_year)
    ImageButton mIbSelectYear;
    private static final String TAGS = "DEVTAG";
    /**
     * Null until the record response arrives, so onConstellationPicker returns without showing
     * anything before then.
     */
    public List<String> yearList;
    /**
     * Year of the most recent chart request; chart responses for any other year are dropped so a
     * slow reply cannot overwrite a newer one.
     */
    private String mRequestedYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_study_capacity_num);
        ButterKnife.bind(this);
        ShareSDK.initSDK(this);

        // An empty no-data text keeps the chart blank instead of showing a placeholder message
        // while the yearly data loads.
        mBarChart.setNoDataText("");

        //获取数据
        Intent intent = getIntent();
        mCheckedUId = intent.getStringExtra("checkedUId");
        mCustDataId = intent.getStringExtra("custDataId");
        if (mCheckedUId == null) {
            mCheckedUId = "";
        }
        if (mCustDataId == null) {
            mCustDataId = "";
        }
        LogUtils.i(TAGS, "大脑综合学习力指数 checkedUId = " + mCheckedUId);
        LogUtils.i(TAGS, "大脑综合学习力指数 custDataId = " + mCustDataId);


        // Both requests run at once; the record response later calls loadYearData for its own
        // first year, which replaces mRequestedYear so a late reply for the current year is
        // ignored.
        loadData();
        loadYearData(MeUtils.getYear());

        //年份
        mEtSelectYear.setText(MeUtils.getYear());


    }

    /**
     * Requests the scores for one year and draws them as bars; year2 is captured so the callback
     * can compare it with mRequestedYear when the reply arrives.
     */
    private void loadYearData(String year) {
        String detectionType = "brainstudy";
        String checkedUId = mCheckedUId;
        final String year2 = year;
        mRequestedYear = year2;
        String date = MeUtils.getDate().trim();

        // TreeMap sorts keys alphabetically, so the signed string always lists checkedUId,
        // currentTime, detectionType, year in that order whatever order they were put in.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("detectionType", detectionType);
        treeMap.put("checkedUId", checkedUId);
        treeMap.put("year", year2);
        treeMap.put("currentTime", date);

        // The sorted query string plus a fixed suffix is hashed by MeUtils.getJiaMi into the sign
        // param sent with the same four values.
        String url = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SALT_PLACEHOLDER";

        OkHttpUtils
                .post()
                .url("https://www.app-service.example/api/datasources/findcustdatabyyear.do")
                .addParams("detectionType", detectionType)
                .addParams("checkedUId", checkedUId)
                .addParams("year", year2)
                .addParams("currentTime", date)
                .addParams("sign", MeUtils.getJiaMi(url))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "网络连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "XXX年指标 = " + response);
                        // Proceeds only when the text contains "2000" and the year still matches
                        // the latest request; e.g. if 2019 then 2020 are picked quickly, a late
                        // 2019 reply is skipped.
                        if (response.contains("2000") && TextUtils.equals(year2, mRequestedYear)) {
                            Gson gson = new Gson();
                            List<String> yearList2 = new ArrayList<>();
                            List<String> scoreList = new ArrayList<>();

                            XXXYearBean bean = gson.fromJson(response, XXXYearBean.class);
                            //年
                            for (int i = 0; i < bean.data.timeList.size(); i++) {
                                yearList2.add(bean.data.timeList.get(i));
                            }
                            //分数
                            ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
                            // Each score becomes a bar at x = i, pairing it with the label at
                            // timeList index i; Integer.parseInt throws NumberFormatException on
                            // any non-integer score text.
                            for (int i = 0; i < bean.data.scoreList.size(); i++) {
                                scoreList.add(bean.data.scoreList.get(i));
                                yVals1.add(new BarEntry(i, Integer.parseInt(bean.data.scoreList.get(i))));
                            }

                            // Labels and bar entries go to the shared chart helper, which draws
                            // them on mBarChart.
                            MeUtils.initBarChart(mBarChart, yearList2, yVals1);

                        }

                    }
                })

        ;

    }

    /**
     * Fetches the score record for mCustDataId; its response drives the year list, the chart
     * reload, the sub-item rows and the circle score.
     */
    private void loadData() {

        String checkedUId = mCheckedUId;
        String custDataId = mCustDataId;
        String currentTime = MeUtils.getDate().trim();

        // Sorted key order for signing here is checkedUId, currentTime, custDataId.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("custDataId", custDataId);
        treeMap.put("checkedUId", checkedUId);
        treeMap.put("currentTime", currentTime);

        String url = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SALT_PLACEHOLDER";
        LogUtils.i(TAGS, "大脑综合学习力指数 checkedUId = " + checkedUId);
        LogUtils.i(TAGS, "大脑综合学习力指数 custDataId = " + custDataId);

        OkHttpUtils
                .post()
                .url("https://www.app-service.example/api/datasources/braintudyquery.do")
                .addParams("checkedUId", checkedUId)
                .addParams("custDataId", custDataId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(url))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        LogUtils.i(TAG, "网络连接失败, 请检查网络连接");
                        // Unlike the yearly chart request, a failed record request is also shown
                        // to the user as a toast.
                        ToastUtil.showShort(UiUtils.getContext(), "网络连接失败, 请检查网络连接");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);

                        // Only a response containing "2000" is parsed; anything else leaves the
                        // screen empty.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            BrainStudyNumBean bean = gson.fromJson(response, BrainStudyNumBean.class);

                            mSharedImgUrl = bean.data.imgUrl;

                            //年份
                            yearList = new ArrayList<>();
                            for (int i = 0; i < bean.data.yearList.size(); i++) {
                                yearList.add(bean.data.yearList.get(i));
                            }
                            // Assumes a non-empty yearList; get(0) on an empty list throws
                            // IndexOutOfBoundsException.
                            mEtSelectYear.setText(yearList.get(0));
                            // Reloads the chart for the record's first year, so the chart matches
                            // the year text set just above.
                            loadYearData(yearList.get(0));

                            mCustDataListBean = new ArrayList<>();
                            // The null check in the loop condition lets a missing custDataList
                            // produce an empty list instead of a NullPointerException.
                            for (int i = 0; bean.data.custDataList != null && i < bean.data.custDataList.size(); i++) {
                                mCustDataListBean.add(bean.data.custDataList.get(i));
                            }

                            // The UI is built only when sub-items exist, so a record without them
                            // leaves the circle score and markers unset.
                            if (bean.data.custDataList != null) {

                                initUiData(bean);

                            }

                        }


                    }
                })

        ;


    }

    /**
     * Appends one inflated row per sub-item to mNumLlHeZi, then sets the circle value and shows
     * the matching score band.
     */
    private void initUiData(final BrainStudyNumBean bean) {

        for (int i = 0; i < mCustDataListBean.size(); i++) {

            //设置标题
            View view = View.inflate(BrainStudyCapacityNumActivity.this, R.layout.item_brain_study_num, null);
            final LinearLayout ll = (LinearLayout) view.findViewById(R.id.item_brain_study_num_ll_brain_health_indicator);
            TextView tvTitle = (TextView) view.findViewById(R.id.item_brain_study_num_tv_title);
            TextView tvBody = (TextView) view.findViewById(R.id.item_brain_study_num_tv_item_body);
            TextView tvNum = (TextView) view.findViewById(R.id.item_brain_study_num_tv_mini_num_text);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.item_brain_study_num_progress_bar);


            //标题
            tvTitle.setText(mCustDataListBean.get(i).typeName);
            //子标题
            tvBody.setText(mCustDataListBean.get(i).paramdefinition);
            //子标题右边的数字
            tvNum.setText(mCustDataListBean.get(i).score);
            //进度
            progressBar.setProgress(Integer.parseInt(mCustDataListBean.get(i).score));

            // The anonymous listener needs a final copy of the loop index to know which sub-item
            // it belongs to.
            final int finalI = i;
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //大脑健康指标界面
                    Intent intent = new Intent(BrainStudyCapacityNumActivity.this, BrainHealthIndicatorActivity.class);
                    //TYPECODE
                    intent.putExtra("typeCode", mCustDataListBean.get(finalI).typeCode);

                    //标题
                    intent.putExtra("typeName", mCustDataListBean.get(finalI).typeName);
                    //被测人的云端id
                    intent.putExtra("checkedUId", mCheckedUId);
                    //记录id
                    intent.putExtra("custDataId", mCustDataId);
                    //年份
                    intent.putExtra("yearList", (Serializable) yearList);


                    startActivity(intent);
                }
            });


            mNumLlHeZi.addView(view);

        }


        //圆形进度条
        String brainStudyScore = bean.data.brainStudyScore;
        // An empty or null score is treated as 0 rather than failing in parseInt.
        mMCircleProgressValue = Integer.parseInt(TextUtils.isEmpty(brainStudyScore) ? "0" : brainStudyScore);
        mCircleProgress.setValue(mMCircleProgressValue);

        // The three bands are 0–59 red, 60–80 blue and 81–100 green; e.g. 75 shows only the blue
        // marker and line. A value outside 0–100 matches no band and leaves every view unchanged.
        if (mMCircleProgressValue >= 0 && mMCircleProgressValue < 60) {

            mTvRed.setImageDrawable(getResources().getDrawable(R.drawable.dingwei));
            mTvBlue.setVisibility(View.GONE);
            mTvGreen.setVisibility(View.GONE);

            mLineRed.setVisibility(View.VISIBLE);
            mLineBlue.setVisibility(View.GONE);
            mLineGreen.setVisibility(View.GONE);

            LogUtils.i(TAG, "1 = " + mMCircleProgressValue);

        }
        if (mMCircleProgressValue >= 60 && mMCircleProgressValue <= 80) {

            mTvRed.setVisibility(View.GONE);
            mTvBlue.setImageDrawable(getResources().getDrawable(R.drawable.dingwei));
            mTvGreen.setVisibility(View.GONE);

            mLineRed.setVisibility(View.GONE);
            mLineBlue.setVisibility(View.VISIBLE);
            mLineGreen.setVisibility(View.GONE);

            LogUtils.i(TAG, "2 = " + mMCircleProgressValue);

        }
        if (mMCircleProgressValue > 80 && mMCircleProgressValue <= 100) {

            mTvRed.setVisibility(View.GONE);
            mTvBlue.setVisibility(View.GONE);
            mTvGreen.setImageDrawable(getResources().getDrawable(R.drawable.dingwei));

            mLineRed.setVisibility(View.GONE);
            mLineBlue.setVisibility(View.GONE);
            mLineGreen.setVisibility(View.VISIBLE);

            LogUtils.i(TAG, "3 = " + mMCircleProgressValue);


        }

    }

    /**
     * Back closes the screen, share opens the share dialog, and both the year text and its button
     * open the same year picker.
     */
    @OnClick({R.id.brain_study_iv_back, R.id.me_info_iv_share, R.id.et_select_year, R.id.ib_select_year})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.brain_study_iv_back:
                finish();
                break;
            case R.id.me_info_iv_share:

                // The title carries the score, e.g. a score of 72 gives the text followed by
                // "72分".
                MeUtils.showBookShare(this, "大脑综合学习力指数 " + mMCircleProgressValue + "分", "大脑综合学习力指数", mSharedImgUrl);

                break;

            case R.id.et_select_year:
            case R.id.ib_select_year:
                onConstellationPicker(view);
                break;
        }
    }


    /**
     * Builds a single-choice picker from yearList; picking an item reloads the chart for that year
     * and updates the year text.
     */
    public void onConstellationPicker(View view) {
        // The picker title is Chinese only when the default locale's display language name
        // contains "中文".
        boolean isChinese = Locale.getDefault().getDisplayLanguage().contains("中文");

        if (yearList == null) {
            return;
        }
        String[] arr = new String[yearList.size()];

        for (int i = 0; i < yearList.size(); i++) {
            arr[i] = yearList.get(i);
        }

        SinglePicker<String> picker = new SinglePicker<String>(this, arr);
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
        // Preselects the displayed year; indexOf returns -1 when that text is not in the list, and
        // max clamps it to the first entry.
        picker.setSelectedIndex(Math.max(0, yearList.indexOf(mEtSelectYear.getText().toString())));
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // loadYearData records the picked year before its reply arrives, so any earlier
                // pending chart reply is discarded.
                loadYearData(item);
                mEtSelectYear.setText(item);
            }
        });
        picker.show();
    }


}
