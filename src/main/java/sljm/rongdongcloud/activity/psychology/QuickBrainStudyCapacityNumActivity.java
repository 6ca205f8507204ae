/*
 * Shows a score report in two parts, each loaded by a signed POST request. A detail request fills
 * an overall score dial, three sub-score bars with their titles and texts, a colored band marker
 * and a list of years. A second request, sent once for each chosen year, draws a bar chart of that
 * year's scores. Both replies are parsed only when their text contains "2000". The year label is
 * shared state: a yearly reply is drawn only if its year still equals the label, so the most
 * recent selection wins. The year picker, the indicator rows and sharing all depend on fields that
 * the detail reply fills in.
 */
package sljm.rongdongcloud.activity.psychology;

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
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;
import sljm.rongdongcloud.widgets.CircleProgress;
import sljm.rongdongcloud.widgets.LineConfig;
import sljm.rongdongcloud.widgets.OnItemPickListener;
import sljm.rongdongcloud.widgets.SinglePicker;

public class QuickBrainStudyCapacityNumActivity extends BaseActivity {

    private static final String TAG = "BrainStudyCapacityNumActivity";

    @BindView(R.id.brain_study_iv_back)
    ImageView mIvBack;
    @BindView(R.id.me_info_iv_share)
    ImageView mIvShare;
    @BindView(R.id.tv_head)
    TextView mTvHeda;
    @BindView(R.id.et_select_year)
    TextView mEtSelectYear;
    @BindView(R.id.ib_select_year)
    ImageButton mIbSelectYear;
    @BindView(R.id.bar_chart)
    BarChart mBarChart;
    @BindView(R.id.circle_progress)
    CircleProgress mCircleProgress;
    @BindView(R.id.progress_bar_sheng_li)
    ProgressBar mProgressBarShengLi;
    @BindView(R.id.progress_bar_xin_li)
    ProgressBar mProgressBarXinLi;
    @BindView(R.id.progress_bar_xue_xi_li)
    ProgressBar mProgressBarXueXiLi;
    @BindView(R.id.tv_mini_1)
    TextView mTvMini1;
    @BindView(R.id.tv_mini_2)
    TextView mTvMini2;
    @BindView(R.id.tv_mini_3)
    TextView mTvMini3;
    @BindView(R.id.ll_brain_health_indicator)
    LinearLayout mLlBrainHealthIndicator;
    @BindView(R.id.tv_item_body_0)
    TextView mTvItemBody0;
    @BindView(R.id.tv_item_body_1)
    TextView mTvItemBody1;
    @BindView(R.id.tv_item_body_2)
    TextView mTvItemBody2;
    @BindView(R.id.tv_red)
    ImageView mTvRed;
    @BindView(R.id.tv_blue)
    ImageView mTvBlue;
    @BindView(R.id.tv_green)
    ImageView mTvGreen;
    @BindView(R.id.tv_title_item_0)
    TextView mTvTitleItem0;
    @BindView(R.id.tv_title_item_1)
    TextView mTvTitleItem1;
    @BindView(R.id.tv_title_item_2)
    TextView mTvTitleItem2;
    @BindView(R.id.tv_title_item_3)
    TextView mTvTitleItem3;
    @BindView(R.id.line_red)
    View mLineRed;
    @BindView(R.id.line_blue)
    View mLineBlue;
    @BindView(R.id.line_green)
    View mLineGreen;

