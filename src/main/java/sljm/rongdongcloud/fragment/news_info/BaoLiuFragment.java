/*
 * Lists push messages whose isMsg is "3" and lets the user open or delete each one. loadData posts
 * a signed request, filters the reply, and replaces the adapter with a new one over the filtered
 * list. Pull-down and pull-up both call loadData; before calling, pull-up saves the first visible
 * row and its offset so the rebuilt list can scroll back there. The refresh callbacks and the
 * request callback share mPageNo, ispull, mPosition and mTop. Row delete buttons call
 * deleteNewsInfo, which removes the matching row from the shared list on success.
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
 * Function:   消息页面
 */
public class BaoLiuFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private final static String TAG = "BaoLiuFragment";
    private ListView mLv;
    private BGARefreshLayout mRefreshLayout;
    /**
     * The filtered message list. Each request replaces it, and the inner adapter reads it
     * directly, so removing an entry here is what deletes a row.
     */
    private List<NewsInfoBean.DataBean.DatasBean> mList;
    /**
     * The adapter set by the latest successful load. deleteNewsInfo notifies this one after
     * removing a row.
     */
    private MyAdapter mMyAdapter;

    private int mCurrentPosition;
    private SwipeLayout mSwipeLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initRefreshLayout runs before loadData, because the request callbacks call endRefreshing
        // and endLoadingMore on mRefreshLayout.
        View view = View.inflate(UiUtils.getContext(), R.layout.fragment_my_order, null);
        initRefreshLayout(view);

        mLv = (ListView) view.findViewById(R.id.my_order_lv);
        loadData();

        return view;
    }

    // 加载刷新
    private void initRefreshLayout(View view) {

        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);

        mRefreshLayout.setDelegate(this);
        // The true argument turns on the load-more footer in this refresh library, whose text is
        // then set below.
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(UiUtils.getContext(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshViewHolder.setLoadingMoreText("正在加载更多");
    }

    /**
     * mPageNo only feeds the log and the rollback in onError. The request in loadData always sends
     * pageNo 1.
     */
    private int mPageNo = 1;
    /**
     * ispull is true for a pull-down refresh and false for a pull-up load. It decides whether
     * onError rolls back mPageNo and whether onResponse restores the scroll position.
     */
    private boolean ispull = true;

    // 下拉刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down restarts from page 1 and marks the load as a refresh, so the reply will not
        // restore a saved scroll position.
        mPageNo = 1;
        ispull = true;
        LogUtils.i(TAG, "Refreshing" + mPageNo + "---" + ispull);
        loadData();
    }

    // 上拉加载
    private int mTop = 0;
    /**
     * mTop and mPosition hold the first visible row and its pixel offset, saved just before a
     * load-more. onResponse uses them after rebuilding the adapter.
     */
    private int mPosition = 1;

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page counter is raised before the request; onError lowers it again, so a failure
        // after 1 becomes 2 leaves it at 1.
        mPageNo++;
        ispull = false;

        LogUtils.i(TAG, "Refreshing" + mPageNo + "---" + ispull);

        // 记录第一个可见条目的顶部偏移
        View v = mLv.getChildAt(0);
        // With no child views yet, the offset defaults to 0.
        mTop = (v == null) ? 0 : v.getTop();
        // 记录第一个可见条目的位置
        mPosition = mLv.getFirstVisiblePosition();

        loadData();
        // Returning true tells the layout a load is in progress. Both request callbacks call
        // endLoadingMore to close it.
        return true;
    }

    private void loadData() {
        // 接口  查看 总的消息
        String custId = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
        // Page and size are fixed at 1 and 100, so every load fetches the same first 100 messages
        // whatever mPageNo is.
        String pageNo = "1";
        String pageSize = "100";
        String currentTime = MeUtils.getDate().trim();
        // 对所有参数排序
        TreeMap<String, Object> treeMap = new TreeMap<>();
        // 输入所有参数
        treeMap.put("custId", custId);
        treeMap.put("pageNo", pageNo);
        treeMap.put("pageSize", pageSize);
        // The TreeMap sorts the keys to currentTime, custId, pageNo, pageSize before the signed
        // string is built.
        treeMap.put("currentTime", currentTime);

        // 将map遍历转成字符串
        String signString = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SALT_PLACEHOLDER";
        // Posts exactly the four signed values plus sign, which is MeUtils.getJiaMi of the sorted
        // string with the fixed suffix.
        OkHttpUtils
                .post()
                .url("https://www.api-host.example/api/push/allPushMsg.do")
                .addParams("custId", custId)
                .addParams("pageNo", pageNo)
                .addParams("pageSize", pageSize)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(signString))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both indicators are ended on every outcome, since the same callback
                        // serves pull-down and pull-up.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // Only a failed load-more undoes its increment. A failed refresh leaves
                        // mPageNo at 1.
                        if (!ispull) {
                            mPageNo--;
                        }
                        LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(UiUtils.getContext(),UiUtils.getString(R.string.stringNetError));
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // The indicators are ended before the reply is checked, so a reply without
                        // 2000 still stops the spinner but changes no rows.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        LogUtils.i(TAG, response);

                        if (response.contains("2000")) { // 查询成功
                            Gson gson = new Gson();
                            NewsInfoBean newsInfoBean = gson.fromJson(response, NewsInfoBean.class);
                            // The previous list is discarded rather than appended to, so load-more
                            // shows the full new result, not a second page.
                            mList= new ArrayList<>();
                            for (int i = 0; i < newsInfoBean.data.datas.size(); i++) {
                                // Keeps only entries whose isMsg equals "3". Null and other values
                                // are skipped, so a reply of 10 entries with 4 of type "3" yields
                                // 4 rows.
                                if ("3".equals(newsInfoBean.data.datas.get(i).isMsg)) {
                                    mList.add(newsInfoBean.data.datas.get(i));
                                }
                            }

                            // A new adapter is created each time, and mMyAdapter is updated to
                            // match, so deleteNewsInfo notifies the adapter that is showing.
                            mMyAdapter = new MyAdapter();
                            mLv.setAdapter(mMyAdapter);

                            if (!ispull) { // 上拉加载
                                mLv.setSelection(mPosition);
                                // Scrolls back to the row saved at load-more time with its old
                                // offset. For example, mPosition 12 and mTop -40 put row 12 forty
                                // pixels above the top edge.
                                mLv.setSelectionFromTop(mPosition, mTop);
                            }
                        }
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page closes the swipe layout of every row currently shown in the list.
        if (!isVisibleToUser && mLv != null) { // 不可见需要关闭，可见不需要操作
            for (int i = 0; i < mLv.getChildCount(); i++) {
                SwipeLayout swipeLayout = (SwipeLayout) mLv.getChildAt(i).findViewById(R.id.news_info_swipe_layout);
                if (swipeLayout != null)
                    swipeLayout.close();
            }
        }
    }

    // 删除消息
    private void deleteNewsInfo(final String pushId) {

        // The signed parameters are pushId, custId and currentTime, which the TreeMap orders as
        // currentTime, custId, pushId.
        String custId = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
        String currentTime = MeUtils.getDate().trim();
        // 对所有参数排序
        TreeMap<String, Object> treeMap = new TreeMap<>();
        // 输入所有参数
        treeMap.put("pushId", pushId);
        treeMap.put("custId", custId);
        treeMap.put("currentTime", currentTime);

        // 将map遍历转成字符串
        String signString = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SALT_PLACEHOLDER";
        // Posts the same three signed values plus the sign. The pushId is final so the callback
        // can match it against rows after the reply.
        OkHttpUtils
                .post()
                .url("https://www.api-host.example/api/push/deletePushMsgByPushidAndCustid.do")
                .addParams("pushId", pushId)
                .addParams("custId", custId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(signString))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "删除消息 网络连接失败");
                        ToastUtil.showShort(UiUtils.getContext(),"删除失败");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "删除消息 response = " + response);
                        // On success, the row is found by pushId rather than by the clicked
                        // position. Only the first match is removed, and later rows shift up by
                        // one.
                        if (response.contains("2000")) {
                            // 删除 the row with that pushId, wherever it stands now
                            for (int i = 0; i < mList.size(); i++) {
                                if (TextUtils.equals(pushId, mList.get(i).pushId)) {
                                    mList.remove(i);
                                    break;
                                }
                            }
                            // The adapter reads the fragment's mList, so this redraws the list
                            // without the removed row.
                            mMyAdapter.notifyDataSetChanged();

                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(UiUtils.getContext(), checkCodeBean.msg);
                        } else {
                            // Success and failure both parse the reply as CheckCodeBean and show
                            // its msg. They differ only in whether a row was removed.
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(UiUtils.getContext(), checkCodeBean.msg);
                        }
                    }
                });
    }

    /**
     * Adapter with no list of its own; every method reads BaoLiuFragment.mList, so it always
     * reflects the latest list and any removals.
     */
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
            // A new swipe row is inflated on every call and convertView is not reused.
            View view = View.inflate(UiUtils.getContext(), R.layout.item_news_info_zu_he, null);
            ImageView ivImg = (ImageView) view.findViewById(R.id.item_new_info_iv_img);
            TextView tvTitle = (TextView) view.findViewById(R.id.item_new_info_tv_title);
            TextView tvTime = (TextView) view.findViewById(R.id.item_new_info_tv_time);
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.item_news_info_zu_he_ll);

            // mSwipeLayout is overwritten by each row built, so it holds only the most recently
            // created row's layout.
            mSwipeLayout = (SwipeLayout) view.findViewById(R.id.news_info_swipe_layout);
            // 显示图片处理
            if ("3".equals(mList.get(position).isMsg)) {
                // loadData keeps only isMsg "3" entries, so each row loaded that way gets this
                // green icon.
                ivImg.setImageDrawable(getResources().getDrawable(R.drawable.zi_xun_green));
            }

            tvTitle.setText(mList.get(position).theme);
            tvTime.setText(mList.get(position).createTime);

            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), NewsInfoDetailedActivity.class);
                    // The row's bean goes to the detail screen as a Serializable extra, and source
                    // 2 tells the detail screen which list opened it. position is final so the
                    // listener keeps the index it was built with.
                    intent.putExtra("NewsInfoBean", (Serializable) BaoLiuFragment.this.mList.get(position));
                    intent.putExtra("source", 2);
                    startActivity(intent);
                }
            });

            // 删除 资讯消息
            TextView tvDelete = (TextView) view.findViewById(R.id.layout_delete_tv_delete);
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaoLiuFragment.this.mCurrentPosition = position;
                    // Sends the pushId of this row. The row itself is removed only when the
                    // server's reply contains 2000.
                    deleteNewsInfo(BaoLiuFragment.this.mList.get(position).pushId);
                }
            });

            return view;
        }
    }
}
