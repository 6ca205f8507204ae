/*
 * Shows the current customer's messages whose isMsg is "0" in a pull-to-refresh list, where each
 * row can be swiped open to reveal a delete button. It calls the same list and delete endpoints as
 * BrainZiXunFragment and differs only in the isMsg filter, the source extra and a null check on
 * mList in the delete reply. onCreateView wires the BGA refresh layout to this fragment and loads
 * once. The refresh and load-more callbacks adjust mPageNo, ispull and the saved scroll spot
 * before reloading. A successful load rebuilds mList and the adapter, while a successful delete
 * removes the matching row and redraws.
 */
package sljm.rongdongcloud.fragment.news_info;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.newinfo.NewsInfoDetailedActivity;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.bean.NewsInfoBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;
import sljm.rongdongcloud.widgets.SwipeLayout;

/**
 * description : 服务
 */
public class ServerNewsInfoFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private ListView mLv;
    private static final String TAG = "ServerNewsInfoFragment";
    private BGARefreshLayout mRefreshLayout;
    /**
     * Page counter: reset to 1 on pull-down, raised on load-more, and lowered back if that load
     * fails.
     */
    private int mPageNo = 1;
    /**
     * Rows the adapter shows. It is null before the first successful load and replaced by a new
     * list on every later one.
     */
    private List<NewsInfoBean.DataBean.DatasBean> mList;
    /**
     * True for a pull-down or the first load, false for a load-more. The callbacks use it to
     * choose between undoing the page step and restoring the scroll spot.
     */
    private boolean ispull = true;
    /**
     * Top-edge pixel offset of the first visible row, saved before a load-more.
     */
    private int mTop = 0;
    /**
     * Adapter index of the first visible row, saved with mTop before a load-more.
     */
    private int mPosition = 1;
    private SwipeLayout mSwipeLayout;
    /**
     * Adapter from the most recent successful load; the delete reply calls notifyDataSetChanged on
     * it.
     */
    private MyAdapter mMyAdapter;
    /**
     * Index of the row whose delete was tapped. The delete response drops the row by its pushId.
     */
    private int mCurrentPosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(UiUtils.getContext(), R.layout.fragment_my_order, null);
        // The refresh layout must exist before loadData runs, since both load callbacks stop its
        // indicators.
        initRefreshLayout(view);
        mLv = (ListView) view.findViewById(R.id.my_order_lv);
        // The first load needs no gesture. ispull starts true, so its reply fills the list without
        // moving the scroll spot.
        loadData();
        return view;
    }

    private void initRefreshLayout(View view) {
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        // The true argument enables the load-more footer that leads to
        // onBGARefreshLayoutBeginLoadingMore.
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(UiUtils.getContext(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshViewHolder.setLoadingMoreText("正在加载更多");
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down restarts from page 1 and marks the load as a refresh.
        mPageNo = 1;
        ispull = true;
        LogUtils.i(TAG, "Refreshing" + mPageNo + "---" + ispull);
        loadData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        mPageNo++;
        ispull = false;
        LogUtils.i(TAG, "Refreshing" + mPageNo + "---" + ispull);
        // The first child is the first visible row. When the list has no children the offset is 0.
        // For example, row 7 scrolled 25 px up gives mPosition 7 and mTop -25.
        View v = mLv.getChildAt(0);
        mTop = (v == null) ? 0 : v.getTop();
        mPosition = mLv.getFirstVisiblePosition();
        loadData();
        // Returning true tells the layout the load-more is under way; endLoadingMore in the
        // callbacks closes it.
        return true;
    }

    private void loadData() {

        // A missing customer id arrives as the empty string and is still posted.
        String custId = SPUtils.getString(UiUtils.getContext(),
                "KEY_CUSTOMER_ID", "");
        // The query always asks for page 1 with up to 100 messages, and each reply replaces the
        // full list.
        String  pageNo = "1";
        String  pageSize = "100";
        String currentTime = MeUtils.getDate().trim();
        // The TreeMap sorts its keys, so the sign string always reads currentTime, custId, pageNo,
        // pageSize.
        Map<String, Object> map = new TreeMap<>();
        map.put("custId", custId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("currentTime", currentTime);
        String p = HttpUtils.getUrlParamsByMap(map);
        // The suffix is added to the sorted parameter string before MeUtils.getJiaMi turns it into
        // the sign. The posted fields repeat the map's values, so the two have to change together.
        p = p + "SIGN_SALT_PLACEHOLDER";
        OkHttpUtils
                .post()
                .url("https://www.app-server.example/api/push/allPushMsg.do")
                .addParams("custId",custId)
                .addParams("pageNo", pageNo)
                .addParams("pageSize", pageSize)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(p))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both indicators are stopped, since this request may have come from a
                        // refresh or from a load-more.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        if (!ispull) {
                            // A failed load-more gives back its page increment, so mPageNo returns
                            // to its earlier value.
                            mPageNo--;
                        }
                        LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        LogUtils.i(TAG, response);
                        // The body counts as a success when it contains the text 2000 anywhere;
                        // otherwise mList and the adapter stay as they were.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            NewsInfoBean newsInfoBean = gson.fromJson(response, NewsInfoBean.class);
                            // A new list is built on every success, so rows from earlier loads are
                            // dropped.
                            mList = new ArrayList<>();
                            for (int i = 0; i < newsInfoBean.data.datas.size(); i++) {
                                // Only messages with isMsg "0" are kept, while BrainZiXunFragment
                                // keeps "1" and "2" from the same endpoint.
                                if ("0".equals(newsInfoBean.data.datas.get(i).isMsg)) {
                                    mList.add(newsInfoBean.data.datas.get(i));
                                }
                            }
                            // Setting a new adapter returns the ListView to the top, which is why
                            // the saved spot is restored below.
                            mMyAdapter = new MyAdapter();
                            mLv.setAdapter(mMyAdapter);
                            if (!ispull) {
                                // After a load-more, this shows the saved row at its saved offset.
                                // For example, mPosition 7 and mTop -25 show row 7 with 25 px
                                // above the top edge.
                                mLv.setSelection(mPosition);
                                mLv.setSelectionFromTop(mPosition, mTop);
                            }
                        }
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This hint may arrive before onCreateView has set mLv, hence the null test in the close
        // loop.
        super.setUserVisibleHint(isVisibleToUser);
        //fragment已经变成不可见的了，这时你想关闭侧滑菜单
        if (!isVisibleToUser && mLv != null) {
            // This closes the swipe menu of every row currently shown.
            for (int i = 0; i < mLv.getChildCount(); i++) {
                // Only rows that contain the swipe layout are closed; other children are skipped.
                SwipeLayout swipeLayout = (SwipeLayout) mLv.getChildAt(i).findViewById(R.id.news_info_swipe_layout);
                if (swipeLayout != null) {
                    swipeLayout.close();
                }
            }
        }
    }

    /**
     * Deletes a message on the server and, on success, removes the row with that pushId
     * locally.
     */
    private void deleteNewsInfo(final String pushId) {
        // A missing customer id is posted as the empty string, as in loadData.
        String custId = SPUtils.getString(UiUtils.getContext(),
                "KEY_CUSTOMER_ID", "");
        String currentTime = MeUtils.getDate().trim();
        // Sorted keys give the sign string the order currentTime, custId, pushId.
        Map<String, Object> map = new TreeMap<>();
        map.put("pushId", pushId);
        map.put("custId", custId);
        map.put("currentTime", currentTime);
        String p = HttpUtils.getUrlParamsByMap(map);
        p = p + "SIGN_SALT_PLACEHOLDER";
        OkHttpUtils
                .post()
                .url("https://www.app-server.example/api/push/deletePushMsgByPushidAndCustid.do")
                .addParams("pushId",pushId)
                .addParams("custId", custId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(p))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure leaves mList as it was, so the row stays visible and
                        // can be deleted again.
                        LogUtils.i(TAG, "删除消息 网络连接失败");
                        ToastUtil.showShort(UiUtils.getContext(), "删除失败");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "删除消息 response = " + response);
                        if (response.contains("2000")) {
                            // The row is found by pushId in the current list, so a change to
                            // mList before this response arrives is harmless.
                            if (mList != null) {
                                for (int i = 0; i < mList.size(); i++) {
                                    if (TextUtils.equals(pushId, mList.get(i).pushId)) {
                                        mList.remove(i);
                                        break;
                                    }
                                }
                            }
                            // Redraws from mList after the removal step, whether or not a row with
                            // that pushId was found.
                            mMyAdapter.notifyDataSetChanged();
                            Gson gson = new Gson();
                            // Both branches parse the reply as a CheckCodeBean and show its msg in
                            // a toast.
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(UiUtils.getContext(), checkCodeBean.msg);
                        } else {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(UiUtils.getContext(), checkCodeBean.msg);
                        }
                    }
                });
    }

    class MyAdapter extends BaseAdapter {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Every call inflates a fresh row and convertView is not reused, so each row gets its
            // own listeners.
            View view = View.inflate(UiUtils.getContext(), R.layout.item_news_info_zu_he, null);
            ImageView ivImg = (ImageView) view.findViewById(R.id.item_new_info_iv_img);
            TextView tvTitle = (TextView) view.findViewById(R.id.item_new_info_tv_title);
            TextView tvTime = (TextView) view.findViewById(R.id.item_new_info_tv_time);
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.item_news_info_zu_he_ll);
            // mSwipeLayout is overwritten on each call and holds the swipe layout of the row built
            // last.
            mSwipeLayout = (SwipeLayout) view.findViewById(R.id.news_info_swipe_layout);
            // The icon follows isMsg: "0" gets wenzhang, "1" and "2" get tongzhi, and other values
            // keep the layout's own image.
            if ("0".equals(mList.get(position).isMsg)) {
                ivImg.setImageDrawable(getResources().getDrawable(R.drawable.wenzhang));
            } else if ("1".equals(mList.get(position).isMsg)) {
                ivImg.setImageDrawable(getResources().getDrawable(R.drawable.tongzhi));
            } else if ("2".equals(mList.get(position).isMsg)) {
                ivImg.setImageDrawable(getResources().getDrawable(R.drawable.tongzhi));
            }
            tvTitle.setText(mList.get(position).theme);
            tvTime.setText(mList.get(position).createTime);
            // Tapping the row's content area opens the detail screen for this message.
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), NewsInfoDetailedActivity.class);
                    // The bean travels as a Serializable extra, and source is 0 here and 1 in
                    // BrainZiXunFragment.
                    intent.putExtra("NewsInfoBean", (Serializable) mList.get(position));
                    intent.putExtra("source", 0);
                    startActivity(intent);
                }
            });
            TextView tvDelete = (TextView) view.findViewById(R.id.layout_delete_tv_delete);
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the row is built, and the pushId is looked up in
                    // mList when the button is tapped.
                    mCurrentPosition = position;
                    deleteNewsInfo(mList.get(position).pushId);
                }
            });
            return view;
        }
    }
}
