/*
 * Shows a book mall page with a strip of category titles, four fixed category tabs and a
 * two-column grid of books. onCreateView starts the category request. When it succeeds, it fills
 * mHorizontalList, builds the strip, labels the tabs and loads category 1 into the grid.
 * Pull-to-refresh switches the grid to the paged all-books list (loadMallData), and load-more
 * appends the next page. A tap on a tab or strip title replaces the grid with that category,
 * fetched as one page of up to 100. Every request signs its parameters: they go into a sorted
 * TreeMap, are joined by HttpUtils.getUrlParamsByMap, get a fixed suffix, are passed through
 * MeUtils.getJiaMi, and the result is posted as "sign".
 */
package sljm.rongdongcloud.fragment.mall_fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.mall.BookDetailedActivity;
import sljm.rongdongcloud.activity.mall.GoodsClassifyActivity;
import sljm.rongdongcloud.bean.AllBookBean;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.bean.HorizontalItemBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

/**
 * 文件描述：情商教育图书页面
 */
public class CharacterEduBookFragment extends Fragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "CharacterEduBookFragment";
    /**
     * Grid adapter, created on the first successful book response and only notified after that.
     * Null means the grid has no adapter yet. It is reset in onDestroyView so a recreated view
     * gets a fresh one.
     */
    private MyBelowAdapter mMyAdapter;
    /**
     * Null until the category response arrives. The tabs, the strip adapter and every category
     * load read from it by index.
     */
    private List<HorizontalItemBean.DataBean.DatasBean> mHorizontalList; // 图书分类标题
    RecyclerView mRvHorizontal;
    /**
     * The one list the grid reads. Switching content assigns a new list instead of clearing the
     * old one. The adapter reads this field on every call, so notifyDataSetChanged is enough to
     * show the new list.
     */
    public List<AllBookBean.DataBean.DatasBean> mDatasBeenList;  // 全部图书
    /**
     * Next page for loadMallData. It starts at 1 and is reset to 1 by refresh and onDestroyView.
     * It advances only when a response held at least one book: a refresh asks for page 1, gets 10
     * books, moves to 2, and the next load-more asks for page 2.
     */
    private int mPosition = 1; // 加载更多的角标
    /**
     * True while the grid holds a category list; load-more is refused in that mode.
     */
    private boolean mIsTypeList = false; // 当前是否显示分类图书
    RecyclerView mRv;

    private BGARefreshLayout mRefreshLayout;
    TextView tv0;
    TextView tv1;
    TextView tv2;
    TextView tv3;
    /**
     * The "all categories" entry; tapping it opens GoodsClassifyActivity with the category list.
     */
    LinearLayout iv;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The request starts before any view exists. Its callback uses mRvHorizontal and the tabs
        // assigned below, so it relies on the response arriving after this method returns.
        loadBookTypeData(); //加载 情商教育图书 类别 网络数据

        View view = View.inflate(UiUtils.getContext(), R.layout.fragment_horizontal_edu_book, null);
        initRefreshLayout(view);  //设置可以刷新和加载更多的控件
        tv0 = view.findViewById(R.id.horizontal_edu_book_tv_0);
        tv1 = view.findViewById(R.id.horizontal_edu_book_tv_1);
        tv2 = view.findViewById(R.id.horizontal_edu_book_tv_2);
        tv3 = view.findViewById(R.id.horizontal_edu_book_tv_3);
        iv = view.findViewById(R.id.horizontal_edu_book_iv_0);
        // Tab 1 starts highlighted to match the category-1 load that follows the category
        // response.
        tv1.setTextColor(UiUtils.getColor(R.color.colorAllBackground));


        mRvHorizontal = view.findViewById(R.id.book_rv_horizontal);
        LinearLayoutManager lm1 = new LinearLayoutManager(view.getContext());
        lm1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvHorizontal.setLayoutManager(lm1);

        mRv = view.findViewById(R.id.rv_horizontal_below);
        // Two books per row, scrolling vertically.
        GridLayoutManager lm = new GridLayoutManager(UiUtils.getContext(), 2);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(lm);

        // Views are found by hand above; the unbinder is kept only so onDestroyView can release
        // the binding.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    /**
     * 初始化此fragment 的刷新控件
     */
    // 情商教育图书
    private void initRefreshLayout(View view) {
        // 1、找到布局中的刷新布局
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        // 2、设置监听
        mRefreshLayout.setDelegate(this);

        // *****************设置下拉刷新相关*****************

        // 5、创建自定义刷新的布局，此布局可以是自己封装的刷新控件，也可以是一个单纯的布局
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(UiUtils.getContext(), true);
        // 6、设置自定义下拉刷新控件viewHolder
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // 7、设置提示语
        refreshViewHolder.setLoadingMoreText("正在加载更多");
    }

    // 情商教育图书
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // 下拉刷新逻辑
        mPosition = 1; //将角标恢复初始值
        // A new empty list plus notify clears the grid at once, before page 1 arrives.
        mDatasBeenList = new ArrayList<>();
        if (mMyAdapter != null) {
            mMyAdapter.notifyDataSetChanged();
        }
        // Leaving category mode lets the later load-more calls page through all books.
        mIsTypeList = false;
        // loadMallData ends the refreshing state in both its success and error callbacks.
        loadMallData();
    }
    // 情商教育图书
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // 上拉加载更多逻辑
        if (mIsTypeList) {
            // Returning false keeps the layout from entering loading-more, so no loadMallData call
            // is made while a category list is shown.
            return false; // 分类图书已一次加载完成
        }
        // The loading-more state started by returning true is ended in loadMallData's callbacks.
        loadMallData();
        return true;
    }

    /**
     * 数据层
     */
    // 图书分类<--------
    private void loadBookTypeData() {
        // Root categories (parentId 0), first page of 10. The four tabs need at least four of
        // them.
        String parentId = "0";
        String pageNo = "1";
        String pageSize = "10";
        // The trimmed time is both posted and signed, so it must be read once and reused for both.
        String currentTime = MeUtils.getDate().trim();

        // The TreeMap sorts the keys (currentTime, pageNo, pageSize, parentId), so the signed
        // string has a fixed order whatever order the puts use.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("parentId", parentId);
        treeMap.put("pageNo", pageNo);
        treeMap.put("pageSize", pageSize);
        treeMap.put("currentTime", currentTime);

        String urlParamsByMap = HttpUtils.getUrlParamsByMap(treeMap);
        // The sign covers the map's values, so the values posted below must be exactly the ones
        // put into the map.
        final String sign = urlParamsByMap + "SIGN_SALT_PLACEHOLDER";

        LogUtils.i(TAG, "加密前 sign = " + urlParamsByMap);
        LogUtils.i(TAG, "加密后 sign = " + MeUtils.getJiaMi(sign));

        // Posts the same four parameters plus the hashed sign.
        OkHttpUtils
                .post()
                .url("https://www.bookmall.example/api/fittype/findallfittype.do")
                .addParams("parentId", parentId)
                .addParams("pageNo", pageNo)
                .addParams("pageSize", pageSize)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failure is only logged. The tabs stay unlabelled and without listeners,
                        // and no book list is loaded.
                        LogUtils.i(TAG, "横向 = " + UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        // Success means the body contains the substring "2000" anywhere. Any other
                        // body is ignored.
                        if (response.contains("2000")) {

                            // A fresh list is built on each success, so a repeated response does
                            // not duplicate titles.
                            mHorizontalList = new ArrayList<>();
                            Gson gson = new Gson();
                            HorizontalItemBean horizontalItemBean = gson.fromJson(response, HorizontalItemBean.class);
                            for (int i = 0; i < horizontalItemBean.data.datas.size(); i++) {
                                mHorizontalList.add(horizontalItemBean.data.datas.get(i));
                            }
                            LogUtils.i(TAG, "横向mHorizontalList.Size = " + mHorizontalList.size());

                            // A new strip adapter per response. It shows one cell per category
                            // plus one trailing image cell.
                            MyHorizontalAdapter myHorizontalAdpter = new MyHorizontalAdapter();
                            mRvHorizontal.setAdapter(myHorizontalAdpter);

                            // Fails with IndexOutOfBoundsException if fewer than four categories
                            // came back.
                            refreshHorizontalUi();

                            // Must run after mHorizontalList is filled, because it reads the ftId
                            // at index 1.
                            loadItemTypeBookData1(1); // 加载 默认分类为1
                        }
                    }
                });
    }
    // 获取图书分类标题<--------
    private void refreshHorizontalUi(){
        // Indices 0 to 3 fill the tabs in order; tab n is later mapped to category n in onClick.
        tv0.setText(mHorizontalList.get(0).type);
        tv1.setText(mHorizontalList.get(1).type);
        tv2.setText(mHorizontalList.get(2).type);
        tv3.setText(mHorizontalList.get(3).type);

        // Listeners are attached only here, so a tap before categories exist cannot reach onClick,
        // which reads mHorizontalList.
        tv0.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        iv.setOnClickListener(this);
    }
    // 销毁视图时重置列表和适配器
    @Override
    public void onDestroyView() {
        // Resetting the page, the list and the adapter reference means a recreated view starts
        // from page 1 and attaches a new adapter to its new RecyclerView.
        mPosition = 1;
        mDatasBeenList = new ArrayList<>();
        mMyAdapter = null;
        super.onDestroyView();
        // Unbinds after the superclass has torn down the view.
        unbinder.unbind();
    }
    // 为控件添加方法
    @Override
    public void onClick(View v) {
        // Each tab loads the category at its own index, then sets its own text to the highlight
        // colour and the other three to grey.
        switch (v.getId()){
            case R.id.horizontal_edu_book_tv_0:
                loadItemTypeBookData(0);
                tv0.setTextColor(UiUtils.getColor(R.color.colorAllBackground));
                tv1.setTextColor(UiUtils.getColor(R.color.color_text_666));
                tv2.setTextColor(UiUtils.getColor(R.color.color_text_666));
                tv3.setTextColor(UiUtils.getColor(R.color.color_text_666));
                break;
            case R.id.horizontal_edu_book_tv_1:
                loadItemTypeBookData(1);
                tv0.setTextColor(UiUtils.getColor(R.color.color_text_666));
                tv1.setTextColor(UiUtils.getColor(R.color.colorAllBackground));
                tv2.setTextColor(UiUtils.getColor(R.color.color_text_666));
                tv3.setTextColor(UiUtils.getColor(R.color.color_text_666));
                break;
            case R.id.horizontal_edu_book_tv_2:
                loadItemTypeBookData(2);
                tv0.setTextColor(UiUtils.getColor(R.color.color_text_666));
                tv1.setTextColor(UiUtils.getColor(R.color.color_text_666));
                tv2.setTextColor(UiUtils.getColor(R.color.colorAllBackground));
                tv3.setTextColor(UiUtils.getColor(R.color.color_text_666));
                break;
            case R.id.horizontal_edu_book_tv_3:
                loadItemTypeBookData(3);
                tv0.setTextColor(UiUtils.getColor(R.color.color_text_666));
                tv1.setTextColor(UiUtils.getColor(R.color.color_text_666));
                tv2.setTextColor(UiUtils.getColor(R.color.color_text_666));
                tv3.setTextColor(UiUtils.getColor(R.color.colorAllBackground));
                break;
            // The list is passed as Serializable. This branch can only run after the category
            // response set the listener, so mHorizontalList is not null here.
            case R.id.horizontal_edu_book_iv_0: //编辑点击进入全部书籍
                Intent intent = new Intent(v.getContext(), GoodsClassifyActivity.class);
                intent.putExtra("horizontalList", (Serializable) mHorizontalList); // 项目分类标题
                startActivity(intent);
                break;
        }
    }
    // 图书种类 <--------
    // 网络请求加载指定模块数据
    private void loadItemTypeBookData1(int position) {
        // Startup variant of loadItemTypeBookData. It neither notifies before the request nor
        // checks whether its response is stale.
        mDatasBeenList = new ArrayList<>(); // 新建存储数据的列表
        mIsTypeList = true;

        // 以下为网络请求
        String ftId = mHorizontalList.get(position).ftId;
        String pageNo = "1";
        // One page of up to 100 books; load-more stays off because mIsTypeList is true.
        String pageSize = "100";
        String currentTime = MeUtils.getDate().trim();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("ftId", ftId);
        treeMap.put("pageNo", pageNo);
        treeMap.put("pageSize", pageSize);
        treeMap.put("currentTime", currentTime);

        // Sorted keys here are currentTime, ftId, pageNo, pageSize.
        String urlParamsByMap1 = HttpUtils.getUrlParamsByMap(treeMap);

        final String sign = urlParamsByMap1 + "SIGN_SALT_PLACEHOLDER";
        LogUtils.i(TAG, "用户个性化sign= " + urlParamsByMap1);

        OkHttpUtils
                .post()
                .url("https://www.bookmall.example/api/shopping/findbookbyftid.do")
                .addParams("ftId", ftId)
                .addParams("pageNo", pageNo)
                .addParams("pageSize", pageSize)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the grid stays empty until a refresh or a tab tap.
                        LogUtils.i(TAG, "用户个性化, 请求网络数据-" + UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "用户个性化, 请求网络数据 = " + response);
                        // Same "2000" substring test as the other requests.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();

                            if (mDatasBeenList == null) {
                                mDatasBeenList = new ArrayList<>();
                            }

                            AllBookBean allBookBean = gson.fromJson(response, AllBookBean.class);
                            for (int i = 0; i < allBookBean.data.datas.size(); i++) {
                                mDatasBeenList.add(allBookBean.data.datas.get(i));
                            }
                            LogUtils.i(TAG, "mDatasBeanList.Size()=" + mDatasBeenList.size());
                            // mPosition also advances here. A refresh resets it to 1 before any
                            // paged request, so all-books paging is not affected.
                            if (allBookBean.data.datas.size() > 0) {
                                mPosition++;
                            }

                            // The first success creates the adapter and attaches it; later
                            // successes only notify.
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
    // 点击分类时加载该分类的图书
    private void loadItemTypeBookData(int position) {
        // The new list marks this request as the latest grid request.
        mDatasBeenList = new ArrayList<>(); // 新建存储数据的列表
        mIsTypeList = true;
        // Holds the list instance this request belongs to. A newer tap or a refresh replaces
        // mDatasBeenList, so an older response is dropped instead of being merged into the newer
        // list. Example: tap tab 0 (list A), then tab 2 (list B). Tab 0's late response sees A !=
        // B and does nothing.
        final List<AllBookBean.DataBean.DatasBean> requestList = mDatasBeenList;

        // Empties the visible grid while the request is in flight.
        if (mMyAdapter != null) {
            mMyAdapter.notifyDataSetChanged();  // 清空已显示的列表
        }

        // 以下为网络请求
        String ftId = mHorizontalList.get(position).ftId;
        String pageNo = "1";
        String pageSize = "100";
        String currentTime = MeUtils.getDate().trim();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("ftId", ftId);
        treeMap.put("pageNo", pageNo);
        treeMap.put("pageSize", pageSize);
        treeMap.put("currentTime", currentTime);

        String urlParamsByMap1 = HttpUtils.getUrlParamsByMap(treeMap);

        final String sign = urlParamsByMap1 + "SIGN_SALT_PLACEHOLDER";
        LogUtils.i(TAG, "用户个性化sign= " + urlParamsByMap1);

        OkHttpUtils
                .post()
                .url("https://www.bookmall.example/api/shopping/findbookbyftid.do")
                .addParams("ftId", ftId)
                .addParams("pageNo", pageNo)
                .addParams("pageSize", pageSize)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "用户个性化, 请求网络数据-" + UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "用户个性化, 请求网络数据 = " + response);
                        // Acts only on a "2000" body whose request is still the current one (see
                        // requestList).
                        if (response.contains("2000") && requestList == mDatasBeenList) {
                            Gson gson = new Gson();

                            if (mDatasBeenList == null) {
                                mDatasBeenList = new ArrayList<>();
                            }

                            // Appends into the current list, which is still the empty list created
                            // for this request.
                            AllBookBean allBookBean = gson.fromJson(response, AllBookBean.class);
                            for (int i = 0; i < allBookBean.data.datas.size(); i++) {
                                mDatasBeenList.add(allBookBean.data.datas.get(i));
                            }
                            LogUtils.i(TAG, "mDatasBeanList.Size()=" + mDatasBeenList.size());
                            if (allBookBean.data.datas.size() > 0) {
                                mPosition++;
                            }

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
    // 请求全部图书数据
    private void loadMallData() {

        // The page comes from mPosition, so refresh gets page 1 and each load-more gets the next
        // page not yet received.
        String pageNo = "" + mPosition;
        String pageSize = "10";
        String currentTime = MeUtils.getDate().trim();

        // Sorted keys: currentTime, pageNo, pageSize. The posting order below differs, but the
        // sign comes from the sorted map.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("pageNo", pageNo);
        treeMap.put("currentTime", currentTime);
        treeMap.put("pageSize", pageSize);

        String urlParamsByMap = HttpUtils.getUrlParamsByMap(treeMap);
        final String sign = urlParamsByMap + "SIGN_SALT_PLACEHOLDER";
        LogUtils.i(TAG, "加载商品 = sign " + urlParamsByMap);

        OkHttpUtils
                .post()
                .url("https://www.bookmall.example/api/mentalbook/allMentalBook.do")
                .addParams("pageNo", pageNo)
                .addParams("pageSize", pageSize)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .addParams("currentTime", currentTime)
                .build()
                .execute(new StringCallback() {
                    // Both states are ended because this method serves both refresh and load-more,
                    // and the callback does not know which one started it.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        //结束下拉刷新
                        mRefreshLayout.endRefreshing();
                        // 结束上拉刷新
                        mRefreshLayout.endLoadingMore();

                        LogUtils.i(TAG, "AllEduBook" + UiUtils.getString(R.string.stringNetError));

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        //结束下拉刷新
                        mRefreshLayout.endRefreshing();
                        // 结束上拉刷新
                        mRefreshLayout.endLoadingMore();

                        LogUtils.i(TAG, "加载商品 = " + response);
                        // Appends. After a refresh the list is empty, so it holds exactly page 1.
                        if (response.contains("2000")) {

                            // Covers a paged load before any list has been created.
                            if (mDatasBeenList == null) {
                                mDatasBeenList = new ArrayList<>();
                            }

                            Gson gson = new Gson();
                            AllBookBean allBookBean = gson.fromJson(response, AllBookBean.class);
                            for (int i = 0; i < allBookBean.data.datas.size(); i++) {
                                mDatasBeenList.add(allBookBean.data.datas.get(i));
                            }
                            // An empty page leaves mPosition unchanged, so the next load-more asks
                            // for the same page again.
                            if (allBookBean.data.datas.size() > 0) {
                                mPosition++;
                            }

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
    // 加入购物车
    private void addShoppingCart(int position) {
        // Always adds one copy, priced at the book's preferentialPrice as currently listed.
        String num = "1";
        String money = mDatasBeenList.get(position).preferentialPrice;
        // A book without a price is skipped silently, with no request and no toast.
        if (money == null || TextUtils.isEmpty(money)) {
            return;
        }
        // Customer id from preferences, or empty if none is stored; the request is still sent.
        String cuid = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
        String bookId = mDatasBeenList.get(position).bookId;
        String currentTime = MeUtils.getDate().trim();

        // Sorted keys: bookId, cuid, currentTime, money, num.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("num", num);
        treeMap.put("money", money);
        treeMap.put("cuid", cuid);
        treeMap.put("bookId", bookId);
        treeMap.put("currentTime", currentTime);

        String urlParamsByMap = HttpUtils.getUrlParamsByMap(treeMap);
        final String sign = urlParamsByMap + "SIGN_SALT_PLACEHOLDER";

        LogUtils.i(TAG, urlParamsByMap);

        OkHttpUtils
                .post()
                .url("https://www.bookmall.example/api/cart/addCart.do")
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
                        // Shows a network-error toast, unlike the list loads, which only log.
                        ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);

                        // Both branches parse the body as CheckCodeBean and toast its msg, so the
                        // message text tells success from failure.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(UiUtils.getContext(), checkCodeBean.msg);

                        } else {
                            CheckCodeBean checkCodeBean = new Gson().fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(UiUtils.getContext(), checkCodeBean.msg);
                        }
                    }
                });
    }

    /**
     * 横向 Holder
     */
    private class MyHorizontalViewHolder extends RecyclerView.ViewHolder {

        /**
         * Text view of one category cell in the strip.
         */
        private final TextView horizontalTvItem;

        public MyHorizontalViewHolder(View itemView) {
            super(itemView);
            horizontalTvItem = itemView.findViewById(R.id.horizontal_tv_item);
        }

        /**
         * Sets the category title and binds a tap that loads that category. Unlike the tabs, it
         * does not change tab colours.
         */
        public void setData(final int position) {

            // Leaves the old text in place if categories are missing.
            if (mHorizontalList != null) {
                horizontalTvItem.setText(mHorizontalList.get(position).type);

                LogUtils.i(TAG, mHorizontalList.get(position).type);
            }
            // The listener is replaced on each bind, so the captured position always matches the
            // current binding.
            horizontalTvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadItemTypeBookData(position);
                }
            });

        }

    }

    /**
     * 横向图片的 Holder
     */
    public class ThemeVideoHolder extends RecyclerView.ViewHolder {

        /**
         * The strip's trailing image cell.
         */
        private final ImageView mImageView;


        public ThemeVideoHolder(final View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.horizontal_item_iv_);

            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });


        }
    }

    /**
     * 横向 适配器
     */
    public class MyHorizontalAdapter extends RecyclerView.Adapter {

        /**
         * Position equal to the category count is the trailing image cell; all others are text
         * cells. With 10 categories, positions 0 to 9 are text and 10 is the image.
         */
        @Override
        public int getItemViewType(int position) {
            LogUtils.i(TAG, "mHorizontalList.size()=====" + mHorizontalList.size());
            return position != mHorizontalList.size() ? ITEM_TYPE.ITEM_TYPE_TV.ordinal() : ITEM_TYPE.ITEM_TYPE_IV.ordinal();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            View view;
            // ITEM_TYPE ordinals serve as view types: 0 for text, 1 for image.
            if (viewType == ITEM_TYPE.ITEM_TYPE_TV.ordinal()) {
                LogUtils.i(TAG, "viewType=" + viewType);
                view = LayoutInflater.from(UiUtils.getContext()).inflate(R.layout.horizontal_item, parent, false);
                holder = new MyHorizontalViewHolder(view);
            } else {
                LogUtils.i(TAG, "viewType=" + viewType);
                view = LayoutInflater.from(UiUtils.getContext()).inflate(R.layout.horizontal_item_iv, parent, false);
                holder = new ThemeVideoHolder(view);
            }

            return holder;

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ThemeVideoHolder) {
                // Every image cell shows the same drawable; it carries no category data.
                Drawable drawable = UiUtils.getResources().getDrawable(R.drawable.bianji);
                ((ThemeVideoHolder) holder).mImageView.setImageDrawable(drawable);

            } else if (holder instanceof MyHorizontalViewHolder) {
                // Text cells delegate to setData with the adapter position, which equals the
                // category index.
                MyHorizontalViewHolder mHholder = (MyHorizontalViewHolder) holder;
                mHholder.setData(position);
            }

        }

        @Override
        public int getItemCount() {
            // One cell per category plus the trailing image cell.
            return mHorizontalList.size() + 1;
        }
    }

    /**
     * 针对 两个不同的viewType 进行定义
     */
    public enum ITEM_TYPE {
        /**
         * 判断 item 是属于哪个类型
         */
        ITEM_TYPE_TV, ITEM_TYPE_IV
    }

    /**
     * RecyclerView 适配器
     */
    public class MyAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            // Uses the same item_goods layout as MyBelowAdapter, bound through MyViewHolder.
            View view = LayoutInflater.from(UiUtils.getContext()).inflate(R.layout.item_goods, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.setData(position);

        }

        @Override
        public int getItemCount() {
            // Reads the shared book list.
            return mDatasBeenList.size();
        }
    }

    /**
     * RecyclerView Holder
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Same views as MyBelowViewHolder; this holder shows the price without MeUtils.toTwo.
         */
        private final ImageView mIvHeadImg;
        private final TextView mTvHeadTitle;
        private final TextView mTvHeadPrice;
        private final ImageView mIvHeadGouWuChe;

        public MyViewHolder(View itemView) {
            super(itemView);
            LinearLayout layout = itemView.findViewById(R.id.ll);
            mIvHeadImg = itemView.findViewById(R.id.iv_commodity_head_img);
            mTvHeadTitle = itemView.findViewById(R.id.tv_commodity_head_title);
            mTvHeadPrice = itemView.findViewById(R.id.tv_commodity_head_price);
            mIvHeadGouWuChe = itemView.findViewById(R.id.iv_commodity_head_add_gou_wu_che);
        }


        /**
         * Fills the cell from mDatasBeenList and binds the detail and cart taps for this position.
         */
        public void setData(final int position) {
            if (mDatasBeenList != null) {
                String imgUrl = mDatasBeenList.get(position).imgHead;

                Glide.with(UiUtils.getContext()).load(imgUrl).into(mIvHeadImg);
                mTvHeadTitle.setText(mDatasBeenList.get(position).bookName);
                mTvHeadPrice.setText("￥" + mDatasBeenList.get(position).preferentialPrice);

            }


            // The book is looked up when tapped, from whichever list mDatasBeenList holds at that
            // moment.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UiUtils.getContext(), BookDetailedActivity.class);
                    intent.putExtra("bookId", mDatasBeenList.get(position).bookId);
                    startActivity(intent);

                }
            });
            mIvHeadGouWuChe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addShoppingCart(position);
                }
            });

        }
    }

    /**
     * RecyclerView 适配器
     */
    public class MyBelowAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            View view = LayoutInflater.from(UiUtils.getContext()).inflate(R.layout.item_goods, parent, false);
            return new MyBelowViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every cell in this adapter is a MyBelowViewHolder.
            MyBelowViewHolder viewHolder = (MyBelowViewHolder) holder;
            viewHolder.setData(position);

        }

        @Override
        public int getItemCount() {
            // Zero cells while no list exists, so the grid can be attached before data arrives.
            return mDatasBeenList != null ? mDatasBeenList.size() : 0;
        }
    }

    /**
     * RecyclerView Holder
     */
    private class MyBelowViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views of one book cell in the grid.
         */
        private final ImageView mIvHeadImg;
        private final TextView mTvHeadTitle;
        private final TextView mTvHeadPrice;
        private final ImageView mIvHeadGouWuChe;

        public MyBelowViewHolder(View itemView) {
            super(itemView);
            mIvHeadImg = itemView.findViewById(R.id.iv_commodity_head_img);
            mTvHeadTitle = itemView.findViewById(R.id.tv_commodity_head_title);
            mTvHeadPrice = itemView.findViewById(R.id.tv_commodity_head_price);
            mIvHeadGouWuChe = itemView.findViewById(R.id.iv_commodity_head_add_gou_wu_che);
        }


        /**
         * Reads the current list entry at the bound position for image, title and price.
         */
        public void setData(final int position) {
            if (mDatasBeenList != null) {
                String imgUrl = mDatasBeenList.get(position).imgHead;

                // Glide loads the cover URL asynchronously into the cell's image view.
                Glide.with(UiUtils.getContext()).load(imgUrl).into(mIvHeadImg);
                mTvHeadTitle.setText(mDatasBeenList.get(position).bookName);
                // The price goes through MeUtils.toTwo before the ¥ sign is prefixed.
                mTvHeadPrice.setText("￥" + MeUtils.toTwo(mDatasBeenList.get(position).preferentialPrice));

            }


            // Opens BookDetailedActivity with the book's bookId, looked up at tap time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UiUtils.getContext(), BookDetailedActivity.class);
                    intent.putExtra("bookId", mDatasBeenList.get(position).bookId);
                    startActivity(intent);
                }

            });
            // The cart icon adds one copy of this position's book through addShoppingCart.
            mIvHeadGouWuChe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addShoppingCart(position);
                }
            });

        }
    }
}
