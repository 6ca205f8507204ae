/*
 * Shows one purchase order's details and lets the user act on it according to its state. The
 * purchase id arrives in the launching intent, and every time the screen starts it is sent in a
 * signed POST request. The parsed reply is kept in a field and drawn into the receiver block, one
 * row per ordered item, the order info rows and a set of action buttons chosen by the state string
 * "0" to "4". The buttons open a payment screen or a review list, or, after a confirmation dialog,
 * send signed requests to cancel, confirm receipt of or delete the order. Confirming reloads the
 * details, while cancelling and deleting close the screen.
 */
package sljm.rongdongcloud.activity.mall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.bean.CommentDetailedBean;
import sljm.rongdongcloud.bean.QueRenShouHuoBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

/**
 * Every request here follows the same pattern: a TreeMap of the parameters, a sign string built
 * from it, a POST of the same values plus the encoded sign, and a StringCallback that acts only
 * when the reply text contains "2000".
 */
public class CommentDetailedActivity extends BaseActivity {

    private static final String TAG = "CommentDetailedActivity";
    @BindView(R.id.item_address_single_name)
    TextView mTvAcceptName;
    @BindView(R.id.item_address_single_phone)
    TextView mTvAcceptPhone;
    @BindView(R.id.item_address_single_address)
    TextView mTvAddress;
    @BindView(R.id.comment_detailed_btn_hint)
    Button mBtnHint;
    @BindView(R.id.comment_detailed_btn_cancel_order)
    Button mBtnCancelOrder;
    @BindView(R.id.comment_detailed_btn_fu_kuan)
    Button mBtnFuKuan;
    @BindView(R.id.comment_detailed_btn_confirm_ok)
    Button mBtnConfirmOk;
    @BindView(R.id.comment_detailed_btn_look_logistics)
    Button mBtnLookLogistics;
    @BindView(R.id.comment_detailed_btn_comment)
    Button mBtnComment;
    @BindView(R.id.comment_detailed_ll_he_zi)
    LinearLayout mLlHeZi;
    @BindView(R.id.item_order_info_tv_order_num)
    TextView mTvOrderNum;
    @BindView(R.id.item_order_info_tv_order_time)
    TextView mTvOrderTime;
    @BindView(R.id.item_order_info_tv_pay_time)
    TextView mTvPayTime;
    @BindView(R.id.item_order_info_tv_fa_huo_time)
    TextView mTvFaHuoTime;
    @BindView(R.id.item_order_info_tv_pay_type)
    TextView mTvPayType;
    @BindView(R.id.item_order_info_ll_pay_time)
    LinearLayout mLlPayTime;
    @BindView(R.id.item_order_info_ll_fa_huo_time)
    LinearLayout mLlFaHuoTime;
    @BindView(R.id.item_order_info_ll_ok_time)
    LinearLayout mLlOkTime;
    @BindView(R.id.item_order_info_ll_pay_type)
    LinearLayout mLlPayType;
    @BindView(R.id.item_order_info_tv_ok_time)
    TextView mTvOkTime;
    @BindView(R.id.comment_detailed_btn_delete_order)
    Button mBtnDeleteOrder;

