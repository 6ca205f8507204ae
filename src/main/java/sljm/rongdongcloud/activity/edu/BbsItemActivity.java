/*
 * Lists the forum articles of one part. The caller passes partId and partName as intent extras;
 * partName becomes the header and partId goes into a signed POST query. When the response contains
 * "2000", Gson parses it into BbsItemBean, the article list is copied into mBeanList and a new
 * MyAdapter is set on the ListView. Tapping a row opens BbsItemDetailedActivity with the part
 * name, the article content and the whole article bean as extras.
 */
package sljm.rongdongcloud.activity.edu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.BbsItemBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

/**
 * 具体类型
 */
public class BbsItemActivity extends BaseActivity {
    @BindView(R.id.bbs_item_tv_head_title)
    TextView mTvHeadTitle;
    @BindView(R.id.bbs_item_lv)
    ListView mLv;
    private static final String TAG = "BbsItemActivity";
    /**
     * Null until the first accepted response; the adapter's count and item methods treat null as
     * an empty list.
     */
    private List<BbsItemBean.DataBean.ArticleListBean> mBeanList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_item);
        ButterKnife.bind(this);
        String partName = getIntent().getStringExtra("partName");
        LogUtils.i(TAG, "partName = " + partName);
        mTvHeadTitle.setText(partName);
        initData();
    }

    @OnClick(R.id.bbs_item_iv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * 网络相应
     */
    private void initData() {
        String partId = getIntent().getStringExtra("partId");
        LogUtils.i(TAG, "partId = " + partId);
        // The sign is built from the same two values that are sent. TreeMap keeps its keys sorted,
        // so currentTime always comes before partId when HttpUtils.getUrlParamsByMap joins them.
        // That string plus a fixed suffix goes through MeUtils.getJiaMi. If a sent parameter is
        // changed without changing the map, the sign no longer matches the values sent.
        String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("currentTime", currentTime);
        map.put("partId", partId);
        String url = HttpUtils.getUrlParamsByMap(map) + "SIGN_SALT";
        OkHttpUtils
                .post()
                .url("https://www.brainapp.example/api/brainforum/articleQuery.do")
                .addParams("currentTime", currentTime)
                .addParams("partId", partId)
                .addParams("sign", MeUtils.getJiaMi(url))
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
                        // A substring test on the raw text, done before parsing; any response
                        // without "2000" is only logged, and mBeanList and the adapter stay as
                        // they were.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            BbsItemBean itemBean = gson.fromJson(response, BbsItemBean.class);
                            // A new list is built on each accepted response, so a repeated
                            // response replaces the rows instead of adding to them; the loop needs
                            // data and articleList to be present in the parsed JSON.
                            mBeanList = new ArrayList<>();
                            for (int i = 0; i < itemBean.data.articleList.size(); i++) {
                                mBeanList.add(itemBean.data.articleList.get(i));
                            }
                            // A fresh adapter is set instead of notifying the old one, which makes
                            // the ListView re-query getCount and getView.
                            mLv.setAdapter(new MyAdapter());
                        }
                    }
                });
    }



    /**
     * Reads the outer mBeanList directly, so each call sees the list the activity holds at that
     * moment.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mBeanList!=null?mBeanList.size():0;
        }

        @Override
        public Object getItem(int position) {
            return mBeanList!=null?mBeanList.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and ignores convertView, so rows are never reused.
            View view = View.inflate(BbsItemActivity.this, R.layout.item_bbs_item, null);
            ImageView ivImg = (ImageView) view.findViewById(R.id.item_bbs_item_iv_img);
            //2.布局里面包含的textview
            RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.item_bbs_item_rl);
            TextView tvTitle = (TextView) view.findViewById(R.id.item_bbs_item_tv_title);
            TextView tvTime = (TextView) view.findViewById(R.id.item_bbs_item_tv_time);
            // Glide is tied to this activity, and the image view is filled asynchronously from the
            // article's imgUrl.
            Glide.with(BbsItemActivity.this).load(mBeanList.get(position).imgUrl).into(ivImg);
            LogUtils.i(TAG, mBeanList.get(position).imgUrl);
            //3.设置给布局里面的textView控件赋值
            tvTitle.setText(mBeanList.get(position).title);
            tvTime.setText(mBeanList.get(position).createTime);
            // position is final, so the listener keeps the index of the row it was created for and
            // opens that row's article.
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(BbsItemActivity.this,BbsItemDetailedActivity.class);
                    intent.putExtra("title",getIntent().getStringExtra("partName"));
                    intent.putExtra("content",mBeanList.get(position).content);
                    // The whole bean is passed as Serializable; the detail screen reads it back
                    // from "bean" and renders only when it is non-null, while the separate
                    // "content" extra carries the same text again.
                    intent.putExtra("bean",(Serializable)mBeanList.get(position));
                    startActivity(intent);
                }
            });
            return view;
        }
    }

}
