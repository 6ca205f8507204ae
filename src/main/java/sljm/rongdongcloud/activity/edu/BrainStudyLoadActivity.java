/*
 * Shows one user's brain learning-ability index report: a score image, a comparison with the
 * previous test, a marker on a ranked scale, option rows and a bar chart of scores by year.
 * onCreate reads the checkedUId, custDataId, detectionType and typeName extras and then starts two
 * signed POST requests. loadData fetches the single-record detail, keeps the share image URL and
 * the year list, and passes the parsed bean to refresh, which fills the report views. loadYearData
 * fetches one year's scores for the chart. It runs for the current year at start, again for the
 * first year returned by loadData, and after each pick in the year picker. The picker only opens
 * once loadData has filled yearList.
 */
package sljm.rongdongcloud.activity.edu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.SimgleBean;
import sljm.rongdongcloud.bean.XXXYearBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;
import sljm.rongdongcloud.widgets.LineConfig;
import sljm.rongdongcloud.widgets.OnItemPickListener;
import sljm.rongdongcloud.widgets.SinglePicker;

/**
 * 描述：大脑综合学习能力指数
 */

public class BrainStudyLoadActivity extends BaseActivity {
    /**
     * Holds the year whose chart is shown; onConstellationPicker reads it back to preselect that
     * year in the picker.
     */
    @BindView(R.id.et_select_year)
    TextView mEtSelectYear;
    @BindView(R.id.brain_load_tv_bi_jiao_num)
    TextView mBrainLoadTvBiJiaoNum;
    @BindView(R.id.brain_load_tv_time)
    TextView mBrainLoadTvTime;
    @BindView(R.id.load_tv_value)
    TextView mLoadTvValue;
    @BindView(R.id.load_iv_img)
    ImageView mLoadIvImg;
    @BindView(R.id.brain_load_iv_bi_jiao)
    ImageView mBrainLoadIvBiJiao;
    @BindView(R.id.bar_chart)
    BarChart mBarChart;
    @BindView(R.id.brain_load_ll_ping_ce)
    LinearLayout mLlPingCe;
    @BindView(R.id.brain_load_ll_he_zi)
    LinearLayout mLlHeZi;

