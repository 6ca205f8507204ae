/*
 * Runs the user-center page: it shows the customer's avatar, nickname, account name and
 * shopping-cart count, and sends taps on its entries to the matching screens. Profile and cart
 * data come from two signed POST requests keyed by the customer id read through SPUtils. Both are
 * re-sent from onStart, from setUserVisibleHint when the page becomes visible, and from
 * onHiddenChanged when it is shown again. Each profile result is also stored in
 * AppConfig.userCenterBean for other code to read. Coming back from the cart screen, started with
 * request code 11, reloads the cart count.
 */
package sljm.rongdongcloud.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import sljm.rongdongcloud.activity.MeMeActivity;
import sljm.rongdongcloud.activity.mall.ShoppingCartActivity;
import sljm.rongdongcloud.activity.usercenter.BrainBankActivity;
import sljm.rongdongcloud.activity.usercenter.CheckAddressActivity;
import sljm.rongdongcloud.activity.usercenter.HomeMemberActivity;
import sljm.rongdongcloud.activity.usercenter.MyAddressActivity;
import sljm.rongdongcloud.activity.usercenter.MyExtensionActivity;
import sljm.rongdongcloud.activity.usercenter.MyOrdersActivity;
import sljm.rongdongcloud.activity.usercenter.MySharedActivity;
import sljm.rongdongcloud.activity.usercenter.MyVipActivity;
import sljm.rongdongcloud.activity.usercenter.QRCodeActivity;
import sljm.rongdongcloud.activity.usercenter.SettingActivity;
import sljm.rongdongcloud.bean.MyVipBean;
import sljm.rongdongcloud.bean.ShoppingCartBean;
import sljm.rongdongcloud.bean.UserCenterBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.UiUtils;

public class MeFragment extends Fragment {

    /**
     * Tag for every log line this fragment writes through LogUtils.
     */
    private static final String TAG = "MeFragment";
    @BindView(R.id.me_me)
    LinearLayout mRlMe;

    @BindView(R.id.me_cir_img)
    CircleImageView mMeCirImg;
    /**
     * Filled in refreshUi with the account prefix followed by the login name.
     */
    @BindView(R.id.me_number)
    TextView mMeNumber;
    @BindView(R.id.me_nickname)
    TextView mNickname;
    @BindView(R.id.me_ll_check_address)
    LinearLayout mMeLlCheckAddress;
    @BindView(R.id.me_ll_address)
    LinearLayout mLlAddress;
    @BindView(R.id.me_ll_member)
    LinearLayout mMeLlMember;
    // 显示购物车上的数量
    @BindView(R.id.me_tv_shipping_cart_count)
    TextView mTvShippingCartCount;
    /**
     * Its text is picked once in onCreateView from the stored user type, not on each data load.
     */
    @BindView(R.id.me_tv_home_title)
    TextView mTvHomeTitle;
    @BindView(R.id.me_tv_vip_timed)
    TextView mTvVipTimed;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs each time the fragment is started again, such as when the host returns to the front, so
     * profile and cart are refreshed then even without a visibility change.
     */
    @Override
    public void onStart() {
        super.onStart();
        LogUtils.i(TAG, "onStart");
        // Both requests are asynchronous, so their responses can arrive in either order; neither
        // depends on the other.
        loadData();
        loadShippingCart();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.i(TAG, "onStop");
    }

