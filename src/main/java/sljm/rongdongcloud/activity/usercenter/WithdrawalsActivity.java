/*
 * Lets the user withdraw a balance to one of two payout platforms. onCreate reads the "isShare"
 * extra, which picks the heading and is later sent as the withdrawal type. Tapping a platform icon
 * sets payMode, and refreshUi highlights that icon. The submit button needs a chosen payMode, then
 * withdrawals validates the account and amount. It then builds a signature from the same values it
 * posts, shows a progress dialog and sends the form. The response callback dismisses the dialog
 * and toasts the server message, closing the screen only on success.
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
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

/**
 * 提现界面
 */
public class WithdrawalsActivity extends BaseActivity {

    private static final String TAG = "WithdrawalsActivity";
    @BindView(R.id.withdrawals_tv_head)
    TextView mTvHead;
    @BindView(R.id.withdrawals_et_money)
    EditText mEtMoney;
    @BindView(R.id.withdrawals_et_user_name)
    EditText mEtUserName;
    @BindView(R.id.withdrawals_iv_alipay)
    ImageView mIvAlipay;
    @BindView(R.id.withdrawals_iv_weixinpay)
    ImageView mIvWeixinpay;
    private Dialog mDialog;
    /**
     * -1 means no platform has been chosen yet; the alipay icon sets 1 and the weixin icon sets 0,
     * and the value is posted as accountType.
     */
    private int payMode = -1;
    /**
     * Holds the "isShare" extra as received; besides choosing the heading it is posted unchanged,
     * and "0" adds a 1000 minimum in withdrawals().
     */
    private String mIsShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
        ButterKnife.bind(this);
        mIsShare = getIntent().getStringExtra("isShare");
        // Any other value, including a missing extra (null), leaves the heading the layout
        // defines.
        if ("1".equals(mIsShare)) {
            mTvHead.setText("佣金提现");
        } else if ("0".equals(mIsShare)) {
            mTvHead.setText("积分提现");
        } else if ("2".equals(mIsShare)) {
            mTvHead.setText("脑力银行提现");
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
                // This guard keeps withdrawals() from ever sending an accountType of "-1".
                if (payMode == -1) {
                    ToastUtil.showShort(this, "请选择到账平台");
                } else {
                    LogUtils.i(TAG, "payMode  = " + payMode);
                    withdrawals();
                }
                break;
        }
    }

    /**
     * 提现
     */
    private void withdrawals() {
        // If no customer id is stored, the empty default is signed and posted as is.
        String custId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String accountType = String.valueOf(payMode);//提现类型(0 微信,1 支付宝)
        String isShare = mIsShare;//分享提现类型(0 积分提现,1 佣金提现 2脑力银行)
        // The same currentTime string goes into both the signed map and the form, so the signature
        // covers exactly what is sent.
        String currentTime = MeUtils.getDate().trim();//当前时间
        String accountNum = mEtUserName.getText().toString().trim();
        if (TextUtils.isEmpty(accountNum)) {
            ToastUtil.showShort(this, "收款账号不能为空");
            return;
        }
        String amount = mEtMoney.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.showShort(this, "提现金额不能为空");
            return;
        }
        // A lone "." passes the empty check, but Float.parseFloat(".") would throw, so it returns
        // here without a toast.
        if (".".equals(amount)) {
            return;
        }
        // The float is only used for range checks; the trimmed text itself is posted, so typing
        // "12.50" sends "12.50".
        float money = Float.parseFloat(amount);
        if (money <= 0) {
            ToastUtil.showShort(this, "提现金额应大于0");
            return;
        }
        // The minimum applies only to type "0": 999.5 is rejected and 1000 passes, while types "1"
        // and "2" only need more than 0.
        if ("0".equals(isShare) && money < 1000) {
            ToastUtil.showShort(this, "提现金额应大于等于1000");
        } else {
            // A TreeMap keeps the keys sorted (accountNum, accountType, amount, currentTime,
            // custId, isShare), so the signature input has a fixed order; the same six values are
            // added as form params below.
            TreeMap<String, Object> treeMap = new TreeMap<>();
            treeMap.put("custId", custId);
            treeMap.put("accountNum", accountNum);
            treeMap.put("amount", amount);
            treeMap.put("accountType", accountType);
            treeMap.put("isShare", isShare);
            treeMap.put("currentTime", currentTime);

            // A fixed suffix is appended to the joined params, and MeUtils.getJiaMi turns that
            // string into the "sign" param.
            String urlParamsByMap = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_KEY_PLACEHOLDER";
            // Kept in a field so both callbacks can dismiss it; each of them does, on network
            // error and on any response.
            mDialog = new Dialog(this, R.style.progress_dialog);
            MeUtils.zhuangShiDialog(mDialog);
            TextView tv = (TextView)mDialog.findViewById(R.id.id_tv_loadingmsg);
            tv.setText("正在提现");
            mDialog.show();
            OkHttpUtils.post().url("https://www.server.example/api/withdraw/addWithdraw.do")
                    .addParams("custId", custId)
                    .addParams("accountNum", accountNum)
                    .addParams("amount", amount)
                    .addParams("accountType", accountType)
                    .addParams("isShare", isShare)
                    .addParams("currentTime", currentTime)
                    .addParams("sign", MeUtils.getJiaMi(urlParamsByMap))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    mDialog.dismiss();
                    LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                    ToastUtil.showShort(WithdrawalsActivity.this, UiUtils.getString(R.string.stringNetError));
                }

                @Override
                public void onResponse(String response, int id) {
                    // Both branches parse the body as CheckCodeBean and toast its msg; only the
                    // success branch finishes the activity, so on failure the user can edit the
                    // input and retry.
                    mDialog.dismiss();
                    LogUtils.i(TAG, response);
                    // Success is decided by "2000" appearing anywhere in the raw response text.
                    if (response.contains("2000")) {//提现成功
                        Gson gson = new Gson();
                        CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                        ToastUtil.showShort(WithdrawalsActivity.this, checkCodeBean.msg);
                        finish();
                    } else {
                        Gson gson = new Gson();
                        CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                        ToastUtil.showShort(WithdrawalsActivity.this, checkCodeBean.msg);
                    }
                }
            });
        }
    }

    /**
     * Swaps the selected and unselected images between the two icons; payMode -1 matches neither
     * case, so the icons are left as they are.
     */
    private void refreshUi() {
        Drawable selected = getResources().getDrawable(R.drawable.xuanze_lan);
        Drawable noSelect = getResources().getDrawable(R.drawable.xuanze_hui);
        switch (payMode) {
            case 0:
                mIvAlipay.setImageDrawable(noSelect);
                mIvWeixinpay.setImageDrawable(selected);
                break;
            case 1:
                mIvAlipay.setImageDrawable(selected);
                mIvWeixinpay.setImageDrawable(noSelect);
                break;
        }
    }
}
