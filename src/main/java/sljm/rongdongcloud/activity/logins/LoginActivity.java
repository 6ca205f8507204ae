/*
 * Shows the sign-in form, prefilled from stored preferences. It also routes to password recovery,
 * to role selection for sign-up and to the agreement screen. login checks that both fields are
 * non-empty, shows a progress dialog, and posts loginName, password and currentTime with a sign
 * built from those three in key order. A reply containing "2000" with a data object opens
 * MainActivity, saves customer id, name, password, phone and user type, and finishes. Any other
 * reply is parsed for its msg and shown. EnterpriseRegisterActivity writes the same name and
 * password keys, which is how a new account appears prefilled here.
 */
package sljm.rongdongcloud.activity.logins;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import sljm.rongdongcloud.MainActivity;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.bean.LoginBackBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;

public class LoginActivity extends BaseActivity {

    private static String TAG = "LoginActivity";
    @BindView(R.id.et_user_name)
    EditText mEtUserName;
    @BindView(R.id.et_user_pwd)
    EditText mEtUserPwd;
    @BindView(R.id.forget_pwd)
    TextView mTvForgetPwd;
    @BindView(R.id.login_btn)
    Button mBtnLogin;
    @BindView(R.id.new_user)
    TextView mTvNewUser;
    /**
     * Progress dialog for the login request. Unlike the register screen, it is not set
     * non-cancelable.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initUserNameAndPwd();
    }

    /**
     * The empty-string defaults leave both fields blank when nothing has been saved yet.
     */
    private void initUserNameAndPwd() {
        // 从SharedPreferences中获取用户名密码的key_value
        String userName = SPUtils.getString(this, "KEY_USER_NAME", "");
        String pwd = SPUtils.getString(this, "KEY_USER_PWD", "");
        mEtUserName.setText(userName);
        mEtUserPwd.setText(pwd);
    }

    /**
     * A single handler for the four clickable views; only login_btn stays on this screen.
     */
    @OnClick({R.id.forget_pwd, R.id.login_btn, R.id.new_user, R.id.login_tv_server_clause})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_pwd:
                startActivity(new Intent(this, SelectSeekForgetPwdTypeActivity.class));
                break;
            case R.id.login_btn:
                login();
                break;
            case R.id.new_user:
                startActivity(new Intent(this, SelectRegisterRoleActivity.class));
                break;
            case R.id.login_tv_server_clause:
                startActivity(new Intent(this, XieYiActivity.class));
                break;
        }
    }

    private void login() {
        // 1. 电话和密码不为空
        final String loginName = mEtUserName.getText().toString().trim();
        if (TextUtils.isEmpty(loginName)) {
            ToastUtil.showShort(this, "请输入有效手机号");
            return;
        }
        final String password = mEtUserPwd.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShort(this, "请输入密码");
            return;
        }
        // 2. 登录请求, 成功跳转MainActivity并保存用户信息, 失败toast
        mDialog = new Dialog(this, R.style.progress_dialog);
        MeUtils.zhuangShiDialog(mDialog);
        TextView id_tv_loadingmsg = (TextView) mDialog.findViewById(R.id.id_tv_loadingmsg);
        id_tv_loadingmsg.setText("正在登录");
        mDialog.show();

        final String currentTime = MeUtils.getDate().trim();
        // Sorted key order for the sign: currentTime, loginName, password. currentTime is computed
        // once so the sign and the posted value agree.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("currentTime", currentTime);
        map.put("loginName", loginName);
        map.put("password", password);
        String sign = HttpUtils.getUrlParamsByMap(map);
        sign = sign + "YOUR_SIGN_SALT";
        OkHttpUtils.post()
                .url("https://www.api-host.example/api/customer/checklogin.do")
                .addParams("currentTime", currentTime)
                .addParams("loginName", loginName)
                .addParams("password", password)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mDialog.dismiss();
                        LogUtils.i(TAG, "登录失败, 请检查网络连接");
                        ToastUtil.showShort(LoginActivity.this, "登录失败, 请检查网络连接");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mDialog.dismiss();
                        LogUtils.i(TAG, response);
                        // The reply is parsed as LoginBackBean only when it contains "2000";
                        // otherwise the bean stays null and the else branch handles it.
                        LoginBackBean loginBackBean = response.contains("2000") ? new Gson().fromJson(response, LoginBackBean.class) : null;
                        // A "2000" reply whose data is null also falls to the else branch, where
                        // it is re-parsed as CheckCodeBean for its msg.
                        if (loginBackBean != null && loginBackBean.data != null) {
                            ToastUtil.showShort(LoginActivity.this, loginBackBean.msg);
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            // The same login name is stored under both KEY_USER_NAME and
                            // KEY_USER_PHONE. The customer id and type come from the server's data
                            // object.
                            SPUtils.saveString(LoginActivity.this, "KEY_CUSTOMER_ID", loginBackBean.data.customerId);
                            SPUtils.saveString(LoginActivity.this, "KEY_USER_NAME", loginName);
                            SPUtils.saveString(LoginActivity.this, "KEY_USER_PWD", password);
                            SPUtils.saveString(LoginActivity.this, "KEY_USER_PHONE", loginName);
                            // 保存用户的类型
                            SPUtils.saveString(LoginActivity.this, "KEY_USER_TYPE", loginBackBean.data.custType);
                            // Finishing removes the login screen, so back from MainActivity does
                            // not return here.
                            finish();
                        } else {
                            // Failure path: the server's msg is shown and the form is left as
                            // typed for another attempt.
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(LoginActivity.this, checkCodeBean.msg);
                        }
                    }
                });
    }

}
