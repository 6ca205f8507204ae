/*
 * Shows the signed-in customer's orders requested with purchase state "0" as a paged
 * pull-to-refresh list, and lets each row pay for, cancel, confirm, comment on or delete its
 * order. Visibility changes and the refresh layout callbacks set mPageNo and ispull, then
 * loadAllData posts a signed request whose callback either replaces or extends mMyAllOrdersBean
 * and hands it to MyAdapter. Row actions set mCurrentPosition, then call signed endpoints; on
 * success they post a MessageEvent. onMessageEvent uses that event to remove or update the row at
 * mCurrentPosition, but it receives events only while the fragment is visible and registered with
 * EventBus.
 */
package sljm.rongdongcloud.fragment.myorders;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.MessageEvent;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.mall.CommentDetailedActivity;
import sljm.rongdongcloud.activity.mall.NeedCommentGoodsListActivity;
import sljm.rongdongcloud.activity.mall.SelectPayModeActivity;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.bean.MyAllOrdersBean;
import sljm.rongdongcloud.bean.OrderDetailedBean;
import sljm.rongdongcloud.bean.QueRenShouHuoBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

public class UnpaidOrdersFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = "UnpaidOrdersFragment";
    /**
     * The button fields point at the buttons of the row most recently built by getView, which
     * reassigns all of them for each row before btnShowOrHide reads them.
     */
    private Button mBtnCancelOrder;
    private Button mBtnFuKuan;
    private Button mBtnHint;
    private Button mBtnLookLogistics;
    private Button mBtnConfirmOk;
    private Button mBtnComment;
    private Button mBtnDeleteOrder;
    /**
     * Adapter position of the first visible row, captured just before a load-more so the list can
     * return to it once the new page is appended.
     */
    private int mPosition = 0;
    /**
     * One-based page number for the next request; a refresh resets it to 1, a load-more increments
     * it, and a failed load-more decrements it again.
     */
    private int mPageNo = 1;
    /**
     * True when the next response should replace the whole list, false when it should be appended
     * to the pages already loaded.
     */
    private boolean ispull = true;
    /**
     * Pixel offset of the first visible child's top edge, paired with mPosition to restore the
     * exact scroll position.
     */
    private int mTop = 0;
    private List<MyAllOrdersBean.DataBean.DatasBean> mDatasBeanList;
    /**
     * Accumulated order data shared with MyAdapter; row click handlers and onMessageEvent index
     * into its data.datas list by position.
     */
    private MyAllOrdersBean mMyAllOrdersBean;
    private ListView mListView;
    private MyAdapter mAdapter;
    /**
     * Index of the row whose action is in flight; onMessageEvent removes or updates this row when
     * the action's success event arrives.
     */
    private int mCurrentPosition;
    BGARefreshLayout mRefreshLayout;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated with no parent, so the layout's own root parameters are not applied
        // against a container.
        View view = View.inflate(UiUtils.getContext(), R.layout.fragment_my_order, null);
        mListView = (ListView) view.findViewById(R.id.my_order_lv);
        initRefreshLayout(view);
        return view;
    }

    /**
     * Registers with EventBus only while the page is shown, so row-action events are handled only
     * then; each time it becomes visible, page 1 is reloaded as a full replace.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            EventBus.getDefault().register(this);
            mPageNo = 1;
            ispull = true;
            loadAllData();
            LogUtils.i(TAG, "状态为 = " + isVisibleToUser);
        } else {
            EventBus.getDefault().unregister(this);
            LogUtils.i(TAG, "状态为 = " + isVisibleToUser);
        }
    }

    /**
     * Attaches this fragment as the delegate and installs the normal-style header; the second
     * argument to BGANormalRefreshViewHolder enables the load-more footer.
     */
    private void initRefreshLayout(View view) {
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(UiUtils.getContext(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    /**
     * A pull-down always restarts at page 1 in replace mode, discarding any pages appended
     * earlier.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mPageNo = 1;
        ispull = true;
        LogUtils.i(TAG, "Refreshing" + mPageNo + "---" + ispull);
        loadAllData();
    }

    /**
     * Returning true keeps the layout in its loading-more state until endLoadingMore is called
     * from the request callback. The first visible child's position and top offset are saved
     * because the success path calls setAdapter again, which scrolls the list back to the top; for
     * example, with row 7 first visible at top -40 px, the list is later restored with
     * setSelectionFromTop(7, -40).
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        mPageNo++;
        ispull = false;
        LogUtils.i(TAG, "Refreshing" + mPageNo + "---" + ispull);
        View v = mListView.getChildAt(0);
        mTop = (v == null) ? 0 : v.getTop();
        mPosition = mListView.getFirstVisiblePosition();
        loadAllData();
        return true;
    }

    /**
     * Builds the request parameters once, signs them and posts them; the sign is computed from the
     * same values that are sent, so any parameter added or changed must go into both the TreeMap
     * and the addParams chain.
     */
    private void loadAllData() {
        final String cuid = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
        final String puState = "0";
        final String pageNo = String.valueOf(mPageNo);
        final String pageSize = "10";
        final String currentTime = MeUtils.getDate().trim();
        // TreeMap keeps keys sorted, so HttpUtils.getUrlParamsByMap sees them in a fixed order
        // (cuid, currentTime, pageNo, pageSize, puState) regardless of insertion order.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("cuid", cuid);
        treeMap.put("pageNo", pageNo);
        treeMap.put("pageSize", pageSize);
        treeMap.put("currentTime", currentTime);
        treeMap.put("puState", puState);
        // The constant suffix is appended to the joined parameter string, and the result is then
        // passed through MeUtils.getJiaMi to produce the sign parameter.
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";
        OkHttpUtils
                .post()
                .url("https://www.shop.example/api/purchase/readPurchase.do")
                .addParams("cuid", cuid)
                .addParams("pageNo", pageNo)
                .addParams("pageSize", pageSize)
                .addParams("currentTime", currentTime)
                .addParams("puState", puState)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    // Both indicators are stopped whichever gesture started the request. Only a
                    // failed load-more rolls mPageNo back, so retrying asks for the same page
                    // again; a failed refresh stays at page 1.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        if (!ispull) {
                            mPageNo--;
                        }
                        LogUtils.i(TAG, "AllEduBook" + UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        LogUtils.i(TAG, response);
                        // Success is detected by the raw body containing "2000"; any other body
                        // leaves the list unchanged, though the indicators are already stopped.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            // A refresh, or the first response after the bean was empty, replaces
                            // the data. Otherwise the new page's datas are appended to the
                            // existing list, so it grows by up to pageSize (10) rows per
                            // load-more.
                            if (ispull || mMyAllOrdersBean == null) {
                                mMyAllOrdersBean = gson.fromJson(response, MyAllOrdersBean.class);
                            } else {
                                MyAllOrdersBean vipOrderBean = gson.fromJson(response, MyAllOrdersBean.class);
                                mMyAllOrdersBean.data.datas.addAll(vipOrderBean.data.datas);
                            }
                            // The adapter is created once per view. Later responses point it at
                            // the current bean and set it again on the ListView, which resets the
                            // scroll position, so it is restored just below.
                            if (mAdapter == null) {
                                mAdapter = new MyAdapter(mMyAllOrdersBean);
                                mListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.mMyAllOrdersBean = mMyAllOrdersBean;
                                mListView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            }
                            // Only load-more restores the saved position; a refresh intentionally
                            // starts at the top of page 1.
                            if (!ispull) {
                                mListView.setSelection(mPosition);
                                mListView.setSelectionFromTop(mPosition, mTop);
                            }
                        }
                    }
                });
    }

    /**
     * Clearing mAdapter makes the next successful load create a fresh adapter and attach it to the
     * ListView of the newly created view.
     */
    @Override
    public void onDestroyView() {
        mPosition = 1;
        mDatasBeanList = new ArrayList<>();
        mAdapter = null;
        super.onDestroyView();
    }

    /**
     * The isRegistered check means unregister is called only for a subscriber that is still
     * registered, for example when the fragment is destroyed while visible.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Shows the button set matching the order state on the current row's buttons: "0" cancel and
     * pay, "1" a reminder that only toasts, "2" confirm receipt through okOrder, "3" comment, and
     * "4" a comment button relabelled as already reviewed plus delete. An unknown state leaves the
     * buttons as inflated. Listeners for the cancel, pay and delete buttons are set in getView,
     * not here.
     */
    public void btnShowOrHide(final String puState, final String puId, final int position) {
        switch (puState) {
            case "0":
                mBtnCancelOrder.setVisibility(View.VISIBLE);
                mBtnFuKuan.setVisibility(View.VISIBLE);
                mBtnHint.setVisibility(View.GONE);
                mBtnLookLogistics.setVisibility(View.GONE);
                mBtnConfirmOk.setVisibility(View.GONE);
                mBtnComment.setVisibility(View.GONE);
                mBtnDeleteOrder.setVisibility(View.GONE);
                break;
            case "1":
                mBtnCancelOrder.setVisibility(View.GONE);
                mBtnFuKuan.setVisibility(View.GONE);
                mBtnHint.setVisibility(View.VISIBLE);
                mBtnLookLogistics.setVisibility(View.GONE);
                mBtnConfirmOk.setVisibility(View.GONE);
                mBtnComment.setVisibility(View.GONE);
                mBtnDeleteOrder.setVisibility(View.GONE);
                mBtnHint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showShort(v.getContext(), "已提醒");
                    }
                });
                break;
            case "2":
                mBtnCancelOrder.setVisibility(View.GONE);
                mBtnFuKuan.setVisibility(View.GONE);
                mBtnHint.setVisibility(View.GONE);
                mBtnLookLogistics.setVisibility(View.GONE);
                mBtnConfirmOk.setVisibility(View.VISIBLE);
                mBtnComment.setVisibility(View.GONE);
                mBtnDeleteOrder.setVisibility(View.GONE);
                mBtnConfirmOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recording the row first lets onMessageEvent find it when okOrder's
                        // success event arrives.
                        mCurrentPosition = position;
                        okOrder(puId, position);
                    }
                });
                break;
            case "3":
                mBtnCancelOrder.setVisibility(View.GONE);
                mBtnFuKuan.setVisibility(View.GONE);
                mBtnHint.setVisibility(View.GONE);
                mBtnLookLogistics.setVisibility(View.GONE);
                mBtnConfirmOk.setVisibility(View.GONE);
                mBtnComment.setVisibility(View.VISIBLE);
                mBtnDeleteOrder.setVisibility(View.GONE);
                mBtnComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCurrentPosition = position;
                        // Passes the order's goods list and puId so the next screen can list the
                        // items still needing a comment.
                        Intent intent = new Intent(v.getContext(), NeedCommentGoodsListActivity.class);
                        intent.putExtra("orderList", (Serializable) mMyAllOrdersBean.data.datas.get(position).odList);
                        intent.putExtra("puId", (Serializable) mMyAllOrdersBean.data.datas.get(position).puId);
                        // The row view was inflated with UiUtils.getContext(), so its context may
                        // not be an Activity; NEW_TASK allows starting an activity from a
                        // non-Activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        v.getContext().startActivity(intent);
                    }
                });
                break;
            case "4":
                mBtnCancelOrder.setVisibility(View.GONE);
                mBtnFuKuan.setVisibility(View.GONE);
                mBtnHint.setVisibility(View.GONE);
                mBtnLookLogistics.setVisibility(View.GONE);
                mBtnConfirmOk.setVisibility(View.GONE);
                mBtnComment.setVisibility(View.VISIBLE);
                mBtnComment.setText("已评价");
                mBtnDeleteOrder.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 删除订单
     */
    private void deleteOrder(final String puId, final int position, List<MyAllOrdersBean.DataBean.DatasBean> datas) {
        final String currentTime = MeUtils.getDate().trim();
        final String purchaseDel = "1";
        final String puState = "3";
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("puId", puId);
        treeMap.put("purchaseDel", purchaseDel);
        treeMap.put("currentTime", currentTime);
        treeMap.put("puState", puState);
        // Signed the same way as loadAllData: sorted keys, joined, constant appended, then passed
        // through MeUtils.getJiaMi.
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";
        OkHttpUtils
                .post()
                .url("https://www.shop.example/api/purchase/updatePurchase.do")
                .addParams("puId", puId)
                .addParams("purchaseDel", purchaseDel)
                .addParams("puState", puState)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "AllEduBook" + UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "确认收货 = " + response);
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            QueRenShouHuoBean checkCodeBean = gson.fromJson(response, QueRenShouHuoBean.class);
                            ToastUtil.showShort(UiUtils.getContext(), checkCodeBean.msg);
                            EventBus.getDefault().post(new MessageEvent(""));
                        }
                    }
                });
    }

    /**
     * 确认收货
     */
    private void okOrder(final String puId, final int position) {
        final String currentTime = MeUtils.getDate().trim();
        final String puState = "3";
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("puId", puId);
        treeMap.put("currentTime", currentTime);
        treeMap.put("puState", puState);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";
        OkHttpUtils
                .post()
                .url("https://www.shop.example/api/purchase/updatePurchase.do")
                .addParams("puId", puId)
                .addParams("puState", puState)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "AllEduBook" + UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "确认收货 = " + response);
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            QueRenShouHuoBean checkCodeBean = gson.fromJson(response, QueRenShouHuoBean.class);
                            ToastUtil.showShort(UiUtils.getContext(), checkCodeBean.msg);
                            EventBus.getDefault().post(new MessageEvent("3"));
                        }
                    }
                });
    }

    /**
     * 取消 订单
     */
    private void cancelOrder(final String puId) {
        final String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("puId", puId);
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";
        OkHttpUtils
                .post()
                .url("https://www.shop.example/api/purchase/deletepurchase.do")
                .addParams("puId", puId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "AllEduBook" + UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(UiUtils.getContext(), checkCodeBean.msg);
                            EventBus.getDefault().post(new MessageEvent(""));
                        }
                    }
                });
    }

    /**
     * Runs on the main thread because it changes adapter data. Being sticky, it can also receive a
     * retained event on registration, so each handled event is marked with "100" afterwards and
     * events carrying "100" or null are skipped.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        LogUtils.i(TAG, "mCurrentPosition = " + mCurrentPosition + "; event.value = " + event.value);
        if (event.value != null && !"100".equals(event.value)) {
            // An empty value means the order is gone. For example, cancelling row 2 of 5 leaves 4
            // rows and moves mCurrentPosition to 1.
            if (TextUtils.isEmpty(event.value)) {
                LogUtils.i(TAG, "hahahahaha");
                mMyAllOrdersBean.data.datas.remove(mCurrentPosition);
                mAdapter.notifyDataSetChanged();
                mCurrentPosition--;
            } else {
                LogUtils.i(TAG, "heheheheheheheheh");
                // A non-empty value is the order's new state; it is stored on the row, and then
                // the row is removed from this list.
                mMyAllOrdersBean.data.datas.get(mCurrentPosition).puState = event.value;
                mMyAllOrdersBean.data.datas.remove(mCurrentPosition);
                mAdapter.notifyDataSetChanged();
            }
            // The same event object reaches any other subscriber and any retained sticky copy, so
            // overwriting its value makes later deliveries of this object fall into the ignored
            // case.
            event.value = String.valueOf(100);
        }
    }

    /**
     * Keeps its own reference to the order bean, which the fragment reassigns after each load;
     * rows read the bean directly by position, so getItem and getItemId are not relied on.
     */
    class MyAdapter extends BaseAdapter {

        MyAllOrdersBean mMyAllOrdersBean;

        public MyAdapter(MyAllOrdersBean myAllOrdersBean) {
            this.mMyAllOrdersBean = myAllOrdersBean;
        }

        @Override
        public int getCount() {
            if (mMyAllOrdersBean != null) {
                // Counts top-level orders; each order may expand into several goods rows inside
                // its own view.
                return mMyAllOrdersBean.data.datas.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a fresh row on every call and ignores convertView, so every row gets its own
         * button instances whose listeners capture that row's position. Each entry of the order's
         * odList becomes an inner goods view added to the row's container.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = View.inflate(UiUtils.getContext(), R.layout.item_order_container, null);
            LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.item_prder_container_ll_container);
            List<MyAllOrdersBean.DataBean.DatasBean.OdListBean> orderList = new ArrayList<>();
            for (int i = 0; i < mMyAllOrdersBean.data.datas.get(position).odList.size(); i++) {
                orderList.add(mMyAllOrdersBean.data.datas.get(position).odList.get(i));
            }
            if (orderList.size() > 0) {
                for (int i = 0; i < orderList.size(); i++) {
                    View goodsView = View.inflate(UiUtils.getContext(), R.layout.item_order_inner, null);
                    ImageView ivImg = (ImageView) goodsView.findViewById(R.id.item_all_orders_iv_img);
                    TextView tvTitle = (TextView) goodsView.findViewById(R.id.item_all_orders_tv_title);
                    TextView tvMoney = (TextView) goodsView.findViewById(R.id.item_all_orders_tv_money);
                    TextView tvCount = (TextView) goodsView.findViewById(R.id.item_all_orders_tv_count);
                    Glide.with(view.getContext()).load(orderList.get(i).imgAddr).into(ivImg);
                    tvTitle.setText(orderList.get(i).productName);
                    // Concatenating with an empty string turns the price into text for setText.
                    tvMoney.setText("" + orderList.get(i).price);
                    tvCount.setText(orderList.get(i).orderNum);
                    llContainer.addView(goodsView);
                }
            }

            // These assignments must come before btnShowOrHide, which reads the fields rather than
            // taking the buttons as arguments.
            mBtnCancelOrder = (Button) view.findViewById(R.id.item_all_orders_btn_cancel_order);
            mBtnFuKuan = (Button) view.findViewById(R.id.item_all_orders_btn_fu_kuan);
            mBtnHint = (Button) view.findViewById(R.id.item_all_orders_btn_hint);
            mBtnLookLogistics = (Button) view.findViewById(R.id.item_all_orders_btn_look_logistics);
            mBtnConfirmOk = (Button) view.findViewById(R.id.item_all_orders_btn_confirm_ok);
            mBtnComment = (Button) view.findViewById(R.id.item_all_orders_btn_comment);
            mBtnDeleteOrder = (Button) view.findViewById(R.id.item_all_orders_btn_delete_order);

            //是否显示按钮
            btnShowOrHide(mMyAllOrdersBean.data.datas.get(position).puState, mMyAllOrdersBean.data.datas.get(position).puId, position);

            // Cancelling asks for confirmation first. getActivity() supplies the Activity context
            // the dialog needs, and only the positive button records the row and sends the
            // request.
            mBtnCancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示:");
                    builder.setMessage("您确定要取消订单吗?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mCurrentPosition = position;
                            cancelOrder(mMyAllOrdersBean.data.datas.get(position).puId);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });

            // Deletion uses the same confirm-then-request pattern as cancel, recording the row
            // before deleteOrder so its success event removes the right entry.
            mBtnDeleteOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示:");
                    builder.setMessage("您确定要删除订单吗?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mCurrentPosition = position;
                            deleteOrder(mMyAllOrdersBean.data.datas.get(position).puId, position, mMyAllOrdersBean.data.datas);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });

            // Paying first fetches the order details, looked up by the first goods line's
            // purchaseId, then opens SelectPayModeActivity with that purchaseId as prePayId and
            // the order's totalMoney formatted by MeUtils.toTwo. The AppConfig flags are set
            // before the request, whatever its outcome.
            mBtnFuKuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        AppConfig.TO_MY_ORDER = false;
                        AppConfig.SHOW_Y_J = true;
                        mCurrentPosition = position;
                        // If the order has no goods lines, get(0) throws here, the catch below
                        // swallows it, and no request is sent.
                        final String purchaseId = mMyAllOrdersBean.data.datas.get(position).odList.get(0).purchaseId;
                        final String currentTime = MeUtils.getDate().trim();
                        TreeMap<String, Object> treeMap = new TreeMap<>();
                        treeMap.put("purchaseId", purchaseId);
                        treeMap.put("currentTime", currentTime);
                        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";
                        OkHttpUtils
                                .post()
                                .url("https://www.shop.example/api/shopping/findorderdetailsbypuid.do")
                                .addParams("purchaseId", purchaseId)
                                .addParams("currentTime", currentTime)
                                .addParams("sign", MeUtils.getJiaMi(sign))
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                                        LogUtils.i(TAG, "获取到订单详情,为了发起付款 = " + UiUtils.getString(R.string.stringNetError));
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        LogUtils.i(TAG, "获取到订单详情,为了发起付款 = " + response);
                                        if (response.contains("2000")) {
                                            Gson gson = new Gson();
                                            OrderDetailedBean orderDetailedBean = gson.fromJson(response, OrderDetailedBean.class);
                                            // The per-line totals are summed only for the log:
                                            // lines of "12.5" and "7.5" give 20.0. The amount
                                            // passed on comes from purchase.totalMoney instead.
                                            float money = 0;
                                            List<OrderDetailedBean.DataBean.OdListBean> list = new ArrayList<>();
                                            for (int i = 0; i < orderDetailedBean.data.odList.size(); i++) {
                                                list.add(orderDetailedBean.data.odList.get(i));
                                            }
                                            for (int i = 0; i < list.size(); i++) {
                                                money += Float.parseFloat(list.get(i).totalPrice);
                                            }
                                            Intent intent = new Intent(UiUtils.getContext(), SelectPayModeActivity.class);
                                            intent.putExtra("prePayId", list.get(0).purchaseId);
                                            intent.putExtra("totalMoney", MeUtils.toTwo(String.valueOf(orderDetailedBean.data.purchase.totalMoney)));
                                            LogUtils.i(TAG, "money" + money);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            UiUtils.getContext().startActivity(intent);
                                        }
                                    }
                                });
                    } catch (Exception e) {

                    }
                }
            });

            // Tapping anywhere else on the row opens CommentDetailedActivity for the order's first
            // purchaseId. Any exception, such as an empty goods list, is swallowed, so the tap
            // then does nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mCurrentPosition = position;
                        Intent intent = new Intent(v.getContext(), CommentDetailedActivity.class);
                        intent.putExtra("purchaseId", mMyAllOrdersBean.data.datas.get(position).odList.get(0).purchaseId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        UiUtils.getContext().startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
            return view;
        }
    }
}
