/*
 * Shows the signed-in customer's purchase orders in a paged list with pull-to-refresh, and lets
 * the user act on each order according to its state code. loadAllData2 posts a signed request for
 * one page; its response either replaces or extends mMyAllOrdersBean, which MyAdapter renders one
 * order per row. For each row, getView stores that row's buttons in the fragment's button fields,
 * and btnShowOrHide then sets their visibility from the order's puState. Cancel, delete and
 * confirm-receipt post signed updates, and on success post a MessageEvent that onMessageEvent,
 * registered while the tab is visible, uses to remove or restate the row at mCurrentPosition.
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

/**
 * Tab的所有订单Fragment
 */

public class AllOrdersFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = "AllOrdersFragment";
    private ListView mListView;
    /**
     * Created on the first successful load and reused after that. onDestroyView sets it to null,
     * so a new view builds a fresh adapter for its new ListView.
     */
    private MyAdapter mAdapter;
    /**
     * Index of the row an action was last started on. It is set before each request, and
     * onMessageEvent reads it when the success event arrives, so it holds only the latest action's
     * row.
     */
    private int mCurrentPosition;
    /**
     * Hold the buttons of the row that getView built most recently. btnShowOrHide works on these
     * fields rather than on parameters, so they must be assigned before it runs.
     */
    private Button mBtnCancelOrder, mBtnFuKuan, mBtnHint, mBtnLookLogistics,
            mBtnConfirmOk, mBtnComment, mBtnDeleteOrder;
    /**
     * The orders shown so far. The adapter holds this same object, and appended pages are added to
     * its data.datas list.
     */
    private MyAllOrdersBean mMyAllOrdersBean;
    /**
     * First visible row index, saved just before a load-more so that the appended list can scroll
     * back to it.
     */
    private int mPosition = 0;
    /**
     * One-based page number for the next request. Load-more increments it, a failed load-more
     * decrements it, and every refresh resets it to 1.
     */
    private int mPageNo = 1;
    /**
     * True means the next response replaces the list: first load, tab shown, or pull refresh.
     * False means it is appended after a load-more.
     */
    private boolean ispull = true;
    /**
     * Pixel offset of the first visible row's top edge, saved together with mPosition.
     */
    private int mTop = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent. The ListView is looked up afterwards, because loadAllData2 only
        // starts an asynchronous request and its callback is the first code to use mListView.
        View view = View.inflate(UiUtils.getContext(), R.layout.fragment_my_order, null);
        initRefreshLayout(view);
        loadAllData2();
        mListView = (ListView) view.findViewById(R.id.my_order_lv);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each true registers the fragment with EventBus and reloads from page 1. Each false
        // unregisters it, so order events are handled only while this tab is shown.
        if (isVisibleToUser) {//如果为true，说明显示在前台，注册EventBus
            EventBus.getDefault().register(this);
            mPageNo = 1;
            ispull = true;
            loadAllData2();
            LogUtils.i(TAG, "状态为 = " + isVisibleToUser);
        } else {
            EventBus.getDefault().unregister(this);
            LogUtils.i(TAG, "状态为 = " + isVisibleToUser);
        }
    }

    /**
     * Both callbacks of loadAllData2 end refreshing and loading-more on this layout, whichever of
     * the two started the load.
     */
    BGARefreshLayout mRefreshLayout;

    /*
初始化刷新布局的方法
*/
    private void initRefreshLayout(View view) {
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        // The true argument enables the load-more footer, which is what triggers
        // onBGARefreshLayoutBeginLoadingMore.
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(
                UiUtils.getContext(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshViewHolder.setLoadingMoreText("正在加载更多");
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull refresh always asks for page 1 again and switches to replace mode.
        mPageNo = 1;
        ispull = true;
        LogUtils.i(TAG, "Refreshing" + mPageNo + "---" + ispull);
        loadAllData2();
    }

    /**
     * Moves to the next page in append mode and saves the scroll position before the list is
     * rebuilt. Returning true tells the layout that loading has started; the request callbacks end
     * it.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        mPageNo++;
        ispull = false;
        LogUtils.i(TAG, "Refreshing" + mPageNo + "---" + ispull);
        // Child 0 is the first visible row. Its top is negative when the row is partly scrolled
        // off, for example -30 when 30 px are hidden, and it is null on an empty list, which gives
        // 0.
        View v = mListView.getChildAt(0);
        mTop = (v == null) ? 0 : v.getTop();
        mPosition = mListView.getFirstVisiblePosition();
        loadAllData2();
        return true;
    }

    /*
连网请求所有数据的方法
 */
    private void loadAllData2() {
        // Customer id from shared preferences, or an empty string when none is saved.
        String cuid = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
        // puState is sent empty, so no state filter value is given.
        String puState = "";
        String pageNo = String.valueOf(mPageNo);
        String pageSize = "10";
        String currentTime = MeUtils.getDate().trim();
        // A TreeMap keeps its keys sorted, so the signed string lists them as cuid, currentTime,
        // pageNo, pageSize, puState, whatever the insertion order.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("cuid", cuid);
        treeMap.put("pageNo", pageNo);
        treeMap.put("pageSize", pageSize);
        treeMap.put("currentTime", currentTime);
        treeMap.put("puState", puState);
        // The sign covers only the map's entries plus a fixed suffix, and is passed through
        // MeUtils.getJiaMi before sending. Any field added to the request must therefore also go
        // into the map.
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SALT_PLACEHOLDER";
        LogUtils.i(TAG, "sign = " + MeUtils.getJiaMi(sign));
        OkHttpUtils
                .post()
                .url("https://shop.example/api/purchase/readPurchase.do")
                .addParams("cuid", cuid)
                .addParams("pageNo", pageNo)
                .addParams("pageSize", pageSize)
                .addParams("currentTime", currentTime)
                .addParams("puState", puState)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both end calls run because either a refresh or a load-more may be in
                        // progress.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // A failed load-more steps the page back so the next attempt asks for the
                        // same page. A refresh is already at page 1.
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
                        // Success is detected by the text 2000 appearing anywhere in the body, not
                        // by a parsed field. Any other body leaves the list unchanged.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            // A pull refresh replaces the whole bean. Load-more appends the new
                            // page's rows to the bean already held, or starts it when none is.
                            if (ispull || mMyAllOrdersBean == null) {
                                mMyAllOrdersBean = gson.fromJson(response, MyAllOrdersBean.class);
                            } else {
                                MyAllOrdersBean vipOrderBean = gson.fromJson(response, MyAllOrdersBean.class);
                                // Rows are added to the same list the adapter already reads, so
                                // the earlier rows stay in place and the new ones follow them.
                                mMyAllOrdersBean.data.datas.addAll(vipOrderBean.data.datas);
                            }
                            // The first success creates the adapter. Later ones point the existing
                            // adapter at the current bean, attach it again and notify it.
                            if (mAdapter == null) {
                                mAdapter = new MyAdapter(mMyAllOrdersBean);
                                mListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.mMyAllOrdersBean = mMyAllOrdersBean;
                                // Attaching the adapter again puts the list back at its top, which
                                // is why a load-more restores the saved position afterwards.
                                mListView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            }
                            if (!ispull) {
                                mListView.setSelection(mPosition);
                                // Puts row mPosition mTop pixels from the top. With the earlier
                                // example, row 7 is shown with 30 px above the edge.
                                mListView.setSelectionFromTop(mPosition, mTop);
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Resets the paging state and drops the adapter, whose ListView goes away with the view.
        // The loaded bean is kept.
        mPosition = 1;
        mPageNo = 1;
        ispull = true;
        mAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The visibility hint may already have unregistered the fragment, so unregister runs only
        // when it is still registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Renders one row per order in mMyAllOrdersBean.data.datas, with one inner view for each goods
     * line and the action buttons that fit the order's state.
     */
    class MyAdapter extends BaseAdapter {

        /**
         * Public so that loadAllData2 can give it a newly loaded bean.
         */
        public MyAllOrdersBean mMyAllOrdersBean;

        public MyAdapter(MyAllOrdersBean myAllOrdersBean) {
            mMyAllOrdersBean = myAllOrdersBean;
        }


        @Override
        public int getCount() {
            // Returns 0 until a bean has been set.
            return mMyAllOrdersBean != null ? mMyAllOrdersBean.data.datas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // A new row is inflated on each call, so the goods container starts empty and the loop
            // adds exactly this order's goods lines.
            View view = View.inflate(UiUtils.getContext(), R.layout.item_order_container, null);
            LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.item_prder_container_ll_container);
            // Each goods line gets its own inflated view with an image loaded through Glide, the
            // product name, the price and the count.
            if (mMyAllOrdersBean.data.datas.get(position).odList.size() > 0) {
                for (int i = 0; i < mMyAllOrdersBean.data.datas.get(position).odList.size(); i++) {
                    View goodsView = View.inflate(UiUtils.getContext(), R.layout.item_order_inner, null);
                    ImageView ivImg = (ImageView) goodsView.findViewById(R.id.item_all_orders_iv_img);
                    TextView tvTitle = (TextView) goodsView.findViewById(R.id.item_all_orders_tv_title);
                    TextView tvMoney = (TextView) goodsView.findViewById(R.id.item_all_orders_tv_money);
                    TextView tvCount = (TextView) goodsView.findViewById(R.id.item_all_orders_tv_count);
                    Glide.with(view.getContext()).load(mMyAllOrdersBean.data.datas.get(position).odList.get(i).imgAddr).into(ivImg);
                    tvTitle.setText(mMyAllOrdersBean.data.datas.get(position).odList.get(i).productName);
                    tvMoney.setText(mMyAllOrdersBean.data.datas.get(position).odList.get(i).price + "");
                    tvCount.setText(mMyAllOrdersBean.data.datas.get(position).odList.get(i).orderNum);
                    llContainer.addView(goodsView);
                }
            }

            // The fragment's button fields are overwritten with this row's buttons. btnShowOrHide
            // and the listeners set below both use these fields, so they affect this row.
            mBtnCancelOrder = (Button) view.findViewById(R.id.item_all_orders_btn_cancel_order);
            mBtnFuKuan = (Button) view.findViewById(R.id.item_all_orders_btn_fu_kuan);
            mBtnHint = (Button) view.findViewById(R.id.item_all_orders_btn_hint);
            mBtnLookLogistics = (Button) view.findViewById(R.id.item_all_orders_btn_look_logistics);
            mBtnConfirmOk = (Button) view.findViewById(R.id.item_all_orders_btn_confirm_ok);
            mBtnComment = (Button) view.findViewById(R.id.item_all_orders_btn_comment);
            mBtnDeleteOrder = (Button) view.findViewById(R.id.item_all_orders_btn_delete_order);
            // Visibility and the state-specific listeners come from the order's puState, while
            // puId and position are passed through for the listeners.
            btnShowOrHide(mMyAllOrdersBean.data.datas.get(position).puState, mMyAllOrdersBean.data.datas.get(position).puId, position);

            /*
            取消订单的点击事件处理
             */
            mBtnCancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示:");
                    builder.setMessage("您确定要取消订单吗?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The row is recorded before the request because the success event
                            // removes the row at mCurrentPosition.
                            mCurrentPosition = position;
                            cancelOrder(mMyAllOrdersBean.data.datas.get(position).puId, position);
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
            /*
            删除订单的点击事件处理
             */
            mBtnDeleteOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示:");
                    builder.setMessage("您确定要删除订单吗?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Recorded for the same reason as in cancel: the success event removes
                            // this row.
                            mCurrentPosition = position;
                            try {
                                deleteOrder(mMyAllOrdersBean.data.datas.get(position).puId, position, mMyAllOrdersBean.data.datas);
                            } catch (Exception e) {

                            }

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

            /*
　　　　　付款的点击事件处理
　　　　　 */
            mBtnFuKuan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // These global flags are set before the detail request and stay set
                        // whether or not it succeeds.
                        AppConfig.TO_MY_ORDER = false;
                        AppConfig.SHOW_Y_J = true;
                        // The detail request is keyed by purchaseId and currentTime, signed in
                        // sorted key order with currentTime first.
                        mCurrentPosition = position;
                        // The purchase id comes from the first goods line, so an order with no
                        // goods throws here and the catch below reports it. The catch covers only
                        // this synchronous part; the response callback runs outside it.
                        String purchaseId = mMyAllOrdersBean.data.datas.get(position).odList.get(0).purchaseId;
                        String currentTime = MeUtils.getDate().trim();
                        TreeMap<String, Object> treeMap = new TreeMap<>();
                        treeMap.put("purchaseId", purchaseId);
                        treeMap.put("currentTime", currentTime);
                        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SALT_PLACEHOLDER";
                        LogUtils.i(TAG, MeUtils.getJiaMi(sign));
                        OkHttpUtils
                                .post()
                                .url("https://shop.example/api/shopping/findorderdetailsbypuid.do")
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
                                            float money = 0;
                                            List<OrderDetailedBean.DataBean.OdListBean> list = new ArrayList<>();
                                            // The detail's goods lines are copied, then their
                                            // totalPrice strings are summed; for example 12.5 and
                                            // 7.5 give 20.0. This sum is only logged.
                                            for (int i = 0; i < orderDetailedBean.data.odList.size(); i++) {
                                                list.add(orderDetailedBean.data.odList.get(i));
                                            }
                                            for (int i = 0; i < list.size(); i++) {
                                                money += Float.parseFloat(list.get(i).totalPrice);
                                            }
                                            Intent intent = new Intent(UiUtils.getContext(), SelectPayModeActivity.class);
                                            // The payment screen gets the first detail line's
                                            // purchaseId and the purchase's totalMoney formatted
                                            // by MeUtils.toTwo.
                                            intent.putExtra("prePayId", list.get(0).purchaseId);
                                            intent.putExtra("totalMoney", MeUtils.toTwo(String.valueOf(orderDetailedBean.data.purchase.totalMoney)));
                                            LogUtils.i(TAG, "money" + money);
                                            LogUtils.i(TAG, "totalMoney" + MeUtils.toTwo(String.valueOf(orderDetailedBean.data.purchase.totalMoney)));
                                            // The activity is started from the application context
                                            // rather than an Activity, which needs the new-task
                                            // flag.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            UiUtils.getContext().startActivity(intent);
                                        }
                                    }
                                });
                    } catch (Exception e) {
                        ToastUtil.showShort(UiUtils.getContext(), "订单信息有误，无法付款");
                    }
                }
            });

            /*
            Item整体的点击事件处理
             */
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Records the tapped row before the detail screen opens.
                        mCurrentPosition = position;
                        Intent intent = new Intent(v.getContext(), CommentDetailedActivity.class);
                        // The detail screen is keyed by the first goods line's purchase id. An
                        // empty goods list throws, and the catch shows a message instead.
                        intent.putExtra("purchaseId", mMyAllOrdersBean.data.datas.get(position).odList.get(0).purchaseId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Started from the application context, hence the new-task flag set above.
                        UiUtils.getContext().startActivity(intent);
                    } catch (Exception e) {
                        ToastUtil.showShort(UiUtils.getContext(), "订单信息有误，无法查看详情");
                    }
                }
            });

            return view;
        }
    }

    /**
     * Shows the action buttons for one state code on the row currently held in the button fields:
     * 0 shows cancel and pay, 1 remind, 2 confirm receipt, 3 comment, and 4 a relabelled comment
     * button plus delete. Any other code leaves the layout's own visibility, and a null code
     * throws a NullPointerException at the string switch.
     */
    public void btnShowOrHide(String puState, final String puId, final int position) {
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
                /*
**提醒发货的点击事件处理
*/
                mBtnHint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("提示:");
                        builder.setMessage("已提醒卖家发货");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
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

                /*
            确定收货的点击事件处理
             */
                mBtnConfirmOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("提示:");
                        builder.setMessage("您确定要确认收货吗?");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mCurrentPosition = position;
                                // Uses the puId captured when the row was built, not one read from
                                // the bean at click time.
                                okOrder(puId, position);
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
                break;
            case "3":
                mBtnCancelOrder.setVisibility(View.GONE);
                mBtnFuKuan.setVisibility(View.GONE);
                mBtnHint.setVisibility(View.GONE);
                mBtnLookLogistics.setVisibility(View.GONE);
                mBtnConfirmOk.setVisibility(View.GONE);
                mBtnComment.setVisibility(View.VISIBLE);
                mBtnDeleteOrder.setVisibility(View.GONE);
                /*
                待评价的点击事件处理
                 */
                mBtnComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCurrentPosition = position;
                        // The review list screen gets this order's goods list and its puId. The
                        // list is cast to Serializable, which holds for the ArrayList that Gson
                        // builds for List fields.
                        Intent intent = new Intent(v.getContext(), NeedCommentGoodsListActivity.class);
                        intent.putExtra("orderList", (Serializable) mMyAllOrdersBean.data.datas.get(position).odList);
                        intent.putExtra("puId", (Serializable) mMyAllOrdersBean.data.datas.get(position).puId);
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
                // Each row is inflated fresh, so this label never carries over to rows of other
                // states.
                mBtnComment.setText("已评价");
                mBtnDeleteOrder.setVisibility(View.VISIBLE);
                break;
        }
    }


    /*
 删除订单的方法
  */
    private void deleteOrder(String puId, int position, List<MyAllOrdersBean.DataBean.DatasBean> datas) {
        // Sends purchaseDel 1 and puState 3 to the update endpoint. The signed string lists the
        // keys as currentTime, puId, puState, purchaseDel.
        String currentTime = MeUtils.getDate().trim();
        String purchaseDel = "1";
        String puState = "3";
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("puId", puId);
        treeMap.put("purchaseDel", purchaseDel);
        treeMap.put("currentTime", currentTime);
        treeMap.put("puState", puState);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SALT_PLACEHOLDER";
        OkHttpUtils
                .post()
                .url("https://shop.example/api/purchase/updatePurchase.do")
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
                            // An empty event value makes onMessageEvent remove the row at
                            // mCurrentPosition.
                            EventBus.getDefault().post(new MessageEvent(""));
                        }
                    }
                });
    }


    /*
    确认收货的方法
     */
    private void okOrder(String puId, int position) {
        // Sets the order to state 3. The signed string lists the keys as currentTime, puId,
        // puState.
        String currentTime = MeUtils.getDate().trim();
        String puState = "3";
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("puId", puId);
        treeMap.put("currentTime", currentTime);
        treeMap.put("puState", puState);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SALT_PLACEHOLDER";
        OkHttpUtils
                .post()
                .url("https://shop.example/api/purchase/updatePurchase.do")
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
                            // Value 3 makes onMessageEvent set that row's puState to 3, so the
                            // redrawn row shows the comment button.
                            EventBus.getDefault().post(new MessageEvent("3"));
                        }
                    }
                });
    }

    /*
    取消订单的方法
     */
    private void cancelOrder(String puId, final int position) {
        // Only puId and currentTime are signed and sent, in that sorted order currentTime, puId.
        String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("puId", puId);
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SALT_PLACEHOLDER";
        OkHttpUtils
                .post()
                .url("https://shop.example/api/purchase/deletepurchase.do")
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

                            // An empty value removes the cancelled row, the same way as delete.
                            EventBus.getDefault().post(new MessageEvent(""));
                        }
                    }
                });
    }

    /**
     * Sticky means a newly registered fragment also receives the last sticky MessageEvent, and
     * POSTING runs the handler on the thread that posted. A list and adapter must already exist,
     * because both branches use them.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent event) {
        LogUtils.i(TAG, "mCurrentPosition = " + mCurrentPosition + "; event.value = " + event.value);
        // Null and 100 are ignored. 100 marks an event this handler has already applied.
        if (event.value != null && !"100".equals(event.value)) {
            if (TextUtils.isEmpty(event.value)) {
                LogUtils.i(TAG, "hahahahaha");
                // An empty value removes the row. For example, removing row 5 shifts the later
                // rows up and leaves mCurrentPosition at 4.
                mMyAllOrdersBean.data.datas.remove(mCurrentPosition);
                mAdapter.notifyDataSetChanged();
                mCurrentPosition--;
            } else {
                LogUtils.i(TAG, "heheheheheheheheh");
                // Any other value becomes the row's new state. For example, okOrder on row 4 posts
                // 3, so row 4 is redrawn with the comment button.
                mMyAllOrdersBean.data.datas.get(mCurrentPosition).puState = event.value;
                mAdapter.notifyDataSetChanged();
            }
            // Marks the event object as handled, so a later delivery of the same object, such as a
            // sticky redelivery on register, changes nothing.
            event.value = String.valueOf(100);
        }
    }

}