    /**
     * Called when the host sets the visibility hint, as a fragment pager adapter does; only
     * becoming visible triggers the two reloads.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            loadShippingCart();
            loadData();
        }
    }

    /**
     * Called when a fragment transaction hides or shows this fragment; hiding only logs, while
     * showing reloads the cart count and the profile.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            //相当于Fragment的onPause
            LogUtils.i(TAG, "隐藏");
        } else {
            //相当于Fragment的onResume
            LogUtils.i(TAG, "显示");
            loadShippingCart();
            loadData();
        }
    }

    private MyVipBean mMyVipBean;
    private void loadVipData() {
        String custId = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
        String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("custId", custId);
        treeMap.put("currentTime", currentTime);
        String tempString = HttpUtils.getUrlParamsByMap(treeMap);
        String md5Sign = tempString + "SIGN_SALT_PLACEHOLDER";

        OkHttpUtils.post()
                .url("https://www.api-host.example/api/member/findmember.do")
                .addParams("custId", custId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(md5Sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            mMyVipBean = gson.fromJson(response, MyVipBean.class);
                            if (mMyVipBean.data != null) {
                                if (mMyVipBean.data.memberList != null) {
                                    if (mMyVipBean.data.memberList.size() != 0) {
                                        if (mMyVipBean.data.memberList.get(0).endDate != null) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Asks for the first page with a page size of 100 and shows how many entries the response
     * lists; three entries make the label read 3.
     */
    private void loadShippingCart() {
        // When no customer id is stored, the empty default is still sent and signed.
        String cuid = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
        String pageNo = "1";
        String pageSize = "100";
        String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("cuid", cuid);
        treeMap.put("pageNo", pageNo);
        treeMap.put("pageSize", pageSize);
        // The map keys must match the parameters added below, since the sign is computed over the
        // map while the request carries the added parameters; TreeMap orders them as cuid,
        // currentTime, pageNo, pageSize.
        treeMap.put("currentTime", currentTime);
        String tempString = HttpUtils.getUrlParamsByMap(treeMap);
        String md5Sign = tempString + "SIGN_SALT_PLACEHOLDER";

        OkHttpUtils.post()
                .url("https://www.api-host.example/api/cart/readCart.do")
                .addParams("cuid", cuid)
                .addParams("pageNo", pageNo)
                .addParams("pageSize", pageSize)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(md5Sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure for the cart is only logged, with no toast shown to
                        // the user.
                        LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        // Success is judged by 2000 appearing anywhere in the body; any other
                        // response leaves the previous count on screen.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            ShoppingCartBean shoppingCartBean = gson.fromJson(response, ShoppingCartBean.class);
                            // A missing bean, data or list returns early, so the label keeps its
                            // previous text instead of failing on a null list.
                            if (shoppingCartBean == null || shoppingCartBean.data == null || shoppingCartBean.data.datas == null) {
                                return;
                            }
                            LogUtils.i(TAG, shoppingCartBean.data.datas.size() + "");
                            // Appending an empty string turns the int size into the label text.
                            mTvShippingCartCount.setText(shoppingCartBean.data.datas.size() + "");
                        }
                    }
                });
    }

    /**
     * Loads the profile shown at the top of the page and published to AppConfig.
     */
    private void loadData() {
        String custId = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
        String currentTime = MeUtils.getDate().trim();
        // Insertion order here differs from the other requests but does not matter, because
        // TreeMap sorts the keys to currentTime, custId before signing.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("currentTime", currentTime);
        treeMap.put("custId", custId);
        String tempString = HttpUtils.getUrlParamsByMap(treeMap);
        String md5Sign = tempString + "SIGN_SALT_PLACEHOLDER";
        OkHttpUtils.post()
                .url("https://www.api-host.example/api/customer/findcustomerinfo.do")
                .addParams("custId", custId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(md5Sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed profile request only logs, so the page keeps whatever it last
                        // showed.
                        LogUtils.i(TAG, "加载个人中心的数据, 请检查网络连接");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "加载个人中心的数据 = " + response);
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            UserCenterBean userCenterBean = gson.fromJson(response, UserCenterBean.class);
                            // Overwritten on each successful load, so other code reading this
                            // static field sees the latest profile.
                            AppConfig.userCenterBean = userCenterBean;
                            refreshUi(userCenterBean);
                        }
                    }
                });
    }

    /**
     * Each field is applied only when present, so a response lacking, say, the nickname leaves the
     * earlier nickname on screen.
     */
    private void refreshUi(UserCenterBean userCenterBean) {
        if (userCenterBean != null) {
            if (userCenterBean.data != null) {
                if (userCenterBean.data != null) {
                    if (userCenterBean.data.headPortrait != null) {
                        // Glide shows the bundled default avatar if the image fails to load.
                        Glide.with(UiUtils.getContext())
                                .load(userCenterBean.data.headPortrait)
                                .error(UiUtils.getResources().getDrawable(R.drawable.wodehuiyuan_touxiang))
                                .into(mMeCirImg);
                    }
                    if (!TextUtils.isEmpty(userCenterBean.data.headPortrait)){
                        if (userCenterBean.data.headPortrait == null) {
                        }
                    }
                    if (userCenterBean.data.nickname != null) {
                        mNickname.setText(userCenterBean.data.nickname);
                    }
                    if (userCenterBean.data.loginName != null) {
                        // A login name of abc is shown as 账号: abc.
                        mMeNumber.setText("账号: " + userCenterBean.data.loginName);
                    }
                }
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent and bound before the title text is set, because
        // mTvHomeTitle is injected by this bind.
        View view = View.inflate(UiUtils.getContext(), R.layout.fragment_me, null);
        ButterKnife.bind(this, view);
        // Stored type 0 shows the family-member title; any other value, including the empty
        // default when nothing is stored, shows the unit-member title.
        if ("0".equals(SPUtils.getString(UiUtils.getContext(), "KEY_USER_TYPE", ""))){
            mTvHomeTitle.setText("家庭成员");
        }else {
            mTvHomeTitle.setText("单位成员");
        }
        return view;
    }

    /**
     * One handler serves all twelve entries listed in the annotation, and the clicked view's id
     * picks the screen to start.
     */
    @OnClick({R.id.me_ll_qr_code, R.id.me_ll_address, R.id.me_ll_shared, R.id.me_ll_extend, R.id.me_me, R.id.me_ll_vip, R.id.me_ll_member, R.id.me_ll_brain_bank, R.id.me_ll_shopping_list, R.id.me_ll_shopping_cart, R.id.me_ll_check_address, R.id.me_ll_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.me_me:
                Intent intent = new Intent(UiUtils.getContext(), MeMeActivity.class);
                startActivity(intent);
                break;
            case R.id.me_ll_check_address:
                Intent intent1 = new Intent(UiUtils.getContext(), CheckAddressActivity.class);
                startActivity(intent1);
                break;
            case R.id.me_ll_address:
                startActivity(new Intent(UiUtils.getContext(), MyAddressActivity.class));
                break;
            case R.id.me_ll_qr_code:
                // 我的二维码
                startActivity(new Intent(UiUtils.getContext(), QRCodeActivity.class));
                break;
            case R.id.me_ll_shared:
                startActivity(new Intent(UiUtils.getContext(), MySharedActivity.class));
                break;
            case R.id.me_ll_extend:
                startActivity(new Intent(UiUtils.getContext(), MyExtensionActivity.class));
                break;
            // Started for a result with code 12, which onActivityResult has no case for, so no
            // extra reload is done on return.
            case R.id.me_ll_vip:
                // vip 会员
                startActivityForResult(new Intent(UiUtils.getContext(), MyVipActivity.class), 12);
                break;
            case R.id.me_ll_member:
                // 家庭成员
                    startActivity(new Intent(view.getContext(), HomeMemberActivity.class));
                break;
            case R.id.me_ll_brain_bank:
                // 脑学币
                startActivity(new Intent(UiUtils.getContext(), BrainBankActivity.class));
                break;
            case R.id.me_ll_shopping_list:
                startActivity(new Intent(view.getContext(), MyOrdersActivity.class));
                break;
            // Code 11 is the one onActivityResult matches to reload the cart count after the cart
            // screen closes.
            case R.id.me_ll_shopping_cart:
                // 购物车
                startActivityForResult(new Intent(UiUtils.getContext(), ShoppingCartActivity.class), 11);
                break;
            case R.id.me_ll_setting:
                // 设置
                startActivity(new Intent(UiUtils.getContext(), SettingActivity.class));
                break;
        }
    }

    /**
     * Only request code 11 is handled, and resultCode and data are ignored, so the cart count
     * reloads whether the cart screen finished with a result or was cancelled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 11:
                loadShippingCart();
                break;
        }
    }
}
