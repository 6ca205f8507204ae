/*
 * Splash screen that waits 3 seconds and then decides whether the user can skip login. loginOrNot
 * checks the stored customer id and then the stored login name and password, opening LoginActivity
 * if any of them is empty. Otherwise it posts the saved credentials with a signed timestamp to the
 * login check endpoint. A reply containing "2000" opens MainActivity; any other reply or a network
 * error opens LoginActivity, after showing the server message or an error toast. Every path
 * finishes this screen, so back navigation never returns to it.
 */
package sljm.rongdongcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.MainActivity;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.logins.LoginActivity;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.bean.LoginBackBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;

/**
 * @description: 这是指引页面
 */

public class GuideActivity extends BaseActivity {

    private static final String TAG ="GuideActivity";
    /**
     * Created while the activity is constructed on the main thread, so the delayed runnable runs
     * there and can start activities directly.
     */
    public Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // The guide layout stays on screen for 3000 ms before any check or request starts.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loginOrNot();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // Dropping pending callbacks stops loginOrNot from running after the screen is gone, for
        // example when the user leaves within the first 3 seconds.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void loginOrNot(){
        //判断本地存储CustomerId值是否为空，若为空则跳转至登录界面进行登录
        if (TextUtils.isEmpty(SPUtils.getString(GuideActivity.this,"KEY_CUSTOMER_ID",""))){
            startActivity(new Intent(GuideActivity.this,LoginActivity.class));
            finish();
        }else {
            //获取本地账号密码，对账号密码进行非空判断
            String loginName = SPUtils.getString(GuideActivity.this, "KEY_USER_NAME", "");
            String password = SPUtils.getString(GuideActivity.this, "KEY_USER_PWD", "");

            // A saved customer id alone is not enough; the auto-login request needs both stored
            // credentials, so without them the user is sent to log in.
            if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(password)){
                startActivity(new Intent(GuideActivity.this,LoginActivity.class));
                finish();
                // The return is needed because the rest of the method is the request path.
                return;
            }
            //获取系统时间，待加密操作
            String currentTime = MeUtils.getDate().trim();
            //明文sign值
            TreeMap<String, Object> treeMap = new TreeMap<>();
            // The TreeMap sorts the keys to currentTime, loginName, password, fixing the order in
            // which they are joined for the sign.
            treeMap.put("currentTime",currentTime);
            treeMap.put("loginName", loginName);
            treeMap.put("password", password);
            // The salt is appended after the joined parameters; getJiaMi is applied to this same
            // string for the log line and again for the request parameter.
            String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SALT";
            //打印加密后的sign
            LogUtils.i(TAG, "sign = " + MeUtils.getJiaMi(sign));
            //获取OkHttpUtils实例对象
            OkHttpUtils
                    .post()
                    .url("https://api.appcloud.example/api/customer/checklogin.do")
                    .addParams("currentTime", currentTime)
                    .addParams("loginName", loginName)
                    .addParams("password", password)
                    .addParams("sign", MeUtils.getJiaMi(sign))
                    .build()
                    .execute(new StringCallback() {
                        //登录失败
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.i(TAG,"登录失败, 请检查网络连接");
                            ToastUtil.showShort(GuideActivity.this, "登录失败, 请检查网络连接");
                            // A network failure is handled like a failed login, so a stored
                            // account never leaves the user stuck on this screen.
                            startActivity(new Intent(GuideActivity.this,LoginActivity.class));
                            finish();
                        }
                        //登录成功与失败
                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.i(TAG, response);
                            //登录成功
                            if (response.contains("2000")) {
                                //Gson解析object对象并提取信息
                                Gson gson = new Gson();
                                // Only msg is read from the parsed reply on this path.
                                LoginBackBean loginBackBean = gson.fromJson(response, LoginBackBean.class);
                                //弹出提示信息
                                ToastUtil.showShort(GuideActivity.this, loginBackBean.msg);
                                //直接跳转至主界面
                                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                                //结束引导界面
                                finish();
                            }
                            //登录失败,弹出失败原因后跳转至登录界面
                            else{
                                //将json数据通过gson解析成java对象
                                Gson gson = new Gson();//利用, Gson 类中的 fromJson, 将json 字符串转成java对象
                                // Any reply without "2000" is parsed as CheckCodeBean just to read
                                // its msg for the toast.
                                CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                                //弹出提示信息
                                ToastUtil.showShort(GuideActivity.this, checkCodeBean.msg);
                                //返回登录界面重新登录
                                startActivity(new Intent(GuideActivity.this,LoginActivity.class));
                                //结束引导界面
                                finish();
                            }
                        }
                    });
        }
    }

}
