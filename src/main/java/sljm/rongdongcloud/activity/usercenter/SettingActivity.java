/*
 * Shows the user's settings: it binds the views, then fills the phone-or-email row from the stored
 * user type and the shared AppConfig.userCenterBean. One click handler sends each row to
 * navigation, a clean-up confirmation, a version check or logout. The version check posts a signed
 * request and parses the reply into UpdateBean. It then either shows the server's message or shows
 * a reused update dialog whose update button gets storage permission through EasyPermissions,
 * downloads the package with a progress dialog and opens the installer. The download URL from the
 * reply is kept in a field because the dialog button and the permission callback read it later.
 */
package sljm.rongdongcloud.activity.usercenter;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

import pub.devrel.easypermissions.EasyPermissions;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.logins.LoginActivity;
import sljm.rongdongcloud.activity.logins.SelectSeekForgetPwdTypeActivity;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.UpdateBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

public class SettingActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = "SettingActivity";
    @BindView(R.id.setting_iv_back)
    ImageView settingIvBack;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.setting_ll_chear)
    LinearLayout settingLlChear;
    @BindView(R.id.setting_ll_update)
    LinearLayout settingLlUpdate;
    @BindView(R.id.setting_ll_about)
    LinearLayout settingLlAbout;
    @BindView(R.id.setting_ll_exit)
    LinearLayout settingLlExit;
    @BindView(R.id.activity_setting)
    LinearLayout activitySetting;
    @BindView(R.id.setting_tv_phone_and_email_title)
    TextView mTvPhoneAndEmailTitle;
    @BindView(R.id.setting_phone)
    TextView mPhone;
    @BindView(R.id.setting_ll_bind)
    LinearLayout settingLlBind;
    @BindView(R.id.setting_ll_user_state)
    LinearLayout settingLlUserState;
    @BindView(R.id.setting_ll_tv_state)
    TextView mSettingLlTvState;
    @BindView(R.id.aboutus)
    LinearLayout aboutus;
    @BindView(R.id.setting_ll_change)
    LinearLayout settingLlChange;
    /**
     * Created when the activity object is built, so it is tied to the main looper and the runnable
     * posted in clearCache can touch the dialog.
     */
    Handler mHandler = new Handler();
    /**
     * Loading dialog of the most recent clearCache call; each call replaces it, and the delayed
     * runnable dismisses whichever one the field holds at that moment.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Runs after setContentView so the @BindView fields resolve against the inflated layout;
        // init reads those fields straight after.
        ButterKnife.bind(this);

        init();
    }

    /**
     * Picks the label and value from KEY_USER_TYPE: "0" shows the phone and "1" shows the mail.
     * Any other value, including the empty string that logout stores, leaves the layout's text
     * unchanged. Each level of AppConfig.userCenterBean is null-checked because logout clears it
     * and it may not be loaded yet.
     */
    private void init() {
        String userType = SPUtils.getString(SettingActivity.this, "KEY_USER_TYPE", "");
        if ("0".equals(userType)) {
            mTvPhoneAndEmailTitle.setText("绑定手机号");
            if (AppConfig.userCenterBean != null && AppConfig.userCenterBean.data != null && AppConfig.userCenterBean.data.phone != null) {
                mPhone.setText(AppConfig.userCenterBean.data.phone);
            }
        } else if ("1".equals(userType)) {
            mTvPhoneAndEmailTitle.setText("绑定邮箱号");
            if (AppConfig.userCenterBean != null && AppConfig.userCenterBean.data != null && AppConfig.userCenterBean.data.mail != null) {
                mPhone.setText(AppConfig.userCenterBean.data.mail);
            }
        }
    }

    /**
     * One handler for the listed views, switched on view id; an id with no matching case does
     * nothing.
     */
    @OnClick({2131690210, 2131690211, 2131690214, 2131690215, 2131690217, 2131690219, 2131690220, 2131690221})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_iv_back:
                finish();
                break;
            case R.id.setting_ll_change:
                Intent intent = new Intent(this, SelectSeekForgetPwdTypeActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_ll_chear:
                // 清除缓存
                showChearDialog();
                break;
            case R.id.setting_ll_update:
                // Starts the asynchronous version check; its reply arrives later in the callback
                // in getNetVersionCode, which shows its own dialog or toast.
                onClickUpdate();
                //对话框
                AlertDialog.Builder dialog = new AlertDialog.Builder(SettingActivity.this);
                dialog.setTitle("提示:");
                dialog.setMessage("已是最新版本!");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.create();
                break;
            case R.id.setting_ll_about:
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                break;
            // Logout stores empty ids and user type, so init and other screens find no logged-in
            // user. It also drops the cached user-center data, opens the login screen, and
            // finishes both this activity and the one held in AppConfig.MAIN.
            case R.id.setting_ll_exit:
                SPUtils.saveString(SettingActivity.this, "KEY_CUSTOMER_ID", "");
                SPUtils.saveString(SettingActivity.this, "KEY_CHECKED_UID", "");
                SPUtils.saveString(SettingActivity.this, "KEY_CUST_DATA_ID", "");
                SPUtils.saveString(SettingActivity.this, "KEY_USER_TYPE", "");
                AppConfig.userCenterBean = null;
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                finish();
                AppConfig.MAIN.finish();
                break;
        }
    }

    /**
     * 清除缓存的对话框
     */
    private void showChearDialog() {
        // Only the positive button goes on to clearCache; the negative button just lets the dialog
        // close.
        AlertDialog.Builder dialog = new AlertDialog.Builder(SettingActivity.this);
        dialog.setTitle("提示:");
        dialog.setMessage("是否进行空间清理?");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearCache();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * 更新
     */
    private void onClickUpdate() {
        getNetVersionCode();
        MeUtils.getCurrentVersionCode();
    }

    /**
     * 获取服务器的版本号并对比
     */
    private void getNetVersionCode() {
        // 获取时间戳
        final String currentTime = MeUtils.getDate().trim();
        // 当前的版本号
        final String versionCode = String.valueOf(MeUtils.getCurrentVersionCode());
        // A TreeMap keeps the keys sorted, so HttpUtils.getUrlParamsByMap builds the string in key
        // order (currentTime, then versionCode). The sign is that string plus a fixed suffix,
        // passed through MeUtils.getJiaMi. The values put here must match the ones sent with
        // addParams, or the two sides sign different text.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("currentTime", currentTime);
        treeMap.put("versionCode", versionCode);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SECRET_PLACEHOLDER";

        OkHttpUtils
                .post()
                .url("https://www.appserver.example/api/versions/findVersionNow.do")
                .addParams("currentTime", currentTime)
                .addParams("versionCode", versionCode)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure is only logged; the user gets no dialog or toast.
                        LogUtils.i("SettingActivity", "获取服务器版本号 网络连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i("SettingActivity", "获取服务器版本号 response = " + response);
                        // A body that Gson cannot parse, or a reply without data, throws inside
                        // fromJson or updateOrNo and ends in the catch, which shows the failure
                        // toast.
                        try {
                            UpdateBean updateBean = new Gson().fromJson(response, UpdateBean.class);
                            updateOrNo(updateBean);
                        } catch (Exception e) {
                            LogUtils.e("获取服务器版本号 解析失败---" + e.toString());
                            ToastUtil.showShort(SettingActivity.this, "检查更新失败, 请稍后再试");
                        }
                    }
                });
    }

    /**
     * Set by updateOrNo when a new version is reported. The update button and onPermissionsGranted
     * read it only after that, so it holds the URL from the latest such reply.
     */
    private String mDownloadUrl;

    /**
     * 判断是否更新并且选择更新还是取消更新
     *
     * @param updateBean
     */
    private void updateOrNo(UpdateBean updateBean) {
        // State "1" means a newer version exists; any other state shows the server's msg in a
        // plain dialog. The dialog is shown before mDownloadUrl is assigned, but the URL is read
        // only when the user taps update, and the assignment has finished by then.
        if (updateBean.data.state.equals("1")) {
            showUpdateDialog(updateBean);
            mDownloadUrl = updateBean.data.downloadUrl;
        } else {
            // 对话框
            AlertDialog.Builder dialog = new AlertDialog.Builder(SettingActivity.this);
            dialog.setTitle("提示:");
            dialog.setMessage(updateBean.data.msg);
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog alertDialog = dialog.create();
            alertDialog.show();
        }
    }

    /**
     * Built on the first showUpdateDialog call and reused afterwards, so its title and message
     * come from the reply that first offered an update.
     */
    private Dialog mDownloadDialog;

    /**
     * 有新版本是更新的对话框
     *
     * @param updateBean
     */
    private void showUpdateDialog(UpdateBean updateBean) {
        // 弹出更新提示框
        if (mDownloadDialog == null) {
            // 对话框
            android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this);
            dialog.setTitle("提示更新");
            if (updateBean.data.msg != null) {
                dialog.setMessage(updateBean.data.msg);
            }
            // The package is written to external storage, so both storage permissions are checked
            // first. If they are granted, the download starts at once. Otherwise a request with
            // code 0 is made, and its outcome comes back through onRequestPermissionsResult to
            // onPermissionsGranted or onPermissionsDenied.
            dialog.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 判断权限是否开启
                    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    if (EasyPermissions.hasPermissions(SettingActivity.this, perms)) {
                        // 有权限
                        downloadNewApk(mDownloadUrl);
                    } else {
                        EasyPermissions.requestPermissions(SettingActivity.this, "这是更新app所必须的权限", 0, perms);
                    }
                }
            });
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mDownloadDialog.isShowing()) {
                        mDownloadDialog.dismiss();
                    }
                }
            }).setCancelable(false);
            mDownloadDialog = dialog.create();
        }
        mDownloadDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding the result to EasyPermissions is what makes it call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 下载apk
     *
     * @param downloadUrl
     */
    private void downloadNewApk(String downloadUrl) {
        //弹出对话框下载新的apk
        //1.创建进度框
        final ProgressDialog dialog = new ProgressDialog(this);
        // Horizontal bar fed 0–100 by inProgress; it cannot be cancelled and is dismissed only on
        // error or on completion.
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.show();

        //2.下载
        final File file = new File(Environment.getExternalStorageDirectory().toString(), "green");
        if (!file.exists()) {
            file.mkdirs();
        }
        //3.开始下载
        OkHttpUtils
                .get()
                .url(downloadUrl)
                .build()
                .execute(new FileCallBack(file.toString(), "greenplanet") {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress is a fraction from 0 to 1; for example 0.375 × 100 = 37.5,
                        // which the int cast turns into 37.
                        dialog.setProgress((int) (100 * progress));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("下载失败---" + e.toString());
                        ToastUtil.showShort(SettingActivity.this, "下载失败, 请稍后再试");
                        //隐藏对话框
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        //提示用户安装
                        installApk(new File(file.toString(), "greenplanet"));
                        //隐藏对话框
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 安装apk
     *
     * @param file
     */
    private void installApk(File file) {
        // Opens a viewer for the APK MIME type with NEW_TASK. The read-URI grant lets the
        // installer open the content URI that getUriForFile returns on newer systems.
        Intent i = new Intent();
        i.setAction("android.intent.action.VIEW");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory("android.intent.category.DEFAULT");
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.setDataAndType(getUriForFile(this, file), "application/vnd.android.package-archive");
        startActivityForResult(i, 100);
    }

    private Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, "sljm.mindcloud", file);
            LogUtils.i(uri.toString());
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        downloadNewApk(mDownloadUrl);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Called when a requested storage permission is refused: the update stops with a toast and
        // the update dialog closes.
        ToastUtil.showShort(UiUtils.getContext(), "下载失败");

        // mDownloadDialog is non-null here because the permission request is only made from that
        // dialog's update button.
        if (mDownloadDialog.isShowing()) {
            mDownloadDialog.dismiss();
        }
    }

    /**
     * 清理界面
     */
    private void clearCache() {
        // Shows a loading dialog styled by the progress_dialog theme and MeUtils.zhuangShiDialog,
        // with the text set here. It cannot be cancelled, so the user waits until the handler
        // dismisses it 600 ms later and shows the completion toast.
        mDialog = new Dialog(SettingActivity.this, R.style.progress_dialog);
        mDialog.setCancelable(false);
        MeUtils.zhuangShiDialog(mDialog);
        TextView mTvTitle = (TextView) mDialog.findViewById(R.id.id_tv_loadingmsg);
        mTvTitle.setText("正在清理");
        mDialog.show();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
                ToastUtil.showShort(SettingActivity.this, "清理完成");
            }
        }, 600);
    }

    /**
     * Separate handler for the aboutus row; it opens the same AboutActivity as the
     * setting_ll_about case.
     */
    @OnClick(R.id.aboutus)
    public void onViewClicked() {
        startActivity(new Intent(this, AboutActivity.class));
    }
}
