/*
 * Shows the cart items passed in by intent as an order confirmation page, lets the user change
 * quantities and choose a delivery address, then submits the order. init builds one row per item
 * into mLlHeZi, and afreshTotalMoney recomputes the BigDecimal total and the item count after
 * every quantity change. loadAddress fetches the address list on start and shows the default
 * address. Returning from MyAddressActivity with result code 21 sets mReturnAddrId and refetches
 * through loadAddress2. buyNow needs mReturnAddrId, posts the order, then updateShangPin posts one
 * detail request per item under the returned order id and opens SelectPayModeActivity.
 */
package sljm.rongdongcloud.activity.mall;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.usercenter.MyAddressActivity;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.ConfirmOrderBean;
import sljm.rongdongcloud.bean.ShoppingCartBean;
import sljm.rongdongcloud.bean.ShouHuoAddressListBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

/**
 * Order confirmation screen; the item list, the total and the chosen address live in fields shared
 * by the row listeners, the network callbacks and the quantity dialog.
 */
public class ShoppingCartJieSuanActivity extends BaseActivity {

    private static final String TAG = "ShoppingCartJieSuanActivity";

    /**
     * The item rows built by init are added to mLlHeZi, not to this list view.
     */
    @BindView(R.id.confirm_order_list_view)
    ListView mListView;
    /**
     * Container that receives one inflated row per cart item, in mList order.
     */
    @BindView(R.id.confirm_order_ll_he_zi)
    LinearLayout mLlHeZi;
    /**
     * Free text note, sent with the order as reserveOne.
     */
    @BindView(R.id.confirm_order_word)
    EditText mWord;
    /**
     * Receives the same two-decimal total as mTvShangPinTotal2 each time afreshTotalMoney runs.
     */
    @BindView(R.id.confirm_order_tv_shang_pin_total1)
    TextView mTvShangPinTotal;
    @BindView(R.id.confirm_order_tv_shang_pin_count)
    TextView mTvShangPinCount;
    @BindView(R.id.confirm_order_tv_commit_ding_dan)
    TextView mTvCommitDingDan;

