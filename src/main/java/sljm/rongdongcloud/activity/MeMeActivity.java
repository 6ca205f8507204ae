/*
 * Shows the signed-in customer's profile (avatar, nickname, login name, address) and refreshes it
 * from the server whenever the screen resumes. onCreate first paints the UserCenterBean cached in
 * AppConfig. onResume then calls loadData, which posts a signed request and, when the response
 * looks successful, replaces the cached bean and repaints through refreshUi. Tapping the avatar
 * opens QuickMeImgLookActivity with the current image state, and tapping the nickname row opens
 * ReviseUserInfoActivity.
 */
package sljm.rongdongcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.usercenter.ReviseUserInfoActivity;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.UserCenterBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.UiUtils;

public class MeMeActivity extends BaseActivity {


    private static final String TAG = "MeMeActivity";
    @BindView(R.id.me_cir_img)
    CircleImageView mMeCirImg;
    @BindView(R.id.me_info_tv_nickname)
    TextView mMeInfoTvNickname;
    @BindView(R.id.me_info_tv_user_num)
    TextView mMeInfoTvUserNum;
    /**
     * URL of the avatar last shown, passed to the image viewer; it stays null until a profile with
     * a non-empty headPortrait arrives.
     */
    private String mImgpath;
    /**
     * Whether the latest profile had an avatar; sent as the "haveImg" extra so the viewer knows
     * whether to load imgpath.
     */
    private boolean haveImg;
    @BindView(R.id.me_info_tv_user_addr)
    TextView mTvUserAddr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_me);
        ButterKnife.bind(this);

        // Paints the cached profile at once so the screen is filled while the request started in
        // onResume is in flight; refreshUi ignores a null bean.
        refreshUi(AppConfig.userCenterBean);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only on creation, so changes made in the nickname or avatar
        // screens appear when the user comes back.
        loadData();

    }

    private void loadData() {
        String id = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
        String date = MeUtils.getDate().trim();

        // TreeMap keeps its keys sorted, so the string fed to the signature always lists
        // currentTime before custId; the same two values are also sent as plain params below.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("currentTime", date);
        treeMap.put("custId", id);
        String urlParamsByMap = HttpUtils.getUrlParamsByMap(treeMap);
        // The sorted query string plus a fixed suffix is passed through MeUtils.getJiaMi and sent
        // as "sign", so the server can rebuild it from custId and currentTime.
        String sign = urlParamsByMap + "SIGN_SALT_PLACEHOLDER";
        LogUtils.i(TAG, "sign params = " + urlParamsByMap);
        OkHttpUtils
                .post()
                .url("https://www.app-server.example/api/customer/findcustomerinfo.do")
                .addParams("custId", id)
                .addParams("currentTime", date)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "请检查网络连接");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);

                        // Only a body containing "2000" is parsed; any other body leaves the
                        // cached bean and the views unchanged.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            UserCenterBean userCenterBean = gson.fromJson(response, UserCenterBean.class);

                            // Stores the fresh bean globally so the next onCreate of this screen
                            // starts from it.
                            AppConfig.userCenterBean = userCenterBean;
                            //更新UI
                            refreshUi(userCenterBean);

                        }
                    }
                });
    }

    /**
     * Each view is written only when its field is non-empty, so a missing value keeps the text
     * already shown. haveImg is recomputed on every call, but mImgpath changes only when a new
     * avatar URL arrives.
     */
    private void refreshUi(UserCenterBean userCenterBean) {
        if (userCenterBean != null && userCenterBean.data != null) {
            if (userCenterBean.data.headPortrait != null && !TextUtils.isEmpty(userCenterBean.data.headPortrait)) {
                haveImg = true;
            } else {
                haveImg = false;
            }
            if (userCenterBean.data.headPortrait != null && !TextUtils.isEmpty(userCenterBean.data.headPortrait)) {
                Glide.with(UiUtils.getContext())
                        .load(userCenterBean.data.headPortrait)
                        .into(mMeCirImg);
                mImgpath = userCenterBean.data.headPortrait;
            }
            if (userCenterBean.data.nickname != null && !TextUtils.isEmpty(userCenterBean.data.nickname)) {
                mMeInfoTvNickname.setText(userCenterBean.data.nickname);
            }
            if (userCenterBean.data.loginName != null && !TextUtils.isEmpty(userCenterBean.data.loginName)) {
                mMeInfoTvUserNum.setText(userCenterBean.data.loginName);
            }
            if (userCenterBean.data.addr != null && !TextUtils.isEmpty(userCenterBean.data.addr)) {
                mTvUserAddr.setText(userCenterBean.data.addr);
            }
        }
    }


    @OnClick({R.id.accurate_edu_iv_back, R.id.me_info_ll_nickname, R.id.me_info_info_me_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.accurate_edu_iv_back:
                finish();
                break;

            case R.id.me_info_info_me_img:
                Intent intent2 = new Intent(this, QuickMeImgLookActivity.class);
                intent2.putExtra("haveImg", haveImg);
                intent2.putExtra("imgpath", mImgpath);
                startActivityForResult(intent2, 80);
                break;
            case R.id.me_info_ll_nickname:
                Intent intent = new Intent(this, ReviseUserInfoActivity.class);
                intent.putExtra("flag", 0);
                startActivity(intent);

                break;
        }
    }
}
