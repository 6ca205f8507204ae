/*
 * Shows one user's psychology-indicator results: an overall score on a circular gauge with a red,
 * blue or green hint icon, three sub-scores as progress bars with their titles and definitions,
 * and a bar chart of scores for one year. onCreate starts two independent signed POST requests.
 * loadData fetches the detail record named by the launching intent's extras and passes the parsed
 * bean to initUiData, which fills the gauge and bars. loadYearData fetches the year series for the
 * chart. loadData also fills yearList, which the year picker needs before it will open; picking a
 * year calls loadYearData again and updates the year label, while clicks on the indicator rows
 * open BrainStudyLoadActivity.
 */
package sljm.rongdongcloud.activity.doctor;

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
import cn.sharesdk.onekeyshare.OnekeyShare;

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

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.edu.BrainStudyLoadActivity;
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

public class DoctorStudyCapacityNumActivity extends BaseActivity{

    private static final String TAG = "DoctorStudyCapacityNumActivity";

    @BindView(R.id.brain_study_iv_back)
    ImageView mIvBack;

    @BindView(R.id.me_info_iv_share)
    ImageView mIvShare;

    @BindView(R.id.tv_head)
    TextView mTvHead;

    @BindView(R.id.circle_progress)
    CircleProgress mCircleProgress;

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

    @BindView(R.id.ll_brain_health_indicator)
    LinearLayout mLlBrainHealthIndicator;

    @BindView(R.id.tv_item_body_0)
    TextView mTvItemBody0;

    @BindView(R.id.tv_item_body_1)
    TextView mTvItemBody1;

    @BindView(R.id.tv_item_body_2)
    TextView mTvItemBody2;

    @BindView(R.id.progress_bar_sheng_li)
    ProgressBar mProgressBarShengLi;

    @BindView(R.id.progress_bar_xin_li)
    ProgressBar mProgressBarXinLi;

    @BindView(R.id.progress_bar_xue_xi_li)
    ProgressBar mProgressBarXueXiLi;

    /**
     * Element-by-element copy of the response's custDataList made by loadData; null until the
     * first successful detail response, then read by initUiData and logged by the row click
     * handlers.
     */
    public List<BrainStudyNumBean.DataBean.CustDataListBean> mCustDataListBean;

    @BindView(R.id.ib_select_year)
    ImageButton mIbSelectYear;

    @BindView(R.id.et_select_year)
    TextView mEtSelectYear;

    @BindView(R.id.bar_chart)
    BarChart mBarChart;

    @BindView(R.id.tv_mini_1)
    TextView mTvMini1;

    @BindView(R.id.tv_mini_2)
    TextView mTvMini2;

    @BindView(R.id.tv_mini_3)
    TextView mTvMini3;

    /**
     * Taken from the intent's "position" extra, 0 when the extra is absent.
     */
    private int mPosition;

