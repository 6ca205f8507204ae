/*
 * Shows a paged two-column grid of books loaded from a shopping API, with pull-to-refresh and
 * load-more handled by BGARefreshLayout. Each request puts its parameters into a TreeMap so they
 * come out in key order, appends a fixed suffix, runs the string through MeUtils.getJiaMi, and
 * sends the result as "sign" alongside the same parameters. mDatasBeenList is the shared state:
 * the network callbacks fill it, and MyBelowAdapter and MyBelowViewHolder read it by position,
 * while mPosition holds the next page number. Tapping a cell opens BookDetailedActivity for that
 * book, and tapping its cart icon posts an add-to-cart request.
 */
package sljm.rongdongcloud.fragment.mall_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.mall.BookDetailedActivity;
import sljm.rongdongcloud.bean.AllBookBean;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

public class BrainRealiaFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "BrainRealiaFragment";
    private MyBelowAdapter mMyAdapter;
    Unbinder unbinder;
    /**
     * Starts null and is first created by a successful load; getItemCount reads its size with no
     * null check, so the adapter is only attached after a success has made the list non-null.
     */
    public List<AllBookBean.DataBean.DatasBean> mDatasBeenList;
    /**
     * Page number for the next loadBookTypeData request; it is reset to 1 on refresh and when the
     * view is destroyed, and advanced only after a page returns at least one item, so an empty
     * page leaves it unchanged and the next load-more asks for that page again.
     */
    private int mPosition = 1;
    private BGARefreshLayout mRefreshLayout; // 刷新和加载的布局
    private RecyclerView mRv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The request is asynchronous; its callback uses mRefreshLayout and mRv, which are
        // assigned below, so this relies on the response arriving after onCreateView has returned.
        loadBookTypeData();
        View view = View.inflate(UiUtils.getContext(), R.layout.fragment_all_edu_book, null);
        initRefreshLayout(view); // 初始化刷新布局
        mRv = (RecyclerView) view.findViewById(R.id.rv);
        // Two cells per row, scrolling vertically.
        GridLayoutManager lm = new GridLayoutManager(UiUtils.getContext(), 2);
        lm.setOrientation(GridLayoutManager.VERTICAL);
        mRv.setLayoutManager(lm);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // 重置
        mPosition = 1;
        // Reset so a recreated view starts again from page 1; nulling mMyAdapter makes the next
        // successful load build a new adapter and attach it to the new RecyclerView instead of
        // notifying the old one.
        mDatasBeenList = new ArrayList<>();
        mMyAdapter = null;
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initRefreshLayout(View view) {
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);//设置刷新和加载接口回调
        //设置下拉刷新和上拉加载的样式
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(UiUtils.getContext(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshViewHolder.setLoadingMoreText("正在加载更多");
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mPosition = 1;
        // The list is emptied and the adapter notified before the fetch so the grid clears at
        // once, and the reloaded page 1 is appended to an empty list rather than after stale
        // items.
        mDatasBeenList = new ArrayList<>();
        if (mMyAdapter != null) {
            mMyAdapter.notifyDataSetChanged();
        }
        loadBookTypeData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        loadBookTypeData();
        // Returning true keeps the loading-more state showing; the request callbacks end it with
        // endLoadingMore.
        return true;
    }

    /**
     * 加载数据
     */
    private void loadBookTypeData() {
        final String isJiaoj = "0";  // 是否为教具
        // Built from the current page, e.g. mPosition 3 gives "3"; with pageSize "10" that asks
        // for items 21 to 30.
        final String pageNo = "" + mPosition;
        final String pageSize = "10";
        final String currentTime = MeUtils.getDate().trim();
        // 使用 treeMap 按照键值进行自动排序
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("isJiaoj", isJiaoj);
        treeMap.put("pageNo", pageNo);
        treeMap.put("pageSize", pageSize);
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "<SIGN_SALT>";
        LogUtils.i(TAG, "加载分类数据 sign = " + MeUtils.getJiaMi(sign));
        OkHttpUtils
                .post()
                .url("https://shop.example/api/shopping/findjiaojuorshuji.do")
                .addParams("isJiaoj", isJiaoj)
                .addParams("pageNo", pageNo)
                .addParams("pageSize", pageSize)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The same method serves first load, refresh and load-more, so both
                        // indicators are stopped; on error the list and page number stay as they
                        // were.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        LogUtils.i(TAG, "加载分类数据 = " + UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        LogUtils.i(TAG, "加载分类数据 response = " + response);
                        // Only a response whose text contains "2000" is parsed; any other response
                        // leaves the list and page unchanged, though the indicators have already
                        // stopped.
                        if (response.contains("2000")) {
                            if (mDatasBeenList == null) {
                                mDatasBeenList = new ArrayList<>();
                            }
                            Gson gson = new Gson();
                            AllBookBean allBookBean = gson.fromJson(response, AllBookBean.class);
                            // Items are appended, so after two full pages the list holds 20 items
                            // and mPosition is 3.
                            for (int i = 0; i < allBookBean.data.datas.size(); i++) {
                                mDatasBeenList.add(allBookBean.data.datas.get(i));
                            }
                            if (allBookBean.data.datas.size() > 0) {
                                mPosition = mPosition + 1;
                            }
                            // The first success creates and attaches the adapter; later ones only
                            // notify it of the grown list.
                            if (mMyAdapter == null) {
                                mMyAdapter = new MyBelowAdapter();
                                mRv.setAdapter(mMyAdapter);
                            } else {
                                mMyAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * 加载书籍类型的书籍
     *
     * @param ftId 书籍类别的ID
     */
    private void loadItemTypeBookData(String ftId) {
        final String pageNo = "1";
        final String pageSize = "100";
        final String currentTime = MeUtils.getDate().trim();
        // 使用 treeMap 按照键值进行自动排序
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("ftId", ftId);
        treeMap.put("pageNo", pageNo);
        treeMap.put("pageSize", pageSize);
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "<SIGN_SALT>";
        LogUtils.i(TAG, "sign = " + MeUtils.getJiaMi(sign));
        OkHttpUtils
                .post()
                .url("https://shop.example/api/shopping/findbookbyftid.do")
                .addParams("ftId", ftId)
                .addParams("pageNo", pageNo)
                .addParams("pageSize", pageSize)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            // Replaced rather than appended, so only the category's books are
                            // shown.
                            mDatasBeenList = new ArrayList<>();
                            AllBookBean allBookBean = gson.fromJson(response, AllBookBean.class);
                            for (int i = 0; i < allBookBean.data.datas.size(); i++) {
                                mDatasBeenList.add(allBookBean.data.datas.get(i));
                            }
                            LogUtils.i(TAG, "mDatasBeanList.Size()=" + mDatasBeenList.size());
                            MyBelowAdapter myAdapter = new MyBelowAdapter();
                            mRv.setAdapter(myAdapter);
                            LogUtils.i(TAG, "mDatasBeanList.Size()below=" + mDatasBeenList.size());
                        }
                    }
                });
    }

    /**
     * 添加购物车
     */
    private void addShoppingCart(int position) {
        // Always adds a quantity of one; the price sent is the item's preferentialPrice, and an
        // item with a null or empty price is skipped without any request.
        String num = "1";
        String money = mDatasBeenList.get(position).preferentialPrice;
        if (money == null ||
                TextUtils.isEmpty(money)) {
            return;
        }
        // The customer id is read from SharedPreferences under KEY_CUSTOMER_ID.
        String cuid = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
        String bookId = mDatasBeenList.get(position).bookId;
        String currentTime = MeUtils.getDate().trim();
        // 使用 treeMap 按照键值进行自动排序
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("num", num);
        treeMap.put("money", money);
        treeMap.put("cuid", cuid);
        treeMap.put("bookId", bookId);
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "<SIGN_SALT>";
        LogUtils.i(TAG, MeUtils.getJiaMi(sign));
        OkHttpUtils
                .post()
                .url("https://shop.example/api/cart/addCart.do")
                .addParams("num", num)
                .addParams("money", money)
                .addParams("cuid", cuid)
                .addParams("bookId", bookId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        // Only a response containing "2000" produces a toast, showing the server's
                        // msg field; other responses are only logged, while a network error shows
                        // the error toast.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(UiUtils.getContext(), checkCodeBean.msg);
                        }
                    }
                });
    }

    /**
     * Looks up the cell's four views once so binding only has to set their contents.
     */
    private class MyBelowViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mIvHeadImg;
        private final TextView mTvHeadTitle;
        private final TextView mTvHeadPrice;
        private final ImageView mIvHeadGouWuChe;

        public MyBelowViewHolder(View itemView) {
            super(itemView);
            LogUtils.i(TAG, "onBindViMyBelowViewHolderewHolder");
            mIvHeadImg = (ImageView) itemView.findViewById(R.id.iv_commodity_head_img);
            mTvHeadTitle = (TextView) itemView.findViewById(R.id.tv_commodity_head_title);
            mTvHeadPrice = (TextView) itemView.findViewById(R.id.tv_commodity_head_price);
            mIvHeadGouWuChe = (ImageView) itemView.findViewById(R.id.iv_commodity_head_add_gou_wu_che);
        }

        /**
         * The click listeners capture this bind-time position and read mDatasBeenList only when
         * tapped, so they use whatever item sits at that position then.
         */
        public void setData(final int position) {
            LogUtils.i(TAG, "setData");
            if (mDatasBeenList != null) {
                LogUtils.i(TAG, "mDatasBeanList.Sizehhhhhhhhhhhhaaaaaaa=" + mDatasBeenList.size());
                String imgUrl = mDatasBeenList.get(position).imgHead;
                Glide.with(UiUtils.getContext()).load(imgUrl).into(mIvHeadImg);
                mTvHeadTitle.setText(mDatasBeenList.get(position).bookName);
                // Price is shown with a yen sign prefix, e.g. "￥25.00" for a preferentialPrice of
                // "25.00".
                mTvHeadPrice.setText("￥" + mDatasBeenList.get(position).preferentialPrice);
            }
            // 点击条目事件跳转书籍介绍页面
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(UiUtils.getContext(), BookDetailedActivity.class);
                    intent.putExtra("bookId", mDatasBeenList.get(position).bookId);
                    startActivity(intent);
                }
            });
            // 添加购物车
            mIvHeadGouWuChe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addShoppingCart(position);
                }
            });
        }
    }

    /**
     * Item count and contents come straight from mDatasBeenList, so every change to that list must
     * be followed by notifyDataSetChanged or a new adapter.
     */
    public class MyBelowAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LogUtils.i(TAG, "hahaha");
            View view = LayoutInflater.from(UiUtils.getContext()).inflate(R.layout.item_goods, parent, false);
            return new MyBelowViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LogUtils.i(TAG, "onBindViewHolder");
            MyBelowViewHolder viewHolder = (MyBelowViewHolder) holder;
            viewHolder.setData(position);
        }

        @Override
        public int getItemCount() {
            LogUtils.i(TAG, "getItemCount" + "=" + mDatasBeenList.size());
            return mDatasBeenList.size();
        }
    }
}
