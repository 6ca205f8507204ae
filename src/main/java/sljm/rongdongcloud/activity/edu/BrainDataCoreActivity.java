/*
 * Shows one customer's brain test records for a chosen year as an expandable list, and lets the
 * user switch years with a wheel picker. onCreate requests the current year. loadData posts a
 * signed query, copies the reply's customer list into mAllBeanList, replaces yearList with the
 * reply's years, and calls initLv to build the groups and the adapter. Picking a year in
 * onConstellationPicker calls loadData again, so the list and yearList are rebuilt from each new
 * successful reply.
 */
package sljm.rongdongcloud.activity.edu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.adapter.MyAdapter;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.BrainDataCenterBean;
import sljm.rongdongcloud.bean.BrainTestDataBean;
import sljm.rongdongcloud.bean.ConclusionBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;
import sljm.rongdongcloud.widgets.AnimatedExpandableListView;
import sljm.rongdongcloud.widgets.LineConfig;
import sljm.rongdongcloud.widgets.OnItemPickListener;
import sljm.rongdongcloud.widgets.SinglePicker;

/**
 * 脑力数据中心
 */
public class BrainDataCoreActivity extends BaseActivity {

    private static final String TAG = "BrainDataCoreActivity";
    private static final String TAGS = "DEV_LOG";
    @BindView(R.id.tv_head)
    TextView mTvHead;
    @BindView(R.id.brain_data_core_et_select_year)
    TextView mTvSelectYear;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.list_lv)
    AnimatedExpandableListView mLv;
    /**
     * Filled only from a successful reply; initLv reads it to build the groups, and MyAdapter also
     * receives it alongside the grouped lists.
     */
    private List<BrainDataCenterBean.DataBean.CustListBean> mAllBeanList;
    private MyAdapter mAdapter;
    /**
     * Holds one BrainTestDataBean per record, each with a one-item ConclusionBean child list.
     */
    List<BrainTestDataBean> lists;
    /**
     * Starts with a single empty entry, added in onCreate, so the picker has one item before any
     * reply arrives; each successful reply replaces it.
     */
    private List<String> yearList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_data_core);
        ButterKnife.bind(this);
        try {
            yearList.add("");
        } catch (Exception e) {
        }
        try {
            mTvHead.setText(getIntent().getStringExtra("head"));
        } catch (Exception e) {

        }
        mTvTime.setText("脑力数据测评时间表");
        try {
            // The first request uses MeUtils.getYear; the year label is cleared just below and
            // filled in only when a successful reply arrives.
            loadData(MeUtils.getYear());
        } catch (Exception e) {

        }
        mTvSelectYear.setText("");
    }

    /**
     * 获取网络数据
     */
    private void loadData(String s) {
        String custId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String checkedUId;
        // A missing checkedUId extra becomes an empty string, so the signing map and the posted
        // parameters both carry the same non-null value.
        if (getIntent().getStringExtra("checkedUId") == null) {
            checkedUId = "";
        } else {
            checkedUId = getIntent().getStringExtra("checkedUId");
        }
        String year = s;
        String currentTime = MeUtils.getDate().trim();
        // A TreeMap iterates its keys in sorted order, here checkedUId, currentTime, custId, year,
        // regardless of the order they are put in.
        TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
        treeMap.put("custId", custId);
        treeMap.put("checkedUId", checkedUId);
        treeMap.put("year", year);
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";
        LogUtils.i(TAGS, "脑力数据中心列表 checkedUId = " + checkedUId);
        LogUtils.i(TAGS, "脑力数据中心列表 custDataId = " + "无");


        OkHttpUtils.post()
                .url("https://www.brain-cloud.example/api/datasources/allcustdataquery.do")
                .addParams("custId", custId)
                .addParams("year", year)
                .addParams("currentTime", currentTime)
                .addParams("checkedUId", TextUtils.isEmpty(checkedUId) ? "" : checkedUId)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(UiUtils.getContext(), "网络连接失败, 请检查网络连接");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        // Success is judged by the reply text containing "2000" anywhere; any
                        // other reply leaves the list, the years and the label unchanged.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            BrainDataCenterBean brainDataCenterBean = gson.fromJson(response, BrainDataCenterBean.class);
                            mAllBeanList = new ArrayList<>();
                            for (int i = 0; i < brainDataCenterBean.data.custList.size(); i++) {
                                mAllBeanList.add(brainDataCenterBean.data.custList.get(i));
                            }
                            // A null and an empty server year list both fall back to one empty
                            // entry, so yearList.get(0) below cannot go out of range and the
                            // picker always has at least one item.
                            if (brainDataCenterBean.data.yearList == null) {
                                yearList = new ArrayList<>();
                                yearList.add("");
                            } else {
                                if (brainDataCenterBean.data.yearList.size() == 0) {
                                    yearList = new ArrayList<>();
                                    yearList.add("");
                                } else {
                                    yearList = brainDataCenterBean.data.yearList;
                                }
                            }
                            // The label shows the first year of the reply's list, which can
                            // override the item the picker callback set before this reply arrived.
                            mTvSelectYear.setText(yearList.get(0));
                            initLv();
                        }
                    }
                });
    }

    /**
     * 初始化列表控件
     */
    private void initLv() {

        // Each record becomes one group, built from its checkedTime, a title made from its orders
        // field (orders 3 gives "第3次测评数据"), and a child list with one entry holding its summary,
        // teaching guidance and family opinion lines.
        try {
            lists = new ArrayList<>();
            for (int i = 0; i < mAllBeanList.size(); i++) {
                List<ConclusionBean> list = new ArrayList<>();
                list.add(new ConclusionBean("总结: " + mAllBeanList.get(i).summary,
                        "教学指导意见: " + mAllBeanList.get(i).teachingGuidance,
                        "家长教育指导意见: " + mAllBeanList.get(i).familyOpinion));
                lists.add(new BrainTestDataBean((
                                mAllBeanList.get(i).checkedTime),
                        "第" + mAllBeanList.get(i).orders + "次测评数据", list));
            }
            mAdapter = new MyAdapter(this, lists, mAllBeanList);
            mLv.setAdapter(mAdapter);
            // Passing null removes the default expand and collapse indicator from each group.
            mLv.setGroupIndicator(null);
        } catch (Exception e) {

        }
    }


    /**
     * The year row and its image button both open the same year picker.
     */
    @OnClick({R.id.me_info_iv_back, R.id.brain_data_core_rl_select_year, R.id.brain_data_core_ib_select_year})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.me_info_iv_back:
                finish();
                break;
            case R.id.brain_data_core_rl_select_year:
            case R.id.brain_data_core_ib_select_year:
                onConstellationPicker(view);
                break;
        }
    }

    /**
     * Builds a single-choice wheel over yearList; the title is in Chinese only when the display
     * name of the device language contains "中文".
     */
    public void onConstellationPicker(View view) {
        Locale locale = Locale.getDefault();
        String language = locale.getDisplayLanguage();
        boolean isChinese = language.contains("中文");
        final SinglePicker<String> picker = new SinglePicker<>(this, yearList);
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
        config.setRatio((1.0f / 8.0f));//线比率
        picker.setLineConfig(config);
        picker.setItemWidth(200);
        picker.setBackgroundColor(0xFFE1E1E1);
        // Preselects the year shown in the label; indexOf returns -1 when the label text is not in
        // yearList, and Math.max turns that into index 0.
        picker.setSelectedIndex(Math.max(0, yearList.indexOf(mTvSelectYear.getText().toString())));
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // Choosing a year refetches that year's records, and a successful reply then
                // rebuilds yearList and the list.
                loadData(item);
                mTvSelectYear.setText(item);
            }
        });
        picker.show();
    }

}