    @BindView(R.id.tv_one)
    TextView mTvOne;
    @BindView(R.id.tv_two)
    TextView mTvTwo;
    @BindView(R.id.tv_three)
    TextView mTvThree;
    @BindView(R.id.tv_four)
    TextView mTvFour;
    @BindView(R.id.line_green)
    View mLineGreen;
    @BindView(R.id.iv_green)
    ImageView mIvGreen;
    @BindView(R.id.line_blue)
    View mLineBlue;
    @BindView(R.id.iv_blue)
    ImageView mIvBlue;
    @BindView(R.id.line_yellow)
    View mLineYellow;
    @BindView(R.id.iv_yellow)
    ImageView mIvYellow;
    @BindView(R.id.line_red)
    View mLineRed;
    @BindView(R.id.iv_red)
    ImageView mIvRed;
    @BindView(R.id.view_green)
    TextView mViewGreen;
    @BindView(R.id.view_blue)
    TextView mViewBlue;
    @BindView(R.id.view_yellow)
    TextView mViewYellow;
    @BindView(R.id.view_red)
    TextView mViewRed;
    @BindView(R.id.ll_temp)
    LinearLayout mLlTemp;
    @BindView(R.id.brain_load_scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.tv_head)
    TextView mTvHead;
    /**
     * 101 drawables indexed directly by score, so a score of 0 to 100 picks imgs[score]; scores
     * above 100 use a separate drawable in refresh.
     */
    private int[] imgs = {R.drawable.load_img0, R.drawable.load_img1, R.drawable.load_img2, R.drawable.load_img3, R.drawable.load_img4,
            R.drawable.load_img5, R.drawable.load_img6, R.drawable.load_img7, R.drawable.load_img8, R.drawable.load_img9,
            R.drawable.load_img10, R.drawable.load_img11, R.drawable.load_img12, R.drawable.load_img13, R.drawable.load_img14,
            R.drawable.load_img15, R.drawable.load_img16, R.drawable.load_img17, R.drawable.load_img18, R.drawable.load_img19,
            R.drawable.load_img20, R.drawable.load_img21, R.drawable.load_img22, R.drawable.load_img23, R.drawable.load_img24,
            R.drawable.load_img25, R.drawable.load_img26, R.drawable.load_img27, R.drawable.load_img28, R.drawable.load_img29,
            R.drawable.load_img30, R.drawable.load_img31, R.drawable.load_img32, R.drawable.load_img33, R.drawable.load_img34,
            R.drawable.load_img35, R.drawable.load_img36, R.drawable.load_img37, R.drawable.load_img38, R.drawable.load_img39,
            R.drawable.load_img40, R.drawable.load_img41, R.drawable.load_img42, R.drawable.load_img43, R.drawable.load_img44,
            R.drawable.load_img45, R.drawable.load_img46, R.drawable.load_img47, R.drawable.load_img48, R.drawable.load_img49,
            R.drawable.load_img50, R.drawable.load_img51, R.drawable.load_img52, R.drawable.load_img53, R.drawable.load_img54,
            R.drawable.load_img55, R.drawable.load_img56, R.drawable.load_img57, R.drawable.load_img58, R.drawable.load_img59,
            R.drawable.load_img60, R.drawable.load_img61, R.drawable.load_img62, R.drawable.load_img63, R.drawable.load_img64,
            R.drawable.load_img65, R.drawable.load_img66, R.drawable.load_img67, R.drawable.load_img68, R.drawable.load_img69,
            R.drawable.load_img70, R.drawable.load_img71, R.drawable.load_img72, R.drawable.load_img73, R.drawable.load_img74,
            R.drawable.load_img75, R.drawable.load_img76, R.drawable.load_img77, R.drawable.load_img78, R.drawable.load_img79,
            R.drawable.load_img80, R.drawable.load_img81, R.drawable.load_img82, R.drawable.load_img83, R.drawable.load_img84,
            R.drawable.load_img85, R.drawable.load_img86, R.drawable.load_img87, R.drawable.load_img88, R.drawable.load_img89,
            R.drawable.load_img90, R.drawable.load_img91, R.drawable.load_img92, R.drawable.load_img93, R.drawable.load_img94,
            R.drawable.load_img95, R.drawable.load_img96, R.drawable.load_img97, R.drawable.load_img98, R.drawable.load_img99,
            R.drawable.load_img100};

