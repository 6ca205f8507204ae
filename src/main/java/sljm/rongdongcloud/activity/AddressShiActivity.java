/*
 * Runs the second step of the address picker: it loads the cities of the province whose id arrives
 * as "sheng_areaId". A tapped row opens AddressXianActivity with request code 9 and the city id. A
 * result of 10 is extended with the city id and name, returned as 11 and the screen finishes. The
 * tapped row is saved to instance state as JSON, so the result can still be handled after the
 * activity is recreated.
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

public class AddressShiActivity extends BaseActivity {
    private static final String TAG = "AddressShiActivity";

    @BindView(R.id.accurate_edu_iv_back)
    ImageView mIvBack;
    @BindView(R.id.list_lv)
    ListView  mLv;
    private AddressShengBean mShengBean;
    private Intent           mIntent;
    private AddressBean mShiAB;
    private int mIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_shi);
        ButterKnife.bind(this);
        // Restores the tapped city row saved by onSaveInstanceState; the "shi_row" key exists only
        // if a row was tapped before the state was saved.
        if (savedInstanceState != null && savedInstanceState.getString("shi_row") != null) {
            mShiAB = new Gson().fromJson(savedInstanceState.getString("shi_row"), AddressBean.class);
        }

        //获取上个页面传递的areaId
        mIntent = getIntent();
        // A null id is sent as is and signed as the text "null".
        String sheng_areaId = mIntent.getStringExtra("sheng_areaId");
        //加载市
        loadShi(sheng_areaId);
    }

    /**
     * 加载市
     */
    private void loadShi(String sheng_areaId) {
        String currentTime = MeUtils.getDate().trim();
        // Signed text layout: "areaId=" + id + "&currentTime=" + time + suffix, hashed by
        // MeUtils.getJiaMi. For example, id 1 gives "areaId=1&currentTime=<time><suffix>"; the
        // order must match the parameters the server checks.
        String sign = "areaId=" + sheng_areaId + "&currentTime=" + currentTime + "YOUR_SIGN_SALT";
        OkHttpUtils.post().url("https://www.app-server.example/api/area/cityquery.do")
                .addParams("areaId", sheng_areaId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i(TAG, "请检查网络连接");
                ToastUtil.showShort(AddressShiActivity.this, "请检查网络连接");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i(TAG, response);
                // The same substring test for "2000" as the province step; a failed reply shows
                // nothing.
                if (response.contains("2000")) {
                    // This local list is handed straight to the adapter; the activity keeps no
                    // field for it.
                    List<AddressBean> mList = new ArrayList<>();
                    Gson gson = new Gson();
                    mShengBean = gson.fromJson(response, AddressShengBean.class);
                    for (int i = 0; i < mShengBean.data.listDept.size(); i++) {
                        AddressBean ab = new AddressBean();
                        ab.areaId = mShengBean.data.listDept.get(i).areaId;
                        ab.name = mShengBean.data.listDept.get(i).name;
                        ab.viewOrder = mShengBean.data.listDept.get(i).viewOrder;
                        mList.add(ab);
                    }
                    mLv.setAdapter(new MyAdapter(mList));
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
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList != null ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return mList != null ? position : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row view is inflated on every call; convertView is not reused.
            View view = View.inflate(AddressShiActivity.this, R.layout.item_address, null);
            TextView textView = (TextView) view.findViewById(R.id.address_name);
            textView.setText(mList.get(position).name);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddressShiActivity.this, AddressXianActivity.class);
                    // The city id is sent under the key "sheng_areaId", the same key this screen
                    // reads, so the next step can read it the same way.
                    intent.putExtra("sheng_areaId", mList.get(position).areaId);
                    mIndex = position;
                    // The request code is not checked when the result returns; only the result
                    // code matters.
                    startActivityForResult(intent, 9);

                    mShiAB = mList.get(position);
                }
            });
            return view;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved until a row has been tapped, so a result that arrives after recreation
        // depends on this entry.
        if (mShiAB != null) {
            outState.putString("shi_row", new Gson().toJson(mShiAB));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 comes from the county step. Its Intent is extended in place, so the ids and
        // names collected so far travel up to AddressShengActivity, which adds its own fields.
        if (resultCode == 10) {
            data.putExtra("shi_areaId", mShiAB.areaId);
            // mShiAB is the tapped row, so this name is the one mIndex refers to.
            data.putExtra("shi_allName", mShiAB.name);
            setResult(11, data);
            finish();
        }
    }
}
