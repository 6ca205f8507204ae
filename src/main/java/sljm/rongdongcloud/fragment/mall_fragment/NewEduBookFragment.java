/*
 * Shows newly listed books in a two-column grid that loads ten at a time from the mall's new-book
 * endpoint, with pull-to-refresh and load-more handled by a BGARefreshLayout. loadMallData is the
 * one fetch path: onCreateView, the refresh callback and the load-more callback all call it. Its
 * response appends to mDatasBeanList, advances mPosition, and either creates or notifies the
 * adapter. The view holders read mDatasBeanList directly, so the list, the page counter and the
 * adapter are shared state that refresh and onDestroyView reset together. Tapping a cell opens the
 * book's detail screen, and its cart icon posts a one-copy add-to-cart request.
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
import android.widget.LinearLayout;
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

public class NewEduBookFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "NewEduBookFragment";
    /**
     * Holds the books from every page loaded so far, in arrival order. The adapter and view
     * holders index into it by grid position, so refresh and view teardown assign a new list to
     * it.
     */
    public List<AllBookBean.DataBean.DatasBean> mDatasBeanList;
    Unbinder unbinder;
    BGARefreshLayout mRefreshLayout;
    private RecyclerView mRv;
    /**
     * Next page number to request, starting at 1. It goes up only after a page returns at least
     * one book: page 1 with 10 books sets it to 2, and an empty page 2 leaves it at 2, so the next
     * load-more asks for page 2 again.
     */
    private int mPosition = 1;
    /**
     * Created on the first successful page and kept until onDestroyView sets it to null. While it
     * is null, a response creates and attaches a new adapter instead of notifying.
     */
    private MyAdapter myAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Starts fetching page mPosition. The response is handled later in the callback, which
        // uses mRv and mRefreshLayout, both assigned further down.
        loadMallData();
        View view = View.inflate(UiUtils.getContext(), R.layout.fragment_all_edu_book, null);
        mRv = (RecyclerView) view.findViewById(R.id.rv);
        // Two books per row, scrolling vertically; despite the variable name this is a grid
        // layout.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(UiUtils.getContext(), 2);
        linearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRv.setLayoutManager(linearLayoutManager);

        initRefreshLayout(view);

        unbinder = ButterKnife.bind(this, view);
        LogUtils.i(TAG, "GameBeagn");
        return view;
    }

    private void initRefreshLayout(View view) {
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        // The second argument turns on the load-more footer, so that
        // onBGARefreshLayoutBeginLoadingMore can fire.
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(UiUtils.getContext(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshViewHolder.setLoadingMoreText("正在加载更多");
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh starts over at page 1 with an empty list. Notifying before the request
        // clears the grid at once, because the adapter counts mDatasBeanList.
        mPosition = 1;
        mDatasBeanList = new ArrayList<>();
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
        loadMallData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Requests page mPosition, which the last non-empty response already advanced. Returning
        // true tells BGARefreshLayout to show its loading-more state, and both callbacks end that
        // state.
        loadMallData();
        return true;
    }

    private void loadMallData() {
        String pageNo = mPosition + "";
        String pageSize = "10";
        String currentTime = MeUtils.getDate().trim();
        // The TreeMap builds the parameter string for the sign in sorted key order (currentTime,
        // pageNo, pageSize). The sign is that string plus a fixed suffix, passed through
        // MeUtils.getJiaMi, and the same values are also sent as separate POST fields.
        final TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("pageNo", pageNo);
        treeMap.put("pageSize", pageSize);
        treeMap.put("currentTime", currentTime);
        String params = HttpUtils.getUrlParamsByMap(treeMap);
        String sign = params + "YOUR_SIGN_SALT";
        LogUtils.i(TAG, params);

        OkHttpUtils
                .post()
                .url("https://www.mall.example/api/mentalbook/newMentalBook.do")
                .addParams("pageNo", pageNo)
                .addParams("pageSize", pageSize)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both end calls also run on failure, so whichever indicator is showing,
                        // refresh or load-more, is dismissed. The list and page number stay as
                        // they were.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        LogUtils.i(TAG, response);
                        // Success is recognised by the substring "2000" anywhere in the body. Any
                        // other body is only logged and leaves the list, the page number and the
                        // adapter unchanged.
                        if (response.contains("2000")) {
                            if (mDatasBeanList == null) {
                                mDatasBeanList = new ArrayList<>();
                            }
                            Gson gson = new Gson();
                            AllBookBean allBookBean = gson.fromJson(response, AllBookBean.class);

                            // New books go after the existing ones, so page 2 results follow page
                            // 1 in the grid.
                            for (int i = 0; i < allBookBean.data.datas.size(); i++) {
                                mDatasBeanList.add(allBookBean.data.datas.get(i));
                            }

                            if (allBookBean.data.datas.size() > 0) {
                                mPosition++;
                            }

                            LogUtils.i(TAG, "size = " + mDatasBeanList.size());


                            // The first successful response attaches the adapter. After that a
                            // data-changed notification is enough, because the adapter reads
                            // mDatasBeanList on every count and bind.
                            if (myAdapter == null) {
                                myAdapter = new MyAdapter();
                                mRv.setAdapter(myAdapter);
                            } else {
                                myAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Resets the paging state and drops the adapter, so a later onCreateView starts again at
        // page 1 and attaches a fresh adapter to the new RecyclerView.
        mPosition = 1;
        mDatasBeanList = new ArrayList<>();
        myAdapter = null;
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Adds one copy of the book at grid position pos to the cart of the customer id stored under
     * KEY_CUSTOMER_ID, or of the empty string if none is stored. A book with no preferentialPrice
     * is skipped without a request. The sign uses the same sorted-TreeMap and suffix scheme as
     * loadMallData, and the outcome is shown as a toast.
     */
    private void addShoppingCart(int pos) {
        String num = "1";
        String money = mDatasBeanList.get(pos).preferentialPrice;
        if (money == null || TextUtils.isEmpty(money)) {
            return;
        }
        String cuid = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
        String bookId = mDatasBeanList.get(pos).bookId;
        String currentTime = MeUtils.getDate().trim();
        final TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("num", num);
        treeMap.put("money", money);
        treeMap.put("cuid", cuid);
        treeMap.put("bookId", bookId);
        treeMap.put("currentTime", currentTime);
        String params = HttpUtils.getUrlParamsByMap(treeMap);
        String sign = params + "YOUR_SIGN_SALT";
        LogUtils.i(TAG, params);

        OkHttpUtils
                .post()
                .url("https://www.mall.example/api/cart/addCart.do")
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
                        // On a body containing "2000", the server's msg from CheckCodeBean is
                        // shown as it is.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(UiUtils.getContext(), checkCodeBean.msg);

                        } else {
                            // If the body cannot be parsed as a CheckCodeBean, Gson throws and the
                            // catch leaves msg null. A null or empty msg then falls back to the
                            // network-error string in the toast.
                            String msg = null;
                            try {
                                msg = new Gson().fromJson(response, CheckCodeBean.class).msg;
                            } catch (RuntimeException e) {
                                LogUtils.i(TAG, response);
                            }
                            ToastUtil.showShort(UiUtils.getContext(), TextUtils.isEmpty(msg) ? UiUtils.getString(R.string.stringNetError) : msg);
                        }
                    }
                });
    }

    /**
     * Holds the views of one item_goods cell and binds one book to them.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvHeadImg;
        private final TextView mTvHeadTitle;
        private final TextView mTvHeadPrice;
        private final ImageView mIvHeadGouWuChe;

        public MyViewHolder(View itemView) {
            super(itemView);
            LinearLayout ll = (LinearLayout) itemView.findViewById(R.id.ll);
            mIvHeadImg = (ImageView) itemView.findViewById(R.id.iv_commodity_head_img);
            mTvHeadTitle = (TextView) itemView.findViewById(R.id.tv_commodity_head_title);
            mTvHeadPrice = (TextView) itemView.findViewById(R.id.tv_commodity_head_price);
            mIvHeadGouWuChe = (ImageView) itemView.findViewById(R.id.iv_commodity_head_add_gou_wu_che);
        }

        /**
         * Binds the book at position and wires both click targets. The listeners capture position
         * at bind time and look the book up again on click, so they use whatever mDatasBeanList
         * holds at that moment. The price text is a ￥ sign followed by MeUtils.toTwo of
         * preferentialPrice.
         */
        public void setData(final int position) {
            if (mDatasBeanList != null) {
                String imgUrl = mDatasBeanList.get(position).imgHead;
                Glide.with(UiUtils.getContext()).load(imgUrl).into(mIvHeadImg);
                mTvHeadTitle.setText(mDatasBeanList.get(position).bookName);
                mTvHeadPrice.setText("￥" + MeUtils.toTwo(mDatasBeanList.get(position).preferentialPrice));

            }

            // Tapping the cell opens BookDetailedActivity with the book's id under the extra key
            // bookId.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UiUtils.getContext(), BookDetailedActivity.class);
                    intent.putExtra("bookId", mDatasBeanList.get(position).bookId);
                    startActivity(intent);
                }
            });

            // The cart icon has its own listener, so a tap on it adds to the cart instead of
            // opening the detail screen.
            mIvHeadGouWuChe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addShoppingCart(position);
                }
            });

        }
    }

    /**
     * Keeps no list of its own: every count and bind reads the fragment's mDatasBeanList. The grid
     * is updated by changing that field and calling notifyDataSetChanged.
     */
    public class MyAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(UiUtils.getContext()).inflate(R.layout.item_goods, parent, false);
            return new MyViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.setData(position);
        }

        @Override
        public int getItemCount() {
            return mDatasBeanList.size();
        }
    }
}
