/*
 * Shows a two-column grid of books that loads ten at a time, with pull-to-refresh and load-more
 * handled by BGARefreshLayout calling back into this fragment. onCreateView starts the first page
 * request. A refresh resets the page counter to 1 and empties the list before requesting again,
 * and load-more requests the page the counter holds. Each response is appended to the shared
 * mDatasBeenList, which the adapter and row click handlers read by position. Each request is
 * signed: its parameters go into a sorted TreeMap, are turned into a string, get a key appended,
 * and are passed through MeUtils.getJiaMi.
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

/**
 * 智商
 */
public class BrainBookFragment extends Fragment implements
        BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * The grid that load callbacks attach the adapter to; it is assigned in onCreateView.
     */
    private RecyclerView mRv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The request is asynchronous, and its callback uses mRv and mRefreshLayout, which are
        // assigned further down in this method.
        loadBookTypeData();
        View view = View.inflate(UiUtils.getContext(), R.layout.fragment_all_edu_book, null);
        initRefreshLayout(view);
        mRv = (RecyclerView) view.findViewById(R.id.rv);
        // Two items per row, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(UiUtils.getContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRv.setLayoutManager(layoutManager);
        // The Unbinder is kept so onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    /**
     * 下一次要加载的页码
     */
    private int mPosition = 1;
    private static final String TAG = "BrainBookFragment";
    /**
     * Setting this fragment as the delegate routes pull-down and pull-up gestures to the two
     * callbacks below; the true argument turns on the load-more footer in this holder.
     */
    private void initRefreshLayout(View view) {
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        // 为BGARefreshLayout 设置代理
        mRefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(UiUtils.getContext(), true);

        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshViewHolder.setLoadingMoreText("正在加载更多");
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Replaces the list rather than appending to it, so the next response starts a fresh
        // page-1 list; the adapter reads the field on every call, so notifying it now clears the
        // grid at once.
        mPosition = 1;
        mDatasBeenList = new ArrayList<>();
        if (mMyAdapter != null) {
            mMyAdapter.notifyDataSetChanged();
        }
        loadBookTypeData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Loads the page mPosition points to; returning true keeps the footer in its loading state
        // until the callback calls endLoadingMore.
        loadBookTypeData();
        return true;
    }

    @Override
    public void onDestroyView() {
        // Dropping the adapter makes the first load after the view is recreated build a new
        // adapter and set it on the new RecyclerView, instead of only notifying the old one.
        mPosition = 1;
        mDatasBeenList = new ArrayList<>();
        mMyAdapter = null;
        super.onDestroyView();
        unbinder.unbind();

    }

    private void LoadBrainBookData() {
        //加载数据
        String parentId = "0";
        String pageNo = "1";
        String pageSize = "100";
        String currentTime = MeUtils.getDate().trim();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("parentId", parentId);
        treeMap.put("pageNo", pageNo);
        treeMap.put("pageSize", pageSize);
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap);
        sign = sign + "YOUR_SIGN_KEY";
    }

    /**
     * Shared row data: loadBookTypeData appends to it, refresh and destroy replace it with an
     * empty list, loadItemTypeBookData replaces it, and the adapter and click handlers index into
     * it by position.
     */
    public List<AllBookBean.DataBean.DatasBean> mDatasBeenList;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Created on the first page that parses; later pages only notify it.
     */
    private MyBelowAdapter mMyAdapter;

    /**
     * Requests page mPosition with a page size of 10. For example, the first call sends pageNo
     * "1"; if ten books come back, mPosition becomes 2 and the next load-more sends "2".
     */
    private void loadBookTypeData() {
        //加载分类数据
        String isJiaoj = "1";
        String pageNo = mPosition + "";
        String pageSize = "10";
        String currentTime = MeUtils.getDate().trim();

        // TreeMap keeps the keys sorted (currentTime, isJiaoj, pageNo, pageSize), so the signed
        // string is built in a fixed order; the values posted below must match the ones in the
        // map.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("isJiaoj", isJiaoj);
        treeMap.put("pageNo",pageNo);
        treeMap.put("pageSize", pageSize);
        treeMap.put("currentTime", currentTime);


        // The sign covers exactly the four posted parameters plus the appended key, and is sent as
        // its own "sign" parameter.
        String sign = HttpUtils.getUrlParamsByMap(treeMap);
        sign = sign + "YOUR_SIGN_KEY";

        OkHttpUtils.post()
                .url("https://www.shop.example/api/shopping/findjiaojuorshuji.do")
                .addParams("isJiaoj", isJiaoj)
                .addParams("pageNo", pageNo)
                .addParams("pageSize", pageSize)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both end calls run because the request may have been started by either a
                        // refresh or a load-more.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();

                        LogUtils.i(TAG, "加载分类数据" + " = " + UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        LogUtils.i(TAG, "加载分类数据" + " response = " + response);
                        // The body is parsed only when its text contains "2000"; otherwise nothing
                        // changes and no message is shown.
                        if (response.contains("2000")) {
                            if (mDatasBeenList == null) {
                                mDatasBeenList = new ArrayList<>();
                            }
                            Gson gson = new Gson();
                            AllBookBean allBookBean = gson.fromJson(response, AllBookBean.class);
                            // Returns without touching mPosition or the adapter, so the same page
                            // is requested next time.
                            if (allBookBean == null || allBookBean.data == null || allBookBean.data.datas == null) {
                                return;
                            }
                            for (int i = 0; i < allBookBean.data.datas.size(); i++) {
                                mDatasBeenList.add(allBookBean.data.datas.get(i));
                            }
                            //下次加载更多时，来pageNo=下一页数据
                            if (allBookBean.data.datas.size() > 0) {
                                mPosition++;
                            }
                            // The first successful page creates and attaches the adapter; later
                            // pages call notifyDataSetChanged so the whole list is re-read.
                            if (mMyAdapter == null) {

                                mMyAdapter = new MyBelowAdapter();
                                mRv.setAdapter(mMyAdapter);
                            } else mMyAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    /**
     * Requests up to 100 books of one type id as page 1. It replaces the list with the result and
     * sets a new adapter on mRv without storing it in mMyAdapter.
     */
    private void loadItemTypeBookData(String ftId) {
        //根据书籍类型Id获取该类书籍
        String pageNo = "1";
        String pageSize = "100";
        String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("ftId", ftId);
        treeMap.put("pageNo", pageNo);
        treeMap.put("pageSize", pageSize);
        treeMap.put("currentTime", currentTime);


        String sign = HttpUtils.getUrlParamsByMap(treeMap);
        sign = sign + "YOUR_SIGN_KEY";

        OkHttpUtils.post()
                .url("https://www.shop.example/api/shopping/findbookbyftid.do")
                .addParams("ftId", ftId)
                .addParams("pageNo", pageNo)
                .addParams("pageSize", pageSize)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i("BrainBookFragment", UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i("BrainBookFragment", response);
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            mDatasBeenList = new ArrayList<>();
                            AllBookBean allBookBean = gson.fromJson(response, AllBookBean.class);
                            for (int i = 0; i < allBookBean.data.datas.size(); i++) {
                                mDatasBeenList.add(allBookBean.data.datas.get(i));
                            }

                            LogUtils.i("BrainBookFragment", "mDatasBeanList.Size()=" + mDatasBeenList.size());
                            MyBelowAdapter myAdapter = new MyBelowAdapter();
                            mRv.setAdapter(myAdapter);
                            LogUtils.i("BrainBookFragment", "mDatasBeanList.Size()below=" + mDatasBeenList.size());
                        }
                    }
                });
    }

    Unbinder unbinder;

    /**
     * Holds the views of one item_goods row: cover image, title, price and cart icon.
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
         * Reads the row's book from mDatasBeenList at bind time and attaches click handlers that
         * capture this position.
         */
        public void setData(final int position) {
            LogUtils.i(TAG, "setData");

            if (mDatasBeenList != null) {

                LogUtils.i(TAG, "mDatasBeanList.Sizehhhhhhhhhhhhaaaaaaa=" + mDatasBeenList.size());
                String imgUrl = mDatasBeenList.get(position).imgHead;
                Glide.with(UiUtils.getContext()).load(imgUrl).into(mIvHeadImg);
                mTvHeadTitle.setText(mDatasBeenList.get(position).bookName);
                // The price text comes from the server as is, prefixed with a yuan sign.
                mTvHeadPrice.setText("￥" + mDatasBeenList.get(position).preferentialPrice);

            }


            // The captured position is looked up in mDatasBeenList only when the row is clicked,
            // so it indexes whatever list the field holds at that moment.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UiUtils.getContext(), BookDetailedActivity.class);
                    intent.putExtra("bookId", mDatasBeenList.get(position).bookId);
                    startActivity(intent);
                    //跳到详情
                }
            });
            mIvHeadGouWuChe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addShoppingCart(position);
                    //加入购物车
                }
            });
        }
    }


    /**
     * Posts a cart entry for one copy of the book at the given position, priced at its
     * preferentialPrice. Sorted keys give the sign order bookId, cuid, currentTime, money, num.
     */
    private void addShoppingCart(int position) {
        //加入购物车
        String num = "1";
        String money = mDatasBeenList.get(position).preferentialPrice;
        // With no price the method returns without a request or any message.
        if (money != null && !TextUtils.isEmpty(money)) {
            //sp 拿的customerId
            String cuid = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
            String bookId = mDatasBeenList.get(position).bookId;
            String currentTime = MeUtils.getDate().trim();
            TreeMap<String, Object> treeMap = new TreeMap<>();
            treeMap.put("num", num);
            treeMap.put("money", money);
            treeMap.put("cuid", cuid);

            treeMap.put("bookId", bookId);
            treeMap.put("currentTime", currentTime);
            String sign = HttpUtils.getUrlParamsByMap(treeMap);

            sign = sign + "YOUR_SIGN_KEY";
            OkHttpUtils.post()
                    .url("https://www.shop.example/api/cart/addCart.do")
                    .addParams("num", num)
                    .addParams("money", money)
                    .addParams("cuid", cuid)
                    .addParams("bookId", bookId)
                    .addParams("currentTime", currentTime)
                    .addParams("sign", MeUtils.getJiaMi(sign))
                    .build().
                    execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.i("BrainBookFragment", UiUtils.getString(R.string.stringNetError));
                            // Network failures are both logged and shown to the user as a toast.
                            ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.stringNetError));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.i("BrainBookFragment", response);

                            // When the response contains "2000", the server's msg field is shown
                            // as a toast; any other response is only logged.
                            if (response.contains("2000")) {
                                Gson gson = new Gson();
                                CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                                ToastUtil.showShort(UiUtils.getContext(), checkCodeBean.msg);
                            }
                        }
                    });

        }
    }

    /**
     * Keeps no copy of the data; every method reads the fragment's mDatasBeenList field, so
     * replacing that field and notifying is enough to refresh the grid.
     */
    public class MyBelowAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LogUtils.i(TAG, "hahaha");
            // Inflating with the parent but without attaching lets the row take layout params from
            // the RecyclerView.
            View view = LayoutInflater.from(UiUtils.getContext()).inflate(R.layout.item_goods, parent, false);
            return new MyBelowViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LogUtils.i(TAG, "onBindViewHolder");

            // onCreateViewHolder only ever creates MyBelowViewHolder, so this cast holds.
            MyBelowViewHolder viewHolder = (MyBelowViewHolder) holder;
            //绑定数据
            viewHolder.setData(position);
        }

        @Override
        public int getItemCount() {
            LogUtils.i(TAG, "getItemCount=" + mDatasBeenList.size());
            // The item count is always the current size of the shared list.
            return mDatasBeenList.size();
        }
    }

}
