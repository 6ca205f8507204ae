/*
 * Shows a list of items to open, taken from a NotOpenBean passed in the intent. The user can
 * select all or none, and the selection is totalled; on checkout the screen posts a purchase
 * order, then one detail request per selected item, then opens the payment screen. The bean, the
 * per-row flags and the selection list mJumpList are shared state, so refreshUi must run before
 * selectAll, which fills mJumpList and recomputes mTotalMoney through afreshTotalMoney. The
 * checkout click reaches addOpenRootOrder, whose response supplies mOrderId, which each addZhiBiao
 * request sends as purchaseId.
 */
package sljm.rongdongcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import sljm.rongdongcloud.activity.mall.SelectPayModeActivity;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.ConfirmOrderBean;
import sljm.rongdongcloud.bean.NotOpenBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

public class SimgleOpenShoppingCartActivity extends BaseActivity {


    private static final String TAG = "SimgleOpenShoppingCartActivity";
    @BindView (R.id.simgle_open_shopping_cart_lv)
    ListView mLv;
    @BindView (R.id.simgle_open_shopping_cart_item_iv_all_select)
    ImageView mIvAllSelect;
    @BindView (R.id.simgle_open_shopping_cart_tv_shang_pin_total2)
    TextView mTvShangPinTotal2;
    @BindView (R.id.simgle_open_shopping_cart_tv_commit_jie_suan)
    TextView mTvCommitJieSuan;
    /**
     * Holds the item list and the commpernet multiplier, read from the "Bean" extra; it is null
     * when that extra is absent.
     */
    private NotOpenBean mNotOpenBean;

