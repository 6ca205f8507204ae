/*
 * Shows a list of brain matches fetched by one signed POST when the screen opens. onCreate binds
 * the views and calls loadData, which sends the current time plus a sign built from the sorted
 * parameters. The response callback parses the JSON into a BrainMatchBean and hands it to
 * MyAdapter, which fills one row per entry in data.datas. Tapping a row opens
 * BrainControllerDetailedActivity with flag 1 and that entry's matchsid, name and yuliu2 value,
 * and the back icon finishes the screen.
 */
package sljm.rongdongcloud.activity.edu;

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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.BrainMatchBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.UiUtils;

public class BrainMatchActivity extends BaseActivity {
    private static final String TAG = "BrainMatchActivity";
    @BindView(R.id.brain_match_lv)
    ListView mLv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_match);
        // Binding must follow setContentView so mLv is found in the inflated layout; loadData
        // later sets its adapter.
        ButterKnife.bind(this);
        loadData();
    }

    // 脑力比赛数据请求
    private void loadData() {
        // The same trimmed time string goes into both the sign input and the posted currentTime
        // parameter, so the two always agree.
        String currentTime = MeUtils.getDate().trim();

        // TreeMap keeps its keys sorted, so the parameters the sign is built from come in a fixed
        // key order whatever the insertion order.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("currentTime", currentTime);
        // The sign input is the parameter string plus a fixed suffix; it is passed through
        // MeUtils.getJiaMi before being posted as "sign".
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";
        OkHttpUtils
                .post()
                .url("https://www.brainedu.example/api/matchs/findmatchs.do")
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure is only logged, so the list keeps whatever it showed before,
                        // which is nothing on the first load.
                        LogUtils.i(TAG, "网络连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "脑力比赛 response = " + response);
                        // The body is parsed and shown only when its raw text contains "2000"; any
                        // other body leaves the list unchanged.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            BrainMatchBean brainMatchBean = gson.fromJson(response, BrainMatchBean.class);
                            // A new adapter over the whole parsed bean replaces any earlier one.
                            mLv.setAdapter(new MyAdapter(brainMatchBean));
                        }

                    }
                });
    }

    @OnClick(R.id.brain_match_iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.brain_match_iv_back:
                finish();
                break;
        }
    }

    /**
     * Serves rows from the bean passed to its constructor, which stays the same for the adapter's
     * lifetime.
     */
    class MyAdapter extends BaseAdapter {
        BrainMatchBean mBrainMatchBean;

        public MyAdapter(BrainMatchBean brainMatchBean) {
            mBrainMatchBean = brainMatchBean;
        }

        @Override
        public int getCount() {
            // Reports zero rows when datas is null; data itself is read without a check.
            return mBrainMatchBean.data.datas != null ? mBrainMatchBean.data.datas.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return mBrainMatchBean.data.datas != null ? mBrainMatchBean.data.datas.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Each call inflates a fresh row and copies the entry at position into its image and
            // four text views.
            view = View.inflate(UiUtils.getContext(), R.layout.item_brain_match, null);
            ImageView ivImg = view.findViewById(R.id.item_brain_match_iv_img);
            TextView tvTitle = view.findViewById(R.id.item_brain_match_tv_title);
            TextView tvStartTime = view.findViewById(R.id.item_brain_match_tv_start_time);
            TextView tvMatchAddress = view.findViewById(R.id.item_brain_match_tv_match_address);
            TextView tvOrganizer = view.findViewById(R.id.item_brain_match_tv_organizer);
            // Glide is bound to the activity, so image loads follow the activity's lifecycle.
            Glide.with(BrainMatchActivity.this).load(mBrainMatchBean.data.datas.get(position).minimg).into(ivImg);
            tvTitle.setText(mBrainMatchBean.data.datas.get(position).name);
            tvStartTime.setText(mBrainMatchBean.data.datas.get(position).yuliu1);
            tvMatchAddress.setText(mBrainMatchBean.data.datas.get(position).addr);
            tvOrganizer.setText(mBrainMatchBean.data.datas.get(position).organizer);

            // position is final so the listener reads the same entry the row was built for.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BrainMatchActivity.this, BrainControllerDetailedActivity.class);
                    intent.putExtra("matchsid", mBrainMatchBean.data.datas.get(position).matchsid);// 详细数据
                    // Flag 1 is sent from this list; the school list sends 3 to the same detail
                    // screen.
                    intent.putExtra("flag", 1);
                    intent.putExtra("title", mBrainMatchBean.data.datas.get(position).name);
                    intent.putExtra("url", mBrainMatchBean.data.datas.get(position).yuliu2);
                    startActivity(intent);
                }
            });
            return view;
        }
    }
}
