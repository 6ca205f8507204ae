/*
 * Lets the user drill down through provinces, then cities, then counties fetched from the server,
 * and returns the chosen area id to the caller. One ListView is reused for all three levels: each
 * successful response replaces its adapter, and count records which level is shown, from 1 to 3. A
 * row click at level 1 loads that province's cities, at level 2 that city's counties, and at level
 * 3 returns the county. Count advances only when a response succeeds, so a failed request leaves
 * the user at the same level. The "all" button returns whatever id was clicked last, or an empty
 * string if none was.
 */
package sljm.rongdongcloud.activity.edu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class SelectSearchAddressActivity extends BaseActivity {

    private static final String TAG = "SelectSearchAddressActivity";
    @BindView(R.id.select_search_address_lv)
    ListView mLv;
    private List<AddressBean> mList;
    // 选择的地址
    private String mAddressId = "";
    /**
     * Level currently shown: 1 provinces, 2 cities, 3 counties.
     */
    private int count = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_search_address);
        ButterKnife.bind(this);
        loadSheng();
    }
    //加载省份
    private void loadSheng() {
        String time = MeUtils.getDate().trim();
        // The signed text is "currentTime=" plus the time plus the fixed suffix, the same
        // key=value shape the city and county requests use.
        String sign = MeUtils.getJiaMi("currentTime=" + time + "SIGN_SALT_PLACEHOLDER");
        OkHttpUtils
                .post()
                .url("https://www.server.example/api/area/provincequery.do")
                .addParams("currentTime", time)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the list stays empty and count stays 1, so the page has to be
                        // reopened to retry.
                        ToastUtil.showShort(SelectSearchAddressActivity.this, "获取地区失败, 请检查网络连接后重新打开页面");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        if (response.contains("2000")) {
                            mList = new ArrayList<>();
                            Gson gson = new Gson();
                            AddressShengBean addressShengBean = gson.fromJson(response, AddressShengBean.class);
                            mLv.setAdapter(new MyAdapter(addressShengBean));
                        }
                    }
                });
    }

    /**
     * 加载市
     */
    private void loadShi(String areaId) {
        String currentTime = MeUtils.getDate().trim();
        // Keys appear in alphabetical order and are joined with "&", e.g. "areaId=X&currentTime=T"
        // followed by the suffix, matching the two posted parameters.
        String sign = "areaId=" + areaId + "&currentTime=" + currentTime + "SIGN_SALT_PLACEHOLDER";
        OkHttpUtils
                .post()
                .url("https://www.server.example/api/area/cityquery.do")
                .addParams("areaId", areaId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "请检查网络连接");
                        ToastUtil.showShort(SelectSearchAddressActivity.this, "请检查网络连接");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        if (response.contains("2000")) {
                            mList = new ArrayList<>();
                            Gson gson = new Gson();
                            AddressShengBean addressShengBean = gson.fromJson(response, AddressShengBean.class);
                            mLv.setAdapter(new MyAdapter(addressShengBean));
                            // Set only after a successful response; if the request fails, count
                            // stays at 1 and clicking a province again retries the city request.
                            count = 2;
                        }
                    }
                });
    }

    /**
     * 加载区县
     */
    private void loadQu(String areaId) {
        String currentTime = MeUtils.getDate().trim();
        String sign = "areaId=" + areaId + "&currentTime=" + currentTime + "SIGN_SALT_PLACEHOLDER";
        OkHttpUtils
                .post()
                .url("https://www.server.example/api/area/countyquery.do")
                .addParams("areaId", areaId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "请检查网络连接");
                        ToastUtil.showShort(SelectSearchAddressActivity.this, "请检查网络连接");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "地址 = " + response);
                        if (response.contains("2000")) {
                            mList = new ArrayList<>();
                            Gson gson = new Gson();
                            AddressShengBean addressShengBean = gson.fromJson(response, AddressShengBean.class);
                            mLv.setAdapter(new MyAdapter(addressShengBean));
                            // From now on a row click returns the county instead of loading
                            // another level.
                            count = 3;
                        }
                    }
                });
    }

    @OnClick({R.id.select_search_address_iv_back, R.id.select_search_address_tv_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.select_search_address_iv_back:
                finish();
                break;
            case R.id.select_search_address_tv_all:
                Intent data = new Intent();
                data.putExtra("shengId", mAddressId);
                // The caller must check result code 9 to read "shengId"; leaving through the back
                // button sets no result.
                setResult(9, data);
                finish();
                break;
        }
    }


    public class MyAdapter extends BaseAdapter {

        public AddressShengBean mAddressShengBean;
        public MyAdapter(AddressShengBean addressShengBean) {
            mAddressShengBean = addressShengBean;
        }
        @Override
        public int getCount() {
            // Only listDept is null-checked, so data must be non-null; a null list shows no rows.
            return mAddressShengBean.data.listDept != null ? mAddressShengBean.data.listDept.size() : 0;
        }
        @Override
        public Object getItem(int position) {
            return mAddressShengBean.data.listDept != null ? mAddressShengBean.data.listDept.get(position) : null;
        }
        @Override
        public long getItemId(int position) {
            // Both branches return the position, so the id is just the row index.
            return mAddressShengBean.data.listDept != null ? position : position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and ignores convertView.
            View view = View.inflate(SelectSearchAddressActivity.this, R.layout.item_address, null);
            TextView textView = (TextView) view.findViewById(R.id.address_name);
            textView.setText(mAddressShengBean.data.listDept.get(position).name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read through the final position captured when the row was built, so the
                    // click uses the entry shown on that row.
                    mAddressId = mAddressShengBean.data.listDept.get(position).areaId;
                    // 依次进入省、市、区县，选中区县后返回结果
                    if (count == 1) {
                        // count advances when the next list arrives, not when the click is
                        // handled.
                        loadShi(mAddressId);
                    } else if (count == 2) {
                        // Moves from cities to counties; count becomes 3 only once the county list
                        // has loaded.
                        loadQu(mAddressId);
                    } else if (count == 3) {
                        Intent data = new Intent();
                        // This is the same area id just stored in mAddressId, so the row click and
                        // the "all" button return the same value at this level.
                        data.putExtra("shengId", mAddressShengBean.data.listDept.get(position).areaId);
                        setResult(9, data);
                        // Finishing right after setResult delivers the chosen county id to the
                        // caller.
                        finish();
                    }
                }
            });

            return view;
        }
    }
}
