/*
 * Shows the logged-in customer's points-detail entries as a list. When the view is created, it
 * reads the stored customer id and builds a signed POST with that id and the current time. If the
 * reply contains "2000", it parses the reply with Gson and hands the rows to the inner adapter on
 * the list view. Nothing reloads the data later, so each created view fetches once.
 */
package sljm.rongdongcloud.fragment.myshared;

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
import sljm.rongdongcloud.bean.MySharedScoreDetailedBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

/**
 * Function:   我的积分 -- 积分明细
 */
public class ScoreDetailedFragment extends Fragment {
    private final static String TAG = "ExtensionScoreDetailedFragment";
    private ListView mListView;
    /**
     * Rows from the last successful reply. This stays null until a reply arrives; the adapter gets
     * its own reference to the same list.
     */
    private List<MySharedScoreDetailedBean.DataBean.DatasBean> mList;
    private int mType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without the given container. mListView must be assigned before
        // loadData, because the response callback calls setAdapter on it.
        View view = View.inflate(UiUtils.getContext(), R.layout.fragment_score_detailed_list, null);
        mListView = (ListView) view.findViewById(R.id.score_detailed_lv);
        // The request is asynchronous, so the returned view shows an empty list until onResponse
        // sets an adapter.
        loadData();
        return view;
    }

    private void loadData() {
        // 我的 积分明细
        String custId = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
        // The same trimmed time string is both signed and sent as a parameter, so both uses must
        // take it from this one call.
        String currentTime = MeUtils.getDate().trim();
        // 对所有参数排序
        TreeMap<String, Object> treeMap = new TreeMap<>();
        // 输入所有参数
        treeMap.put("custId", custId);
        // TreeMap orders keys in natural string order, so the signed text lists currentTime before
        // custId whatever order the puts run in.
        treeMap.put("currentTime", currentTime);
        // 将map遍历转成字符串
        String signString = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SALT_PLACEHOLDER";

        // The sign value is MeUtils.getJiaMi of the sorted parameter string plus the fixed suffix.
        // A parameter added to the request must also go into the TreeMap, or the signature will
        // not cover it.
        OkHttpUtils
                .post()
                .url("https://www.api-host.example/api/Share/addShareJfmx.do")
                .addParams("custId", custId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(signString))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "网络连接失败");
                        ToastUtil.showShort(UiUtils.getContext(),"网络连接失败, 请检查网络连接");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // Success means the substring 2000 appears anywhere in the raw text. Any
                        // other reply leaves the list untouched and shows no message; only
                        // transport errors reach onError and its toast.
                        LogUtils.i(TAG, response);
                        // 判断请求是否成功
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            MySharedScoreDetailedBean mySharedScoreDetailedBean = gson.fromJson(response, MySharedScoreDetailedBean.class);
                            // 数据填充
                            mList = new ArrayList<>();
                            // Copies each element of data.datas into a fresh list, which the new
                            // adapter then receives.
                            for (int i = 0; i < mySharedScoreDetailedBean.data.datas.size(); i++) {
                                mList.add(mySharedScoreDetailedBean.data.datas.get(i));
                            }
                            // 加载数据，设置adapter
                            mListView.setAdapter(new MyAdapter(mList));
                        }
                    }
                });
    }

    /**
     * Adapter over the list passed at construction. Its own mList field shadows the fragment's
     * field of the same name.
     */
    class MyAdapter extends BaseAdapter {

        List<MySharedScoreDetailedBean.DataBean.DatasBean> mList;

        public MyAdapter(List<MySharedScoreDetailedBean.DataBean.DatasBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so getView is never asked for a position.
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
            // A new row is inflated on every call and convertView is not reused. The score text is
            // a dash prepended to deducTion, so a value of 5 shows as —5.
            View view = View.inflate(UiUtils.getContext(), R.layout.item_score_detailed, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.item_score_detailed_tv_item_title);
            TextView tvTime = (TextView) view.findViewById(R.id.item_score_detailed_tv_item_time);
            TextView tvScore = (TextView) view.findViewById(R.id.item_score_detailed_tv_item_score);
            tvTitle.setText(mList.get(position).detail);
            tvTime.setText(mList.get(position).createTime);
            tvScore.setText("—" + mList.get(position).deducTion);

            LogUtils.i(TAG, "detail = " + mList.get(position).detail + "; createTime = " + mList.get(position).createTime);
            return view;
        }
    }
}
