/*
 * Lists the goods of one order that still await a review; each row has a button that opens
 * CommentViewActivity for that product. The integer "type" extra picks the data source for the
 * whole screen. A value of 1 reads a CommentDetailedBean.DataBean whose odList holds the rows. Any
 * other value, including the -1 default, reads a list of MyAllOrdersBean order lines. Both modes
 * use the same "orderList" key plus a "puId" string, which is passed unchanged to every review
 * screen. MyAdapter branches on mType in each method, so mType must be set before initLv attaches
 * it.
 */
package sljm.rongdongcloud.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.util.List;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.CommentDetailedBean;
import sljm.rongdongcloud.bean.MyAllOrdersBean;

/**
 * @desc 待评价商品清单
 */

public class NeedCommentGoodsListActivity extends BaseActivity {

    private static final String TAG = "NeedCommentGoodsListActivity";
    /**
     * Mode is read once in onCreate: 1 selects mCommentDetailedBean, and anything else selects
     * mDatasBeanList.
     */
    private int mType;
    private CommentDetailedBean.DataBean mCommentDetailedBean;
    private String mPuId;
    private ListView mListView;
    private List<MyAllOrdersBean.DataBean.DatasBean.OdListBean> mDatasBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_comment_goods_list);
        ButterKnife.bind(this);
        // Registers this activity in the shared AppConfig.ACTIVITY_LIST.
        AppConfig.ACTIVITY_LIST.add(this);
        mType = getIntent().getIntExtra("type", -1);
        mListView = (ListView) findViewById(R.id.my_order_lv);
        if (mType == 1) {
            // The "orderList" key carries a different type in each mode; if the sender's "type"
            // does not match what it stored, this cast throws ClassCastException.
            mCommentDetailedBean = (CommentDetailedBean.DataBean) getIntent().getSerializableExtra("orderList");
            mPuId = getIntent().getStringExtra("puId");
        } else {
            mDatasBeanList = (List<MyAllOrdersBean.DataBean.DatasBean.OdListBean>) getIntent().getSerializableExtra("orderList");
            mPuId = getIntent().getStringExtra("puId");
        }
        initLv();
    }

    private void initLv() {
        mListView.setAdapter(new MyAdapter());
    }

    @OnClick(R.id.add_home_member_iv_back)
    public void onViewClicked() {
        finish();
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // In list mode a null list gives zero rows; in mode 1 the bean's odList is read
            // directly.
            return mType == 1 ? mCommentDetailedBean.odList.size() :
                    mDatasBeanList != null ? mDatasBeanList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mType == 1 ? mCommentDetailedBean.odList.get(position) :
                    mDatasBeanList != null ? mDatasBeanList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View view = View.inflate(NeedCommentGoodsListActivity.this, R.layout.item_order_inner, null);
            ImageView mImageView;
            TextView mTvTitle;
            TextView mTvMoney;
            TextView mTvCount;

            mImageView = (ImageView) view.findViewById(R.id.item_all_orders_iv_img);
            mTvTitle = (TextView) view.findViewById(R.id.item_all_orders_tv_title);
            mTvMoney = (TextView) view.findViewById(R.id.item_all_orders_tv_money);
            mTvCount = (TextView) view.findViewById(R.id.item_all_orders_tv_count);
            Button btnPingJia = (Button) view.findViewById(R.id.item_order_inner_btn_comment);
            LinearLayout llPingJia = (LinearLayout) view.findViewById(R.id.item_order_inner_ll_comment);
            // The review section is made visible on every row, since every listed item awaits a
            // review.
            llPingJia.setVisibility(View.VISIBLE);
            if (mType == 1) {
                Glide.with(view.getContext()).
                        load(mCommentDetailedBean.odList.get(position).imgAddr).
                        into(mImageView);
                mTvTitle.setText(mCommentDetailedBean.odList.get(position).productName);
                // Concatenating "" hands setText a String built from totalPrice.
                mTvMoney.setText(mCommentDetailedBean.odList.get(position).totalPrice + "");
                mTvCount.setText(mCommentDetailedBean.odList.get(position).orderNum);

                // position is final, so the listener reads this row's item when clicked; productId
                // is sent as "bookId", together with the screen's puId.
                btnPingJia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NeedCommentGoodsListActivity.this, CommentViewActivity.class);
                        intent.putExtra("bookId", mCommentDetailedBean.odList.get(position).productId);
                        intent.putExtra("puId", mPuId);
                        startActivity(intent);
                    }
                });
            } else {
                // List mode mirrors mode 1 field by field but reads from mDatasBeanList.
                Glide.with(view.getContext()).
                        load(mDatasBeanList.get(position).imgAddr).
                        into(mImageView);
                mTvTitle.setText(mDatasBeanList.get(position).productName);
                mTvMoney.setText(mDatasBeanList.get(position).totalPrice + "");
                mTvCount.setText(mDatasBeanList.get(position).orderNum);

                btnPingJia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NeedCommentGoodsListActivity.this, CommentViewActivity.class);
                        intent.putExtra("bookId", mDatasBeanList.get(position).productId);
                        intent.putExtra("puId", mPuId);
                        startActivity(intent);
                    }
                });
            }
            return view;
        }
    }
}
