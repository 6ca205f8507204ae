/*
 * Shows a pull-to-refresh list of public brain courses fetched from the server, where tapping a
 * row opens the course detail screen. onCreate binds the views, configures the refresh layout and
 * requests data with empty province, city and county filters. The request callback parses the JSON
 * and swaps in a new adapter built from the result, and it ends both the refresh and loading-more
 * states whether the call succeeds or fails. Pull-down resets the page counter and repeats the
 * request, while load-more only advances the counter. Each request carries a sign computed from
 * the same parameter values it sends.
 */
package sljm.rongdongcloud.activity.edu;

import android.content.Intent;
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

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.PublicBrainCourseBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.UiUtils;

public class PublicBrainCourseActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = "PublicBrainCourseActivity";
    @BindView(R.id.public_brain_course_lv)
    ListView mLv;
    /**
     * Found with findViewById in initRefreshLayout rather than by ButterKnife, so it is null until
     * that method has run.
     */
    private BGARefreshLayout mRefreshLayout;
    /**
     * Page counter starting at 1: load-more increments it, pull-down resets it to 1, and a failed
     * request steps it back.
     */
    private int mPageNo=1;
    private boolean ispull = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_brain_course);
        // Binding must come before loading, because the response callback writes to mLv.
        ButterKnife.bind(this);
        initRefreshLayout();
        // Empty strings for province, city and county still go into both the sign and the posted
        // params.
        loadPublicBrainCourseData("", "", "");
    }

    private void initRefreshLayout() {
        // The second constructor argument enables the pull-up load-more footer in addition to
        // pull-down refresh.
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        // 为BGARefreshLayout设置代理
        mRefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(UiUtils.getContext(), true);

        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        // 设置正在加载更多时的文本
        refreshViewHolder.setLoadingMoreText("正在加载更多");
    }

    /**
     * 下拉刷新
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down always starts again from the first page, whatever load-more advanced it to.
        mPageNo = 1;
        ispull = false;
        LogUtils.i(TAG, "Refreshing" + mPageNo+"---"+ispull);
        loadPublicBrainCourseData("","","");
    }

    /**
     * 上拉加载
     * @param refreshLayout
     * @return
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        mPageNo++;
        ispull = false;
        LogUtils.i(TAG, "Refreshing" + mPageNo+"---"+ispull);
        // Returning true lets the layout enter its loading-more state instead of refusing the
        // pull-up.
        return true;
    }

    /**
     * 获取公共脑力课数据
     */
    private void loadPublicBrainCourseData(String province, String city, String county) {
        // Falls back to an empty custId when nothing is stored under that key.
        String custId = SPUtils.getString(this, "KEY_CHECKED_UID", "");
        String currentTime = MeUtils.getDate().trim();
        // A TreeMap keeps its keys sorted, so the string built from it always lists city, county,
        // currentTime, custId, province in that order, regardless of the order of the put calls.
        TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
        treeMap.put("custId", custId);
        treeMap.put("province", province);
        treeMap.put("city", city);
        treeMap.put("county", county);
        treeMap.put("currentTime", currentTime);
        // The sign covers exactly the values posted below, so adding or changing a parameter means
        // updating both this map and the addParams chain with the same value.
        String sign = HttpUtils.getUrlParamsByMap(treeMap)+"SIGN_SALT_PLACEHOLDER";
        OkHttpUtils
                .post()
                .url("https://www.server.example/api/mentallesson/findmentallesson.do")
                .addParams("custId",custId)
                .addParams("province", province)
                .addParams("city", city)
                .addParams("county", county)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 结束下拉刷新
                        mRefreshLayout.endRefreshing();
                        // 结束上拉加载
                        mRefreshLayout.endLoadingMore();
                        // Undoes the increment made by load-more so a retry asks for the same
                        // page; if the counter is already 1 it is left there, so it never drops
                        // below 1.
                        if (mPageNo > 1) {
                            mPageNo--;
                        }
                        LogUtils.i(TAG, " 加载公共脑力课数据 网络连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // 结束下拉刷新
                        mRefreshLayout.endRefreshing();
                        // 结束上拉加载
                        mRefreshLayout.endLoadingMore();
                        LogUtils.i(TAG, "加载公共脑力课数据 response = " + response);
                        // Success is judged by the text "2000" appearing anywhere in the body;
                        // otherwise the list keeps whatever adapter it already had.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            PublicBrainCourseBean publicBrainCourseBean = gson.fromJson(response, PublicBrainCourseBean.class);
                            //使用Adapter填充数据
                            mLv.setAdapter(new MyAdapter(publicBrainCourseBean));

                        }
                    }
                });

    }

    /**
     * Builds a row view per course item, filling the image, title, contact, creation time and
     * address, and makes the row's inner layout open BrainClassRoomDetailedActivity with that
     * item.
     */
    private void refreshUi(final PublicBrainCourseBean publicBrainCourseBean) {
        for (int i = 0; i < publicBrainCourseBean.data.datas.size();i ++ ) {
            //添加数据
            View view = View.inflate(this, R.layout.item_public_brain_course, null);
            ImageView ivImg = (ImageView) view.findViewById(R.id.item_brain_class_room_iv_img);
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.item_brain_class_room_ll);
            TextView tvTitle = (TextView) view.findViewById(R.id.item_brain_class_room_tv_title);
            TextView tvTeacher = (TextView) view.findViewById(R.id.item_brain_class_room_tv_teacher);
            TextView tvTime = (TextView) view.findViewById(R.id.item_brain_class_room_tv_time);
            TextView tvAddress = (TextView) view.findViewById(R.id.item_brain_class_room_tv_address);
            Glide.with(this).load(publicBrainCourseBean.data.datas.get(i).minimg).into(ivImg);
            tvTitle.setText(publicBrainCourseBean.data.datas.get(i).name);
            tvTeacher.setText(publicBrainCourseBean.data.datas.get(i).contacts);
            tvTime.setText(publicBrainCourseBean.data.datas.get(i).createtime);
            tvAddress.setText(publicBrainCourseBean.data.datas.get(i).addr);
            // Copied into a final local so the anonymous listener can capture the loop index.
            final int finalI = i;
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击之后跳转到详细信息中
                    Intent intent = new Intent(v.getContext(), BrainClassRoomDetailedActivity.class);
                    intent.putExtra("classRoom", publicBrainCourseBean.data.datas.get(finalI));
                    startActivity(intent);
                }
            });
        }
    }


    /**
     * Adapter over one parsed response; it holds the bean and reads the items from it on each
     * call.
     */
    class MyAdapter extends BaseAdapter {
        PublicBrainCourseBean mPublicBrainCourseBean;
        public MyAdapter(PublicBrainCourseBean publicBrainCourseBean) {
            mPublicBrainCourseBean = publicBrainCourseBean;
        }

        @Override
        public int getCount() {
            // Only the datas list is null-checked, so data itself must be non-null; a null list
            // gives an empty ListView.
            return mPublicBrainCourseBean.data.datas != null ? mPublicBrainCourseBean.data.datas.size(): 0;
        }

        @Override
        public Object getItem(int position) {
            return mPublicBrainCourseBean.data.datas != null ? mPublicBrainCourseBean.data.datas.get(position): null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so item ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            //添加数据
            View view = View.inflate(PublicBrainCourseActivity.this, R.layout.item_public_brain_course, null);
            ImageView ivImg = (ImageView) view.findViewById(R.id.item_brain_class_room_iv_img);
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.item_brain_class_room_ll);
            TextView tvTitle = (TextView) view.findViewById(R.id.item_brain_class_room_tv_title);
            TextView tvTeacher = (TextView) view.findViewById(R.id.item_brain_class_room_tv_teacher);
            TextView tvTime = (TextView) view.findViewById(R.id.item_brain_class_room_tv_time);
            TextView tvAddress = (TextView) view.findViewById(R.id.item_brain_class_room_tv_address);
            Glide.with(PublicBrainCourseActivity.this).load(mPublicBrainCourseBean.data.datas.get(position).minimg).into(ivImg);
            tvTitle.setText(mPublicBrainCourseBean.data.datas.get(position).name);
            tvTeacher.setText(mPublicBrainCourseBean.data.datas.get(position).contacts);
            // The time cell joins reservetwo and reservethird with a space, e.g. "A" and "B"
            // become "A B", unlike refreshUi, which shows createtime.
            tvTime.setText(mPublicBrainCourseBean.data.datas.get(position).reservetwo + " " +mPublicBrainCourseBean.data.datas.get(position).reservethird);
            tvAddress.setText(mPublicBrainCourseBean.data.datas.get(position).addr);
            final int finalI = position;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击之后跳转到详细信息中
                    Intent intent = new Intent(v.getContext(), PublicBrainClassRoomDetailedActivity.class);
                    // putExtra compiles only for Serializable or Parcelable values, so the item
                    // class must be one of them; type "2" goes with it to
                    // PublicBrainClassRoomDetailedActivity.
                    intent.putExtra("classRoom", mPublicBrainCourseBean.data.datas.get(finalI));
                    intent.putExtra("type", "2");
                    LogUtils.i(TAG, "PublicBrainCourseBean");
                    startActivity(intent);
                }
            });

            return view;
        }
    }



    @OnClick(R.id.public_brain_course_iv_back)
    public void onViewClicked() {
        // Closes the screen with no result set.
        finish();
    }
}
