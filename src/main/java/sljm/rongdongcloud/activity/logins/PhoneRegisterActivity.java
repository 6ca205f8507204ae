/*
 * Registers a new account by phone number in two server round trips: one asks the server to send a
 * check code, the other sends that code with a password. Both requests follow the same path:
 * validate the fields, show a progress dialog held in mDialog, sign a sorted parameter map with
 * MeUtils.getJiaMi, post the same values as form fields, and dismiss the dialog in either
 * callback. A successful code request starts mTimer, a 60-second countdown that keeps the code
 * button unclickable, and onDestroy cancels it. A successful registration saves the phone and
 * password through SPUtils, opens EditInfoActivity and closes this screen.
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
 * <p>描述：手机注册页面</p>
 * <ul>手机注册业务流程
 * <li>用户输入手机号, 点击“获取验证码”按钮, 系统对手机号进行合法性校验, 如果手机不合法, 提示“请输入有效手机号”</li>
 * <li>如果用户输入的是合法手机号, 开启网络请求向该手机号发送验证码, 请求完成之前, 显示网络加载对话框, 提示“正在发送验证码”</li>
 * <li>发送成功后, “获取验证码”按钮进入60秒倒计时</li>
 * <li>用户输入验证码和密码, 点击注册按钮, 校验通过后发起注册请求, 请求完成之前, 显示网络加载对话框, 提示“正在注册”</li>
 * <li>注册成功, 保存账号和密码, 跳转至编辑资料界面</li>
 * </ul>
 */
public class PhoneRegisterActivity extends BaseActivity {

    private static String TAG = "PhoneRegisterActivity";

    /**
     * Customer type sent with both requests and also put into the signed map, so the map entry and
     * the posted field must stay identical.
     */
    private static final String custType = "0";


    @BindView(R.id.phone_register_iv_back)
    ImageView mIvBack;
    @BindView(R.id.et_user_name)
    EditText mEtUserName;
    @BindView(R.id.tv_get_check_code)
    TextView mTvGetCheckCode;
    @BindView(R.id.et_check_code)
    EditText mEtCheckCode;
    @BindView(R.id.btn_register)
    Button mBtnRegister;
    @BindView(R.id.tv_user_agreement)
    TextView mTvUserAgreement;
    @BindView(R.id.et_user_pwd)
    EditText mEtUserPwd;
    /**
     * Progress dialog for the request in flight; each request creates a new one here, and its
     * callbacks dismiss whatever dialog this field holds when they run.
     */
    private Dialog mDialog;
    /**
     * Countdown for the code button; null until the first successful code request.
     */
    private CountDownTimer mTimer;

