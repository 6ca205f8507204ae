/*
 * Shows a list of inspection sites fetched from the server, optionally narrowed to one region the
 * user picks. onCreate binds the views and loads the unfiltered list by passing three empty region
 * ids. The search icon opens SelectSearchAddressActivity with request code 8, and onActivityResult
 * turns the returned id into a province, city or county filter and reloads. Each successful
 * response replaces mCheckAddressBean, which MyAdapter reads on every call, and then a fresh
 * adapter is set on the ListView.
 */
package sljm.rongdongcloud.activity.usercenter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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

import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.edu.SelectSearchAddressActivity;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.CheckAddressBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

public class CheckAddressActivity extends BaseActivity {

    @BindView(R.id.check_address_lv)
    ListView mLv;




    /**
     * Latest parsed response shared with MyAdapter; it is replaced before the new adapter is
     * attached, so the adapter always reads the list that was just loaded.
     */
    private CheckAddressBean mCheckAddressBean;
    private static final String TAG = "CheckAddressActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_address);

        /**ButterKnife**/
        ButterKnife.bind(this);

        loadACheckdressData("","","");
    }

    /**
     * When filtering, exactly one of the three ids is non-empty; all three are empty for the
     * unfiltered list. The TreeMap keeps its keys sorted, so getUrlParamsByMap sees them as city,
     * county, currentTime, custId, province. The salt is appended to that string and the result
     * goes through MeUtils.getJiaMi as the sign field, while the posted fields carry the same
     * values as the map.
     */
    private void loadACheckdressData(String shengAreaId,String shiAreaId,String xianAreaId) {
        // The customer id comes from shared preferences under KEY_CHECKED_UID and is empty if it
        // was never stored.
        String custId = SPUtils.getString(CheckAddressActivity.this, "KEY_CHECKED_UID","");
        String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("custId", custId);
        treeMap.put("province", shengAreaId);
        treeMap.put("city", shiAreaId);
        treeMap.put("county", xianAreaId);
        treeMap.put("currentTime", currentTime);
        String params = HttpUtils.getUrlParamsByMap(treeMap);
        String sign = params + "YOUR_SIGN_SALT";
        OkHttpUtils
                .post()
                .url("https://www.app-server.example/api/detecarea/detecareaquery.do")
                .addParams("custId", custId)
                .addParams("province", shengAreaId)
                .addParams("city", shiAreaId)
                .addParams("county", xianAreaId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "response = " + response);
                        // Success is recognised by the substring 2000 appearing anywhere in the
                        // body; any other response is only logged and the current list stays on
                        // screen.
                        if (response.contains("2000")){
                            Gson gson = new Gson();
                            mCheckAddressBean = gson.fromJson(response, CheckAddressBean.class);
                            // An empty or missing list only raises a toast; the adapter is still
                            // replaced and reports zero rows through getCount, so earlier results
                            // disappear.
                            if (mCheckAddressBean.data.datas == null || mCheckAddressBean.data.datas.size() < 1){
                                ToastUtil.showShort(UiUtils.getContext(),"暂无检测地点");
                            }

                            mLv.setAdapter(new MyAdapter());
                        }
                    }
                });
    }






    @OnClick({R.id.check_address_iv_back, R.id.check_address_iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.check_address_iv_back:
                finish();
                break;
            case R.id.check_address_iv_search:
                Intent intent = new Intent(CheckAddressActivity.this, SelectSearchAddressActivity.class);
                startActivityForResult(intent,8);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)return;
        // Only request code 8, from the search screen, is handled; a null result intent was
        // already dropped above.
        switch (requestCode) {
            case 8:
                String shengId = data.getStringExtra("shengId");
                // The length of the returned id selects the filter level: 2 characters filter by
                // province, 4 by city and 6 by county. For example, a 4-character id reloads with
                // ("", id, ""). A null or empty id reloads unfiltered, and any other length leaves
                // the list as it is.
                if (shengId == null)  {
                    loadACheckdressData("","","");
                }else if (shengId.length() < 1){
                    loadACheckdressData("","","");
                }else if (shengId.length() == 2){
                    loadACheckdressData(shengId,"","");
                }else if (shengId.length() == 4){
                    loadACheckdressData("",shengId,"");
                }else if (shengId.length() == 6){
                    loadACheckdressData("","",shengId);
                }
                break;
        }
    }


    /**
     * Serves rows straight from mCheckAddressBean.data.datas. The count falls back to 0 when the
     * list is null, and the item id is simply the position.
     */
    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mCheckAddressBean.data.datas != null ?
                    mCheckAddressBean.data.datas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mCheckAddressBean.data.datas != null ?
                    mCheckAddressBean.data.datas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused. The row uses the
            // item_my_vip layout with the ding_wei drawable as its icon.
            View view = View.inflate(CheckAddressActivity.this,R.layout.item_my_vip,null);
            ImageView item_my_vip_iv_img = (ImageView) view.findViewById(R.id.item_my_vip_iv_img);
            Drawable drawable = UiUtils.getResources().getDrawable(R.drawable.ding_wei);
            item_my_vip_iv_img.setImageDrawable(drawable);
            TextView item_my_vip_tv_name = (TextView) view.findViewById(R.id.item_my_vip_tv_name);
            TextView item_my_vip_tv_start_time = (TextView) view.findViewById(R.id.item_my_vip_tv_start_time);
            TextView item_my_vip_tv_end_time = (TextView) view.findViewById(R.id.item_my_vip_tv_end_time);
            // The title joins province, city and county with a fixed suffix, and the other two
            // lines show the address and the phone number.
            item_my_vip_tv_name.setText(mCheckAddressBean.data.datas.get(position).province +
                    mCheckAddressBean.data.datas.get(position).city +
                    mCheckAddressBean.data.datas.get(position).county + "检测地点");
            item_my_vip_tv_start_time.setText("检测地址： " + mCheckAddressBean.data.datas.get(position).detecAddr);
            item_my_vip_tv_end_time.setText("联系电话： " + mCheckAddressBean.data.datas.get(position).tel);
            return view;
        }
    }
}
