/*
 * Backs a list of orders: each row shows an order's goods lines plus action buttons chosen by the
 * order's puState. getView inflates the row, adds one inner view per goods line, stores the row's
 * buttons in fields and then calls btnShowOrHide, which sets which buttons are visible and wires
 * their clicks. The pay click, deleteOrder, okOrder and cancelOrder each build a sorted parameter
 * map, derive a sign from it and POST with OkHttpUtils. The three order-changing actions remove
 * the order from the shared list when a response arrives and ask the adapter to redraw. Row taps
 * and the pay and comment buttons open other activities with the order's purchase id or goods
 * list.
 */
package sljm.rongdongcloud.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

public class MyOrderAdapter extends BaseAdapter {

    private static final String TAG = "MyOrderAdapter";
    /**
     * Reference to the caller's list, not a copy; the network callbacks remove entries from this
     * same list, so the caller sees those removals too.
     */
    List<MyAllOrdersBean.DataBean.DatasBean> mDatasBeanList;
    private Context mContext;
    /**
     * These button fields hold the buttons of the row built by the latest getView call;
     * btnShowOrHide works on whatever they point to at the moment it runs.
     */
    private Button mBtnCancelOrder;
    private Button mBtnFuKuan;
    private Button mBtnHint;
    private Button mBtnLookLogistics;
    private Button mBtnConfirmOk;
    private Button mBtnComment;
    private Button mBtnDeleteOrder;

    /**
     * A null list is accepted: getCount then reports zero rows, so getView is never asked for a
     * position.
     */
    public MyOrderAdapter(List<MyAllOrdersBean.DataBean.DatasBean> datasBeanList, Context context) {
        mDatasBeanList = datasBeanList;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDatasBeanList != null ? mDatasBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDatasBeanList != null ? mDatasBeanList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids of later rows shift down when an order is
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LogUtils.i("AllOrdersFragment", "jinlaile66666666666666666666666666");
        // A fresh row is inflated on each call and convertView is left unused, so the goods
        // container below always starts empty before the loop fills it.
        View view = View.inflate(UiUtils.getContext(), R.layout.item_order_container, null);

        LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.item_prder_container_ll_container);

        List<MyAllOrdersBean.DataBean.DatasBean.OdListBean> orderList = new ArrayList<>();

        // Copies the order's goods lines into a local list; an empty odList yields no inner rows
        // and the filling loop is skipped.
        for (int i = 0; i < mDatasBeanList.get(position).odList.size(); i++) {
            orderList.add(mDatasBeanList.get(position).odList.get(i));
        }
        LogUtils.i(TAG, "mDatasBeanList.Size() = " + mDatasBeanList.size());
        LogUtils.i(TAG, "position = " + position);
        LogUtils.i(TAG, "orderList.Size() = " + orderList.size());
        LogUtils.i(TAG, "mDatasBeanList.get(1).odList.size() = " + mDatasBeanList.get(position).odList.size());
        if (orderList.size() > 0) {
            for (int i = 0; i < orderList.size(); i++) {

                // One inner view per goods line, appended to the container in odList order.
                View goodsView = View.inflate(UiUtils.getContext(), R.layout.item_order_inner, null);

                ImageView ivImg = (ImageView) goodsView.findViewById(R.id.item_all_orders_iv_img);
                TextView tvTitle = (TextView) goodsView.findViewById(R.id.item_all_orders_tv_title);
                TextView tvMoney = (TextView) goodsView.findViewById(R.id.item_all_orders_tv_money);
                TextView tvCount = (TextView) goodsView.findViewById(R.id.item_all_orders_tv_count);

                Glide.with(view.getContext()).load(orderList.get(i).imgAddr).into(ivImg);
                tvTitle.setText(orderList.get(i).productName);
                // Prefixing an empty string passes totalPrice to setText as text.
                tvMoney.setText("" + orderList.get(i).totalPrice);
                tvCount.setText(orderList.get(i).orderNum);

                llContainer.addView(goodsView);
            }
        }


        // The buttons must be looked up before btnShowOrHide runs, because that method reads these
        // fields rather than taking the buttons as arguments.
        mBtnCancelOrder = (Button) view.findViewById(R.id.item_all_orders_btn_cancel_order);
        mBtnFuKuan = (Button) view.findViewById(R.id.item_all_orders_btn_fu_kuan);
        mBtnHint = (Button) view.findViewById(R.id.item_all_orders_btn_hint);
        mBtnLookLogistics = (Button) view.findViewById(R.id.item_all_orders_btn_look_logistics);
        mBtnConfirmOk = (Button) view.findViewById(R.id.item_all_orders_btn_confirm_ok);
        mBtnComment = (Button) view.findViewById(R.id.item_all_orders_btn_comment);

