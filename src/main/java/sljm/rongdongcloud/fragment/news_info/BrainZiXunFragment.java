/*
 * Shows the current customer's messages whose isMsg is "1" or "2" in a pull-to-refresh list, where
 * each row can be swiped open to reveal a delete button. onCreateView sets this fragment as the
 * delegate of the BGA refresh layout and calls loadData. The refresh and load-more callbacks set
 * mPageNo, ispull and the saved scroll spot, then call loadData again. Each successful load
 * replaces mList with a freshly filtered list and a new MyAdapter, and after a load-more it puts
 * the scroll position back. A row click opens NewsInfoDetailedActivity, and the row's delete
 * button calls deleteNewsInfo, which drops the row from mList once the server reports success.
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
 * description : 资讯
 */
public class BrainZiXunFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private ListView mLv;
    private static final String TAG = "BrainZiXunFragment";
    private BGARefreshLayout mRefreshLayout;
    /**
     * Page counter for the refresh callbacks. It is reset to 1 on pull-down, raised by one on
     * load-more, and lowered again if that load fails.
     */
    private int mPageNo = 1;
    /**
     * Rows the adapter shows. It is null until the first successful load, then a new list replaces
     * it on every successful load.
     */
    private List<NewsInfoBean.DataBean.DatasBean> mList;
    /**
     * True for a pull-down or the first load, false for a load-more. The load callbacks read it to
     * decide whether to undo the page step and whether to restore the scroll spot.
     */
    private boolean ispull = true;
    /**
     * Pixel offset of the first visible row's top edge, saved before a load-more so the list can
     * be put back where it was.
     */
    private int mTop = 0;
    /**
     * Adapter index of the first visible row, saved together with mTop before a load-more.
     */
    private int mPosition = 1;
    private SwipeLayout mSwipeLayout;
    /**
     * The adapter set by the latest successful load; the delete response notifies this one.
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
        // The refresh layout is set up before loadData runs, because both load callbacks call
        // endRefreshing and endLoadingMore on it.
        initRefreshLayout(view);
        mLv = (ListView) view.findViewById(R.id.my_order_lv);
        // The first load runs at creation without any gesture. Since ispull starts true, its reply
        // builds the list without restoring a scroll spot.
        loadData();
        return view;
    }

    private void initRefreshLayout(View view) {
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        // The true argument turns on the load-more footer, and that footer is what leads the
        // layout to call onBGARefreshLayoutBeginLoadingMore.
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(UiUtils.getContext(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshViewHolder.setLoadingMoreText("正在加载更多");
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down always starts again from page 1 and marks the load as a refresh.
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
        // Child 0 of the ListView is the first visible row. With no children the offset falls back
        // to 0. For example, if row 12 is first and scrolled 40 px above the top, mPosition
        // becomes 12 and mTop becomes -40.
        View v = mLv.getChildAt(0);
        mTop = (v == null) ? 0 : v.getTop();
        mPosition = mLv.getFirstVisiblePosition();
        loadData();
        // Returning true tells the layout the load-more has started; endLoadingMore in the load
        // callbacks stops its indicator.
        return true;
    }

    private void loadData() {
        // A missing customer id comes back as the empty string and is still sent.
        String custId = SPUtils.getString(UiUtils.getContext(),
                "KEY_CUSTOMER_ID", "");
        // The request always asks for page 1 with up to 100 messages, and the reply replaces the
        // whole list.
        String  pageNo = "1";
        String  pageSize = "100";
        String currentTime = MeUtils.getDate().trim();
        // A TreeMap keeps its keys sorted, so the string built for the sign lists them as
        // currentTime, custId, pageNo, pageSize no matter the order of the puts.
        Map<String, Object> map = new TreeMap<>();
        map.put("custId", custId);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("currentTime", currentTime);
        String p = HttpUtils.getUrlParamsByMap(map);
        // The fixed suffix is appended to the parameter string, and the result goes to
        // MeUtils.getJiaMi to make the sign parameter. The posted fields repeat the map's values,
        // so a changed request value has to be changed in the map too.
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
                        // Both indicators are stopped, because either a refresh or a load-more may
                        // have started this request.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        if (!ispull) {
                            // Undoes the load-more increment, so mPageNo is back to its value
                            // before the failed attempt.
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
                        // Success means the text 2000 appears anywhere in the body. Any other
                        // reply leaves mList and the adapter as they were.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            NewsInfoBean newsInfoBean = gson.fromJson(response, NewsInfoBean.class);
                            // A new list is built each time, so rows from earlier loads are
                            // dropped.
                            mList = new ArrayList<>();
                            for (int i = 0; i < newsInfoBean.data.datas.size(); i++) {
                                // Keeps only messages with isMsg "1" or "2". The same endpoint's
                                // rows with "0" are the ones ServerNewsInfoFragment keeps.
                                if ("1".equals(newsInfoBean.data.datas.get(i).isMsg) || "2".equals(newsInfoBean.data.datas.get(i).isMsg)) {
                                    mList.add(newsInfoBean.data.datas.get(i));
                                }
                            }
                            // A new adapter is set instead of notifying the old one, and setting
                            // an adapter sends the ListView back to the top, hence the restore
                            // below.
                            mMyAdapter = new MyAdapter();
                            mLv.setAdapter(mMyAdapter);
                            if (!ispull) {
                                // After a load-more, this shows the saved row at its saved offset.
                                // For example, mPosition 12 and mTop -40 show row 12 with 40 px
                                // hidden above the list's top.
                                mLv.setSelection(mPosition);
                                mLv.setSelectionFromTop(mPosition, mTop);
                            }
                        }
                    }
                });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This hint can arrive before onCreateView has set mLv, which is why the close loop below
        // checks mLv for null.
        super.setUserVisibleHint(isVisibleToUser);
        //fragment已经变成不可见的了，这时你想关闭侧滑菜单
        if (!isVisibleToUser && mLv != null) {
            // This closes the swipe menu of every row currently shown.
            for (int i = 0; i < mLv.getChildCount(); i++) {
                // Each visible row is searched for its swipe layout, and a child without one is
                // skipped.
                SwipeLayout swipeLayout = (SwipeLayout) mLv.getChildAt(i).findViewById(R.id.news_info_swipe_layout);
                if (swipeLayout != null) {
                    swipeLayout.close();
                }
            }
        }
    }

    /**
     * Deletes one message on the server. On success it drops the row with that pushId from the local list.
     */
    private void deleteNewsInfo(final String pushId) {
        // As in loadData, a missing customer id is sent as the empty string.
        String  custId = SPUtils.getString(UiUtils.getContext(),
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
                        // A network failure leaves mList untouched, so the row stays on screen and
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
                            for (int i = 0; i < mList.size(); i++) {
                                if (TextUtils.equals(pushId, mList.get(i).pushId)) {
                                    mList.remove(i);
                                    break;
                                }
                            }
                            // Redraws the rows from mList after the removal, even when no row
                            // matched pushId.
                            mMyAdapter.notifyDataSetChanged();
                            Gson gson = new Gson();
                            // On both branches the reply is parsed as a CheckCodeBean, and its msg
                            // is shown as the toast.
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
            // A new row view is inflated on every call and convertView is not reused, so each row
            // gets its own listeners below.
            View view = View.inflate(UiUtils.getContext(), R.layout.item_news_info_zu_he, null);
            ImageView ivImg = (ImageView) view.findViewById(R.id.item_new_info_iv_img);
            TextView tvTitle = (TextView) view.findViewById(R.id.item_new_info_tv_title);
            TextView tvTime = (TextView) view.findViewById(R.id.item_new_info_tv_time);
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.item_news_info_zu_he_ll);
            // mSwipeLayout ends up holding the swipe layout of whichever row was built most
            // recently.
            mSwipeLayout = (SwipeLayout) view.findViewById(R.id.news_info_swipe_layout);
            // The icon follows isMsg: "0" gets wenzhang, "1" and "2" get tongzhi, and any other
            // value keeps whatever the layout sets.
            if ("0".equals(mList.get(position).isMsg)) {
                ivImg.setImageDrawable(getResources().getDrawable(R.drawable.wenzhang));
            } else if ("1".equals(mList.get(position).isMsg)) {
                ivImg.setImageDrawable(getResources().getDrawable(R.drawable.tongzhi));
            } else if ("2".equals(mList.get(position).isMsg)) {
                ivImg.setImageDrawable(getResources().getDrawable(R.drawable.tongzhi));
            }
            tvTitle.setText(mList.get(position).theme);
            tvTime.setText(mList.get(position).createTime);
            // Clicking the row's content area opens the detail screen for that message.
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.i(TAG, "点击了");
                    Intent intent = new Intent(v.getContext(), NewsInfoDetailedActivity.class);
                    // The bean goes as a Serializable extra. source is 1 here and 0 in
                    // ServerNewsInfoFragment.
                    intent.putExtra("NewsInfoBean", (Serializable) mList.get(position));
                    intent.putExtra("source", 1);
                    startActivity(intent);
                }
            });
            TextView tvDelete = (TextView) view.findViewById(R.id.layout_delete_tv_delete);
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the final parameter captured when this row was built, and the
                    // pushId is read from mList at click time.
                    mCurrentPosition = position;
                    deleteNewsInfo(mList.get(position).pushId);
                }
            });
            return view;
        }
    }
}