    /**
     * Kept as fields rather than locals so the register callback can save the exact phone and
     * password that were sent.
     */
    private String mUserPhone,mPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_register);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep updating
        // the button after the screen is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.tv_user_agreement, R.id.immediately_login,R.id.phone_register_iv_back,
            R.id.tv_get_check_code, R.id.btn_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_user_agreement:  //用户协议
                startActivity(new Intent(this, XieYiActivity.class));
                break;
            // Opening login also finishes this screen, while the agreement screen above opens on
            // top and keeps this one on the back stack.
            case R.id.immediately_login: //立即登录
                startActivity(new Intent(this,LoginActivity.class));
                this.finish();
                break;
            case R.id.phone_register_iv_back: //返回
                this.finish();
                break;
            case R.id.tv_get_check_code: //获取验证码
                getCheckCode();
                break;
            case R.id.btn_register: //注册
                register();
                break;
        }
    }

    //获取验证码的业务逻辑
    private void getCheckCode() {
        // Trimmed so that leading or trailing spaces do not make a valid number fail the pattern.
        String loginName = mEtUserName.getText().toString().trim();
        // An empty field and a number that fails the pattern below get the same toast; the pattern
        // accepts exactly 11 digits starting 13, 14, 15 (third digit not 4), 17 or 18, so
        // 13812345678 passes and 15412345678 fails.
        if (TextUtils.isEmpty(loginName)){
            ToastUtil.showShort(this,"请输入有效手机号");
        }else {
            //如果用户输入手机号,判断合法性
            if (loginName.matches("^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$")){
                //显示加载进度条
                mDialog = new Dialog(this, R.style.progress_dialog);
                // The message view is looked up only after MeUtils.zhuangShiDialog has run on the
                // dialog; this dialog is not made non-cancelable, unlike the one in register.
                MeUtils.zhuangShiDialog(mDialog);
                TextView tv = (TextView) mDialog.findViewById(R.id.id_tv_loadingmsg);
                tv.setText("正在发送验证码");
                mDialog.show();

                //获取当前时间
                String currentTime = MeUtils.getDate().trim();
                // currentTime is read once and used in both the signed string and the posted
                // field, so the two agree; a TreeMap iterates its keys in sorted order
                // (currentTime, custType, loginName, phone), so the put order does not matter.
                TreeMap<String, Object> map = new TreeMap<>();
                map.put("loginName", loginName);
                map.put("custType", custType);
                // The phone number is sent twice, once as loginName and once as phone.
                map.put("phone", loginName);
                map.put("currentTime", currentTime);
                // The salt is appended after the parameter string, and the whole string goes
                // through MeUtils.getJiaMi to become the sign field.
                String alljiamizifuchuan = HttpUtils.getUrlParamsByMap(map) + "YOUR_SIGN_SALT";
                // The posted fields must match the map entry for entry; adding a field here
                // without adding it to the map, or the reverse, changes what the sign covers.
                OkHttpUtils
                        .post()
                        .url("https://www.app-server.example/api/customer/sendcheckcode.do")
                        .addParams("currentTime", currentTime)
                        .addParams("custType", custType)
                        .addParams("loginName", loginName)
                        .addParams("phone", loginName)
                        .addParams("sign", MeUtils.getJiaMi(alljiamizifuchuan))
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both callbacks dismiss the dialog first, so it closes whether the
                        // request fails or succeeds.
                        mDialog.dismiss();
                        LogUtils.i(TAG, "验证码发送失败, 请检查网络连接");
                        ToastUtil.showShort(PhoneRegisterActivity.this, "验证码发送失败, 请检查网络连接");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mDialog.dismiss();
                        LogUtils.i(TAG, response);
                        // Success is recognised by the text 2000 anywhere in the raw body; in
                        // either branch the body is parsed as CheckCodeBean and its msg is shown.
                        if (response.contains("2000")){
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(UiUtils.getContext(),checkCodeBean.msg);

                            // Clicks are disabled before the timer starts, so no second code can
                            // be requested during the countdown; the label starts at 60000 / 1000
                            // = 60 seconds.
                            mTvGetCheckCode.setClickable(false);
                            mTvGetCheckCode.setText(60000 / 1000 + "秒后重试");

                            // Ticks every 1000 ms over 60000 ms, and onTick shows the whole
                            // seconds left: with 42300 ms left the label reads 42.
                            mTimer = new CountDownTimer(60000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    mTvGetCheckCode.setText(millisUntilFinished / 1000 + "秒后重试");
                                }

                                @Override
                                public void onFinish() {
                                    // Re-enables the button and restores its label once the 60
                                    // seconds are over.
                                    mTvGetCheckCode.setClickable(true);
                                    mTvGetCheckCode.setText("获取验证码");
                                }
                            }.start();
                        }else {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(PhoneRegisterActivity.this, checkCodeBean.msg);
                        }
                    }
                });
            }else {
                //不合法, 提示用户 输入有效手机号
                ToastUtil.showShort(this,"请输入有效手机号");
            }
        }
    }
    //注册的业务逻辑
    private void register() {
        // The checks run in order: phone, check code, password. The first one that fails shows its
        // toast and stops, and the request is sent only when all of them pass.
        mUserPhone = mEtUserName.getText().toString().trim();
        if (TextUtils.isEmpty(mUserPhone)){
            ToastUtil.showShort(UiUtils.getContext(),"请输入有效手机号");
        }else {
            //如果用户输入手机号,判断合法性
            if (mUserPhone.matches("^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$")){
                String checkCode = mEtCheckCode.getText().toString().trim();
                if (TextUtils.isEmpty(checkCode)){
                    ToastUtil.showShort(UiUtils.getContext(),"请输入验证码");
                }else {
                    mPwd = mEtUserPwd.getText().toString().trim();
                    if (TextUtils.isEmpty(mPwd)){
                        ToastUtil.showShort(UiUtils.getContext(),UiUtils.getString(R.string.please_input_en_pwd));
                    }else {
                        // An empty password and one shorter than 6 characters share one message,
                        // so 12345 is rejected and 123456 passes.
                        if (mPwd.length() < 6){
                            ToastUtil.showShort(UiUtils.getContext(),UiUtils.getString(R.string.please_input_en_pwd));
                        }else {
                            //显示加载进度条
                            mDialog = new Dialog(this, R.style.progress_dialog);
                            // Not cancelable, so the back key cannot dismiss the registering
                            // dialog while the request is pending.
                            mDialog.setCancelable(false);
                            MeUtils.zhuangShiDialog(mDialog);
                            TextView tv = (TextView) mDialog.findViewById(R.id.id_tv_loadingmsg);
                            tv.setText("正在注册");
                            mDialog.show();

                            //获取当前时间
                            String currentTime = MeUtils.getDate().trim();
                            // Same signing scheme as the code request, with checkCode and password
                            // added; the sorted key order is checkCode, currentTime, custType,
                            // loginName, password, phone.
                            TreeMap<String, Object> map = new TreeMap<>();
                            map.put("checkCode", checkCode);
                            map.put("custType", custType);
                            map.put("loginName", mUserPhone);
                            map.put("password", mPwd);
                            map.put("phone", mUserPhone);
                            map.put("currentTime", currentTime);
                            String alljiamizifuchuan = HttpUtils.getUrlParamsByMap(map) + "YOUR_SIGN_SALT";
                            OkHttpUtils
                                    .post()
                                    .url("https://www.app-server.example/api/customer/register.do")
                                    .addParams("loginName",mUserPhone)
                                    .addParams("password",mPwd)
                                    .addParams("custType",custType)
                                    .addParams("phone",mUserPhone)
                                    .addParams("checkCode",checkCode)
                                    .addParams("currentTime",currentTime)
                                    .addParams("sign", MeUtils.getJiaMi(alljiamizifuchuan))
                                    .build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    mDialog.dismiss();
                                    LogUtils.i(TAG,"注册失败, 请检查网络连接");
                                    ToastUtil.showShort(PhoneRegisterActivity.this,"注册失败, 请检查网络连接");
                                }
                                @Override
                                public void onResponse(String response, int id) {
                                    mDialog.dismiss();
                                    LogUtils.i(TAG,response);
                                    // The client checks the code only for being non-empty, so a
                                    // code the server rejects ends in the else branch, where its
                                    // msg is shown.
                                    if (response.contains("2000")){
                                        Gson gson = new Gson();
                                        CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                                        ToastUtil.showShort(PhoneRegisterActivity.this, checkCodeBean.msg);

                                        //注册成功, 保存账号,密码,跳转到编辑资料界面
                                        SPUtils.saveString(PhoneRegisterActivity.this,
                                                "KEY_USER_NAME",mUserPhone);
                                        SPUtils.saveString(PhoneRegisterActivity.this,
                                                "KEY_USER_PWD",mPwd);
                                        startActivity(new Intent(PhoneRegisterActivity.this,EditInfoActivity.class));
                                        // Finishing removes the registration screen from the back
                                        // stack, so back from EditInfoActivity does not return
                                        // here.
                                        PhoneRegisterActivity.this.finish();
                                    }else {
                                        Gson gson = new Gson();
                                        CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                                        String msg = checkCodeBean.msg;
                                        ToastUtil.showShort(PhoneRegisterActivity.this, msg);
                                    }
                                }
                            });

                        }
                    }
                }
            }else {
                ToastUtil.showShort(this,"请输入有效手机号");
            }
        }
    }
}
