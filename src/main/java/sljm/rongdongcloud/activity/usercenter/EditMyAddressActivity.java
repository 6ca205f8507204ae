/*
 * Edits one saved receiving address identified by the addressId intent extra. onCreate fetches it
 * from getReceiving.do, and refreshUi copies its non-null fields into the form. The parsed
 * EditAddressBean is kept in mEditAddressBean and stays the holder of the region id. Picking a
 * region starts AddressShengActivity with request code 7, and onActivityResult writes the chosen
 * county id into that bean. Save validates the form and posts to updateReceiving.do, delete posts
 * to deleteReceiving.do, and both close the screen when the response contains 2000. Each request
 * is signed from its parameters sorted by key, with the salt appended and passed through
 * MeUtils.getJiaMi.
 */
package sljm.rongdongcloud.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import sljm.rongdongcloud.bean.EditAddressBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

public class EditMyAddressActivity extends BaseActivity {

    private static final String TAG = "EditMyAddressActivity";
    @BindView(R.id.edit_my_address_et_shou_huo_ren_name)
    EditText mEtShouHuoRenName;
    @BindView(R.id.edit_my_address_et_shou_huo_ren_phone)
    EditText mEtShouHuoRenPhone;
    @BindView(R.id.edit_my_address_et_street)
    EditText mEtStreet;
    @BindView(R.id.edit_my_address_et_xiang_xi_address)
    EditText mEtXiangXiAddress;
    @BindView(R.id.edit_my_address_switch_button_default_address)
    SwitchButton mSwitchButtonDefaultAddress;
    @BindView(R.id.edit_my_address_ll_delete_address)
    LinearLayout mLlDeleteAddress;
    @BindView(R.id.edit_my_address_tv_save_address)
    TextView mTvSaveAddress;
    @BindView(R.id.edit_my_address_tv_shou_huo_ren_address)
    TextView mTvShouHuoRenAddress;

    private Intent mIntent;
    /**
     * Server id of the address being edited, taken from the launching intent. Load, save and
     * delete all send it as addrId.
     */
    private String mAddressId;


