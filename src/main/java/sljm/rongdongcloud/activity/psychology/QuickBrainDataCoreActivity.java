/*
 * Shows a person's assessment records as an expandable list and lets the user filter them by year.
 * Every onStart calls loadData with an empty year. loadData sends a signed POST and parses the
 * reply into mAllBeanList and yearList, sets the year label, then calls initLv to rebuild the list
 * adapter. Picking a year in the picker from onConstellationPicker calls loadData again with that
 * year. The picker's items come from yearList, so it only has entries after a response has been
 * parsed.
 */
package sljm.rongdongcloud.activity.psychology;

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
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.adapter.QuickMyAdapter;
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
 * 个人测试数据
 */
public class QuickBrainDataCoreActivity extends BaseActivity {

    /**
     * Tag used when logging each raw response body.
     */
    private static final String TAG = "QuickBrainDataCoreActivity";

    @BindView(R.id.brain_data_core_et_select_year)
    TextView mTvSelectYear;

    @BindView(R.id.list_lv)
    AnimatedExpandableListView mLv;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    /**
     * Read from the "checkedUId" extra and normalised to "" in onCreate; it is sent as the
     * checkedUId parameter.
     */
    private String mCheckedUId;
    private String mCustDataId;
    /**
     * Replaced with a fresh list on each parsed response; initLv reads it, so it must be filled
     * before initLv runs.
     */
    private List<BrainDataCenterBean.DataBean.CustListBean> mAllBeanList;
    /**
     * Starts empty, so a picker opened before the first parsed response has no items.
     */
    private List<String> yearList= new ArrayList<>();
    private QuickMyAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_data_core);

        // Binding must follow setContentView so the annotated views exist in the inflated layout.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        mCheckedUId=intent.getStringExtra("checkedUId");
        mCustDataId=intent.getStringExtra("custDataId");

        // Null extras become "", so the request parameters and the signed string never carry null.
        if(mCheckedUId == null){
            mCheckedUId="";
        }
        if(mCustDataId == null){
            mCustDataId="";
        }
        mTvTime.setText("心理健康体检测评时间表");
        // The label stays blank until a response supplies the year to show.
        mTvSelectYear.setText("");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, so returning to the screen reloads with no
        // year filter and the label falls back to the first year from the server.
        loadData("");
    }


    /**
     * 加载数据
     * @param year
     */
    private void loadData(final String year) {
        // Falls back to "" when no customer id is stored.
        final String custId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");

        //非空验证
        String s;
        if(mCheckedUId == null){
            s="";
        }else{
            s=mCheckedUId;
        }

        //接口签名规则 按照参数名称排序 拼接成名值对 并且最后拼接上常量
        //时间字符串
        final String currentTime=MeUtils.getDate().trim();

        //TreeMap按照键的名字升序排列 ,并生成签名字符串
        TreeMap<String, Object> treeMap = new TreeMap<>();
        // TreeMap sorts keys alphabetically (checkedUId, currentTime, custId, year), so the signed
        // string has that order whatever the put order. An empty year is still included.
        treeMap.put("custId",custId);
        treeMap.put("year",year);
        treeMap.put("checkedUId",s);
        treeMap.put("currentTime",currentTime);
        String urlParamsByMap = HttpUtils.getUrlParamsByMap(treeMap);
        // The constant is appended after the sorted pairs. The whole string goes to
        // MeUtils.getJiaMi, and its result is sent as "sign".
        urlParamsByMap += "SIGN_SALT_PLACEHOLDER";

        // The values sent here are the same custId, year, currentTime and checkedUId that went
        // into treeMap.
        OkHttpUtils.post()
                .url("https://www.health-data.example/api/datasources/allcustdataquery.do")
                .addParams("custId", custId)
                .addParams("year", year)
                .addParams("currentTime", currentTime)
                .addParams("checkedUId", TextUtils.isEmpty(s)?"":s)
                .addParams("sign", MeUtils.getJiaMi(urlParamsByMap))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error only a toast appears; the list and label keep their
                        // previous content.
                        ToastUtil.showShort(UiUtils.getContext(), "网络连接失败, 请检查网络连接");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG,response);
                        // Only a body containing the text "2000" anywhere is parsed; any other
                        // body is logged and otherwise ignored.
                        if(response.contains( "2000")){
                            // 解析
                            Gson gson = new Gson();
                            BrainDataCenterBean brainDataCenterBean = gson.fromJson(response,
                                    BrainDataCenterBean.class);

                            mAllBeanList = new ArrayList<>();
                            for(int i = 0;i<brainDataCenterBean.data.custList.size();i++){
                                mAllBeanList.add(brainDataCenterBean.data.custList.get(i));
                            }
                            // Each branch leaves at least one entry, so yearList.get(0) below
                            // cannot fail. A null or empty list becomes [""].
                            if(brainDataCenterBean.data.yearList ==null){
                                yearList= new ArrayList<>();
                                yearList.add("");
                            }else if(brainDataCenterBean.data.yearList.size() == 0){
                                yearList= new ArrayList<>();
                                yearList.add("");
                            }else{
                                yearList = brainDataCenterBean.data.yearList;
                            }
                            // With an empty year (the onStart load), the label shows the server's
                            // first year. With a picked year, the label shows that year.
                            mTvSelectYear.setText(TextUtils.isEmpty(year) ? yearList.get(0) : year);
                            initLv();

                        }
                    }
                });
    }

    List<BrainTestDataBean> lists;
    /**
     * Builds one group per record, titled "第n次测评数据" from its orders value, with a single child
     * holding "总结: " plus its psySummary. A new adapter is created on every call.
     */
    private void initLv() {
        lists = new ArrayList<>();

        for(int i=0; i<mAllBeanList.size(); i++){

            List<ConclusionBean> list = new ArrayList<>();
            //添加总结
            list.add(new ConclusionBean("总结: "+mAllBeanList.get(i).psySummary,"",""));
            lists.add(new
                    BrainTestDataBean(mAllBeanList.get(i).checkedTime,
                    "第"+mAllBeanList.get(i).orders+"次测评数据"
                    ,list));
        }

        // The adapter also receives the raw record list alongside the built groups.
        mAdapter = new QuickMyAdapter(QuickBrainDataCoreActivity.this, lists,mAllBeanList);
        mLv.setAdapter(mAdapter);
        // A null indicator removes the default expand arrow on each group.
        mLv.setGroupIndicator(null);
    }

    /**
     * Both the select-year row and its image button open the same picker.
     */
    @OnClick({R.id.me_info_iv_back,R.id.brain_data_core_rl_select_year,R.id.brain_data_core_ib_select_year})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.me_info_iv_back://返回
                finish();
                break;
            case R.id.brain_data_core_ib_select_year:
            case R.id.brain_data_core_rl_select_year://选择年
                onConstellationPicker(view);
                break;
            default:
                break;
        }
    }

    /**
     * 年份选择
     * @param view
     */
    public void onConstellationPicker(View view) {
        // Chooses the title language by whether the default locale's display language name
        // contains "中文".
        boolean chinese = Locale.getDefault().getDisplayLanguage().contains("中文");

        SinglePicker<String> picker = new SinglePicker<>(this, yearList);

        picker.setTopBackgroundColor(0xFFEEEEEE);
        picker.setTopHeight(50);
        picker.setTopLineColor(0xFF33B5E5);
        picker.setTopLineHeight(1);
        picker.setTitleText(chinese ? "请选择" :"Please pick");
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

        //这里可以设置item索引
        picker.setSelectedIndex(Math.max(0, yearList.indexOf(mTvSelectYear.getText().toString())));

        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // The label is set at once, and a successful reload keeps the picked year.
                loadData(item);
                mTvSelectYear.setText(item);
            }
        });
        picker.show();
    }
}
