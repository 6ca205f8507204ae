/*
 * Shows the VIP fee passed in the "money" extra and lets the user pick a person to assess through
 * SelectCheckPeopleActivity. The picker returns a name and checkUId through onActivityResult, and
 * the pay button refuses to proceed until a checkUId has arrived. Paying posts a signed
 * purchase-order request. A successful reply passes the returned order id and the amount to
 * SelectPayModeActivity.
 */
package sljm.rongdongcloud.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.mall.SelectPayModeActivity;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.ConfirmOrderBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.MyToast;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

public class VipPayActivity extends BaseActivity {

    private static final String TAG = "VipPayActivity";
    @BindView(R.id.vip_pay_tv_select_check_people)
    TextView mTvSelectCheckPeople;
    @BindView(R.id.vip_pay_tv_money)
    TextView mTvMoney;
    private String mTotalMoney;
    /**
     * Null until the picker returns an id; the pay button checks it before creating an order.
     */
    private String mCheckUId;
    private String mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_pay);

        ButterKnife.bind(this);

        mTotalMoney = getIntent().getStringExtra("money");
        if (mTotalMoney != null) {
            mTvMoney.setText(mTotalMoney);
        }
    }

    /**
     * One handler for the listed views, switched on view id; an id with no matching case does
     * nothing.
     */
    @OnClick({2131690245, 2131690246, 2131690248, 2131690250})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vip_pay_iv_back:
                finish();
                break;
            case R.id.vip_pay_ll_select_check_people:
                Intent intent = new Intent(VipPayActivity.this, SelectCheckPeopleActivity.class);
                // Request code 80 is not checked in onActivityResult, which reacts to any result
                // that carries data.
                startActivityForResult(intent, 80);
                break;
            case R.id.vip_pay_btn_pay:
                if (mCheckUId == null) {
                    ToastUtil.showShort(VipPayActivity.this, "请选择测评人");
                } else {
                    MyToast.show(VipPayActivity.this, "调用支付功能");
                    AppConfig.SHOW_Y_J = false;
                    addOpenRootOrder();
                }
                break;
        }
    }

    /**
     * 添加购买权限订单
     */
    private void addOpenRootOrder() {
        // cuid falls back to an empty string when no user is stored; reserveTwo is the intent's
        // "type" extra and can be null.
        String cuid = SPUtils.getString(VipPayActivity.this, "KEY_CUSTOMER_ID", "");
        String checkedUId = mCheckUId;
        String totalMoney = String.valueOf(mTotalMoney);
        String reserveTwo = getIntent().getStringExtra("type");
        String currentTime = MeUtils.getDate().trim();

        // The TreeMap gives the signing string its key order: checkedUId, cuid, currentTime,
        // reserveTwo, totalMoney. The sign is that string plus a fixed suffix, run through
        // MeUtils.getJiaMi. The addParams values must match these values.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("cuid", cuid);
        treeMap.put("checkedUId", checkedUId);
        treeMap.put("totalMoney", totalMoney);
        treeMap.put("reserveTwo", reserveTwo);
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SECRET_PLACEHOLDER";

        OkHttpUtils
                .post()
                .url("https://www.appserver.example/api/member/purchase/addMemberPurchase.do")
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
                        LogUtils.i("VipPayActivity", "添加开通权限订单 = " + UiUtils.getString(R
                                .string.stringNetError));
                        ToastUtil.showShort(VipPayActivity.this, UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i("VipPayActivity", "添加开通权限订单 = " + response);
                        // Success is detected by "2000" appearing anywhere in the body. Only then
                        // is it parsed, and its data field is used as the order id; any other
                        // reply is just logged.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            ConfirmOrderBean confirmOrderBean = gson.fromJson(response,
                                    ConfirmOrderBean.class);
                            mOrderId = confirmOrderBean.data;
                            // 选择支付方式
                            Intent intent = new Intent(VipPayActivity.this, SelectPayModeActivity
                            .class);
                            // The payment screen gets the order id as prePayId, the amount and the
                            // label "开通"; before it starts, this activity is added to the shared
                            // AppConfig.ACTIVITY_LIST.
                            intent.putExtra("prePayId", confirmOrderBean.data);
                            intent.putExtra("totalMoney", String.valueOf(mTotalMoney));
                            intent.putExtra("payType", String.valueOf("开通"));
                            AppConfig.ACTIVITY_LIST.add(VipPayActivity.this);
                            startActivity(intent);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned Intent updates the shown name and the id, whatever the request or result
        // code. A result without "checkUId" sets mCheckUId back to null, which blocks paying
        // again.
        if (data != null) {
            mTvSelectCheckPeople.setText(data.getStringExtra("name"));
            mCheckUId = data.getStringExtra("checkUId");
        }
    }
}
