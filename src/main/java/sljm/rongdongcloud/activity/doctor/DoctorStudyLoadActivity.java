/*
 * Shows one person's result for a detection type chosen by the launching Intent, together with a
 * bar chart of that person's scores for one year. onCreate reads the Intent extras and starts two
 * signed POST requests at once. loadData fetches the latest result and the list of years, and
 * hands the parsed bean to refresh, which fills the score image, the change arrow, the option rows
 * and a three- or four-band rank marker. loadYearData fetches one year's scores and redraws the
 * chart; it runs first for the device's current year and again for the server's first listed year.
 * The year label opens a picker over yearList that reloads the chart. Both requests sign the same
 * values they send, put into a key-sorted TreeMap with a fixed suffix.
 */
package sljm.rongdongcloud.activity.doctor;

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
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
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

public class DoctorStudyLoadActivity extends BaseActivity
{
    private static final String TAG = "DoctorStudyLoadActivity";
    /**
     * Read from the Intent in onCreate and used by loadYearData; loadData reads the same extra
     * from the Intent again instead of using this field.
     */
    private String mTypeCode;//指标类型代号 Number
    /**
     * Set from the Intent in onCreate and replaced by an empty string when the extra is missing,
     * so the request params and the signature map always get a non-null value.
     */
    private String mCheckedUId;
    private String mCustDataId;
    @BindView(R.id.load_tv_value)
    TextView mLoadTvValue;
    @BindView(R.id.load_iv_img)
    ImageView mLoadIvImg;
    @BindView(R.id.brain_load_ll_he_zi)
    LinearLayout mLlHeZi;
    @BindView(R.id.brain_load_ll_ping_ce)
    LinearLayout mLlPingCe;
    @BindView(R.id.brain_load_tv_bi_jiao_num)
    TextView mBrainLoadTvBiJiaoNum;
    @BindView(R.id.brain_load_iv_bi_jiao)
    ImageView mBrainLoadIvBiJiao;
    @BindView(R.id.iv_blue)
    ImageView mIvBlue;
    @BindView(R.id.view_blue)
    TextView mViewBlue;
    @BindView(R.id.line_blue)
    View mLineBlue;
    @BindView(R.id.iv_green)
    ImageView mIvGreen;
    @BindView(R.id.view_green)
    TextView mViewGreen;
    @BindView(R.id.line_green)
    View mLineGreen;
    @BindView(R.id.iv_red)
    ImageView mIvRed;
    @BindView(R.id.view_red)
    TextView mViewRed;
    @BindView(R.id.line_red)
    View mLineRed;
    @BindView(R.id.iv_yellow)
    ImageView mIvYellow;
    @BindView(R.id.view_yellow)
    TextView mViewYellow;
    @BindView(R.id.line_yellow)
    View mLineYellow;
    @BindView(R.id.tv_one)
    TextView mTvOne;
    @BindView(R.id.tv_two)
    TextView mTvTwo;
    @BindView(R.id.tv_three)
    TextView mTvThree;
    @BindView(R.id.tv_four)
    TextView mTvFour;
    @BindView(R.id.brain_load_tv_time)
    TextView mBrainLoadTvTime;
    @BindView(R.id.bar_chart)
    BarChart mChart;
    private XAxis xAxis;                //X轴
    private YAxis mYAxis;
    @BindView(R.id.et_select_year)
    TextView mEtSelectYear;
    @BindView(R.id.tv_head)
    TextView mTvHead;
    @BindView(R.id.ll_temp)
    LinearLayout mLlTemp;
    @BindView(R.id.brain_load_scroll_view)
    ScrollView mScrollView;

    /**
     * Null until a loadData response with the success code arrives; the share action passes
     * whatever value it holds at that moment.
     */
    private String mSharedImgUrl;//分享图片

