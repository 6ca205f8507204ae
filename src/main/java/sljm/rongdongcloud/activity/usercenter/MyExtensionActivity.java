/*
 * Shows the promotion screen: a two-tab pager of a promotion-record fragment and a
 * commission-detail fragment, under a header that holds the commission amount and the number of
 * people promoted. onCreate binds the views, builds the fragment list and attaches it to the
 * ViewPager and TabLayout. onStart then posts a signed request each time the screen becomes
 * visible. The response callback fills the header and keeps the parsed amount in mJiFen. Clicks
 * close the screen or open the info screen or the withdrawal screen.
 */
package sljm.rongdongcloud.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.MyExtensionRecordBean;
import sljm.rongdongcloud.fragment.myextension.ExtensionRecordFragment;
import sljm.rongdongcloud.fragment.myextension.ExtensionScoreDetailedFragment;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

public class MyExtensionActivity extends BaseActivity {
    private static final String TAG = "MyExtensionActivity";
    /**
     * Tab captions in page order; getPageTitle indexes this array, so it needs one entry per
     * fragment in mFragments, in the same order.
     */
    private final String[] mTitles = {
            "推广记录", "佣金明细"
    };
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.vp)
    ViewPager mVp;
    /**
     * Filled once by initFragment before initVP sets the adapter, which reads it for both the page
     * count and the pages.
     */
    private ArrayList<Fragment> mFragments;
    @BindView(R.id.my_extension_tv_score)
    TextView mTvScore;
    @BindView(R.id.my_extension_tv_count)
    TextView mTvCount;
    @BindView(R.id.my_extension_btn_withdrawals)
    Button mBtnWithdrawals;
    /**
     * Commission amount parsed from the last successful response; stays 0 until one parses, and
     * keeps its earlier value when parsing fails.
     */
    private float mJiFen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_extension);
        ButterKnife.bind(this);

        // The list must exist before initVP runs, because the adapter's getCount reads it as soon
        // as the adapter is attached.
        initFragment();
        initVP();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than only in onCreate refreshes the header whenever the user comes
        // back to this screen.
        loadData();
    }

    private void initVP() {
        mVp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        mTablayout.setupWithViewPager(mVp);
    }

    /**
     * Stores the label under the "title" key of the fragment's arguments; the tab captions on
     * screen come from mTitles, not from this value.
     */
    private Fragment setTitile(Fragment fragment, String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    private void initFragment() {
        mFragments = new ArrayList<>();
        // Position 0 pairs with the first caption in mTitles, 推广记录, and position 1 with the
        // second, 佣金明细.
        mFragments.add(setTitile(new ExtensionRecordFragment(), "Tab2"));
        mFragments.add(setTitile(new ExtensionScoreDetailedFragment(), "Tab1"));

    }

    @OnClick({R.id.extension_iv_back, R.id.my_extension_tv_yong_jin_info, R.id.my_extension_btn_withdrawals})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.extension_iv_back:
                finish();
                break;
            case R.id.my_extension_tv_yong_jin_info:
                Intent infoIntent = new Intent(this, JiFenAndYongJinInfoActivity.class);
                // MySharedActivity opens the same screen with type 0.
                infoIntent.putExtra("type", 1);
                startActivity(infoIntent);
                break;
            case R.id.my_extension_btn_withdrawals:
                Intent intent = new Intent(this, WithdrawalsActivity.class);
                // No minimum amount is checked before this opens, unlike the shared-points screen;
                // "1" here differs from the "0" that MySharedActivity sends.
                intent.putExtra("isShare", "1");
                startActivity(intent);
                break;
        }
    }

    private void loadData() {
        // A missing customer id falls back to an empty string, which is still sent and signed.
        String custId = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
        String currentTime = MeUtils.getDate().trim();

        // A TreeMap iterates in key order, so the signed text has a fixed order, currentTime
        // before homeId, whatever the insertion order.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("homeId", custId);
        treeMap.put("currentTime", currentTime);

        String sign = HttpUtils.getUrlParamsByMap(treeMap);
        // The suffix is appended after the parameter string, and the combined text goes through
        // MeUtils.getJiaMi to become the sign field.
        sign = sign + "YOUR_SIGN_KEY";

        // The posted fields carry the same two values that were put in the map, so the sign is
        // built from exactly what is sent.
        OkHttpUtils.post().url("https://service.example/api/Share/addShareTgjl.do")
                .addParams("homeId", custId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i(TAG, "网络连接失败");
                ToastUtil.showShort(UiUtils.getContext(), "网络连接失败, 请检查网络连接");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i(TAG, response);
                // The body is parsed only when its raw text contains "2000" anywhere. Any other
                // body is just logged, and the header stays as it was.
                if (response.contains("2000")) {
                    Gson gson = new Gson();
                    MyExtensionRecordBean myExtensionRecordBean = gson.fromJson(response, MyExtensionRecordBean.class);
                    if (myExtensionRecordBean.data != null) {
                        // The commission string is shown as received, independent of whether the
                        // numeric parse below succeeds.
                        mTvScore.setText(myExtensionRecordBean.data.comm);
                        if (myExtensionRecordBean.data.comm != null) {
                            try {
                                // For example "12.5" sets mJiFen to 12.5f; a non-numeric value is
                                // only logged, and mJiFen keeps its previous value.
                                mJiFen = Float.parseFloat(myExtensionRecordBean.data.comm);
                            } catch (NumberFormatException e) {
                                LogUtils.i(TAG, "comm: " + myExtensionRecordBean.data.comm);
                            }
                        }
                        LogUtils.i(TAG, (myExtensionRecordBean.data.pu.datas.size()) + "");
                        // The count is the size of the returned list, e.g. three entries show 累计:
                        // 3人.
                        mTvCount.setText("累计: " + (myExtensionRecordBean.data.pu.datas.size()) + "人");
                    }
                }
            }
        });

    }

    /**
     * Serves the prebuilt fragments by index. FragmentPagerAdapter keeps created fragments in the
     * FragmentManager, so it calls getItem for a position only when no fragment is stored for that
     * position.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }

}
