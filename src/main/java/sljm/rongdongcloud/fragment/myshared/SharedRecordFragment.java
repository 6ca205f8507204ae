/*
 * Shows the customer's share records, each with the share place, time and points gained. Like the
 * points-detail screen, it sends one signed POST of custId and currentTime when the view is
 * created. A reply containing "2000" is parsed, and data.pu.datas is copied into a list bound
 * through an inner adapter. It reuses the points-detail list layout and row layout, so both
 * screens share view ids.
 */
package sljm.rongdongcloud.fragment.myshared;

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
import sljm.rongdongcloud.bean.MySharedRecordBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

/**
 * Function:   我的分享 -- 分享记录
 */
public class SharedRecordFragment extends Fragment {
    private final static String TAG = "ExtensionRecordFragment";
    private ListView mListView;
    /**
     * Records copied from the last successful reply. The field is null before that reply, and the
     * adapter is built only afterwards.
     */
    private List<MySharedRecordBean.DataBean.PuBean.DatasBean> mList;
    private int mType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the same list layout as the points-detail fragment. mListView has to be set
        // here, before loadData's callback uses it.
        View view = View.inflate(UiUtils.getContext(), R.layout.fragment_score_detailed_list, null);
        mListView = (ListView) view.findViewById(R.id.score_detailed_lv);
        loadData();
        return view;
    }

    private void loadData() {
        // 我的 分享记录
        String custId = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
        String currentTime = MeUtils.getDate().trim();
        // 对所有参数排序
        TreeMap<String, Object> treeMap = new TreeMap<>();
        // 输入所有参数
        treeMap.put("custId", custId);
        // The TreeMap sorts the keys to currentTime then custId before the parameter string is
        // built, so put order does not affect the signature.
        treeMap.put("currentTime", currentTime);
        // 将map遍历转成字符串
        String signString = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SALT_PLACEHOLDER";

        // Posts the same two parameters that were signed. The sign value is MeUtils.getJiaMi over
        // the sorted string plus the fixed suffix.
        OkHttpUtils
                .post()
                .url("https://www.api-host.example/api/Share/addShareFxjl.do")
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
                        // Any reply containing 2000 is treated as success and parsed. Other
                        // replies are dropped silently, and only transport failures show the
                        // network toast.
                        LogUtils.i(TAG, response);
                        // 判断请求是否成功
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            MySharedRecordBean mySharedRecordBean = gson.fromJson(response, MySharedRecordBean.class);
                            // 数据填充
                            mList = new ArrayList<>();
                            // Records sit one level deeper than in the points detail, under
                            // data.pu.datas; each one is copied into the new list.
                            for (int i = 0; i < mySharedRecordBean.data.pu.datas.size(); i++) {
                                mList.add(mySharedRecordBean.data.pu.datas.get(i));
                            }
                            // 加载数据，设置adapter
                            mListView.setAdapter(new MyAdapter(mList));
                        }
                    }
                });
    }

    /**
     * Row adapter over the list given at construction. Its mList field hides the fragment field
     * with the same name.
     */
    class MyAdapter extends BaseAdapter {

        List<MySharedRecordBean.DataBean.PuBean.DatasBean> mList;

        public MyAdapter(List<MySharedRecordBean.DataBean.PuBean.DatasBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            // With a null list, the count is zero and no rows are requested.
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
            // Uses the points-detail row layout, so its title, time and score ids are shared with
            // that screen; a fresh row is inflated on every call.
            View view = View.inflate(UiUtils.getContext(), R.layout.item_score_detailed, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.item_score_detailed_tv_item_title);
            TextView tvTime = (TextView) view.findViewById(R.id.item_score_detailed_tv_item_time);
            TextView tvScore = (TextView) view.findViewById(R.id.item_score_detailed_tv_item_score);
            tvTitle.setText(mList.get(position).sharePlace);
            tvTime.setText(mList.get(position).createTime);
            // The plus sign is prepended only to a non-empty fracTion, so 3 shows as +3. An empty
            // or null value leaves the score text as the layout defines it.
            if (!TextUtils.isEmpty(mList.get(position).fracTion)) {
                tvScore.setText("+" + mList.get(position).fracTion);
            }
            return view;
        }
    }
}
