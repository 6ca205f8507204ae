/*
 * Lists brain schools from a signed POST, optionally narrowed by a region picked on another
 * screen, inside a BGARefreshLayout. onCreate sets up the refresh layout and loads with empty
 * province, city and county, and pull-to-refresh repeats that load from page 1. The search icon
 * opens SelectSearchAddressActivity with request code 8, and onActivityResult splits the returned
 * shengId into province, city and county before reloading. loadSchoolData posts custId only while
 * isReturn is false, and each accepted response is shown through a new MyAdapter. ispull and
 * mPageNo are shared between the refresh callbacks and the request callbacks.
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
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.BrainSchoolBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.UiUtils;

public class BrainSchoolActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "BrainSchoolActivity";
    @BindView(R.id.brain_school_lv)
    ListView mLv;
    @BindView(R.id.brain_class_brain_ll_he_zi)
    LinearLayout mLlHeZi;
    private BrainSchoolBean mBrainSchoolBean;
    /**
     * False until a region is picked in onActivityResult; nothing here sets it back, so once true
     * every later request, pull refresh included, omits custId.
     */
    private boolean isReturn;
    /**
     * Page counter: reset to 1 on pull refresh, raised by load-more, and lowered again when a
     * request fails while ispull is false.
     */
    private int mPageNo = 1;
    private BGARefreshLayout mRefreshLayout;
    /**
     * True when the next response should replace mBrainSchoolBean. Pull refresh and a region pick
     * set it, and load-more clears it.
     */
    private boolean ispull = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_school);
        ButterKnife.bind(this);
        initRefreshLayout();
        loadSchoolData("", "", "");
    }

    private void initRefreshLayout() {
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        // The second argument turns on the load-more footer, whose text is set below.
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(UiUtils.getContext(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshViewHolder.setLoadingMoreText("正在加载更多");
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull refresh starts again from page 1 and passes empty region values, so it drops any
        // region picked earlier.
        mPageNo = 1;
        ispull = true;
        LogUtils.i(TAG, "Refreshing" + mPageNo + "---" + ispull);
        loadSchoolData("", "", "");
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        mPageNo++;
        ispull = false;
        LogUtils.i(TAG, "Refreshing" + mPageNo + "---" + ispull);
        // Returning true puts the layout into its loading-more state, which the request callbacks
        // end with endLoadingMore.
        return true;
    }

    /**
     * Empty strings are still posted and signed as empty values; the sign map and the form carry
     * the same keys so the sign matches what is sent.
     */
    private void loadSchoolData(String province, String city, String county) {
        String custId = "";
        if (!isReturn){
            // Falls back to an empty id when nothing is stored under KEY_CUSTOMER_ID.
            custId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        }
        String currentTime = MeUtils.getDate().trim();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        // custId joins the sign map under the same condition that adds it to the form below,
        // keeping the signed and posted sets equal.
        if (!isReturn){
            treeMap.put("custId", custId);
        }
        treeMap.put("province", province);
        treeMap.put("city", city);
        treeMap.put("county", county);
        treeMap.put("currentTime", currentTime);
        // The sorted parameter string plus a fixed suffix is passed through MeUtils.getJiaMi below
        // and posted as "sign".
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";
        PostFormBuilder doctor = OkHttpUtils
                .post().url("https://www.brainedu.example/api/brainschool/findbrainschool.do")
                .addParams("province", province);
        if (!isReturn){
             doctor.addParams("custId", custId);
        }
        doctor.addParams("city", city)
                .addParams("county", county)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both indicators are ended because the callback cannot tell whether a
                        // refresh or a load-more is showing.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // Only a non-pull request gives back its page increment; a pull refresh
                        // stays on page 1.
                        if (!ispull) {
                            mPageNo--;
                        }
                        LogUtils.i(TAG, " 学校 网络连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        LogUtils.i(TAG, "学校 response = " + response);
                        // The body is parsed only when its raw text contains "2000"; otherwise the
                        // list and both fields stay unchanged.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            // When ispull is true the parsed bean replaces mBrainSchoolBean, which
                            // the adapter below reads.
                            if (ispull) {
                                mBrainSchoolBean = gson.fromJson(response, BrainSchoolBean.class);
                            } else {
                                BrainSchoolBean bean = gson.fromJson(response, BrainSchoolBean.class);
                            }
                            // The adapter is rebuilt from mBrainSchoolBean after each accepted
                            // response; while that field is null the list shows zero rows.
                            mLv.setAdapter(new MyAdapter(mBrainSchoolBean));
                        }

                    }
                });
    }

    private void refreshUi2(BrainSchoolBean brainSchoolBean) {
        mLlHeZi.removeAllViews();
        for (int i = 0; i < brainSchoolBean.data.datas.size(); i++) {
            View view = View.inflate(this, R.layout.item_brain_school, null);
            TextView tvTitle = view.findViewById(R.id.item_brain_school_tv_title);
            TextView tvFuZeRen = view.findViewById(R.id.item_brain_school_tv_fu_ze_ren);
            TextView tvPhone = view.findViewById(R.id.item_brain_school_tv_phone);
            TextView tvAddress = view.findViewById(R.id.item_brain_school_tv_address);
            ImageView ivImg = view.findViewById(R.id.item_brain_school_iv_img);
            Glide.with(this).load(brainSchoolBean.data.datas.get(i).minimg).into(ivImg);
            tvTitle.setText(brainSchoolBean.data.datas.get(i).name);
            tvFuZeRen.setText(brainSchoolBean.data.datas.get(i).contacts);
            tvPhone.setText(brainSchoolBean.data.datas.get(i).conphone);
            tvAddress.setText(brainSchoolBean.data.datas.get(i).addr);
            mLlHeZi.addView(view);
        }
    }

    @OnClick({R.id.brain_school_iv_back, R.id.brain_school_iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.brain_school_iv_back:
                finish();
                break;
            case R.id.brain_school_iv_search:
                Intent intent = new Intent(this, SelectSearchAddressActivity.class);
                // Request code 8 must match the case handled in onActivityResult.
                this.startActivityForResult(intent, 8);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent, such as leaving the picker with back, is ignored.
        if (null != data) {
            switch (requestCode) {
                case 8:
                    String shengId = data.getStringExtra("shengId");
                    if (null != shengId) {
                        LogUtils.i(TAG, shengId);
                        // ispull is set before the length checks, so the next reply replaces the
                        // list; an id of length 1, 3, 5 or over 6 matches no branch and sends no
                        // request.
                        ispull = true;
                        // The id length picks the level: for 123456, province is 12, city is 1234
                        // and county is 123456; for 1234, province is 12 and city is 1234; an
                        // empty id loads every region.
                        if (shengId.length() < 1) {
                            isReturn = true;
                            loadSchoolData("", "", "");
                        } else if (shengId.length() == 2) {
                            isReturn = true;
                            loadSchoolData(shengId, "", "");
                            LogUtils.i(TAG, "shengId == 2 = ");
                        } else if (shengId.length() == 4) {
                            isReturn = true;
                            loadSchoolData(shengId.substring(0, 2), shengId, "");
                            LogUtils.i(TAG, "shengId == 4 = " + shengId.substring(0, 2));
                        } else if (shengId.length() == 6) {
                            isReturn = true;
                            LogUtils.i(TAG, "shengId == 6 = " + shengId.substring(0, 2));
                            LogUtils.i(TAG, "shengId == 6 = " + shengId.substring(0, 4));
                            loadSchoolData(shengId.substring(0, 2), shengId.substring(0, 4), shengId);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Serves rows from the bean passed to its constructor and opens the detail screen on a tap.
     */
    class MyAdapter extends BaseAdapter {
        BrainSchoolBean mBrainSchoolBean;

        public MyAdapter(BrainSchoolBean brainSchoolBean) {
            mBrainSchoolBean = brainSchoolBean;
        }

        @Override
        public int getCount() {
            // A null bean gives zero rows; data and datas are read without a check.
            return mBrainSchoolBean != null ? mBrainSchoolBean.data.datas.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return mBrainSchoolBean != null ? mBrainSchoolBean.data.datas.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Each call inflates a fresh row with the activity as context and fills it from the
            // entry at position.
            view = View.inflate(BrainSchoolActivity.this, R.layout.item_brain_school, null);
            TextView tvTitle = view.findViewById(R.id.item_brain_school_tv_title);
            TextView tvFuZeRen = view.findViewById(R.id.item_brain_school_tv_fu_ze_ren);
            TextView tvPhone = view.findViewById(R.id.item_brain_school_tv_phone);
            TextView tvAddress = view.findViewById(R.id.item_brain_school_tv_address);
            ImageView ivImg = view.findViewById(R.id.item_brain_school_iv_img);
            Glide.with(BrainSchoolActivity.this).load(mBrainSchoolBean.data.datas.get(position).minimg).into(ivImg);
            tvTitle.setText(mBrainSchoolBean.data.datas.get(position).name);
            tvFuZeRen.setText(mBrainSchoolBean.data.datas.get(position).contacts);
            tvPhone.setText(mBrainSchoolBean.data.datas.get(position).conphone);
            tvAddress.setText(mBrainSchoolBean.data.datas.get(position).addr);

            // position is final so the listener reads the entry this row was built for.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BrainSchoolActivity.this, BrainControllerDetailedActivity.class);
                    // Flag 3 marks a school; the url extra comes from bigimg and no matchsid is
                    // sent, unlike the match list.
                    intent.putExtra("flag", 3);
                    intent.putExtra("title", mBrainSchoolBean.data.datas.get(position).name);
                    intent.putExtra("url", mBrainSchoolBean.data.datas.get(position).bigimg);// 详细数据
                    startActivity(intent);
                }
            });
            return view;
        }
    }
}
