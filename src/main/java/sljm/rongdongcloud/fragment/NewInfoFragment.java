/*
 * Lists forum articles: on view creation it posts a signed query, turns the JSON reply into a
 * list, and shows it through an inner adapter whose rows open a detail screen. The request
 * signature is built from the same parameters that are posted, so the signing steps must keep the
 * parameter set and order in step with the post call. The article list field is the only state
 * shared by the network callback and the adapter.
 */
package sljm.rongdongcloud.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import sljm.rongdongcloud.activity.edu.BbsItemDetailedActivity;
import sljm.rongdongcloud.bean.BbsItemBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

public class NewInfoFragment extends Fragment {


    ListView mLv;
    /**
     * Stays null until a reply passes the checks in onResponse; getCount and getItem guard against
     * null for that reason.
     */
    private List<BbsItemBean.DataBean.ArticleListBean> mBeanList;
    private View v;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news_info, null);
        mLv = (ListView) v.findViewById(R.id.bbs_item_lv);
        // The request is sent again each time the fragment's view is created.
        initData();
        return v;
    }

    private void initData() {
        String partId = "2ce9350ca27f4086956a3a8cb6f36623";
        String currentTime = MeUtils.getDate().trim();
        // TreeMap keeps keys sorted, so the string to sign lists currentTime before partId however
        // the puts are ordered; adding a parameter changes the sign.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("currentTime", currentTime);
        treeMap.put("partId", partId);
        String sign_not = HttpUtils.getUrlParamsByMap(treeMap);
        // sorted params followed by the shared signing salt
        sign_not = sign_not + "SIGN_SALT_PLACEHOLDER";
        //加密
        sign_not = MeUtils.getJiaMi(sign_not);
        // The posted currentTime and partId must be exactly the values signed above, or the sign
        // no longer matches them.
        OkHttpUtils.post().url("https://api.example/api/brainforum/articleQuery.do").addParams("currentTime", currentTime).addParams("partId", partId).addParams("sign", sign_not).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only a toast is shown; the list and adapter stay as they were.
                ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.stringNetError));
            }

            @Override
            public void onResponse(String response, int id) {
                // Success is judged by a substring match on the raw reply text, not by a parsed
                // field.
                if (response.contains("2000")) {
                    Gson gson = new Gson();
                    BbsItemBean bbsItemBean = gson.fromJson(response, BbsItemBean.class);
                    // Missing data or articleList leaves the previous list and adapter in place.
                    if (bbsItemBean == null || bbsItemBean.data == null || bbsItemBean.data.articleList == null) {
                        return;
                    }
                    // Each good reply builds a fresh list and a new adapter, replacing the earlier
                    // ones rather than appending.
                    mBeanList = new ArrayList<>();
                    for (int i = 0; i < bbsItemBean.data.articleList.size(); i++) {
                        mBeanList.add(bbsItemBean.data.articleList.get(i));
                    }
                    mLv.setAdapter(new MyAdapter());
                }
            }
        });
    }


    /**
     * Reads the outer mBeanList directly, so a new list only shows once a new adapter is set.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mBeanList != null ? mBeanList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mBeanList != null ? mBeanList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every call; convertView is not reused.
            View view = View.inflate(getActivity(), R.layout.item_bbs_item, null);
            ImageView ivImg = (ImageView) view.findViewById(R.id.item_bbs_item_iv_img);
            RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.item_bbs_item_rl);
            TextView tvTitle = (TextView) view.findViewById(R.id.item_bbs_item_tv_title);
            TextView tvTime = (TextView) view.findViewById(R.id.item_bbs_item_tv_time);
            Glide.with(getActivity()).load(mBeanList.get(position).imgUrl).into(ivImg);
            tvTitle.setText(mBeanList.get(position).title);
            tvTime.setText(mBeanList.get(position).createTime);
            // position is final so the click handler opens the article for the row it was bound
            // to.
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), BbsItemDetailedActivity.class);
                    intent.putExtra("title", "文章");
                    intent.putExtra("content", mBeanList.get(position).content);
                    // The cast needs the bean class to implement Serializable, or a
                    // ClassCastException is thrown on click.
                    intent.putExtra("bean", (Serializable) mBeanList.get(position));
                    startActivity(intent);
                }
            });
            return view;
        }
    }
}