    /**
     * Starts as a plain sum in refreshUi, but afreshTotalMoney replaces it with price times
     * commpernet summed over the selected items; this value is posted as totalMoney and passed to
     * the payment screen.
     */
    public BigDecimal mTotalMoney = new BigDecimal(0);//购物车商品总价格
    /**
     * One flag per dtList row; here only its length drives the loops in selectAll.
     */
    private boolean[] mBooleans;
    /**
     * 全选或全不选变量
     */
    private boolean isAllSelected;
    private MyAdapter mMyAdapter;
    /**
     * Items currently selected; its size gates checkout, and each entry is sent by its own
     * addZhiBiao call.
     */
    private List<NotOpenBean.DataBean.DtListBean> mJumpList;
    private String mCheckedUId;
    private String mCustDataId;
    /**
     * Order id from the purchase response; it must be set before addZhiBiao runs, because each
     * detail request posts it as purchaseId.
     */
    private String mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simgle_open_shopping_cart);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        mCheckedUId = intent.getStringExtra("checkedUId");
        mCustDataId = intent.getStringExtra("custDataId");

        // Empty-string defaults keep these values non-null when they go into the signing map and
        // the request parameters.
        if (mCheckedUId == null) mCheckedUId = "";
        if (mCustDataId == null) mCustDataId = "";

        mJumpList = new ArrayList<>();
        mNotOpenBean = (NotOpenBean) getIntent().getSerializableExtra("Bean");
        refreshUi();

        // isAllSelected starts false, so this first call selects every item and computes the
        // initial total; it needs the mBooleans and mMyAdapter that refreshUi sets only when the
        // bean is present.
        selectAll();
    }

    /**
     * Ui界面刷新
     */
    private void refreshUi() {

        if (mNotOpenBean != null) {
            // Each price is rounded to two places by MeUtils.toTwo before it is added; selectAll
            // overwrites this sum right after.
            for (int i = 0; i < mNotOpenBean.data.dtList.size(); i++) {
                mTotalMoney = mTotalMoney.add(new BigDecimal(MeUtils.toTwo(mNotOpenBean.data.dtList.get(i).price)));
            }
            mBooleans = new boolean[mNotOpenBean.data.dtList.size()];
        }

        if (mNotOpenBean != null) {
            mMyAdapter = new MyAdapter();
            mLv.setAdapter(mMyAdapter);
        }
    }

    /**
     * Reads straight from mNotOpenBean, so it is only created when that bean is non-null.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mNotOpenBean.data != null ? mNotOpenBean.data.dtList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mNotOpenBean.data != null ? mNotOpenBean.data.dtList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated on every call; convertView is not used.
            View view = View.inflate(SimgleOpenShoppingCartActivity.this, R.layout.item_simgle_open_shopping_cart, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.item_tv_title);
            TextView tvTotal = (TextView) view.findViewById(R.id.item_tv_shang_pin_total);

            tvTitle.setText(mNotOpenBean.data.dtList.get(position).typeName);
            // Reads the price from dtList at the same position as the title.
            BigDecimal bigDecimal = new BigDecimal(mNotOpenBean.data.dtList.get(position).price);
            // Row total is price times commpernet; for example, price 12.5 with commpernet 2 gives
            // 25, then formatted by toTwo.
            tvTotal.setText(MeUtils.toTwo(bigDecimal.multiply(new BigDecimal(mNotOpenBean.data.commpernet)).toString()));
            return view;
        }
    }

    @OnClick ({R.id.simgle_open_shopping_cart_item_iv_all_select, R.id.simgle_open_shopping_cart_iv_back,
            R.id.simgle_open_shopping_cart_tv_commit_jie_suan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.simgle_open_shopping_cart_tv_commit_jie_suan:
                // Checkout does nothing while the selection is empty; the AppConfig flags are set
                // before the order request goes out.
                if (mJumpList != null && mJumpList.size() > 0) {

                    AppConfig.TO_MY_ORDER = false;
                    AppConfig.SHOW_Y_J = true;

                    jieSuan();
                }
                break;
            case R.id.simgle_open_shopping_cart_iv_back:
                finish();
                break;
            case R.id.simgle_open_shopping_cart_item_iv_all_select:
                selectAll();
                break;
            default:
                break;
        }
    }

    /**
     * 结算
     */
    private void jieSuan() {
        addOpenRootOrder();
    }

    private void addOpenRootOrder() {
        String cuid = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String checkedUId = mCheckedUId;
        String totalMoney = MeUtils.toTwo(String.valueOf(mTotalMoney));
        String reserveTwo = "0";
        String currentTime = MeUtils.getDate().trim();

        // A TreeMap keeps the keys sorted, so the string built by getUrlParamsByMap, and therefore
        // the sign, always follows the same key order.
        TreeMap<String, Object> stringObjectTreeMap = new TreeMap<>();
        stringObjectTreeMap.put("cuid", cuid);
        stringObjectTreeMap.put("checkedUId", checkedUId);
        stringObjectTreeMap.put("totalMoney", totalMoney);
        stringObjectTreeMap.put("reserveTwo", reserveTwo);
        stringObjectTreeMap.put("currentTime", currentTime);

        String urlParamsByMap = HttpUtils.getUrlParamsByMap(stringObjectTreeMap);
        // A fixed suffix is appended to the parameter string, and the result is passed through
        // MeUtils.getJiaMi to form the sign parameter, so the posted values must match the map
        // entries exactly.
        String sign = urlParamsByMap + "YOUR_SIGN_SALT";
        LogUtils.i(TAG, "sign = " + urlParamsByMap);


        OkHttpUtils.post()
                .url("https://api.shop.example/api/member/purchase/addMemberPurchase.do")
                .addParams("cuid", cuid)
                .addParams("checkedUId", checkedUId)
                .addParams("totalMoney", totalMoney)
                .addParams("reserveTwo", reserveTwo)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "添加开通权限订单 = " + UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(SimgleOpenShoppingCartActivity.this, UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "添加开通权限订单 = " + response);
                        // Success is detected by the text "2000" appearing anywhere in the
                        // response, before any parsing.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            ConfirmOrderBean confirmOrderBean = gson.fromJson(response, ConfirmOrderBean.class);
                            // mOrderId is set before the loop because every addZhiBiao call reads
                            // it.
                            mOrderId = confirmOrderBean.data;
                            // Detail requests are asynchronous, and the payment screen starts
                            // right after they are sent without waiting for their responses.
                            for (int i = 0; i < mJumpList.size(); i++) {
                                addZhiBiao(mJumpList.get(i).detectionType, mJumpList.get(i).typeName, mJumpList.get(i).price);
                            }
                            Intent intent = new Intent(SimgleOpenShoppingCartActivity.this, SelectPayModeActivity.class);
                            intent.putExtra("prePayId", confirmOrderBean.data);
                            intent.putExtra("totalMoney", MeUtils.toTwo(String.valueOf(mTotalMoney)));
                            intent.putExtra("payType", String.valueOf("开通"));
                            // Registers this activity in the shared AppConfig.ACTIVITY_LIST before
                            // starting the payment screen.
                            AppConfig.ACTIVITY_LIST.add(SimgleOpenShoppingCartActivity.this);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * 添加指标
     *
     * @param price    检测类型Id
     * @param typeName 检测类型名称
     * @param price1   检测价格
     */
    private void addZhiBiao(String price, String typeName, String price1) {
        String productId = price;
        String productName = typeName;
        String price2 = price1;
        String purchaseId = mOrderId;
        String custDataId = mCustDataId;
        String currentTime = MeUtils.getDate().trim();

        TreeMap<String, Object> stringObjectTreeMap = new TreeMap<>();
        stringObjectTreeMap.put("productId", productId);
        stringObjectTreeMap.put("productName", productName);
        stringObjectTreeMap.put("price", price2);
        stringObjectTreeMap.put("purchaseId", purchaseId);
        stringObjectTreeMap.put("custDataId", custDataId);
        stringObjectTreeMap.put("currentTime", currentTime);

        String urlParamsByMap = HttpUtils.getUrlParamsByMap(stringObjectTreeMap);
        // Signed the same way as the purchase request, over these six sorted keys.
        String sign = urlParamsByMap + "YOUR_SIGN_SALT";
        LogUtils.i(TAG, "循环添加指标订单 : sign = " + urlParamsByMap);

        OkHttpUtils.post()
                .url("https://api.shop.example/api/member/addmemberorderdetails.do")
                .addParams("productId", productId)
                .addParams("productName", productName)
                .addParams("price", price2)
                .addParams("purchaseId", purchaseId)
                .addParams("custDataId", custDataId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "循环添加指标订单 = " + UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(SimgleOpenShoppingCartActivity.this, UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "循环添加指标订单 = " + response);
                        // On success the response is only logged; nothing is read from it.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                        }
                    }
                });
    }

    /**
     * Toggles between all and none. With two items priced 10 and 20 and commpernet 2, selecting
     * all gives a total of 60 and the button label 结算(2), while deselecting gives 0 and 结算(0).
     */
    private void selectAll() {
        mTotalMoney = new BigDecimal(0);
        if (isAllSelected) {//如果当前是全选
            // The list is replaced with an empty one, so the remove calls below find nothing and
            // the selection ends up empty.
            mJumpList = new ArrayList<>();
            isAllSelected = false;//表明当前是非全选状态

            for (int i = 0; i < mBooleans.length; i++) {
                mBooleans[i] = false;
                mJumpList.remove(mNotOpenBean.data.dtList.get(i));
            }

            afreshTotalMoney();
            // Overwrites the toTwo-formatted label set by afreshTotalMoney with the raw BigDecimal
            // text.
            mTvShangPinTotal2.setText(String.valueOf(mTotalMoney));
            mIvAllSelect.setImageDrawable(UiUtils.getResources().getDrawable(R.drawable.xuanze));
            mMyAdapter.notifyDataSetChanged();

        } else {//如果当前不是全选
            mJumpList = new ArrayList<>();
            isAllSelected = true;//表明当前是全选状态
            for (int i = 0; i < mBooleans.length; i++) {
                mBooleans[i] = true;
                mJumpList.add(mNotOpenBean.data.dtList.get(i));
            }

            afreshTotalMoney();
            mIvAllSelect.setImageDrawable(UiUtils.getResources().getDrawable(R.drawable.xuanze_dui));
            mMyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Recomputes the total from mJumpList only, multiplying each price by commpernet, then
     * refreshes the total label and the item count on the checkout button; an empty list gives 0.
     */
    private void afreshTotalMoney() {
        mTotalMoney = new BigDecimal(0);//购物车商品总价格

        LogUtils.i(TAG, "mJumpList = " + mJumpList.toString());
        //遍历找出当前选中的商品计算总价格
        for (int i = 0; i < mJumpList.size(); i++) {
            BigDecimal bigDecimal = new BigDecimal(mJumpList.get(i).price);
            bigDecimal = bigDecimal.multiply(new BigDecimal(mNotOpenBean.data.commpernet));
            mTotalMoney = mTotalMoney.add(bigDecimal);
        }

        mTvShangPinTotal2.setText(MeUtils.toTwo(String.valueOf(mTotalMoney)));
        LogUtils.i(TAG, mTotalMoney.toString());
        mTvCommitJieSuan.setText("结算(" + mJumpList.size() + ")");
    }

}