    /**
     * Holds the most recent quantity set by any row button or by the quantity dialog, as a string.
     */
    private String mBookCount;
    private float mSingleMoney;
    /**
     * Summed from the float line totals in updateShangPin and not reset between calls.
     */
    private float mAllMoney;
    /**
     * Shared by the submit progress dialog and the quantity dialog; whichever was created last is
     * the one any later dismiss() acts on.
     */
    private Dialog mDialog;
    /**
     * Cart items from the "gou" extra; each item's num and money are numeric strings parsed by
     * afreshTotalMoney and updateShangPin, and a missing extra makes init throw on size().
     */
    public List<ShoppingCartBean.DataBean.DatasBean> mList = null;
    /**
     * Set by each detail upload callback, so the last response to arrive decides its value.
     */
    public boolean isSuccess;
    @BindView(R.id.confirm_order_tv_shang_pin_total2)
    TextView mTvShangPinTotal2;
    /**
     * Exact order total kept as BigDecimal so prices such as 9.90 do not pick up float rounding;
     * afreshTotalMoney rebuilds it from zero.
     */
    public BigDecimal mTotalMoney = new BigDecimal(0);
    @BindView(R.id.confirm_order_item_tv_shou_huo_ren_name)
    TextView mTvShouHuoRenName;
    @BindView(R.id.confirm_order_item_tv_shou_huo_ren_phone)
    TextView mTvShouHuoRenPhone;
    @BindView(R.id.confirm_order_item_tv_shou_huo_ren_address)
    TextView mTvShouHuoRenAddress;
    /**
     * Selected address id, set from the default address in setAddressToUi or from the
     * MyAddressActivity result; buyNow refuses to submit while it is empty.
     */
    private String mReturnAddrId;
    /**
     * Stays null until an address request returns a non-empty list.
     */
    List<ShouHuoAddressListBean.DataBean.DatasBean> mDatasBeanList;
    @BindView(R.id.confirm_order_select_address)
    RelativeLayout mSelectAddress;
    @BindView(R.id.confirm_order_rl_have_address)
    RelativeLayout mRlHaveAddress;
    @BindView(R.id.confirm_order_item_tv_null)
    TextView mTvNull;
    /**
     * Prompt shown when no address is chosen; hidden once a default is found or loadAddress2 gets
     * addresses.
     */
    @BindView(R.id.confirm_order_tv_not_address)
    TextView mTvNotAddress;
    /**
     * ButterKnife.bind must run before init, because init writes into bound views; the address
     * request starts after the rows exist and fills the header whenever it answers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        ButterKnife.bind(this);
        // Registers this activity in the shared AppConfig.ACTIVITY_LIST.
        AppConfig.ACTIVITY_LIST.add(this);

        init();

        loadAddress();
    }

    private void init() {
        Intent intent = getIntent();
        // Unchecked cast of the serialized cart list; the element type must match what the sender
        // put under "gou".
        mList = (List<ShoppingCartBean.DataBean.DatasBean>) intent.getSerializableExtra("gou");

        // 把购物车传递过来的购物车集合遍历显示到控制台
        for (int i = 0; i < mList.size(); i++) {
            LogUtils.i(TAG, mList.get(i).toString());
        }

        // Totals are computed before any row is built, since they depend only on mList and the
        // bound total views.
        afreshTotalMoney();

        // 把购物车传递过来的商品逐条添加到 mLlHeZi 中显示
        LogUtils.i(TAG, "mList.size = " + mList.size());

        for (int i = 0; i < mList.size(); i++) {
            View view = View.inflate(this, R.layout.item_shang_pin_que_ren_ding_dan, null);
            ImageView ivImg = (ImageView) view.findViewById(R.id.item_iv_img);
            ImageView ivLeft = (ImageView) view.findViewById(R.id.item_iv_radio);
            // The selection radio in this row layout is hidden; every item passed in belongs to
            // the order.
            ivLeft.setVisibility(View.GONE);
            TextView tvTitle = (TextView) view.findViewById(R.id.item_tv_title);
            Button btnJia = (Button) view.findViewById(R.id.item_btn_jia);
            Button btnJian = (Button) view.findViewById(R.id.item_btn_jian);
            final TextView mEtCount = (TextView) view.findViewById(R.id.item_et_count);
            TextView tvItemTotal = (TextView) view.findViewById(R.id.item_tv_shang_pin_total);

            // money is the per-unit price (afreshTotalMoney multiplies it by num), so this label
            // does not change when the quantity does.
            tvItemTotal.setText(MeUtils.toTwo(mList.get(i).money.trim()));
            Glide.with(this).load(mList.get(i).img).into(ivImg);
            tvTitle.setText(mList.get(i).productName);
            // The plus and minus buttons parse this text back, so it must stay a plain integer.
            mEtCount.setText(mList.get(i).num);

            // Captured as final so the listener tells show which mList entry to update.
            final int position = i;
            // 点击数量弹出对话框修改
            mEtCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show(mEtCount, position);
                }
            });

            final int index = i;
            btnJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is read from the label rather than mList; both are kept equal
                    // because each change writes to both. Example: label "3" becomes "4" and num
                    // becomes "4".
                    int count = Integer.parseInt(mEtCount.getText().toString().trim());
                    ++count;
                    mEtCount.setText("" + count);
                    mBookCount = "" + count;
                    // num has to be written back before afreshTotalMoney, since the totals are
                    // computed from mList alone.
                    mList.get(index).num = String.valueOf(count);
                    afreshTotalMoney();
                }
            });

            btnJian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = Integer.parseInt(mEtCount.getText().toString().trim());
                    // Quantity never drops below 1 through this button; at 1 only a toast is shown
                    // and nothing changes.
                    if (count == 1) {
                        ToastUtil.showShort(UiUtils.getContext(), "购买数量不能小于1");
                    } else {
                        --count;
                        mEtCount.setText("" + count);
                        mList.get(index).num = String.valueOf(count);
                        mBookCount = "" + count;
                        afreshTotalMoney();
                    }
                }
            });

            mLlHeZi.addView(view);
        }
    }

    /**
     * Requests the first page with page size 100, so at most 100 addresses are considered.
     */
    private void loadAddress() {
        // Customer id from SharedPreferences, empty when none is stored.
        String cuid = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String pageNo = "1";
        String pageSize = "100";
        String currentTime = MeUtils.getDate().trim();

        // TreeMap iterates in key order, so the parameter string used for the sign does not depend
        // on insertion order; the sign itself is not part of the map.
        TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
        treeMap.put("cuid", cuid);
        treeMap.put("pageNo", pageNo);
        treeMap.put("pageSize", pageSize);
        treeMap.put("currentTime", currentTime);

        String urlParamsByMap = HttpUtils.getUrlParamsByMap(treeMap);
        // The sign input is the sorted parameter string plus a fixed suffix, passed through
        // MeUtils.getJiaMi before posting.
        String sign = urlParamsByMap + "YOUR_SIGN_SALT";

        OkHttpUtils.post()
                .url("https://api.mall.example/api/receiving/readReceiving.do")
                .addParams("cuid", cuid)
                .addParams("pageNo", pageNo)
                .addParams("pageSize", pageSize)
                .addParams("currentTime", currentTime)   // 获取当前时间
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only logs, so the address area keeps its layout
                        // defaults.
                        LogUtils.i(TAG, "进来订单确认页面, 应该先从服务器获取地址, = 请检查网络连接");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        // Success is detected by the substring "2000" anywhere in the response
                        // body.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            ShouHuoAddressListBean zuiWaiBean = gson.fromJson(response, ShouHuoAddressListBean.class);
                            // An empty list leaves mDatasBeanList and the address views untouched.
                            if (zuiWaiBean.data.datas.size() > 0) {
                                // A fresh list replaces any earlier one before the default is
                                // searched for.
                                mDatasBeanList = new ArrayList<ShouHuoAddressListBean.DataBean.DatasBean>();
                                for (int i = 0; i < zuiWaiBean.data.datas.size(); i++) {
                                    mDatasBeanList.add(zuiWaiBean.data.datas.get(i));
                                }
                                setAddressToUi();
                            }
                        }
                    }
                });
    }

    /**
     * Picks the entry whose silent is "1" as the default; the loop does not stop early, so if
     * several match the last one wins. With no match mReturnAddrId keeps its earlier value.
     */
    private void setAddressToUi() {
        boolean havaDefaultAddress = false;
        for (int i = 0; i < mDatasBeanList.size(); i++) {
            if (mDatasBeanList.get(i).silent.equals("1")) {
                havaDefaultAddress = true;
                mReturnAddrId = mDatasBeanList.get(i).addrId;  // 默认选择地址的 addrId
                LogUtils.i(TAG, "mDatasBeanList.get(i).addrId = " + mDatasBeanList.get(i).addrId);
                mTvShouHuoRenName.setText(mDatasBeanList.get(i).people);
                mTvShouHuoRenPhone.setText(mDatasBeanList.get(i).phone);
                // The shown address joins allName, street and detailed after a fixed label.
                mTvShouHuoRenAddress.setText("收货地址: " + mDatasBeanList.get(i).allName + mDatasBeanList.get(i).street + mDatasBeanList.get(i).detailed);
            }
        }
        // The no-address prompt is hidden only when a default was found.
        if (havaDefaultAddress) {
            mTvNotAddress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code; only 21 is handled, and other codes
        // such as RESULT_CANCELED (0) from the back button are ignored. For 21, data must be
        // non-null.
        switch (resultCode) {
            case 21:  // MyAddressActivity 里的地址管理
                mReturnAddrId = data.getStringExtra("return");
                // Refetches the list to show the details of the newly returned id.
                loadAddress2();
                break;
        }
    }

    @OnClick({R.id.confirm_order_iv_back, R.id.confirm_order_select_address, R.id.confirm_order_tv_commit_ding_dan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirm_order_iv_back:
                finish();
                break;
            case R.id.confirm_order_select_address:
                // 跳到地址界面, 选择收货地址
                Intent intent = new Intent(this, MyAddressActivity.class);
                // selectAddId passes the current choice, which is null before any address is
                // known.
                intent.putExtra("action", 1);  // 打开MyAddressActivity后选择地址使用
                intent.putExtra("selectAddId", mReturnAddrId);
                // Request code 20; the result is dispatched by result code in onActivityResult.
                startActivityForResult(intent, 20);
                break;
            case R.id.confirm_order_tv_commit_ding_dan:
                // These flags are set before buyNow's address check, so they stay set even when
                // submission stops for a missing address.
                AppConfig.TO_MY_ORDER = true;
                AppConfig.SHOW_Y_J = true;
                buyNow();
                break;
        }
    }

    private void buyNow() {
        // BigDecimal text form of the total, for example "57.30".
        String totalMoney = mTotalMoney + "";
        String addrId = mReturnAddrId;
        // Without an address no request is sent and no dialog is shown.
        if (TextUtils.isEmpty(addrId)) {
            ToastUtil.showShort(this, "请选择收货地址");
            return;
        }
        String freight = "0";  // 运费字符串, 目前传0
        String cuid = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String reserveOne = mWord.getText().toString().trim();
        // The builder is created here with totalMoney; the remaining fields are added after the
        // progress dialog is shown.
        PostFormBuilder postBuilder = OkHttpUtils.post()
                .url("https://api.mall.example/api/purchase/addPurchase.do")
                .addParams("totalMoney", totalMoney);

        String currentTime = MeUtils.getDate().trim();

        // The map holds the same fields that are posted, so the sign is computed over them.
        TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
        treeMap.put("totalMoney", totalMoney);
        treeMap.put("addrId", addrId);
        treeMap.put("freight", freight);
        treeMap.put("cuid", cuid);
        treeMap.put("reserveOne", reserveOne);
        postBuilder.addParams("reserveOne", reserveOne);
        treeMap.put("currentTime", currentTime);
        String urlParamsByMap = HttpUtils.getUrlParamsByMap(treeMap);
        String sign = urlParamsByMap + "YOUR_SIGN_SALT";
        LogUtils.i(TAG, urlParamsByMap);

        // Progress dialog kept in mDialog; both callbacks dismiss it.
        mDialog = new Dialog(this, R.style.progress_dialog);
        MeUtils.zhuangShiDialog(mDialog);
        TextView tvLoadingmsg = (TextView) mDialog.findViewById(R.id.id_tv_loadingmsg);
        tvLoadingmsg.setText("正在提交订单");
        mDialog.show();
        postBuilder.addParams("addrId", addrId)
                .addParams("freight", freight)
                .addParams("cuid", cuid)
                .addParams("reserveOne", reserveOne)
                .addParams("currentTime", currentTime)   // 获取当前时间
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mDialog.dismiss();
                        LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mDialog.dismiss();
                        LogUtils.i(TAG, "立即购买 = " + response);
                        // A response without "2000" only closes the dialog; no detail upload or
                        // payment screen follows.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            ConfirmOrderBean confirmOrderBean = gson.fromJson(response, ConfirmOrderBean.class);
                            updateShangPin(confirmOrderBean);
                        }
                    }
                });
    }

    /**
     * Posts one order-detail request per cart item, all linked to the order id returned by buyNow,
     * then opens the payment screen.
     */
    public void updateShangPin(ConfirmOrderBean confirmOrderBean) {
        String productId = "";
        String productName = "";
        String orderNum = "";
        String price = "";
        String totalPrice = "";
        // The order id returned by the submit call; every detail request carries it as purchaseId.
        String purchaseId = confirmOrderBean.data;

        for (int i = 0; i < mList.size(); i++) {
            productId = mList.get(i).bookId;
            productName = mList.get(i).productName;
            orderNum = mList.get(i).num;
            price = mList.get(i).money;
            // Float line total, for example orderNum "3" times price "12.50" gives 37.5, sent as
            // totalPrice "37.5".
            float total = Integer.parseInt(orderNum) * Float.parseFloat(price);
            mAllMoney += total;
            totalPrice = String.valueOf(total);
            // Each item gets its own timestamp and its own sign.
            String currentTime = MeUtils.getDate().trim();
            TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
            treeMap.put("productId", productId);
            treeMap.put("productName", productName);
            treeMap.put("orderNum", orderNum);
            treeMap.put("price", price);
            treeMap.put("totalPrice", totalPrice);
            treeMap.put("purchaseId", purchaseId);
            treeMap.put("currentTime", currentTime);
            String urlParamsByMap = HttpUtils.getUrlParamsByMap(treeMap);
            String sign = urlParamsByMap + "YOUR_SIGN_SALT";
            LogUtils.i(TAG, urlParamsByMap);

            // Requests are asynchronous, so all items are sent without waiting for earlier ones to
            // answer.
            OkHttpUtils.post()
                    .url("https://api.mall.example/api/shopping/addorderdetails.do")
                    .addParams("productId", productId)
                    .addParams("productName", productName)
                    .addParams("orderNum", orderNum)
                    .addParams("price", price)
                    .addParams("totalPrice", totalPrice)
                    .addParams("purchaseId", purchaseId)
                    .addParams("currentTime", currentTime)   // 获取当前时间
                    .addParams("sign", MeUtils.getJiaMi(sign))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On failure this dismisses whatever dialog mDialog holds at that
                            // moment.
                            mDialog.dismiss();
                            LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.i(TAG, "循环上传商品信息 = " + response);
                            // "2000" marks success and "4000" failure; any other body leaves
                            // isSuccess unchanged.
                            if (response.contains("2000")) {
                                LogUtils.i(TAG, "成功");
                                isSuccess = true;
                            } else if (response.contains("4000")) {
                                isSuccess = false;
                            }
                        }
                    });
        }
        // 前往支付
        Intent intent = new Intent(this, SelectPayModeActivity.class);
        intent.putExtra("prePayId", confirmOrderBean.data);
        // The amount passed on is the BigDecimal total formatted to two decimals, not mAllMoney.
        intent.putExtra("totalMoney", MeUtils.toTwo(String.valueOf(mTotalMoney)));
        intent.putExtra("payType", String.valueOf("购书"));
        startActivity(intent);
    }

    /**
     * Recomputes the total and item count from mList. Example: money "12.50" with num "3" and
     * money "9.90" with num "2" gives 37.50 plus 19.80, so 57.30 and a count of 5.
     */
    private void afreshTotalMoney() {
        mTotalMoney = new BigDecimal(0);
        int count = 0;
        for (int i = 0; i < mList.size(); i++) {
            // new BigDecimal(String) throws NumberFormatException on a non-numeric price; num must
            // also parse as an int for the count.
            BigDecimal money = new BigDecimal(mList.get(i).money);
            BigDecimal num = new BigDecimal(mList.get(i).num);
            mTotalMoney = mTotalMoney.add(money.multiply(num));
            count += Integer.parseInt(mList.get(i).num);
        }
        mTvShangPinTotal2.setText(MeUtils.toTwo(String.valueOf(mTotalMoney)));
        mTvShangPinTotal.setText(MeUtils.toTwo(String.valueOf(mTotalMoney)));
        mTvShangPinCount.setText("共" + count + "件商品");
        LogUtils.i(TAG, "mTotalMoney = " + mTotalMoney);
    }

    /**
     * Builds the same rows as init for use in a list view; changes are written into the activity's
     * mList at the same position before the totals are recomputed.
     */
    class MyAdapter extends BaseAdapter {

        private List<ShoppingCartBean.DataBean.DatasBean> list;

        public MyAdapter(List<ShoppingCartBean.DataBean.DatasBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows and getItem returns null.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list != null ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused.
            View view = View.inflate(ShoppingCartJieSuanActivity.this, R.layout.item_shang_pin_que_ren_ding_dan, null);
            ImageView ivImg = (ImageView) view.findViewById(R.id.item_iv_img);
            ImageView ivLeft = (ImageView) view.findViewById(R.id.item_iv_radio);
            ivLeft.setVisibility(View.GONE);
            TextView tvTitle = (TextView) view.findViewById(R.id.item_tv_title);
            Button btnJia = (Button) view.findViewById(R.id.item_btn_jia);
            Button btnJian = (Button) view.findViewById(R.id.item_btn_jian);
            // Cast to EditText here, while init treats the same id as a TextView.
            final EditText mEtCount = (EditText) view.findViewById(R.id.item_et_count);
            TextView tvItemTotal = (TextView) view.findViewById(R.id.item_tv_shang_pin_total);

            tvItemTotal.setText(MeUtils.toTwo(list.get(position).money));
            Glide.with(ShoppingCartJieSuanActivity.this).load(list.get(position).img).into(ivImg);
            tvTitle.setText(list.get(position).productName);
            mEtCount.setText(list.get(position).num);

            btnJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = Integer.parseInt(mEtCount.getText().toString().trim());
                    ++count;
                    mEtCount.setText("" + count);
                    mBookCount = "" + count;
                    mList.get(position).num = String.valueOf(count);
                    afreshTotalMoney();
                }
            });

            btnJian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = Integer.parseInt(mEtCount.getText().toString().trim());
                    if (count == 1) {
                        ToastUtil.showShort(UiUtils.getContext(), "购买数量不能小于1");
                    } else {
                        --count;
                        mEtCount.setText("" + count);
                        mList.get(position).num = String.valueOf(count);
                        mBookCount = "" + count;
                        afreshTotalMoney();
                    }
                }
            });
            return view;
        }
    }

    /**
     * Fetches the address list again after a selection, adds the entries to mDatasBeanList and
     * shows the one whose addrId equals mReturnAddrId.
     */
    private void loadAddress2() {
        String cuid = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String pageNo = "1";
        String pageSize = "100";
        String currentTime = MeUtils.getDate().trim();

        TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
        treeMap.put("cuid", cuid);
        treeMap.put("pageNo", pageNo);
        treeMap.put("pageSize", pageSize);
        treeMap.put("currentTime", currentTime);
        String urlParamsByMap = HttpUtils.getUrlParamsByMap(treeMap);
        String sign = urlParamsByMap + "YOUR_SIGN_SALT";

        OkHttpUtils.post()
                .url("https://api.mall.example/api/receiving/readReceiving.do")
                .addParams("cuid", cuid)
                .addParams("pageNo", pageNo)
                .addParams("pageSize", pageSize)
                .addParams("currentTime", currentTime)   // 获取当前时间
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "请检查网络连接");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "一进来加载收货地址 = " + response);
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            ShouHuoAddressListBean zuiWaiBean = gson.fromJson(response, ShouHuoAddressListBean.class);
                            if (zuiWaiBean.data.datas.size() > 0) {
                                // Created only on the first non-empty response; later calls add to
                                // the existing list.
                                if (mDatasBeanList == null) {
                                    mDatasBeanList = new ArrayList<ShouHuoAddressListBean.DataBean.DatasBean>();
                                }
                                for (int i = 0; i < zuiWaiBean.data.datas.size(); i++) {
                                    mDatasBeanList.add(zuiWaiBean.data.datas.get(i));
                                }
                                // Any non-empty list switches the header from the prompt to the
                                // address block.
                                mTvNotAddress.setVisibility(View.GONE);
                                mRlHaveAddress.setVisibility(View.VISIBLE);
                                if (mDatasBeanList != null) {
                                    for (int i = 0; i < mDatasBeanList.size(); i++) {
                                        // If no entry matches, the previously shown name, phone
                                        // and address stay; the address here has no label prefix.
                                        if (mDatasBeanList.get(i).addrId.equals(mReturnAddrId)) {
                                            mTvShouHuoRenName.setText(mDatasBeanList.get(i).people);
                                            mTvShouHuoRenPhone.setText(mDatasBeanList.get(i).phone);
                                            mTvShouHuoRenAddress.setText(mDatasBeanList.get(i).allName + mDatasBeanList.get(i).street + mDatasBeanList.get(i).detailed);
                                        }
                                    }
                                }
                            } else {
                                // An empty list shows the no-address prompt and hides the address
                                // block.
                                mTvNotAddress.setVisibility(View.VISIBLE);
                                mRlHaveAddress.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Opens a dialog to type a quantity for the row at position, updating both tvCount and mList.
     */
    private void show(final TextView tvCount, final int position) {
        // Replaces mDialog, so a later dismiss() elsewhere acts on this dialog.
        mDialog = new Dialog(this);
        final View view = View.inflate(this, R.layout.dialog_update_me_info, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_update_me_info_tv_tile);
        final EditText etContent = (EditText) view.findViewById(R.id.dialog_update_me_info_et_content);
        Button btnOk = (Button) view.findViewById(R.id.dialog_update_me_info_btn_ok);
        Button btnCancel = (Button) view.findViewById(R.id.dialog_update_me_info_btn_cancel);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or non-numeric input makes parseInt throw NumberFormatException; the
                // parsed value is stored without a range check.
                int count = Integer.parseInt(etContent.getText().toString().trim());
                tvCount.setText("" + count);
                mBookCount = "" + count;
                // Writing num back to mList is what lets afreshTotalMoney reflect the typed
                // quantity.
                mList.get(position).num = String.valueOf(count);
                afreshTotalMoney();
                mDialog.dismiss();
                afreshTotalMoney();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(view);
        mDialog.show();
    }
}
