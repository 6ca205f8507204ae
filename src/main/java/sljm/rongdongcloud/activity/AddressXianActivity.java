/*
 * Shows the counties under an area id passed in by the caller and returns the one the user taps.
 * onCreate reads the "sheng_areaId" extra and hands it to loadShi, which posts a signed request to
 * the county query endpoint. On a reply containing "2000", loadShi parses the JSON into
 * mShengBean, copies it row by row into AddressBean items and shows them through MyAdapter. A row
 * tap sends back result code 10 with the county's area id and name, then closes the screen.
 * mShengBean is shared between the network callback and the row click handler, so clicks only work
 * after a successful load has set it.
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
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.AddressBean;
import sljm.rongdongcloud.bean.AddressShengBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.ToastUtil;

public class AddressXianActivity extends BaseActivity {

    private static final String TAG = "AddressXianActivity";
    @BindView(R.id.accurate_edu_iv_back)
    ImageView mIvBack;
    @BindView(R.id.list_lv)
    ListView mLv;

    /**
     * Kept only to read the launching extras in onCreate.
     */
    private Intent mIntent;
    /**
     * Parsed reply from the last successful load; the row click handler reads names from it by
     * position, so it must stay in step with the adapter's list.
     */
    private AddressShengBean mShengBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_shi);
        ButterKnife.bind(this);

        mIntent = getIntent();

        // Null when the caller set no such extra; loadShi passes it on unchanged.
        String areaId = mIntent.getStringExtra("sheng_areaId");

        loadShi(areaId);
    }



    @OnClick(R.id.accurate_edu_iv_back) public void onViewClicked(){
        finish();
    }

    private void loadShi(String areaId){
        String currentTime = MeUtils.getDate().trim();

        // TreeMap keeps its keys sorted, so areaId comes before currentTime whatever the insertion
        // order, giving a fixed parameter order for the sign.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("currentTime",currentTime);
        treeMap.put("areaId", areaId);
        // The salt is appended to the joined parameters and the result is hashed by
        // MeUtils.getJiaMi before sending; currentTime is read once so the same value goes into
        // both the sign and the request.
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SALT";

        LogUtils.i(TAG, "sign = " + MeUtils.getJiaMi(sign));

        OkHttpUtils
                .post()
                .url("https://api.appcloud.example/api/area/countyquery.do")
                .addParams("areaId",areaId)
                .addParams("currentTime",currentTime)
                .addParams("sign",MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "请检查网络连接");
                        ToastUtil.showShort(AddressXianActivity.this, "请检查网络连接");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);

                        // Success is detected by a substring match, not by reading a status field;
                        // any reply without "2000" leaves the list empty and shows no message.
                        if (response.contains("2000")){
                            List<AddressBean> mList = new ArrayList<>();

                            Gson gson = new Gson();
                            mShengBean = gson.fromJson(response, AddressShengBean.class);

                            // Copies only areaId, name and viewOrder, in server order, so position
                            // i in the adapter matches position i in mShengBean.data.listDept.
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

    /**
     * Adapter over the copied list; getCount and getItem fall back to 0 and null when the list is
     * null.
     */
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
            // Both branches return the position, so item ids are just row indexes.
            return mList != null ? position : position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on each call and convertView is not reused.
            View v = View.inflate(AddressXianActivity.this, R.layout.item_address, null);
            TextView tvName = (TextView) v.findViewById(R.id.address_name);
            tvName.setText(mList.get(position).name);

            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("xian_areaId",mList.get(position).areaId);
                    // The name comes from mShengBean rather than mList; both hold the same value
                    // at the same index because of the copy loop in loadShi.
                    intent.putExtra("xian_allName",mShengBean.data.listDept.get(position).name);
                    // Result code 10 carries xian_areaId and xian_allName back to the caller
                    // before the screen closes.
                    setResult(10,intent);
                    finish();
                }
            });

            return v;
        }

        /**
         * Builds the sign string by hand in areaId, currentTime order and posts to the city query
         * endpoint; the reply is only logged.
         */
        private void loadShi(String areaId){
            String currentTime = MeUtils.getDate().trim();

            String sign = "areaId=" + areaId + "&" + "currentTime=" + currentTime + "SIGN_SALT";

            OkHttpUtils
                    .post()
                    .url("https://api.appcloud.example/api/area/cityquery.do")
                    .addParams("areaId",areaId)
                    .addParams("currentTime",currentTime)
                    .addParams("sign",MeUtils.getJiaMi(sign))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.i(TAG, "请检查网络连接");
                            ToastUtil.showShort(AddressXianActivity.this, "请检查网络连接");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.i(TAG, response);

                        }
                    });
        }
    }
}
