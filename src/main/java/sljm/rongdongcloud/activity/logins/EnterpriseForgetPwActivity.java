/*
 * Runs a two-step password reset, sending custType "1" with each code request. Tapping the code
 * label posts a request for a verification code, and tapping the button posts the login name, code
 * and new password. Each request checks its inputs and shows a progress dialog held in mDialog. It
 * then signs a sorted map of the same values it posts and dismisses the dialog in both the error
 * and the reply callback. A confirmed code request starts a 60-second timer that blocks
 * re-requests, and onDestroy cancels it; a successful reset opens LoginActivity and closes this
 * screen.
 */
package sljm.rongdongcloud.activity.logins;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class EnterpriseForgetPwActivity extends BaseActivity {

    private static String TAG = "PhoneForgetPwdActivity";
    @BindView(R.id.forget_pwd_et_user_name_or_phone)
    EditText mEtUserNameOrPhone;
    @BindView(R.id.et_user_email_name)
    EditText mEtUserEmailName;
    @BindView(R.id.forget_pwd_tv_get_check_code)
    TextView mTvGetCheckCode;
    @BindView(R.id.forget_pwd_et_user_new_pwd)
    EditText mEtUserNewPwd;
    @BindView(R.id.forget_pwd_et_check_code)
    EditText mEtCheckCode;
    @BindView(R.id.btn_set_new_pwd)
    Button mBtnSetNewPwd;
    /**
     * Progress dialog of the most recent request: getCheckCode and changePwd each create a new one
     * here, and their network callbacks dismiss it.
     */
    private Dialog mDialog;
    /**
     * Resend cooldown timer; it stays null until a code request is confirmed, which is why
     * onDestroy checks for null before cancelling.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_forget_pw);
        // Binding has to follow setContentView because it looks up the annotated views in the
        // layout just inflated; the fields stay null before this call.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep writing
        // to mTvGetCheckCode after the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * One handler serves all three clickable views and dispatches by id, so a new clickable id
     * must be added both to this annotation and to the switch.
     */
    @OnClick({R.id.forget_pwd_iv_back, R.id.forget_pwd_tv_get_check_code, R.id.btn_set_new_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.forget_pwd_iv_back:
                finish();
                break;
            case R.id.forget_pwd_tv_get_check_code:
                getCheckCode();
                break;
            case R.id.btn_set_new_pwd:
                changePwd();
                break;
        }
    }

    /**
     * Requests a verification code for the typed login name; an empty name is the only input
     * check. Replies whose msg matches the confirmation text disable the label and start the
     * cooldown, and any other reply only shows its msg.
     */
    private void getCheckCode() {
        String loginName = mEtUserNameOrPhone.getText().toString().trim();
        if (TextUtils.isEmpty(loginName)) {
            ToastUtil.showShort(this, "请输入单位名称");
        } else {
            mDialog = new Dialog(this, R.style.progress_dialog);
            MeUtils.zhuangShiDialog(mDialog);
            TextView mTv = (TextView) mDialog.findViewById(R.id.id_tv_loadingmsg);
            mTv.setText("正在发送验证码");
            mDialog.show();
            // The same timestamp string goes into both the signature map and the posted
            // currentTime, so both sides work from identical values.
            String currentTime = MeUtils.getDate().trim();
            // TreeMap keeps its keys sorted (currentTime, custType, loginName), so the string
            // built from it has a fixed order whatever the put order. Its entries must match the
            // addParams calls below, or the sign will not correspond to what is posted.
            TreeMap<String, Object> treeMap = new TreeMap<>();
            treeMap.put("loginName", loginName);
            treeMap.put("custType","1");
            treeMap.put("currentTime", currentTime);
            // The serialized parameters get a fixed suffix appended before MeUtils.getJiaMi turns
            // the whole string into the sign value.
            String sb = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SALT_PLACEHOLDER";
            OkHttpUtils.post().url("https://www.service.example/api/customer/sendcheckcode.do")
                    .addParams("currentTime", currentTime)
                    .addParams("custType","1")
                    .addParams("loginName", loginName)
                    .addParams("sign", MeUtils.getJiaMi(sb))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            mDialog.dismiss();
                            LogUtils.i("PhoneReg", "验证码发送失败,请检查网络连接");
                            ToastUtil.showShort(EnterpriseForgetPwActivity.this, "验证码发送失败,请检查网络连接");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            mDialog.dismiss();
                            LogUtils.i(TAG, response);
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(UiUtils.getContext(), checkCodeBean.msg);
                            // The cooldown starts only when msg exactly equals this text; any
                            // other message leaves the label clickable so the user can try again
                            // at once.
                            if (checkCodeBean.msg.equals("验证码已发送")) {
                                mTvGetCheckCode.setClickable(false);
                                // The label shows the full count before the first tick arrives:
                                // 60000 / 1000 = 60.
                                mTvGetCheckCode.setText(60000 / 1000 + "秒后重试");
                                // Counts down 60000 ms in 1000 ms steps; the label stays
                                // unclickable until onFinish restores its text and re-enables
                                // taps.
                                mTimer = new CountDownTimer(60000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // Integer division truncates, so for example 59400 ms
                                        // remaining is shown as 59.
                                        mTvGetCheckCode.setText(millisUntilFinished / 1000 + "秒后重试");
                                    }

                                    @Override
                                    public void onFinish() {
                                        mTvGetCheckCode.setClickable(true);
                                        mTvGetCheckCode.setText("获取验证码");
                                    }
                                }.start();
                            }
                        }
                    });
        }
    }

    /**
     * Checks name, code and password in that order and stops with a toast at the first failing
     * field, then posts the reset. The login name is sent twice, as loginName and as phone.
     */
    private void changePwd() {
        String loginName = mEtUserNameOrPhone.getText().toString().trim();
        if (TextUtils.isEmpty(loginName)) {
            ToastUtil.showShort(UiUtils.getContext(), "请输入单位名称");
        } else {
            String checkCode = mEtCheckCode.getText().toString().trim();
            if (TextUtils.isEmpty(checkCode)) {
                ToastUtil.showShort(UiUtils.getContext(), "请输入验证码");
            } else {
                String password = mEtUserNewPwd.getText().toString().trim();
                // Empty and too-short passwords get the same message. Length is measured after
                // trim, so "  abc12 " becomes "abc12", which has 5 characters and is rejected; 6
                // or more characters pass.
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.please_input_en_pwd));
                } else if (password.length() < 6) {
                    ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.please_input_en_pwd));
                } else {
                    mDialog = new Dialog(this, R.style.progress_dialog);
                    // Made non-cancellable so the user cannot dismiss it while the reset is in
                    // flight; only the callbacks close it.
                    mDialog.setCancelable(false);
                    MeUtils.zhuangShiDialog(mDialog);
                    TextView mTv = (TextView) mDialog.findViewById(R.id.id_tv_loadingmsg);
                    mTv.setText("正在修改密码");
                    mDialog.show();
                    String currentTime = MeUtils.getDate().trim();
                    // The sorted keys here are checkCode, currentTime, loginName, password and
                    // phone; they must match the five data params posted below.
                    TreeMap<String, Object> treeMap = new TreeMap<>();
                    treeMap.put("loginName", loginName);
                    treeMap.put("password", password);
                    treeMap.put("phone", loginName);
                    treeMap.put("currentTime", currentTime);
                    treeMap.put("checkCode", checkCode);
                    String sb = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SALT_PLACEHOLDER";
                    OkHttpUtils.post().url("https://www.service.example/api/customer/updatepwd.do")
                            .addParams("loginName", loginName)
                            .addParams("password", password)
                            .addParams("phone", loginName)
                            .addParams("checkCode", checkCode)
                            .addParams("currentTime", currentTime)
                            .addParams("sign", MeUtils.getJiaMi(sb))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    mDialog.dismiss();
                                    LogUtils.i("PhoneReg", "修改密码失败,请检查网络连接");
                                    ToastUtil.showShort(EnterpriseForgetPwActivity.this, "修改密码失败,请检查网络连接");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    mDialog.dismiss();
                                    LogUtils.i(TAG, response);
                                    // Success is decided by the raw response text containing
                                    // "2000" anywhere, before any parsing; both branches then show
                                    // the parsed msg.
                                    if (response.contains("2000")) {
                                        Gson gson = new Gson();
                                        CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                                        ToastUtil.showShort(EnterpriseForgetPwActivity.this, checkCodeBean.msg);
                                        startActivity(new Intent(EnterpriseForgetPwActivity.this, LoginActivity.class));
                                        finish();
                                        // Besides this screen, the activity at index 0 of
                                        // AppConfig.ACTIVITY_LIST is also finished once
                                        // LoginActivity has been started.
                                        AppConfig.ACTIVITY_LIST.get(0).finish();
                                    } else {
                                        Gson gson = new Gson();
                                        CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                                        ToastUtil.showShort(EnterpriseForgetPwActivity.this, checkCodeBean.msg);
                                    }
                                }
                            });
                }
            }
        }
    }
}
