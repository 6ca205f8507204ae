package sljm.rongdongcloud.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStripExtends;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.factory.FragmentFactory;

/**
 * 商城: the mall pages of FragmentFactory in a ViewPager under a sliding tab strip. It is the
 * mall tab of MainActivity and the content of BrainEduBookActivity.
 */
public class MallFragment extends Fragment {

    PagerSlidingTabStripExtends mPagerSlidingTabStrip;
    ViewPager mVp;
    /**
     * Tab titles in FragmentFactory's page order, 0 to 3. Its length sets the page count.
     */
    private String[] mTabTitle = {"脑力书籍", "情商教育", "个性化推荐", "脑力教具"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall, container, false);
        mPagerSlidingTabStrip = (PagerSlidingTabStripExtends) view.findViewById(R.id.mall_pager_sliding_tab_strip);
        mVp = (ViewPager) view.findViewById(R.id.mall_vp);
        // The pages are children of this fragment, so they go to the child fragment manager. The
        // adapter is set before the strip is linked, as the strip takes its titles from it.
        mVp.setAdapter(new MyAdapter(getChildFragmentManager()));
        mPagerSlidingTabStrip.setViewPager(mVp);
        return view;
    }

    /**
     * Builds pages through FragmentFactory by position, in mTabTitle order.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return FragmentFactory.createFragment(position);
        }

        @Override
        public int getCount() {
            return mTabTitle.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitle[position];
        }
    }
}
