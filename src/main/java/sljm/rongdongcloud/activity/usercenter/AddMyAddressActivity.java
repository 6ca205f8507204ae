/*
 * Collects a new delivery address from a form and posts it to the server. The region is picked on
 * a separate screen started for a result, and the area id it returns under xian_areaId is kept in
 * mXianId. saveAddress checks the fields in turn and builds a sorted map of every parameter to
 * compute a sign. It then posts the same values plus that sign, and closes the screen when the
 * reply text contains "2000". The binding class fills the annotated view fields and sends every
 * click to onViewClicked.
 */
package sljm.rongdongcloud.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.suke.widget.SwitchButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.AddressShengActivity;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;

public class AddMyAddressActivity extends BaseActivity {
    private static final String TAG = "AddMyAddressActivity";
    @BindView(R.id.add_my_address_et_shou_huo_ren_name)
    EditText mEtShouHuoRenName;
    @BindView(R.id.add_my_address_et_shou_huo_ren_phone)
    EditText mEtShouHuoRenPhone;
    @BindView(R.id.add_my_address_et_street)
    EditText mEtStreet;
    @BindView(R.id.add_my_address_et_xiang_xi_address)
    EditText mEtXiangXiAddress;
    @BindView(R.id.add_my_address_switch_button_default_address)
    SwitchButton mSwitchButtonDefaultAddress;
    /**
     * Stays null until a region result with code 12 arrives. saveAddress refuses to send while it
     * is empty, and it is posted as the address parameter.
     */
    private String mXianId;
    @BindView(R.id.edit_my_address_tv_shou_huo_ren_address)
    TextView mTvShouHuoRenAddress;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_my_address);
        // Binding must follow setContentView so the annotated fields are looked up in the inflated
        // layout; until this call they are null.
        ButterKnife.bind(this);
    }

    /**
     * The back button, the save button and the region row all come here, and the switch picks the
     * action by the clicked view's id.
     */
    @OnClick({R.id.edit_my_address_iv_back, R.id.add_my_address_tv_save_address, R.id.add_my_address_ll_shou_huo_ren_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_my_address_iv_back:
                finish();
                break;
            case R.id.add_my_address_tv_save_address:
                saveAddress();
                break;
            case R.id.add_my_address_ll_shou_huo_ren_address:
                Intent intent = new Intent(this, AddressShengActivity.class);
                // Request code 7 is passed, but onActivityResult never checks it; the returned
                // region is recognised by result code 12 alone.
                startActivityForResult(intent, 7);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than 12 leaves the label and mXianId as they were.
        switch (resultCode) {
            case 12:
                String mShengName = data.getStringExtra("sheng_allName");
                String mShiName = data.getStringExtra("shi_allName");
                String mXianName = data.getStringExtra("xian_allName");
                String mShengId = data.getStringExtra("sheng_areaId");
                String mShiId = data.getStringExtra("shi_areaId");
                mXianId = data.getStringExtra("xian_areaId");
                // The three names are shown joined with no separator. The sheng and shi ids are
                // only logged and not kept, so only mXianId goes into the request.
                mTvShouHuoRenAddress.setText(mShengName + mShiName + mXianName);
                LogUtils.i("hahaha", mShengId + mShiId + mXianId);
                break;
        }
    }

    /**
     * Fields are checked in the order name, phone, street, detail, region. The first empty one shows a
     * toast and nothing is sent. Text is only checked for emptiness, not format.
     */
    private void saveAddress() {
        //收货人
        String people = MeUtils.getViewText(mEtShouHuoRenName);
        if (TextUtils.isEmpty(people)) {
            ToastUtil.showShort(this, "收货人不能为空");
        } else {
            //手机号
            String phone = MeUtils.getViewText(mEtShouHuoRenPhone);
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showShort(this, "手机号不能为空");
            } else {
                //街道
                String street = MeUtils.getViewText(mEtStreet);
                if (TextUtils.isEmpty(street)) {
                    ToastUtil.showShort(this, "街道不能为空");
                } else {
                    //详细地址
                    String detailed = MeUtils.getViewText(mEtXiangXiAddress);
                    if (TextUtils.isEmpty(detailed)) {
                        ToastUtil.showShort(this, "详细地址不能为空");
                    } else if (TextUtils.isEmpty(mXianId)) {
                        ToastUtil.showShort(this, "请选择所在地区");
                    } else {
                        //是否设为默认地址
                        String silent;
                        if (mSwitchButtonDefaultAddress.isChecked()) {
                            silent = "1";
                        } else {
                            silent = "0";
                        }
                        //提交信息
                        String cuid = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
                        String currentTime = MeUtils.getDate().trim();
                        //生成签名
                        TreeMap<String, Object> treeMap = new TreeMap<>();
                        treeMap.put("cuid", cuid);
                        treeMap.put("currentTime", currentTime);
                        treeMap.put("people", people);
                        treeMap.put("phone", phone);
                        treeMap.put("address", mXianId);
                        treeMap.put("street", street);
                        treeMap.put("detailed", detailed);
                        treeMap.put("silent", silent);
                        // The fixed key text is appended after the parameter string, and
                        // MeUtils.getJiaMi turns the whole string into the sign value.
                        String urlParams = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_KEY";
                        // Each posted value must equal its map entry above, because the sign was
                        // computed from the map. Changing a field in one place but not the other
                        // makes the two disagree.
                        OkHttpUtils.post()
                                .url("https://shop.example/api/receiving/addReceiving.do")
                                .addParams("people", people)
                                .addParams("phone", phone)
                                .addParams("address", mXianId)
                                .addParams("street", street)
                                .addParams("detailed", detailed)
                                .addParams("silent", silent)
                                .addParams("cuid", cuid)
                                .addParams("currentTime", currentTime)
                                .addParams("sign", MeUtils.getJiaMi(urlParams))
                                .build()
                                .execute(new StringCallback() {
                                    // A failed request only logs and shows a toast; the screen
                                    // stays open with the form filled, so saving can be tried
                                    // again.
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        LogUtils.i(TAG, "网络连接失败");
                                        ToastUtil.showShort(AddMyAddressActivity.this, "网络连接失败");
                                    }

                                    // A reply counts as success only if its text contains "2000",
                                    // and then its msg is shown and the screen closes. Any other
                                    // reply is only logged, and the user sees no message.
                                    @Override
                                    public void onResponse(String response, int id) {
                                        LogUtils.i(TAG, response);
                                        if (response.contains("2000")) {
                                            Gson gson = new Gson();
                                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                                            ToastUtil.showShort(AddMyAddressActivity.this, checkCodeBean.msg);
                                            finish();
                                        }
                                    }
                                });
                    }
                }
            }
        }
    }

}
