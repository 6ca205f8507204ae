/*
 * Drives a phone-based password reset screen in two network steps. A tap on the code link checks
 * the entered phone number and posts a signed request for a verification code. When the reply
 * reads as success, it locks the link behind a 60-second countdown held in mTimer. A tap on the
 * submit button checks the phone, code and new password again, then posts a signed update request;
 * on success it opens the login screen and closes itself. Both requests show the shared mDialog
 * while they run, and onDestroy cancels any running countdown.
 */
package sljm.rongdongcloud.activity.logins;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

/**
 * 手机忘记密码
 */

public class PhoneForgetPwdActivity extends BaseActivity {

    /**
     * Log tag passed with each raw server reply.
     */
    private static String TAG = "PhoneForgetPwdActivity";
    @BindView(R.id.forget_pwd_iv_back)
    ImageView mIvBack;
    @BindView(R.id.btn_set_new_pwd)
    Button mBtnSetNewPwd;
    @BindView(R.id.forget_pwd_et_user_name_or_phone)
    EditText mEtUserNameOrPhone;
    @BindView(R.id.forget_pwd_et_check_code)
    EditText mEtCheckCode;
    @BindView(R.id.forget_pwd_tv_get_check_code)
    TextView mTvGetCheckCode;
    @BindView(R.id.forget_pwd_et_user_new_pwd)
    EditText mEtUserNewPwd;

