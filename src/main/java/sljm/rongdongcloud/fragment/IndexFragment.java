/*
 * Shows the home page: two header entries that open the teaching-material and forum screens, and a
 * three-column grid of forum sections fetched from the server. onCreateView binds the views,
 * configures the grid, then posts a signed request whose response fills mBeanList and attaches a
 * new MyAdapter. The adapter and MyViewHolder read mBeanList from the enclosing fragment and show
 * at most six sections. A tap on one opens BbsItemActivity with that section's partId and
 * partName.
 */
package sljm.rongdongcloud.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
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
import sljm.rongdongcloud.activity.edu.BbsItemActivity;
import sljm.rongdongcloud.activity.edu.BrainBbsActivity;
import sljm.rongdongcloud.activity.edu.BrainEduBookActivity;
import sljm.rongdongcloud.bean.BrainBbsBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

public class IndexFragment extends Fragment {

    @BindView(R.id.accurate_edu_brain_teaching_material)
    LinearLayout accurateEduBrainTeachingMaterial;
    @BindView(R.id.accurate_edu_brain_bbs)
    LinearLayout accurateEduBrainBbs;
    @BindView(R.id.brain_bbs_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.home_img)
    ImageView homeImg;
    private View view;
    /**
     * Null until the first response that contains 2000; the adapter is only attached after this
     * list is filled, so the grid stays empty before then.
     */
    private List<BrainBbsBean.DataBean.DatasBean> mBeanList;
    private MyAdapter mMyAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(UiUtils.getContext(), R.layout.fragment_index, null);
        // Binding must come before initRecyclerView, because mRecyclerView is injected here and
        // would still be null otherwise.
        ButterKnife.bind(this, view);
        initRecyclerView();
        loadData();
        return view;
    }

    private void initRecyclerView() {
        // Three spans in a vertical grid: six sections fill two rows, while four fill one full row
        // plus a row with a single item.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 3);
        //设置RecyclerView 的属性
        linearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    private void loadData() {
        // The same trimmed timestamp is put in the signed map and sent as a parameter, so the
        // signature covers exactly the value sent.
        String currentTime = MeUtils.getDate().trim();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("currentTime", currentTime);
        // TreeMap keeps its keys sorted, so the string built from it has a stable key order for
        // signing.
        String tempString = HttpUtils.getUrlParamsByMap(treeMap);
        // The fixed suffix is appended before MeUtils.getJiaMi turns the whole string into the
        // sign parameter.
        String md5Sign = tempString + "SIGN_SALT_PLACEHOLDER";
        String url = "https://www.api-host.example/api/brainforum/readParts.do";


        OkHttpUtils.post()
                .url(url)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(md5Sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Success is judged by the text 2000 appearing anywhere in the body; other
                        // responses are dropped without a message, leaving the grid as it was.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            BrainBbsBean brainBbsBean = gson.fromJson(response, BrainBbsBean.class);
                            // A new list and a new adapter are made for each successful response,
                            // replacing whatever the grid showed before.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * ButterKnife routes clicks on both header entries here, and the view id selects which screen
     * to start.
     */
    @OnClick({R.id.accurate_edu_brain_teaching_material, R.id.accurate_edu_brain_bbs})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.accurate_edu_brain_teaching_material:
                startActivity(new Intent(getActivity(), BrainEduBookActivity.class));
                break;
            case R.id.accurate_edu_brain_bbs:
                startActivity(new Intent(getActivity(), BrainBbsActivity.class));

                break;
        }
    }

    public class MyAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(UiUtils.getContext()).inflate(R.layout.item_brain_bbs, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns MyViewHolder.
            MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.setData(position);
        }

        /**
         * With ten parsed sections six cells are shown; with four, all four are shown.
         */
        @Override
        public int getItemCount() {
            // The count is capped at 6 and never exceeds the list size, so setData reads only
            // positions that exist in mBeanList.
            return Math.min(6, mBeanList.size());
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mIvHeadImg;
        private final TextView mTvHeadTitle;

        public MyViewHolder(View inflate) {
            super(inflate);

            LinearLayout linearLayout = inflate.findViewById(R.id.ll);
            mIvHeadImg = inflate.findViewById(R.id.item_brain_bbs_iv_img);
            mTvHeadTitle = inflate.findViewById(R.id.item_brain_bbs_tv_title);

        }

        public void setData(final int position) {
            if (mBeanList != null) {
                String imgUrl = mBeanList.get(position).imgUrl;
                Glide.with(UiUtils.getContext())
                        .load(imgUrl)
                        .into(mIvHeadImg);
                mTvHeadTitle.setText(mBeanList.get(position).partName);
            }
            // The listener is set again on each bind, so a recycled item view opens the section
            // for its current position, not the one it first showed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UiUtils.getContext(), BbsItemActivity.class);
                    intent.putExtra("partId", mBeanList.get(position).partId);
                    intent.putExtra("partName", mBeanList.get(position).partName);
                    startActivity(intent);
                }
            });
        }
    }
}
