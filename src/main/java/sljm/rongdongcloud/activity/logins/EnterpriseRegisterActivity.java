/*
 * Runs enterprise sign-up on one screen, where the user enters a unit name, an email address, a
 * verification code and a password. Tapping the code link checks the name and email, then posts a
 * signed request for a code. A reply containing "2000" locks the link behind a 60-second
 * countdown. Tapping register repeats those checks, adds the code and password checks, and posts a
 * signed register request; on success it saves the name and password to preferences and opens
 * EditInfoActivity. Each request builds its sign from a TreeMap of the same fields it posts, and
 * onDestroy cancels the countdown timer.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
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

public class EnterpriseRegisterActivity extends BaseActivity {

    private static String TAG = "EnterpriseRegisterActivity";
    /**
     * Sent as custType with both requests and included in both signs.
     */
    private static final String custType = "1";
    @BindView(R.id.enterprise_register_iv_back)
    ImageView mIvBack;
    @BindView(R.id.enterprise_register_btn_register)
    Button mBtnRegister;
    @BindView(R.id.et_user_phone_or_name)
    EditText mEtUserPhoneOrName;
    @BindView(R.id.et_user_email_name)
    EditText mEtUserEmailName;
    @BindView(R.id.et_check_code)
    EditText mEtCheckCode;
    @BindView(R.id.enterprise_register_tv_get_check_code)
    TextView mEnterpriseRegisterTvGetCheckCode;
    @BindView(R.id.et_user_pwd)
    EditText mEtUserPwd;

    /**
     * Non-cancelable progress dialog for the request in flight; each request assigns a new one and
     * its callbacks dismiss the field's current value.
     */
    private Dialog mDialog;
    /**
     * Kept as fields rather than locals so the register callback can save them to preferences once
     * the reply arrives.
     */
    private String mUserPhone;
    private String mPwd;
    /**
     * Stays null until a code has been sent; it is created only in the success branch of
     * getCheckCode.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_register);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from writing to the code link after the screen is
        // gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * A single handler serves all five clickable views, and the binding class forwards each click
     * here.
     */
    @OnClick({R.id.immediately_login, R.id.tv_user_agreement, R.id.enterprise_register_iv_back, R.id.enterprise_register_btn_register, R.id.enterprise_register_tv_get_check_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.enterprise_register_iv_back:
                finish();
                break;
            case R.id.enterprise_register_tv_get_check_code:
                getCheckCode();
                break;
            case R.id.tv_user_agreement:
                startActivity(new Intent(this, XieYiActivity.class));
                break;
            case R.id.enterprise_register_btn_register:
                register();
                break;
            // Finishing after starting LoginActivity takes this screen off the back stack.
            case R.id.immediately_login:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }
    }

    private void getCheckCode() {
        // 获取验证码
        // 1. 单位名称
        final String loginName = mEtUserPhoneOrName.getText().toString().trim();
        if (TextUtils.isEmpty(loginName)) {
            ToastUtil.showShort(this, "请输入单位名称");
            return;
        }
        final String eMail = mEtUserEmailName.getText().toString().trim();
        if (TextUtils.isEmpty(eMail)) {
            ToastUtil.showShort(UiUtils.getContext(), "请输入有效邮箱地址");
            return;
        }
        // matches() must cover the whole string: "a.b@c-d.com" passes ("a", ".b", "@", "c", "-d",
        // ".com"), while "abc@com" fails because the pattern needs a dot after the domain part.
        if (!eMail.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")){
            ToastUtil.showShort(this, "请输入有效邮箱地址");
            return;
        }
        mDialog = new Dialog(this, R.style.progress_dialog);
        MeUtils.zhuangShiDialog(mDialog);
        TextView id_tv_loadingmsg = (TextView) mDialog.findViewById(R.id.id_tv_loadingmsg);
        id_tv_loadingmsg.setText("正在发送验证码");
        mDialog.setCancelable(false);
        mDialog.show();
        // 2. 发送验证码
        final String currentTime = MeUtils.getDate().trim();
        // A TreeMap sorts its keys, so the sign always covers currentTime, custType, loginName,
        // mail, phone in that order, whatever the put order is.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("loginName", loginName);
        map.put("mail", eMail);
        map.put("custType", custType);
        map.put("phone", loginName);
        map.put("currentTime", currentTime);
        // The sign is the parameter string from the sorted map with a fixed suffix appended, then
        // passed through MeUtils.getJiaMi when it is posted.
        String sign = HttpUtils.getUrlParamsByMap(map);
        sign = sign + "YOUR_SIGN_SALT";
        LogUtils.i(MeUtils.getJiaMi(sign));
        // The posted parameters must carry the same keys and values as the map, or the sign will
        // not match them.
        OkHttpUtils.post()
                .url("https://www.api-host.example/api/customer/sendcheckcode.do")
                .addParams("mail", eMail)
                .addParams("currentTime", currentTime)
                .addParams("custType", custType)
                .addParams("loginName", loginName)
                .addParams("phone", loginName)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failure: the dialog is dismissed and the code link stays
                        // clickable for another try.
                        mDialog.dismiss();
                        LogUtils.i("PhoneReg", "发送验证码失败,请检查您的网络后重试");
                        ToastUtil.showShort(EnterpriseRegisterActivity.this, "发送验证码失败,请检查您的网络后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mDialog.dismiss();
                        LogUtils.i(TAG, response);
                        // Success is decided by a plain substring search for "2000" in the raw
                        // reply, before any parsing.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(UiUtils.getContext(), checkCodeBean.msg);
                            // The link is made unclickable so no second code can be requested
                            // until onFinish makes it clickable again.
                            mEnterpriseRegisterTvGetCheckCode.setClickable(false);
                            mEnterpriseRegisterTvGetCheckCode.setText(60 + "秒后重试");
                            // 倒计时
                            mCountDownTimer = new CountDownTimer(60000, 1000) {

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    mEnterpriseRegisterTvGetCheckCode.setText((millisUntilFinished / 1000) + "秒后重试");
                                }

                                @Override
                                public void onFinish() {
                                    mEnterpriseRegisterTvGetCheckCode.setClickable(true);
                                    mEnterpriseRegisterTvGetCheckCode.setText("获取验证码");
                                }
                            }.start();

                        } else {
                            // On a non-success reply, the server's msg is shown and the link stays
                            // clickable.
                            CheckCodeBean checkCodeBean = new Gson().fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(UiUtils.getContext(), checkCodeBean.msg);

                        }
                    }
                });
    }

    /**
     * Validates every field in order and stops at the first failure with a toast. It then posts
     * the register request.
     */
    private void register() {
        // 1. 电话, 密码, 验证码
        mUserPhone = mEtUserPhoneOrName.getText().toString().trim();
        if (TextUtils.isEmpty(mUserPhone)) {
            ToastUtil.showShort(UiUtils.getContext(), "请输入单位名称");
            return;
        }
        final String eMail = mEtUserEmailName.getText().toString().trim();
        if (TextUtils.isEmpty(eMail)) {
            ToastUtil.showShort(UiUtils.getContext(), "请输入有效邮箱地址");
            return;
        }
        if (!eMail.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")){
            ToastUtil.showShort(this, "请输入有效邮箱地址");
            return;
        }
        final String checkCode = mEtCheckCode.getText().toString().trim();
        if (TextUtils.isEmpty(checkCode)) {
            ToastUtil.showShort(UiUtils.getContext(), "请输入验证码");
            return;
        }
        mPwd = mEtUserPwd.getText().toString().trim();
        if (TextUtils.isEmpty(mPwd)) {
            ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.please_input_en_pwd));
            return;
        }
        // A 5-character password is rejected and a 6-character one is accepted, and the short case
        // shows the same message as the empty case.
        if (mPwd.length() < 6) {
            ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.please_input_en_pwd));
            return;
        }

        // 2. 注册请求, 成功保存用户名密码, 失败toast

        mDialog = new Dialog(this, R.style.progress_dialog);
        mDialog.setCancelable(false);
        MeUtils.zhuangShiDialog(mDialog);
        TextView id_tv_loadingmsg = (TextView) mDialog.findViewById(R.id.id_tv_loadingmsg);
        id_tv_loadingmsg.setText("正在注册");
        mDialog.setCancelable(false);
        mDialog.show();
        final String currentTime = MeUtils.getDate().trim();
        // Sorted key order for the sign: checkCode, currentTime, custType, loginName, mail,
        // password, phone.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("checkCode", checkCode);
        map.put("custType", custType);
        map.put("loginName", mUserPhone);
        map.put("password", mPwd);
        map.put("mail", eMail);

        map.put("phone", mUserPhone);
        map.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(map);
        sign = sign + "YOUR_SIGN_SALT";
        // The posted parameter set matches the map's seven entries, plus sign.
        OkHttpUtils.post()
                .url("https://www.api-host.example/api/customer/register.do")
                .addParams("loginName", mUserPhone)
                .addParams("password", mPwd)
                .addParams("custType", custType)
                .addParams("phone", mUserPhone)
                .addParams("checkCode", checkCode)
                .addParams("currentTime", currentTime)
                .addParams("mail", eMail)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mDialog.dismiss();
                        LogUtils.i("PhoneReg", "注册失败, 请检查网络连接");
                        ToastUtil.showShort(EnterpriseRegisterActivity.this, "注册失败, 请检查网络连接");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mDialog.dismiss();
                        LogUtils.i(TAG, response);
                        Gson gson = new Gson();
                        CheckCodeBean checkCodeBean;
                        // Parsing happens before the success check, so a reply that is not valid
                        // JSON ends with a generic toast instead of throwing.
                        try {
                            checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                        } catch (JsonSyntaxException e) {
                            ToastUtil.showShort(EnterpriseRegisterActivity.this, "注册失败, 请稍后重试");
                            return;
                        }
                        // Success is again a substring test for "2000" on the raw reply.
                        if (response.contains("2000")) {
                            ToastUtil.showShort(EnterpriseRegisterActivity.this, checkCodeBean.msg);
                            // 完善用户信息...
                            // 保存用户名密码的值
                            SPUtils.saveString(EnterpriseRegisterActivity.this, "KEY_USER_NAME", mUserPhone);
                            // LoginActivity reads these two keys on start, so the new account
                            // shows up prefilled there.
                            SPUtils.saveString(EnterpriseRegisterActivity.this, "KEY_USER_PWD", mPwd);
                            startActivity(new Intent(EnterpriseRegisterActivity.this, EditInfoActivity.class));
                            // Finishing after opening EditInfoActivity keeps the back button from
                            // returning to the filled-in form.
                            EnterpriseRegisterActivity.this.finish();
                        } else {
                            String msg = checkCodeBean.msg;
                            ToastUtil.showShort(EnterpriseRegisterActivity.this, msg);
                        }

                    }
                });

    }

}