    /**
     * Progress dialog reused by both requests; each request replaces it with a new instance, and
     * the callbacks dismiss whichever instance the field holds when they run.
     */
    private Dialog mDialog;
    /**
     * Countdown for the code link; at most one is kept, and it is cancelled both on destroy and
     * when a newer one replaces it.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_forget_pwd);
        // Binding must come after setContentView, since the views are looked up in the layout just
        // set; until then the @BindView fields are null.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep changing
        // the code link's text after the screen is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.forget_pwd_iv_back, R.id.btn_set_new_pwd,R.id.forget_pwd_tv_get_check_code})
    public void onClick(View view) {
        // Only the three ids listed in @OnClick reach this switch.
        switch (view.getId()) {
            //返回
            case R.id.forget_pwd_iv_back:
                finish();
                break;
            //获取验证码
            case R.id.forget_pwd_tv_get_check_code:
                getCheckCode();
                break;
            //修改密码
            case R.id.btn_set_new_pwd:
                changePwd();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCheckCode() {
        // Trimmed so surrounding spaces do not fail the format check below.
        String loginName = mEtUserNameOrPhone.getText().toString().trim();
        if (TextUtils.isEmpty(loginName)) {
            ToastUtil.showShort(this, "请输入有效手机号");
            return;
        }
        // Accepts exactly 11 digits beginning 13, 14, 15 (third digit not 4), 17 or 18; for
        // example 13812345678 passes, while 15412345678 and 1381234567 fail.
        if (!loginName.matches("^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$")) {
            ToastUtil.showShort(this, "请输入有效手机号");
            return;
        }
        // Shown before the request so the user sees progress while it runs; unlike the reset
        // request, this dialog is left cancelable.
        mDialog = new Dialog(this, R.style.progress_dialog);
        MeUtils.zhuangShiDialog(mDialog);
        ((TextView) mDialog.findViewById(R.id.id_tv_loadingmsg)).setText("正在发送验证码");
        mDialog.show();
        LogUtils.i("PhoneReg", MeUtils.getDate());
        // The same timestamp goes into the signed string and into the posted currentTime
        // parameter, so it is read once and reused.
        String currentTime = MeUtils.getDate().trim();
        // A TreeMap iterates its keys in sorted order, so the string is built as currentTime,
        // custType, loginName, phone whatever the insertion order.
        TreeMap<String, Object> pwdMap = new TreeMap<>();
        pwdMap.put("loginName", loginName);
        // The phone number fills both loginName and phone.
        pwdMap.put("custType", "0");
        pwdMap.put("phone", loginName);
        pwdMap.put("currentTime", currentTime);
        // A fixed suffix follows the parameters; the posted sign is MeUtils.getJiaMi of this whole
        // string, so the keys and values here must match those posted below.
        String params = HttpUtils.getUrlParamsByMap(pwdMap) + "SIGN_SALT_PLACEHOLDER";
        LogUtils.i(MeUtils.getJiaMi(params));
        OkHttpUtils//
                .post()//
                .url("https://api.example/api/customer/sendcheckcode.do")//
                .addParams("currentTime", currentTime)//
                .addParams("custType", "0")//
                .addParams("loginName", loginName)//
                .addParams("phone", loginName)//
                .addParams("sign", MeUtils.getJiaMi(params))//
                .build()//
                .execute(new StringCallback() {
                    // On a network or HTTP failure only the dialog is closed, so the code link
                    // stays clickable for another try.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mDialog.dismiss();
                        LogUtils.i("PhoneReg", "验证码发送失败,请检查网络连接");
                        ToastUtil.showShort(PhoneForgetPwdActivity.this, "验证码发送失败,请检查网络连接");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mDialog.dismiss();
                        LogUtils.i(TAG, response);
                        Gson gson = new Gson();
                        // The reply is parsed and its msg shown before the success test, so the
                        // server's text appears whether or not the send succeeded.
                        CheckCodeBean MsgBean = gson.fromJson(response, CheckCodeBean.class);
                        ToastUtil.showShort(UiUtils.getContext(), MsgBean.msg);
                        // Any reply containing "2000" is taken as success and starts the lockout;
                        // other replies leave the link clickable.
                        if (response.contains("2000")) {
                            mTvGetCheckCode.setClickable(false);
                            // Shows the starting label right away: 60000 / 1000 = 60, so the link
                            // reads 60秒后重试 before the first tick.
                            mTvGetCheckCode.setText(60000 / 1000 + "秒后重试");
                            //计时器倒计时
                            final CountDownTimer timer = new CountDownTimer(60000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Integer division truncates, so 59400 ms left shows 59.
                                    mTvGetCheckCode.setText(millisUntilFinished / 1000 + "秒后重试");
                                }

                                @Override
                                public void onFinish() {
                                    // Re-enables the link after the full 60 seconds so a new code
                                    // can be requested.
                                    mTvGetCheckCode.setClickable(true);
                                    mTvGetCheckCode.setText("获取验证码");
                                }
                            };
                            // Cancels any earlier countdown so two timers never write to the same
                            // label.
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            mTimer = timer;
                            timer.start();
                        }
                    }
                });
    }

    /**
     * 修改密码
     */
    private void changePwd() {
        // Trimmed here as well, so surrounding spaces are ignored before the format check.
        String loginName = mEtUserNameOrPhone.getText().toString().trim();
        //判断手机号是否正确
        if (TextUtils.isEmpty(loginName)) {
            // These are the same phone rules as in getCheckCode; both must pass before the code
            // and password are read.
            ToastUtil.showShort(UiUtils.getContext(), "请输入有效手机号");
            return;
        }
        if (!loginName.matches("^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$")) {
            ToastUtil.showShort(this, "请输入有效手机号");
            return;
        }
        //判断验证码是否有效
        String checkCode = mEtCheckCode.getText().toString().trim();
        // Only emptiness is checked here; the code's value is sent to the server as entered.
        if (TextUtils.isEmpty(checkCode)) {
            ToastUtil.showShort(UiUtils.getContext(), "请输入验证码");
            return;
        }
        //判断密码是否符合规则
        String password = mEtUserNewPwd.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.please_input_en_pwd));
            return;
        }
        // After trimming, fewer than six characters is rejected, so "12345" fails and "123456"
        // passes; empty and short input show the same message.
        if (password.length() < 6) {
            ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.please_input_en_pwd));
            return;
        }

        mDialog = new Dialog(this, R.style.progress_dialog);
        // Not cancelable, so the dialog stays up until one of the callbacks dismisses it.
        mDialog.setCancelable(false);
        MeUtils.zhuangShiDialog(mDialog);
        ((TextView) mDialog.findViewById(R.id.id_tv_loadingmsg)).setText("正在修改密码");
        mDialog.show();
        String currentTime = MeUtils.getDate().trim();
        // Sorted keys give the signed order checkCode, currentTime, loginName, password, phone.
        TreeMap<String, Object> pwdMap = new TreeMap<>();
        pwdMap.put("loginName", loginName);
        pwdMap.put("password", password);
        pwdMap.put("phone", loginName);
        pwdMap.put("currentTime", currentTime);
        pwdMap.put("checkCode", checkCode);
        //生成签名参数
        String params = HttpUtils.getUrlParamsByMap(pwdMap) + "SIGN_SALT_PLACEHOLDER";
        // The posted values are the same ones placed in pwdMap, so editing a parameter on one side
        // means editing it on the other.
        OkHttpUtils//
                .post()//
                .url("https://api.example/api/customer/updatepwd.do")//
                .addParams("loginName", loginName)//
                .addParams("password", password)//
                .addParams("phone", loginName)//
                .addParams("checkCode", checkCode)//
                .addParams("currentTime", currentTime)//
                .addParams("sign", MeUtils.getJiaMi(params))//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the form keeps its input, so the user can resubmit.
                        mDialog.dismiss();
                        LogUtils.i("PhoneReg", "修改密码失败,请检查网络连接");
                        ToastUtil.showShort(PhoneForgetPwdActivity.this, "修改密码失败,请检查网络连接");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mDialog.dismiss();
                        LogUtils.i(TAG, response);
                        Gson gson = new Gson();
                        // A reply containing "2000" counts as success; both branches show the
                        // server's msg.
                        if (response.contains("2000")) {
                            CheckCodeBean MsgBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(PhoneForgetPwdActivity.this, MsgBean.msg);
                            // Opens the login screen and closes this one.
                            startActivity(new Intent(PhoneForgetPwdActivity.this, LoginActivity.class));
                            finish();
                            // Also finishes the activity at index 0 of AppConfig.ACTIVITY_LIST;
                            // get(0) throws if that list is empty at this point.
                            AppConfig.ACTIVITY_LIST.get(0).finish();
                        } else {
                            CheckCodeBean MsgBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(UiUtils.getContext(), MsgBean.msg);
                        }
                    }
                });
    }
}