    /**
     * Purchase id from the launching intent, sent by loadCommentDetailed and passed to the payment
     * screen as prePayId.
     */
    private String mPurchaseId;
    /**
     * Last parsed detail reply, kept so that click listeners attached later can read totalMoney,
     * data and puId from it.
     */
    private CommentDetailedBean mCommentDetailedBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detailed);
        ButterKnife.bind(this);
        // Null when the intent carries no "purchaseId" extra; it is read once here and never
        // changed afterwards.
        mPurchaseId = getIntent().getStringExtra("purchaseId");  //得到id


    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, for example after the payment screen
        // closes, so the details are fetched again each time and not only on first creation.
        loadCommentDetailed();//请求订单详情接口
        LogUtils.i(TAG, mPurchaseId);
    }

    //网络接口
    private void loadCommentDetailed() {
        String purchaseId = mPurchaseId;   //id
        String currentTime = MeUtils.getDate().trim(); //时间

        // A TreeMap iterates its keys in sorted order, so the helper sees currentTime before
        // purchaseId whatever order they are put in.
        TreeMap<String, Object> treeMap = new TreeMap();
        treeMap.put("purchaseId", purchaseId);
        treeMap.put("currentTime", currentTime);
        // The sign covers the joined parameters plus a fixed suffix and is passed through
        // MeUtils.getJiaMi before sending, so the plain values posted below must be exactly the
        // ones placed in the map.
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SALT_PLACEHOLDER";      //拼装字符串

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
                        ToastUtil.showShort(CommentDetailedActivity.this, UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        // This is a plain substring test on the raw text, not a parsed field, and
                        // any reply without "2000" is dropped without feedback.
                        if (response.contains("2000")) {

                            Gson gson = new Gson();
                            // Stored before refreshUi runs, so that by the time btnShowOrHide
                            // attaches listeners the field holds this reply.
                            mCommentDetailedBean = gson.fromJson(response, CommentDetailedBean.class);

                            refreshUi(mCommentDetailedBean);
                        }
                    }
                });
    }


    //根据数据进行显示
    private void refreshUi(CommentDetailedBean commentDetailedBean) {
        if (commentDetailedBean != null) {
            //填充收件人信息
            if (commentDetailedBean.data.receiving != null) {
                if (commentDetailedBean.data.receiving.people != null) {
                    mTvAcceptName.setText(commentDetailedBean.data.receiving.people);
                }

                if (commentDetailedBean.data.receiving.phone != null) {
                    mTvAcceptPhone.setText(commentDetailedBean.data.receiving.phone);
                }

                if (commentDetailedBean.data.receiving.allName != null) {
                    // Only allName is null-checked, so a null street or detailed is appended as
                    // the text "null" by Java string concatenation.
                    mTvAddress.setText(commentDetailedBean.data.receiving.allName
                            + commentDetailedBean.data.receiving.street
                            + commentDetailedBean.data.receiving.detailed);
                }
            }


            //填充盒子
            if (commentDetailedBean.data.odList != null) {

                // Clearing first matters because the details are reloaded on every onStart and
                // after confirming receipt, and without it the item rows would pile up with each
                // reload.
                if (mLlHeZi != null) {
                    mLlHeZi.removeAllViews();
                }

                // Null entries are skipped, so a list of three with one null draws two rows, in
                // list order.
                for (int i = 0; i < commentDetailedBean.data.odList.size(); i++) {
                    if (commentDetailedBean.data.odList.get(i) != null) {
                        View view = View.inflate(this, R.layout.item_order_inner, null);

                        ImageView ivImg = (ImageView) view.findViewById(R.id.item_all_orders_iv_img);
                        TextView tvTitle = (TextView) view.findViewById(R.id.item_all_orders_tv_title);
                        TextView tvMoney = (TextView) view.findViewById(R.id.item_all_orders_tv_money);
                        TextView tvCount = (TextView) view.findViewById(R.id.item_all_orders_tv_count);

                        Glide.with(UiUtils.getContext())
                                .load(commentDetailedBean.data.odList.get(i).imgAddr)
                                .into(ivImg);
                        tvTitle.setText(commentDetailedBean.data.odList.get(i).productName);
                        tvMoney.setText(commentDetailedBean.data.odList.get(i).price);
                        tvCount.setText(commentDetailedBean.data.odList.get(i).orderNum);

                        // The row is appended to the container, so item order on screen follows
                        // odList order.
                        mLlHeZi.addView(view);
                    }
                }


                //填充订单信息
                mTvOrderNum.setText(commentDetailedBean.data.purchase.shopOrder);
                mTvOrderTime.setText(commentDetailedBean.data.purchase.time);

                // The pay type row is shown only for a non-empty payment code, and "0" and "1"
                // each get their own label, while any other code shows the row with its earlier
                // text.
                if (commentDetailedBean.data.purchase.payment != null && !"".equals(commentDetailedBean.data.purchase.payment)) {
                    mLlPayType.setVisibility(View.VISIBLE);

                    if ("0".equals(commentDetailedBean.data.purchase.payment)) {
                        mTvPayType.setText("支付宝");
                    } else if ("1".equals(commentDetailedBean.data.purchase.payment)) {
                        mTvPayType.setText("微信");
                    }
                }

                // Buttons are set before the row switch below, so both are driven by the same
                // puState; a null puState would throw in either string switch.
                btnShowOrHide(commentDetailedBean.data.purchase.puState, commentDetailedBean.data.purchase.puId);

                //显示状态
                switch (commentDetailedBean.data.purchase.puState) {
                    // State "0" hides the pay type row again even if the payment check above just
                    // showed it, because this switch runs afterwards.
                    case "0" :

                        //隐藏
                        mLlFaHuoTime.setVisibility(View.GONE);
                        mLlPayTime.setVisibility(View.GONE);

                        mLlPayType.setVisibility(View.GONE);

                        mLlOkTime.setVisibility(View.GONE);

                        break;

                    // The ship-date text is filled here although its row stays hidden in this
                    // state.
                    case "1" :

                        //隐藏
                        mLlFaHuoTime.setVisibility(View.GONE);

                        //展示
                        mLlPayTime.setVisibility(View.VISIBLE);
                        mLlPayType.setVisibility(View.VISIBLE);

                        mLlOkTime.setVisibility(View.GONE);

                        //填充
                        mTvPayTime.setText(commentDetailedBean.data.purchase.payDate);


                        mTvFaHuoTime.setText(commentDetailedBean.data.purchase.fhDate);
                        break;

                    // The ship-date row's visibility is left as the layout or an earlier reload
                    // set it.
                    case "2" :

                        //隐藏

                        mLlOkTime.setVisibility(View.GONE);

                        //展示
                        mLlPayTime.setVisibility(View.VISIBLE);
                        mLlPayType.setVisibility(View.VISIBLE);

                        //填充
                        mTvPayTime.setText(commentDetailedBean.data.purchase.payDate);

                        break;

                    // Completion date text is set, but the ok-time row's visibility is not changed
                    // in this state.
                    case "3" :

                        //展示
                        mLlFaHuoTime.setVisibility(View.VISIBLE);
                        mLlPayTime.setVisibility(View.VISIBLE);
                        mLlPayType.setVisibility(View.VISIBLE);


                        //填充
                        mTvPayTime.setText(commentDetailedBean.data.purchase.payDate);
                        mTvFaHuoTime.setText(commentDetailedBean.data.purchase.fhDate);
                        mTvOkTime.setText(commentDetailedBean.data.purchase.closeDate);

                        break;

                    // State "4" changes no rows and keeps whatever visibility they already had.
                    case "4" :

                        break;
                    default:
                        break;
                }
            }
        }
    }

    //根据状态隐藏,展示控件
    public void btnShowOrHide(String puState, final String  puId) {
        switch (puState) {
            case "0" :
                //展示
                mBtnCancelOrder.setVisibility(View.VISIBLE); //取消订单
                mBtnFuKuan.setVisibility(View.VISIBLE); //付款


                //隐藏
                mBtnHint.setVisibility(View.GONE);//提醒发货
                mBtnLookLogistics.setVisibility(View.GONE); //查询物流
                mBtnConfirmOk.setVisibility(View.GONE);//确认收货
                mBtnComment.setVisibility(View.GONE); //立即评价
                mBtnDeleteOrder.setVisibility(View.GONE);//删除

                //付款
                mBtnFuKuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.i(TAG, "111111111111111");
                        // Static flags set before leaving this screen, so code elsewhere that
                        // reads them sees them only after a pay tap.
                        AppConfig.TO_MY_ORDER = true;
                        AppConfig.SHOW_Y_J = true;
                        Intent intent = new Intent(CommentDetailedActivity.this, SelectPayModeActivity.class);
                        intent.putExtra("prePayId", mPurchaseId);
                        // totalMoney is turned into a String with String.valueOf before
                        // formatting, whatever its declared type.
                        intent.putExtra("totalMoney", MeUtils.toTwo(String.valueOf(mCommentDetailedBean.data.purchase.totalMoney)));

                        LogUtils.i(TAG, "money" + mCommentDetailedBean.data.purchase.totalMoney);
                        startActivity(intent);
                    }
                });

                //取消订单
                mBtnCancelOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the positive choice sends anything, and it cancels by the
                        // purchase's own puId from the reply, not by mPurchaseId.
                        AlertDialog.Builder builder = new AlertDialog.Builder(CommentDetailedActivity.this);
                        builder.setTitle("提示:");
                        builder.setMessage("您确定要取消订单吗?");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelOrder(puId);
                            }
                        });

                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An AlertDialog button already dismisses the dialog, so returning
                                // does nothing more than close it.
                                return;
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });


                break;

            case "1" :
                //展示
                mBtnHint.setVisibility(View.VISIBLE);//提醒发货

                //隐藏
                mBtnCancelOrder.setVisibility(View.GONE); //取消订单
                mBtnFuKuan.setVisibility(View.GONE); //付款
                mBtnLookLogistics.setVisibility(View.GONE); //查询物流
                mBtnConfirmOk.setVisibility(View.GONE);//确认收货
                mBtnComment.setVisibility(View.GONE); //立即评价
                mBtnDeleteOrder.setVisibility(View.GONE);//删除

                //提醒点击事件
                mBtnHint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CommentDetailedActivity.this);
                        builder.setTitle("提示:");
                        builder.setMessage("已提醒卖家发货");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });

                break;

            case "2" :
                //展示
                mBtnConfirmOk.setVisibility(View.VISIBLE);//确认收货

                //隐藏
                mBtnCancelOrder.setVisibility(View.GONE); //取消订单
                mBtnFuKuan.setVisibility(View.GONE); //付款
                mBtnHint.setVisibility(View.GONE);//提醒发货
                mBtnLookLogistics.setVisibility(View.GONE); //查询物流
                mBtnComment.setVisibility(View.GONE); //立即评价
                mBtnDeleteOrder.setVisibility(View.GONE);//删除

                //确认收货的点击事件
                mBtnConfirmOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CommentDetailedActivity.this);
                        builder.setTitle("提示:");
                        builder.setMessage("您确定要确认收货吗?");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                okOrder(puId);
                            }
                        });

                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });

                break;

            case "3" :
                //展示
                mBtnComment.setVisibility(View.VISIBLE); //立即评价

                //隐藏
                mBtnCancelOrder.setVisibility(View.GONE); //取消订单
                mBtnFuKuan.setVisibility(View.GONE); //付款
                mBtnHint.setVisibility(View.GONE);//提醒发货
                mBtnLookLogistics.setVisibility(View.GONE); //查询物流
                mBtnConfirmOk.setVisibility(View.GONE);//确认收货
                mBtnDeleteOrder.setVisibility(View.GONE);//删除


                //立即评价
                mBtnComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole data object goes in as an extra along with type 1, so it must
                        // be Serializable or Parcelable for putExtra to accept it.
                        Intent intent = new Intent(v.getContext(), NeedCommentGoodsListActivity.class);
                        intent.putExtra("orderList", mCommentDetailedBean.data);
                        intent.putExtra("type", 1);
                        // The cast picks putExtra's Serializable overload for puId.
                        intent.putExtra("puId", (Serializable) mCommentDetailedBean.data.purchase.puId);
                        startActivity(intent);
                    }
                });

                break;

            case "4" :
                //展示
                mBtnComment.setVisibility(View.VISIBLE); //立即评价
                // The same button is reused with a new label in this state, and it keeps that
                // label for later reloads on this screen.
                mBtnComment.setText("已评价");
                mBtnDeleteOrder.setVisibility(View.VISIBLE);//删除

                //隐藏
                mBtnCancelOrder.setVisibility(View.GONE); //取消订单
                mBtnFuKuan.setVisibility(View.GONE); //付款
                mBtnHint.setVisibility(View.GONE);//提醒发货
                mBtnLookLogistics.setVisibility(View.GONE); //查询物流
                mBtnConfirmOk.setVisibility(View.GONE);//确认收货

                //删除
                mBtnDeleteOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CommentDetailedActivity.this);
                        builder.setTitle("提示:");
                        builder.setMessage("您确定要删除订单吗?");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteOrder(puId);
                            }
                        });

                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });

                break;
            default:
                break;
        }
    }

    //删除订单接口
    private void deleteOrder(final String puId) {
        // Uses the same update endpoint as okOrder, with purchaseDel set to "1" and puState "3" as
        // the difference.
        String currentTime = MeUtils.getDate().trim();
        String purchaseDel = "1";
        String puState = "3";

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("puId", puId);
        treeMap.put("purchaseDel", purchaseDel);
        treeMap.put("currentTime", currentTime);
        treeMap.put("puState", puState);
        // With sorted keys the signed order is currentTime, puId, puState, purchaseDel, while the
        // form fields below are posted in a different order.
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SALT_PLACEHOLDER";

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

                        // Only a reply containing "2000" is parsed, and then its msg is toasted
                        // and the activity finishes; any other reply leaves the screen open with
                        // no message.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            QueRenShouHuoBean CheckCodeBean = gson.fromJson(response, QueRenShouHuoBean.class);
                            ToastUtil.showShort(UiUtils.getContext(), CheckCodeBean.msg);

                            finish();
                        }
                    }
                });
    }

    //确认收货网络接口
    private void okOrder(final String puId) {
        // Confirming receipt posts state "3", which on the next reload maps to the comment button.
        String currentTime = MeUtils.getDate().trim();
        String puState = "3";

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("puId", puId);
        treeMap.put("currentTime", currentTime);
        treeMap.put("puState", puState);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SALT_PLACEHOLDER";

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

                        // The toast appears only for a reply containing "2000".
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            QueRenShouHuoBean CheckCodeBean = gson.fromJson(response, QueRenShouHuoBean.class);
                            ToastUtil.showShort(UiUtils.getContext(), CheckCodeBean.msg);

                        }

                        // Placed outside the check, so the details are fetched again after any
                        // reply, and the buttons and rows then follow whatever state the server
                        // returns.
                        loadCommentDetailed();
                    }
                });
    }

    //取消订单
    private void cancelOrder(final String puId) {
        // Cancelling uses a separate endpoint and signs only puId and currentTime.
        String currentTime = MeUtils.getDate().trim(); //时间

        TreeMap<String, Object> treeMap = new TreeMap();
        treeMap.put("puId", puId);
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SALT_PLACEHOLDER";      //拼装字符串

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
                            // The reply is read as a CheckCodeBean here, while the update calls
                            // read QueRenShouHuoBean; only msg is used either way.
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);

                            ToastUtil.showShort(UiUtils.getContext(), checkCodeBean.msg);
                            // The screen closes after a matching cancel reply.
                            finish();
                        }
                    }
                });
    }


    /**
     * Closes the screen with no request.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    /**
     * ButterKnife attaches this handler to all seven buttons when bind runs in onCreate, but
     * btnShowOrHide later replaces it on any button it gives its own listener.
     */
    @OnClick({R.id.comment_detailed_btn_hint, R.id.comment_detailed_btn_cancel_order, R.id.comment_detailed_btn_fu_kuan
            , R.id.comment_detailed_btn_confirm_ok, R.id.comment_detailed_btn_look_logistics, R.id.comment_detailed_btn_comment
            , R.id.comment_detailed_btn_delete_order})
    public void onViewClicked(View view) {
        // Only the confirm-receipt id has a case, and it just writes a log line.
        switch (view.getId()) {
            //确认收货
            case R.id.comment_detailed_btn_confirm_ok:
                LogUtils.i(TAG, "333333333333333333333");
                break;
            default:
                break;
        }
    }



    //BaseAdapter适配器
    class MyAdapter extends BaseAdapter {
        private CommentDetailedBean commentDetailedBean;

        public MyAdapter(CommentDetailedBean commentDetailedBean) {

            this.commentDetailedBean = commentDetailedBean;
        }

        @Override
        public int getCount() {
            // Count is 0 when odList is null, so an AdapterView using it asks for no rows.
            return commentDetailedBean.data.odList != null ? commentDetailedBean.data.odList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for any position when odList is null.
            return commentDetailedBean.data.odList != null ? commentDetailedBean.data.odList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused.
            View view = View.inflate(CommentDetailedActivity.this, R.layout.item_order_inner, null);

            ImageView ivImg = (ImageView) view.findViewById(R.id.item_all_orders_iv_img);
            TextView tvTitle = (TextView) view.findViewById(R.id.item_all_orders_tv_title);
            TextView tvMoney = (TextView) view.findViewById(R.id.item_all_orders_tv_money);
            TextView tvCount = (TextView) view.findViewById(R.id.item_all_orders_tv_count);

            // Image loading here is tied to this activity through Glide.with, while refreshUi
            // loads through UiUtils.getContext.
            Glide.with(CommentDetailedActivity.this)
                    .load(commentDetailedBean.data.odList.get(position).imgAddr)
                    .into(ivImg);
            tvTitle.setText(commentDetailedBean.data.odList.get(position).productName);
            tvMoney.setText(commentDetailedBean.data.odList.get(position).price);
            tvCount.setText(commentDetailedBean.data.odList.get(position).orderNum);

            return view;
        }
    }
}
