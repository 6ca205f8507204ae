/*
 * Shows the user's orders in a five-tab pager: all, unpaid, to ship, to receive and to review.
 * onCreate binds the views and calls initViews, which sets mTabTitle and attaches MyAdapter to the
 * ViewPager and the PagerSlidingTabStripExtends strip. MyAdapter gets each page's fragment from
 * FragmentFactoryMyOrders by position. A click on the bound back view finishes the activity.
 */
package sljm.rongdongcloud.activity.usercenter;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStripExtends;

import java.util.ArrayList;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.factory.FragmentFactoryMyOrders;
import sljm.rongdongcloud.fragment.myorders.AllOrdersFragment;
import sljm.rongdongcloud.fragment.myorders.NotCommentOrdersFragment;
import sljm.rongdongcloud.fragment.myorders.NotReceivedOrdersFragment;
import sljm.rongdongcloud.fragment.myorders.NotShippedOrdersFragment;
import sljm.rongdongcloud.fragment.myorders.UnpaidOrdersFragment;

/**
 * 功能 : 我的订单
 */

public class MyOrdersActivity extends BaseActivity {

    @BindView(R.id.bbs_item_tv_head_title)
    TextView mBbsItemTvHeadTitle;
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.my_orders_pager_sliding_tab_strip)
    PagerSlidingTabStripExtends mPagerSlidingTabStrip;
    @BindView(R.id.my_orders_vp)
    ViewPager mVp;
    /**
     * Captions for the tab strip; their count sets MyAdapter's page count, so the array must be
     * assigned before the adapter is attached.
     */
    private String[] mTabTitle;
    private ArrayList<Fragment> mFragments;
    /**
     * Captions for MyPagerAdapter, one for each fragment that initFragment adds, in the same
     * order.
     */
    private String[] mTitles = {"全部", "待付款", "待发货", "待收货", "待评价"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        ButterKnife.bind(this);

        initViews();
    }

    private void initVP() {
        mVp.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        mTablayout.setupWithViewPager(mVp);
    }

    /**
     * Builds one fragment per order status, in the order of mTitles; each one gets a "title"
     * argument through setTitile.
     */
    private void initFragment() {
        mFragments = new ArrayList<>();
        mFragments.add(setTitile(new AllOrdersFragment(), "Tab0"));
        mFragments.add(setTitile(new UnpaidOrdersFragment(), "Tab1"));
        mFragments.add(setTitile(new NotShippedOrdersFragment(), "Tab2"));
        mFragments.add(setTitile(new NotReceivedOrdersFragment(), "Tab3"));
        mFragments.add(setTitile(new NotCommentOrdersFragment(), "Tab4"));
    }

    private Fragment setTitile(Fragment fragment, String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Finishes the activity when the view with this resource id is clicked.
     */
    @OnClick(2131689703)
    public void onViewClicked() {
        finish();
    }

    private void initViews() {
        //给mTabTitle赋值，mTabTitle将作为PagerSlidingTabStrip的标题
        mTabTitle = new String[]{"全部", "待付款", "待发货", "待收货", "待评价"};
        // The tab strip reads titles from the pager's adapter, so the adapter is set before
        // setViewPager is called.
        mVp.setAdapter(new MyAdapter(getSupportFragmentManager()));
        mPagerSlidingTabStrip.setViewPager(mVp);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each position maps to a fragment through the factory; position 1 sits under the
            // second caption, 待付款. FragmentPagerAdapter calls this only for positions that have no
            // stored fragment yet.
            Fragment fragment = FragmentFactoryMyOrders.createFragment(position);
            return fragment;
        }

        @Override
        public int getCount() {
            // Tied to the caption array, so adding a tab means adding a caption and a factory case
            // for the new position.
            return mTabTitle.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitle[position];
        }

    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment at the same index as its caption in mTitles.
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
