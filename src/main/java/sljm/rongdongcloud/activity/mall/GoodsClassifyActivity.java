/*
 * Shows mall goods categories in a pull-to-refresh list and opens a detail screen for a tapped
 * row. onCreate sets up the refresh layout, starts a signed POST for the category list, then takes
 * a first list from the "horizontalList" intent extra and attaches the adapter. MyAdapter reads
 * the shared mHorizontalList. The network callback and pull-down refresh both replace that list
 * and call notifyDataSetChanged, so initLv must run before either can reach the adapter. Loading
 * more is not supported because one request asks for up to 2000 rows.
 */
package sljm.rongdongcloud.activity.mall;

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

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.HorizontalItemBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.UiUtils;

/**
 * 书籍分类
 */

public class GoodsClassifyActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "GoodsClassifyActivity";

    @BindView(R.id.goods_classify_lv)
    ListView mLv;
    private MyAdapter mMyAdapter;
    private int mPosition = 1;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Rows the adapter shows. While it is null, getCount reports 0. The intent, the refresh
     * handler and each passing response replace the whole list rather than changing it in place.
     */
    private List<HorizontalItemBean.DataBean.DatasBean> mHorizontalList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_classify);
        ButterKnife.bind(this);
        initRefreshLayout();
        // This only starts the request; once a passing response arrives, its result replaces
        // whatever list the next line installs.
        loadBookTypeData();
        // Unchecked cast of the serialized extra; a missing extra leaves the list null, so no rows
        // show until a response arrives.
        mHorizontalList= (List<HorizontalItemBean.DataBean.DatasBean>) getIntent().getSerializableExtra("horizontalList");
        initLv();
    }

    /**
     * 初始化上啦刷新控件
     */
    private void initRefreshLayout() {
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        // The second argument turns on the loading-more footer whose text is set below.
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(UiUtils.getContext(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        //自定义加载更多文案
        refreshViewHolder.setLoadingMoreText("正在加载更多");
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        //下拉刷新

        mPosition = 1;
        mHorizontalList = new ArrayList<>();
        mMyAdapter.notifyDataSetChanged();
        loadBookTypeData();
    }

    /**
     * Returning false tells the layout that no load-more is started, since the single request
     * already fetches every row.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        //上拉加载更多
        return false;
    }

    /**
     * @desc 添加书籍分类的item
     */
    private void loadBookTypeData() {
        // Fixed request values: root parent "0", first page, and a page size large enough to get
        // everything at once.
        String parentId = "0";
        //翻页
        String pageNo = "1";
        String pageSize = "2000";
        String currentTime = MeUtils.getDate().trim();
        // TreeMap keeps keys sorted (currentTime, pageNo, pageSize, parentId), so
        // getUrlParamsByMap builds the signing string in the same order on every call, whatever
        // the insertion order.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("parentId", parentId);
        treeMap.put("pageNo", pageNo);
        treeMap.put("pageSize", pageSize);
        treeMap.put("currentTime", currentTime);
        String paramsByMap = HttpUtils.getUrlParamsByMap(treeMap);
        // A fixed suffix is added to the parameter string, and MeUtils.getJiaMi turns the result
        // into the "sign" value. Any change to a parameter's name or value must be made both in
        // the map and in the addParams chain.
        String sign = paramsByMap + "SIGN_SALT_PLACEHOLDER";
        OkHttpUtils.post()
                .url("https://www.shop-api.example/api/fittype/findallfittype.do")
                .addParams("parentId", parentId)
                .addParams("pageNo", pageNo)
                .addParams("pageSize", pageSize)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both end calls run so that whichever indicator is active, pull-down or
                        // load-more, stops; the list is left as it was.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        LogUtils.i(TAG, "横向 = " + UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        LogUtils.i(TAG, response);
                        // Success is judged only by the raw text containing "2000" anywhere,
                        // before any parsing; other responses are just logged.
                        if (response.contains("2000")) {
                            // Builds a fresh list that drops entries whose type is one of the two
                            // excluded names; for example, five entries with one excluded type
                            // leave four rows.
                            mHorizontalList = new ArrayList<>();
                            Gson gson = new Gson();
                            final HorizontalItemBean horizontalItemBean = gson.fromJson(response, HorizontalItemBean.class);
                            for (int i = 0; i < horizontalItemBean.data.datas.size(); i++) {
                                if (!"脑力教具".equals(horizontalItemBean.data.datas.get(i).type) && !"脑力书籍".equals(horizontalItemBean.data.datas.get(i).type)) {
                                    mHorizontalList.add(horizontalItemBean.data.datas.get(i));
                                }
                            }
                            LogUtils.i(TAG, "横向mHorizontalList.Size = " + mHorizontalList.size());
                            mMyAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 初始化Listview
     */
    private void initLv() {
        mMyAdapter = new MyAdapter();
        mLv.setAdapter(mMyAdapter);
    }

    /**
     * ButterKnife binds this to the view with this resource id; it closes the screen.
     */
    @OnClick(2131689988)
    public void onViewClicked() {
        finish();
    }

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mHorizontalList != null ? mHorizontalList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mHorizontalList != null ? mHorizontalList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final int count = position;
            // A new row is inflated on each call and convertView is ignored, so no row view is
            // recycled.
            View view = View.inflate(GoodsClassifyActivity.this, R.layout.item_goods_classify, null);
            TextView tv = (TextView) view.findViewById(R.id.item_goods_classify_tv_title);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_jian_tou);
            // Only positions 0, 1 and 2 keep the arrow icon, so only the first three rows can open
            // SimgleGoodsClassifyActivity.
            if (position > 2) {
                imageView.setVisibility(View.GONE);
            }
            // The arrow opens SimgleGoodsClassifyActivity with this row's ftId and type.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), SimgleGoodsClassifyActivity.class);
                    intent.putExtra("ftId", mHorizontalList.get(count).ftId);
                    intent.putExtra("type", mHorizontalList.get(count).type);
                    startActivity(intent);
                }
            });

            // A null type leaves the title as the layout sets it.
            if (mHorizontalList.get(position).type != null) {
                tv.setText(mHorizontalList.get(position).type);
            }

            // Tapping elsewhere on the row opens OverGoodsClassifyActivity with the same two
            // extras.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), OverGoodsClassifyActivity.class);
                    intent.putExtra("ftId", mHorizontalList.get(count).ftId);
                    intent.putExtra("type", mHorizontalList.get(count).type);
                    startActivity(intent);
                }
            });

            return view;
        }
    }
}
