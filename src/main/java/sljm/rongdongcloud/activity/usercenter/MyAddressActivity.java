/*
 * Shows the signed-in customer's delivery addresses in a list and lets the user add, edit, delete
 * or mark one as default, or, when started with action 1, pick one and return it to the caller.
 * loadMyAddressData posts a signed request for the first 100 addresses. On a reply containing
 * "2000" it parses the reply with Gson into mDatasBeanList and binds a new MyAdapter to it. Each
 * row's click handlers call deleteAddress or setDefaultAddress, which post their own signed
 * requests and reload the list on success. Every request builds its sign from the same fields it
 * posts, sorted by key in a TreeMap, with a fixed suffix appended and then passed through
 * MeUtils.getJiaMi.
 */
package sljm.rongdongcloud.activity.usercenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.bean.SetDefaultReturnBean;
import sljm.rongdongcloud.bean.ShouHuoAddressListBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

/**
 * 我的地址
 */

public class MyAddressActivity extends BaseActivity {
    private static final String TAG = MyAddressActivity.class.getSimpleName();
    @BindView(R.id.activity_my_address_lv)
    ListView mMyAddressLv;

    /**
     * Replaced on each successful load and null until the first one. setDefaultAddress reads rows
     * by position from this list, which matches the adapter because the adapter is built on this
     * same list.
     */
    List<ShouHuoAddressListBean.DataBean.DatasBean> mDatasBeanList;