    /**
     * Read from the "position" extra, defaulting to 0 when the extra is absent.
     */
    private int mPosition;
    /**
     * Stays null until a successful detail reply arrives; onConstellationPicker treats null as
     * "years not loaded yet".
     */
    public List<String> yearList;
    /**
     * Overall score parsed from the detail reply, with an empty value counted as 0. It stays 0
     * until then and decides both the band marker and the share title.
     */
    private int mMCircleProgressValue;
    /**
     * Image URL from the detail reply that is passed to the share dialog. It is null if sharing
     * happens before that reply.
     */
    private String mSharedImgUrl;
    /**
     * Null until a detail reply parses. After that it is a copy of the server's entry list, which
     * is empty when the server sends no list, so the click guards check both null and size.
     */
    public List<BrainStudyNumBean.DataBean.CustDataListBean> mCustDataListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_study_capacity_num);
        // Binding has to come before the head text and the year label are set below.
        ButterKnife.bind(this);
        ShareSDK.initSDK(this);
        // The "head" extra is optional; when it is absent, the layout's own header text stays.
        String head = getIntent().getStringExtra("head");
        if (head != null) {
            mTvHeda.setText(head);
        }
        // Both requests are asynchronous, so the detail reply may come before or after the 2017
        // chart reply.
        loadData();

        // The chart starts on a fixed year. When the detail response arrives, the label is
        // replaced by the first server year and the chart is reloaded for that year.
        loadYearData("2017");
        mEtSelectYear.setText("2017");
    }

    /**
     * Sends the yearly score request for year and, on a matching reply, rebuilds mBarChart with
     * one bar per server time label. The checkedUId comes from stored preferences, unlike
     * loadData, which reads it from the intent.
     */
    private void loadYearData(final String year) {
        String detectionType = "psychology";
        String checkedUId = SPUtils.getString(this, "KEY_CHECKED_UID", "");
        String currentTime = MeUtils.getDate().trim();
        // A TreeMap iterates its keys in sorted order, so the parameter string that gets signed
        // always has the same order whatever order the puts use.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("detectionType", detectionType);
        treeMap.put("checkedUId", checkedUId);
        treeMap.put("year", year);
        treeMap.put("currentTime", currentTime);
        // The signature covers exactly the four values in the map. The params added to the request
        // below must carry the same values, or the signed string will no longer match what is
        // sent.
        String signTemp = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_KEY";
        String sign = MeUtils.getJiaMi(signTemp);

        OkHttpUtils
                .post()
                .url("https://api.brainhealth.example/api/datasources/findcustdatabyyear.do")
                .addParams("detectionType", detectionType)
                .addParams("checkedUId", checkedUId)
                .addParams("year", year)
                .addParams("currentTime", currentTime)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request is only logged; no toast is shown and the chart keeps
                        // whatever it showed before.
                        LogUtils.i("BrainStudyCapacityNumActivity", "网络连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i("BrainStudyCapacityNumActivity", "XXX年指标 = " + response);
                        // Only a response whose text contains "2000" is parsed, and only while its
                        // year is still the one in the label. Any other response is logged and
                        // leaves the chart as it was.
                        if (response.contains("2000") && year.equals(mEtSelectYear.getText().toString())) {
                            Gson mGson = new Gson();
                            List<String> timeList = new ArrayList<String>();
                            List<String> scoreList = new ArrayList<String>();
                            XXXYearBean xxxYearBean = mGson.fromJson(response, XXXYearBean.class);
                            // The time labels become the chart's x-axis labels, matched to the
                            // bars by index.
                            for (int i = 0; i < xxxYearBean.data.timeList.size(); i++) {
                                timeList.add(xxxYearBean.data.timeList.get(i));
                            }
                            // Each bar's x is its list index and its y is the parsed score. For
                            // example, scores ["60","75"] give entries (0,60) and (1,75). Every
                            // score must be an integer string for Integer.parseInt.
                            ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
                            for (int i = 0; i < xxxYearBean.data.scoreList.size(); i++) {
                                scoreList.add(xxxYearBean.data.scoreList.get(i));
                                yValues.add(new BarEntry(i, Integer.parseInt(xxxYearBean.data.scoreList.get(i))));
                            }
                            // 柱状图
                            MeUtils.initBarChart(mBarChart, timeList, yValues);
                        }
                    }
                });
    }

    /**
     * Sends the detail request built from the intent's checkedUId and custDataId. On a reply
     * containing "2000", it stores the share image, the year list and the entry list, moves the
     * chart to the first server year, and fills the score views.
     */
    private void loadData() {
        Intent intent = getIntent();
        String checkedUId = intent.getStringExtra("checkedUId");
        String custDataId = intent.getStringExtra("custDataId");
        // mPosition is read here, and this is the only place the shown code uses it.
        mPosition = intent.getIntExtra("position", 0);
        LogUtils.i("TAG, checkedUId=", checkedUId);
        LogUtils.i("TAG, custDataId=", custDataId);
        TreeMap<String, Object> treeMap = new TreeMap<>();
        String currentTime = MeUtils.getDate().trim();
        treeMap.put("custDataId", custDataId);
        treeMap.put("checkedUId", checkedUId);
        treeMap.put("currentTime", currentTime);
        // Signed the same way as in loadYearData, but over three parameters and with no
        // detectionType or year.
        String signTemp = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_KEY";
        String sign = MeUtils.getJiaMi(signTemp);

        OkHttpUtils
                .post()
                .url("https://api.brainhealth.example/api/datasources/braintudyquery.do")
                .addParams("checkedUId", checkedUId)
                .addParams("custDataId", custDataId)
                .addParams("currentTime", currentTime)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i("BrainStudyCapacityNumActivity", "网络连接失败, 请检查网络连接");
                        // Unlike the yearly request, a failure here is also shown to the user as a
                        // toast.
                        ToastUtil.showShort(UiUtils.getContext(), "网络连接失败, 请检查网络连接");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i("BrainStudyCapacityNumActivity", response);
                        if (response.contains("2000")) {
                            Gson mGson = new Gson();
                            BrainStudyNumBean mBrainStudyNumBean =
                                    mGson.fromJson(response, BrainStudyNumBean.class);
                            BrainStudyNumBean bean = mBrainStudyNumBean;
                            // Saved for the share button, which reads it later.
                            mSharedImgUrl = bean.data.imgUrl;
                            yearList = new ArrayList<String>();
                            for (int i=0; i<bean.data.yearList.size(); i++) {
                                yearList.add(bean.data.yearList.get(i));
                            }
                            // The label is set before loadYearData is called because the yearly
                            // callback compares its year with the label. If the first year is
                            // "2018", any 2017 reply that arrives after this point is dropped. The
                            // server's year list must have at least one entry for get(0).
                            mEtSelectYear.setText(yearList.get(0));
                            loadYearData(yearList.get(0));

                            // The loop condition guards against a null server list, leaving an
                            // empty list in that case.
                            mCustDataListBean = new ArrayList<>();
                            for (int i = 0; bean.data.custDataList != null && i < bean.data.custDataList.size(); i++) {
                                mCustDataListBean.add(bean.data.custDataList.get(i));
                            }
                            // initUiData reads entries 0 to 2 directly, so it is skipped entirely
                            // when the server sends no list.
                            if (bean.data.custDataList != null) {
                                initUiData(mBrainStudyNumBean);
                            }

                        }
                    }
                });
    }

    /**
     * Fills the dial, the three bars, the three score texts, the band marker and the titles and
     * texts of entries 0 to 2. The list must hold at least three entries, and each non-empty score
     * must be an integer string.
     */
    private void initUiData(BrainStudyNumBean mBrainStudyNumBean) {
        // score: 总的 脑力分数
        // 圆形进度条  mCircleProgress
        mMCircleProgressValue = Integer.parseInt(TextUtils.isEmpty(mBrainStudyNumBean.data.brainStudyScore) ? "0" :
                mBrainStudyNumBean.data.brainStudyScore);
        // An empty overall score shows as 0 and, a few lines below, matches no band, so the marker
        // views keep their layout state.
        mCircleProgress.setValue(mMCircleProgressValue);
        LogUtils.i("BrainStudyCapacityNumActivity", "" + mMCircleProgressValue);

        // score: 三项指标对应的 脑力分数
        if (mBrainStudyNumBean.data.custDataList != null) {
            // 进度条
            int mProgressBarShengLiValue = Integer.parseInt(TextUtils.isEmpty(mBrainStudyNumBean.data
                    .custDataList.get(0).score) ? "0" :
                    mBrainStudyNumBean.data.custDataList.get(0).score);
            mProgressBarShengLi.setProgress(mProgressBarShengLiValue);
            int mProgressBarXinLiValue = Integer.parseInt(TextUtils.isEmpty(mBrainStudyNumBean.data
                    .custDataList.get(1).score) ? "0" :
                    mBrainStudyNumBean.data.custDataList.get(1).score);
            mProgressBarXinLi.setProgress(mProgressBarXinLiValue);
            int mProgressBarXueXiLiValue = Integer.parseInt(TextUtils.isEmpty(mBrainStudyNumBean.data
                    .custDataList.get(2).score) ? "0" :
                    mBrainStudyNumBean.data.custDataList.get(2).score);
            mProgressBarXueXiLi.setProgress(mProgressBarXueXiLiValue);
        }

        // score: 三项指标对应的 脑力分数
        if (mCustDataListBean != null) {
            // This sets the same three bars again, so these are the values that end up shown. Here
            // an empty score is parsed as 0 as well.
            mProgressBarShengLi.setProgress(Integer.parseInt(TextUtils.isEmpty(mCustDataListBean.get(0).score) ? "0" :
                    mCustDataListBean.get(0).score));
            // The text view shows the raw score string, so an empty score shows as blank even
            // though its bar is set to 0.
            mTvMini1.setText(mCustDataListBean.get(0).score);
            mProgressBarXinLi.setProgress(Integer.parseInt(TextUtils.isEmpty(mCustDataListBean.get(1).score) ? "0" :
                    mCustDataListBean.get(1).score));
            mTvMini2.setText(mCustDataListBean.get(1).score);
            mProgressBarXueXiLi.setProgress(Integer.parseInt(TextUtils.isEmpty(mCustDataListBean.get(2).score) ? "0" :
                    mCustDataListBean.get(2).score));
            mTvMini3.setText(mCustDataListBean.get(2).score);
        }


        // 定位图标与重点区域
        if (mMCircleProgressValue > 0 && mMCircleProgressValue <= 34) {
            // First band, scores 1 to 34: the red icon gets the pin image and only the red line
            // stays visible. Scores of 0, below 0 or above 100 fall into no branch. This branch
            // never makes the red icon visible, so it relies on the layout's default visibility.
            mTvRed.setImageDrawable(getResources().getDrawable(R.drawable.dingwei));
            mTvBlue.setVisibility(View.GONE);
            mTvGreen.setVisibility(View.GONE);
            mLineRed.setVisibility(View.VISIBLE);
            mLineBlue.setVisibility(View.GONE);
            mLineGreen.setVisibility(View.GONE);
            LogUtils.i("BrainStudyCapacityNumActivity", "1 = " + mMCircleProgressValue);

        } else if (mMCircleProgressValue > 34 && mMCircleProgressValue <= 66) {
            // Second band, scores 35 to 66. For example, a score of 50 pins the blue icon and
            // leaves only the blue line visible.
            mTvRed.setVisibility(View.GONE);
            mTvBlue.setImageDrawable(getResources().getDrawable(R.drawable.dingwei));
            mTvGreen.setVisibility(View.GONE);
            mLineRed.setVisibility(View.GONE);
            mLineBlue.setVisibility(View.VISIBLE);
            mLineGreen.setVisibility(View.GONE);
            LogUtils.i("BrainStudyCapacityNumActivity", "2 = " + mMCircleProgressValue);
        } else if (mMCircleProgressValue > 66 && mMCircleProgressValue <= 100) {
            // Third band, scores 67 to 100: the green icon gets the pin and only the green line
            // stays visible.
            mTvRed.setVisibility(View.GONE);
            mTvBlue.setVisibility(View.GONE);
            mTvGreen.setImageDrawable(getResources().getDrawable(R.drawable.dingwei));
            mLineRed.setVisibility(View.GONE);
            mLineBlue.setVisibility(View.GONE);
            mLineGreen.setVisibility(View.VISIBLE);
            LogUtils.i("BrainStudyCapacityNumActivity", "3 = " + mMCircleProgressValue);
        }
        // Titles and definitions come from the bean's own list, not from mCustDataListBean, and
        // need three entries like the bars above.
        mTvTitleItem0.setText(mBrainStudyNumBean.data.custDataList.get(0).typeName);
        mTvTitleItem1.setText(mBrainStudyNumBean.data.custDataList.get(1).typeName);
        mTvTitleItem2.setText(mBrainStudyNumBean.data.custDataList.get(2).typeName);
        mTvItemBody0.setText(mBrainStudyNumBean.data.custDataList.get(0).paramdefinition);
        mTvItemBody1.setText(mBrainStudyNumBean.data.custDataList.get(1).paramdefinition);
        mTvItemBody2.setText(mBrainStudyNumBean.data.custDataList.get(2).paramdefinition);
    }

    /**
     * Each row and its child view share one id pair, so tapping either one runs the same case.
     */
    @OnClick({R.id.brain_study_iv_back, R.id.me_info_iv_share, R.id.ib_select_year,
        R.id.ll_brain_health_indicator, R.id.ll_brain_health_indicator_child,
        R.id.ll_xin_li_jian_kang, R.id.ll_xin_li_jian_kang_child, R.id.ll_xue_xi_li,
        R.id.ll_xue_xi_li_chlid
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.brain_study_iv_back:
                finish();
                break;
            case R.id.me_info_iv_share:
                // Within the middle band, the blue icon is made visible before the share dialog
                // opens.
                if (mMCircleProgressValue > 34 && mMCircleProgressValue <= 66) {
                    mTvBlue.setVisibility(View.VISIBLE);
                }
                // The share title is the "typeName" extra, a space, the score and "分". For
                // example, "A" with 72 gives "A 72分". Java string concatenation writes a missing
                // extra as "null".
                MeUtils.showBookShare(QuickBrainStudyCapacityNumActivity.this,
                        getIntent().getStringExtra("typeName") + " " + mMCircleProgressValue + "分",
                        getIntent().getStringExtra("typeName"),
                        mSharedImgUrl);
                break;
            case R.id.ib_select_year:
                onConstellationPicker(view);
                break;
            case R.id.ll_brain_health_indicator:
            case R.id.ll_brain_health_indicator_child:
                // The first row opens the indicator screen for entry 0 and does nothing until the
                // entry list has at least one element.
                if (mCustDataListBean == null || mCustDataListBean.isEmpty()) {
                    break;
                }
                Intent intent = new Intent(this, QuickBrainHealthIndicatorActivity.class);
                intent.putExtra("typeCode", mCustDataListBean.get(0).typeCode);
                intent.putExtra("typeName", mCustDataListBean.get(0).typeName);
                startActivity(intent);
                break;
            case R.id.ll_xin_li_jian_kang:
            case R.id.ll_xin_li_jian_kang_child:
                // Requires at least two entries because it reads index 1.
                if (mCustDataListBean == null || mCustDataListBean.size() < 2) {
                    break;
                }
                LogUtils.i("BrainStudyCapacityNumActivity", "" + mCustDataListBean.size());
                Intent intent1 = new Intent(this, QuickBrainHealthIndicatorActivity.class);
                // This row opens entry 1 of the list.
                intent1.putExtra("typeCode", mCustDataListBean.get(1).typeCode);
                intent1.putExtra("typeName", mCustDataListBean.get(1).typeName);
                startActivity(intent1);
                break;
            case R.id.ll_xue_xi_li:
            case R.id.ll_xue_xi_li_chlid:
                // This row checks only for null because it reads no entry. It always sends the
                // fixed "psychology" code and its title.
                if (mCustDataListBean == null) {
                    break;
                }
                LogUtils.i("BrainStudyCapacityNumActivity", "" + mCustDataListBean.size());
                Intent intent2 = new Intent(this, QuickBrainHealthIndicatorActivity.class);
                intent2.putExtra("typeCode", "psychology");
                intent2.putExtra("typeName", "心理健康指标");
                startActivity(intent2);
                break;
        }
    }


    /**
     * Opens a single-choice list of the server years. Picking a year reloads the chart for it and
     * updates the label. Before the detail reply arrives, it does nothing.
     */
    public void onConstellationPicker(View view) {
        // 年份列表尚未加载
        if (yearList == null) {
            return;
        }
        // The display language decides whether the picker gets a Chinese or English title.
        final boolean isChinese = Locale.getDefault().getDisplayLanguage().contains("中文");
        // Copies the years into an array for SinglePicker, keeping the server's order.
        String [] arr = new String[yearList.size()];
        for (int i=0; i<yearList.size(); i++) {
            arr[i] = yearList.get(i);
        }

        final String[] data = arr;
        SinglePicker<String> picker = new SinglePicker<>(this, data);

        // The colors are ARGB ints, so 0xFF means fully opaque.
        picker.setTopBackgroundColor(0xFFEEEEEE);
        //这里默认50
        picker.setTopHeight(50);
        picker.setTopLineColor(0xFF33B5E5);
        picker.setTopLineHeight(1);
        picker.setTitleText(isChinese ? "请选择" : "Please pick");
        picker.setTitleTextColor(0xFF999999);
        picker.setTitleTextSize(12);
        picker.setCancelTextColor(0XFF33B5E5);
        picker.setCancelTextSize(13);
        picker.setSubmitTextColor(0XFF33B5E5);
        picker.setSubmitTextSize(13);
        picker.setSelectedTextColor(0xFFEE0000);
        picker.setUnSelectedTextColor(0xFF999999);
        LineConfig config = new LineConfig();
        config.setColor(0xFFEE0000);//线颜色
        config.setAlpha(140);//线透明度
        //线比率
        config.setRatio((float) (1.0 / 8.0));
        picker.setLineConfig(config);
        picker.setItemWidth(200);
        picker.setBackgroundColor(0xFFE1E1E1);
        // Preselects the year in the label. indexOf returns -1 when the label's year is not in the
        // list, and max turns that into 0. For example, label "2017" with years ["2019","2018"]
        // preselects "2019".
        picker.setSelectedIndex(Math.max(0, yearList.indexOf(mEtSelectYear.getText().toString())));
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // The request is sent first and the label updated right after. Its reply is drawn
                // only if the label still holds this item when the reply is handled, so picking
                // another year before then drops this reply.
                loadYearData(item);
                mEtSelectYear.setText(item);
            }
        });
        picker.show();
    }
}