    /**
     * Indexed directly by the total score in refresh, so its 101 entries cover scores 0 to 100;
     * for example, a score of 37 shows load_img37. Scores above 100 never index this array and use
     * a separate image.
     */
    private int[] imgs = {R.drawable.load_img0, R.drawable.load_img1, R.drawable.load_img2, R.drawable.load_img3,
            R.drawable.load_img4, R.drawable.load_img5, R.drawable.load_img6, R.drawable.load_img7,
            R.drawable.load_img8, R.drawable.load_img9, R.drawable.load_img10, R.drawable.load_img11,
            R.drawable.load_img12, R.drawable.load_img13, R.drawable.load_img14, R.drawable.load_img15,
            R.drawable.load_img16, R.drawable.load_img17, R.drawable.load_img18, R.drawable.load_img19,
            R.drawable.load_img20, R.drawable.load_img21, R.drawable.load_img22, R.drawable.load_img23,
            R.drawable.load_img24, R.drawable.load_img25, R.drawable.load_img26, R.drawable.load_img27,
            R.drawable.load_img28, R.drawable.load_img29, R.drawable.load_img30, R.drawable.load_img31,
            R.drawable.load_img32, R.drawable.load_img33, R.drawable.load_img34, R.drawable.load_img35,
            R.drawable.load_img36, R.drawable.load_img37, R.drawable.load_img38, R.drawable.load_img39,
            R.drawable.load_img40, R.drawable.load_img41, R.drawable.load_img42, R.drawable.load_img43,
            R.drawable.load_img44, R.drawable.load_img45, R.drawable.load_img46, R.drawable.load_img47,
            R.drawable.load_img48, R.drawable.load_img49, R.drawable.load_img50, R.drawable.load_img51,
            R.drawable.load_img52, R.drawable.load_img53, R.drawable.load_img54, R.drawable.load_img55,
            R.drawable.load_img56, R.drawable.load_img57, R.drawable.load_img58, R.drawable.load_img59,
            R.drawable.load_img60, R.drawable.load_img61, R.drawable.load_img62, R.drawable.load_img63,
            R.drawable.load_img64, R.drawable.load_img65, R.drawable.load_img66, R.drawable.load_img67,
            R.drawable.load_img68, R.drawable.load_img69, R.drawable.load_img70, R.drawable.load_img71,
            R.drawable.load_img72, R.drawable.load_img73, R.drawable.load_img74, R.drawable.load_img75,
            R.drawable.load_img76, R.drawable.load_img77, R.drawable.load_img78, R.drawable.load_img79,
            R.drawable.load_img80, R.drawable.load_img81, R.drawable.load_img82, R.drawable.load_img83,
            R.drawable.load_img84, R.drawable.load_img85, R.drawable.load_img86, R.drawable.load_img87,
            R.drawable.load_img88, R.drawable.load_img89, R.drawable.load_img90, R.drawable.load_img91,
            R.drawable.load_img92, R.drawable.load_img93, R.drawable.load_img94, R.drawable.load_img95,
            R.drawable.load_img96, R.drawable.load_img97, R.drawable.load_img98, R.drawable.load_img99,
            R.drawable.load_img100};

