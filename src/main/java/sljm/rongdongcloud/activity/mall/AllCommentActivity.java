/*
 * Shows every comment on a book in a list, using the list that the previous screen puts into the
 * launching intent under "comment". onCreate binds the views, reads that list and attaches an
 * adapter. The adapter inflates one row per comment with avatar, nickname, time, text and a row of
 * star images matching the numeric score. The back button closes the screen.
 */
package sljm.rongdongcloud.activity.mall;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.CommentBean;

public class AllCommentActivity extends BaseActivity {

    @BindView(R.id.all_comment_lv)
    ListView mAllCommentLv;
    /**
     * Null when the intent carries no "comment" extra; the adapter then reports zero rows instead
     * of failing.
     */
    private List<CommentBean.DataBean.DatasBean> mCommentDateBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_comment);
        // Must run before initData, which sets the adapter on the bound ListView.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        mCommentDateBeanList = (List<CommentBean.DataBean.DatasBean>) getIntent().getSerializableExtra("comment");
        mAllCommentLv.setAdapter(new MyCommentAdapter());
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    class MyCommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCommentDateBeanList != null ? mCommentDateBeanList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mCommentDateBeanList != null ? mCommentDateBeanList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(AllCommentActivity.this, R.layout.item_comment,null);
            CircleImageView civ = (CircleImageView) view.findViewById(R.id.item_comment_civ_img);
            TextView tvNickName = (TextView) view.findViewById(R.id.item_comment_tv_nick_name);
            TextView tvCommentTime = (TextView) view.findViewById(R.id.item_comment_time);
            TextView tvCommentXiangXi = (TextView) view.findViewById(R.id.item_comment_xiang_xi);
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.item_comment_ll);

            Glide.with(AllCommentActivity.this).load(mCommentDateBeanList.get(position).portrait).into(civ);
            tvNickName.setText(mCommentDateBeanList.get(position).nickname);
            tvCommentTime.setText(mCommentDateBeanList.get(position).evaluateTime);
            tvCommentXiangXi.setText(mCommentDateBeanList.get(position).review);
            // score must parse as an int; a non-numeric value throws NumberFormatException out of
            // getView.
            int count = Integer.parseInt(mCommentDateBeanList.get(position).score);

            addStars(ll,count);
            return view;
        }

        /**
         * Only scores 1 to 5 draw stars: a score of 3 adds three images, while 0, 6 or a negative
         * value adds none.
         */
        private void addStars(LinearLayout ll,int count) {
            switch (count){
                case 1:
                    addIV(ll,count);
                    break;
                case 2:
                    addIV(ll,count);
                    break;
                case 3:
                    addIV(ll,count);
                    break;
                case 4:
                    addIV(ll,count);
                    break;
                case 5:
                    addIV(ll,count);
                    break;
                default:
                    break;
            }
        }

        /**
         * Appends state star images to ll, each inflated from item_hao_ping and given the haoping
         * drawable.
         */
        private void addIV(LinearLayout ll,int state) {
            for (int i = 0; i < state; i++) {
                ImageView iv = (ImageView) View.inflate(ll.getContext(), R.layout.item_hao_ping, null);
                Drawable drawable = AllCommentActivity.this.getDrawable(R.drawable.haoping);
                iv.setImageDrawable(drawable);
                ll.addView(iv);
            }
        }
    }
}
