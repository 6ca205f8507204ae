/*
 * Shows one book category as a paged two-column grid that supports pull-to-refresh and load-more.
 * The category title and ftId come from the launching Intent. loadItemTypeBookData posts a signed
 * request for page mPosition, appends the returned books to mDatasBeenList, and creates or
 * refreshes MyBelowAdapter. Both refresh gestures call that same loader, so mPosition and
 * mDatasBeenList are the paging state they share. Each grid cell binds one list entry, opens
 * BookDetailedActivity when tapped, and calls addShoppingCart from its cart icon, which posts a
 * second signed request to add one copy to the customer's cart.
 */
package sljm.rongdongcloud.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.AllBookBean;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

public class OverGoodsClassifyActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = "OverGoodsClassifyActivity";

    @BindView(R.id.simgle_goods_classify_tv_head)
    TextView mTvHead;
    @BindView(R.id.simgle_goods_classify_rl)
    RecyclerView mRv;

    private MyBelowAdapter mAdapter;
    /**
     * Holds every book loaded so far across all pages. It stays null until the first successful
     * response. The adapter counts and binds this list, so the list has to exist before the
     * adapter is set.
     */
    public List<AllBookBean.DataBean.DatasBean> mDatasBeenList;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Next page number to request, starting at 1. It grows only after a non-empty page: after two
     * full pages it is 3, and an empty page leaves it at 3, so the next load-more asks for page 3
     * again.
     */
    private int mPosition = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_goods_classify);
        ButterKnife.bind(this);

        initRefreshLayout();

        // Two columns stacked vertically, with each cell being one item_goods view.
        GridLayoutManager lm = new GridLayoutManager(UiUtils.getContext(), 2);
        lm.setOrientation(GridLayoutManager.VERTICAL);
        mRv.setLayoutManager(lm);

        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        // ftId selects the category for every request. Refresh and load-more read it from the
        // Intent again rather than keeping it in a field.
        String ftId = intent.getStringExtra("ftId");

        mTvHead.setText(type);

        loadItemTypeBookData(ftId);

    }

    private void initRefreshLayout() {
        // 下拉刷新
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
         BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(UiUtils.getContext(), true);
         mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshViewHolder.setLoadingMoreText("正在加载更多");
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh restarts at page 1 with an empty list. Notifying the adapter first clears the
        // old cells before the new page arrives.
        mPosition = 1;
        mDatasBeenList=new ArrayList<>();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        loadItemTypeBookData(getIntent().getStringExtra("ftId"));
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Requests page mPosition as it stands now, since the previous successful non-empty load
        // already advanced it.
        loadItemTypeBookData(getIntent().getStringExtra("ftId"));
        return false;
    }

    private void loadItemTypeBookData(String ftId) {
        String pageNo = mPosition+"";
        String pageSize ="10";
        String currentTime = MeUtils.getDate().trim();

        // A TreeMap keeps its keys sorted, so the parameters are iterated as currentTime, ftId,
        // pageNo, pageSize when the signing string is built from them.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("ftId", ftId);
        treeMap.put("pageNo", pageNo);
        treeMap.put("pageSize", pageSize);
        treeMap.put("currentTime", currentTime);
        // The sorted parameter string plus a fixed suffix is passed through MeUtils.getJiaMi and
        // sent as the sign field. The same four values also go out as plain form parameters, so
        // the map and the sent parameters must be kept identical.
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";
        OkHttpUtils.post()
                .url("https://api.shop.example/api/shopping/findbookbyftid.do")
                .addParams("ftId",ftId)
                .addParams("pageNo",pageNo)
                .addParams("pageSize",pageSize)
                .addParams("currentTime",currentTime)
                .addParams("sign",MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Either gesture may have started this request, so both the refresh and
                        // the load-more indicators are stopped, on failure as well as on success.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        LogUtils.i(TAG, response);
                        // Only a body containing the text 2000 is parsed. Any other reply is
                        // logged and leaves the list, page number and adapter unchanged.
                        if (response.contains("2000")) {

                            if (mDatasBeenList == null) {
                                mDatasBeenList = new ArrayList<>();
                            }

                            Gson gson = new Gson();
                            AllBookBean allBookBean = gson.fromJson(response, AllBookBean.class);
                            // New books are appended after the existing ones. Load-more therefore
                            // grows the grid, while a refresh, which emptied the list first,
                            // starts it over.
                            for (int i = 0; i < allBookBean.data.datas.size(); i++) {
                                mDatasBeenList.add(allBookBean.data.datas.get(i));
                            }
                            if(allBookBean.data.datas.size()>0){
                                mPosition++;
                            }
                            // The adapter is created on the first successful load, after the list
                            // exists. Later loads only notify it.
                            if (mAdapter == null) {
                                mAdapter = new MyBelowAdapter();
                                mRv.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @OnClick(R.id.simgle_goods_classify_iv_back)
    public void onViewClicked() {
        finish();
    }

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

        /**
         * Counts the shared list directly, so the grid shows whatever the latest load appended.
         */
        @Override
        public int getItemCount() {
            LogUtils.i(TAG, "getItemCount=" + mDatasBeenList.size());
            return mDatasBeenList.size();
        }
    }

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
         * Fills the cell from the list entry at position: the head image loaded through Glide, the
         * book name, and the preferential price prefixed with the yuan sign.
         */
        public void setData(final int position) {
            LogUtils.i(TAG, "setData");

            if (mDatasBeenList != null) {
                LogUtils.i(TAG, "mDatasBeanList.Sizehhhhhhhhhhhhaaaaaaa=" + mDatasBeenList.size());
                String imgUrl = mDatasBeenList.get(position).imgHead;
                Glide.with(UiUtils.getContext()).load(imgUrl).into(mIvHeadImg);
                mTvHeadTitle.setText(mDatasBeenList.get(position).bookName);
                mTvHeadPrice.setText("￥" + mDatasBeenList.get(position).preferentialPrice);
            }

            // Listeners are set again on every bind, so a recycled cell acts on the book it now
            // shows, using the position captured at bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UiUtils.getContext(), BookDetailedActivity.class);
                    intent.putExtra("bookId",mDatasBeenList.get(position).bookId);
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
     * Posts an add-to-cart request for one copy of the book at position, priced at its
     * preferential price and signed the same way as the page request.
     */
    private void addShoppingCart(final int position) {
        String num = "1";
        String money = mDatasBeenList.get(position).preferentialPrice;
        // When there is no price, nothing is sent and the user sees no message.
        if (money == null || TextUtils.isEmpty(money)) {
            return;
        }

        // The customer id comes from shared preferences, or is an empty string when none is
        // stored.
        String cuid = SPUtils.getString(UiUtils.getContext(),"KEY_CUSTOMER_ID","");
        String bookId = mDatasBeenList.get(position).bookId;
        String currentTime = MeUtils.getDate().trim();

        TreeMap<String, Object> treeMap1 = new TreeMap<>();
        treeMap1.put("num",num);
        treeMap1.put("money",money);
        treeMap1.put("cuid",cuid);
        treeMap1.put("bookId",bookId);
        treeMap1.put("currentTime",currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap1) + "YOUR_SIGN_SALT";

        OkHttpUtils.post()
                .url("https://api.shop.example/api/cart/addCart.do")
                .addParams("num",num)
                .addParams("money",money)
                .addParams("cuid",cuid)
                .addParams("bookId",bookId)
                .addParams("currentTime",currentTime)
                .addParams("sign",MeUtils.getJiaMi(sign))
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
                        // A reply containing 2000 has its msg shown as a toast. Other replies are
                        // only logged.
                        if (response.contains("2000")){
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response,CheckCodeBean.class);
                            ToastUtil.showShort(UiUtils.getContext(), checkCodeBean.msg);
                        }
                    }
                });


    }
}