    /**
     * Each successful loadData response appends to these lists, so they grow with every response
     * and are never cleared.
     */
    private List<SimgleBean.DataBean.SingleListBean> mSingleListBeen = new ArrayList<>();
    private List<SimgleBean.DataBean.OptionListBean> mOptionListBeen = new ArrayList<>();
    /**
     * The last total score parsed in refresh; it picks between the fixed image for scores above
     * 100 and an entry of imgs.
     */
    private int mMainScore;
    /**
     * Stays null until the first loadData response with the success code; onConstellationPicker
     * returns at once while it is null.
     */
    public List<String> yearList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_study_load_backup);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The typeName extra is shown as the header and is read again later for the share title.
        mTvHead.setText(intent.getStringExtra("typeName"));
        mTypeCode = intent.getStringExtra("detectionType");
        mCheckedUId = intent.getStringExtra("checkedUId");
        mCustDataId = intent.getStringExtra("custDataId");
        // Empty strings replace missing extras here, before either request reads these fields.
        if (mCheckedUId == null)
        {
            mCheckedUId = "";
        }
        if (mCustDataId == null)
        {
            mCustDataId = "";
        }
        // The two requests run at the same time and their callbacks may arrive in either order.
        // The chart first loads for the year from MeUtils.getYear, and a later loadData success
        // reloads it for the first year the server lists.
        loadData();
        loadYearData(MeUtils.getYear());
        // The label shows the current year until a loadData response with a non-empty yearList
        // replaces it.
        mEtSelectYear.setText(MeUtils.getYear());

    }


    /**
     * 这个Activity界面需要加载的数据
     */
    private void loadData()
    {
        // These locals shadow the fields of the same names; only detectionType is read from the
        // Intent again, while the two ids come from the fields with their empty-string defaults.
        String mTypeCode = getIntent().getStringExtra("detectionType");//指标类型代号 Number
        String mCheckedUId = this.mCheckedUId;//检测人员ID
        String mCustDataId = this.mCustDataId;//客户测评ID
        // One currentTime value goes into both the signature map and the request params, so the
        // signed text and the sent fields stay in agreement.
        String currentTime = MeUtils.getDate().trim();//当前时间
        // A TreeMap keeps its keys in alphabetical order, so the parameter string built from it
        // does not depend on the order of the put calls.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("detectionType", mTypeCode);
        treeMap.put("checkedUId", mCheckedUId);
        treeMap.put("custDataId", mCustDataId);
        treeMap.put("currentTime", currentTime);

        String sendUrl = HttpUtils.getUrlParamsByMap(treeMap);
        // The parameter string plus a fixed suffix is signed; only the result of MeUtils.getJiaMi
        // is sent, not this plain text.
        String sign = sendUrl + "YOUR_SIGN_SALT";
        LogUtils.i(TAG, "加载数据 params = " + sendUrl);
        // The request sends the same four values as the map plus sign. A parameter added to only
        // one of the two would make the sent fields differ from the signed ones.
        OkHttpUtils.post()
                .url("https://service.example/api/datasources/singlecustdataquery.do")
                .addParams("detectionType", mTypeCode)
                .addParams("checkedUId", mCheckedUId)
                .addParams("custDataId", mCustDataId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        // A network error shows a retry toast. A reply that arrives without the
                        // success code is dropped in onResponse with no message at all.
                        LogUtils.i(TAG, "请检查网络连接后重试");
                        ToastUtil.showShort(DoctorStudyLoadActivity.this, "请检查网络连接后重试");
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        LogUtils.i(TAG, " 加载数据 response = " + response);
                        // Success is judged by the substring 2000 appearing anywhere in the raw
                        // body, before the JSON is parsed.
                        if (response.contains("2000"))
                        {
                            Gson gson = new Gson();
                            SimgleBean simgleBean = gson.fromJson(response, SimgleBean.class);
                            // Kept for the share action in onViewClicked.
                            mSharedImgUrl = simgleBean.data.imgUrl;//分享图片url

                            //赋值年份选择器
                            yearList = new ArrayList<>();
                            if (null != simgleBean.data.yearList)
                            {
                                for (int i = 0; i < simgleBean.data.yearList.size(); i++)
                                {
                                    yearList.add(simgleBean.data.yearList.get(i));
                                }
                            }
                            if (!yearList.isEmpty())
                            {
                                // The label was already set to the current year in onCreate. It is
                                // replaced here by the first year the server lists, once this
                                // response arrives, and the chart is reloaded for that year.
                                mEtSelectYear.setText(yearList.get(0));
                                loadYearData(yearList.get(0));
                            }
                            // These items are appended to the class lists; refresh reads the
                            // parsed bean directly and not these lists.
                            if (null != simgleBean.data.singleList)
                            {
                                for (int i = 0; i < simgleBean.data.singleList.size(); i++)
                                {
                                    mSingleListBeen.add(simgleBean.data.singleList.get(i));
                                }
                            }

                            if (null != simgleBean.data.optionList)
                            {
                                for (int i = 0; i < simgleBean.data.optionList.size(); i++)
                                {
                                    mOptionListBeen.add(simgleBean.data.optionList.get(i));
                                }
                            }
                            refresh(simgleBean);
                        }
                    }
                });

    }

    /**
     * Renders one parsed result on the screen. It requires data.singleList to be non-null, because
     * its size is read without a check. Option rows are added to mLlHeZi without clearing it
     * first, so each call adds to the rows already shown.
     */
    private void refresh(SimgleBean simgleBean)
    {
        //各项值
        if (null != simgleBean.data.optionList)
        {
            for (int i = 0; i < simgleBean.data.optionList.size(); i++)
            {
                View view = View.inflate(this, R.layout.item_load_item, null);
                TextView tvTitle = (TextView) view.findViewById(R.id.item_load_item_tv_title);
                TextView tvDetailed = (TextView) view.findViewById(R.id.item_load_item_tv_detailed);
                tvTitle.setText(simgleBean.data.optionList.get(i).title);
                tvDetailed.setText(simgleBean.data.optionList.get(i).pre);
                // The detail text turns red only when the rank equals the number of bands, meaning
                // the last band: rank 4 of 4 bands or rank 3 of 3 bands. Otherwise it keeps the
                // layout's colour.
                if (simgleBean.data.singleList.size() == 4)
                {
                    if ("4".equals(simgleBean.data.rankNum))
                    {
                        tvDetailed.setTextColor(getResources().getColor(R.color.color_red));
                    }
                }
                if (simgleBean.data.singleList.size() == 3)
                {
                    if ("3".equals(simgleBean.data.rankNum))
                    {
                        tvDetailed.setTextColor(getResources().getColor(R.color.color_red));
                    }
                }
                mLlHeZi.addView(view);
            }
        }

        //总分加载
        if (null != simgleBean.data.score)
        {
            // The score arrives as a numeric string. For example, "120" shows load_img333 and puts
            // 120 in the value text, while "85" shows imgs[85] and leaves the value text
            // unchanged.
            mMainScore = Integer.parseInt(simgleBean.data.score);
            if (mMainScore > 100)
            {
                mLoadIvImg.setImageDrawable(getResources().getDrawable(R.drawable.load_img333));
                mLoadTvValue.setText(mMainScore + "");
            }
            else
            {
                mLoadIvImg.setImageDrawable(getResources().getDrawable(imgs[mMainScore]));
            }
        }
        //检测时间
        mBrainLoadTvTime.setText(simgleBean.data.checkTime);
        //差值分数
        mBrainLoadTvBiJiaoNum.setText(simgleBean.data.diffrentScore);
        // An empty or "0" difference keeps the layout's colour and arrow. Any other value is blue
        // with the blue arrow when abs is "-" and red with the red arrow otherwise; for example,
        // diffrentScore "5" with abs "-" is shown in blue.
        if (!"".equals(simgleBean.data.diffrentScore))
        {
            if (!"0".equals(simgleBean.data.diffrentScore))
            {
                if ("-".equals(simgleBean.data.abs))
                {
                    mBrainLoadTvBiJiaoNum.setTextColor(UiUtils.getColor(R.color.colorBiJiaoLan));
                    mBrainLoadIvBiJiao.setImageDrawable(getResources().getDrawable(R.drawable.jiantou_lanse));
                }
                else
                {
                    mBrainLoadTvBiJiaoNum.setTextColor(UiUtils.getColor(R.color.colorBiJiaoRed));
                    mBrainLoadIvBiJiao.setImageDrawable(getResources().getDrawable(R.drawable.jiantou_hongse));
                }
            }
        }
        // With four bands the labels take the sections of singleList in order. Rank 1 to 4 maps to
        // the green, blue, yellow and red band: that band's line is shown and its icon gets the
        // marker image, while the other three lines and icons are hidden. A rank outside 1 to 4
        // leaves all of them as they are.
        if (simgleBean.data.singleList.size() == 4)
        {
            mTvOne.setText(simgleBean.data.singleList.get(0).section);
            mTvTwo.setText(simgleBean.data.singleList.get(1).section);
            mTvThree.setText(simgleBean.data.singleList.get(2).section);
            mTvFour.setText(simgleBean.data.singleList.get(3).section);
            mTvOne.setTextSize(10);
            mTvTwo.setTextSize(10);
            mTvThree.setTextSize(10);
            mTvFour.setTextSize(10);
            if ("1".equals(simgleBean.data.rankNum))
            {
                mLineGreen.setVisibility(View.VISIBLE);
                mIvGreen.setImageDrawable(getResources().getDrawable(R.drawable.dingwei));
                mLineBlue.setVisibility(View.GONE);
                mIvBlue.setVisibility(View.GONE);
                mLineYellow.setVisibility(View.GONE);
                mIvYellow.setVisibility(View.GONE);
                mLineRed.setVisibility(View.GONE);
                mIvRed.setVisibility(View.GONE);
            }
            else if ("2".equals(simgleBean.data.rankNum))
            {
                mLineGreen.setVisibility(View.GONE);
                mIvGreen.setVisibility(View.GONE);
                mLineBlue.setVisibility(View.VISIBLE);
                mIvBlue.setImageDrawable(getResources().getDrawable(R.drawable.dingwei));
                mLineYellow.setVisibility(View.GONE);
                mIvYellow.setVisibility(View.GONE);
                mLineRed.setVisibility(View.GONE);
                mIvRed.setVisibility(View.GONE);
            }
            else if ("3".equals(simgleBean.data.rankNum))
            {
                mLineGreen.setVisibility(View.GONE);
                mIvGreen.setVisibility(View.GONE);
                mLineBlue.setVisibility(View.GONE);
                mIvBlue.setVisibility(View.GONE);
                mLineYellow.setVisibility(View.VISIBLE);
                mIvYellow.setImageDrawable(getResources().getDrawable(R.drawable.dingwei));
                mLineRed.setVisibility(View.GONE);
                mIvRed.setVisibility(View.GONE);
            }
            else if ("4".equals(simgleBean.data.rankNum))
            {
                mLineGreen.setVisibility(View.GONE);
                mIvGreen.setVisibility(View.GONE);
                mLineBlue.setVisibility(View.GONE);
                mIvBlue.setVisibility(View.GONE);
                mLineYellow.setVisibility(View.GONE);
                mIvYellow.setVisibility(View.GONE);
                mLineRed.setVisibility(View.VISIBLE);
                mIvRed.setImageDrawable(getResources().getDrawable(R.drawable.dingwei));
            }
        }
        else if (simgleBean.data.singleList.size() == 3)
        {
            mTvOne.setText(simgleBean.data.singleList.get(0).section);
            mTvTwo.setText(simgleBean.data.singleList.get(1).section);
            mTvThree.setVisibility(View.GONE);
            mLlTemp.setVisibility(View.GONE);
            mTvFour.setText(simgleBean.data.singleList.get(2).section);
            mTvOne.setTextSize(10);
            mTvTwo.setTextSize(10);
            mTvThree.setTextSize(10);
            mTvFour.setTextSize(10);
            Integer.parseInt(simgleBean.data.score);
            if ("1".equals(simgleBean.data.rankNum))
            {
                mLineGreen.setVisibility(View.VISIBLE);
                mIvGreen.setImageDrawable(getResources().getDrawable(R.drawable.dingwei));
                mLineBlue.setVisibility(View.GONE);
                mIvBlue.setVisibility(View.GONE);
                mLineYellow.setVisibility(View.GONE);
                mIvYellow.setVisibility(View.GONE);
            }
            else if ("2".equals(simgleBean.data.rankNum))
            {
                mLineGreen.setVisibility(View.GONE);
                mIvGreen.setVisibility(View.GONE);
                mLineBlue.setVisibility(View.VISIBLE);
                mIvBlue.setImageDrawable(getResources().getDrawable(R.drawable.dingwei));
                mLineYellow.setVisibility(View.GONE);
                mIvYellow.setVisibility(View.GONE);
            }
            else if ("3".equals(simgleBean.data.rankNum))
            {
                mLineGreen.setVisibility(View.GONE);
                mIvGreen.setVisibility(View.GONE);
                mLineBlue.setVisibility(View.GONE);
                mIvBlue.setVisibility(View.GONE);
                mLineYellow.setVisibility(View.VISIBLE);
                mIvYellow.setImageDrawable(getResources().getDrawable(R.drawable.dingwei));
            }
        }
        // The evaluation panel becomes visible only after all of its parts have been filled.
        mLlPingCe.setVisibility(View.VISIBLE);
    }

    /**
     * 去后台取指定年份的数据
     *
     * @param year 年份
     */
    private void loadYearData(String year)
    {
        String detectionType = mTypeCode;
        String checkedUId = mCheckedUId;
        String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("detectionType", detectionType);
        treeMap.put("checkedUId", checkedUId);
        treeMap.put("year", year);
        treeMap.put("currentTime", currentTime);
        // The signature is built the same way as in loadData, from the sorted parameter string of
        // this map's four keys plus the same suffix.
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";
        LogUtils.i(TAG, HttpUtils.getUrlParamsByMap(treeMap));
        OkHttpUtils.post()
                .url("https://service.example/api/datasources/findcustdatabyyear.do")
                .addParams("detectionType", detectionType)//指标类型代号 Number
                .addParams("checkedUId", checkedUId)// 检测人员ID
                .addParams("year", year)// 年份
                .addParams("currentTime", currentTime)// 当前时间
                .addParams("sign", MeUtils.getJiaMi(sign))

                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        // Failure is only logged; the chart keeps the data it showed before.
                        LogUtils.i(TAG, "网络连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        LogUtils.i(TAG, "XXX年指标 = " + response);
                        if (response.contains("2000"))
                        {
                            Gson gson = new Gson();
                            List<String> timeList = new ArrayList<>();//X轴时间
                            List<String> scoreList = new ArrayList<>();
                            XXXYearBean xxxYearBean = gson.fromJson(response, XXXYearBean.class);
                            // Once the success code is found, both timeList and scoreList are read
                            // without a null check.
                            for (int i = 0; i < xxxYearBean.data.timeList.size(); i++)
                            {
                                timeList.add(xxxYearBean.data.timeList.get(i));
                            }
                            //柱状的实体数据集
                            ArrayList<BarEntry> yValues = new ArrayList<>();
                            // Null scores are skipped but keep their index, so every bar's x value
                            // stays aligned with its label in timeList. For example, scores ["70",
                            // null, "90"] give entries at x=0 and x=2 with no bar at x=1.
                            for (int i = 0; i < xxxYearBean.data.scoreList.size(); i++)
                            {
                                scoreList.add(xxxYearBean.data.scoreList.get(i));
                                if (null != xxxYearBean.data.scoreList.get(i))
                                {
                                    yValues.add(new BarEntry(i, Integer.parseInt(xxxYearBean.data.scoreList.get(i))));
                                }
                            }
                            // The x-axis labels and the bar entries are both handed to
                            // MeUtils.initBarChart, which draws the chart.
                            MeUtils.initBarChart(mChart, timeList, yValues);

                        }
                    }
                });
    }

    /**
     * A single ButterKnife handler for the back button, the share icon and the year label, chosen
     * by view id.
     */
    @OnClick({R.id.brain_study_iv_back, R.id.me_info_iv_share, R.id.et_select_year})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.brain_study_iv_back:
                finish();
                break;
            case R.id.me_info_iv_share:
                // The share title is a fixed prefix joined to the typeName extra, and the image is
                // the URL saved by loadData.
                MeUtils.showBookShare(DoctorStudyLoadActivity.this, "脑力指标—" + getIntent().getStringExtra("typeName"), getIntent().getStringExtra("typeName"), mSharedImgUrl);
                break;
            case R.id.et_select_year:
                onConstellationPicker(view);
                break;
        }
    }

    /**
     * 年份选择器
     *
     * @param view 被点击的控件
     */
    public void onConstellationPicker(View view)
    {
        // The prompt language depends on whether the display name of the default locale's language
        // contains the Chinese word for Chinese.
        boolean isChinese = Locale.getDefault().getDisplayLanguage().contains("中文");
        // yearList is created only in a successful loadData response, so the picker opens only
        // after that response has arrived. The picker lists the years in the order the server sent them.
        if (yearList == null)
        {
            return;
        }
        // The year list is copied in the order the server sent it into the array the picker is
        // built from.
        String[] arr = new String[yearList.size()];
        for (int i = 0; i < yearList.size(); i++)
        {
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
        config.setRatio(1.0f / 8.0f);//线比率
        picker.setLineConfig(config);
        picker.setItemWidth(200);
        picker.setBackgroundColor(0xFFE1E1E1);
        // Preselects the year now shown in the label. indexOf returns -1 when the label is not in
        // the list, for example the current year when the server did not list it, and Math.max
        // turns that into the first item.
        picker.setSelectedIndex(Math.max(0, yearList.indexOf(mEtSelectYear.getText().toString())));
        picker.setOnItemPickListener(new OnItemPickListener<String>()
        {
            @Override
            public void onItemPicked(int index, String item)
            {
                // The label changes at once, but the chart redraws only when the request returns.
                // With several quick picks, the chart ends up showing whichever response arrives
                // last.
                loadYearData(item);
                mEtSelectYear.setText(item);
            }
        });
        picker.show();
    }
}
