/*
 * Shows one user's four indicator scores as a pie chart with summary text, and a two-column grid
 * of personalized books whose items open a detail screen or add the book to the cart. onCreate
 * reads the optional checkedUId extra, binds the views, then starts two independent POST requests:
 * one for the chart, one for the first book page. Each request puts its parameters in a TreeMap,
 * passes the map through HttpUtils.getUrlParamsByMap, appends a key, and sends the result of
 * MeUtils.getJiaMi as sign. A response is parsed only when its text contains "2000". Books collect
 * in mDatasBeenList, which the adapter, view holders and addShoppingCart share; mPosition holds
 * the next page number, and pull-to-refresh resets both before reloading.
 */
package sljm.rongdongcloud.activity.usercenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.mall.BookDetailedActivity;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.AllBookBean;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.bean.PieChartDataBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

/**
 * 我的图书: 饼状图显示指标数据, 列表显示个性化图书
 */
public class MyBookActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = "AllEduBookFragment";
    /**
     * Next page number for loadGeXingHuaData. It starts at 1, advances only after a non-empty
     * page, and returns to 1 on refresh.
     */
    private int mPosition = 1;

    private BGARefreshLayout mRefreshLayout;
    private RecyclerView mRv;
    private TextView mTvZongJie;
    private TextView mTvJiaoYuZongJie;
    private TextView mTvTeachingGuidance;
    /**
     * Null until the first successful page or a refresh. getItemCount reads its size, so the
     * adapter is attached only after this list exists.
     */
    public List<AllBookBean.DataBean.DatasBean> mDatasBeenList;
    /**
     * Created lazily on the first successful page; later pages only notify it.
     */
    private MyAdapter mMyAdapter;

    //获取所点击的用户的id
    private String mCheckedUId;

    //量化数据的饼状图
    private PieChart mPieChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_book);
        ButterKnife.bind(this);

        /**
         * 获取被点击者的id
         */
        mCheckedUId = getIntent().getStringExtra("checkedUId");
        // Falls back to an empty string so both the sign map and addParams get a non-null value
        // when no extra is passed.
        if (mCheckedUId == null) {
            mCheckedUId = "";
        }

        //获取量化图
        mPieChart = (PieChart) findViewById(R.id.pie_chart);
        // An empty no-data text keeps the chart area blank until the chart response arrives.
        mPieChart.setNoDataText("");
        mTvZongJie = (TextView) findViewById(R.id.tv_summary);
        mTvJiaoYuZongJie = (TextView) findViewById(R.id.tv_teachingGuidance);
        mTvTeachingGuidance = (TextView) findViewById(R.id.tv_familyOpinion);

        // Must run before loadGeXingHuaData, because that request's callbacks call endRefreshing
        // on mRefreshLayout.
        initRefreshLayout();

        mRv = (RecyclerView) findViewById(R.id.rv);
        GridLayoutManager layoutManager = new GridLayoutManager(UiUtils.getContext(), 2);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRv.setLayoutManager(layoutManager);

        // The two requests run concurrently, and their callbacks may arrive in either order.
        loadGeXingHuaData();//加载个性化数据及显示详情

        loadPieChartData();//加载饼形图数据
    }

    /**
     * 加载饼状图的数据
     */
    private void loadPieChartData() {

        // SPUtils is given "" as the fallback argument, so an unset id is still sent and signed as
        // a value.
        String custId = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
        String checkedUId = mCheckedUId;
        // The same trimmed string goes into both the sign map and the request, so the signed and
        // sent values match.
        String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("custId", custId);
        treeMap.put("checkedUId", checkedUId);
        treeMap.put("currentTime", currentTime);
        // The TreeMap orders keys as checkedUId, currentTime, custId. The sent parameters must
        // equal these map entries, or the sign no longer matches them.
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_KEY";
        LogUtils.i(TAG, "加载饼形图数据 sign = " + MeUtils.getJiaMi(sign));
        OkHttpUtils.post().url("https://www.server.example/api/datasources/findcustdatabycheckedid.do")
                .addParams("custId", custId)
                .addParams("checkedUId", checkedUId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i(TAG, "加载饼形图数据 请检查网络连接后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i(TAG, "加载饼形图数据 response = " + response);
                // This is a substring test on the raw text, not a parsed status field; any other
                // response leaves the chart and texts unchanged.
                if (response.contains("2000")) {
                    Gson gson = new Gson();
                    PieChartDataBean pieChartDataBean = gson.fromJson(response, PieChartDataBean.class);
                    //根据获取的值, 渲染到饼状图上
                    PieData mPieData = getPieData(pieChartDataBean);

                    showChart(mPieChart, mPieData);

                    // Both texts come from the same response as the chart values.
                    mTvZongJie.setText(pieChartDataBean.data.summary);//设置总结信息
                    mTvJiaoYuZongJie.setText(pieChartDataBean.data.teachingGuidance);//设置教育指导信息
                }
            }
        });
    }

    /**
     * 显示  饼状图, 圆环显示数据
     */
    private void showChart(PieChart pieChart, PieData pieData) {

        //最里面圆套色
        pieChart.setHoleColor(UiUtils.getColor(R.color.colorTransparent));
        //设置圆环的半径值
        pieChart.setHoleRadius(30.0f);
        //透明圈
        pieChart.setTransparentCircleRadius(0.0f);
        //显示中间的内容
        pieChart.setDrawCenterText(true);
        //显示中间的圆孔
        pieChart.setDrawHoleEnabled(true);
        //饼状图旋转角度
        pieChart.setRotationAngle(90);
        //不在饼块上显示标签文字
        pieChart.setDrawEntryLabels(false);
        //不显示描述
        pieChart.getDescription().setEnabled(false);
        //饼状图不可旋转
        pieChart.setRotationEnabled(false);
        //对于所显示的内容不取百分数
        pieChart.setUsePercentValues(false);

        // Center text drawing is enabled, but the text is empty, so nothing appears in the hole.
        pieChart.setCenterText("");

        //数值显示为整数
        pieData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.valueOf((int) value);
            }
        });

        //饼图说明
        Legend mLegend = pieChart.getLegend();
        mLegend.setOrientation(Legend.LegendOrientation.VERTICAL);//设置显示样式
        mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);//设置位置
        mLegend.setForm(Legend.LegendForm.CIRCLE);//设置图标对象
        // These spacings use MPAndroidChart's legend units and set the gaps between the vertical
        // legend rows on the right.
        mLegend.setXEntrySpace(77);
        mLegend.setYEntrySpace(5);
        mLegend.setTextSize(14);

        //显示
        pieChart.setData(pieData);
        pieChart.invalidate();
    }

    /**
     * 获取PieData
     * 饼状图的各个部分
     */
    private PieData getPieData(PieChartDataBean pieChartDataBean) {
        //部分的数据Y
        ArrayList<PieEntry> yValues = new ArrayList<>();

        // A slice stays at 0 when its field is empty or null.
        float quarterly1 = 0;
        float quarterly2 = 0;
        float quarterly3 = 0;
        float quarterly4 = 0;
        if (!TextUtils.isEmpty(pieChartDataBean.data.brainStudy)) {

            // parseInt accepts whole numbers only; a value such as "87.5" throws
            // NumberFormatException, which propagates out of onResponse.
            quarterly1 = Integer.parseInt(pieChartDataBean.data.brainStudy);
        }
        if (!TextUtils.isEmpty(pieChartDataBean.data.brain)) {

            quarterly2 = Integer.parseInt(pieChartDataBean.data.brain);
        }
        if (!TextUtils.isEmpty(pieChartDataBean.data.psychology)) {

            quarterly3 = Integer.parseInt(pieChartDataBean.data.psychology);
        }
        if (!TextUtils.isEmpty(pieChartDataBean.data.study)) {

            quarterly4 = Integer.parseInt(pieChartDataBean.data.study);
        }

        /*数值*/
        yValues.add(new PieEntry(quarterly1, "大脑综合学习力得分"));
        yValues.add(new PieEntry(quarterly2, "脑生理健康指标"));
        yValues.add(new PieEntry(quarterly3, "心理健康指标"));
        yValues.add(new PieEntry(quarterly4, "学习力指标"));

        // The empty label leaves the data set without a legend title.
        PieDataSet pieDataSet = new PieDataSet(yValues, "");

        //设置饼图数据值的大小
        pieDataSet.setValueTextSize(30f);

        //饼块之间的间距
        pieDataSet.setSliceSpace(0f);

        ArrayList<Integer> colors = new ArrayList<>();

        // Colors go in entry order: brainStudy red, brain green, psychology blue, study yellow.
        colors.add(Color.rgb(0xFF, 0x00, 0x00));
        colors.add(Color.rgb(0x00, 0xFF, 0x00));
        colors.add(Color.rgb(0x2A, 0x92, 0xD1));
        colors.add(Color.rgb(0xFF, 0xFF, 0x00));
        pieDataSet.setColors(colors);

        //选中时饼块外移的距离(5dp)
        float px = 5 * (getResources().getDisplayMetrics().densityDpi / 160f);
        pieDataSet.setSelectionShift(px);

        PieData pieData = new PieData(pieDataSet);

        return pieData;
    }

    private void initRefreshLayout() {
        //获取刷新
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        // Routing refresh and load-more events to this activity makes it the one place that
        // reloads data.
        mRefreshLayout.setDelegate(this);
        // The second argument enables the load-more footer, whose text is set just below.
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(UiUtils.getContext(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshViewHolder.setLoadingMoreText("正在加载更多");
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting the page to 1 and swapping in an empty list makes the reload start from the
        // first page. The append loop in loadGeXingHuaData would otherwise add that page after the
        // old items.
        mPosition = 1;
        mDatasBeenList = new ArrayList<>();
        if (mMyAdapter != null) {
            // Notifying here makes the grid drop its old rows before the new page arrives.
            mMyAdapter.notifyDataSetChanged();
        }
        loadGeXingHuaData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout there is nothing more to load, so pages are fetched
        // only from onCreate and refresh.
        return false;
    }

    /**
     * 加载个性化图书数据
     */
    private void loadGeXingHuaData() {
        String custId = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
        String pageNo = "" + mPosition;
        String pageSize = "10";
        // This value is not trimmed, but the same string is used in the map and the request, so
        // the sign stays consistent.
        String currentTime = MeUtils.getDate();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("custId", custId);
        treeMap.put("pageNo", pageNo);
        treeMap.put("pageSize", pageSize);
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_KEY";
        LogUtils.i(TAG, "个性化数据 sign = " + MeUtils.getJiaMi(sign));

        OkHttpUtils.post().url("https://www.server.example/api/fittype/findpersontype.do")
                .addParams("custId", custId)
                .addParams("pageNo", pageNo)
                .addParams("pageSize", pageSize)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both indicators are ended on error and on success, so the layout never
                        // stays in a loading state.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        LogUtils.i(TAG, "个性化数据" + UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();

                        LogUtils.i(TAG, "个性化数据" + response);
                        if (response.contains("2000")) {
                            // The list is still null on the first load from onCreate.
                            if (mDatasBeenList == null) {
                                mDatasBeenList = new ArrayList<>();
                            }
                            Gson gson = new Gson();
                            AllBookBean allBookBean = gson.fromJson(response, AllBookBean.class);
                            // New items are appended, not replaced, so earlier pages stay in the
                            // list.
                            for (int i = 0; i < allBookBean.data.datas.size(); i++) {
                                mDatasBeenList.add(allBookBean.data.datas.get(i));
                            }
                            if (allBookBean.data.datas.size() > 0) {
                                // A first page of 10 items, for example, moves mPosition to 2. An
                                // empty page leaves it unchanged, so the same page is asked for
                                // again.
                                mPosition++;
                            }
                            if (mMyAdapter == null) {
                                // The first success attaches the adapter; later successes only
                                // refresh it.
                                mMyAdapter = new MyAdapter();
                                mRv.setAdapter(mMyAdapter);
                            } else {
                                mMyAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * 加载商品
     */
    private void loadMallData() {
        // Asks for one page of up to 100 books, replaces the whole list, and attaches a fresh
        // adapter that is not stored in mMyAdapter.
        String pageNo = "1";
        String pageSize = "100";
        String currentTime = MeUtils.getDate().trim();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("pageNo", pageNo);
        treeMap.put("currentTime", currentTime);
        treeMap.put("pageSize", pageSize);
        // Keys are signed in the order currentTime, pageNo, pageSize.
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_KEY";
        LogUtils.i(TAG, "加载商品 = sign " + MeUtils.getJiaMi(sign));

        OkHttpUtils.post().url("https://www.server.example/api/mentalbook/allMentalBook.do")
                .addParams("pageNo", pageNo)
                .addParams("pageSize", pageSize)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .addParams("currentTime", currentTime)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                LogUtils.i(TAG, "AllEduBook" + UiUtils.getString(R.string.stringNetError));
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i(TAG, "加载商品 = " + response);
                if (response.contains("2000")) {
                    // A new list replaces the old one, so earlier items are dropped rather than
                    // merged.
                    mDatasBeenList = new ArrayList<>();
                    Gson gson = new Gson();
                    AllBookBean allBookBean = gson.fromJson(response, AllBookBean.class);
                    for (int i = 0; i < allBookBean.data.datas.size(); i++) {
                        mDatasBeenList.add(allBookBean.data.datas.get(i));
                    }
                    MyAdapter myAdapter = new MyAdapter();
                    mRv.setAdapter(myAdapter);
                }
            }
        });
    }


    /**
     * The click is bound by MyBookActivity_ViewBinding and closes this screen.
     */
    @OnClick(R.id.my_book_iv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Reads the outer mDatasBeenList directly instead of holding its own copy, so changes to that
     * list show after a notify.
     */
    public class MyAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing false for attachToRoot leaves adding the view to RecyclerView, which it
            // requires.
            View view = LayoutInflater.from(UiUtils.getContext()).inflate(R.layout.item_goods, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            // All per-item binding, including click handling, happens in MyViewHolder.setData.
            viewHolder.setData(position);

        }

        @Override
        public int getItemCount() {
            // Throws if the list is null, which is why the adapter is attached only after the list
            // is created.
            return mDatasBeenList.size();
        }

    }

    /**
     * One grid cell showing the cover, title and price, with a cart button.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mIvHeadImg;
        private final TextView mTvHeadTitle;
        private final TextView mTvHeadPrice;
        private final ImageView mIvHeadGouWuChe;

        public MyViewHolder(View itemView) {
            super(itemView);
            LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.ll);

            mIvHeadImg = (ImageView) itemView.findViewById(R.id.iv_commodity_head_img);
            mTvHeadTitle = (TextView) itemView.findViewById(R.id.tv_commodity_head_title);
            mTvHeadPrice = (TextView) itemView.findViewById(R.id.tv_commodity_head_price);
            mIvHeadGouWuChe = (ImageView) itemView.findViewById(R.id.iv_commodity_head_add_gou_wu_che);
        }

        /**
         * position is captured for the listeners; they are set again on each bind, so a recycled
         * holder uses its current position.
         */
        public void setData(final int position) {
            if (mDatasBeenList != null) {
                String imgUrl = mDatasBeenList.get(position).imgHead;
                // A failed image load shows R.drawable.empty instead.
                Glide.with(UiUtils.getContext()).load(imgUrl).error(R.drawable.empty).into(mIvHeadImg);
                mTvHeadTitle.setText(mDatasBeenList.get(position).bookName);
                // The price string passes through MeUtils.toTwo and gets a yuan sign in front.
                mTvHeadPrice.setText("￥" + MeUtils.toTwo(mDatasBeenList.get(position).preferentialPrice));
            }
            //跳转详情页
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UiUtils.getContext(), BookDetailedActivity.class);
                    // Only the book id is passed, under the key "bookId".
                    intent.putExtra("bookId", mDatasBeenList.get(position).bookId);
                    startActivity(intent);
                }
            });

            //加入购物车
            mIvHeadGouWuChe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the request straight away, with no confirmation step.
                    addShoppingCart(position);
                }
            });
        }
    }

    /**
     * 添加或增加商品到购物车
     */
    private void addShoppingCart(int position) {
        // Each tap adds quantity 1 at the book's preferential price.
        String num = "1";
        String money = mDatasBeenList.get(position).preferentialPrice;
        // When the price is null or empty, the method returns without a request, so nothing is
        // signed or sent.
        if (money == null || TextUtils.isEmpty(money)) {
            return;
        }
        String cuid = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
        String bookId = mDatasBeenList.get(position).bookId;
        String currentTime = MeUtils.getDate().trim();
        // Signed key order is bookId, cuid, currentTime, money, num; the customer id is sent as
        // cuid here, not custId.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("num", num);
        treeMap.put("money", money);
        treeMap.put("cuid", cuid);
        treeMap.put("bookId", bookId);
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_KEY";
        LogUtils.i(TAG, MeUtils.getJiaMi(sign));
        OkHttpUtils.post().url("https://www.server.example/api/cart/addCart.do")
                .addParams("num", num)
                .addParams("money", money)
                .addParams("cuid", cuid)
                .addParams("bookId", bookId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                // Unlike the other requests, a failure here is also shown to the user as a toast.
                ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.stringNetError));
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i(TAG, response);
                // The server's msg is shown only on a match; any other response shows nothing.
                if (response.contains("2000")) {
                    Gson gson = new Gson();
                    CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                    ToastUtil.showShort(UiUtils.getContext(), checkCodeBean.msg);
                }
            }
        });
    }
}
