/*
 * Lets the user withdraw the balance of one brain bank entry passed in the intent under "bean".
 * onCreate reads that entry and, when both its checkedusersid and custid are present, loadResidue
 * fetches the balance, shows it and keeps it in mMoney. Tapping the Alipay or WeChat image sets
 * payMode, and refreshUi marks the choice. The withdraw button runs withdrawals, which checks the
 * account text and mMoney, posts a signed request behind a progress dialog, and closes the screen
 * when the reply contains "2000".
 */
package sljm.rongdongcloud.activity.usercenter;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.BrainBankBean;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

/**
 * 脑库提现页面
 *
 */
public class BrainBankWithdrawalsActivity extends BaseActivity {


    private static final String TAG = "BrainBankWithdrawalsActivity";

    @BindView(R.id.withdrawals_tv_head)
    TextView mTvHead;
    @BindView(R.id.withdrawals_iv_alipay)
    ImageView mIvAlipay;
    @BindView(R.id.withdrawals_iv_weixinpay)
    ImageView mIvWeixinpay;
    /**
     * Shows the loaded balance; withdrawals sends mMoney, not this view's text.
     */
    @BindView(R.id.withdrawals_et_money)
    TextView mTvMoney;
    @BindView(R.id.withdrawals_et_user_name)
    EditText mEtUserName;
    /**
     * The entry sent by the list screen. It is null if the intent has no "bean" extra; then no
     * balance is loaded and withdrawals does nothing.
     */
    private BrainBankBean.DataBean.BankListBean mBean;
    /**
     * -1 means no platform chosen yet, and the withdraw button refuses to go on until an image
     * sets 0 or 1. The value is sent as accountType, in decimal string form.
     */
    private int payMode = -1; // 0-微信 1-支付宝
    private Dialog mDialog;
    /**
     * Set only by a loadResidue response containing "2000"; while it is null, withdrawals shows
     * the empty-amount toast.
     */
    private String mMoney;
    private String mIsShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_bank_withdrawals);
        ButterKnife.bind(this);

        mBean = (BrainBankBean.DataBean.BankListBean) getIntent().getSerializableExtra("bean");

        // Without both ids no balance request is made, and mMoney stays null.
        if (mBean != null) {
            //请求接口加载账户余额
            // loadResidue 的第一个参数是被检测人id
            if (mBean.checkedusersid != null && mBean.custid != null) {
                loadResidue(mBean.checkedusersid, mBean.custid);
            }

        }
    }

    @OnClick({R.id.accurate_edu_iv_back, R.id.withdrawals_iv_alipay, R.id.withdrawals_iv_weixinpay, R.id.withdrawals_btn_withdrawals})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.accurate_edu_iv_back:
                finish();
                break;
            case R.id.withdrawals_iv_alipay:
                payMode = 1;
                refreshUi();
                break;
            case R.id.withdrawals_iv_weixinpay:
                payMode = 0;
                refreshUi();
                break;
            case R.id.withdrawals_btn_withdrawals:

                // The platform choice is checked first, so with no platform chosen the account and
                // amount checks are never reached.
                if (payMode == -1) {
                    ToastUtil.showShort(this, "请选择到账平台");
                } else {
                    //请求提现接口
                    withdrawals();
                }

                break;
        }
    }


    /**
     * 请求接口加载账户余额
     *
     * @param checkedUsersId 被检测人id
     * @param custId         申请人id
     */
    private void loadResidue(String checkedUsersId, String custId) {

        String currentTime = MeUtils.getDate().trim();

        // Keys sort as checkedUsersId, currentTime, custId in the signed string. custId here comes
        // from the entry's custid, whereas withdrawals uses the stored KEY_CUSTOMER_ID.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("currentTime", currentTime);
        treeMap.put("custId", custId);
        treeMap.put("checkedUsersId", checkedUsersId);

        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_AUTH_CODE";


        OkHttpUtils
                .post()
                .url("https://www.api-host.example/api/detectionbank/getbankinfo.do")
                .addParams("currentTime", currentTime)
                .addParams("custId", custId)
                .addParams("checkedUsersId", checkedUsersId)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // Failure is only logged, so the balance stays blank and mMoney stays
                        // null.
                        LogUtils.i(TAG, "加载用户余额 网络连接失败");

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        LogUtils.i(TAG, "加载用户余额 response = " + response);

                        if (response.contains("2000")) {
                            Gson gson = new Gson();

                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            // The shown text and mMoney both come from MeUtils.toTwo of the same
                            // data, so the amount sent matches the amount shown.
                            mTvMoney.setText(MeUtils.toTwo(checkCodeBean.data));
                            mMoney = MeUtils.toTwo(checkCodeBean.data);
                        }
                    }
                });
    }

    /**
     * 请求接口 请求提现
     * accountType: 1-支付宝   0-微信
     */
    private void withdrawals() {


        if (mBean != null) {
            String checkedUId = mBean.checkedusersid;
            String custId = SPUtils.getString(BrainBankWithdrawalsActivity.this, "KEY_CUSTOMER_ID", "");
            String accountType = String.valueOf(payMode);
            // isShare is read from the launching intent; the list screen passes "2".
            String isShare = getIntent().getStringExtra("isShare");
            String currentTime = MeUtils.getDate().trim();
            String accountNum = mEtUserName.getText().toString().trim();
            if (TextUtils.isEmpty(accountNum)) {
                ToastUtil.showShort(this, "请输入支付宝/微信账号");
            } else {

                // Checks run in this order: empty account, empty amount, a lone ".", then a value
                // that is not positive. For example, an mMoney of "0.00" parses to 0 and shows the
                // cannot-withdraw toast, while "." returns with no message.
                String amount = mMoney;
                if (TextUtils.isEmpty(amount)) {
                    ToastUtil.showShort(this, "提现金额不能为空");
                } else if (".".equals(amount)) {
                    // 只有小数点时不做处理
                } else if (Float.parseFloat(amount) <= 0) {
                    ToastUtil.showShort(this, "您暂时不能提现");
                } else {

                    // Signed keys sort as accountNum, accountType, amount, checkedUId,
                    // currentTime, custId, isShare.
                    TreeMap<String, Object> treeMap = new TreeMap<>();
                    treeMap.put("checkedUId", checkedUId);
                    treeMap.put("custId", custId);
                    treeMap.put("accountNum", accountNum);
                    treeMap.put("amount", amount);
                    treeMap.put("accountType", accountType);
                    treeMap.put("isShare", isShare);
                    treeMap.put("currentTime", currentTime);

                    String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_AUTH_CODE";

                    // The progress dialog is shown before the request, and each callback dismisses
                    // it first.
                    mDialog = new Dialog(this, R.style.progress_dialog);
                    MeUtils.zhuangShiDialog(mDialog);
                    TextView tv = (TextView) mDialog.findViewById(R.id.id_tv_loadingmsg);
                    tv.setText("正在提现");
                    mDialog.show();

                    OkHttpUtils
                            .post()
                            .url("https://www.api-host.example/api/withdraw/addWithdraw.do")
                            .addParams("checkedUId", checkedUId)
                            .addParams("custId", custId)
                            .addParams("accountNum", accountNum)
                            .addParams("amount", amount)
                            .addParams("accountType", accountType)
                            .addParams("isShare", isShare)
                            .addParams("currentTime", currentTime)
                            .addParams("sign", MeUtils.getJiaMi(sign))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                    mDialog.dismiss();
                                    LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                                    ToastUtil.showShort(BrainBankWithdrawalsActivity.this, UiUtils.getString(R.string.stringNetError));
                                }

                                @Override
                                public void onResponse(String response, int id) {

                                    mDialog.dismiss();
                                    LogUtils.i(TAG, response);

                                    // Only a reply containing "2000" shows the server msg and
                                    // closes the screen. Any other reply shows a fixed failure
                                    // toast and leaves the form open for another try.
                                    if (response.contains("2000")) {
                                        Gson gson = new Gson();
                                        CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);

                                        ToastUtil.showShort(BrainBankWithdrawalsActivity.this, checkCodeBean.msg);
                                        finish();
                                    } else {
                                        ToastUtil.showShort(BrainBankWithdrawalsActivity.this, "提现失败");
                                    }
                                }
                            });


                }
            }
        }
    }

    /**
     * Marks the chosen platform with xuanze_lan and the other with xuanze_hui. With payMode -1
     * neither case matches and the images keep their layout defaults, but onViewClicked only calls
     * this after setting 0 or 1.
     */
    private void refreshUi() {

        Drawable drawableDui = getResources().getDrawable(R.drawable.xuanze_lan);
        Drawable drawable = getResources().getDrawable(R.drawable.xuanze_hui);

        switch (payMode) {
            case 0:
                mIvAlipay.setImageDrawable(drawable);
                mIvWeixinpay.setImageDrawable(drawableDui);
                break;
            case 1:
                mIvAlipay.setImageDrawable(drawableDui);
                mIvWeixinpay.setImageDrawable(drawable);
                break;
        }
    }

}
