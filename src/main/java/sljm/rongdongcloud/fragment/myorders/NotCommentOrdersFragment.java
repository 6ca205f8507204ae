/*
 * Shows a paged list of the user's purchase orders fetched with puState 3, and lets each row
 * cancel, pay for, confirm, comment on or delete its order. setUserVisibleHint and the refresh
 * layout's pull and load-more callbacks set mPageNo and ispull, then loadAllData posts a signed
 * request and either replaces or extends mMyAllOrdersBean, which MyAdapter renders. Row actions
 * store their row in mCurrentPosition before calling the server, and on success cancel, delete and
 * confirm post a MessageEvent that onMessageEvent answers by removing that row from the shared
 * list. Every request signs its parameters by joining them in key order from a TreeMap, appending
 * a fixed suffix and passing the result through MeUtils.getJiaMi.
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
 * Implements the refresh delegate so that both pull-to-refresh and load-more end up in
 * loadAllData, with mPageNo and ispull telling it which of the two is running.
 */
public class NotCommentOrdersFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "NotCommentOrdersFragment";
    private List<MyAllOrdersBean.DataBean.DatasBean> mDatasBeanList;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The list view and the refresh layout must be found here, before any load, because
        // loadAllData's callbacks use both of them as soon as a response arrives.
        View view = View.inflate(UiUtils.getContext(), R.layout.fragment_my_order, null);
        mListView = (ListView) view.findViewById(R.id.my_order_lv);
        initRefreshLayout(view);

        return view;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);//如果Fragment可见进行数据加载
        // Events reach this fragment only while it is visible. Each time it becomes visible it
        // registers again and reloads from page 1.
        if (isVisibleToUser) {     //在此注册
            EventBus.getDefault().register(this);
            // Resetting mPageNo and ispull together makes loadAllData treat this as a fresh pull,
            // so any rows kept from an earlier visit are replaced rather than added to.
            mPageNo = 1;
            ispull = true;
            loadAllData();
            LogUtils.i(TAG, "状态为 = " + isVisibleToUser);
        } else {//如果Fragment不可见反注冊
            EventBus.getDefault().unregister(this);
            LogUtils.i(TAG, "状态为 = " + isVisibleToUser);
        }
    }
    private ListView mListView;
    private MyAdapter mAdapter;
    private void initRefreshLayout(View view) {

        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        // The true argument turns on load-more for the layout, which is what lets
        // onBGARefreshLayoutBeginLoadingMore fire when the user reaches the bottom.
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(UiUtils.getContext(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }
    /**
     * First visible list position, saved just before a load-more request and restored after the
     * new page is shown.
     */
    private int mPosition = 0;
    private int mPageNo = 1;
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull always restarts from page 1 and sets ispull, so the response replaces the whole
        // list instead of appending to it.
        mPageNo = 1;
        ispull = true;
        LogUtils.i(TAG, "Refreshing" + mPageNo + "---" + ispull);
        loadAllData();
    }
    BGARefreshLayout mRefreshLayout;
    /**
     * True while the pending load is page 1 and will replace the list, false for load-more, which
     * appends. The callbacks also read it to decide whether mPageNo must be rolled back.
     */
    private boolean ispull = true;
    /**
     * Pixel offset of the first visible child from the top of the list, saved with mPosition so
     * the scroll can be put back exactly after the list is rebuilt.
     */
    private int mTop = 0;

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page number is advanced before the request is sent; onError and any response without
        // success undo it, so a failed load of page 3 leaves mPageNo at 2 and the next attempt
        // asks for page 3 again.
        mPageNo++;
        ispull = false;
        LogUtils.i(TAG, "Refreshing" + mPageNo + "---" + ispull);
        View v = mListView.getChildAt(0);
        // An empty list has no child at index 0, so the offset falls back to 0.
        mTop = (v == null) ? 0 : v.getTop();
        mPosition = mListView.getFirstVisiblePosition();
        loadAllData();
        // Returning true tells the layout that a load is under way; the request callbacks end it
        // by calling endLoadingMore.
        return true;
    }
    /**
     * All pages loaded so far, merged into one bean. The adapter and every row action index into
     * its data.datas by row position, so this list must match what the ListView shows.
     */
    private MyAllOrdersBean mMyAllOrdersBean;

    private void loadAllData() {

        //cuid:用户id,pageNo:页码,pageSize:每页条数,currentTime:请求时间,puState:采购状态标识
        String cuid = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
        String pageNo = String.valueOf(mPageNo);
        // Page size 10 and puState 3 are fixed for every request; only pageNo changes, taken from
        // mPageNo.
        String pageSize = "10";
        String currentTime = MeUtils.getDate().trim();
        String puState = "3";

        // The TreeMap sorts its keys, so the string that gets signed always lists cuid,
        // currentTime, pageNo, pageSize and puState in that order, whatever order the puts are
        // made in.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("cuid", cuid);
        treeMap.put("pageNo", pageNo);
        treeMap.put("pageSize", pageSize);
        treeMap.put("currentTime", currentTime);
        treeMap.put("puState", puState);
        // The suffix is only part of the string that is signed; the request carries just the
        // getJiaMi result as the sign parameter, never the suffix itself.
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_API_SIGN_KEY";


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
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only load-more advanced mPageNo, so only it rolls the page back. Both
                        // end calls are made because the request may have come from either mode.
                        if (!ispull) mPageNo--;
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        LogUtils.i(TAG, "AllEduBook" + UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        LogUtils.i(TAG, response);
                        // Success is judged by the raw response text containing 2000 anywhere in
                        // it; a load-more that does not get this rolls mPageNo back just as
                        // onError does.
                        if (!ispull && !response.contains("2000")) mPageNo--;
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            // A pull replaces the whole bean. Load-more appends the new page to
                            // the list held in mMyAllOrdersBean, or starts it when none is.
                            if (ispull || mMyAllOrdersBean == null) {
                                mMyAllOrdersBean = gson.fromJson(response, MyAllOrdersBean.class);
                            } else {
                                MyAllOrdersBean vipOrderBean = gson.fromJson(response, MyAllOrdersBean.class);
                                // This adds to the list that the adapter already holds, since the
                                // adapter and the fragment share the same bean.
                                mMyAllOrdersBean.data.datas.addAll(vipOrderBean.data.datas);
                            }
                            // The adapter is created on the first successful response. Later
                            // responses set it again, which scrolls the list back to the top, and
                            // that is why load-more restores the saved position below.
                            if (mAdapter == null) {
                                mAdapter = new MyAdapter(mMyAllOrdersBean);
                                mListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.mMyAllOrdersBean = mMyAllOrdersBean;
                                mListView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            }
                            if (!ispull) {
                                mListView.setSelection(mPosition);
                                // Puts the saved row back at its saved offset: if row 7 was first
                                // visible and scrolled 30 px up, mTop is -30 and the list returns
                                // to row 7 at -30 with the new rows below it.
                                mListView.setSelectionFromTop(mPosition, mTop);
                            }
                        }
                    }
                });
    }
    @Override
    public void onDestroyView() {

        mPosition = 1;
        mDatasBeanList = new ArrayList<>();
        // Dropping the adapter means the first successful load after a new view is created builds
        // a fresh adapter and attaches it to the new ListView.
        mAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The check avoids unregistering a second time when the fragment had already unregistered
        // itself on becoming hidden.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * One row per order; each row holds a vertical container with one inner view per goods entry
     * of that order.
     */
    class MyAdapter extends BaseAdapter {
        MyAllOrdersBean mMyAllOrdersBean;

        public MyAdapter(MyAllOrdersBean myAllOrdersBean) {
            mMyAllOrdersBean = myAllOrdersBean;
        }

        @Override
        public int getCount() {
            // With no bean yet the list is empty; once a bean is set, the count follows
            // data.datas, which load-more and onMessageEvent change in place.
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Each call inflates a new row and ignores convertView, so goods views added to
            // llContainer never pile up on top of those from a reused row.
            View view = View.inflate(UiUtils.getContext(), R.layout.item_order_container, null);
            LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.item_prder_container_ll_container);
            List<MyAllOrdersBean.DataBean.DatasBean.OdListBean> orderList = new ArrayList<>();
            for (int i = 0; i < mMyAllOrdersBean.data.datas.get(position).odList.size(); i++) {
                orderList.add(mMyAllOrdersBean.data.datas.get(position).odList.get(i));
            }
            // An order whose odList is empty gets a row with buttons but no goods views.
            if (orderList.size() > 0) {
                for (int i = 0; i < orderList.size(); i++) {
                    View goodsView = View.inflate(UiUtils.getContext(), R.layout.item_order_inner, null);
                    ImageView ivImg = (ImageView) goodsView.findViewById(R.id.item_all_orders_iv_img);
                    TextView tvTitle = (TextView) goodsView.findViewById(R.id.item_all_orders_tv_title);
                    TextView tvMoney = (TextView) goodsView.findViewById(R.id.item_all_orders_tv_money);
                    TextView tvCount = (TextView) goodsView.findViewById(R.id.item_all_orders_tv_count);
                    Glide.with(view.getContext()).load(orderList.get(i).imgAddr).into(ivImg);
                    tvTitle.setText(orderList.get(i).productName);
                    tvMoney.setText("" + orderList.get(i).price);
                    tvCount.setText(orderList.get(i).orderNum);
                    llContainer.addView(goodsView);
                }
            }
            // The button fields belong to the fragment and point at the row being built.
            // btnShowOrHide must run right after these lookups, before getView returns, because
            // the next call points the fields at another row.
            mBtnCancelOrder = (Button) view.findViewById(R.id.item_all_orders_btn_cancel_order);
            mBtnFuKuan = (Button) view.findViewById(R.id.item_all_orders_btn_fu_kuan);
            mBtnHint = (Button) view.findViewById(R.id.item_all_orders_btn_hint);
            mBtnLookLogistics = (Button) view.findViewById(R.id.item_all_orders_btn_look_logistics);
            mBtnConfirmOk = (Button) view.findViewById(R.id.item_all_orders_btn_confirm_ok);
            mBtnComment = (Button) view.findViewById(R.id.item_all_orders_btn_comment);
            mBtnDeleteOrder = (Button) view.findViewById(R.id.item_all_orders_btn_delete_order);
            btnShowOrHide(mMyAllOrdersBean.data.datas.get(position).puState, mMyAllOrdersBean.data.datas.get(position).puId, position);
            // Each listener captures its own final position rather than the shared fields, so a
            // tap acts on the row it was pressed on.
            mBtnCancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示:");
                    builder.setMessage("您确定要取消订单吗?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // mCurrentPosition is set only once the dialog is confirmed, so the
                            // row that onMessageEvent later removes is the one the user confirmed.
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


            mBtnFuKuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConfig.TO_MY_ORDER = false;
                    AppConfig.SHOW_Y_J = true;
                    mCurrentPosition = position;
                    // The order's id for the detail request is taken from its first goods entry.
                    String purchaseId = mMyAllOrdersBean.data.datas.get(position).odList.get(0).purchaseId;
                    String currentTime = MeUtils.getDate().trim();
                    TreeMap<String, Object> treeMap = new TreeMap<>();
                    treeMap.put("purchaseId", purchaseId);
                    treeMap.put("currentTime", currentTime);
                    String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_API_SIGN_KEY";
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
                                        // The total is the sum of each detail entry's price parsed
                                        // as a float; for example prices "12.50" and "7.5" give
                                        // 20.0, sent to the payment screen as the string "20.0".
                                        float money = 0;
                                        //订单中的商品
                                        List<OrderDetailedBean.DataBean.OdListBean> list = new ArrayList<OrderDetailedBean.DataBean.OdListBean>();
                                        //将获取到Bean集合
                                        for (int i = 0; i < orderDetailedBean.data.odList.size(); i++) {
                                            list.add(orderDetailedBean.data.odList.get(i));
                                        }
                                        //将每一个购买商品的总钱数加到money中
                                        for (int i = 0; i < list.size(); i++) {
                                            money = money + Float.parseFloat(list.get(i).price);
                                        }

                                        Intent intent = new Intent(UiUtils.getContext(), SelectPayModeActivity.class);
                                        // The purchaseId of the first detail entry is passed on as
                                        // the payment id.
                                        intent.putExtra("prePayId", list.get(0).purchaseId);
                                        intent.putExtra("totalMoney", String.valueOf(money));
                                        LogUtils.i(TAG, "money" + money);
                                        // The activity is started from the application context,
                                        // not from an activity, which is why
                                        // FLAG_ACTIVITY_NEW_TASK is set.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        UiUtils.getContext().startActivity(intent);
                                    }
                                }
                            });

                }
            });

            // Tapping anywhere else on the row opens the detail screen for the order, identified
            // by its first goods entry's purchaseId.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception here, such as one from an empty odList, is logged, and the
                    // tap does nothing.
                    try {
                        mCurrentPosition = position;
                        Intent intent = new Intent(v.getContext(), CommentDetailedActivity.class);
                        intent.putExtra("purchaseId", mMyAllOrdersBean.data.datas.get(position).odList.get(0).purchaseId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        UiUtils.getContext().startActivity(intent);
                    } catch (Exception e) {
                        LogUtils.i(TAG, "order click failed: " + e);
                    }
                }
            });

            return view;
        }
    }

    //判断哪些按钮显示,哪些按钮隐藏
    private int mCurrentPosition;

    private Button mBtnCancelOrder;
    private Button mBtnFuKuan;
    private Button mBtnHint;
    private Button mBtnLookLogistics;
    private Button mBtnConfirmOk;
    private Button mBtnComment;
    private Button mBtnDeleteOrder;

    public void btnShowOrHide(final String puState, final String puId, final int position) {
        // Each known state shows its own set of buttons and hides the rest; a puState outside "0"
        // to "4" leaves every button as the layout inflated it.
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
                // The listener is set here, inside its state branch, so the hint button only
                // reacts on rows that show it.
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
                        mCurrentPosition = position;
                        // On success okOrder posts a MessageEvent with value "3", which
                        // onMessageEvent then applies to mCurrentPosition.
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
                // State "4" shows the comment button relabelled but sets no listener for it, and
                // also shows the delete button.
                mBtnComment.setText("已评价");
                mBtnDeleteOrder.setVisibility(View.VISIBLE);
                break;
        }
    }

    //删除订单
    private void deleteOrder(String puId, final int position, List<MyAllOrdersBean.DataBean.DatasBean> datas) {
        // Sends purchaseDel 1 together with puState 3 to the update endpoint; on success an event
        // with an empty value is posted so that onMessageEvent removes the row.
        String currentTime = MeUtils.getDate().trim();
        String purchaseDel = "1";
        String puState = "3";

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("puId", puId);
        treeMap.put("purchaseDel", purchaseDel);
        treeMap.put("currentTime", currentTime);
        treeMap.put("puState", puState);
        // With four keys the signed string runs currentTime, puId, puState, purchaseDel, the
        // TreeMap's sorted order, which differs from the order addParams uses.
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_API_SIGN_KEY";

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
                            // The server's msg field is shown to the user as it stands.
                            ToastUtil.showShort(UiUtils.getContext(), checkCodeBean.msg);

                            //删除结束后通知订单数据改变

                            EventBus.getDefault().post(new MessageEvent(""));
                        }
                    }
                });

    }

    /**
     * Uses the same update endpoint as deleteOrder but without purchaseDel, so only puState 3 is
     * sent for the order.
     */
    private void okOrder(String puId, final int position) {
        String currentTime = MeUtils.getDate().trim();
        String puState = "3";

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("puId", puId);
        treeMap.put("currentTime", currentTime);
        treeMap.put("puState", puState);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_API_SIGN_KEY";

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

                            // The non-empty value "3" sends onMessageEvent into its branch that
                            // writes the state into the row before removing it.
                            EventBus.getDefault().post(new MessageEvent("3"));
                        }
                    }
                });

    }

    /**
     * Unlike okOrder and deleteOrder, this calls the delete endpoint with only puId and the time,
     * and reports success with an empty event.
     */
    private void cancelOrder(String puId) {
        String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("puId", puId);
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_API_SIGN_KEY";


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

    //使用 EventBus 监听接受到的数据

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Runs on the main thread, so it can touch the adapter directly; it acts on the row stored
        // in mCurrentPosition by the last row action.
        LogUtils.i(TAG, "mCurrentPosition = " + mCurrentPosition + "; event.value = " + event.value);

        // A null value or "100" is ignored. After an event is handled its value is set to "100",
        // so any later handling of the same event object skips it.
        if (event.value != null && !"100".equals(event.value)) {
            if (TextUtils.isEmpty(event.value)) {
                LogUtils.i(TAG, "hahahahaha");
                // The row at mCurrentPosition is removed and the index moved back one; removing
                // row 4 leaves mCurrentPosition at 3.
                mMyAllOrdersBean.data.datas.remove(mCurrentPosition);
                mAdapter.notifyDataSetChanged();
                mCurrentPosition--;
            } else {
                LogUtils.i(TAG, "heheheheheheheheh");
                // A non-empty value, such as "3" from okOrder, is written into the row's puState,
                // and then that row is removed from this list as well.
                mMyAllOrdersBean.data.datas.get(mCurrentPosition).puState = event.value;
                mMyAllOrdersBean.data.datas.remove(mCurrentPosition);
                mAdapter.notifyDataSetChanged();
            }
            event.value = String.valueOf(100);
        }
    }

}
