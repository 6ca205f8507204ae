/*
 * Shows the brain-forum sections in a three-column grid and opens a section's post list when one
 * is tapped. onCreate binds the views, installs the grid layout manager and starts one signed
 * POST. The adapter is created and attached only inside the success callback, after mBeanList has
 * been filled from the parsed JSON, so the grid stays empty until a response arrives. MyAdapter
 * and MyViewHolder both read that shared mBeanList by position, and a tap forwards the chosen
 * entry's partId and partName to BbsItemActivity.
 */
package sljm.rongdongcloud.activity.edu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import sljm.rongdongcloud.bean.BrainBbsBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

public class BrainBbsActivity extends BaseActivity {

    private static final String TAG = "BrainBbsActivity";
    @BindView(R.id.brain_bbs_recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Section entries from the last successful response; null until then, and replaced by a fresh
     * list on every success.
     */
    private List<BrainBbsBean.DataBean.DatasBean> mBeanList;
    private MyAdapter mMyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_bbs);
        ButterKnife.bind(this);
        // The layout manager has to be in place before loadData's callback attaches the adapter,
        // because a RecyclerView with an adapter but no layout manager lays out no items.
        initRecyclerView();
        loadData();
    }

    private void initRecyclerView() {
        // Three columns per row; the setOrientation call only restates GridLayoutManager's default
        // of vertical scrolling.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(BrainBbsActivity.this, 3);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    @OnClick(R.id.brain_bbs_tv_back)
    public void onViewClicked() {
        finish();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvHeadTitle;
        private final ImageView mIvHeadImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            LinearLayout Ll = (LinearLayout) itemView.findViewById(R.id.ll);
            mIvHeadImg = (ImageView) itemView.findViewById(R.id.item_brain_bbs_iv_img);
            mTvHeadTitle = (TextView) itemView.findViewById(R.id.item_brain_bbs_tv_title);
        }

        /**
         * Loads imgUrl with Glide and shows partName for the entry at position. The click listener
         * is set again on every bind, so a recycled holder always opens the entry it currently
         * displays, not the one it was first created for.
         */
        public void setData(final int position) {
            if (mBeanList != null) {
                String imgUrl = mBeanList.get(position).imgUrl;
                Glide.with(UiUtils.getContext())
                        .load(imgUrl)
                        .into(mIvHeadImg);
                mTvHeadTitle.setText(mBeanList.get(position).partName);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UiUtils.getContext(), BbsItemActivity.class);
                    // The tapped entry's id and name travel under the keys partId and partName.
                    intent.putExtra("partId", mBeanList.get(position).partId);
                    intent.putExtra("partName", mBeanList.get(position).partName);
                    startActivity(intent);
                }
            });
        }
    }

    public class MyAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = UiUtils.getContext();
            // attachToRoot is false so RecyclerView adds the view itself while the parent's layout
            // params still apply.
            View view = LayoutInflater.from(context).inflate(R.layout.item_brain_bbs, parent, false);
            return new MyViewHolder(view);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.setData(position);
        }

        @Override
        public int getItemCount() {
            // The adapter is attached only after mBeanList is assigned, so the list is non-null
            // whenever this runs.
            return mBeanList.size();
        }
    }

    private void loadData() {
        // The same trimmed timestamp is sent as currentTime and included in the signed string; the
        // two must stay identical.
        String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("currentTime", currentTime);
        // Request signature: sorted params plus shared secret, hashed before sending
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SECRET_PLACEHOLDER";
        String url = "https://www.service-host.example/api/brainforum/readParts.do";
        OkHttpUtils.post()
                .url(url)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "AllEduBook" + UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        // Any body containing the substring "2000" counts as success; other
                        // responses are only logged, leaving the grid empty.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            BrainBbsBean brainBbsBean = gson.fromJson(response, BrainBbsBean.class);
                            // Copies data.datas into a new list and builds a new adapter each
                            // time, so the grid shows exactly the latest response.
                            mBeanList = new ArrayList<>();
                            for (int i = 0; i < brainBbsBean.data.datas.size(); i++) {
                                mBeanList.add(brainBbsBean.data.datas.get(i));
                            }
                            mMyAdapter = new MyAdapter();
                            mRecyclerView.setAdapter(mMyAdapter);
                        }
                    }
                });
    }
}
