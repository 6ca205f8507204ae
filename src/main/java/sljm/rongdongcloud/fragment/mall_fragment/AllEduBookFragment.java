/*
 * Shows the stored customer's books in a two-column grid, fetched ten at a time, above a
 * four-slice pie chart of scores and two summary texts. Each grid item can open a detail screen or
 * add one copy to the cart. onCreateView wires the views, then starts loadGeXingHuaData and
 * loadPieChartData; pull-to-refresh repeats both, and showing the fragment again repeats only the
 * list load. Every request puts its parameters in a TreeMap, appends a fixed suffix to the string
 * HttpUtils.getUrlParamsByMap builds from it, and sends MeUtils.getJiaMi of that as sign. The
 * list, the page counter mPosition and the adapter are shared by the network callbacks, the
 * refresh hooks and the adapter, which reads mDatasBeenList directly.
 */
package sljm.rongdongcloud.fragment.mall_fragment;

import android.content.Intent;
import android.graphics.Color;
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
 * Acts as its own refresh delegate, so pull-down and load-more gestures on the layout call back
 * into the two onBGARefreshLayout methods below.
 */
public class AllEduBookFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = "AllEduBookFragment";
    private BGARefreshLayout mRefreshLayout;
    /**
     * Backing list for the grid; MyAdapter and MyViewHolder index into it directly. It starts
     * null, is replaced by a new empty list on refresh, on being shown again and on view
     * destruction, and is never set back to null in this class.
     */
    public List<AllBookBean.DataBean.DatasBean> mDatasBeenList;
    private RecyclerView mRv;
    /**
     * Next page number to request, starting at 1. It moves forward only after a page that returned
     * at least one item, and goes back to 1 whenever the list is cleared.
     */
    private int mPosition = 1;
    private PieChart mPieChart;
    /**
     * Created once on the first successful list response and only notified after that; nulled in
     * onDestroyView so that a new view gets a new adapter.
     */
    private MyAdapter mMyAdapter;
    private TextView mTvZongJie;
    private TextView mTvJiaoYuZongJie;
    private TextView mTvTeachingGuidance;
    /**
     * ButterKnife binding taken after the views are found by hand, and released in onDestroyView
     * after super.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = View.inflate(UiUtils.getContext(), R.layout.fragment_my_edu_book, null);
        mPieChart = (PieChart) view.findViewById(R.id.pie_chart);
        // An empty no-data text keeps the chart blank until showChart gives it data.
        mPieChart.setNoDataText("");
        mTvZongJie = (TextView) view.findViewById(R.id.tv_summary);
        mTvJiaoYuZongJie = (TextView) view.findViewById(R.id.tv_teachingGuidance);
        mTvTeachingGuidance = (TextView) view.findViewById(R.id.tv_familyOpinion);
        initRefreshLayout(view);
        mRv = (RecyclerView) view.findViewById(R.id.rv);
        // Two columns, filled row by row and scrolling vertically.
        GridLayoutManager lm = new GridLayoutManager(UiUtils.getContext(), 2);
        lm.setOrientation(GridLayoutManager.VERTICAL);
        mRv.setLayoutManager(lm);
        unbinder = ButterKnife.bind(this, view);
        // Both requests start at once and finish independently; their callbacks can arrive in
        // either order because each one updates different views.
        loadGeXingHuaData();
        loadPieChartData();
        return view;
    }

    /**
     * 获取图表中的数据
     */
    private void loadPieChartData() {
        // Both ids are read through SPUtils with an empty-string default, so a missing value is
        // still sent as an empty parameter and still goes into the sign.
        String custId = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
        String checkedUId = SPUtils.getString(UiUtils.getContext(), "KEY_CHECKED_UID", "");
        // One timestamp is taken and used both inside the sign and as the currentTime parameter,
        // so the two always match.
        String currentTime = MeUtils.getDate().trim();
        // TreeMap keeps keys in String order, here checkedUId, currentTime, custId, whatever the
        // order of the puts.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("custId", custId);
        treeMap.put("checkedUId", checkedUId);
        treeMap.put("currentTime", currentTime);
        // The sign input is the parameter string from the sorted map plus a fixed suffix; the
        // value actually sent is MeUtils.getJiaMi of it.
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_KEY_PLACEHOLDER";
        LogUtils.i(TAG, "加载饼形图数据" + " sign = " + MeUtils.getJiaMi(sign));
        OkHttpUtils
                .post()
                .url("https://www.mall-api.example/api/datasources/findcustdatabycheckedid.do")
                .addParams("custId", custId)
                .addParams("checkedUId", checkedUId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "加载饼形图数据 请检查网络连接后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "加载饼形图数据 response = " + response);
                        // Success is judged by the raw text containing "2000" anywhere; otherwise
                        // nothing is parsed, and the chart and texts keep what they showed before.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            // The same bean supplies both the four score strings for the chart and
                            // the two summary texts set below.
                            PieChartDataBean pieChartDataBean = gson.fromJson(response, PieChartDataBean.class);
                            PieData mPieData = getPieData(pieChartDataBean);
                            showChart(mPieChart, mPieData);
                            mTvZongJie.setText(pieChartDataBean.data.summary);
                            mTvJiaoYuZongJie.setText(pieChartDataBean.data.teachingGuidance);
                        }
                    }
                });
    }

    /**
     * 显示图表
     *
     * @param pieChart 图表
     * @param pieData  图表数据
     */
    private void showChart(PieChart pieChart, PieData pieData) {
        pieChart.setHoleColor(UiUtils.getColor(R.color.colorTransparent));
        pieChart.setHoleRadius(30f);  //半径
        pieChart.setTransparentCircleRadius(0f); // 半透明圈
        pieChart.setDrawCenterText(true);  //饼状图中间可以添加文字
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setRotationAngle(90); // 初始旋转角度
        pieChart.setDrawEntryLabels(false); //不绘制条目标签
        pieChart.getDescription().setEnabled(false);
        pieChart.setRotationEnabled(false); //禁止旋转
        // Raw values are drawn rather than percentages, so the formatter below receives the scores
        // as they were parsed.
        pieChart.setUsePercentValues(false);  //不显示成百分比
        pieChart.setCenterText(""); //中间文字
        //自定义显示的数字
        pieData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Casting truncates toward zero, so 87.9 would be drawn as "87"; since getPieData
                // parses integers, the values have no fraction anyway.
                return String.valueOf((int) value);
            }
        });
        Legend mLegend = pieChart.getLegend();  //设置比例图
        mLegend.setOrientation(Legend.LegendOrientation.VERTICAL);   //图例竖直排列
        mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);  //图例显示在图表右侧居中
        mLegend.setForm(Legend.LegendForm.CIRCLE);  //比例图标是圆形
        mLegend.setXEntrySpace(77f);  //设置比例图标之间X轴空隙大小
        // A negative Y gap pulls the legend rows closer together than the default spacing.
        mLegend.setYEntrySpace(-2.0f);  //设置比例图标之间Y轴空隙大小
        mLegend.setTextSize(14f); //设置文字大小

        // Data is set and the chart is redrawn before it is made visible, so it never appears
        // half-filled.
        pieChart.setData(pieData);
        pieChart.invalidate();
        mPieChart.setVisibility(View.VISIBLE);
    }

    /**
     * 将从服务器中获取到的数据转换成饼状图数据
     */
    private PieData getPieData(PieChartDataBean pieChartDataBean) {
        ArrayList<PieEntry> yValues = new ArrayList<>();

        float quarterly1 = 0;
        float quarterly2 = 0;
        float quarterly3 = 0;
        float quarterly4 = 0;
        // An empty or null field leaves its slice at 0. A non-empty field must be an integer
        // string, because Integer.parseInt throws on text such as "85.5".
        if (!TextUtils.isEmpty(pieChartDataBean.data.brainStudy)) {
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

        //初始化数据
        yValues.add(new PieEntry(quarterly1, "大脑综合学习力得分"));
        yValues.add(new PieEntry(quarterly2, "脑生理健康指标"));
        yValues.add(new PieEntry(quarterly3, "心理健康指标"));
        yValues.add(new PieEntry(quarterly4, "学习力指标"));

        //y轴的集合
        PieDataSet pieDataSet = new PieDataSet(yValues, "");
        pieDataSet.setValueTextSize(30f);  //设置饼图中文字的大小
        pieDataSet.setSliceSpace(0f); // 设置饼图块之间的间隙
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.rgb(255, 0, 0));
        colors.add(Color.rgb(0, 255, 0));
        colors.add(Color.rgb(42, 146, 209));
        colors.add(Color.rgb(255, 255, 0));
        pieDataSet.setColors(colors);

        // 当选中某块时 饼状图被拉出的大小
        final float px = 5 * (UiUtils.getResources().getDisplayMetrics().densityDpi / 160f);
        pieDataSet.setSelectionShift(px);
        PieData pieData = new PieData(pieDataSet);
        return pieData;
    }

    /**
     * 初始化刷新控件
     */
    private void initRefreshLayout(View view) {
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        // Without the delegate, pull and load-more gestures would not reach this fragment's
        // callbacks.
        mRefreshLayout.setDelegate(this);
        //设置刷新风格
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(UiUtils.getContext(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        //设置加载更多的文字
        refreshViewHolder.setLoadingMoreText("正在加载更多");
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Swapping in an empty list and notifying first clears the grid, so the page-1 response
        // does not append to the old rows.
        mPosition = 1;
        mDatasBeenList = new ArrayList<>();
        if (mMyAdapter != null) {
            mMyAdapter.notifyDataSetChanged();
        }
        loadGeXingHuaData();
        // Unlike onHiddenChanged, a pull-to-refresh reloads the chart as well as the list.
        loadPieChartData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // Returning false tells the layout not to enter its loading-more state, so scrolling
        // fetches no further pages; mPosition only moves inside loadGeXingHuaData.
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs when show or hide toggles this fragment. On becoming visible, the list is reset to
        // page 1 and reloaded, while the chart keeps its last data.
        if (!hidden) {
            //当前fragment可见
            mPosition = 1;
            mDatasBeenList = new ArrayList<>();
            if (mMyAdapter != null) {
                mMyAdapter.notifyDataSetChanged();
            }
            loadGeXingHuaData();
        }
    }

    /**
     * 加载个性化数据
     */
    private void loadGeXingHuaData() {
        String custId = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
        // The page number comes from mPosition and is sent as text, alongside a fixed page size of
        // 10.
        String pageNo = mPosition + "";
        String pageSize = "10";
        String currentTime = MeUtils.getDate();
        // Sorted key order here is currentTime, custId, pageNo, pageSize.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("custId", custId);
        treeMap.put("pageNo", pageNo);
        treeMap.put("pageSize", pageSize);
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_KEY_PLACEHOLDER";
        LogUtils.i(TAG, "个性化数据 sign = " + MeUtils.getJiaMi(sign));
        OkHttpUtils
                .post()
                .url("https://www.mall-api.example/api/fittype/findpersontype.do")
                .addParams("custId", custId)
                .addParams("pageNo", pageNo)
                .addParams("pageSize", pageSize)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both animations are stopped on error as well as on response, so the
                        // layout never stays in its refreshing state.
                        mRefreshLayout.endRefreshing();  //停止刷新动画
                        mRefreshLayout.endLoadingMore();  //停止加载动画

                        LogUtils.i(TAG, "个性化数据" + UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mRefreshLayout.endRefreshing();  //停止刷新动画
                        mRefreshLayout.endLoadingMore();  //停止加载动画
                        LogUtils.i(TAG, "个性化数据" + response);
                        if (response.contains("2000")) {
                            // Covers the first load, when the field is still null.
                            if (mDatasBeenList == null) {
                                mDatasBeenList = new ArrayList<>();
                            }
                            Gson gson = new Gson();
                            AllBookBean allBookBean = gson.fromJson(response, AllBookBean.class);
                            // Rows are appended, never replaced: page 2 follows page 1. Starting
                            // over at page 1 relies on callers swapping in an empty list first.
                            for (int i = 0; i < allBookBean.data.datas.size(); i++) {
                                mDatasBeenList.add(allBookBean.data.datas.get(i));
                            }
                            // Only a non-empty page advances the counter. After a 10-item page 1,
                            // mPosition becomes 2; an empty reply leaves it unchanged, so the same
                            // page is requested next time.
                            if (allBookBean.data.datas.size() > 0) {
                                mPosition++;
                            }
                            // The first success attaches the adapter; later successes only notify,
                            // because the adapter reads the same field.
                            if (mMyAdapter == null) {
                                mMyAdapter = new MyAdapter();
                                mRv.setAdapter(mMyAdapter);
                            } else {
                                mMyAdapter.notifyDataSetChanged();
                            }
                            mRv.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }

    /**
     * 加载商品数据
     */
    private void loadMallData() {
        // Asks for a fixed first page of up to 100 items; unlike loadGeXingHuaData, it sends no
        // customer id and ignores mPosition.
        String pageNo = "1";
        String pageSize = "100";
        String currentTime = MeUtils.getDate().trim();
        // Sorted key order here is currentTime, pageNo, pageSize.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("pageNo", pageNo);
        treeMap.put("currentTime", currentTime);
        treeMap.put("pageSize", pageSize);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_KEY_PLACEHOLDER";
        LogUtils.i(TAG, "加载商品 = sign " + MeUtils.getJiaMi(sign));
        OkHttpUtils
                .post()
                .url("https://www.mall-api.example/api/mentalbook/allMentalBook.do")
                .addParams("pageNo", pageNo)
                .addParams("pageSize", pageSize)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .addParams("currentTime", currentTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "AllEduBook" + UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "加载商品" + " = " + response);
                        if (response.contains("2000")) {
                            // Replaces the list instead of appending to it, then attaches a new
                            // adapter without storing it in mMyAdapter.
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

    @Override
    public void onDestroyView() {
        // Resets paging and the list, and drops the adapter. If the view is created again, the
        // first successful list response then builds an adapter for the new RecyclerView instead
        // of notifying the old one.
        mPosition = 1;
        mDatasBeenList = new ArrayList<>();
        mMyAdapter = null;
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 初始化数据并显示商品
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
         * Runs on every bind. Both click listeners are created again each time and capture that
         * bind's position, which they use to look up the book when tapped.
         */
        public void setData(final int position) {
            /**
             * 设置数据
             */
            if (mDatasBeenList != null) {
                String imgUrl = mDatasBeenList.get(position).imgHead;
                Glide.with(UiUtils.getContext()).load(imgUrl).error(R.drawable.empty).into(mIvHeadImg);
                mTvHeadTitle.setText(mDatasBeenList.get(position).bookName);
                // The price shown is a yuan sign followed by MeUtils.toTwo's output for
                // preferentialPrice.
                mTvHeadPrice.setText("￥" + MeUtils.toTwo(mDatasBeenList.get(position).preferentialPrice));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UiUtils.getContext(), BookDetailedActivity.class);
                    // Only the bookId extra is handed to the detail screen.
                    intent.putExtra("bookId", mDatasBeenList.get(position).bookId);
                    startActivity(intent);
                }
            });
            mIvHeadGouWuChe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes on the position captured at bind time, so the cart request uses the
                    // row from that bind.
                    addShoppingCart(position);
                }
            });
        }
    }

    /**
     * 添加购物车
     */
    private void addShoppingCart(int position) {
        //一.请求键值对
        String num = "1";//商品数量
        // Always adds a quantity of 1 at the listed preferential price.
        String money = mDatasBeenList.get(position).preferentialPrice;//商品所需金额
        // A book with no price is skipped without a word: no request is sent and no toast is
        // shown.
        if (money == null || TextUtils.isEmpty(money)) {
            return;
        }
        String cuid = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");//当前用户标识
        String bookId = mDatasBeenList.get(position).bookId;//商品id
        String currentTime = MeUtils.getDate().trim();
        // Sorted key order here is bookId, cuid, currentTime, money, num.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("num", num);
        treeMap.put("money", money);
        treeMap.put("cuid", cuid);
        treeMap.put("bookId", bookId);
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_KEY_PLACEHOLDER";
        LogUtils.i(TAG, MeUtils.getJiaMi(sign));
        //二.发送网络请求
        OkHttpUtils
                .post()
                .url("https://www.mall-api.example/api/cart/addCart.do")
                .addParams("num", num)//商品数量
                .addParams("money", money)//商品所需金额
                .addParams("cuid", cuid)//当前用户标识
                .addParams("bookId", bookId)//商品id
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                        // A network failure is shown to the user as well as logged, unlike the
                        // load methods, which only log it.
                        ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        // On a "2000" reply, the server's msg text becomes the toast; any other
                        // reply is only logged.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(UiUtils.getContext(), checkCodeBean.msg);
                        }
                    }
                });
    }

    /**
     * 初始化数据并显示商品
     */
    public class MyAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching lets the item's own layout params
            // take effect, as RecyclerView requires.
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
            // An adapter is only attached after mDatasBeenList is non-null, and every later reset
            // replaces it with an empty list, so the count is never read from null.
            return mDatasBeenList.size();
        }
    }

}
