/*
 * Shows the signed-in customer's brain courses in a paged list with pull-to-refresh and load-more.
 * onCreate binds the views, sets up the refresh layout and requests page 1. The refresh callbacks
 * reset or advance mPageNo and call the same loader, which posts a signed form request and parses
 * any reply containing "2000" with Gson. A first page replaces the adapter, while later pages are
 * appended to the adapter's existing list. mPageNo is shared between the callbacks and the
 * response handlers and is stepped back when a request fails; tapping a row opens the detail
 * screen for that course.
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
import sljm.rongdongcloud.bean.BrainClassRoomBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.UiUtils;

public class MyBrainCourseActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    /**
     * Filled by ButterKnife.bind in onCreate and null before that.
     */
    @BindView(R.id.my_brain_course_lv)
    ListView mLv;
    /**
     * Found by hand in initRefreshLayout, which must run before the first load because both
     * response handlers call end methods on it.
     */
    private BGARefreshLayout mRefreshLayout;
    private static final String TAG = "MyBrainCourseActivity";

    /**
     * This is the 1-based page number sent to the server. Refresh resets it to 1, and load-more
     * increments it before requesting.
     */
    private int mPageNo = 1;
    private boolean ispull = true;
    private MyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_brain_course);
        // Binding must come before the loader, because the response handler sets the adapter on
        // mLv.
        ButterKnife.bind(this);
        //初始化refreshlayout
        initRefreshLayout();
        //加载我的脑力课数据
        loadMyBrainCourseData();
    }

    private void initRefreshLayout() {
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(UiUtils.getContext(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // This text is shown in the footer while the next page loads.
        refreshViewHolder.setLoadingMoreText("正在加载更多");
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh goes back to the first page, so the response takes the branch that builds a new
        // adapter instead of appending.
        mPageNo = 1;
        ispull = false;
        LogUtils.i(TAG, "Refreshing" + mPageNo + "---" + ispull);
        loadMyBrainCourseData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced before the request so the request asks for the next page. If the
        // request fails, onError steps it back so a retry asks for the same page. For example,
        // with pages 1 and 2 shown, mPageNo goes from 2 to 3, and an error returns it to 2.
        mPageNo++;
        ispull = false;
        LogUtils.i(TAG, "Refreshing" + mPageNo + "---" + ispull);
        loadMyBrainCourseData();
        // Returning true keeps the layout in its loading state until endLoadingMore is called in
        // either response handler.
        return true;
    }
    /**
     * 获取网络数据
     */
    private void loadMyBrainCourseData() {

        // If no customer id is stored, an empty string is sent.
        String custId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String pageNo = String.valueOf(mPageNo);
        String pageSize = "10";
        String currentTime = MeUtils.getDate().trim();
        // A TreeMap keeps keys in sorted order (currentTime, custId, pageNo, pageSize), so the
        // parameter string that is signed has a fixed order regardless of put order.
        TreeMap<String,Object> treeMap = new TreeMap<String, Object>();
        treeMap.put("custId",custId);
        treeMap.put("pageNo",pageNo);
        treeMap.put("pageSize",pageSize);
        treeMap.put("currentTime",currentTime);

        // The signature input is the sorted parameter string with a constant appended. The value
        // MeUtils.getJiaMi returns for it is sent as the sign parameter.
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_KEY_PLACEHOLDER";
        LogUtils.i(TAG, "sign = " + MeUtils.getJiaMi(sign));

        OkHttpUtils
                .post()
                .url("https://api.example/api/fittype/findpersonlesson.do")
                .addParams("custId", custId)
                .addParams("pageNo", pageNo)
                .addParams("pageSize", pageSize)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both end calls are made whichever gesture started the request, so the
                        // layout leaves the refreshing or loading-more state either way.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // Only pages after the first are stepped back, so mPageNo never drops
                        // below 1. A failed load of page 3 leaves it at 2, while a failed page 1
                        // stays at 1.
                        if (mPageNo > 1) {
                            mPageNo--;
                        }

                        LogUtils.i(TAG, "加载我的脑力课数据 网络连接失败");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();

                        LogUtils.i(TAG, "加载我的脑力课数据 response = " + response);
                        // Success is judged by "2000" appearing anywhere in the raw response text.
                        // Any other reply leaves the list as it was.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            BrainClassRoomBean brainClassRoomBean = gson.fromJson(response, BrainClassRoomBean.class);
                            // A page is appended only when it is later than the first and an
                            // adapter with a list already exists. Otherwise the parsed bean
                            // becomes a new adapter and replaces what was shown.
                            if (mPageNo > 1 && mAdapter != null && mAdapter.mPublicBrainCourseBean.data.datas != null) {
                                // A later page without data appends nothing, but the list is still
                                // notified.
                                if (brainClassRoomBean.data != null && brainClassRoomBean.data.datas != null) {
                                    mAdapter.mPublicBrainCourseBean.data.datas.addAll(brainClassRoomBean.data.datas);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mAdapter = new MyAdapter(brainClassRoomBean);
                                mLv.setAdapter(mAdapter);
                            }
                        }
                    }
                });
    }

    /**
     * The adapter reads straight from the bean's data.datas list, which the loader extends in
     * place. getCount and getItem assume data is non-null and treat a null datas list as empty.
     */
    class MyAdapter extends BaseAdapter {

        BrainClassRoomBean mPublicBrainCourseBean;

        public MyAdapter(BrainClassRoomBean publicBrainCourseBean) {
            mPublicBrainCourseBean = publicBrainCourseBean;
        }

        @Override
        public int getCount() {
            return mPublicBrainCourseBean.data.datas != null ? mPublicBrainCourseBean.data.datas.size():0;
        }

        @Override
        public Object getItem(int position) {
            return mPublicBrainCourseBean.data.datas != null ? mPublicBrainCourseBean.data.datas.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = View.inflate(MyBrainCourseActivity.this, R.layout.item_public_brain_course, null);
            ImageView ivImg = (ImageView) view.findViewById(R.id.item_brain_class_room_iv_img);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.item_brain_class_room_ll);
            TextView tvTitle = (TextView) view.findViewById(R.id.item_brain_class_room_tv_title);
            TextView tvTeacher = (TextView) view.findViewById(R.id.item_brain_class_room_tv_teacher);
            TextView tvTime = (TextView) view.findViewById(R.id.item_brain_class_room_tv_time);
            TextView tvAddress = (TextView) view.findViewById(R.id.item_brain_class_room_tv_address);

            // Glide loads the course image into this row's ImageView, tied to the activity.
            Glide.with(MyBrainCourseActivity.this).load(mPublicBrainCourseBean.data.datas.get(position).imgUrl).into(ivImg);
            tvTitle.setText(mPublicBrainCourseBean.data.datas.get(position).title);
            tvTeacher.setText(mPublicBrainCourseBean.data.datas.get(position).teacher);
            // The time is shown as the start date and start time joined by a space.
            tvTime.setText(mPublicBrainCourseBean.data.datas.get(position).startDate + " " + mPublicBrainCourseBean.data.datas.get(position).startTime);


            tvAddress.setText(mPublicBrainCourseBean.data.datas.get(position).address);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The course at the tapped row's position is passed as the "classRoom" extra,
                    // together with type "1". Position is final so the listener can read it when
                    // the row is tapped.
                    Intent intent = new Intent(v.getContext(), PublicBrainClassRoomDetailedActivity.class);
                    intent.putExtra("classRoom", mPublicBrainCourseBean.data.datas.get(position));
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
            });
            return view;
        }
    }


    @OnClick(R.id.my_brain_course_iv_back)
    public void onViewClicked(View view) {
        // The back icon is the only case handled, and it closes this screen.
        switch (view.getId()) {
            case R.id.my_brain_course_iv_back:
                finish();
                break;
        }
    }
}
