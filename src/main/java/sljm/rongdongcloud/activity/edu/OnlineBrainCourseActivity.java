/*
 * Shows a pull-to-refresh list of classes for the stored customer and runs the purchase flow that
 * unlocks one of them. loadOnlineBrainCourseData posts the customer id and current time with a
 * computed sign, parses the reply into mBrainClassRoomBean and hands its datas list to a new
 * MyAdapter. It runs on every onStart and on each pull-to-refresh. A row whose state is "0" offers
 * unlock, which chains two signed posts: addOpenRootOrder creates a purchase and stores its id in
 * mOrderId, then addZhiBiao adds the class as a detail line of that purchase and, on success,
 * opens SelectPayModeActivity with that id and the amount. Both order steps read
 * mBrainClassRoomBean by row position, so they rely on the adapter having been built from that
 * same list.
 */
package sljm.rongdongcloud.activity.edu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.mall.SelectPayModeActivity;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.BrainClassRoomBean;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.bean.ConfirmOrderBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

public class OnlineBrainCourseActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "OnlineBrainCourseActivity";
    @BindView(R.id.online_brain_course_lv)
    ListView mLv;
    /**
     * Looked up with findViewById in initRefreshLayout rather than bound by ButterKnife; every
     * list-request callback calls endRefreshing and endLoadingMore on it.
     */
    private BGARefreshLayout mRefreshLayout;
    /**
     * Page counter starting at 1: a pull-to-refresh resets it to 1, a load-more raises it by one,
     * and a failed list request lowers it again when above 1, so a failure after moving to page 3
     * leaves it at 2.
     */
    private int mPageNo = 1;
    private boolean ispull = true;
    /**
     * Last successfully parsed list reply; replaced on every successful load and indexed by row
     * position in addOpenRootOrder.
     */
    private BrainClassRoomBean mBrainClassRoomBean;
    /**
     * Purchase id returned by addOpenRootOrder; addZhiBiao posts it as purchaseId and then passes
     * it on as prePayId.
     */
    private String mOrderId;
    /**
     * Price of the class being unlocked, rebuilt from its registeMoney string on each unlock and
     * sent to the pay screen in its String.valueOf form, so "99.00" arrives as "99.00" with its
     * scale kept.
     */
    public BigDecimal mTotalMoney = new BigDecimal(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_brain_course);
        ButterKnife.bind(this);
        // Must run here, before onStart starts the first load, because the request callbacks end
        // the refresh states of mRefreshLayout.
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        // The second argument true enables the load-more footer of BGANormalRefreshViewHolder,
        // whose text is set below.
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(UiUtils.getContext(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshViewHolder.setLoadingMoreText("正在加载更多");
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Restarts from the first page; a successful reply rebuilds the whole adapter, so the list
        // shows only what that request returns.
        mPageNo = 1;
        ispull = false;
        LogUtils.i(TAG, "Refreshing" + mPageNo + "---" + ispull);
        loadOnlineBrainCourseData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Advances the page counter that a failed request rolls back; returning true tells
        // BGARefreshLayout to enter its loading-more state.
        mPageNo += 1;
        ispull = false;
        LogUtils.i(TAG, "Refreshing" + mPageNo + "---" + ispull);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible again, so returning from another screen such
        // as the pay screen refetches the list and rebuilds the rows with their current states.
        loadOnlineBrainCourseData();
    }

    /**
     * 加载线上脑力课数据
     */
    private void loadOnlineBrainCourseData() {
        // Customer id from shared preferences; an empty string if it was never stored.
        String custId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String currentTime = MeUtils.getDate().trim();
        // TreeMap keeps its keys sorted, so getUrlParamsByMap receives currentTime before custId
        // whatever the insertion order; the same fields are then posted next to the sign.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("custId", custId);
        treeMap.put("currentTime", currentTime);
        // The serialized map plus a fixed suffix is passed through MeUtils.getJiaMi to form the
        // sign field. Any parameter added to the post must also be put into treeMap, or the sign
        // will not include it.
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_KEY";
        LogUtils.i(TAG, "sign = " + MeUtils.getJiaMi(sign));
        OkHttpUtils
                .post()
                .url("https://www.api-host.example/api/brainClass/readClass.do")
                .addParams("custId", custId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // Undoes a page advance when the request fails, so a retried load-more
                        // asks for the same page; page 1 is never lowered.
                        if (mPageNo > 1) {
                            mPageNo--;
                        }
                        LogUtils.i(TAG, " 加载线上脑力课数据 网络连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Both states are ended because this one callback serves the refresh, the
                        // load-more and the onStart load alike.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        LogUtils.i(TAG, "加载线上脑力课数据 response = " + response);
                        // Success means the text "2000" appears anywhere in the body; any other
                        // body leaves the current list untouched.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            mBrainClassRoomBean = gson.fromJson(response, BrainClassRoomBean.class);
                            // A null parse or a missing data block keeps the old adapter; a null
                            // datas list gives an adapter with zero rows.
                            if (mBrainClassRoomBean != null && mBrainClassRoomBean.data != null) {
                                // A new adapter replaces the old one on each success, so the list
                                // is reset rather than extended with another page.
                                mLv.setAdapter(new MyAdapter(mBrainClassRoomBean.data.datas));
                            }
                        }
                    }
                });
    }


    @OnClick(R.id.online_brain_course_iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.online_brain_course_iv_back:
                finish();
                break;
        }
    }

    /**
     * 添加开通权限订单
     */
    private void addOpenRootOrder(final int position) {
        // Called from a row's unlock button; position indexes mBrainClassRoomBean.data.datas, the
        // same list the adapter was built from.
        String cuid = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        // checkedUId comes from a separate preference; both ids default to an empty string.
        String checkedUId = SPUtils.getString(this, "KEY_CHECKED_UID", "");
        // new BigDecimal throws NumberFormatException for a price that is not a plain decimal
        // string, and NullPointerException for null, before any request is sent; the raw string is
        // what gets posted as totalMoney.
        mTotalMoney = new BigDecimal(mBrainClassRoomBean.data.datas.get(position).registeMoney);
        String totalMoney = mBrainClassRoomBean.data.datas.get(position).registeMoney;
        String currentTime = MeUtils.getDate().trim();
        // Inside the TreeMap used for the sign, the keys sort to checkedUId, cuid, currentTime,
        // reserveTwo, totalMoney.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("cuid", cuid);
        treeMap.put("checkedUId", checkedUId);
        treeMap.put("totalMoney", totalMoney);
        // The constant "3" is both signed and posted, so the two places must stay identical.
        treeMap.put("reserveTwo", "3");
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_KEY";
        LogUtils.i(TAG, "sign = " + MeUtils.getJiaMi(sign));
        OkHttpUtils
                .post()
                .url("https://www.api-host.example/api/member/purchase/addMemberPurchase.do")
                .addParams("cuid", cuid)
                .addParams("checkedUId", checkedUId)
                .addParams("totalMoney", totalMoney)
                .addParams("reserveTwo", "3")
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "添加开通权限订单 = " + UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(OnlineBrainCourseActivity.this, UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "添加开通权限订单 = " + response);
                        // Only a body containing "2000" continues the chain; any other body shows
                        // the unlock-failed toast and no detail line is added.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            ConfirmOrderBean confirmOrderBean = gson.fromJson(response, ConfirmOrderBean.class);
                            // The id must be stored before addZhiBiao runs, because addZhiBiao
                            // reads it from the field rather than from a parameter.
                            mOrderId = confirmOrderBean.data;
                            //添加指标订单
                            addZhiBiao(mBrainClassRoomBean.data.datas.get(position).classId,
                                    mBrainClassRoomBean.data.datas.get(position).title,
                                    mBrainClassRoomBean.data.datas.get(position).registeMoney);
                        } else {
                            ToastUtil.showShort(OnlineBrainCourseActivity.this, "解锁失败");
                        }
                    }
                });
    }

    /**
     * 添加指标订单
     */
    private void addZhiBiao(final String productId, String productName, String price) {
        // Takes the purchase id from mOrderId, so this must only run after the success callback of
        // addOpenRootOrder has set it.
        String purchaseId = mOrderId;
        SPUtils.getString(this, "KEY_CUST_DATA_ID", "");
        String currentTime = MeUtils.getDate().trim();
        // The sorted key order used for the sign is currentTime, price, productId, productName,
        // purchaseId.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("productId", productId);
        treeMap.put("productName", productName);
        treeMap.put("price", price);
        treeMap.put("purchaseId", purchaseId);
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_KEY";
        LogUtils.i(TAG, "循环添加指标订单 : sign = " + MeUtils.getJiaMi(sign));
        OkHttpUtils
                .post()
                .url("https://www.api-host.example/api/member/addmemberorderdetails.do")
                .addParams("productId", productId)
                .addParams("productName", productName)
                .addParams("price", price)
                .addParams("purchaseId", purchaseId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "循环添加指标订单 = " + UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(OnlineBrainCourseActivity.this, UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "循环添加指标订单 = " + response);
                        // On success the pay screen opens; any other body ends the chain with only
                        // the log line above.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            Intent intent = new Intent(OnlineBrainCourseActivity.this, SelectPayModeActivity.class);
                            // prePayId is the purchase id from the first step and totalMoney the
                            // BigDecimal captured there, so both describe the row clicked in
                            // addOpenRootOrder.
                            intent.putExtra("prePayId", mOrderId);
                            intent.putExtra("totalMoney", String.valueOf(mTotalMoney));
                            intent.putExtra("payType", String.valueOf("开通"));
                            startActivity(intent);
                        }
                    }
                });
    }

    private void entered(int position, String classId) {
        String userId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String currentTime = MeUtils.getDate();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("userId", userId);
        treeMap.put("classId", classId);
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_KEY";
        OkHttpUtils
                .post()
                .url("https://www.api-host.example/api/userClass/addUserClass.do")
                .addParams("userId", userId)
                .addParams("classId", classId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(OnlineBrainCourseActivity.this, checkCodeBean.msg);
                        }
                    }
                });
    }


    /**
     * Builds rows directly from the list passed in, keeping a reference to the caller's list,
     * which is the datas list inside mBrainClassRoomBean.
     */
    class MyAdapter extends BaseAdapter {

        List<BrainClassRoomBean.DataBean.DatasBean> datasBeanList;

        public MyAdapter(List<BrainClassRoomBean.DataBean.DatasBean> datasBeanList) {
            this.datasBeanList = datasBeanList;
        }

        @Override
        public int getCount() {
            // A null list shows as an empty ListView instead of failing.
            return datasBeanList != null ? datasBeanList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return datasBeanList != null ? datasBeanList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused, so each row's
            // listeners are bound to the position of this call.
            View view = View.inflate(UiUtils.getContext(), R.layout.item_brain_class_room, null);

            ImageView ivImg = (ImageView) view.findViewById(R.id.item_brain_class_room_iv_img);
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.item_brain_class_room_ll);
            TextView tvTitle = (TextView) view.findViewById(R.id.item_brain_class_room_tv_title);
            TextView tvTeacher = (TextView) view.findViewById(R.id.item_brain_class_room_tv_teacher);
            TextView tvTime = (TextView) view.findViewById(R.id.item_brain_class_room_tv_time);
            TextView tvAddress = (TextView) view.findViewById(R.id.item_brain_class_room_tv_address);
            TextView tvMoney = (TextView) view.findViewById(R.id.item_brain_class_room_tv_money);
            Button btnEntered = (Button) view.findViewById(R.id.item_brain_class_room_btn_entered);
            // Only a state of exactly "0" gets the unlock action; any other value, including null,
            // is shown as unlocked.
            if ("0".equals(datasBeanList.get(position).state)) {
                btnEntered.setText("解锁");
                btnEntered.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // SHOW_Y_J is a static AppConfig field, so clearing it affects the whole
                        // app, not only this row.
                        AppConfig.SHOW_Y_J = false;
                        addOpenRootOrder(position);
                    }
                });
            } else {
                btnEntered.setText("已解锁");
                btnEntered.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showShort(OnlineBrainCourseActivity.this, "请去官网登录查看学习");
                    }
                });
            }

            Glide.with(OnlineBrainCourseActivity.this).load(datasBeanList.get(position).imgUrl).into(ivImg);
            tvTitle.setText(datasBeanList.get(position).title);
            LogUtils.i(TAG, datasBeanList.get(position).title);
            tvTeacher.setText(datasBeanList.get(position).teacher);
            // Date and time are joined with two spaces; a null field appears as the text "null"
            // because of string concatenation.
            tvTime.setText(datasBeanList.get(position).startDate + "  " + datasBeanList.get(position).startTime);
            tvAddress.setText(datasBeanList.get(position).address);
            tvMoney.setText("￥" + MeUtils.toTwo(datasBeanList.get(position).registeMoney));

            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), BrainClassRoomDetailedActivity.class);
                    // Passes the whole row bean as the classRoom extra, which compiles only
                    // because the bean is Serializable or Parcelable.
                    intent.putExtra("classRoom", datasBeanList.get(position));
                    startActivity(intent);
                }
            });
            return view;
        }
    }
}