    /**
     * Taken from the caller's "selectAddId" extra. The delete dialog refuses to remove the row
     * whose addrId equals it.
     */
    private String mSelectAddId; // 选择的地址ID
    /**
     * Read from the "action" extra, -1 when absent. Only the value 1 makes tapping a row's address
     * or name area return that address.
     */
    private int mAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        ButterKnife.bind(this);
        // The request finishes in a callback, and mAction and mSelectAddId are only read later
        // when a row is clicked, so reading the extras after this call is enough.
        loadMyAddressData();
        Intent intent = getIntent();
        mAction = intent.getIntExtra("action", -1);
        mSelectAddId = intent.getStringExtra("selectAddId");
    }

    /**
     * 返回时刷新
     *
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads when returning from AddMyAddressActivity or EditMyAddressActivity, so new or
        // edited addresses show up.
        loadMyAddressData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadMyAddressData();
    }

    /**
     * 加载网络数据
     */
    private void loadMyAddressData() {
        // The customer id comes from shared preferences and falls back to an empty string when no
        // one is stored.
        String cuid = SPUtils.getString(MyAddressActivity.this, "KEY_CUSTOMER_ID", "");
        //请求查看所有收货地址
        String pageNo = "1";
        String pageSize = "100";
        String currentTime = MeUtils.getDate().trim();
        // TreeMap keeps keys in sorted order, so the signed string lists cuid, currentTime,
        // pageNo, pageSize whatever the insertion order. Putting pageNo again replaces the value
        // and does not add a second entry.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("cuid", cuid);
        treeMap.put("pageSize", pageSize);
        treeMap.put("pageNo", pageNo);
        treeMap.put("currentTime", currentTime);
        treeMap.put("pageNo", pageNo);
        // The sorted parameter string plus the fixed suffix is digested by MeUtils.getJiaMi below
        // and sent as "sign". Any parameter added to the post must also go into treeMap, or the
        // sign will not cover it.
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_KEY_PLACEHOLDER";
        OkHttpUtils.post().url("https://www.appserver.example/api/receiving/readReceiving.do")
                .addParams("cuid", cuid)
                .addParams("pageNo", pageNo)
                .addParams("pageSize", pageSize)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i(TAG, "请检查网络连接");
                ToastUtil.showShort(MyAddressActivity.this, UiUtils.getString(R.string.stringNetError));

            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i(TAG, "所有地址数据: " + response);
                // Success is judged by the raw body containing "2000". Any other reply shows
                // nothing and leaves the current list on screen.
                if (response.contains("2000")) {
                    Gson gson = new Gson();
                    ShouHuoAddressListBean shouHuoAddressListBean = gson.fromJson(response, ShouHuoAddressListBean.class);
                    //把shouHuoAddressListBean.data.datas 数据放到mDatasBeanList集合内
                    mDatasBeanList = new ArrayList<>();
                    for (int i = 0; i < shouHuoAddressListBean.data.datas.size(); i++) {
                        mDatasBeanList.add(shouHuoAddressListBean.data.datas.get(i));
                    }
                    mMyAddressLv.setAdapter(new MyAdapter(mDatasBeanList));
                }
            }
        });

    }

    /**
     * Back closes the screen. Add opens AddMyAddressActivity, and the list refreshes through
     * onStart/onResume when it returns.
     */
    @OnClick({R.id.my_address_iv_back,R.id.my_address_tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_address_iv_back:
                finish();
                break;
            case R.id.my_address_tv_add:
                Intent intent = new Intent(MyAddressActivity.this, AddMyAddressActivity.class);
                startActivity(intent);
                break;
        }
    }
    /**
     * Holds a reference to the caller's list and builds every row in getView. Each row's listeners
     * capture that row's position and read the list at click time.
     */
    public class MyAdapter extends BaseAdapter implements View.OnClickListener {
        public List<ShouHuoAddressListBean.DataBean.DatasBean> mList;
        private int mIndex;
        public MyAdapter(List<ShouHuoAddressListBean.DataBean.DatasBean> list) {
            mList = list;

        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList != null ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            mIndex = position;
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            mIndex = position;
            // Inflates a fresh row on every call instead of reusing convertView, so the listeners
            // set below belong to this position only.
            View view = View.inflate(MyAddressActivity.this, R.layout.item_my_address, null);
            TextView name = (TextView) view.findViewById(R.id.my_address_item_tv_shou_huo_ren_name);
            TextView phone = (TextView) view.findViewById(R.id.my_address_item_tv_shou_huo_ren_phone);
            TextView address = (TextView) view.findViewById(R.id.my_address_item_tv_shou_huo_ren_address);
            TextView tvDefaultAddress = (TextView) view.findViewById(R.id.my_address_item_tv_default);
            LinearLayout llEditAddress = (LinearLayout) view.findViewById(R.id.my_address_item_ll_edit);
            LinearLayout llDeleteAddress = (LinearLayout) view.findViewById(R.id.my_address_item_ll_delete);
            RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_ren_and_phone);
            Drawable drawableLeft;
            // A silent value of "1" marks the default address, shown with the ticked icon in blue.
            // Any other value shows the unticked icon and the "set as default" text.
            if (mList.get(position).silent.equals("1")) {   //默认地址
                drawableLeft = UiUtils.getResources().getDrawable(R.drawable.xuanze_dui);
                // setCompoundDrawables does not size the drawable itself, so bounds are set to its
                // minimum size or the icon would not appear.
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                tvDefaultAddress.setCompoundDrawables(drawableLeft, null, null, null);
                tvDefaultAddress.setTextColor(getResources().getColor(R.color.color_text_blue));
                tvDefaultAddress.setText("默认地址");
            } else {    //非默认
                drawableLeft = getResources().getDrawable(R.drawable.xuanze);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                tvDefaultAddress.setCompoundDrawables(drawableLeft, null, null, null);
                tvDefaultAddress.setTextColor(getResources().getColor(R.color.color_text_666));
                tvDefaultAddress.setText("设为默认");
            }

            //设置默认地址
            tvDefaultAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the update even when this row is already the default, and the list
                    // reloads afterwards.
                    setDefaultAddress(position);
                }


            });
            //编辑地址
            llEditAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyAddressActivity.this, EditMyAddressActivity.class);
                    // The edit screen gets the address id under the "addressId" key.
                    intent.putExtra("addressId", mList.get(position).addrId);
                    startActivity(intent);
                }
            });
            //删除地址
            llDeleteAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyAddressActivity.this);
                    builder.setTitle("提示:");
                    builder.setMessage("您确定要删除地址吗?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Checked when the user confirms. The address the caller currently has
                            // selected is never deleted, and a toast explains why instead.
                            if (mSelectAddId != null && mSelectAddId.equals(mList.get(position).addrId)) {
                                ToastUtil.showShort(MyAddressActivity.this, "不能删除当前已选择的地址!");
                            } else {
                                deleteAddress(mList.get(position).addrId);
                            }
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
            //选中地址
            address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only action 1 turns this tap into a selection. The caller receives result
                    // code 21 with the addrId in the "return" extra, and this screen closes.
                    if (mAction != -1 && mAction == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("return", mList.get(position).addrId);
                        setResult(21, intent);
                        finish();
                    }
                }
            });
            // Same selection behaviour for the name and phone area, so either part of the row can
            // pick the address.
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAction != -1 && mAction == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("return", mList.get(position).addrId); //addrId
                        setResult(21, intent);
                        finish();
                    }
                }
            });

            name.setText(mList.get(position).people);
            phone.setText(mList.get(position).phone);
            // The parts are joined without separators. For example, allName "A", street "B" and
            // detailed "C" display as "收货地址: ABC".
            address.setText("收货地址: " + mList.get(position).allName + mList.get(position).street + mList.get(position).detailed);
            return view;
        }

        /**
         * 删除地址
         *
         * @param addrId 地址ID
         */
        private void deleteAddress(String addrId) {
            // Only currentTime and addrId are signed. The TreeMap puts addrId before currentTime
            // in the signed string.
            String currentTime = MeUtils.getDate().trim();
            TreeMap<String, Object> treeMap = new TreeMap<>();
            treeMap.put("currentTime", currentTime);
            treeMap.put("addrId", addrId);
            String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_KEY_PLACEHOLDER";
            OkHttpUtils.post().url("https://www.appserver.example/api/receiving/deleteReceiving.do")
                    .addParams("addrId", addrId)
                    .addParams("currentTime", currentTime)
                    .addParams("sign", MeUtils.getJiaMi(sign))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                    ToastUtil.showShort(MyAddressActivity.this, UiUtils.getString(R.string.stringNetError));
                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtils.i(TAG, response);
                    // On success the server's msg is shown and the whole list reloads, which
                    // removes the deleted row. Other replies are ignored silently.
                    if (response.contains("2000")) {
                        Gson gson = new Gson();
                        CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                        ToastUtil.showShort(MyAddressActivity.this, checkCodeBean.msg);
                        loadMyAddressData();
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            }
        }

        //设置默认地址
        private void setDefaultAddress(final int pos) {
            // addrId and cuid come from the row's own data, not from shared preferences as in
            // loadMyAddressData.
            String addrId = mDatasBeanList.get(pos).addrId;
            String cuid = mDatasBeanList.get(pos).cuid;
            String currentTime = MeUtils.getDate().trim();
            TreeMap<String, Object> treeMap = new TreeMap<>();
            treeMap.put("currentTime", currentTime);
            treeMap.put("addrId", addrId);
            treeMap.put("cuid", cuid);
            // Signed string order from the TreeMap is addrId, cuid, currentTime, and these match
            // the three posted fields.
            String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_KEY_PLACEHOLDER";
            LogUtils.i(TAG, "addrId= " + addrId +"; cuid= " +cuid);
            OkHttpUtils.post().url("https://www.appserver.example/api/receiving/updateSilent.do")
                    .addParams("addrId", addrId)
                    .addParams("cuid", cuid)
                    .addParams("currentTime", currentTime)
                    .addParams("sign", MeUtils.getJiaMi(sign))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    LogUtils.i(TAG, "网络连接失败");
                    ToastUtil.showShort(MyAddressActivity.this, "网络连接失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtils.i(TAG, response);
                    if (response.contains("2000")) {
                        Gson gson = new Gson();
                        SetDefaultReturnBean setDefaultReturnBean = gson.fromJson(response, SetDefaultReturnBean.class);
                        ToastUtil.showShort(MyAddressActivity.this, setDefaultReturnBean.msg);


                        // Reloading redraws every row, so the tick moves to the new default
                        // according to the silent values the server returns.
                        loadMyAddressData();
                    }
                }
            });
        }
    }
}
