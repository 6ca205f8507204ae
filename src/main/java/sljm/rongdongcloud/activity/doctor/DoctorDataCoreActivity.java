/*
 * Shows a customer's assessment records for one year as an expandable list, and lets the user
 * switch to another year. onCreate reads the two intent ids and calls loadData for the current
 * year. loadData posts a signed form request; on a successful reply it stores the records and the
 * year list, then calls initLv to rebuild the adapter. Each year picked in the picker calls
 * loadData again, so every reply rewrites yearList, mAllBeanList and the year label.
 */
package sljm.rongdongcloud.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.adapter.DoctorMyAdapter;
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

public class DoctorDataCoreActivity extends BaseActivity {

    private static final String TAG = "DoctorDataCoreActivity";
    private static final String TAGS = "DEVELOPER";

    @BindView(R.id.tv_head)
    TextView mTvHead;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.list_lv)
    AnimatedExpandableListView mLv;
    @BindView(R.id.brain_data_core_et_select_year)
    TextView mTvSelectYear;
    private DoctorMyAdapter mAdapter;
    /**
     * Holds the records from the latest successful reply. Each reply replaces this list rather
     * than adding to it, and initLv reads it to build the groups.
     */
    private List<BrainDataCenterBean.DataBean.CustListBean> mAllBeanList;
    /**
     * Starts empty, so a picker opened before the first reply has no years; after any successful
     * reply it holds at least one entry.
     */
    private List<String> yearList = new ArrayList<>();
    private String mCheckedUId;
    private String mCustDataId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_data_core);
        ButterKnife.bind(this);
        ToastUtil.showShort(this, "建议成人（18周岁以上）开通查看");

        Intent intent = getIntent();
        mCheckedUId = intent.getStringExtra("checkedUId");
        mCustDataId = intent.getStringExtra("custDataId");
        // Missing extras become empty strings, so the request always sends a checkedUId value and
        // the log lines print "" rather than null.
        if (mCheckedUId == null) {
            mCheckedUId = "";
        }
        if (mCustDataId == null) {
            mCustDataId = "";
        }
        LogUtils.i(TAGS, "大脑综合学习力指数 checkedUId = " + mCheckedUId);
        LogUtils.i(TAGS, "大脑综合学习力指数 custDataId = " + mCustDataId);

        mTvHead.setText("精准医疗数据");
        mTvTime.setText("精准医疗测评时间表");
        // 加载默认数据
        String year = MeUtils.getYear();
        loadData(year);

        // The label stays blank until the asynchronous reply sets it, because loadData returns as
        // soon as the request is queued.
        mTvSelectYear.setText("");

    }

    private void loadData(final String year) {
        String custId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String checkedUId = mCheckedUId;
        String currentTime = MeUtils.getDate().trim();

        // A TreeMap keeps its keys in ascending order, so iterating it yields checkedUId,
        // currentTime, custId, year whatever the put order. A field added to the form below must
        // also be put here, or the signed text and the fields sent stop matching.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("custId", custId);
        treeMap.put("year", year);
        treeMap.put("checkedUId", checkedUId);
        treeMap.put("currentTime", currentTime);
        String params = HttpUtils.getUrlParamsByMap(treeMap);
        String key = "SIGN_KEY_PLACEHOLDER";
        // The sign input is the parameter string with the key appended; it goes through
        // MeUtils.getJiaMi before being sent as the sign field.
        String sign = params + key;
        LogUtils.i(TAG, "params = " + params);

        PostFormBuilder builder = OkHttpUtils
                .post()
                .url("https://www.service.example/api/datasources/allcustdataquery.do")
                .addParams("custId", custId)
                .addParams("year", year)
                .addParams("currentTime", currentTime);
        // Since onCreate turns a null id into "", both branches send the field; an empty id goes
        // as an empty value rather than being left out.
        builder = TextUtils.isEmpty(checkedUId) ? builder.addParams("checkedUId", "") : builder.addParams("checkedUId", checkedUId);
        builder.addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure only shows a toast; yearList, mAllBeanList and the list keep
                        // whatever the previous reply left.
                        ToastUtil.showShort(UiUtils.getContext(), "网络连接失败, 请检查网络连接");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        // The body is parsed only when it contains the text 2000 anywhere; any
                        // other reply is ignored without a message and nothing on screen changes.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            BrainDataCenterBean brainDataCenterBean = gson.fromJson(response, BrainDataCenterBean.class);
                            mAllBeanList = new ArrayList<>();
                            for (int i = 0; i < brainDataCenterBean.data.custList.size(); i++) {
                                mAllBeanList.add(brainDataCenterBean.data.custList.get(i));
                            }
                            // 空值检测
                            if (brainDataCenterBean.data.yearList == null) {
                                // A single empty entry gives the picker one row when no years come
                                // back, and keeps get(0) below valid.
                                yearList = new ArrayList<>();
                                yearList.add("");
                            } else if (brainDataCenterBean.data.yearList.size() == 0) {
                                yearList = new ArrayList<>();
                                yearList.add("");
                            } else {
                                yearList = brainDataCenterBean.data.yearList;
                            }
                            // Every branch above leaves at least one entry in yearList, so index 0
                            // exists. The requested year is shown when it was returned, otherwise
                            // the first year returned.
                            mTvSelectYear.setText(yearList.contains(year) ? year : yearList.get(0));
                            initLv();
                        }
                    }
                });
    }

    List<BrainTestDataBean> lists;

    /**
     * Turns each record into one group, dated by checkedTime and titled with its order number,
     * e.g. orders 3 gives 第3次测评数据. Each group holds a single child line with the care summary. A
     * new adapter replaces the old one on every call and also receives mAllBeanList, so both lists
     * must stay index-aligned.
     */
    private void initLv() {
        lists = new ArrayList<>();
        for (int i = 0; i < mAllBeanList.size(); i++) {
            List<ConclusionBean> list = new ArrayList<ConclusionBean>();
            list.add(new ConclusionBean("总结: " + mAllBeanList.get(i).careSummary, "", ""));
            lists.add(new BrainTestDataBean(mAllBeanList.get(i).checkedTime, "第" + mAllBeanList.get(i).orders + "次测评数据", list));
        }

        mAdapter = new DoctorMyAdapter(this, lists, mAllBeanList);
        mLv.setAdapter(mAdapter);
        // Passing null removes the default expand arrow from the group rows.
        mLv.setGroupIndicator(null);
    }


    @OnClick({R.id.me_info_iv_back, R.id.brain_data_core_rl_select_year, R.id.brain_data_core_ib_select_year})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.me_info_iv_back:
                finish();
                break;
            case R.id.brain_data_core_rl_select_year:
            case R.id.brain_data_core_ib_select_year:
                // The row and the button open the same year picker.
                onConstellationPicker(view);
                break;
        }
    }


    public void onConstellationPicker(View view) {
        // Only the title depends on this check: a display language name containing 中文 gives the
        // Chinese title, any other gives the English one.
        boolean isChina = Locale.getDefault().getDisplayLanguage().contains("中文");

        SinglePicker<String> picker = new SinglePicker<>(this, yearList);
        picker.setTopBackgroundColor(0xFFEEEEEE);
        picker.setTopHeight(50);
        picker.setTopLineColor(0xFF33B5E5);
        picker.setTopLineHeight(1);
        picker.setTitleText(isChina ? "请选择" : "Please pick");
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
        // Preselects the year now shown. For yearList [2019, 2018] and label 2018 the index is 1;
        // a label not in the list, such as the blank one before the first reply, gives -1, which
        // Math.max turns into 0.
        picker.setSelectedIndex(Math.max(0, yearList.indexOf(mTvSelectYear.getText().toString())));
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // 重新获取数据, 根据item也就是当前 选择项
                loadData(item);
                // The label is set at once; the reply later sets it again, to this item when the
                // server lists it, otherwise to the first year returned.
                mTvSelectYear.setText(item);
            }
        });
        picker.show();
    }


}
