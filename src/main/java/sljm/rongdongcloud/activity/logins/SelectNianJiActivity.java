/*
 * Fetches a list of grades from the server for the type passed in the launching intent and lets
 * the user pick one. onCreate calls loadNianJiData, which parses the response into a NianJiBean
 * and hands it to MyAdapter. MyAdapter renders one row per entry of the bean's list. Tapping a
 * row's text returns that entry's name and type to the caller with result code 21 and closes the
 * screen.
 */
package sljm.rongdongcloud.activity.logins;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.AddressShiActivity;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.NianJiBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;

/**
 * <p>描述：选择年级</p>
 */

public class SelectNianJiActivity extends BaseActivity {

    private static final String TAG = "SelectNianJiActivity";

    @BindView(R.id.select_nian_ji_lv)
    ListView mLv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_nian_ji);
        ButterKnife.bind(this);
        // The request starts as soon as the views are bound, so the list stays empty until the
        // response arrives.
        loadNianJiData();
    }


    @OnClick(R.id.select_nian_ji_iv_back)
    public void onViewClicked() {
        this.finish();
    }
    //加载年级信息
    private void loadNianJiData() {
        // The int extra becomes a string; an intent without type gives -1, which is sent as "-1".
        String type = ""+getIntent().getIntExtra("type", -1);
        //获取当前时间
        String currentTime = MeUtils.getDate().trim();
        // Signed like the other requests: the sorted keys currentTime and type plus the salt go
        // through MeUtils.getJiaMi, and the posted values must match the map.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("currentTime",currentTime);
        map.put("type",type);
        String alljiamizifuchuan = HttpUtils.getUrlParamsByMap(map) + "YOUR_SIGN_SALT";
        OkHttpUtils
                .post()
                .url("https://www.app-server.example/grandeclass/getData.do")
                .addParams("currentTime", currentTime)
                .addParams("type", type)
                .addParams("sign", MeUtils.getJiaMi(alljiamizifuchuan))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i(TAG, "加载年级信息response = " + response);
                // Parsing and adapter setup sit in a try block, so a body that does not parse as
                // NianJiBean ends in a log line and a toast instead of an exception in the
                // callback.
                try {
                    Gson gson = new Gson();
                    final NianJiBean nianJiBean = gson.fromJson(response, NianJiBean.class);
                    mLv.setAdapter(new MyAdapter(nianJiBean));
                    LogUtils.i(TAG, "nianJiBean = " + nianJiBean.list.size());
                } catch (Exception e) {
                    LogUtils.i(TAG, "加载年级信息失败: " + e);
                    Toast.makeText(SelectNianJiActivity.this, "加载年级信息失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Inner, non-static class, so rows can inflate with the activity context and call setResult
     * and finish on it.
     */
    class MyAdapter extends BaseAdapter {

        NianJiBean mNianJiBean;
        public MyAdapter(NianJiBean nianJiBean) {
            this.mNianJiBean = nianJiBean;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list view shows nothing rather than failing.
            return mNianJiBean.list != null ? mNianJiBean.list.size() : 0;
        }
        @Override
        public Object getItem(int position) {
            return mNianJiBean.list != null ? mNianJiBean.list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; entries are identified by position, which the click handler
            // uses.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View view = View.inflate(SelectNianJiActivity.this, R.layout.item_address, null);
            TextView textView = (TextView) view.findViewById(R.id.address_name);
            textView.setText(mNianJiBean.list.get(position).name);

            /**
             * 1.选择所属年级后, 把结果返回给上一个界面并关闭本界面
             * 2.返回的参数有: 年级名称(name)、type
             */
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is on the TextView, so only taps on the text select a grade;
                    // this intent is never started, it only carries name and type back through
                    // setResult.
                    Intent intent = new Intent(SelectNianJiActivity.this,AddressShiActivity.class);
                    intent.putExtra("name",mNianJiBean.list.get(position).name);
                    intent.putExtra("type",mNianJiBean.list.get(position).type);
                    // The caller has to test for result code 21 in onActivityResult to read the
                    // chosen grade.
                    setResult(21,intent);
                    SelectNianJiActivity.this.finish();
                }
            });

            LogUtils.i(TAG,"----------------------------------");

            return view;

        }
    }
}
