/*
 * Lets the user pay one order with Alipay, WeChat Pay, points or commission. The order id and
 * amount come from Intent extras in onCreate, which also requests the user's point and commission
 * balances. Tapping a method icon stores a code in payMode and refreshUi highlights that icon. The
 * pay button then sends the order to the matching method. Alipay asks the server for an order
 * string, runs PayTask on a worker thread and reports back through mHandler. WeChat first fetches
 * a prepay id and then sends a signed PayReq. The isPay flag blocks a second points or commission
 * payment.
 */
package sljm.rongdongcloud.activity.mall;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.AliPayPOJO;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.bean.JiFenAndYongJinBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.MyToast;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

/**
 * 选择支付方式
 */

public class SelectPayModeActivity extends BaseActivity {

    private static final String TAG = "SelectPayModeActivity";

    // 支付方式模式 支付宝：0、微信：1、
    private int payMode = -1;
    // 跳转来源
    private static int source = -1;
    // 支付宝支付
    private static final int SDK_PAY_FLAG = 3;
    /**
     * These four icon fields act both as tap targets in onViewClicked and as selection marks, and
     * refreshUi repaints them whenever payMode changes.
     */
    @BindView(R.id.select_pay_mode_iv_alipay)
    ImageView mIvAlipay;
    @BindView(R.id.select_pay_mode_iv_wxpay)
    ImageView mIvWxpay;
    @BindView(R.id.select_pay_mode_tv_total_money)
    TextView mTvTotalMoney;
    @BindView(R.id.select_pay_mode_iv_jifenpay)
    ImageView mIvJifenpay;
    @BindView(R.id.select_pay_mode_iv_yongjinpay)
    ImageView mIvYongjinpay;
    @BindView(R.id.ji_fen_num)
    TextView mTvJiFenNum;
    @BindView(R.id.yong_jin_num)
    TextView mTvYongJinNum;
    /**
     * The points and commission rows are hidden unless AppConfig.SHOW_Y_J is set; their balance
     * labels are still filled in either way.
     */
    @BindView(R.id.select_pay_mode_ll_ji_fen)
    LinearLayout mLlJiFen;
    @BindView(R.id.select_pay_mode_ll_yong_jin)
    LinearLayout mLlYongJin;
    /**
     * Holds the "prePayId" extra. It is sent as shopOrder to the points/commission endpoint, the
     * WeChat prepay endpoint and the Alipay order endpoint, so all three methods pay the same
     * order.
     */
    private String mPrePayId;
    /**
     * Holds the "totalMoney" extra. It is shown on screen and sent only as the Alipay
     * chargeAmount; the other methods send just the order id.
     */
    private String mTotalMoney;
    /**
     * The "payType" extra; it is used only as the moneyFlow field of a points or commission
     * payment.
     */
    private String mPayType;
    /**
     * Set to true after a successful points/commission response or an Alipay 9000 result. Only
     * jiFenOrYongJinPay reads it, to refuse paying again from this screen.
     */
    private boolean isPay;
    /**
     * WeChat API handle, created and registered in onCreate before any pay tap can call
     * sendWXPayReq.
     */
    private IWXAPI msgApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pay_mode);
        // Binding must follow setContentView, because the bound views are looked up in the
        // inflated layout. It must also come before the visibility calls below, which would
        // otherwise use null fields.
        ButterKnife.bind(this);

        if (AppConfig.SHOW_Y_J) {
            mLlJiFen.setVisibility(View.VISIBLE);
            mLlYongJin.setVisibility(View.VISIBLE);
        } else {
            mLlJiFen.setVisibility(View.GONE);
            mLlYongJin.setVisibility(View.GONE);
        }
        AppConfig.ACTIVITY_LIST.add(SelectPayModeActivity.this);

        // The balance request is asynchronous, so the labels are filled in later by its callback,
        // after the Intent extras below have already been read.
        loadJiFenAndYongJin();

        // The same AppConfig.APP_ID is registered here and later placed in PayReq.appId, so both
        // values must stay in step.
        msgApi = WXAPIFactory.createWXAPI(this, AppConfig.APP_ID, true);    // 初始化微信支付
        msgApi.registerApp(AppConfig.APP_ID);//App_ID

        Intent intent = getIntent();
        mPrePayId = intent.getStringExtra("prePayId");
        mTotalMoney = intent.getStringExtra("totalMoney");
        mPayType = intent.getStringExtra("payType");
        LogUtils.i(TAG, "mTotalMoney = " + mTotalMoney + "; mPrePayId = " + mPrePayId + "; mPayType = " + mPayType);
        mTvTotalMoney.setText(mTotalMoney);
    }

    private void payedOk(int request) {
        switch (request) {
            case 0: {
                if (source == 0) {

                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 请求网络获取我的积分、佣金
     */
    private void loadJiFenAndYongJin() {
        // Uses "" when no customer id is stored, and the request is still sent with that empty id.
        String custId = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
        String currentTime = MeUtils.getDate().trim();

        // A TreeMap keeps its keys in sorted order, so the map passed to getUrlParamsByMap is
        // always custId then currentTime, whatever the put order. The same fixed suffix is
        // appended before MeUtils.getJiaMi turns the result into the sign parameter.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("custId", custId);
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";

        OkHttpUtils.post()
                .url("https://www.paymall.example/api/customer/findcustomerinfo.do")
                .addParams("custId", custId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "网络连接失败");
                        ToastUtil.showShort(UiUtils.getContext(),"网络连接失败, 请检查网络连接");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        // This matches "2000" anywhere in the raw response text rather than in a
                        // parsed field. The labels change only on a match, and otherwise keep
                        // their layout text.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            JiFenAndYongJinBean jiFenAndYongJinBean = gson.fromJson(response, JiFenAndYongJinBean.class);
                            // score and comm are passed through MeUtils.toTwo before display, for
                            // both the points and the commission label.
                            mTvJiFenNum.setText(MeUtils.toTwo(jiFenAndYongJinBean.data.score));
                            mTvYongJinNum.setText(MeUtils.toTwo(jiFenAndYongJinBean.data.comm));
                        }
                    }
                });
    }


    @OnClick({R.id.me_info_iv_back, R.id.select_pay_mode_iv_alipay, R.id.select_pay_mode_iv_wxpay,
            R.id.select_pay_mode_btn_pay, R.id.select_pay_mode_iv_jifenpay, R.id.select_pay_mode_iv_yongjinpay})
    public void onViewClicked(View view) {
        // Each method icon only records its code (0 Alipay, 1 WeChat, 2 points, 3 commission) and
        // repaints; no payment starts until the pay button is tapped.
        switch (view.getId()) {
            case R.id.me_info_iv_back:
                finish();
                break;
            case R.id.select_pay_mode_iv_alipay:
                payMode = 0;
                refreshUi();
                break;
            case R.id.select_pay_mode_iv_wxpay:
                payMode = 1;
                refreshUi();
                break;
            case R.id.select_pay_mode_iv_jifenpay:
                payMode = 2;
                refreshUi();
                break;
            case R.id.select_pay_mode_iv_yongjinpay:
                payMode = 3;
                refreshUi();
                break;
            case R.id.select_pay_mode_btn_pay:
                MyToast.show(this, "调取支付功能");
                // The default branch catches both 0 and the initial -1. For example, tapping pay
                // without choosing a method gives payMode -1, which falls through to aliXiaaDan.
                switch (payMode) {
                    case 1:
                        weiXinXiaDan();
                        break;
                    case 2:
                        jiFenOrYongJinPay("0");
                        break;
                    case 3:
                        jiFenOrYongJinPay("1");
                        break;
                    default:
                        aliXiaaDan();
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 积分pay、佣金pay
     *
     * @param type 支付类型
     */
    private void jiFenOrYongJinPay(String type) {
        // isPay is set on this screen only after a success, so a tap made while a request is still
        // pending is not blocked by this check.
        if (isPay) {
            ToastUtil.showShort(SelectPayModeActivity.this, "订单已支付，不得重复支付");
        } else {
            String moneyFlow;// 支付明细
            // A missing "payType" extra falls back to the fixed 购书 label.
            if (mPayType == null) {
                moneyFlow = "购书";
            } else {
                moneyFlow = mPayType;
            }
            String shopOrder = mPrePayId;
            String currentTime = MeUtils.getDate().trim();

            // Signed the same way as the balance request: four sorted keys (currentTime,
            // moneyFlow, shopOrder, type) plus the fixed suffix. type is "0" for points and "1"
            // for commission, as chosen in onViewClicked.
            TreeMap<String, Object> treeMap = new TreeMap<>();
            treeMap.put("moneyFlow", moneyFlow);
            treeMap.put("shopOrder", shopOrder);
            treeMap.put("type", type);
            treeMap.put("currentTime", currentTime);
            String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";

            OkHttpUtils.post()
                    .url("https://www.paymall.example/api/pay/yjpay.do")
                    .addParams("moneyFlow", moneyFlow)
                    .addParams("shopOrder", shopOrder)
                    .addParams("type", type)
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
                            LogUtils.i(TAG, response);
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            // Unlike the balance request, this compares the parsed res field
                            // exactly. The server msg is shown whether the payment succeeds or
                            // fails.
                            if ("2000".equals(checkCodeBean.res)) {
                                ToastUtil.showShort(SelectPayModeActivity.this, checkCodeBean.msg);
                                isPay = true;
                                // On success the flag is set before opening PaySuccessActivity, so
                                // returning to this screen and tapping pay again is refused.
                                startActivity(new Intent(SelectPayModeActivity.this, PaySuccessActivity.class));
                            } else {
                                ToastUtil.showShort(SelectPayModeActivity.this, checkCodeBean.msg);
                            }
                        }
                    });
        }
    }

    private AliPayPOJO aliPayPOJO;

    private void aliXiaaDan() {
        // This request carries no sign or currentTime. It sends fixed merchant, grade and pay-type
        // values together with the amount and order id from the Intent.
        HashMap<String, String> map = new HashMap();
        map.put("merchantNo", "YOUR_MERCHANT_NO");
        map.put("grade", "1");
        map.put("gradeLife", "1");
        map.put("payType", "ALIPAY_APP");
        map.put("chargeAmount", mTotalMoney);
        map.put("shopOrder", mPrePayId);
        map.put("os", "Android");

        String url = "https://192.168.1.77:8080/qr/user/upgrade";

        OkHttpUtils.post().url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(SelectPayModeActivity.this, "网络连接失败, 请检查网络连接");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Malformed JSON is caught and treated like an empty reply, so the null
                        // check below handles both cases with one failure toast.
                        try {
                            aliPayPOJO = new Gson().fromJson(response, AliPayPOJO.class);
                        } catch (JsonSyntaxException e) {
                            aliPayPOJO = null;
                        }
                        // Without an orderString there is nothing for the Alipay SDK to pay, so
                        // the flow stops here.
                        if (aliPayPOJO == null || aliPayPOJO.orderString == null) {
                            ToastUtil.showShort(SelectPayModeActivity.this, "订单支付失败");
                            return;
                        }
                        sendAliPay(aliPayPOJO);
                    }
                });
    }

    /**
     * 微信下单
     */
    private void weiXinXiaDan() {
        // Only shopOrder and currentTime are signed here; the amount is not sent, so the server
        // decides it from the order.
        String shopOrder = mPrePayId;
        String currentTime = MeUtils.getDate().trim();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("shopOrder", shopOrder);
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";
        OkHttpUtils.post()
                .url("https://www.paymall.example/api/weixinpay/getprepayid.do")
                .addParams("shopOrder", shopOrder)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, e.getMessage());
                        LogUtils.i(TAG, "服务器的微信下单接口 = " + UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "微信下单 = " + response);
                        Gson gson = new Gson();
                        CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                        // On a "2000" reply the data field holds the prepay id. Any other reply,
                        // and any network error, ends the flow with a log line only and no toast.
                        if ("2000".equals(checkCodeBean.res)) {
                            sendWXPayReq(checkCodeBean.data);
                        }
                    }
                });
    }

    /**
     * 微信支付
     *
     * @param prePayId 请求到的预支付Id
     */
    private void sendWXPayReq(String prePayId) {
        // partnerId, prepayId and the fixed nonce are all copied into both the request and the
        // signed list below, so changing one field means changing both places.
        PayReq req = new PayReq();
        req.appId = AppConfig.APP_ID;
        req.partnerId = AppConfig.SHANG_HU_ID;
        req.prepayId = prePayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = "1101000000140429eb40476f8896f4c9";
        // The timestamp is in whole seconds. For example, currentTimeMillis 1234567890123 gives
        // "1234567890".
        req.timeStamp = System.currentTimeMillis() / 1000 + "";

        // The six keys are added in alphabetical order (appid, noncestr, package, partnerid,
        // prepayid, timestamp), and MeUtils.genAppSign receives them in that order.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
        req.sign = MeUtils.genAppSign(signParams);

        LogUtils.i(TAG, "signParams.toString() = " + signParams.toString());
        LogUtils.i(TAG, "request.sign = " + req.sign);

        // sendReq only hands the request to the WeChat app. Nothing in this class sets isPay or
        // opens PaySuccessActivity for this path.
        msgApi.sendReq(req);
    }

    /**
     * Gives the chosen icon the xuanze_lan drawable and the other three xuanze_hui. A payMode
     * outside 0 to 3 leaves all icons as they are.
     */
    private void refreshUi() {
        Drawable drawable_lv = getResources().getDrawable(R.drawable.xuanze_lan);
        Drawable drawable_hui = getResources().getDrawable(R.drawable.xuanze_hui);
        switch (payMode) {
            case 0: // 支付宝
                mIvAlipay.setImageDrawable(drawable_lv);
                mIvWxpay.setImageDrawable(drawable_hui);
                mIvJifenpay.setImageDrawable(drawable_hui);
                mIvYongjinpay.setImageDrawable(drawable_hui);
                break;
            case 1: // 微信
                mIvAlipay.setImageDrawable(drawable_hui);
                mIvWxpay.setImageDrawable(drawable_lv);
                mIvJifenpay.setImageDrawable(drawable_hui);
                mIvYongjinpay.setImageDrawable(drawable_hui);
                break;
            case 2: // 积分
                mIvAlipay.setImageDrawable(drawable_hui);
                mIvWxpay.setImageDrawable(drawable_hui);
                mIvJifenpay.setImageDrawable(drawable_lv);
                mIvYongjinpay.setImageDrawable(drawable_hui);
                break;
            case 3: // 佣金
                mIvAlipay.setImageDrawable(drawable_hui);
                mIvWxpay.setImageDrawable(drawable_hui);
                mIvJifenpay.setImageDrawable(drawable_hui);
                mIvYongjinpay.setImageDrawable(drawable_lv);
                break;
            default:
                break;
        }
    }

    private void sendAliPay(AliPayPOJO aliPayPOJO) {
        // orderString was null-checked in aliXiaaDan before this call.
        final String orderInfo = aliPayPOJO.orderString;   // 订单信息

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow finishes, so it runs on a new thread.
                // Its result string is passed to mHandler under SDK_PAY_FLAG.
                PayTask alipay = new PayTask(SelectPayModeActivity.this);
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built on the main thread while the activity is constructed, so its messages run on the main
     * thread, where the toasts and startActivity calls are made.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The status is found by substring match on the result string. Only 9000 marks the
            // order paid and opens PaySuccessActivity; 4000, 6001 and 6002 each show a toast, and
            // any other status shows nothing.
            if (msg.obj.toString().contains("{9000}")) {
                ToastUtil.showShort(SelectPayModeActivity.this, "支付成功");
                isPay = true;
                startActivity(new Intent(SelectPayModeActivity.this, PaySuccessActivity.class));
            } else if (msg.obj.toString().contains("{4000}")) {
                String resultMsg = msg.obj.toString();
                ToastUtil.showShort(SelectPayModeActivity.this, "订单支付失败");
            } else if (msg.obj.toString().contains("{6001}")) {
                ToastUtil.showShort(SelectPayModeActivity.this, "取消支付");
            } else if (msg.obj.toString().contains("{6002}")) {
                ToastUtil.showShort(SelectPayModeActivity.this, "网络连接出错");
            }
            // Returning false lets the Handler go on to its own handleMessage after this callback.
            return false;
        }
    });
}