        mBtnDeleteOrder = (Button) view.findViewById(R.id.item_all_orders_btn_delete_order);

        // State codes "0" to "4" choose the visible buttons; any other code leaves them as the
        // layout declares them.
        btnShowOrHide(mDatasBeanList.get(position).puState, mDatasBeanList.get(position).puId, position);


        // The delete listener is set for every row, but btnShowOrHide makes this button visible
        // only in state "4".
        mBtnDeleteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                //这里设置标题
                builder.setTitle("提示:");
                builder.setMessage("您确定要删除吗?");

                //设置正面按钮
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only after the user confirms; the negative button just closes the
                        // dialog.
                        deleteOrder(mDatasBeanList.get(position).puId, position);
                    }
                });
                //设置反面按钮
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                //使用builder创建出对话框对象
                AlertDialog dialog = builder.create();
                //显示对话框
                dialog.show();

            }
        });

        //付款
        mBtnFuKuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay flow takes the purchaseId of the first goods line as the order's id; an
                // empty odList makes get(0) throw IndexOutOfBoundsException.
                String purchaseId = mDatasBeanList.get(position).odList.get(0).purchaseId;
                String currentTime = MeUtils.getDate().trim();


                // TreeMap keeps keys in ascending order (currentTime before purchaseId), so the
                // string HttpUtils.getUrlParamsByMap builds for signing has a fixed order whatever
                // the insertion order.
                TreeMap<String, Object> treeMap = new TreeMap<String, Object>();

                treeMap.put("purchaseId", purchaseId);
                treeMap.put("currentTime", currentTime);


                String sign = HttpUtils.getUrlParamsByMap(treeMap);

                // A fixed suffix is appended to the parameter string, and the result goes through
                // MeUtils.getJiaMi to give the sign parameter sent with the request.
                sign = sign + "SIGN_SALT_PLACEHOLDER";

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
                                // Success is detected by the substring "2000" anywhere in the raw
                                // body; other responses are only logged and no pay screen opens.
                                if (response.contains("2000")) {
                                    Gson gson = new Gson();
                                    OrderDetailedBean orderDetailedBean = gson.fromJson(response, OrderDetailedBean.class);

                                    float money = 0;
                                    List<OrderDetailedBean.DataBean.OdListBean> list = new ArrayList<>();

                                    // Copies the detail's goods lines; if the response has none,
                                    // list stays empty and list.get(0) below throws.
                                    for (int i = 0; i < orderDetailedBean.data.odList.size(); i++) {
                                        list.add(orderDetailedBean.data.odList.get(i));
                                    }

                                    // Each addition is done in BigDecimal and narrowed back to
                                    // float, e.g. totals "12.50" and "3.00": 0.0 + 12.50 = 12.5,
                                    // then 12.5 + 3.00 = 15.5, sent as "15.5". A totalPrice that
                                    // is not a numeric string makes new BigDecimal throw
                                    // NumberFormatException.
                                    for (int i = 0; i < list.size(); i++) {
                                        money = new BigDecimal(String.valueOf(money)).add(new BigDecimal(list.get(i).totalPrice)).floatValue();
                                    }

                                    Intent intent = new Intent(UiUtils.getContext(), SelectPayModeActivity.class);
                                    // The first goods line's purchaseId is passed to the pay
                                    // screen as prePayId, and the summed total as a string.
                                    intent.putExtra("prePayId", list.get(0).purchaseId);
                                    intent.putExtra("totalMoney", String.valueOf(money));

                                    LogUtils.i(TAG, "money" + money);

                                    // FLAG_ACTIVITY_NEW_TASK is required when startActivity is
                                    // called on a Context that is not an Activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    UiUtils.getContext().startActivity(intent);
                                }
                            }
                        });
            }
        });

        // Tapping anywhere else on the row opens the detail screen for the first goods line's
        // purchaseId.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), CommentDetailedActivity.class);
                intent.putExtra("purchaseId", mDatasBeanList.get(position).odList.get(0).purchaseId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UiUtils.getContext().startActivity(intent);
            }
        });

        notifyDataSetChanged();
        return view;
    }

    //删除订单
    private void deleteOrder(String puId, final int position) {
        // The trimmed currentTime goes both into the sorted map and into the posted parameters, so
        // the signed string and the request carry the same value.
        String currentTime = MeUtils.getDate().trim();
        String purchaseDel = "1";
        String puState = "3";


        // Sorted, the signed keys are currentTime, puId, puState, purchaseDel, and every one of
        // them is also posted.
        TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
        treeMap.put("puId", puId);
        treeMap.put("purchaseDel", purchaseDel);
        treeMap.put("currentTime", currentTime);
        treeMap.put("puState", puState);

        String sign = HttpUtils.getUrlParamsByMap(treeMap);
        sign = sign + "SIGN_SALT_PLACEHOLDER";

        // Shares the updatePurchase endpoint with okOrder; this call additionally sends
        // purchaseDel.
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
                        // The message toast appears only for a body containing "2000", while the
                        // removal below follows any response that reaches onResponse.
                        if (response.contains("2000")) {

                            Gson gson = new Gson();
                            QueRenShouHuoBean checkCodeBean = gson.fromJson(response, QueRenShouHuoBean.class);
                            ToastUtil.showShort(UiUtils.getContext(), checkCodeBean.msg);

                        }

                        // position was captured when the row was built; removing it shifts later
                        // entries down by one, and notifyDataSetChanged makes the list rebuild
                        // every row with the new positions.
                        mDatasBeanList.remove(position);
                        //通知更新适配器
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Each known state sets the visibility of all seven buttons; states "0" to "3" then attach a
     * listener to that state's one action button, binding puId and position for the click. A null
     * puState throws NullPointerException at the switch.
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
                mBtnCancelOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOrder(puId, position);

                    }
                });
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
                        // The reminder only shows a local toast; no request is sent.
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
                        okOrder(puId,position);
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
                        Intent intent = new Intent(v.getContext(), NeedCommentGoodsListActivity.class);
                        // The goods list is passed as a Serializable extra, so the cast needs the
                        // runtime list to implement Serializable; puId goes along for the comment
                        // screen.
                        intent.putExtra("orderList", (Serializable) mDatasBeanList.get(position).odList);
                        intent.putExtra("puId", (Serializable) mDatasBeanList.get(position).puId);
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
                // State "4" relabels the comment button and gives it no listener here, while the
                // delete button becomes visible.
                mBtnComment.setText("已评价");
                mBtnDeleteOrder.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    //确认收货
    private void okOrder(String purchaseId, final int position) {
        String currentTime = MeUtils.getDate().trim();
        // Posts puState "3", the code btnShowOrHide pairs with the comment button.
        String puState = "3";


        // The puId key carries the purchaseId argument; sorted, the signed keys are currentTime,
        // puId, puState.
        TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
        treeMap.put("puId", purchaseId);
        treeMap.put("currentTime", currentTime);
        treeMap.put("puState", puState);

        String sign = HttpUtils.getUrlParamsByMap(treeMap);
        sign = sign + "SIGN_SALT_PLACEHOLDER";

        OkHttpUtils
                .post()
                .url("https://www.shop.example/api/purchase/updatePurchase.do")
                .addParams("puId", purchaseId)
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

                        }

                        // Once onResponse runs the order leaves the list regardless of the body;
                        // only the toast depends on "2000".
                        mDatasBeanList.remove(position);
                        //通知更新适配器
                        notifyDataSetChanged();
                    }
                });

    }

    //取消订单
    private void cancelOrder(String puId, final int position) {
        String currentTime = MeUtils.getDate().trim();

        // Only puId and currentTime are signed and posted here, against the deletepurchase
        // endpoint rather than updatePurchase.
        TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
        treeMap.put("puId", puId);
        treeMap.put("currentTime", currentTime);

        String sign = HttpUtils.getUrlParamsByMap(treeMap);
        sign = sign + "SIGN_SALT_PLACEHOLDER";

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

                        // Parsed with CheckCodeBean rather than QueRenShouHuoBean; only msg is
                        // read for the toast.
                        if (response.contains("2000")) {

                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(UiUtils.getContext(), checkCodeBean.msg);

                        }
                        // As in the other actions, any response removes the order, while the
                        // network error path leaves the list unchanged and shows a toast.
                        mDatasBeanList.remove(position);
                        //通知更新适配器
                        notifyDataSetChanged();
                    }
                });
    }
}
