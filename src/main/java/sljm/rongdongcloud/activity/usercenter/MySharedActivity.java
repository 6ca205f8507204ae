/*
 * Shows the shared-points screen: a two-tab pager of a share-record fragment and a points-detail
 * fragment, under a header that holds the points balance and the number of shares. onCreate binds
 * the views, builds the fragment list, attaches the pager and calls loadData. onStart calls
 * loadData again each time the screen becomes visible. The response callback fills the header and
 * stores the balance in mJiFen. The withdrawal click checks mJiFen against a minimum of 1000
 * before it opens the withdrawal screen.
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
import sljm.rongdongcloud.bean.MySharedRecordBean;
import sljm.rongdongcloud.fragment.myshared.ScoreDetailedFragment;
import sljm.rongdongcloud.fragment.myshared.SharedRecordFragment;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

public class MySharedActivity extends BaseActivity {
    private static final String TAG = "MySharedActivity";
    /**
     * Captions by page index; they must stay in line with the order of mFragments.
     */
    private final String[] mTitles = {
            "分享记录", "积分明细"
    };
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.vp)
    ViewPager mVp;
    private ArrayList<Fragment> mFragments;
    @BindView(R.id.my_shared_tv_score)
    TextView mTvScore;
    @BindView(R.id.my_shared_tv_count)
    TextView mTvCount;
    @BindView(R.id.my_shared_btn_withdrawals)
    Button mBtnWithdrawals;
    /**
     * Points balance from the latest parsed response; it is 0 until a response arrives, so
     * withdrawal is refused before then.
     */
    private float mJiFen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shared);
        ButterKnife.bind(this);

        initFragment();
        initVP();

        loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every return to the screen, so the balance used by the withdrawal check stays
        // current.
        loadData();
    }

    private void initVP() {
        mVp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        mTablayout.setupWithViewPager(mVp);
    }

    private void initFragment() {
        mFragments = new ArrayList<>();
        // Index 0 is the share record, under the first caption 分享记录; the "title" argument is
        // separate from the caption shown.
        mFragments.add(setTitile(new SharedRecordFragment(), "Tab1"));
        mFragments.add(setTitile(new ScoreDetailedFragment(), "Tab2"));

    }

    private Fragment setTitile(Fragment fragment, String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick({R.id.accurate_edu_iv_back, R.id.my_shared_tv_jifen_info, R.id.my_shared_btn_withdrawals})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.accurate_edu_iv_back:
                finish();
                break;
            case R.id.my_shared_tv_jifen_info:
                Intent infoIntent = new Intent(this, JiFenAndYongJinInfoActivity.class);
                // MyExtensionActivity opens the same screen with type 1.
                infoIntent.putExtra("type", 0);
                startActivity(infoIntent);
                break;
            case R.id.my_shared_btn_withdrawals:
                // The click is gated on the stored balance: 850 points shows the toast and stays
                // here, while 1000 or more opens the withdrawal screen.
                if (mJiFen < 1000) {
                    ToastUtil.showShort(this, "积分小于1000不能体现");
                } else {
                    Intent intent = new Intent(this, WithdrawalsActivity.class);
                    // The value "0" here and "1" from MyExtensionActivity tell the withdrawal
                    // screen which of the two screens opened it.
                    intent.putExtra("isShare", "0");
                    startActivity(intent);
                }
                break;
        }
    }

    private void loadData() {
        String custId = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
        String currentTime = MeUtils.getDate().trim();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        // This endpoint takes the id under custId, where the promotion screen uses homeId; in the
        // TreeMap, currentTime sorts before custId, which fixes the signed order.
        treeMap.put("custId", custId);
        treeMap.put("currentTime", currentTime);

        String sign = HttpUtils.getUrlParamsByMap(treeMap);
        // The suffix is appended to the key-ordered parameter string before MeUtils.getJiaMi turns
        // it into the sign field.
        sign = sign + "YOUR_SIGN_KEY";

        OkHttpUtils.post().url("https://service.example/api/Share/addShareFxjl.do")
                .addParams("custId", custId)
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
                // The body is parsed only when its raw text contains "2000" as a substring;
                // otherwise nothing on screen changes.
                if (response.contains("2000")) {
                    Gson gson = new Gson();
                    MySharedRecordBean mySharedRecordBean = gson.fromJson(response, MySharedRecordBean.class);
                    // The count is the size of the returned list, e.g. five entries show 累计: 5次.
                    mTvCount.setText("累计: " + mySharedRecordBean.data.pu.datas.size() + "次");
                    mTvScore.setText(mySharedRecordBean.data.score);
                    // The balance text, e.g. "1200", becomes 1200f, which passes the 1000-point
                    // withdrawal check.
                    mJiFen = Float.parseFloat(mySharedRecordBean.data.score);
                    LogUtils.i(TAG, mySharedRecordBean.data.pu.datas.size() + " ; " + mySharedRecordBean.data.score);
                }
            }
        });


    }

    /**
     * Serves the prebuilt fragments by position: the count and the pages come from mFragments, the
     * captions from mTitles.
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
