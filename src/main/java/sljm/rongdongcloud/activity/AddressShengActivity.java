/*
 * Runs the first step of the province, city and county picker. loadSheng posts a signed request,
 * copies each returned row into an AddressBean and lists the names. Tapping a name opens
 * AddressShiActivity with request code 8 and that province's areaId. Results pass back down the
 * chain: the next step returns code 11, and this screen adds the province id and name to the same
 * Intent, returns code 12 and finishes.
 */
package sljm.rongdongcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.AddressBean;
import sljm.rongdongcloud.bean.AddressShengBean;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.ToastUtil;

public class AddressShengActivity extends BaseActivity {

    private static final String TAG = "AddressShengActivity";
    @BindView(R.id.accurate_edu_iv_back)
    ImageView mIvBack;
    @BindView(R.id.list_lv)
    ListView  mLv;
    /**
     * Kept so onActivityResult can look up the tapped province's name by mIndex.
     */
    private AddressShengBean mShengBean;
    /**
     * Holds the tapped province row, set in the item click, and read in onActivityResult.
     */
    private AddressBean mShiAB;
    private int mIndex;
    private List<AddressBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        ButterKnife.bind(this);

        loadSheng();
    }

    /**
     * 加载省
     */
    private void loadSheng() {
        // The sign text joins the parameter, its value and a fixed suffix in that order, and is
        // then passed through MeUtils.getJiaMi. The server expects this exact layout, so any new
        // parameter must go into the sign text as well.
        String currentTime = MeUtils.getDate().trim();
        String sign = "currentTime=" + currentTime + "YOUR_SIGN_SALT";
        OkHttpUtils.post().url("https://www.app-server.example/api/area/provincequery.do")
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(AddressShengActivity.this, "获取地区失败, 请检查网络连接后重新打开页面");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i(TAG, response);

                // Success means the substring "2000" appears anywhere in the body; any other reply
                // leaves the list empty and shows no message.
                if (response.contains("2000")) {
                    mList = new ArrayList<>();
                    Gson gson = new Gson();
                    mShengBean = gson.fromJson(response, AddressShengBean.class);
                    // Each listDept entry is copied field by field into an AddressBean, keeping
                    // the server's order.
                    for (int i = 0; i < mShengBean.data.listDept.size(); i++) {
                        AddressBean ab = new AddressBean();
                        ab.areaId = mShengBean.data.listDept.get(i).areaId;
                        ab.name = mShengBean.data.listDept.get(i).name;
                        ab.viewOrder = mShengBean.data.listDept.get(i).viewOrder;
                        mList.add(ab);
                    }
                    mLv.setAdapter(new MyAdapter(mList));
                    mLv.deferNotifyDataSetChanged();
                }
            }
        });
    }

    @OnClick(R.id.accurate_edu_iv_back)
    public void onViewClicked() {
        finish();
    }

    public class MyAdapter extends BaseAdapter {

        public List<AddressBean> mList;

        public MyAdapter(List<AddressBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            // A null list shows as empty rather than failing.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList != null ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Both branches return the position, so item ids are simply row indices.
            return mList != null ? position : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is ignored.
            View view = View.inflate(AddressShengActivity.this, R.layout.item_address, null);
            TextView textView = (TextView) view.findViewById(R.id.address_name);
            textView.setText(mList.get(position).name);
            // Taps are handled on the TextView itself rather than through the ListView item click.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddressShengActivity.this, AddressShiActivity.class);
                    intent.putExtra("sheng_areaId", mList.get(position).areaId);
                    mIndex = position;
                    // mShiAB is set after this call but still before any result can arrive,
                    // because the result is delivered later on the main thread.
                    startActivityForResult(intent, 8);

                    mShiAB = mList.get(position);
                }
            });
            return view;
        }
    }

    /**
     * 接收第三层带回的省市三级总数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked. Code 11 comes from the city step and always carries a data
        // Intent. mShiAB and mShengBean must still hold this instance's values for the lookup by
        // mIndex to work.
        if (resultCode == 11) {
            data.putExtra("sheng_areaId", mShiAB.areaId);
            data.putExtra("sheng_allName", mShengBean.data.listDept.get(mIndex).name);
            setResult(12, data);
            finish();
        }
    }
}
