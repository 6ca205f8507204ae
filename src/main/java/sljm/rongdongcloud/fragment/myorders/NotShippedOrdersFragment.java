/*
 * Shows the signed-in customer's orders in state "1" as a paged list inside a pull-to-refresh
 * layout, and gives each order row the action buttons that fit its state. Becoming visible, a pull
 * refresh or a load-more first sets mPageNo and ispull, then calls loadAllData, whose response
 * replaces or extends mMyAllOrdersBean, which the adapter reads. Each row's getView stores its
 * buttons in shared fields, and btnShowOrHide then picks which of them show. Order actions record
 * mCurrentPosition and send signed POSTs, and on success post a MessageEvent that onMessageEvent
 * uses to remove that row or change its state. Every request is signed with MeUtils.getJiaMi over
 * the key-sorted parameter string plus a fixed suffix.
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
import java.math.BigDecimal;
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
 * Registers itself as the refresh layout's delegate, so pull-to-refresh and load-more gestures
 * arrive in the two onBGARefreshLayoutBegin methods below.
 */
public class NotShippedOrdersFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = "NotShippedOrdersFragment";
    private MyAdapter mAdapter;
    private List<MyAllOrdersBean.DataBean.DatasBean> mDatasBeanList;
    /**
     * Index of the first visible row, saved just before a load-more and reapplied once the
     * appended page arrives.
     */
    private int mPosition = 0;
    private int mPageNo=1;//数据的页数，默认为1
    /**
     * True for a first-page or pull refresh and false for a load-more. It decides whether a
     * response replaces or appends, whether a failure rolls mPageNo back, and whether the scroll
     * position is restored.
     */
    private boolean ispull=true;//是否是下拉刷新
    private ListView mListView;
    BGARefreshLayout mRefreshLayout;
    /**
     * Pixel offset of the first visible row's top edge, paired with mPosition when calling
     * setSelectionFromTop.
     */
    private int mTop=0;//加载更多数据的时候，显示最上面一项距离顶部的位置
    /**
     * The list built up from every successful page so far. The adapter keeps its own reference to
     * it, so a pull that builds a new object must hand that object to the adapter again.
     */
    private MyAllOrdersBean mMyAllOrdersBean;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with the context from UiUtils.getContext() and no parent. The refresh layout is
        // wired up here, before the view is returned.
        View view = View.inflate(UiUtils.getContext(), R.layout.fragment_my_order,null);
        mListView = (ListView) view.findViewById(R.id.my_order_lv);
        initRefreshLayout(view);
        return view;
    }

    /**
     * Runs when the pager shows or hides this page. Visibility registers for EventBus messages and
     * reloads page 1, and hiding unregisters, so order events are handled only while the page is
     * on screen.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            EventBus.getDefault().register(this);
            // Resets to page 1 in pull mode, so the fresh load replaces any list kept from an
            // earlier visit.
            mPageNo = 1;
            ispull = true;
            loadAllData();

            LogUtils.i(TAG, "状态为 = " + isVisibleToUser);

        }else {
            EventBus.getDefault().unregister(this);
            LogUtils.i(TAG, "状态为 = " + isVisibleToUser);
        }
    }

    /**
     * Attaches this fragment as the delegate and installs the normal header and footer holder. The
     * footer's loading text is set on the holder after it has been installed.
     */
    private void initRefreshLayout(View view) {
        mRefreshLayout = (BGARefreshLayout)view.findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(UiUtils.getContext(), true);

        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        refreshViewHolder.setLoadingMoreText("正在加载更多");
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull always restarts from page 1 and replaces the data, whatever page load-more had
        // reached.
        mPageNo=1;
        ispull=true;
        LogUtils.i(TAG,"Refreshing"+mPageNo+"---"+ispull);
        loadAllData();
    }

    /**
     * Advances the page and saves the current scroll position so it can be restored after the
     * append. Returns true, so the layout stays in its loading-more state until onError or
     * onResponse calls endLoadingMore.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page number advances before the request. A failed load-more moves it back in
        // onError, and a pull refresh resets it to 1.
        mPageNo++;
        ispull=false;
        LogUtils.i(TAG,"Refreshing"+mPageNo+"---"+ispull);
        // Child 0 is the first visible row. When the list is empty it is null and the offset falls
        // back to 0. For example, if row 12 is first visible with its top at -40 px, then after
        // the append setSelectionFromTop(12, -40) puts it back in the same place.
        View v = mListView.getChildAt(0);
        mTop=(v == null) ? 0 : v.getTop();
        mPosition=mListView.getFirstVisiblePosition();
        loadAllData();
        return true;
    }

    /**
     * Requests page mPageNo, ten orders per page, and sends the same five values both in the
     * signed string and as POST parameters. Adding or renaming a parameter means changing both the
     * map and the addParams chain, or the sign will not match what is sent.
     */
    private void loadAllData() {

        //请求参数
        String cuid = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID","");
        // Fixed to "1", so only orders in that state are asked for, regardless of the buttons
        // btnShowOrHide can later show.
        String puState = "1";
        String pageNo=String.valueOf(mPageNo);
        // With pageNo 3 and pageSize 10, the server is asked for orders 21 to 30.
        String pageSize="10";
        // Trimmed once and reused, so the timestamp inside the signed string is exactly the one
        // sent as the currentTime parameter.
        String currentTime = MeUtils.getDate().trim();

        //对参数数据进行加密
        TreeMap<String, Object> treeMap=new TreeMap<>();
        treeMap.put("cuid", cuid);
        treeMap.put("pageNo", pageNo);
        treeMap.put("pageSize", pageSize);
        treeMap.put("currentTime", currentTime);
        treeMap.put("puState", puState);

        String parmasStr = HttpUtils.getUrlParamsByMap(treeMap);
        String pareEncode = parmasStr + "YOUR_SIGN_SALT";

        OkHttpUtils.post()
                .url("https://www.mall.example/api/purchase/readPurchase.do").addParams("cuid", cuid)
                .addParams("pageNo", pageNo).addParams("pageSize", pageSize)
                .addParams("currentTime", currentTime)
                .addParams("puState", puState).addParams("sign",MeUtils.getJiaMi(pareEncode)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both end calls are made because the request may have come from either a
                        // pull refresh or a load-more, and each call ends its own indicator.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // A failed load-more moves the page back. For example, going from page 2
                        // to 3 and failing returns mPageNo to 2, so the next load-more asks for
                        // page 3 again.
                        if (!ispull) {
                            mPageNo--;
                        }
                        LogUtils.i(TAG, "AllEduBook" + UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        LogUtils.i(TAG,response);
                        // The body is parsed only when its text contains "2000" anywhere.
                        // Otherwise the list, the adapter and the scroll position are left as they
                        // were.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            // A pull replaces the whole result with this page. A load-more appends
                            // this page's datas to the existing bean, or starts it when none is.
                            if (ispull || mMyAllOrdersBean == null) {
                                mMyAllOrdersBean = gson.fromJson(response, MyAllOrdersBean.class);
                            }else {
                                MyAllOrdersBean vipOrderBean = gson.fromJson(response, MyAllOrdersBean.class);
                                // Appends the new page's orders onto the existing datas list, so
                                // row indexes of earlier pages stay the same.
                                mMyAllOrdersBean.data.datas.addAll(vipOrderBean.data.datas);
                            }

                            // The adapter is created on the first success after each onCreateView,
                            // because onDestroyView drops it and the new ListView needs its own
                            // binding.
                            if (mAdapter == null) {
                                mAdapter = new MyAdapter(mMyAllOrdersBean);
                                mListView.setAdapter(mAdapter);
                            } else {
                                // The adapter is given the current bean because a pull creates a
                                // new object. Setting the adapter again rebinds the list, which
                                // moves it back to its start.
                                mAdapter.mMyAllOrdersBean = mMyAllOrdersBean;
                                mListView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            }
                            // Only a load-more puts the list back at the saved row and offset.
                            // After a pull the list stays at its start.
                            if (!ispull){
                                //指定listview条目
                                mListView.setSelection(mPosition);
                                mListView.setSelectionFromTop(mPosition, mTop);
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        mPosition=1;
        mDatasBeanList=new ArrayList<>();
        // Dropping the adapter makes the next successful load build a new one for the ListView
        // made in the next onCreateView.
        mAdapter=null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Checks registration first, because the fragment may be destroyed while it is hidden,
        // when setUserVisibleHint has already unregistered it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Sets visibility on the seven button fields, which point at the buttons of the row getView is
     * building, so it must run right after getView assigns them. Each state from "0" to "4" shows
     * its own buttons. Any other state leaves every button as the layout inflated it, and only
     * "1", "2" and "3" attach click handlers here.
     */
    public void btnShowOrHide(String puState, String puId, int position){
        switch (puState) {
            case "0"://待付款
                mBtnCancelOrder.setVisibility(View.VISIBLE);
                mBtnFuKuan.setVisibility(View.VISIBLE);
                mBtnHint.setVisibility(View.GONE);
                mBtnLookLogistics.setVisibility(View.GONE);
                mBtnConfirmOk.setVisibility(View.GONE);
                mBtnComment.setVisibility(View.GONE);
                mBtnDeleteOrder.setVisibility(View.GONE);
                break;
            case "1"://待发货
                mBtnCancelOrder.setVisibility(View.GONE);
                mBtnFuKuan.setVisibility(View.GONE);
                mBtnHint.setVisibility(View.VISIBLE);
                mBtnLookLogistics.setVisibility(View.GONE);
                mBtnConfirmOk.setVisibility(View.GONE);
                mBtnComment.setVisibility(View.GONE);
                mBtnDeleteOrder.setVisibility(View.GONE);

                // The reminder only shows a local dialog, and its OK button does nothing beyond
                // closing it. No request is sent.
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
            case "2"://待收货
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
                        // Records the tapped row so that the "3" event posted after the confirm
                        // request succeeds updates this row's state.
                        mCurrentPosition = position;
                        okOrder(puId);
                    }
                });

                break;
            case "3"://待评价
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
                        // Records the row first, then passes the order's goods lines and puId to
                        // the comment list screen.
                        mCurrentPosition = position;
                        Intent intent = new Intent(v.getContext(), NeedCommentGoodsListActivity.class);
                        // The casts select the Serializable overload of putExtra, which needs the
                        // runtime list and puId to be serializable.
                        intent.putExtra("orderList", (Serializable) mMyAllOrdersBean.data.datas.get(position).odList);
                        intent.putExtra("puId", (Serializable)mMyAllOrdersBean.data.datas.get(position).puId);
                        // The new-task flag lets the activity start from a non-Activity context
                        // such as the one the row was inflated with.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        v.getContext().startActivity(intent);
                    }
                });
                break;
            case "4"://已评价
                mBtnCancelOrder.setVisibility(View.GONE);
                mBtnFuKuan.setVisibility(View.GONE);
                mBtnHint.setVisibility(View.GONE);
                mBtnLookLogistics.setVisibility(View.GONE);
                mBtnConfirmOk.setVisibility(View.GONE);
                mBtnComment.setVisibility(View.VISIBLE);
                // In state "4" the comment button stays visible but is relabelled and given no
                // click handler here, and the delete button is shown alongside it.
                mBtnComment.setText("已评价");
                mBtnDeleteOrder.setVisibility(View.VISIBLE);
                break;
            default:

                break;
        }
    }
    /**
     * Reads rows straight from its own mMyAllOrdersBean reference by position. getItem and
     * getItemId return fixed values, so every lookup goes through position into data.datas.
     */
    class MyAdapter extends BaseAdapter {

        MyAllOrdersBean mMyAllOrdersBean;
        public MyAdapter(MyAllOrdersBean myAllOrdersBean) {

            mMyAllOrdersBean = myAllOrdersBean;
        }

        @Override
        public int getCount() {

            // Returns zero rows when no page has loaded yet, so the list can be bound before any
            // data arrives.
            return mMyAllOrdersBean!=null?mMyAllOrdersBean.data.datas.size():0;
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

            // Each call inflates a fresh row and ignores convertView. Because of this the goods
            // views added below never pile up on a reused row.
            View view = View.inflate(UiUtils.getContext(), R.layout.item_order_container, null);
            LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.item_prder_container_ll_container);

            //orderList 表示当前条目的数据
            List<MyAllOrdersBean.DataBean.DatasBean.OdListBean> orderList = new ArrayList<>();
            for (int i = 0; i < mMyAllOrdersBean.data.datas.get(position).odList.size(); i++) {
                orderList.add(mMyAllOrdersBean.data.datas.get(position).odList.get(i));
            }
            //遍历orderList集合
            if (orderList.size() > 0) {
                for (int i = 0; i < orderList.size(); i++) {
                    View goodsView = View.inflate(UiUtils.getContext(), R.layout.item_order_inner, null);
                    ImageView ivImg = (ImageView) goodsView.findViewById(R.id.item_all_orders_iv_img);
                    TextView tvTitle = (TextView) goodsView.findViewById(R.id.item_all_orders_tv_title);
                    TextView tvMoney = (TextView) goodsView.findViewById(R.id.item_all_orders_tv_money);
                    TextView tvCount = (TextView) goodsView.findViewById(R.id.item_all_orders_tv_count);
                    //赋值
                    Glide.with(view.getContext()).load(orderList.get(i).imgAddr).into(ivImg);
                    tvTitle.setText(orderList.get(i).productName);
                    tvMoney.setText(orderList.get(i).price + "");
                    tvCount.setText(orderList.get(i).orderNum);
                    llContainer.addView(goodsView);
                }
            }
            // These lookups overwrite the shared button fields with this row's buttons.
            // btnShowOrHide and the listeners set just below act on whatever the fields hold at
            // that moment.
            mBtnCancelOrder = (Button) view.findViewById(R.id.item_all_orders_btn_cancel_order);
            mBtnFuKuan = (Button) view.findViewById(R.id.item_all_orders_btn_fu_kuan);
            mBtnHint = (Button) view.findViewById(R.id.item_all_orders_btn_hint);
            mBtnLookLogistics = (Button) view.findViewById(R.id.item_all_orders_btn_look_logistics);
            mBtnConfirmOk = (Button) view.findViewById(R.id.item_all_orders_btn_confirm_ok);
            mBtnComment = (Button) view.findViewById(R.id.item_all_orders_btn_comment);
            mBtnDeleteOrder = (Button) view.findViewById(R.id.item_all_orders_btn_delete_order);
            btnShowOrHide(mMyAllOrdersBean.data.datas.get(position).puState, mMyAllOrdersBean.data.datas.get(position).puId, position);
            mBtnCancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示:");
                    builder.setMessage("您确定要取消订单吗?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The row index is recorded, but cancelOrder finds the row again by
                            // puId once the request succeeds.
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
                            // Recorded here, mCurrentPosition is the row the empty success event
                            // will remove.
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
                    // Sets two AppConfig flags before the payment flow starts. They are set even
                    // when the detail request below then fails.
                    AppConfig.TO_MY_ORDER=false;
                    AppConfig.SHOW_Y_J=true;
                    mCurrentPosition = position;
                    // Takes the purchaseId of the order's first goods line, so this handler needs
                    // at least one goods line to exist.
                    final String purchaseId = mMyAllOrdersBean.data.datas.get(position).odList.get(0).purchaseId;
                    //请求参数
                    String currentTime = MeUtils.getDate().trim();
                    //对参数进行加密
                    TreeMap<String, Object> treeMap = new TreeMap<>();
                    treeMap.put("purchaseId", purchaseId);
                    treeMap.put("currentTime", currentTime);

                    String parmasStr = HttpUtils.getUrlParamsByMap(treeMap);
                    String pareEncode = parmasStr + "YOUR_SIGN_SALT";
                    LogUtils.i(TAG,parmasStr);
                    // Fetches the order's details first, because the total passed to the payment
                    // screen is computed from the detailed goods prices.
                    OkHttpUtils.post()
                            .url("https://www.mall.example/api/shopping/findorderdetailsbypuid.do")
                            .addParams("purchaseId", purchaseId)
                            .addParams("currentTime", currentTime)
                            .addParams("sign", MeUtils.getJiaMi(pareEncode))
                            .build().execute(new StringCallback() {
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
                                // The total is the sum of each goods line's price, added in
                                // decimal. For example, "12.5" and "7.5" give 20.0, passed on as
                                // "20.0". A price that is not a number throws
                                // NumberFormatException.
                                float money = 0;
                                List<OrderDetailedBean.DataBean.OdListBean> list=new ArrayList<OrderDetailedBean.DataBean.OdListBean>();
                                for (int i = 0; i < orderDetailedBean.data.odList.size(); i++) {
                                    list.add(orderDetailedBean.data.odList.get(i));
                                }
                                for (int i = 0; i < list.size(); i++) {
                                    // Each step turns the running float into a string before
                                    // adding the next price, then keeps the sum as a float.
                                    money = new BigDecimal(String.valueOf(money)).add(new BigDecimal(list.get(i).price)).floatValue();
                                }

                                Intent intent = new Intent(UiUtils.getContext(),SelectPayModeActivity.class);
                                // The payment screen receives the first detail line's purchaseId
                                // as prePayId. It is reached only when that request succeeds.
                                intent.putExtra("prePayId",list.get(0).purchaseId);
                                intent.putExtra("totalMoney",money+"");
                                LogUtils.i(TAG,"money"+money);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                UiUtils.getContext().startActivity(intent);

                            }
                        }
                    });
                }
            });
            // Tapping the row body opens the detail screen for the first goods line. Rows with no
            // goods lines do nothing, and any exception thrown here is caught and dropped.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mCurrentPosition = position;
                        if (mMyAllOrdersBean.data.datas.get(position).odList.size() != 0) {
                            Intent intent = new Intent(v.getContext(), CommentDetailedActivity.class);
                            intent.putExtra("purchaseId", mMyAllOrdersBean.data.datas.get(position).odList.get(0).purchaseId);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            UiUtils.getContext().startActivity(intent);
                        }
                    } catch (Exception e) {

                    }
                }
            });
            return view;
        }
    }
    //取消订单
    private void cancelOrder(String puId) {
//请求参数
        String currentTime = MeUtils.getDate().trim();

        //对参数进行加密
        TreeMap<String, Object> treeMap = new TreeMap<>();
        // Cancels an order by sending its puId with a signed timestamp. On success the row is
        // found again by puId instead of by the tapped position.
        treeMap.put("puId", puId);
        treeMap.put("currentTime", currentTime);
        String parmasStr = HttpUtils.getUrlParamsByMap(treeMap);
        String pareEncode = parmasStr + "YOUR_SIGN_SALT";
        OkHttpUtils.post()
                .url("https://www.mall.example/api/purchase/deletepurchase.do")
                .addParams("puId", puId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(pareEncode))
                .build().execute(new StringCallback() {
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
                    // Searching by puId finds the row even after a pull refresh has reordered the
                    // list. If puId sits at index 4, mCurrentPosition becomes 4 and the empty
                    // event removes row 4. If it is not found, no event is posted and the list
                    // stays unchanged.
                    int index = -1;
                    if (mMyAllOrdersBean != null) {
                        for (int i = 0; i < mMyAllOrdersBean.data.datas.size(); i++) {
                            if (puId.equals(mMyAllOrdersBean.data.datas.get(i).puId)) {
                                index = i;
                                break;
                            }
                        }
                    }
                    if (index >= 0) {
                        mCurrentPosition = index;
                        // An empty value tells onMessageEvent to remove the row at
                        // mCurrentPosition.
                        EventBus.getDefault().post(new MessageEvent(""));
                    }
                }
            }
        });
    }
    //删除订单
    private void deleteOrder(String puId, final int position, final List<MyAllOrdersBean.DataBean.DatasBean> datas) {
        //请求参数
        String currentTime = MeUtils.getDate().trim();
        // Deletion goes through the update endpoint with purchaseDel "1" and puState "3". Both
        // values are signed along with puId and the timestamp.
        String purchaseDel="1";
        String puState="3";
        //对参数进行加密
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("puId", puId);
        treeMap.put("purchaseDel", purchaseDel);
        treeMap.put("currentTime", currentTime);
        treeMap.put("puState", puState);
        String parmasStr = HttpUtils.getUrlParamsByMap(treeMap);
        String pareEncode = parmasStr + "YOUR_SIGN_SALT";
        OkHttpUtils.post()
                .url("https://www.mall.example/api/purchase/updatePurchase.do")
                .addParams("puId", puId)
                .addParams("purchaseDel", purchaseDel)
                .addParams("puState", puState)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(pareEncode))
                .build().execute(new StringCallback() {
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
                    // Removes the row recorded as mCurrentPosition when delete was confirmed,
                    // through the empty-value branch of onMessageEvent.
                    EventBus.getDefault().post(new MessageEvent(""));
                }
            }
        });
    }

    /**
     * Index of the row that the last action applies to. Click handlers set it, cancelOrder's
     * lookup can reset it, and onMessageEvent reads it and lowers it after a removal.
     */
    private int mCurrentPosition;
    /**
     * Moves the order to state "3". On success it posts "3", so the handler sets that row's
     * puState and the redraw makes btnShowOrHide show the comment button for it.
     */
    private void okOrder(String puId) {

//请求参数
        String currentTime = MeUtils.getDate().trim();
        String puState = "3";
        //对参数进行加密
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("puId", puId);
        treeMap.put("currentTime", currentTime);
        treeMap.put("puState", puState);
        String parmasStr = HttpUtils.getUrlParamsByMap(treeMap);
        String pareEncode = parmasStr + "YOUR_SIGN_SALT";
        OkHttpUtils.post()
                .url("https://www.mall.example/api/purchase/updatePurchase.do")
                .addParams("puId", puId)
                .addParams("puState", puState)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(pareEncode))
                .build().execute(new StringCallback() {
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
     * These fields hold the buttons of the row most recently built by getView, not of any fixed
     * row.
     */
    private Button mBtnCancelOrder;
    private Button mBtnComment;
    private Button mBtnConfirmOk;
    private Button mBtnDeleteOrder;
    private Button mBtnFuKuan;
    private Button mBtnHint;
    private Button mBtnLookLogistics;
    /**
     * Runs on the main thread because the adapter is notified from it. Being sticky, it can also
     * receive an event posted before registration, which is why the value is marked afterwards.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        LogUtils.i(TAG,"mCurrentPosition = "+mCurrentPosition +"; event.value = "+event.value);
        // A null value, or "100", which marks an event already handled, is ignored.
        if (event.value!=null && !"100".equals(event.value)) {
            if (TextUtils.isEmpty(event.value)) {
                LogUtils.i(TAG, "hahahahaha");
                // Removes the row at mCurrentPosition, then lowers the index. With rows 0 to 5 and
                // mCurrentPosition 3, row 3 is removed and the index becomes 2.
                mMyAllOrdersBean.data.datas.remove(mCurrentPosition);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                mCurrentPosition--;
            } else {
                LogUtils.i(TAG, "heheheheheheheheh");
                // Any other non-empty value becomes the new state of the row at mCurrentPosition.
                // The redraw then picks that row's buttons from it.
                mMyAllOrdersBean.data.datas.get(mCurrentPosition).puState = event.value;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
            // Overwrites the value with "100" so that a redelivery of this same event object is
            // skipped by the check above.
            event.value = String.valueOf(100);
        }
    }
}
