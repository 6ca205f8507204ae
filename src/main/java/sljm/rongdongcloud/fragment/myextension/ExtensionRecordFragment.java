/*
 * Lists the promotion records for the customer id saved under KEY_CUSTOMER_ID, which is sent to
 * the server as homeId. loadData runs once per onCreateView. It signs the sorted parameters, posts
 * them, and on a successful body copies the returned records into a new list and sets a new
 * MyAdapter on the ListView. Each row shows the promoted user's registered phone number, the
 * record time and, when present, the score earned with a "+" in front. The visibility, start and
 * stop overrides only log.
 */
package sljm.rongdongcloud.fragment.myextension;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.bean.MyExtensionRecordBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

public class ExtensionRecordFragment extends Fragment {
    private static final String TAG = "ExtensionRecordFragment";
    private ListView mListView;
    private int mType;
    private List<MyExtensionRecordBean.DataBean.PuBean.DatasBean> mList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(UiUtils.getContext(), R.layout.fragment_score_detailed_list, null);
        mListView = (ListView) view.findViewById(R.id.score_detailed_lv);
        loadData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            LogUtils.i(TAG, "状态为 = " + isVisibleToUser);
        } else {
            LogUtils.i(TAG, "状态为 = " + isVisibleToUser);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.i(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.i(TAG, "onStop");
    }

    private void loadData() {
        // With no stored id, the empty string is sent as homeId and the request still goes out.
        String custId = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
        String currentTime = MeUtils.getDate().trim();

        // The TreeMap orders the keys (currentTime, homeId), so the string behind the sign is
        // built the same way on every call. The sign is that string plus a fixed suffix, passed
        // through MeUtils.getJiaMi.
        final TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("homeId", custId);
        treeMap.put("currentTime", currentTime);
        String params = HttpUtils.getUrlParamsByMap(treeMap);
        String sign = params + "YOUR_SIGN_SALT";
        LogUtils.i(TAG, params);

        OkHttpUtils
                .post()
                .url("https://www.mall.example/api/Share/addShareTgjl.do")
                .addParams("homeId", custId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure shows a toast and leaves any list already on screen in place.
                        LogUtils.i(TAG, "网络连接失败");
                        ToastUtil.showShort(UiUtils.getContext(), "网络连接失败, 请检查网络连接");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        // Only a body containing "2000" with its data list present is used. Failures
                        // and other bodies leave the list as it was.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            MyExtensionRecordBean myExtensionRecordBean = gson.fromJson(response, MyExtensionRecordBean.class);
                            if (myExtensionRecordBean == null || myExtensionRecordBean.data == null
                                    || myExtensionRecordBean.data.pu == null
                                    || myExtensionRecordBean.data.pu.datas == null) {
                                return;
                            }
                            // Each successful response makes a new list and a new adapter, so rows
                            // are replaced rather than appended.
                            mList = new ArrayList<>();

                            for (int i = 0; i < myExtensionRecordBean.data.pu.datas.size(); i++) {
                                mList.add(myExtensionRecordBean.data.pu.datas.get(i));
                            }
                            mListView.setAdapter(new MyAdapter(mList));
                        }
                    }
                });
    }

    /**
     * Keeps the list it was given at construction. The null checks make an adapter built with null
     * show no rows.
     */
    class MyAdapter extends BaseAdapter {
        List<MyExtensionRecordBean.DataBean.PuBean.DatasBean> mList;

        public MyAdapter(List<MyExtensionRecordBean.DataBean.PuBean.DatasBean> list) {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so a row never
            // carries text from an earlier record. For that reason the score can simply be left
            // unset when it is empty.
            View view = View.inflate(UiUtils.getContext(), R.layout.item_score_detailed, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.item_score_detailed_tv_item_title);
            TextView tvTime = (TextView) view.findViewById(R.id.item_score_detailed_tv_item_time);
            TextView tvScore = (TextView) view.findViewById(R.id.item_score_detailed_tv_item_score);

            // The title is a label meaning the promoted user's registered phone number, followed
            // by loginName.
            tvTitle.setText("被推广人的注册手机号：" + mList.get(position).loginName);
            tvTime.setText(mList.get(position).time);
            if (!TextUtils.isEmpty(mList.get(position).yjjfScore)) {
                tvScore.setText("+" + mList.get(position).yjjfScore);
            }
            return view;
        }
    }
}
