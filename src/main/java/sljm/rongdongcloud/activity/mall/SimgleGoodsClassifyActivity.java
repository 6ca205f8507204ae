/*
 * Shows one goods category as a header with the category name, a list of its sub-categories and a
 * two-column grid of its books. onCreate reads the "type" and "ftId" extras and starts two signed
 * POST requests. When a response contains 2000, it is parsed with Gson and becomes a new adapter
 * for the list or for the grid. Tapping a sub-category opens OverGoodsClassifyActivity with that
 * child's type and ftId, and tapping a book opens BookDetailedActivity with its bookId.
 * mDatasBeenList is shared by the book request callback, the grid adapter and its holders.
 */
package sljm.rongdongcloud.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import sljm.rongdongcloud.bean.ChildTypeBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.UiUtils;

public class SimgleGoodsClassifyActivity extends BaseActivity {

    private static final String TAG = "SimgleGoodsClassifyActivity";
    @BindView(R.id.simgle_goods_classify_lv)
    ListView mLv;
    @BindView(R.id.simgle_goods_classify_tv_head)
    TextView mTvHead;
    @BindView(R.id.simgle_goods_classify_rl)
    RecyclerView mRv;
    /**
     * Null until the book request succeeds. Each success replaces it with a new list before a new
     * grid adapter is attached.
     */
    public List<AllBookBean.DataBean.DatasBean> mDatasBeenList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simgle_goods_classify);
        ButterKnife.bind(this);
        //图书单品展示父布局
        GridLayoutManager lm = new GridLayoutManager(UiUtils.getContext(), 2);
        lm.setOrientation(GridLayoutManager.VERTICAL);
        mRv.setLayoutManager(lm);
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        String ftId = intent.getStringExtra("ftId");
        mTvHead.setText(type);
        // The two requests run independently, so either the list or the grid can appear first, or
        // alone if the other request fails.
        loadBookTypeData(type,ftId);
        loadItemTypeBookData(ftId);
    }

    private void loadBookTypeData(String type,String ftId) {
        // The category id is sent under the key parentId. Only page 1, with a page size of 50, is
        // requested, and no further pages are loaded.
        String parentId = ftId;
        String pageNo = "1";
        String pageSize = "50";
        String currentTime = MeUtils.getDate().trim();

        // TreeMap keeps its keys sorted, so the signed string lists them as currentTime, pageNo,
        // pageSize, parentId whatever the insertion order.
        TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
        treeMap.put("parentId", parentId);
        treeMap.put("pageNo", pageNo);
        treeMap.put("pageSize", pageSize);
        treeMap.put("currentTime", currentTime);
        String urlParamsByMap = HttpUtils.getUrlParamsByMap(treeMap);
        // The sign is the sorted parameter string plus a fixed suffix, passed through
        // MeUtils.getJiaMi. The form fields below carry the same four values that went into it.
        String sign = urlParamsByMap + "YOUR_SIGN_SALT";
        LogUtils.i(TAG, "加载分类数据 params = " + urlParamsByMap);
        OkHttpUtils.post().url("https://shop.example/api/fittype/findallfittype.do")
                .addParams("parentId", parentId)
                .addParams("pageNo", pageNo)
                .addParams("pageSize", pageSize)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request is only logged. The list keeps whatever adapter it had, and on
                // the first load that is none.
                LogUtils.i(TAG, "横向 = " + UiUtils.getString(R.string.stringNetError));
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i(TAG, "子分类 = " + response);
                // This is a plain substring test on the raw text. Any response containing 2000
                // anywhere is parsed, and every other response is ignored without a message.
                if (response.contains("2000")) {
                    //解析数据
                    Gson gson = new Gson();
                    // Gson maps the JSON onto ChildTypeBean, and a new MyAdapter wrapping it
                    // replaces any earlier list adapter.
                    ChildTypeBean childTypeBean = gson.fromJson(response, ChildTypeBean.class);
                    //设置数据
                    mLv.setAdapter(new MyAdapter(childTypeBean));
                }
            }
        });

    }

    private void loadItemTypeBookData(String ftId) {
        String pageNo = "1";
        // Asks for up to 100 books, from page 1 only.
        String pageSize = "100";
        String currentTime = MeUtils.getDate().trim();

        TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
        // Here the category id goes under the key ftId, so the sorted order for the sign is
        // currentTime, ftId, pageNo, pageSize.
        treeMap.put("ftId", ftId);
        treeMap.put("pageNo", pageNo);
        treeMap.put("pageSize", pageSize);
        treeMap.put("currentTime", currentTime);
        String urlParamsByMap = HttpUtils.getUrlParamsByMap(treeMap);
        String sign = urlParamsByMap + "YOUR_SIGN_SALT";
        LogUtils.i(TAG, "params = " + urlParamsByMap);
        OkHttpUtils.post().url("https://shop.example/api/fittype/findpersontype.do")
                .addParams("ftId", ftId)
                .addParams("pageNo", pageNo)
                .addParams("pageSize", pageSize)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i(TAG, response);
                if (response.contains("2000")) {
                    Gson gson = new Gson();
                    // The list is rebuilt from scratch and assigned before the adapter is created,
                    // because MyBelowAdapter reads its size without a null check.
                    mDatasBeenList = new ArrayList<>();
                    AllBookBean allBookBean = gson.fromJson(response, AllBookBean.class);
                    // Copies the parsed books one by one. An empty datas array gives an empty
                    // grid.
                    for (int i = 0; i < allBookBean.data.datas.size(); i++) {
                        mDatasBeenList.add(allBookBean.data.datas.get(i));
                    }
                    LogUtils.i(TAG, "mDatasBeanList.Size()=" + mDatasBeenList.size());
                    MyBelowAdapter myAdapter = new MyBelowAdapter();
                    // Setting a fresh adapter makes the RecyclerView lay out all items again, so
                    // no notify call is needed.
                    mRv.setAdapter(myAdapter);
                    //有RecyclerView去更新数据
                    LogUtils.i(TAG, "mDatasBeanList.Size()below=" + mDatasBeenList.size());
                }
            }
        });
    }

    @OnClick(R.id.simgle_goods_classify_iv_back)
    public void onViewClicked() {
        // The back image's handler, wired through the binding class, just closes this screen.
        finish();
    }


    /**
     * 子分类列表的Adapter
     */
    class MyAdapter extends BaseAdapter {


        /**
         * May be null. getCount then reports 0, so getView, which reads this field without a
         * check, is never reached while it is null.
         */
        private ChildTypeBean mChildTypeBean;

        public MyAdapter(ChildTypeBean childTypeBean) {

            mChildTypeBean = childTypeBean;
        }

        @Override
        public int getCount() {
            return mChildTypeBean != null ? mChildTypeBean.data.datas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mChildTypeBean != null ? mChildTypeBean.data.datas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Ids are not used, so every row reports 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so scrolling never
            // reuses rows.
            View view = View.inflate(SimgleGoodsClassifyActivity.this, R.layout.item_goods_classify, null);
            TextView tvTitle = view.findViewById(R.id.item_goods_classify_tv_title);
            tvTitle.setText(mChildTypeBean.data.datas.get(position).type);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the child's type and ftId under the same extra keys that onCreate in
                    // this class reads.
                    Intent intent = new Intent(v.getContext(), OverGoodsClassifyActivity.class);
                    intent.putExtra("type",mChildTypeBean.data.datas.get(position).type);
                    intent.putExtra("ftId",mChildTypeBean.data.datas.get(position).ftId);
                    startActivity(intent);
                }
            });
            return view;
        }
    }

    /**
     * Grid adapter over mDatasBeenList. It must only be attached after that list is assigned,
     * since getItemCount calls size() on it directly.
     */
    public class MyBelowAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LogUtils.i(TAG, "hahaha");
            // Inflating with parent and attachToRoot false gives the item layout params from the
            // grid without adding it to the grid twice.
            View view = LayoutInflater.from(UiUtils.getContext()).inflate(R.layout.item_goods, parent, false);
            MyBelowViewHolder myBelowViewHolder = new MyBelowViewHolder(view);
            return myBelowViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LogUtils.i(TAG, "onBindViewHolder");
            // The cast holds because onCreateViewHolder only ever returns MyBelowViewHolder.
            MyBelowViewHolder myBelowViewHolder = (MyBelowViewHolder) holder;
            myBelowViewHolder.setData(position);
        }

        @Override
        public int getItemCount() {
            LogUtils.i(TAG, "getItemCount=" + mDatasBeenList.size());
            return mDatasBeenList.size();
        }
    }

    /**
     * Caches the item's views once per holder, so each rebind only sets text, image and listener.
     */
    private class MyBelowViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mIvHeadImg;
        private final TextView mTvHeadTitle;
        private final TextView mTvHeadPrice;
        private final ImageView mIvHeadGouWuChe;

        public MyBelowViewHolder(View itemView) {
            super(itemView);
            LogUtils.i(TAG, "onBindViMyBelowViewHolderewHolder");
            mIvHeadImg = itemView.findViewById(R.id.iv_commodity_head_img);
            mTvHeadTitle = itemView.findViewById(R.id.tv_commodity_head_title);
            mTvHeadPrice = itemView.findViewById(R.id.tv_commodity_head_price);
            mIvHeadGouWuChe = itemView.findViewById(R.id.iv_commodity_head_add_gou_wu_che);
        }

        public void setData(final int position) {
            LogUtils.i(TAG, "setData");
            // When no list exists, the null check skips the text and image, but the click listener
            // below is still attached.
            if (mDatasBeenList != null) {
                LogUtils.i(TAG, "mDatasBeanList.Sizehhhhhhhhhhhhaaaaaaa=" + mDatasBeenList.size());
                String imgUrl = mDatasBeenList.get(position).imgHead;

                // Glide loads the image asynchronously. Binding a new URL to the same recycled
                // view replaces the earlier request.
                Glide.with(UiUtils.getContext()).load(imgUrl).into(mIvHeadImg);
                mTvHeadTitle.setText(mDatasBeenList.get(position).bookName);
                // Shows the price with a ￥ prefix, so 25.5 becomes ￥25.5.
                mTvHeadPrice.setText("￥" + mDatasBeenList.get(position).price);
            }
            //设置点击跳转事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UiUtils.getContext(), BookDetailedActivity.class);

                    intent.putExtra("bookId", mDatasBeenList.get(position).bookId);
                    startActivity(intent);
                }
            });
        }
    }
}