    /**
     * Years returned by the detail request, in the order the server lists them; stays null until
     * that request succeeds, and the year picker refuses to open while it is null.
     */
    public List<String> yearList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_brain_study_capacity_num);
        ButterKnife.bind(this);
        // ShareSDK is initialised here, before any share action on this screen can run.
        ShareSDK.initSDK(this);
        mTvHead.setText("精准医疗");
        // The two requests complete in no fixed order. When loadData's response arrives it
        // replaces the year label set below with the first year from the server, while the chart
        // keeps showing the current year until another year is picked.
        loadData();
        loadYearData(MeUtils.getYear());
        mEtSelectYear.setText(MeUtils.getYear());
    }


    /**
     * 按年份加载指标数据并绘制柱状图
     *
     */
    private void loadYearData(String year) {
        final String detectionType = "psychology";
        String checkedUId = SPUtils.getString(DoctorStudyCapacityNumActivity.this, "KEY_CHECKED_UID", "");
        String currentTime = MeUtils.getDate().trim();


        // A TreeMap keeps its keys sorted, so the map handed to HttpUtils iterates as checkedUId,
        // currentTime, detectionType, year whatever order the puts use.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("detectionType", detectionType);
        treeMap.put("checkedUId", checkedUId);
        treeMap.put("year", year);
        treeMap.put("currentTime", currentTime);


        String keyParamsByMap = HttpUtils.getUrlParamsByMap(treeMap);
        // The signed string is the parameter string plus a fixed suffix; MeUtils.getJiaMi turns it
        // into the value posted as "sign". A change to any parameter value or key must be made in
        // both the map and the addParams chain, or the two will disagree.
        String sign = keyParamsByMap + "YOUR_SIGN_SALT";

        LogUtils.i(TAG, keyParamsByMap);

        // Every value that went into the signed string is also posted as its own form parameter,
        // next to the signature.
        OkHttpUtils.post()
                .url("https://www.app-host.example/api/datasources/findcustdatabyyear.do")
                .addParams("detectionType", detectionType)
                .addParams("checkedUId",checkedUId)
                .addParams("year", year)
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
                        LogUtils.i(TAG, "XXX年指标 = "+ response);
                        // The success test is a substring match on the raw body rather than a
                        // parsed status field; bodies without "2000" are ignored and the chart is
                        // left unchanged.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            List<String> timeList = new ArrayList<>();
                            List<String> scoreList = new ArrayList<>();
                            XXXYearBean xxxYearBean = gson.fromJson(response, XXXYearBean.class);
                            for(int i = 0; i<xxxYearBean.data.timeList.size(); i++){
                                timeList.add(xxxYearBean.data.timeList.get(i));
                            }

                            // Each score becomes a bar whose x value is its list index, so the
                            // i-th score lines up with the i-th label in timeList; for scores
                            // ["60","75"] the entries are (0,60) and (1,75). A score that is not
                            // an integer string makes Integer.parseInt throw.
                            ArrayList<BarEntry> yValues = new ArrayList<>();
                            for(int i = 0; i<xxxYearBean.data.scoreList.size(); i++){
                                scoreList.add(xxxYearBean.data.scoreList.get(i));
                                yValues.add(new BarEntry(i,  Integer.parseInt(xxxYearBean.data.scoreList.get(i))));
                            }
                            // MeUtils.initBarChart receives the labels and entries together; both
                            // lists come from the same response, and each bar's label is looked up
                            // by its index.
                            MeUtils.initBarChart(mBarChart, timeList, yValues);

                        }
                    }
                });
    }


    private void loadData() {
        Intent intent = getIntent();
        // The caller supplies the record to show through these extras; a missing string extra is
        // null and is still put into the map and posted.
        String checkedUId = intent.getStringExtra("checkedUId");
        String custDataId = intent.getStringExtra("custDataId");
        mPosition = intent.getIntExtra("position", 0);
        LogUtils.i("TAG, checkedUId=", checkedUId);
        LogUtils.i("TAG, custDataId=", custDataId);
        String currentTime = MeUtils.getDate().trim();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("custDataId", custDataId);
        treeMap.put("checkedUId", checkedUId);
        treeMap.put("currentTime", currentTime);

        String keyParamsByMap = HttpUtils.getUrlParamsByMap(treeMap);
        String sign = keyParamsByMap + "YOUR_SIGN_SALT";

        LogUtils.i(TAG, keyParamsByMap);

        OkHttpUtils.post()
                .url("https://www.app-host.example/api/datasources/braintudyquery.do")
                .addParams("checkedUId",checkedUId)
                .addParams("custDataId", custDataId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "网络连接失败, 请检查网络连接");
                        ToastUtil.showShort(UiUtils.getContext(), "网络连接失败, 请检查网络连接");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "加载数据 = "+ response);
                        // Same substring success check as the year request; on failure nothing on
                        // screen changes.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            BrainStudyNumBean brainStudyNumBean = gson.fromJson(response, BrainStudyNumBean.class);
                            yearList = new ArrayList<>();
                            for(int i = 0; i<brainStudyNumBean.data.yearList.size(); i++){
                                yearList.add(brainStudyNumBean.data.yearList.get(i));
                            }
                            // The first server year becomes the label, which the picker later uses
                            // to pick its starting row; an empty yearList makes get(0) throw.
                            mEtSelectYear.setText(yearList.get(0));
                            mCustDataListBean = new ArrayList<>();
                            if (brainStudyNumBean.data.custDataList != null) {
                                for(int i = 0; i<brainStudyNumBean.data.custDataList.size(); i++){
                                    mCustDataListBean.add(brainStudyNumBean.data.custDataList.get(i));
                                }
                            }

                            // initUiData reads custDataList entries by index, so it runs only when
                            // the list is present.
                            if (brainStudyNumBean.data.custDataList != null) {
                                initUiData(brainStudyNumBean);
                            }

                        }

                    }
                });
    }

    private void initUiData(BrainStudyNumBean brainStudyNumBean) {

        //圆盘数值
        float mCircleProgressValue = Float.parseFloat(TextUtils.isEmpty(brainStudyNumBean.data.brainStudyScore)?"0":brainStudyNumBean.data.brainStudyScore);
        // An empty or null score shows as 0 on the gauge; otherwise the string is parsed as a
        // float, e.g. "72.5" gives 72.5f, and a non-numeric string makes parseFloat throw.
        mCircleProgress.setValue(mCircleProgressValue);
        LogUtils.i(TAG, "" + mCircleProgressValue);

        //第一个条 第二个条 第三个条
        if (brainStudyNumBean.data.custDataList != null) {
            // The three bars read custDataList entries 0, 1 and 2 in that order, so the list must
            // hold at least three entries; an empty score counts as 0.
            int mProgressBarShengLiValue = Integer.parseInt(TextUtils.isEmpty(brainStudyNumBean.data.custDataList.get(0).score) ? "0" : brainStudyNumBean.data.custDataList.get(0).score);
            mProgressBarShengLi.setProgress(mProgressBarShengLiValue);

            int mProgressBarXinLiValue = Integer.parseInt(TextUtils.isEmpty(brainStudyNumBean.data.custDataList.get(1).score)?"0":brainStudyNumBean.data.custDataList.get(1).score);
            mProgressBarXinLi.setProgress(mProgressBarXinLiValue);

            int mProgressBarXueXiLiValue = Integer.parseInt(TextUtils.isEmpty(brainStudyNumBean.data.custDataList.get(2).score)?"0":brainStudyNumBean.data.custDataList.get(2).score);
            mProgressBarXueXiLi.setProgress(mProgressBarXueXiLiValue);

        }

        // mCustDataListBean is the copy made in loadData, so these calls set the same three bars
        // again and their values are the ones left on screen. Here an empty score is shown as 0; a
        // non-integer score makes parseInt throw.
        if(mCustDataListBean != null){

            mProgressBarShengLi.setProgress(Integer.parseInt(TextUtils.isEmpty(mCustDataListBean.get(0).score) ? "0" : mCustDataListBean.get(0).score));
            mTvMini1.setText(mCustDataListBean.get(0).score);

            mProgressBarXinLi.setProgress(Integer.parseInt(TextUtils.isEmpty(mCustDataListBean.get(1).score) ? "0" : mCustDataListBean.get(1).score));
            mTvMini2.setText(mCustDataListBean.get(1).score);

            mProgressBarXueXiLi.setProgress(Integer.parseInt(TextUtils.isEmpty(mCustDataListBean.get(2).score) ? "0" : mCustDataListBean.get(2).score));
            mTvMini3.setText(mCustDataListBean.get(2).score);

        }

        // 根据圆盘评分, 显示不同的提示
        if (mCircleProgressValue > 0 && mCircleProgressValue <= 34) {
            //red
            mTvRed.setVisibility(View.VISIBLE);
            // Bands are (0,34] red, (34,66] blue and (66,100] green, each showing one icon and
            // hiding the other two; a score of 50 shows only blue. A score of 0, below 0 or above
            // 100 matches no band and leaves the icons as the layout or an earlier call set them.
            mTvBlue.setVisibility(View.GONE);
            mTvGreen.setVisibility(View.GONE);

        } else if (mCircleProgressValue > 34 && mCircleProgressValue <= 66) {
            //blue
            mTvRed.setVisibility(View.GONE);
            mTvBlue.setVisibility(View.VISIBLE);
            mTvGreen.setVisibility(View.GONE);

        } else if (mCircleProgressValue > 66 && mCircleProgressValue <= 100) {
            //green
            mTvRed.setVisibility(View.GONE);
            mTvBlue.setVisibility(View.GONE);
            mTvGreen.setVisibility(View.VISIBLE);

        }


        //填充各项标题和说明

        mTvTitleItem0.setText(brainStudyNumBean.data.custDataList.get(0).typeName);
        mTvTitleItem1.setText(brainStudyNumBean.data.custDataList.get(1).typeName);
        mTvTitleItem2.setText(brainStudyNumBean.data.custDataList.get(2).typeName);


        // Titles and definitions come straight from the response's list, again by index 0 to 2, so
        // they match the bar order above.
        mTvItemBody0.setText(brainStudyNumBean.data.custDataList.get(0).paramdefinition);
        mTvItemBody1.setText(brainStudyNumBean.data.custDataList.get(1).paramdefinition);
        mTvItemBody2.setText(brainStudyNumBean.data.custDataList.get(2).paramdefinition);

    }

    /**
     * ButterKnife routes clicks on all the listed views to this one method, which dispatches on
     * the clicked view's id.
     */
    @OnClick({R.id.brain_study_iv_back, R.id.me_info_iv_share, R.id.ib_select_year , R.id.et_select_year,
            R.id.ll_brain_health_indicator,
            R.id.ll_xin_li_jian_kang,
            R.id.ll_xue_xi_li,
            R.id.ll_brain_health_indicator_child,
            R.id.ll_xin_li_jian_kang_child,
            R.id.ll_xue_xi_li_chlid})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.brain_study_iv_back:
                finish();
                break;

            case R.id.me_info_iv_share:
                // The intent's typeName extra is passed for both of the first two text arguments,
                // together with the shared URL from AppConfig.
                MeUtils.showBookShare(this, getIntent().getStringExtra("typeName"), getIntent().getStringExtra("typeName"), AppConfig.SHARED_URL);
                break;

            case R.id.ib_select_year:
                // Opens the year picker; it does nothing until loadData has filled yearList.
                onConstellationPicker(view);
                break;


            case R.id.ll_brain_health_indicator:
            case R.id.ll_brain_health_indicator_child:
                //跳转到数值页面
                Intent intentIndicator = new Intent(DoctorStudyCapacityNumActivity.this, BrainStudyLoadActivity.class);
                // Both the outer row and its child view open the loader screen with the psychology
                // type code and name.
                intentIndicator.putExtra("typeCode", "psychology");
                intentIndicator.putExtra("typeName", "心理健康指标");
                startActivity(intentIndicator);
                break;

            case R.id.ll_xin_li_jian_kang:
            case R.id.ll_xin_li_jian_kang_child:

                //跳转到数值页面
                LogUtils.i(TAG, "" + (mCustDataListBean == null ? 0 : mCustDataListBean.size()));

                // These rows send the same extras as the indicator rows, so each of them opens the
                // same loader screen; the logged size is 0 before the detail response arrives.
                Intent intentXine = new Intent(DoctorStudyCapacityNumActivity.this, BrainStudyLoadActivity.class);
                intentXine.putExtra("typeCode", "psychology");
                intentXine.putExtra("typeName", "心理健康指标");
                startActivity(intentXine);
                break;

            case R.id.ll_xue_xi_li:
            case R.id.ll_xue_xi_li_chlid:
                //跳转到数值页面
                LogUtils.i(TAG, "" + (mCustDataListBean == null ? 0 : mCustDataListBean.size()));

                // Same target and extras as the other two groups.
                Intent intenXuexi = new Intent(DoctorStudyCapacityNumActivity.this, BrainStudyLoadActivity.class);
                intenXuexi.putExtra("typeCode", "psychology");
                intenXuexi.putExtra("typeName", "心理健康指标");
                startActivity(intenXuexi);
                break;
        }
    }


    private void showShare() {
        // The stored customer id is appended as the query value; with no stored id the shared link
        // ends in an empty value.
        String url = "https://www.app-host.example/qrcode/newregister.do?oldCustId=" + SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("我在示例应用的二维码名片");
        // titleUrl 标题跳转链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText("分享内容");
        // The same URL is used for the title link, the content link and the site link.
        oks.setUrl(url);
        // comment是我对这条分享的评论
        oks.setComment("评论内容");
        // 分享网站名称
        oks.setSite("示例应用");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);
        // 启动分享GUI
        oks.show(this);
    }


    public void onConstellationPicker(View view) {

        // Decides the title language.
        boolean chinese = Locale.getDefault().getDisplayLanguage().contains("中文");

        // yearList is only set by a successful detail response, so before that the picker is never
        // built.
        if (yearList == null) {
            return;
        }
        // SinglePicker takes an array, so the years are copied in list order and row i shows
        // yearList.get(i).
        String[] arr = new String[yearList.size()];
        for (int i = 0; i < yearList.size(); i++) {
            arr[i] = yearList.get(i);
        }
        SinglePicker<String> picker = new SinglePicker<>(this, arr);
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
        // The picker starts on the year now shown in the label. indexOf returns -1 when the label
        // holds a year not in the list, for example a current year the server did not return, and
        // Math.max turns that into row 0.
        picker.setSelectedIndex(Math.max(0, yearList.indexOf(mEtSelectYear.getText().toString())));

        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // The chart request is sent before the label changes, and only the label and chart
                // change; the gauge and bars keep the detail response's values.
                loadYearData(item);
                mEtSelectYear.setText(item);

            }
        });

        picker.show();

    }

}
