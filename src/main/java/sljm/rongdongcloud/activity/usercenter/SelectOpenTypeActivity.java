/*
 * Shows the ways a checked item can be opened, and starts the screen or order flow for the one the
 * user taps. onCreate reads the intent extras and fires three separate signed POST requests. The
 * list of open types is fetched only after the getDiscount check succeeds, because that check's
 * result decides whether the entry at index 1 is dropped. refreshUi adds one row per open type to
 * a LinearLayout and wires each row by its name. The "单项开通" row chains addOpenRootOrder, then
 * addZhiBiao, then the payment screen; the other rows hand off the extras or the beans that loaded
 * in the background.
 */
package sljm.rongdongcloud.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.SimgleOpenShoppingCartActivity;
import sljm.rongdongcloud.activity.edu.StudyTaskOpenActivity;
import sljm.rongdongcloud.activity.mall.SelectPayModeActivity;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.BrainBankBean;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.bean.ConfirmOrderBean;
import sljm.rongdongcloud.bean.MyVipBean;
import sljm.rongdongcloud.bean.NotOpenBean;
import sljm.rongdongcloud.bean.OpenTypeBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

public class SelectOpenTypeActivity extends BaseActivity {
    /**
     * Log tag used only for the two checkedUId and custDataId lines in onCreate; everything else
     * logs under TAG.
     */
    private static final String TAGS = "DEVTAGS";
    @BindView(R.id.select_open_type_ll_he_zi)
    LinearLayout mLlHeZi;
    /**
     * Serializable extra "Bean" from the launching intent, passed on unchanged to the "集中开通"
     * shopping cart screen.
     */
    private NotOpenBean mNotOpenBean;
    private String mCheckedUId;
    private String mCustDataId;
    /**
     * Filled asynchronously by loadVipData; it stays null until that request succeeds, and the
     * member rows check for null so a tap before then does nothing.
     */
    private MyVipBean mMyVipBean;
    /**
     * Amount for the single-item order, parsed from the "money" extra in onCreate;
     * addOpenRootOrder and addZhiBiao both format it with MeUtils.toTwo, so the order and its
     * detail line carry the same price text.
     */
    public BigDecimal mTotalMoney = new BigDecimal(0);
    private String mTypeName;
    /**
     * Filled asynchronously by loadData; while it is null the "脑力银行" row ignores taps.
     */
    private BrainBankBean mBrainBankBean;
    private String mDetectionType;
    /**
     * Order id returned by addMemberPurchase.do; addZhiBiao reads it as purchaseId, so it is only
     * meaningful after addOpenRootOrder has succeeded.
     */
    private String mOrderId;
    /**
     * Raw data string from getDiscount.do; when it equals "1" and parentId is "2" or "3",
     * loadOpenType drops the entry at index 1.
     */
    private String mIsAllOpen;
    private static final String TAG = "SelectOpenTypeActivity";
    @BindView(R.id.select_open_type_lv)
    ListView mLv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_open_type);
        ButterKnife.bind(this);
        // Clears the shared AppConfig flag each time this screen is created; the single-item row
        // clears it again on tap before starting the order.
        AppConfig.TO_MY_ORDER = false;
        Intent intent = getIntent();
        mCheckedUId = intent.getStringExtra("checkedUId");
        mCustDataId = intent.getStringExtra("custDataId");
        // Both ids default to the empty string rather than null, so they can be put into the sign
        // map and sent as request params without special cases.
        if (mCheckedUId == null) {
            mCheckedUId = "";
        }
        if (mCustDataId == null) {
            mCustDataId = "";
        }
        LogUtils.i(TAGS, "大脑综合学习力指数 checkedUId = " + mCheckedUId);
        LogUtils.i(TAGS, "大脑综合学习力指数 custDataId = " + mCustDataId);
        mNotOpenBean = (NotOpenBean) intent.getSerializableExtra("Bean");
        mTypeName = intent.getStringExtra("typeName");



        // TextUtils.isEmpty covers both a missing extra and an empty one, so either case becomes
        // "0"; any other non-numeric text makes the BigDecimal constructor throw
        // NumberFormatException and onCreate fails. For example, "12.5" becomes 12.5.
        mTotalMoney = new BigDecimal(TextUtils.isEmpty(intent.getStringExtra("money")) ? "0" : intent.getStringExtra("money"));
        mDetectionType = intent.getStringExtra("detectionType");
        LogUtils.i(TAG, "mTotalMoney = " + mTotalMoney);
        LogUtils.i(TAG, "mTypeName = " + mTypeName);
        LogUtils.i(TAG, "mDetectionType = " + mDetectionType);
        // Three independent requests run in parallel and finish in any order; only loadOpenType
        // depends on another one, and it is started from loadIsAllOpen's success callback, not
        // from here.
        loadIsAllOpen();
        loadData();
        loadVipData();
    }

    /**
     * Fetches the list of open types from paytype/finddata.do and hands it to refreshUi; it must
     * run after mIsAllOpen is set, which is why only loadIsAllOpen calls it.
     */
    private void loadOpenType() {
        String currentTime = MeUtils.getDate().trim();
        // TreeMap keeps the keys sorted, so the parameter string built for signing has a fixed key
        // order. The same pattern is repeated in every request method below.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("currentTime", currentTime);
        String junHuiJiekou = "YOUR_SIGN_KEY";
        // The sign input is the sorted parameter string with the key text appended;
        // MeUtils.getJiaMi of that string is what is sent as the sign param.
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + junHuiJiekou;
        LogUtils.i(TAG, "sign = " + MeUtils.getJiaMi(sign));
        OkHttpUtils.post()
                .url("https://www.api-server.example/api/paytype/finddata.do")
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "网络连接失败");
                        ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "加载开通方式 response" + response);
                        // Success is judged by the body containing the text 2000 anywhere, not by
                        // parsing a status field first; any other body is ignored silently, and no
                        // row is built.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            final OpenTypeBean openTypeBean = gson.fromJson(response, OpenTypeBean.class);
                            // Both checks remove the element at index 1, and parentId cannot be
                            // both "2" and "3", so at most one entry is removed. For example, a
                            // five-item list with parentId "3" and mIsAllOpen "1" becomes four
                            // items, losing the second one.
                            if ("2".equals(getIntent().getStringExtra("parentId")) && "1".equals(mIsAllOpen)) {
                                openTypeBean.data.datas.remove(1);
                            }
                            if ("3".equals(getIntent().getStringExtra("parentId")) && "1".equals(mIsAllOpen)) {
                                openTypeBean.data.datas.remove(1);
                            }
                            refreshUi(openTypeBean);

                        }
                    }
                });


    }

    /**
     * Asks getDiscount.do whether everything can be opened for this checkedUId, custDataId and
     * parentId, then stores the answer in mIsAllOpen and starts loadOpenType. If this request
     * fails, only a toast is shown and the open-type list is never loaded.
     */
    private void loadIsAllOpen() {
        String checkedUId = mCheckedUId;
        String custDataId = mCustDataId;
        // parentId is read straight from the intent and may be null; TreeMap accepts null values,
        // so it still takes part in the sign string as built by HttpUtils.
        String parentId = getIntent().getStringExtra("parentId");
        String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("checkedUId", checkedUId);
        treeMap.put("custDataId", custDataId);
        treeMap.put("parentId", parentId);
        treeMap.put("currentTime", currentTime);
        String junHuiJiekou = "YOUR_SIGN_KEY";
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + junHuiJiekou;
        LogUtils.i(TAG, "是否可全部开通 sign = " + MeUtils.getJiaMi(sign));
        OkHttpUtils.post()
                .url("https://www.api-server.example/api/checkpower/getDiscount.do")
                .addParams("checkedUId", checkedUId)
                .addParams("custDataId", custDataId)
                .addParams("parentId", parentId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "是否可全部开通 网络连接失败");
                        ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "是否可全部开通 response = " + response);
                        if (response.contains("2000")) {
                            Gson gson = new Gson();

                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            mIsAllOpen = checkCodeBean.data;
                            loadOpenType();
                        }
                    }
                });
    }


    /**
     * Six view ids are bound, but only the back button and the brain-bank layout have cases; the
     * other four reach the empty default and do nothing here.
     */
    @OnClick({R.id.select_opoen_iv_back, R.id.select_open_type_ll_brain_bank, R.id.select_brain_school_open, R.id.select_open_type_ll_collective_opening, R.id.select_open_type_ll_member_open, R.id.select_open_type_ll_stydy_task})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.select_open_type_ll_brain_bank:
                Intent intent = new Intent(SelectOpenTypeActivity.this, BrainBankActivity.class);
                startActivity(intent);
                break;
            case R.id.select_opoen_iv_back:
                finish();
                break;
            default:

        }
    }

    /**
     * Rebuilds every row from scratch on each call, which removeAllViews makes possible. Each
     * handler is chosen by matching the row's name text exactly, so a name that matches none of
     * the five strings still shows a title and detail but has no image and no click action.
     */
    private void refreshUi(final OpenTypeBean openTypeBean) {
        mLlHeZi.removeAllViews();
        for (int i = 0; i < openTypeBean.data.datas.size(); i++) {
            // When parentId is "3", rows named "会员开通", "完成学习任务开通" or "脑力银行" are skipped; for any
            // other parentId every row is shown. For example, names [单项开通, 集中开通, 会员开通] with
            // parentId "3" add two rows.
            if (!"3".equals(getIntent().getStringExtra("parentId"))
                    ||
                    (!"会员开通".equals(openTypeBean.data.datas.get(i).name)
                            && !"完成学习任务开通".equals(openTypeBean.data.datas.get(i).name) && !"脑力银行".equals(openTypeBean.data.datas.get(i).name))) {
                View view = View.inflate(UiUtils.getContext(), R.layout.item_open_type, null);
                ImageView ivImg = view.findViewById(R.id.item_open_type_iv_img);
                TextView tvTitle = view.findViewById(R.id.item_open_type_tv_title);
                TextView tvDetailed = view.findViewById(R.id.item_open_type_tv_detailed);
                tvTitle.setText(openTypeBean.data.datas.get(i).name);
                tvDetailed.setText(openTypeBean.data.datas.get(i).contacts);


                if ("单项开通".equals(openTypeBean.data.datas.get(i).name)) {
                    ivImg.setImageDrawable(getResources().getDrawable(R.drawable.danxiang));

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sets the two shared AppConfig flags before the order is created; the
                            // order request itself starts only on this tap, not when the screen
                            // opens.
                            AppConfig.TO_MY_ORDER = false;
                            AppConfig.SHOW_Y_J = true;
                            addOpenRootOrder();
                        }
                    });
                } else if ("集中开通".equals(openTypeBean.data.datas.get(i).name)) {
                    ivImg.setImageDrawable(getResources().getDrawable(R.drawable.quanbu));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(v.getContext(), SimgleOpenShoppingCartActivity.class);
                            intent.putExtra("Bean", mNotOpenBean);
                            intent.putExtra("VipBean", mMyVipBean);
                            intent.putExtra("checkedUId", mCheckedUId);
                            intent.putExtra("custDataId", mCustDataId);
                            // Registers this activity in the shared AppConfig.ACTIVITY_LIST before
                            // leaving; the single-item flow's payment step, the study-task row and
                            // the "脑力银行" row do the same, but the "会员开通" row does not.
                            AppConfig.ACTIVITY_LIST.add(SelectOpenTypeActivity.this);

                            startActivity(intent);
                        }
                    });
                } else if ("会员开通".equals(openTypeBean.data.datas.get(i).name)) {
                    ivImg.setImageDrawable(getResources().getDrawable(R.drawable.huiyuan));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // mMyVipBean is set only by loadVipData's success callback, so this
                            // guard turns an early tap, or one after a failed load, into a no-op.
                            if (mMyVipBean != null) {
                                Intent intent = new Intent(SelectOpenTypeActivity.this, OpenVipActivity.class);
                                intent.putExtra("Bean", mMyVipBean);
                                intent.putExtra("type", 1);
                                startActivity(intent);
                            }
                        }
                    });
                } else if ("完成学习任务开通".equals(openTypeBean.data.datas.get(i).name)) {
                    ivImg.setImageDrawable(getResources().getDrawable(R.drawable.xuexi));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppConfig.ACTIVITY_LIST.add(SelectOpenTypeActivity.this);
                            Intent intent = new Intent(SelectOpenTypeActivity.this, StudyTaskOpenActivity.class);
                            //传递检测类型
                            intent.putExtra("yuliu1", mDetectionType);
                            //传递检测指数id 与线上用户id
                            intent.putExtra("checkedUId", mCheckedUId);
                            intent.putExtra("custDataId", mCustDataId);

                            startActivity(intent);
                        }
                    });
                } else if ("脑力银行".equals(openTypeBean.data.datas.get(i).name)) {
                    ivImg.setImageDrawable(getResources().getDrawable(R.drawable.yinhangbig));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mBrainBankBean != null) {
                                Intent intent = new Intent(SelectOpenTypeActivity.this, OpenVipActivity.class);
                                intent.putExtra("Bean", mBrainBankBean);
                                // Both this row and the "会员开通" row open OpenVipActivity; the type
                                // extra tells them apart, 0 here with mBrainBankBean and 1 there
                                // with mMyVipBean.
                                intent.putExtra("type", 0);
                                AppConfig.ACTIVITY_LIST.add(SelectOpenTypeActivity.this);
                                startActivity(intent);
                            }
                        }
                    });
                }
                mLlHeZi.addView(view);
            }
        }


    }

    /**
     * Loads the member data for the logged-in customer id stored in SPUtils; an empty id is still
     * sent and signed. On success, mMyVipBean is replaced, and the "会员开通" and "集中开通" rows use it.
     */
    private void loadVipData() {
        String custId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("custId", custId);
        treeMap.put("currentTime", currentTime);
        String junHuiJiekou = "YOUR_SIGN_KEY";
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + junHuiJiekou;
        OkHttpUtils.post()
                .url("https://www.api-server.example/api/member/findmember.do")
                .addParams("custId", custId)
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
                        LogUtils.i(TAG, response);
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            mMyVipBean = gson.fromJson(response, MyVipBean.class);
                        }
                    }
                });
    }

    /**
     * Loads the data behind the "脑力银行" row into mBrainBankBean. Unlike the other requests, a
     * failure here is only logged and shows no toast.
     */
    private void loadData() {
        String custId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("currentTime", currentTime);
        treeMap.put("custId", custId);
        String jhjk = "YOUR_SIGN_KEY";
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + jhjk;
        LogUtils.i(TAG, "sign = " + MeUtils.getJiaMi(sign));
        OkHttpUtils.post()
                .url("https://www.api-server.example/api/member/finddetectionbank.do")
                .addParams("currentTime", currentTime)
                .addParams("custId", custId)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "网络连接错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "response = " + response);
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            mBrainBankBean = gson.fromJson(response, BrainBankBean.class);

                        }
                    }
                });

    }

    /**
     * First step of the single-item flow, started from the "单项开通" row. It creates a purchase for
     * the current customer and checked item with the formatted total and a fixed reserveTwo of
     * "0". On success it stores the returned id in mOrderId and only then calls addZhiBiao, which
     * needs that id.
     */
    private void addOpenRootOrder() {
        String cuid = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String checkedUId = mCheckedUId;
        // The same formatted total is sent here and again as price in addZhiBiao, and as
        // totalMoney to the payment screen, so the three values match.
        String totalMoney = MeUtils.toTwo(String.valueOf(mTotalMoney));
        String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("cuid", cuid);
        treeMap.put("checkedUId", checkedUId);
        treeMap.put("totalMoney", totalMoney);
        treeMap.put("reserveTwo", "0");
        treeMap.put("currentTime", currentTime);
        String junHuiJiekou = "YOUR_SIGN_KEY";
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + junHuiJiekou;
        LogUtils.i(TAG, "添加开通权限订单 sign = " + MeUtils.getJiaMi(sign));
        OkHttpUtils.post()
                .url("https://www.api-server.example/api/member/purchase/addMemberPurchase.do")
                .addParams("cuid", cuid)
                .addParams("checkedUId", checkedUId)
                .addParams("totalMoney", totalMoney)
                .addParams("reserveTwo", "0")
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "添加开通权限订单 = " + UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(SelectOpenTypeActivity.this, UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "添加开通权限订单 = " + response);
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            ConfirmOrderBean confirmOrderBean = gson.fromJson(response, ConfirmOrderBean.class);
                            // mOrderId must be assigned before addZhiBiao runs, because addZhiBiao
                            // reads the field rather than taking the id as a parameter.
                            mOrderId = confirmOrderBean.data;

                            // The detection type is sent as productId and the typeName extra as
                            // productName, so the detail line describes the item this screen was
                            // opened for.
                            addZhiBiao(mDetectionType, mTypeName, MeUtils.toTwo(String.valueOf(mTotalMoney)));
                        }
                    }
                });

    }

    /**
     * Second step of the single-item flow. It adds one detail line, tied by purchaseId to the
     * order just created, and on success opens SelectPayModeActivity with that order id as
     * prePayId. A failure leaves the purchase from the first step without a detail line and shows
     * only a toast.
     */
    private void addZhiBiao(String productId, String productName, String price) {
        //订单Id
        String purchaseId = mOrderId;
        String custDataId = mCustDataId;
        String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("productId", productId);
        treeMap.put("productName", productName);
        treeMap.put("custDataId", custDataId);
        treeMap.put("price", price);
        treeMap.put("purchaseId", purchaseId);
        treeMap.put("currentTime", currentTime);
        String junHuiJiekou = "YOUR_SIGN_KEY";
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + junHuiJiekou;
        LogUtils.i(TAG, "循环添加指标订单 : sign = " + MeUtils.getJiaMi(sign));
        OkHttpUtils.post()
                .url("https://www.api-server.example/api/member/addmemberorderdetails.do")
                .addParams("productId", productId)
                .addParams("productName", productName)
                .addParams("custDataId", custDataId)
                .addParams("price", price)
                .addParams("purchaseId", purchaseId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "循环添加指标订单 = " + UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(SelectOpenTypeActivity.this, UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "循环添加指标订单 = " + response);
                        if (response.contains("2000")) {
                            // The Gson instance is created and discarded; nothing from this
                            // response is parsed, and only the 2000 check decides whether the
                            // payment screen opens.
                            new Gson();
                            Intent intent = new Intent(SelectOpenTypeActivity.this, SelectPayModeActivity.class);
                            intent.putExtra("prePayId", mOrderId);
                            intent.putExtra("totalMoney", MeUtils.toTwo(String.valueOf(mTotalMoney)));
                            // payType is the fixed text "开通", which tells the payment screen which
                            // kind of payment this is.
                            intent.putExtra("payType", String.valueOf("开通"));
                            AppConfig.ACTIVITY_LIST.add(SelectOpenTypeActivity.this);
                            startActivity(intent);

                        }
                    }
                });

    }


    /**
     * ListView adapter that maps open types by list position rather than by name. Positions 0 to 4
     * get the same actions as the named rows in refreshUi, except that position 3 only shows a
     * toast.
     */
    class MyAdapter extends BaseAdapter {
        OpenTypeBean mOpenTypeBean;

        public MyAdapter(OpenTypeBean openTypeBean) {
            mOpenTypeBean = openTypeBean;
        }

        @Override
        public int getCount() {

            // Returns 0 when datas is null; a null data or mOpenTypeBean itself would still throw
            // here.
            return mOpenTypeBean.data.datas != null ? mOpenTypeBean.data.datas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mOpenTypeBean.data.datas != null ? mOpenTypeBean.data.datas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so item ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused, so each call
            // also attaches fresh click listeners.
            View view = View.inflate(UiUtils.getContext(), R.layout.item_open_type, null);
            ImageView ivImg = view.findViewById(R.id.item_open_type_iv_img);
            TextView tvTitle = view.findViewById(R.id.item_open_type_tv_title);
            TextView tvDetailed = view.findViewById(R.id.item_open_type_tv_detailed);
            tvTitle.setText(mOpenTypeBean.data.datas.get(position).name);
            tvDetailed.setText(mOpenTypeBean.data.datas.get(position).contacts);
            // Because the action depends on position, removing the entry at index 1 in
            // loadOpenType would shift later entries onto the wrong actions if this adapter were
            // given the trimmed list.
            if (position == 0) {
                ivImg.setImageDrawable(getResources().getDrawable(R.drawable.danxiang));

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppConfig.TO_MY_ORDER = false;
                        AppConfig.SHOW_Y_J = true;
                        addOpenRootOrder();
                    }
                });
            } else if (position == 1) {
                ivImg.setImageDrawable(getResources().getDrawable(R.drawable.quanbu));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), SimgleOpenShoppingCartActivity.class);
                        intent.putExtra("Bean", mNotOpenBean);
                        intent.putExtra("VipBean", mMyVipBean);
                        intent.putExtra("checkedUId", mCheckedUId);
                        intent.putExtra("custDataId", mCustDataId);
                        AppConfig.ACTIVITY_LIST.add(SelectOpenTypeActivity.this);

                        startActivity(intent);
                    }
                });
            } else if (position == 2) {
                ivImg.setImageDrawable(getResources().getDrawable(R.drawable.huiyuan));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mMyVipBean != null) {
                            Intent intent = new Intent(SelectOpenTypeActivity.this, OpenVipActivity.class);
                            intent.putExtra("Bean", mMyVipBean);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }
                    }
                });
            } else if (position == 3) {
                ivImg.setImageDrawable(getResources().getDrawable(R.drawable.xuexi));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows a fixed toast and starts nothing, whereas refreshUi opens
                        // StudyTaskOpenActivity for the row with this name.
                        ToastUtil.showShort(UiUtils.getContext(), "该项暂未开通!");
                    }
                });
            } else if (position == 4) {
                ivImg.setImageDrawable(getResources().getDrawable(R.drawable.yinhangbig));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBrainBankBean != null) {
                            Intent intent = new Intent(SelectOpenTypeActivity.this, OpenVipActivity.class);
                            intent.putExtra("Bean", mBrainBankBean);
                            intent.putExtra("type", 0);
                            AppConfig.ACTIVITY_LIST.add(SelectOpenTypeActivity.this);
                            startActivity(intent);
                        }
                    }
                });
            }

            // Positions above 4 return a row with a title and detail but no image and no click
            // listener.
            return view;
        }
    }

}
