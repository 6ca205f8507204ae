/*
 * Fetches a list of trainers on every onCreate and shows it in a ListView, where each row opens
 * BrainControllerDetailedActivity. loadData posts a request signed over currentTime alone. A reply
 * containing "2000" is parsed into BrainControllerBean and installed as a new MyAdapter. The
 * adapter reads data.datas for the row count, the row contents and the click extras. Until a
 * matching reply arrives the list has no adapter and stays empty.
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
import sljm.rongdongcloud.bean.BrainControllerBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.UiUtils;

/**
 * "脑力管理师" 页面
 */
public class BrainControllerActivity extends BaseActivity {

    private static final String TAG = "BrainControllerActivity";

    @BindView(R.id.brain_controller_lv)
    ListView mLv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_controller);
        ButterKnife.bind(this);
        // Runs on every onCreate, so a recreated activity fetches the list again.
        loadData();
    }

    private void loadData() {
        String currentTime = MeUtils.getDate().trim();

        // Only currentTime is signed, so the sign input is that single pair followed by the
        // constant suffix.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap);
        sign = sign + "SIGN_SALT_PLACEHOLDER";
        OkHttpUtils.post()//
                .url("https://www.api-host.example/api/trainer/findtrainer.do")//
                .addParams("currentTime", currentTime)//
                .addParams("sign", MeUtils.getJiaMi(sign))//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure is only logged, with no toast, and the list stays empty.
                        LogUtils.i(TAG, "网络连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "脑力管理师 response = " + response);
                        // Any reply without "2000" leaves the list without an adapter.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            BrainControllerBean brainControllerBean = gson.fromJson(response, BrainControllerBean.class);
                            //脑力管理师 适配器
                            mLv.setAdapter(new MyAdapter(brainControllerBean));

                        }
                    }
                });
    }

    @OnClick({R.id.brain_controller_iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.brain_controller_iv_back:
                finish();
                break;
        }
    }

    /**
     * 脑力管理师 适配器
     */
    class MyAdapter extends BaseAdapter {

        /**
         * The parsed reply backing every row. data itself must be non-null, since only data.datas
         * is checked.
         */
        BrainControllerBean mBrainControllerBean;

        public MyAdapter(BrainControllerBean brainMatchBean) {
            mBrainControllerBean = brainMatchBean;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so getView is never called for it.
            return mBrainControllerBean.data.datas != null ? mBrainControllerBean.data.datas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mBrainControllerBean.data.datas != null ? mBrainControllerBean.data.datas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call with the application context, and convertView is
            // never reused.
            View view = View.inflate(UiUtils.getContext(), R.layout.item_brain_controller, null);

            ImageView ivImg = view.findViewById(R.id.item_brain_controller_iv_img);
            TextView tvTitle = view.findViewById(R.id.item_brain_controller_tv_title);
            TextView tvStartTime = view.findViewById(R.id.item_brain_controller_tv_yuliu1);
            TextView tvMatchAddress = view.findViewById(R.id.item_brain_controller_tv_industry);
            TextView tvOrganizer = view.findViewById(R.id.item_brain_controller_tv_organizer);
            TextView tvTel = view.findViewById(R.id.item_brain_controller_tv_tel);

            // The phone text comes from yuliu3, and the start-time view below shows yuliu1.
            tvTel.setText(mBrainControllerBean.data.datas.get(position).yuliu3);
            Glide.with(BrainControllerActivity.this)
                    .load(mBrainControllerBean.data.datas.get(position).minimg)
                    .into(ivImg);
            tvTitle.setText(mBrainControllerBean.data.datas.get(position).name);
            tvStartTime.setText(mBrainControllerBean.data.datas.get(position).yuliu1);
            tvMatchAddress.setText(mBrainControllerBean.data.datas.get(position).industry);
            // The address view and the organizer view both show industry.
            tvOrganizer.setText(mBrainControllerBean.data.datas.get(position).industry);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives btid as the id, a fixed flag of 2, the name as
                    // title and yuliu2 as url. position is final so the listener reads the row it
                    // was created for.
                    Intent intent = new Intent(BrainControllerActivity.this, BrainControllerDetailedActivity.class);
                    intent.putExtra("btid", mBrainControllerBean.data.datas.get(position).btid);// id
                    intent.putExtra("flag", 2);// 标记
                    intent.putExtra("title", mBrainControllerBean.data.datas.get(position).name);// 标题
                    intent.putExtra("url", mBrainControllerBean.data.datas.get(position).yuliu2);
                    startActivity(intent);
                }
            });

            return view;
        }
    }
}
