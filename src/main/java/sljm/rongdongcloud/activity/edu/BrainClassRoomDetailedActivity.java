/*
 * Shows one classroom record passed in the launching Intent and, while that record is locked
 * (state "0"), runs a two-request order flow that ends on the payment screen. initData fills the
 * views from the record, and onViewClicked routes the back, play and unlock taps. An unlock tap
 * calls addOpenRootOrder. Its successful response stores the returned order id in mOrderId and
 * only then calls addZhiBiao, which sends that id. On success addZhiBiao opens
 * SelectPayModeActivity with mOrderId and mTotalMoney. Each request signs its own parameters in
 * sorted key order.
 */
package sljm.rongdongcloud.activity.edu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.mall.SelectPayModeActivity;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.BrainClassRoomBean;
import sljm.rongdongcloud.bean.ConfirmOrderBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

/**
 * "教室详情"页面
 */
public class BrainClassRoomDetailedActivity extends BaseActivity {

    /**
     * Log tag passed to every LogUtils call in this screen.
     */
    private static final String TAG = "BrainClassRoomDetailedActivity";
    @BindView(R.id.brain_class_room_detailed_tv_head)
    TextView mTvHead;
    @BindView(R.id.brain_class_room_detailed_teacher)
    TextView mTvTeacher;
    @BindView(R.id.brain_class_room_detailed_long_time)
    TextView mTvLongTime;
    @BindView(R.id.brain_class_room_detailed_school)
    TextView mTvSchool;
    @BindView(R.id.brain_class_room_detailed_time)
    TextView mTvTime;
    @BindView(R.id.brain_class_room_detailed_address)
    TextView mTvAddress;
    @BindView(R.id.brain_class_room_detailed_money)
    TextView mTvMoney;
    @BindView(R.id.brain_class_room_detailed_tv_detailed)
    TextView mTvDetailed;
    @BindView(R.id.brain_class_room_detailed_tv_title)
    TextView mTvTitle;
    @BindView(R.id.brain_class_room_detailed_iv_video)
    ImageView mIvVideo;
    @BindView(R.id.brain_class_room_detailed_iv_play)
    ImageView mIvPlay;
    @BindView(R.id.brain_class_room_detailed_btn_entered)
    Button mBtnEntered;

