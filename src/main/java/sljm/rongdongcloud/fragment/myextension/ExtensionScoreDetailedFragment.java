/*
 * Lists the score detail entries for the customer id saved under KEY_CUSTOMER_ID, which is sent as
 * custId. loadData runs once from onCreateView. It signs the sorted parameters, posts them, and
 * when the body contains "2000" copies data.datas into a new list and sets a new MyAdapter on the
 * ListView. Each row shows the entry's description, its creation time and the deducted amount
 * after a dash. The visibility, start and stop overrides only log.
 */
package sljm.rongdongcloud.fragment.myextension;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import sljm.rongdongcloud.bean.MyExtensionScoreDetailedBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

public class ExtensionScoreDetailedFragment extends Fragment {
    private static final String TAG = "ExtensionScoreDetailedFragment";
    private ListView mListView;
    private int mType;
    private List<MyExtensionScoreDetailedBean.DataBean.DatasBean> mList;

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
        // With no stored id, the empty string is sent as custId and the request still goes out.
        String custId = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
        String currentTime = MeUtils.getDate().trim();

        // The sorted keys (currentTime, custId) fix the order of the string that, with a fixed
        // suffix and MeUtils.getJiaMi, becomes the sign. The same two values go out as plain POST
        // fields alongside it.
        final TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("custId", custId);
        treeMap.put("currentTime", currentTime);
        String params = HttpUtils.getUrlParamsByMap(treeMap);
        String sign = params + "YOUR_SIGN_SALT";
        LogUtils.i(TAG, params);

        OkHttpUtils
                .post()
                .url("https://www.mall.example/api/Share/addShareyjmx.do")
                .addParams("custId", custId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only logs and shows a toast; the ListView keeps
                        // whatever adapter it already had.
                        LogUtils.i(TAG, "网络连接失败");
                        ToastUtil.showShort(UiUtils.getContext(), "网络连接失败, 请检查网络连接");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        // Success is detected by the substring "2000" in the body. Other bodies
                        // are logged and ignored.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            MyExtensionScoreDetailedBean myExtensionScoreDetailedBean = gson.fromJson(response, MyExtensionScoreDetailedBean.class);
                            // Each successful response replaces both the list and the adapter, so
                            // rows never pile up across loads.
                            mList = new ArrayList<>();

                            for (int i = 0; i < myExtensionScoreDetailedBean.data.datas.size(); i++) {
                                mList.add(myExtensionScoreDetailedBean.data.datas.get(i));
                            }
                            mListView.setAdapter(new MyAdapter(mList));
                        }
                    }
                });
    }

    /**
     * Keeps the list it was built with. getCount and getItem treat a null list as empty.
     */
    class MyAdapter extends BaseAdapter {
        List<MyExtensionScoreDetailedBean.DataBean.DatasBean> mList;

        public MyAdapter(List<MyExtensionScoreDetailedBean.DataBean.DatasBean> list) {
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
            // Rows are inflated fresh for each position rather than reusing convertView, so all
            // three texts are set on every call.
            View view = View.inflate(UiUtils.getContext(), R.layout.item_score_detailed, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.item_score_detailed_tv_item_title);
            TextView tvTime = (TextView) view.findViewById(R.id.item_score_detailed_tv_item_time);
            TextView tvScore = (TextView) view.findViewById(R.id.item_score_detailed_tv_item_score);

            tvTitle.setText(mList.get(position).yjdetail);
            tvTime.setText(mList.get(position).yjcreateTime);
            // The amount always appears after a dash, marking it as a deduction, whatever text
            // kcdeducTion holds.
            tvScore.setText("—" + mList.get(position).kcdeducTion);
            return view;
        }
    }
}
