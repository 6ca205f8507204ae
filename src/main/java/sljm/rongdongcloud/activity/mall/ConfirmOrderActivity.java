/*
 * Shows a confirm-order screen for one book and submits it as a two-step order. On create, two
 * requests run in parallel. One loads the customer's receiving addresses and shows the entry whose
 * silent flag is "1". The other loads the book detail for the intent's bookId and builds its row
 * in mLlHeZi. The quantity is kept in mBookCount, the unit price in mSingleMoney and their product
 * in mTotalMoney; every plus, minus and dialog edit recomputes the product and refreshes both
 * total labels. Submitting calls buyNow, which needs mReturnAddrId, then updateShangPin with the
 * returned purchase id, and finally opens SelectPayModeActivity.
 */
package sljm.rongdongcloud.activity.mall;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import sljm.rongdongcloud.bean.BookDetailedBean;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.bean.ConfirmOrderBean;
import sljm.rongdongcloud.bean.ShouHuoAddressListBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

public class ConfirmOrderActivity extends BaseActivity {

    private static final String TAG = "ConfirmOrderActivity";
    @BindView(R.id.confirm_order_list_view)
    ListView mListView;
    @BindView(R.id.confirm_order_tv_not_address)
    TextView mTvNotAddress;
    @BindView(R.id.confirm_order_rl_have_address)
    RelativeLayout mRlHaveAddress;
    @BindView(R.id.confirm_order_item_tv_shou_huo_ren_name)
    TextView mTvShouHuoRenName;
    @BindView(R.id.confirm_order_item_tv_shou_huo_ren_phone)
    TextView mTvShouHuoRenPhone;
    @BindView(R.id.confirm_order_item_tv_shou_huo_ren_address)
    TextView mTvShouHuoRenAddress;
    @BindView(R.id.confirm_order_item_tv_null)
    TextView mTvNull;
    @BindView(R.id.confirm_order_tv_shang_pin_count)
    TextView mTvShangPinCount;
    @BindView(R.id.confirm_order_tv_shang_pin_total1)
    TextView mTvShangPinTotal;
    @BindView(R.id.confirm_order_tv_shang_pin_total2)
    TextView mTvShangPinTotal2;
    @BindView(R.id.confirm_order_tv_commit_ding_dan)
    TextView mTvCommitDingDan;
    @BindView(R.id.confirm_order_word)
    EditText mWord;
    /**
     * Address id sent as addrId. It stays null until setAddressToUi finds an address flagged
     * silent "1" or the address picker returns one, and buyNow refuses to submit while it is null.
     */
    private String mReturnAddrId;
    /**
     * Float running sum of preferentialPrice, added on each book detail response; the submitted
     * amounts come from mTotalMoney instead.
     */
    public float total;
    /**
     * Receiving addresses parsed from readReceiving responses; both loadAddress and loadAddress2
     * append to this list.
     */
    List<ShouHuoAddressListBean.DataBean.DatasBean> mDatasBeanList = new ArrayList<>();
    @BindView(R.id.confirm_order_ll_he_zi)
    LinearLayout mLlHeZi;
    /**
     * Book detail beans, created in initLv and filled by the detail callback; updateShangPin reads
     * the book name from entry 0, so the detail must have loaded before an order is submitted.
     */
    public List<BookDetailedBean> mList = null;
    private MyAdapter mMyAdapter;
    private Dialog mDialog;
    /**
     * Current quantity kept as a decimal string because it feeds both the BigDecimal constructor
     * and the request parameters, e.g. "3".
     */
    private String mBookCount;
    private String mBookId;
    /**
     * Receives the data field of the addPurchase response; it is assigned only after
     * updateShangPin has already been started with that same value.
     */
    private String mDingDanHao;
    /**
     * Initial quantity from the intent; each rebuilt row seeds its count text from this value,
     * while later changes update mBookCount only.
     */
    private int mCount;
    /**
     * Unit price, starting at zero and increased by the book's preferentialPrice when the detail
     * arrives; any total computed before then is 0.
     */
    private BigDecimal mSingleMoney = new BigDecimal(0);
    /**
     * Always derived as mBookCount × mSingleMoney; it is sent as totalMoney in both order requests
     * and passed to the pay screen.
     */
    private BigDecimal mTotalMoney = new BigDecimal(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        // Binding must follow setContentView so that the annotated views exist in the inflated
        // layout.
        ButterKnife.bind(this);
        AppConfig.ACTIVITY_LIST.add(this);
        mListView.setVisibility(View.VISIBLE);

        // Tapping the first total label shows its current text as a toast.
        mTvShangPinTotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showShort(ConfirmOrderActivity.this, "" + mTvShangPinTotal.getText().toString());
            }
        });
        // Both requests run asynchronously and their callbacks may arrive in either order; they
        // write to separate views, so the order does not matter.
        loadAddress();
        initLv();
    }

    private void initLv() {
        mList = new ArrayList<>();
        Intent intent = getIntent();
        ArrayList serializableExtra = (ArrayList) intent.getSerializableExtra("List");
        String bookId = intent.getStringExtra("bookId");

        // A missing "count" extra defaults to one book.
        int count = intent.getIntExtra("count", 1);
        mBookCount = String.valueOf(count);
        // Parsing the string just built from count gives back count, so mCount and mBookCount
        // start equal.
        mCount = Integer.parseInt(mBookCount);
        mBookId = bookId;

        loadBookDetailed(bookId);
    }

    //通过 bookId 查Book 的详情
    private void loadBookDetailed(String bookId) {

        String currentTime = MeUtils.getDate().trim();

        String sign = "bookId=" + bookId + "&currentTime=" + currentTime + "YOUR_SIGN_SALT";

        OkHttpUtils.post()
                .url("https://www.bookshop.example/api/mentalbook/getmentalbook.do")
                .addParams("bookId", bookId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "加载所有商品" + response);
                        // The whole response body is checked for the substring 2000 rather than a
                        // parsed field; any other body is only logged.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            BookDetailedBean bookDetailedBean = gson.fromJson(response, BookDetailedBean.class);
                            mList.add(bookDetailedBean);

                            mMyAdapter = new MyAdapter(mList);

                            // With one book added to a zero start, mSingleMoney equals the price:
                            // "12.50" gives 12.50, and with mBookCount "3" the total below becomes
                            // 37.50.
                            mSingleMoney = mSingleMoney.add(new BigDecimal(bookDetailedBean.data.preferentialPrice));

                            // The row is built first. refreshUi also computes mTotalMoney, and the
                            // lines below recompute it and show it in both summary labels.
                            refreshUi();

                            mTotalMoney = new BigDecimal(mBookCount).multiply(mSingleMoney);
                            mTvShangPinTotal.setText(MeUtils.toTwo(String.valueOf(mTotalMoney)));
                            mTvShangPinTotal2.setText(MeUtils.toTwo(String.valueOf(mTotalMoney)));

                            total += Float.parseFloat(bookDetailedBean.data.preferentialPrice);
                        }
                    }
                });
    }

    /**
     * Rebuilds one row per entry of mList inside mLlHeZi. removeAllViews runs first so that
     * repeated calls replace the rows instead of stacking them. Each row's listeners capture that
     * row's own count view.
     */
    private void refreshUi() {
        //总和父
        mLlHeZi.removeAllViews();
        for (int i = 0; i < mList.size(); i++) {
            View view = View.inflate(ConfirmOrderActivity.this, R.layout.item_shang_pin_que_ren_ding_dan, null);

            ImageView ivImg = (ImageView) view.findViewById(R.id.item_iv_img);
            ImageView ivRadio = (ImageView) view.findViewById(R.id.item_iv_radio);
            ivRadio.setVisibility(View.GONE);
            TextView tvTitle = (TextView) view.findViewById(R.id.item_tv_title);
            Button btnJia = (Button) view.findViewById(R.id.item_btn_jia);
            Button btnJian = (Button) view.findViewById(R.id.item_btn_jian);
            TextView mEtCount = (TextView) view.findViewById(R.id.item_et_count);
            // The count text is seeded from the intent quantity, not from mBookCount.
            mEtCount.setText(String.valueOf(mCount));

            mTotalMoney = new BigDecimal(mBookCount).multiply(mSingleMoney);
            TextView tvItemTotal = (TextView) view.findViewById(R.id.item_tv_shang_pin_total);
            // The row shows the unit price, not unit price × quantity; the multiplied value goes
            // only to the summary labels.
            tvItemTotal.setText(MeUtils.toTwo(mList.get(i).data.preferentialPrice.trim()));

            Glide.with(UiUtils.getContext())
                    .load(mList.get(i).data.imgHead)
                    .into(ivImg);
            tvTitle.setText(mList.get(i).data.bookName);
            // A final copy of the loop index is needed for the anonymous listener to capture it.
            final int finalI = i;
            mEtCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show(mEtCount, finalI);
                }
            });
            btnJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's count text, not mBookCount, is the starting value for plus and
                    // minus, so the text and mBookCount are updated together below.
                    int count = Integer.parseInt(mEtCount.getText().toString().trim());
                    count++;
                    mEtCount.setText(count + "");
                    mBookCount = count + "";
                    mTvShangPinCount.setText("共" + mBookCount + "件商品");
                    // The labels get the raw BigDecimal string without MeUtils.toTwo. Its scale
                    // comes from the price: 12.50 × 4 gives "50.00", while 12.5 × 4 gives "50.0".
                    mTotalMoney = new BigDecimal(mBookCount).multiply(mSingleMoney);
                    mTvShangPinTotal.setText("" + mSingleMoney.multiply(new BigDecimal(mBookCount)));
                    mTvShangPinTotal2.setText("" + mSingleMoney.multiply(new BigDecimal(mBookCount)));
                }
            });
            btnJian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = Integer.parseInt(mEtCount.getText().toString().trim());


                    // The quantity cannot go below one; at 1 only a toast appears and nothing else
                    // changes.
                    if (count == 1) {
                        ToastUtil.showShort(UiUtils.getContext(), "购买数量不能小于1");
                    } else {
                        count--;
                        mEtCount.setText(count + "");
                        mBookCount = count + "";
                        mTvShangPinCount.setText("共" + mBookCount + "件商品");
                        mTotalMoney = new BigDecimal(mBookCount).multiply(mSingleMoney);
                        mTvShangPinTotal.setText("" + mSingleMoney.multiply(new BigDecimal(mBookCount)));
                        mTvShangPinTotal2.setText("" + mSingleMoney.multiply(new BigDecimal(mBookCount)));
                    }
                }
            });


            mLlHeZi.addView(view);

        }
    }

    /**
     * Requests the first page of up to 100 addresses. The TreeMap sorts keys, so the sign string
     * is built in the order cuid, currentTime, pageNo, pageSize no matter what order they are put
     * in.
     */
    private void loadAddress() {
        // The customer id comes from shared preferences, or is an empty string when none is
        // stored.
        String cuid = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String pageNo = "1";
        String pageSize = "100";
        String currentTime = MeUtils.getDate().trim();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("cuid", cuid);
        treeMap.put("pageNo", pageNo);
        treeMap.put("pageSize", pageSize);
        treeMap.put("currentTime", currentTime);

        // The same sorted-map-plus-suffix signing is used by every request in this class except
        // the book detail one.
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";

        OkHttpUtils.post()
                .url("https://www.bookshop.example/api/receiving/readReceiving.do")
                .addParams("cuid", cuid)
                .addParams("pageNo", pageNo)
                .addParams("pageSize", pageSize)
                .addParams("currentTime", currentTime)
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
                            ShouHuoAddressListBean shouHuoAddressListBean = gson.fromJson(response, ShouHuoAddressListBean.class);
                            // An empty list leaves the not-address prompt as the layout shows it.
                            if (shouHuoAddressListBean.data.datas.size() > 0) {
                                for (int i = 0; i < shouHuoAddressListBean.data.datas.size(); i++) {
                                    mDatasBeanList.add(shouHuoAddressListBean.data.datas.get(i));
                                }

                                setAddressToUi();
                            }
                        }
                    }
                });
    }

    /**
     * The select-address and no-address views both open MyAddressActivity with action 1 and
     * request code 20; only the select view also passes the current id as selectAddId.
     */
    @OnClick({R.id.confirm_order_iv_back, R.id.confirm_order_select_address, R.id.confirm_order_tv_not_address, R.id.confirm_order_tv_commit_ding_dan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirm_order_iv_back:
                finish();
                break;
            case R.id.confirm_order_select_address:
                Intent intent1 = new Intent(ConfirmOrderActivity.this,
                        MyAddressActivity.class);
                intent1.putExtra("action", 1);
                intent1.putExtra("selectAddId", mReturnAddrId);
                startActivityForResult(intent1, 20);
                break;
            case R.id.confirm_order_tv_not_address:
                Intent intent = new Intent(ConfirmOrderActivity.this,
                        MyAddressActivity.class);
                intent.putExtra("action", 1);
                startActivityForResult(intent, 20);
                break;
            case R.id.confirm_order_tv_commit_ding_dan:
                // These shared flags are set before buyNow, so they change even when buyNow stops
                // early because no address is chosen.
                AppConfig.TO_MY_ORDER = true;
                AppConfig.SHOW_Y_J = true;
                buyNow();
                // This log runs right after the request is dispatched, so it shows the values
                // sent, not the server's answer.
                LogUtils.i(TAG,"mBookCount= "+mBookCount+"; mSingleMoney"+mSingleMoney+"; mTotalMoney="+mTotalMoney);

                break;
        }
    }

    /**
     * Creates the order header. Without an address id it only shows a toast. Otherwise it posts
     * the total, address, a fixed freight of "0", the customer id and the trimmed note text from
     * mWord. The same MeUtils.toTwo string for totalMoney goes into both the sign and the
     * parameter so the two match.
     */
    private void buyNow() {
        String addrId = mReturnAddrId;
        if (addrId == null) {
            ToastUtil.showShort(ConfirmOrderActivity.this, "请选择收货地址");
        } else {
            String freight = "0";
            String cuid = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
            String reserveOne = mWord.getText().toString().trim();
            String currentTime = MeUtils.getDate().trim();

            TreeMap<String, Object> treeMap = new TreeMap<>();
            treeMap.put("totalMoney", MeUtils.toTwo(String.valueOf(mTotalMoney)));
            treeMap.put("addrId", addrId);
            treeMap.put("freight", freight);
            treeMap.put("cuid", cuid);
            treeMap.put("reserveOne", reserveOne);
            treeMap.put("currentTime", currentTime);

            String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";

            OkHttpUtils.post()
                    .url("https://www.bookshop.example/api/purchase/addPurchase.do")
                    .addParams("totalMoney", MeUtils.toTwo(String.valueOf(mTotalMoney)))
                    .addParams("addrId", addrId)
                    .addParams("freight", freight)
                    .addParams("cuid", cuid)
                    .addParams("reserveOne", reserveOne)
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
                            LogUtils.i(TAG, "立即购买 = " + response);

                            if (response.contains("2000")) {
                                Gson gson = new Gson();
                                ConfirmOrderBean confirmOrderBean = gson.fromJson(response, ConfirmOrderBean.class);
                                // updateShangPin reads the purchase id from the bean itself, so it
                                // does not depend on mDingDanHao, which is set afterwards.
                                updateShangPin(confirmOrderBean);
                                LogUtils.i(TAG, "data = " + confirmOrderBean.data);
                                mDingDanHao = confirmOrderBean.data;
                            }
                        }
                    });
        }
    }


    /**
     * Posts the order line for the purchase created by buyNow: the book id, the name from mList
     * entry 0, the quantity, the unit price, the total, and the purchase id from the first
     * response. On a 2000 body it opens the payment screen with that id as prePayId.
     */
    public void updateShangPin(ConfirmOrderBean confirmOrderBean) {
        // Final so the response callback can pass this purchase id on to the payment screen.
        final String data = confirmOrderBean.data;

        String productId = mBookId;
        String productName = mList.get(0).data.bookName;
        String orderNum = mBookCount;
        String price = MeUtils.toTwo(String.valueOf(mSingleMoney));
        String totalPrice = MeUtils.toTwo(String.valueOf(mTotalMoney));
        String purchaseId = data;
        String currentTime = MeUtils.getDate();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("productId", productId);
        treeMap.put("productName", productName);
        treeMap.put("orderNum", orderNum);
        treeMap.put("price", price);
        treeMap.put("totalPrice", totalPrice);
        treeMap.put("purchaseId", purchaseId);
        treeMap.put("currentTime", currentTime);

        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";

        OkHttpUtils.post()
                .url("https://www.bookshop.example/api/shopping/addorderdetails.do")
                .addParams("productId", productId)
                .addParams("productName", productName)
                .addParams("orderNum", orderNum)
                .addParams("price", price)
                .addParams("totalPrice", totalPrice)
                .addParams("purchaseId", purchaseId)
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
                        LogUtils.i(TAG, "循环上传完订单后的返回 = " + response);
                        // 4000 is tested before 2000, so a body containing both substrings takes
                        // this branch and shows the server's msg text.
                        if (response.contains("4000")) {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(ConfirmOrderActivity.this, checkCodeBean.msg);
                        } else if (response.contains("2000")) {
                            // The pay screen receives the purchase id, the formatted total and a
                            // fixed payType string.
                            Intent intent = new Intent(ConfirmOrderActivity.this, SelectPayModeActivity.class);
                            intent.putExtra("prePayId", data);
                            intent.putExtra("totalMoney", MeUtils.toTwo(String.valueOf(mTotalMoney)));
                            intent.putExtra("payType", String.valueOf("购书"));
                            startActivity(intent);
                        }
                    }
                });
    }
    /**
     * Scans every loaded address and shows each one flagged silent "1"; a later match overwrites
     * an earlier one. For example, with [A:0, B:1, C:1], C is shown and its id is kept. It only
     * hides the prompt and does not change mRlHaveAddress's visibility.
     */
    private void setAddressToUi() {
        boolean havaDefaultAddress = false;
        for (int i = 0; i < mDatasBeanList.size(); i++) {
            if (mDatasBeanList.get(i).silent.equals("1")) {
                havaDefaultAddress = true;
                mReturnAddrId = mDatasBeanList.get(i).addrId;
                LogUtils.i(TAG,"mDatasBeanList.get(i).addrId = "+mDatasBeanList.get(i).addrId);
                mTvShouHuoRenName.setText(mDatasBeanList.get(i).people);
                mTvShouHuoRenPhone.setText(mDatasBeanList.get(i).phone);
                mTvShouHuoRenAddress.setText("收货地址: " +
                        mDatasBeanList.get(i).allName +
                        mDatasBeanList.get(i).street +
                        mDatasBeanList.get(i).detailed
                );

            }
        }
        if (havaDefaultAddress) {
            mTvNotAddress.setVisibility(View.GONE);

        }
    }

    /**
     * Only resultCode 21 is handled, whatever the request code. The "return" extra becomes the
     * selected address id, and the list is reloaded to display it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 21:
                mReturnAddrId = data.getStringExtra("return");
                loadAddress2();

                break;
        }
    }

    /**
     * Sends the same signed request as loadAddress, but shows the address whose addrId equals
     * mReturnAddrId instead of the silent-flagged one. It also switches both the prompt and the
     * address block: a non-empty list shows the block, and an empty list shows the prompt.
     */
    private void loadAddress2() {
        String cuid = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String pageNo = "1";
        String pageSize = "100";
        String currentTime = MeUtils.getDate().trim();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("cuid", cuid);
        treeMap.put("pageNo", pageNo);
        treeMap.put("pageSize", pageSize);
        treeMap.put("currentTime", currentTime);

        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";

        OkHttpUtils.post()
                .url("https://www.bookshop.example/api/receiving/readReceiving.do")
                .addParams("cuid", cuid)
                .addParams("pageNo", pageNo)
                .addParams("pageSize", pageSize)
                .addParams("currentTime", currentTime)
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
                            ShouHuoAddressListBean shouHuoAddressListBean = gson.fromJson(response, ShouHuoAddressListBean.class);
                            if (shouHuoAddressListBean.data.datas.size() > 0) {
                                for (int i = 0; i < shouHuoAddressListBean.data.datas.size(); i++) {
                                    mDatasBeanList.add(shouHuoAddressListBean.data.datas.get(i));
                                }
                                mTvNotAddress.setVisibility(View.GONE);
                                mRlHaveAddress.setVisibility(View.VISIBLE);
                                if (mDatasBeanList != null) {
                                    for (int i = 0; i < mDatasBeanList.size(); i++) {
                                        // The id comes from the picker's result, so a matching
                                        // entry is shown even if it is not the one flagged silent.
                                        if (mDatasBeanList.get(i).addrId.equals(mReturnAddrId)) {
                                            mTvShouHuoRenName.setText(mDatasBeanList.get(i).people);
                                            mTvShouHuoRenPhone.setText(mDatasBeanList.get(i).phone);
                                            mTvShouHuoRenAddress.setText("收货地址: " +
                                                    mDatasBeanList.get(i).allName +
                                                    mDatasBeanList.get(i).street +
                                                    mDatasBeanList.get(i).detailed
                                            );

                                        }
                                    }
                                }
                            } else {
                                mTvNotAddress.setVisibility(View.VISIBLE);
                                mRlHaveAddress.setVisibility(View.GONE);
                            }
                        }
                    }
                });

    }

    /**
     * Opens a dialog for typing a quantity. On OK, text that is not a whole number is treated as
     * 0, so "abc" or "2.5" fall under the less-than-one check, which shows a toast and keeps the
     * dialog open. A valid value updates the tapped count view, mBookCount, mTotalMoney and both
     * labels.
     */
    private void show(final TextView tvCount, final int position) {
        mDialog = new Dialog(this);
        View view = View.inflate(this, R.layout.dialog_update_me_info, null);

        TextView tvTile;
        final EditText etContent;
        Button btnOk;
        Button btnCancel;
        tvTile = (TextView) view.findViewById(R.id.dialog_update_me_info_tv_tile);
        etContent = (EditText) view.findViewById(R.id.dialog_update_me_info_et_content);
        btnOk = (Button) view.findViewById(R.id.dialog_update_me_info_btn_ok);
        btnCancel = (Button) view.findViewById(R.id.dialog_update_me_info_btn_cancel);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int newCount;
                try {
                    newCount = Integer.parseInt(etContent.getText().toString().trim());
                } catch (NumberFormatException e) {
                    newCount = 0;
                }
                if (newCount < 1) {
                    ToastUtil.showShort(UiUtils.getContext(), "购买数量不能小于1");
                    return;
                }
                tvCount.setText(String.valueOf(newCount));
                mBookCount = String.valueOf(newCount);
                mTvShangPinCount.setText("共" + mBookCount + "件商品");
                mTotalMoney = new BigDecimal(mBookCount).multiply(mSingleMoney);
                mTvShangPinTotal.setText("" + mSingleMoney.multiply(new BigDecimal(mBookCount)));
                mTvShangPinTotal2.setText("" + mSingleMoney.multiply(new BigDecimal(mBookCount)));


                mDialog.dismiss();
                // mMyAdapter is assigned in the same callback that first builds the rows, so it is
                // set whenever a row's count can be tapped.
                mMyAdapter.notifyDataSetChanged();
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

    /**
     * Builds the same product row as refreshUi, for a ListView; a null list is reported as zero
     * items.
     */
    public class MyAdapter extends BaseAdapter {
        public List<BookDetailedBean> mList;
        public TextView mEditText;

        public MyAdapter(List<BookDetailedBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // With no list it returns the position itself as the item.
            return mList != null ? mList.get(position) : position;
        }

        @Override
        public long getItemId(int position) {
            return mList != null ? position : 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, ignoring convertView, so every returned row
            // gets fresh listeners.
            View view = View.inflate(ConfirmOrderActivity.this, R.layout.item_shang_pin_que_ren_ding_dan, null);

            ImageView ivImg = (ImageView) view.findViewById(R.id.item_iv_img);
            ImageView ivRadio = (ImageView) view.findViewById(R.id.item_iv_radio);
            ivRadio.setVisibility(View.GONE);
            TextView tvTitle = (TextView) view.findViewById(R.id.item_tv_title);
            Button btnJia = (Button) view.findViewById(R.id.item_btn_jia);
            Button btnJian = (Button) view.findViewById(R.id.item_btn_jian);
            TextView mEtCount = (TextView) view.findViewById(R.id.item_et_count);
            mEtCount.setText(String.valueOf(mCount));

            // Building a row also recomputes mTotalMoney from the current quantity and unit price.
            mTotalMoney = new BigDecimal(mBookCount).multiply(mSingleMoney);
            // mEditText is overwritten by each getView call, and the tap listener passes mEditText
            // to show, so the dialog writes into the count view of the row built most recently.
            mEditText = mEtCount;
            TextView tvItemTotal = (TextView) view.findViewById(R.id.item_tv_shang_pin_total);
            tvItemTotal.setText(MeUtils.toTwo(mList.get(position).data.preferentialPrice.trim()));

            Glide.with(ConfirmOrderActivity.this)
                    .load(mList.get(position).data.imgHead)
                    .into(ivImg);
            tvTitle.setText(mList.get(position).data.bookName);


            mEtCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show(mEditText, position);
                }
            });
            btnJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plus and minus here work like the rows in refreshUi, starting from this
                    // row's count text and updating the shared totals.
                    int count = Integer.parseInt(mEtCount.getText().toString().trim());
                    count++;
                    mEtCount.setText(count + "");
                    mBookCount = count + "";
                    mTvShangPinCount.setText("共" + mBookCount + "件商品");
                    mTotalMoney = new BigDecimal(mBookCount).multiply(mSingleMoney);
                    mTvShangPinTotal.setText("" + mSingleMoney.multiply(new BigDecimal(mBookCount)));
                    mTvShangPinTotal2.setText("" + mSingleMoney.multiply(new BigDecimal(mBookCount)));
                }
            });
            btnJian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = Integer.parseInt(mEtCount.getText().toString().trim());


                    // As in refreshUi, one is the lowest quantity; at 1 only a toast appears.
                    if (count == 1) {
                        ToastUtil.showShort(UiUtils.getContext(), "购买数量不能小于1");
                    } else {
                        count--;
                        mEtCount.setText(count + "");
                        mBookCount = count + "";
                        mTvShangPinCount.setText("共" + mBookCount + "件商品");
                        mTotalMoney = new BigDecimal(mBookCount).multiply(mSingleMoney);
                        mTvShangPinTotal.setText("" + mSingleMoney.multiply(new BigDecimal(mBookCount)));
                        mTvShangPinTotal2.setText("" + mSingleMoney.multiply(new BigDecimal(mBookCount)));
                    }
                }
            });

            return view;
        }


    }
}