    /**
     * Starts at zero and is replaced in addOpenRootOrder with the parsed registeMoney. The second
     * request's success callback reads it for the payment screen's "totalMoney" extra.
     */
    public BigDecimal mTotalMoney = new BigDecimal(0);
    /**
     * The record shown on this screen, set once in initData. The click handler and both order
     * requests read it.
     */
    private BrainClassRoomBean.DataBean.DatasBean mDatasBean;
    /**
     * The order id returned by the first request. It must be set before addZhiBiao runs, because
     * that method sends it as purchaseId and forwards it as "prePayId".
     */
    private String mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_class_room_detailed);
        // Must follow setContentView so the binding can find the layout's views, and precede
        // initData, which writes to those views.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // Precondition: the launcher must put a serialized record under "classRoom".
        // getSerializableExtra returns null when the extra is absent, and the next line would then
        // throw.
        mDatasBean = (BrainClassRoomBean.DataBean.DatasBean) getIntent().getSerializableExtra("classRoom");
        mTvHead.setText(mDatasBean.title);
        mTvTitle.setText(mDatasBean.title);
        mTvTeacher.setText(mDatasBean.teacher);
        mTvLongTime.setText(mDatasBean.classTime);
        mTvSchool.setText(mDatasBean.school);
        mTvAddress.setText(mDatasBean.address);
        // The raw registeMoney string is shown through MeUtils.toTwo here, but it is sent
        // unformatted as totalMoney and price in the two requests.
        mTvMoney.setText(MeUtils.toTwo(mDatasBean.registeMoney));
        mTvTime.setText(mDatasBean.startDate + "  " + mDatasBean.startTime);
        mTvDetailed.setText(mDatasBean.content);
        Glide.with(BrainClassRoomDetailedActivity.this)
                .load(mDatasBean.imgUrl)
                .into(mIvVideo);
        // Only the exact string "0" counts as locked. Any other state, including null (the
        // literal-first equals returns false), shows the play icon and the unlocked label.
        if ("0".equals(mDatasBean.state)) {
            mIvPlay.setVisibility(View.GONE);
            mBtnEntered.setText("立即解锁");
        } else {
            mIvPlay.setVisibility(View.VISIBLE);
            mBtnEntered.setText("已解锁");
        }
    }

    /**
     * One handler serves the back icon, the play icon and the unlock button, dispatching on the
     * clicked view's id.
     */
    @OnClick({R.id.brain_class_room_detailed_iv_back, R.id.brain_class_room_detailed_iv_play, R.id.brain_class_room_detailed_btn_entered})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.brain_class_room_detailed_iv_back://返回
                finish();
                break;
            case R.id.brain_class_room_detailed_iv_play://播放
                // Recheck on every tap, because the play icon's hidden state alone does not decide
                // whether a tap reaches this branch.
                if ("0".equals(mDatasBean.state)) {
                    ToastUtil.showShort(BrainClassRoomDetailedActivity.this, "请先解锁视频");
                    return;
                }
                Intent intent = new Intent(BrainClassRoomDetailedActivity.this, VideoActivity.class);
                // Hands over imgOrVideo, while imgUrl is only the preview image loaded into
                // mIvVideo.
                intent.putExtra("video", mDatasBean.imgOrVideo);
                startActivity(intent);
                break;
            case R.id.brain_class_room_detailed_btn_entered://立即解锁
                // A tap on an already unlocked button falls through and does nothing, so the order
                // flow can only start for a locked record.
                if ("0".equals(mDatasBean.state)) {
                    AppConfig.SHOW_Y_J = false;
                    addOpenRootOrder();
                }
                break;
        }
    }

    /**
     * 添加开通权限订单
     */
    private void addOpenRootOrder() {
        //1,请求服务器添加开通权限订单
        String cuid = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        // Both stored ids default to an empty string when absent, and empty values are still
        // signed and sent.
        String checkedUId = SPUtils.getString(this, "KEY_CHECKED_UID", "");//角色ID
        // A decimal string such as "12.50" becomes 12.50. A non-numeric registeMoney throws
        // NumberFormatException here, and a null one throws NullPointerException, so no request is
        // sent.
        mTotalMoney = new BigDecimal(mDatasBean.registeMoney);
        String totalMoney = mDatasBean.registeMoney;
        String currentTime = MeUtils.getDate().trim();

        // TreeMap orders the keys, so the sign string always reads checkedUId, cuid, currentTime,
        // reserveTwo, totalMoney. The values must equal the posted ones exactly.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("cuid", cuid);
        treeMap.put("checkedUId", checkedUId);
        treeMap.put("totalMoney", totalMoney);
        treeMap.put("reserveTwo", "3");
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap);
        // The constant suffix is appended after the sorted pairs, so it is part of what
        // MeUtils.getJiaMi receives but is never posted itself.
        sign = sign + "SIGN_SALT_PLACEHOLDER";
        LogUtils.i(TAG, "sign = " + MeUtils.getJiaMi(sign));
        OkHttpUtils.post()//
                .url("https://www.api-host.example/api/member/purchase/addMemberPurchase.do")//
                .addParams("cuid", cuid)//
                .addParams("checkedUId", checkedUId)//
                .addParams("totalMoney", totalMoney)//
                .addParams("reserveTwo", "3")//
                .addParams("currentTime", currentTime)//
                .addParams("sign", MeUtils.getJiaMi(sign))//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only logs and toasts. mOrderId stays unchanged and the
                        // user must tap again.
                        LogUtils.i(TAG, "添加开通权限订单 = " + UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(BrainClassRoomDetailedActivity.this, UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "添加开通权限订单 = " + response);
                        // Success is judged by "2000" appearing anywhere in the body. Any other
                        // reply is logged and the flow stops silently.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            ConfirmOrderBean confirmOrderBean = gson.fromJson(response, ConfirmOrderBean.class);
                            // The order id is taken from the response's data field.
                            mOrderId = confirmOrderBean.data;
                            // The second request is chained here, so it always runs after mOrderId
                            // has been set.
                            addZhiBiao(mDatasBean.classId, mDatasBean.title, mDatasBean.registeMoney);
                        }
                    }
                });
    }

    /**
     * 订单指标
     * <p>
     * //2,请求服务器 添加订单指标
     */
    private void addZhiBiao(String productId, String productName, String price) {
        // Reads the id set by the first request's callback, so this method is only valid after
        // that callback.
        String purchaseId = mOrderId;
        String custDataId = SPUtils.getString(BrainClassRoomDetailedActivity.this, "KEY_CUST_DATA_ID", "");
        String currentTime = MeUtils.getDate().trim();

        // Sorted, the signed keys read currentTime, custDataId, price, productId, productName,
        // purchaseId. This differs from the posting order below, which does not affect the sign.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("productId", productId);
        treeMap.put("productName", productName);
        treeMap.put("custDataId", custDataId);
        treeMap.put("price", price);
        treeMap.put("purchaseId", purchaseId);
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap);
        sign = sign + "SIGN_SALT_PLACEHOLDER";
        LogUtils.i(TAG, "循环添加指标订单 : sign = " + MeUtils.getJiaMi(sign));

        OkHttpUtils.post()//
                .url("https://www.api-host.example/api/member/addmemberorderdetails.do")//
                .addParams("productId", productId)//
                .addParams("productName", productName)//
                .addParams("custDataId", custDataId)//
                .addParams("price", price)//
                .addParams("purchaseId", purchaseId)//
                .addParams("currentTime", currentTime)//
                .addParams("sign", MeUtils.getJiaMi(sign))//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "循环添加指标订单 = " + UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(BrainClassRoomDetailedActivity.this, UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "循环添加指标订单 = " + response);
                        // The payment screen opens only after both requests have reported "2000".
                        if (response.contains("2000")) {
                            Intent intent = new Intent(BrainClassRoomDetailedActivity.this, SelectPayModeActivity.class);
                            intent.putExtra("prePayId", mOrderId);
                            // BigDecimal's toString keeps the parsed scale, so "12.50" arrives as
                            // "12.50".
                            intent.putExtra("totalMoney", String.valueOf(mTotalMoney));
                            intent.putExtra("payType", String.valueOf("开通"));
                            startActivity(intent);
                        }
                    }
                });
    }
}
