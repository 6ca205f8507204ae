/*
 * Shows the orders in state "2" for the customer id kept in preferences as a paged list with
 * pull-to-refresh, and lets the user act on each order. loadAllData posts a signed request for one
 * page, and its callback either replaces or extends mMyAllOrdersBean, which MyAdapter reads to
 * build one row per order. Each row's buttons are stored in fragment fields, and btnShowOrHide
 * then chooses which are visible from the order's puState. Cancel, delete and confirm-receipt
 * record mCurrentPosition and send a signed request. On success they post a MessageEvent, which
 * onMessageEvent, registered only while the page is visible, uses to drop the row at that index.
 * Every request is signed the same way: parameters go into a TreeMap sorted by name, HttpUtils
 * joins them, a fixed suffix is appended, and the result passes through MeUtils.getJiaMi.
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
 * 功能：待收货------只是个fragment,需要动态设置数据和按钮显示种类等
 */

public class NotReceivedOrdersFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "NotReceivedOrdersFragment";
    /**
     * These button fields hold the buttons of the row that getView bound most recently, not of any
     * one order; btnShowOrHide acts on whatever they point to, so getView must assign all seven
     * before calling it.
     */
    private Button mBtnCancelOrder;//取消订单
    private Button mBtnFuKuan;//付款
    private Button mBtnHint;//提醒
    private Button mBtnLookLogistics;//查看物流
    private Button mBtnConfirmOk;//确认收货
    private Button mBtnComment;//评价
    private Button mBtnDeleteOrder;//删除订单
    private List<MyAllOrdersBean.DataBean.DatasBean> mDatasBeanList;
    private MyAdapter mAdapter;
    private ListView mListView;
    /**
     * Holds every order loaded so far across pages; MyAdapter keeps its own reference to the same
     * object, and onMessageEvent removes rows from it directly.
     */
    private MyAllOrdersBean mMyAllOrdersBean;
    /**
     * Index of the row the user last acted on; onMessageEvent removes the entry at this index when
     * a success event arrives, so it must be set before the request is sent.
     */
    private int mCurrentPosition;
    /**
     * Together with mTop, the first visible row and its pixel offset saved just before loading
     * more, so the list can scroll back to the same place once the longer list is shown.
     */
    private int mPosition = 0;
    /**
     * One-based page number sent to the server; raised by load-more, reset to 1 by refresh or
     * visibility, and lowered again when a load-more request fails.
     */
    private int mPageNo = 1;
    /**
     * True when the next response should replace the whole list (first page), false when it should
     * be appended (load-more).
     */
    private boolean ispull = true;
    private int mTop = 0;
    BGARefreshLayout mRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with the context from UiUtils and no parent, so the layout's root
        // layout parameters are not applied from a container.
        View view = View.inflate(UiUtils.getContext(), R.layout.fragment_my_order, null);
        mListView = (ListView) view.findViewById(R.id.my_order_lv);

        //初始化下拉刷新
        initRefreshLayout(view);
        return view;
    }

    /**
     * EventBus registration follows visibility: each true must be followed by a false before the
     * next true. Each time the page becomes visible it reloads from page 1.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The call to super comes first so the framework's visibility state is updated before the
        // reload below starts.
        super.setUserVisibleHint(isVisibleToUser);
        //判断当前页面是可见还是隐藏
        if (isVisibleToUser){
            //可见
            EventBus.getDefault().register(NotReceivedOrdersFragment.this);
            // Becoming visible always restarts from page 1 in replace mode, so orders changed on
            // other pages show up current.
            mPageNo = 1;
            ispull = true;
            loadAllData();
            LogUtils.i(TAG,"状态为 = "+isVisibleToUser);
        }else{
            //隐藏
            EventBus.getDefault().unregister(NotReceivedOrdersFragment.this);
            LogUtils.i(TAG,"状态为 = "+isVisibleToUser);
        }
    }

    /**
     * 功能：初始化下拉刷新
     *
     * @param view :
     */
    private void initRefreshLayout(View view) {
        // The refresh layout calls back into this fragment for both pull-to-refresh and load-more.
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(UiUtils.getContext(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // 设置正在加载更多时的文本
        refreshViewHolder.setLoadingMoreText("正在加载更多");
    }

    /**
     * 下拉刷新
     * @param refreshLayout:
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        //下拉刷新----------------重新请求数据前重重置请求参数
        mPageNo = 1;
        // Replace mode: the response for page 1 overwrites mMyAllOrdersBean instead of being
        // appended.
        ispull = true;
        LogUtils.i(TAG,"Refreshing"+mPageNo+"---"+ispull);
        loadAllData();

    }

    /**
     * 上拉加载更多
     * @param refreshLayout:
     * @return
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        //上拉加载更多----------------重新请求数据前重重置请求参数
        mPageNo++;
        // Append mode: the response adds its orders after the ones already loaded.
        ispull = false;
        LogUtils.i(TAG,"Refreshing"+mPageNo+"---"+ispull);
        //加载前记录位置
        View v = mListView.getChildAt(0);//拿到ListView第一个条目
        // getChildAt(0) is the first row currently on screen, and its top can be negative when it
        // is partly scrolled off; with no rows the offset is 0.
        mTop = (v == null) ? 0 : v.getTop();//拿到第一个条目的距离顶部位置
        mPosition = mListView.getFirstVisiblePosition();//拿到条目位置
        loadAllData();

        // Returning true tells the layout a load is in progress; the network callback ends it with
        // endLoadingMore on both success and error.
        return true;
    }

    /**
     * Fetches one page of orders in state "2" using mPageNo, and uses ispull to decide whether the
     * result replaces or extends the current list.
     */
    private void loadAllData() {
        // With no stored customer id, an empty string is sent and signed.
        String cuid = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
        String puState = "2";
        String pageNo = String.valueOf(mPageNo);
        // Ten orders per page; the scroll position saved before load-more relies on earlier rows
        // staying at the same indexes after new ones are appended.
        String pageSize = "10";

        // The current time is both sent and signed, so the sign changes on every request even when
        // the page is the same.
        String currentTime = MeUtils.getDate().trim();
        //按照拼接url方式,参数名和固定字段按ascii进行排序,
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("cuid",cuid);
        treeMap.put("pageNo",pageNo);
        treeMap.put("pageSize",pageSize);
        treeMap.put("currentTime",currentTime);
        treeMap.put("puState",puState);
        // The appended suffix is part of the signed text only and is never sent as a parameter;
        // only the getJiaMi result of the whole string goes out as "sign".
        String sign = HttpUtils.getUrlParamsByMap(treeMap)+"YOUR_SIGN_KEY";

        OkHttpUtils
                .post()
                .url("https://www.mall.example/api/purchase/readPurchase.do")
                .addParams("cuid",cuid)
                .addParams("pageNo",pageNo)
                .addParams("pageSize",pageSize)
                .addParams("currentTime",currentTime)
                .addParams("puState",puState)
                .addParams("sign",MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    // On failure both indicators are stopped, since only one of them is running
                    // but the callback cannot tell which.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //取消刷新
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // A failed load-more undoes its increment: if page 3 fails, mPageNo
                        // returns to 2, so the next pull-up asks for page 3 again.
                        if (!ispull) {
                            mPageNo--;
                        }
                        LogUtils.i(TAG, "AllEduBook" + UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //取消刷新
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        LogUtils.i(TAG, response);
                        // Success is judged by the response text containing "2000"; any other
                        // response leaves the list as it was, and the indicators have already been
                        // stopped above.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            // A pull refresh replaces the whole bean. Loading more appends the new
                            // page's orders to the existing bean, or starts it when none is.
                            if (ispull || mMyAllOrdersBean == null) {
                                mMyAllOrdersBean = gson.fromJson(response, MyAllOrdersBean.class);
                            }else{
                                MyAllOrdersBean vipOrderBean = gson.fromJson(response, MyAllOrdersBean.class);
                                // Page orders are appended after the existing ones, so indexes of
                                // rows already shown do not change.
                                mMyAllOrdersBean.data.datas.addAll(vipOrderBean.data.datas);
                            }

                            //没有缓存适配器就new,有适配器直接改数据---------直接刷新
                            if (mAdapter == null) {
                                mAdapter = new MyAdapter(mMyAllOrdersBean);
                                mListView.setAdapter(mAdapter);
                            } else {
                                // The adapter is pointed at the current bean because a refresh
                                // replaces mMyAllOrdersBean with a new object that the adapter
                                // would otherwise never see.
                                mAdapter.mMyAllOrdersBean = mMyAllOrdersBean;
                                mListView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            }
                            // After load-more the list is moved back to the saved row. For
                            // example, if row 8 was first with top -40, setSelectionFromTop(8,
                            // -40) shows row 8 again with 40 pixels hidden.
                            if (!ispull){//上拉加载跳转记住划到的位置
                                mListView.setSelection(mPosition);
                                mListView.setSelectionFromTop(mPosition,mTop);
                            }

                        }

                    }
                });

    }

    /**
     * Clears the adapter reference tied to the destroyed ListView so the next load after
     * onCreateView builds a new one.
     */
    @Override
    public void onDestroyView() {
        //销毁时记得重置滚动条位置
        mPosition = 1;
        mDatasBeanList = new ArrayList<>();
        mAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The check is needed because the fragment may already have been unregistered when it
        // became hidden, and unregistering twice is not allowed.
        if (EventBus.getDefault().isRegistered(NotReceivedOrdersFragment.this)) {
            EventBus.getDefault().unregister(NotReceivedOrdersFragment.this);
        }
        super.onDestroy();
    }

    /**
     * Builds one row per order from its own reference to the bean; getItem and getItemId return
     * fixed values, so rows are always reached by position into mMyAllOrdersBean.
     */
    class MyAdapter extends BaseAdapter {
        MyAllOrdersBean mMyAllOrdersBean;

        public MyAdapter(MyAllOrdersBean myAllOrdersBean) {
            mMyAllOrdersBean = myAllOrdersBean;
        }


        @Override
        public int getCount() {
            // With no data loaded yet the list shows no rows.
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
            // A new row is inflated on every call instead of reusing convertView, so the goods
            // views added below never stack onto a recycled row's container.
            View view = View.inflate(UiUtils.getContext(), R.layout.item_order_container, null);
            LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.item_prder_container_ll_container);
            // The order's goods entries are copied into a new list, one inner view per entry.
            List<MyAllOrdersBean.DataBean.DatasBean.OdListBean> orderList = new ArrayList<MyAllOrdersBean.DataBean.DatasBean.OdListBean>();
            //把多个orderList中orderNum等和orderList中每条详情数据添加进集合
            for (int i = 0; i < mMyAllOrdersBean.data.datas.get(position).odList.size(); i++) {
                orderList.add(mMyAllOrdersBean.data.datas.get(position).odList.get(i));

            }

            //动态填充数据
            if (orderList.size() > 0) {
                // Each goods entry adds one inner view to the row's container, so an order with
                // three entries shows three stacked goods lines.
                for (int i = 0; i < orderList.size(); i++) {//orderList长度为每个订单的数量
                    View goodsView = View.inflate(UiUtils.getContext(), R.layout.item_order_inner, null);
                    //找到item内的组件
                    ImageView ivImg = (ImageView) goodsView.findViewById(R.id.item_all_orders_iv_img);
                    TextView tvTitle = (TextView) goodsView.findViewById(R.id.item_all_orders_tv_title);
                    TextView tvMoney = (TextView) goodsView.findViewById(R.id.item_all_orders_tv_money);
                    TextView tvCount = (TextView) goodsView.findViewById(R.id.item_all_orders_tv_count);
                    //填充数据
                    Glide.with(view.getContext()).load(orderList.get(i).imgAddr).into(ivImg);//图片
                    tvTitle.setText(orderList.get(i).productName);//书名
                    tvMoney.setText("" + orderList.get(i).price);//金额
                    tvCount.setText(orderList.get(i).orderNum);//数量
                    llContainer.addView(goodsView);
                }
            }
            //----------------------------------------------------------------------------
            //找到item下的按钮
            mBtnCancelOrder = (Button) view.findViewById(R.id.item_all_orders_btn_cancel_order);//取消订单
            mBtnFuKuan = (Button) view.findViewById(R.id.item_all_orders_btn_fu_kuan);//付款
            mBtnHint = (Button) view.findViewById(R.id.item_all_orders_btn_hint);//提醒
            mBtnLookLogistics = (Button) view.findViewById(R.id.item_all_orders_btn_look_logistics);//查看物流
            mBtnConfirmOk = (Button) view.findViewById(R.id.item_all_orders_btn_confirm_ok);//确认收货
            mBtnComment = (Button) view.findViewById(R.id.item_all_orders_btn_comment);//评价
            mBtnDeleteOrder = (Button) view.findViewById(R.id.item_all_orders_btn_delete_order);//删除订单

            //根据订单状态设置按钮显示
            btnShowOrHide(mMyAllOrdersBean.data.datas.get(position).puState, mMyAllOrdersBean.data.datas.get(position).puId, position);
            //取消订单
            mBtnCancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示:");
                    builder.setMessage("您确定要取消订单吗?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //记录当前条目位置
                            mCurrentPosition = position;
                            //取消订单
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

                    //注意:此时还未删除数据,等到EventBus回传再删除----------------------------------------
                }
            });
            //删除订单
            mBtnDeleteOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示:");
                    builder.setMessage("您确定要删除订单吗?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //记录当前条目位置
                            mCurrentPosition = position;
                            //删除订单需要puState = 3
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
            //付款
            mBtnFuKuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //根据订单id获取订单详情
                    //进行跳转
                    AppConfig.TO_MY_ORDER = false;
                    AppConfig.SHOW_Y_J = true;
                    //记录当前条目位置
                    mCurrentPosition = position;
                    // The purchase id comes from the first goods entry, so an order whose odList
                    // is empty throws here.
                    String purchaseId = mMyAllOrdersBean.data.datas.get(position).odList.get(0).purchaseId;
                    String currentTime = MeUtils.getDate().trim();
                    //按照拼接url方式,参数名和固定字段按ascii进行排序,
                    TreeMap<String, Object> treeMap = new TreeMap<>();
                    treeMap.put("purchaseId",purchaseId);
                    treeMap.put("currentTime",currentTime);
                    String sign = HttpUtils.getUrlParamsByMap(treeMap)+"YOUR_SIGN_KEY";

                    OkHttpUtils
                            .post()
                            .url("https://www.mall.example/api/shopping/findorderdetailsbypuid.do")
                            .addParams("purchaseId",purchaseId)
                            .addParams("currentTime",currentTime)
                            .addParams("sign",MeUtils.getJiaMi(sign))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    LogUtils.i(TAG,UiUtils.getString(R.string.stringNetError));
                                    LogUtils.i(TAG,"获取到订单详情,为了发起付款 = "+UiUtils.getString(R.string.stringNetError));
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    LogUtils.i(TAG,"获取到订单详情,为了发起付款 = "+response);
                                    if(response.contains("2000")){
                                        Gson gson = new Gson();
                                        OrderDetailedBean orderDetailedBean = gson.fromJson(response, OrderDetailedBean.class);
                                        //订单详情
                                        float money = 0;
                                        List<OrderDetailedBean.DataBean.OdListBean> list = new ArrayList<>();
                                        //把多个orderList中orderNum等和orderList中每条详情数据添加进集合
                                        for (int i = 0; i < orderDetailedBean.data.odList.size(); i++) {
                                            list.add(orderDetailedBean.data.odList.get(i));
                                        }
                                        //获取总金额:
                                        for (int i = 0; i < list.size(); i++) {
                                            // The total is the sum of each entry's price string,
                                            // added in decimal. For example "12.5" and "7.5" give
                                            // 20.0, sent as "20.0". A price that is not a number throws
                                            // NumberFormatException.
                                            money = new BigDecimal(String.valueOf(money)).add(new BigDecimal(list.get(i).price)).floatValue();
                                        }
                                        //进行跳转
                                        Intent intent = new Intent(UiUtils.getContext(), SelectPayModeActivity.class);
                                        // The pay screen gets the purchase id of the first detail
                                        // entry as "prePayId" and the total as a decimal string.
                                        intent.putExtra("prePayId",list.get(0).purchaseId);
                                        intent.putExtra("totalMoney",String.valueOf(money));
                                        LogUtils.i(TAG,"money"+money);
                                        // The activity is started from the context given by
                                        // UiUtils, and Android requires this flag when that
                                        // context is not an Activity.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        UiUtils.getContext().startActivity(intent);
                                    }
                                }
                            });

                }
            });

            //----------------------------------------------------------------------------

            //点击条目弹出评论使用的图书信息
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception, such as an order with an empty odList, is caught, so the tap
                    // does nothing for that row.
                    try {
                        //记录当前条目位置
                        mCurrentPosition = position;
                        //进入图书评价页面带着需要评价的图书信息
                        Intent intent = new Intent(v.getContext(), CommentDetailedActivity.class);
                        intent.putExtra("purchaseId", mMyAllOrdersBean.data.datas.get(position).odList.get(0).purchaseId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        UiUtils.getContext().startActivity(intent);
                    } catch (Exception e) {
                        //当前订单无操作数据
                    }
                }
            });
            return view;
        }


    }

    /**
     * 功能：根据puState状态而定显示按钮
     *
     * @param puState   :
     * @param puId      :订单id--点击按钮时传入请求参数
     * @param position  :位置--点击后删除当前条目
     */
    public void btnShowOrHide(String puState, final String puId, final int position) {
        // A switch on a String throws NullPointerException for a null puState. A value matching no
        // case changes nothing, so the buttons keep the visibility from the freshly inflated
        // layout.
        switch (puState) {
            // State "0" shows cancel and pay; their listeners are already set in getView.
            case "0"://等待付款 0
                mBtnCancelOrder.setVisibility(View.VISIBLE);
                mBtnFuKuan.setVisibility(View.VISIBLE);
                mBtnHint.setVisibility(View.GONE);
                mBtnLookLogistics.setVisibility(View.GONE);
                mBtnConfirmOk.setVisibility(View.GONE);
                mBtnComment.setVisibility(View.GONE);
                mBtnDeleteOrder.setVisibility(View.GONE);
                break;
            case "1"://待发货 1
                mBtnCancelOrder.setVisibility(View.GONE);
                mBtnFuKuan.setVisibility(View.GONE);
                mBtnHint.setVisibility(View.VISIBLE);
                mBtnLookLogistics.setVisibility(View.GONE);
                mBtnConfirmOk.setVisibility(View.GONE);
                mBtnComment.setVisibility(View.GONE);
                mBtnDeleteOrder.setVisibility(View.GONE);
                // The reminder only shows a toast; no request is sent.
                mBtnHint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showShort(v.getContext(), "已提醒");
                    }
                });
                break;
            case "2"://待收货 2
                mBtnCancelOrder.setVisibility(View.GONE);
                mBtnFuKuan.setVisibility(View.GONE);
                mBtnHint.setVisibility(View.GONE);
                mBtnLookLogistics.setVisibility(View.GONE);
                mBtnConfirmOk.setVisibility(View.VISIBLE);
                mBtnComment.setVisibility(View.GONE);
                mBtnDeleteOrder.setVisibility(View.GONE);
                // Confirming receipt asks first, then okOrder sends puState "3" for this order.
                mBtnConfirmOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("提示:");
                        builder.setMessage("您确定要确认收货吗?");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //记录当前条目位置
                                mCurrentPosition = position;
                                //确认收货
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
            case "3"://待评价 3
                mBtnCancelOrder.setVisibility(View.GONE);
                mBtnFuKuan.setVisibility(View.GONE);
                mBtnHint.setVisibility(View.GONE);
                mBtnLookLogistics.setVisibility(View.GONE);
                mBtnConfirmOk.setVisibility(View.GONE);
                mBtnComment.setVisibility(View.VISIBLE);
                mBtnDeleteOrder.setVisibility(View.GONE);
                // The comment screen gets this order's goods entries and its puId; both are passed
                // as Serializable extras.
                mBtnComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //记录当前条目位置
                        mCurrentPosition = position;
                        //进入评价页面-----------把orderList集合传入下一页面
                        Intent intent = new Intent(v.getContext(), NeedCommentGoodsListActivity.class);
                        // orderList--------不是订单id,是订单详情id 集合---------------------把每条订单详情传入下一页
                        intent.putExtra("orderList", (Serializable) mMyAllOrdersBean.data.datas.get(position).odList);
                        intent.putExtra("puId", (Serializable) mMyAllOrdersBean.data.datas.get(position).puId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        v.getContext().startActivity(intent);
                    }
                });
                break;
            case "4"://已评价 4
                mBtnCancelOrder.setVisibility(View.GONE);
                mBtnFuKuan.setVisibility(View.GONE);
                mBtnHint.setVisibility(View.GONE);
                mBtnLookLogistics.setVisibility(View.GONE);
                mBtnConfirmOk.setVisibility(View.GONE);
                mBtnComment.setVisibility(View.VISIBLE);
                // State "4" keeps the comment button visible with its text changed and no listener
                // set here, and shows delete, whose listener getView has already set.
                mBtnComment.setText("已评价");

                mBtnDeleteOrder.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 功能：删除订单
     *
     * @param puId:     订单id
     */
    private void deleteOrder(String puId, final int position, final List<MyAllOrdersBean.DataBean.DatasBean> datas) {
        String currentTime = MeUtils.getDate().trim();
        String purchaseDel = "1";
        String puState = "3";

        //按照拼接url方式,参数名和固定字段按ascii进行排序,
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("puId",puId);
        treeMap.put("purchaseDel",purchaseDel);
        treeMap.put("currentTime",currentTime);
        treeMap.put("puState",puState);
        String sign = HttpUtils.getUrlParamsByMap(treeMap)+"YOUR_SIGN_KEY";

        OkHttpUtils
                .post()
                .url("https://www.mall.example/api/purchase/updatePurchase.do")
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
                        // Only a response containing "2000" shows the server message and triggers
                        // row removal; anything else leaves the row in place.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            QueRenShouHuoBean checkCodeBean = gson.fromJson(response, QueRenShouHuoBean.class);
                            ToastUtil.showShort(UiUtils.getContext(), checkCodeBean.msg);

                            //传入空串进行删除当前条目操作
                            EventBus.getDefault().post(new MessageEvent(""));
                        }
                    }
                });

    }

    /**
     * 功能：确认收货
     *
     * @param puId:     订单id
     * @param position: 该订单所在的listview中的位置
     */
    private void okOrder(String puId, final int position) {
        String currentTime = MeUtils.getDate().trim();
        String puState = "3";

        //按照拼接url方式,参数名和固定字段按ascii进行排序,
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("puId",puId);
        treeMap.put("currentTime",currentTime);
        treeMap.put("puState",puState);
        String sign = HttpUtils.getUrlParamsByMap(treeMap)+"YOUR_SIGN_KEY";

        OkHttpUtils
                .post()
                .url("https://www.mall.example/api/purchase/updatePurchase.do")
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
                            //调整到未评价
                            mCurrentPosition = position;
                            EventBus.getDefault().post(new MessageEvent("3"));
                        }
                    }
                });
    }

    /**
     * 功能：取消订单
     *
     * @param puId      :订单id
     */
    private void cancelOrder(String puId) {
        String currentTime = MeUtils.getDate().trim();
        //按照拼接url方式,参数名和固定字段按ascii进行排序,
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("puId",puId);
        treeMap.put("currentTime",currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap)+"YOUR_SIGN_KEY";

        OkHttpUtils
                .post()
                .url("https://www.mall.example/api/purchase/deletepurchase.do")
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

                            //传入空串进行删除当前条目操作
                            EventBus.getDefault().post(new MessageEvent(""));
                        }
                    }
                });

    }

    //订阅方法,当接收到事件的时候,会调用该方法
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        LogUtils.i(TAG,"mCurrentPosition = "+mCurrentPosition+"; event.value = "+event.value);
        //重置状态后不在进入,传入不需要值使用
        if (event.value != null&&!"100".equals(event.value)) {

            if (TextUtils.isEmpty(event.value)) {
                LogUtils.i(TAG, "hahahahaha");
                //直接删除当前条目
                mMyAllOrdersBean.data.datas.remove(mCurrentPosition);
                mAdapter.notifyDataSetChanged();
                // After removal the index is lowered by one; for example, removing row 4 leaves
                // mCurrentPosition at 3.
                mCurrentPosition = mCurrentPosition-1;

            } else {
                LogUtils.i(TAG, "heheheheheheheheh");
                //同时改变条目状态
                mMyAllOrdersBean.data.datas.get(mCurrentPosition).puState = event.value;
                //删除当前条目
                mMyAllOrdersBean.data.datas.remove(mCurrentPosition);
                mAdapter.notifyDataSetChanged();
            }

            //执行完之后重置值
            event.value = String.valueOf(100);
        }
    }


}