    /**
     * The loaded address. saveAddress returns early until it is set, and its data.address field
     * holds the region id that is sent on save and overwritten by a new region pick.
     */
    private EditAddressBean mEditAddressBean;
    /**
     * County id from the latest region pick; the same value is also copied into
     * mEditAddressBean.data.address.
     */
    private String mXianId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_my_address);

        /**ButterKnife**/
        ButterKnife.bind(this);

        mIntent = getIntent();
        mAddressId = mIntent.getStringExtra("addressId");

        loadAddress();
    }

    /**
     * The sorted map yields addrId then currentTime for the signature string, matching the two
     * fields posted alongside sign.
     */
    private void loadAddress() {
        String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("currentTime", currentTime);
        treeMap.put("addrId", mAddressId);
        String params = HttpUtils.getUrlParamsByMap(treeMap);
        String sign = params + "YOUR_SIGN_SALT";
        OkHttpUtils
                .post()
                .url("https://www.app-server.example/api/receiving/getReceiving.do")
                .addParams("addrId", mAddressId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "网络连接失败");
                        ToastUtil.showShort(EditMyAddressActivity.this,UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        // Only a body containing 2000 is parsed. Otherwise the form stays empty
                        // and mEditAddressBean stays null, so saving does nothing.
                        if (response.contains("2000")){
                        Gson gson = new Gson();
                        mEditAddressBean = gson.fromJson(response, EditAddressBean.class);

                        refreshUi(mEditAddressBean);

                        }
                    }
                });
    }

    /**
     * Each field is set only when it is non-null, so a missing value leaves that view with its
     * layout default. Both a null bean and null data leave the whole form untouched.
     */
    private void refreshUi(EditAddressBean editAddressBean) {
        if (editAddressBean == null) return;
        if (editAddressBean.data == null) return;
        if (editAddressBean.data.people != null){
            mEtShouHuoRenName.setText(editAddressBean.data.people);
        }
        if (editAddressBean.data.phone != null){
            mEtShouHuoRenPhone.setText(editAddressBean.data.phone);
        }
        if (editAddressBean.data.allName != null){
            mTvShouHuoRenAddress.setText(editAddressBean.data.allName);
        }
        if (editAddressBean.data.street != null){
            mEtStreet.setText(editAddressBean.data.street);
        }
        if (editAddressBean.data.detailed != null){
            mEtXiangXiAddress.setText(editAddressBean.data.detailed);
        }
        if (editAddressBean.data.silent != null){
            String trim = editAddressBean.data.silent.trim();
            // A trimmed value of "1" turns the switch on and any other value turns it off, which
            // mirrors the "1" or "0" that saveAddress sends.
            mSwitchButtonDefaultAddress.setChecked(trim.equals("1")? true : false);
        }
    }


    @OnClick({R.id.edit_my_address_iv_back, R.id.edit_my_address_tv_save_address, R.id.edit_my_address_ll_shou_huo_ren_select_address, R.id.edit_my_address_ll_delete_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_my_address_iv_back:
                finish();
                break;
            case R.id.edit_my_address_tv_save_address:
                //保存按钮
                saveAddress();
                break;
            case R.id.edit_my_address_ll_shou_huo_ren_select_address:
                Intent sheng = new Intent(EditMyAddressActivity.this, AddressShengActivity.class);
                startActivityForResult(sheng, 7);
                break;
            case R.id.edit_my_address_ll_delete_address:
                //删除收货地址
                deleteAddress();
                break;
        }
    }

    /**
     * Runs as soon as the delete row is tapped, with no confirmation step. It signs addrId and
     * currentTime in the same way as loadAddress.
     */
    private void deleteAddress() {
        String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("currentTime", currentTime);
        treeMap.put("addrId", mAddressId);
        String params = HttpUtils.getUrlParamsByMap(treeMap);
        String sign = params + "YOUR_SIGN_SALT";
        OkHttpUtils
                .post()
                .url("https://www.app-server.example/api/receiving/deleteReceiving.do")
                .addParams("addrId", mAddressId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(EditMyAddressActivity.this,UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        if (response.contains("2000")){
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(EditMyAddressActivity.this,checkCodeBean.msg);
                            // The screen closes only after a 2000 response, showing the server's
                            // msg first; on any other body it stays open.
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode rather than requestCode, and only result code 12 is handled.
        switch (resultCode) {

            case 12:
                String sheng_allName = data.getStringExtra("sheng_allName");
                String shi_allName = data.getStringExtra("shi_allName");
                String xian_allName = data.getStringExtra("xian_allName");
                // The province and city names and ids are read but not used; only the county name
                // is shown.
                mTvShouHuoRenAddress.setText(xian_allName);

                String sheng_areaId = data.getStringExtra("sheng_areaId");
                String shi_areaId = data.getStringExtra("shi_areaId");
                mXianId = data.getStringExtra("xian_areaId");
                // If the address has not loaded yet, the picked id is kept only in mXianId, and
                // saveAddress still returns early.
                if (mEditAddressBean != null && mEditAddressBean.data != null) {
                    mEditAddressBean.data.address = mXianId;
                }
                break;
        }
    }

    /**
     * Checks run in this order: loaded bean, name, phone, region id, street, detailed address. The
     * first empty value shows its toast and stops the save.
     */
    private void saveAddress() {
        if (mEditAddressBean == null)return;
        if (mEditAddressBean.data == null)return;

        String shouHuoRenname = mEtShouHuoRenName.getText().toString().trim();
        if (TextUtils.isEmpty(shouHuoRenname)){
            ToastUtil.showShort(EditMyAddressActivity.this,"收货人不能为空");
            return;
        }
        String shouHuoRenPhone = mEtShouHuoRenPhone.getText().toString().trim();
        if (TextUtils.isEmpty(shouHuoRenPhone)){
            ToastUtil.showShort(EditMyAddressActivity.this,"手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(mEditAddressBean.data.address)){
            ToastUtil.showShort(EditMyAddressActivity.this,"收货地址不能为空");
            return;
        }
        String street = mEtStreet.getText().toString().trim();
        if (TextUtils.isEmpty(street)){
            ToastUtil.showShort(EditMyAddressActivity.this,"街道不能为空");
            return;
        }
        String detailed = mEtXiangXiAddress.getText().toString().trim();
        if (TextUtils.isEmpty(detailed)){
            ToastUtil.showShort(EditMyAddressActivity.this,"详细地址不能为空");
            return;
        }
        // Switch on sends "1" and off sends "0", the same encoding refreshUi reads back.
        String silent = "0";
        if (mSwitchButtonDefaultAddress.isChecked()){
            silent = "1";
        }else {
            silent = "0";
        }

        // The customer id here comes from KEY_CUSTOMER_ID, not from the KEY_CHECKED_UID key that
        // CheckAddressActivity reads, and it defaults to empty.
        String cuid = SPUtils.getString(EditMyAddressActivity.this, "KEY_CUSTOMER_ID","");
        String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("cuid", cuid);
        treeMap.put("currentTime", currentTime);
        treeMap.put("addrId", mAddressId);
        treeMap.put("people", shouHuoRenname);
        treeMap.put("phone", shouHuoRenPhone);
        treeMap.put("address", mEditAddressBean.data.address);
        treeMap.put("street", street);
        treeMap.put("detailed", detailed);
        treeMap.put("silent", silent);
        String params = HttpUtils.getUrlParamsByMap(treeMap);
        String sign = params + "YOUR_SIGN_SALT";
        OkHttpUtils
                .post()
                .url("https://www.app-server.example/api/receiving/updateReceiving.do")
                .addParams("cuid", cuid)
                .addParams("addrId", mAddressId)
                .addParams("people", shouHuoRenname)
                .addParams("phone", shouHuoRenPhone)
                .addParams("address", mEditAddressBean.data.address)
                .addParams("street", street)
                .addParams("detailed", detailed)
                .addParams("silent", silent)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "网络连接失败");
                        ToastUtil.showShort(EditMyAddressActivity.this,UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        if (response.contains("2000")){
                            Gson gson = new Gson();
                            // The update response is parsed as EditAddressBean only to read its
                            // msg for the toast.
                            EditAddressBean checkCodeBean = gson.fromJson(response, EditAddressBean.class);
                            ToastUtil.showShort(EditMyAddressActivity.this,checkCodeBean.msg);
                            finish();
                        }
                    }
                });
    }
}