    /**
     * TAGS is used for logging the incoming extras, TAG for the request and response logs.
     */
    private static final String TAGS = "DEVUSER";
    private static final String TAG = "BrainStudyLoadActivity";
    /**
     * Both lists are filled by loadData's success callback; entries are appended and never cleared
     * in this class.
     */
    private List<SimgleBean.DataBean.SingleListBean> mSingleListBeen = new ArrayList<>();
    private List<SimgleBean.DataBean.OptionListBean> mOptionListBeen = new ArrayList<>();
    /**
     * Stays 0 when the response has no score, which selects imgs[0] in refresh.
     */
    private int mMainScore;
    /**
     * Null until loadData succeeds; passed as the image for sharing.
     */
    private String mSharedImgUrl;
    /**
     * Null until the first successful loadData response; onConstellationPicker returns early while
     * it is null.
     */
    public List<String> yearList;
    private String mCheckedUId;
    private String mCustDataId;
    /**
     * Set in onCreate from the detectionType extra and read by loadYearData, so it must be
     * assigned before the first loadYearData call.
     */
    private String mTypeCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_study_load_backup);
        ButterKnife.bind(this);

        //接收参数
        Intent intent = getIntent();
        mCheckedUId = intent.getStringExtra("checkedUId");
        mCustDataId = intent.getStringExtra("custDataId");
        // Missing extras become empty strings, so the request parameters and the signed string
        // carry empty text instead of null.
        if (mCheckedUId == null) {
            mCheckedUId = "";
        }
        if (mCustDataId == null) {
            mCustDataId = "";
        }

        LogUtils.i(TAGS, "大脑综合学习能力指数 checkedUId = " + mCheckedUId);
        LogUtils.i(TAGS, "大脑综合学习能力指数 custDataId = " + mCustDataId);


        String typeName = intent.getStringExtra("typeName");
        if (typeName != null) {
            mTvHead.setText(typeName);
        }

        // Must run before loadYearData below, which reads mTypeCode.
        mTypeCode = intent.getStringExtra("detectionType");
        // Only sends the request; the report views are filled later in the callback.
        loadData();

        // Shows the current year's chart straight away; loadData's response may later switch both
        // the chart and the selector to the first year it returns.
        loadYearData(MeUtils.getYear());
        mEtSelectYear.setText(MeUtils.getYear());
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Reads the same extra that onCreate stored in mTypeCode, so both requests send the same
        // detection type.
        String detectionType = getIntent().getStringExtra("detectionType");
        String checkedUId = mCheckedUId;
        String custDataId = mCustDataId;
        // The trimmed time is both sent and signed, so the two must be the same string.
        String currentTime = (MeUtils.getDate()).trim();

        // TreeMap sorts keys, so the parameter string is always built in the order checkedUId,
        // currentTime, custDataId, detectionType, whatever order the puts use.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("detectionType", detectionType);
        treeMap.put("checkedUId", checkedUId);
        treeMap.put("custDataId", custDataId);
        treeMap.put("currentTime", currentTime);
        String map = HttpUtils.getUrlParamsByMap(treeMap);
        // The signature is MeUtils.getJiaMi applied to the sorted parameter string plus a fixed
        // suffix; the four values sent below are the same ones that were signed.
        String sign = map + "YOUR_SIGN_SALT";

        LogUtils.i(TAG, "加载单项指标数据 params= " + map);
        LogUtils.i(TAG, "加载单项指标数据 加密sign= " + MeUtils.getJiaMi(sign));
        OkHttpUtils.post()
                .url("https://www.service.example/api/datasources/singlecustdataquery.do")
                .addParams("detectionType", detectionType)
                .addParams("checkedUId", checkedUId)
                .addParams("custDataId", custDataId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On network failure only a toast appears; the report views keep their
                        // layout defaults.
                        LogUtils.i(TAG, "加载单项指标数据, 请检查网络连接后重试");
                        ToastUtil.showShort(BrainStudyLoadActivity.this, "请检查网络连接后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "加载单项指标数据 response= " + response);
                        // A response counts as success when its text contains "2000" anywhere; any
                        // other response is logged and otherwise ignored.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            SimgleBean simgleBean = gson.fromJson(response, SimgleBean.class);

                            mSharedImgUrl = simgleBean.data.imgUrl;
                            // Replaced with a fresh list on each success, so the picker always
                            // offers the latest years from the server.
                            yearList = new ArrayList<>();
                            if (simgleBean.data.yearList != null) {
                                for (int i = 0; i < simgleBean.data.yearList.size(); i++) {
                                    yearList.add(simgleBean.data.yearList.get(i));
                                }
                            }
                            if (!yearList.isEmpty()) {
                                // This overwrites the current year that onCreate writes into the
                                // selector if this response arrives later. The chart is then
                                // reloaded for that year so both match.
                                mEtSelectYear.setText(yearList.get(0));
                                loadYearData(yearList.get(0));
                            }

                            // Appended to the fields without clearing, so a second successful
                            // response would add its entries after the first ones.
                            if (simgleBean.data.singleList != null) {
                                for (int i = 0; i < simgleBean.data.singleList.size(); i++) {
                                    mSingleListBeen.add(simgleBean.data.singleList.get(i));
                                }
                            }
                            if (simgleBean.data.optionList != null) {
                                for (int i = 0; i < simgleBean.data.optionList.size(); i++) {
                                    mOptionListBeen.add(simgleBean.data.optionList.get(i));
                                }
                            }

                            // refresh reads the bean directly rather than the lists stored above.
                            refresh(simgleBean);
                        }
                    }
                });
    }

    /**
     * 刷新界面
     */
    private void refresh(SimgleBean simgleBean) {
        // All view updates sit inside this check, so a response without optionList leaves the
        // score, comparison and rank views untouched and mLlPingCe as the layout sets it.
        if (simgleBean.data.optionList != null) {
            for (int i = 0; i < simgleBean.data.optionList.size(); i++) {
                // One row per option is inflated and appended to mLlHeZi; existing rows are not
                // removed first.
                View inflate = View.inflate(this, R.layout.item_load_item, null);
                TextView mTvTitle = (TextView) inflate.findViewById(R.id.item_load_item_tv_title);
                TextView mTvDetailed = (TextView) inflate.findViewById(R.id.item_load_item_tv_detailed);
                mTvTitle.setText(simgleBean.data.optionList.get(i).title);
                mTvDetailed.setText(simgleBean.data.optionList.get(i).pre);


                // The detail text turns red only when the rank equals the number of sections, that
                // is the last section: 4 sections with rankNum "4", or 3 sections with rankNum
                // "3". With 4 sections and rankNum "3" it keeps its default colour.
                if (simgleBean.data.singleList != null && simgleBean.data.singleList.size() == 4 && "4".equals(simgleBean.data.rankNum)) {
                    mTvDetailed.setTextColor(getResources().getColor(R.color.color_red));
                }
                if (simgleBean.data.singleList != null && simgleBean.data.singleList.size() == 3 && "3".equals(simgleBean.data.rankNum)) {
                    mTvDetailed.setTextColor(getResources().getColor(R.color.color_red));
                }
                mLlHeZi.addView(inflate);
            }

            // Integer.parseInt throws NumberFormatException on a non-numeric score, which ends
            // refresh at this point.
            if (simgleBean.data.score != null) {
                mMainScore = Integer.parseInt(simgleBean.data.score);
            }
            // Example: score 120 shows load_img333 with the text "120"; score 100 shows imgs[100],
            // the last entry, and leaves the value text as the layout sets it.
            if (mMainScore > 100) {
                mLoadIvImg.setImageDrawable(getResources().getDrawable(R.drawable.load_img333));
                mLoadTvValue.setText(mMainScore + "");
            } else {
                mLoadIvImg.setImageDrawable(getResources().getDrawable(imgs[mMainScore]));
            }

            mBrainLoadTvTime.setText(simgleBean.data.checkTime);

            /**
             * 与上次比较
             */
            mBrainLoadTvBiJiaoNum.setText(simgleBean.data.diffrentScore);
            if (!"".equals(simgleBean.data.diffrentScore) && !"0".equals(simgleBean.data.diffrentScore)) {
                if ("-".equals(simgleBean.data.abs)) {
                    mBrainLoadTvBiJiaoNum.setTextColor(UiUtils.getColor(R.color.colorBiJiaoLan));
                    mBrainLoadIvBiJiao.setImageDrawable(getResources().getDrawable(R.drawable.jiantou_lanse));
                } else if ("+".equals(simgleBean.data.abs)) {
                    mBrainLoadTvBiJiaoNum.setTextColor(UiUtils.getColor(R.color.colorBiJiaoRed));
                    mBrainLoadIvBiJiao.setImageDrawable(getResources().getDrawable(R.drawable.jiantou_hongse));
                }
            }

            // Four sections: each label takes its section text, and rankNum "1" to "4" selects the
            // green, blue, yellow or red marker. The chosen line is made visible and its marker
            // image gets the drawable, but that image's visibility is left as it was; the other
            // three lines and markers are hidden.
            if (simgleBean.data.singleList != null && simgleBean.data.singleList.size() == 4) {
                mTvOne.setText(simgleBean.data.singleList.get(0).section);
                mTvTwo.setText(simgleBean.data.singleList.get(1).section);
                mTvThree.setText(simgleBean.data.singleList.get(2).section);
                mTvFour.setText(simgleBean.data.singleList.get(3).section);
                mTvOne.setTextSize(10);
                mTvTwo.setTextSize(10);
                mTvThree.setTextSize(10);
                mTvFour.setTextSize(10);

                int mScore = mMainScore;
                if ("1".equals(simgleBean.data.rankNum)) {
                    mLineGreen.setVisibility(View.VISIBLE);
                    mIvGreen.setImageDrawable(getResources().getDrawable(R.drawable.dingwei));

                    mLineBlue.setVisibility(View.GONE);
                    mIvBlue.setVisibility(View.GONE);

                    mLineYellow.setVisibility(View.GONE);
                    mIvYellow.setVisibility(View.GONE);

                    mLineRed.setVisibility(View.GONE);
                    mIvRed.setVisibility(View.GONE);
                } else if ("2".equals(simgleBean.data.rankNum)) {
                    mLineGreen.setVisibility(View.GONE);
                    mIvGreen.setVisibility(View.GONE);

                    mLineBlue.setVisibility(View.VISIBLE);
                    mIvBlue.setImageDrawable(getResources().getDrawable(R.drawable.dingwei));

                    mLineYellow.setVisibility(View.GONE);
                    mIvYellow.setVisibility(View.GONE);

                    mLineRed.setVisibility(View.GONE);
                    mIvRed.setVisibility(View.GONE);
                } else if ("3".equals(simgleBean.data.rankNum)) {
                    mLineGreen.setVisibility(View.GONE);
                    mIvGreen.setVisibility(View.GONE);

                    mLineBlue.setVisibility(View.GONE);
                    mIvBlue.setVisibility(View.GONE);

                    mLineYellow.setVisibility(View.VISIBLE);
                    mIvYellow.setImageDrawable(getResources().getDrawable(R.drawable.dingwei));

                    mLineRed.setVisibility(View.GONE);
                    mIvRed.setVisibility(View.GONE);
                } else if ("4".equals(simgleBean.data.rankNum)) {
                    mLineGreen.setVisibility(View.GONE);
                    mIvGreen.setVisibility(View.GONE);

                    mLineBlue.setVisibility(View.GONE);
                    mIvBlue.setVisibility(View.GONE);

                    mLineYellow.setVisibility(View.GONE);
                    mIvYellow.setVisibility(View.GONE);

                    mLineRed.setVisibility(View.VISIBLE);
                    mIvRed.setImageDrawable(getResources().getDrawable(R.drawable.dingwei));
                }
            } else if (simgleBean.data.singleList != null && simgleBean.data.singleList.size() == 3) {
                mTvOne.setText(simgleBean.data.singleList.get(0).section);
                mTvTwo.setText(simgleBean.data.singleList.get(1).section);
                mTvThree.setVisibility(View.GONE);
                mLlTemp.setVisibility(View.GONE);
                mTvFour.setText(simgleBean.data.singleList.get(2).section);
                mTvOne.setTextSize(10);
                mTvTwo.setTextSize(10);
                mTvThree.setTextSize(10);
                mTvFour.setTextSize(10);

                int mScore = mMainScore;
                if ("1".equals(simgleBean.data.rankNum)) {
                    mLineGreen.setVisibility(View.VISIBLE);
                    mIvGreen.setImageDrawable(getResources().getDrawable(R.drawable.dingwei));

                    mLineBlue.setVisibility(View.GONE);
                    mIvBlue.setVisibility(View.GONE);

                    mLineYellow.setVisibility(View.GONE);
                    mIvYellow.setVisibility(View.GONE);

                } else if ("2".equals(simgleBean.data.rankNum)) {
                    mLineGreen.setVisibility(View.GONE);
                    mIvGreen.setVisibility(View.GONE);

                    mLineBlue.setVisibility(View.VISIBLE);
                    mIvBlue.setImageDrawable(getResources().getDrawable(R.drawable.dingwei));

                    mLineYellow.setVisibility(View.GONE);
                    mIvYellow.setVisibility(View.GONE);

                } else if ("3".equals(simgleBean.data.rankNum)) {
                    mLineGreen.setVisibility(View.GONE);
                    mIvGreen.setVisibility(View.GONE);

                    mLineBlue.setVisibility(View.GONE);
                    mIvBlue.setVisibility(View.GONE);

                    mLineYellow.setVisibility(View.VISIBLE);
                    mIvYellow.setImageDrawable(getResources().getDrawable(R.drawable.dingwei));
                }
            }

            // Shown once the report views have been filled.
            mLlPingCe.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fetches one year's scores and redraws mBarChart. Unlike loadData it sends the year instead
     * of custDataId, so the sorted signed string is checkedUId, currentTime, detectionType, year.
     */
    private void loadYearData(String year) {
        String detectionType = mTypeCode;
        String checkedUId = mCheckedUId;
        String currentTime = (MeUtils.getDate()).trim();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("detectionType", detectionType);
        treeMap.put("checkedUId", checkedUId);
        treeMap.put("year", year);
        treeMap.put("currentTime", currentTime);
        String map = HttpUtils.getUrlParamsByMap(treeMap);
        String sign = map + "YOUR_SIGN_SALT";

        LogUtils.i(TAG, map);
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
                        // On failure the error is only logged, and the chart keeps whatever it
                        // last showed.
                        LogUtils.i(TAG, "年份坐标轴数据, 网络连接失败");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "XXX年指标 = " + response);
                        // Same success test as loadData; other responses leave the chart
                        // unchanged.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();

                            List<String> mXLiabels = new ArrayList<>();
                            List<String> mYLiabels = new ArrayList<>();
                            // timeList gives the x-axis labels and scoreList the bar heights. Each
                            // bar's x value is its index, so bar i pairs with label i. Example:
                            // scoreList ["80", "95"] gives entries (0, 80) and (1, 95). Each score
                            // must parse as an integer.
                            XXXYearBean xxxYearBean = gson.fromJson(response, XXXYearBean.class);
                            for (int i = 0; i < xxxYearBean.data.timeList.size(); i++) {
                                mXLiabels.add(xxxYearBean.data.timeList.get(i));
                            }
                            ArrayList<BarEntry> yValues = new ArrayList<>();
                            for (int i = 0; i < xxxYearBean.data.scoreList.size(); i++) {
                                mYLiabels.add(xxxYearBean.data.scoreList.get(i));
                                yValues.add(new BarEntry(i, Integer.parseInt(xxxYearBean.data.scoreList.get(i))));
                            }
                            // MeUtils.initBarChart receives the labels and entries and draws the
                            // chart.
                            MeUtils.initBarChart(mBarChart, mXLiabels, yValues);
                        }
                    }
                });
    }

    /**
     * Back closes the screen, share hands the typeName extra and mSharedImgUrl to
     * MeUtils.showBookShare, and tapping the year opens the picker.
     */
    @OnClick({R.id.brain_study_iv_back, R.id.me_info_iv_share, R.id.et_select_year})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.brain_study_iv_back:
                finish();
                break;
            case R.id.me_info_iv_share://分享
                // Before loadData succeeds, mSharedImgUrl is still null when this runs.
                MeUtils.showBookShare(this, "脑力指标—" + getIntent().getStringExtra("typeName"),
                        getIntent().getStringExtra("typeName"), mSharedImgUrl);
                break;
            case R.id.et_select_year://选择年份
                onConstellationPicker(view);
                break;
        }
    }

    /**
     * Builds and shows a single-choice picker over yearList, preselects the year now shown, and
     * reloads the chart for the picked year.
     */
    public void onConstellationPicker(View view) {

        // The year list is always passed to the picker. The display language name only decides
        // whether the title is in Chinese.
        boolean chinese = Locale.getDefault().getDisplayLanguage().contains("中文");
        // Nothing opens until loadData has returned a successful response.
        if (yearList == null) {
            return;
        }
        // SinglePicker is constructed from an array, so the list is copied in order.
        String[] arr = new String[yearList.size()];
        for (int i = 0; i < yearList.size(); i++) {
            arr[i] = yearList.get(i);
        }
        SinglePicker<String> picker = new SinglePicker<>(this, arr);
        // Colours are ARGB ints; sizes and heights are passed as plain numbers to the picker.
        picker.setTopBackgroundColor(0xFFEEEEEE);
        picker.setTopHeight(50);
        picker.setTopLineColor(0xFF33B5E5);
        picker.setTopLineHeight(1);
        picker.setTitleText(chinese ? "请选择" : "Please pick");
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
        // indexOf returns -1 when the shown year is not in the server list, for example the
        // current year written in onCreate, and Math.max turns that into 0, the first year.
        picker.setSelectedIndex(Math.max(0, yearList.indexOf(mEtSelectYear.getText().toString())));
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // The chart request starts first and the selector text changes at once; the chart
                // itself updates later, when the response arrives.
                loadYearData(item);
                mEtSelectYear.setText(item);
            }
        });
        picker.show();
    }

}
