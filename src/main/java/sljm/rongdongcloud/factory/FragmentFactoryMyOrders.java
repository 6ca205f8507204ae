/*
 * Turns an order-list tab position into a newly created fragment, one fresh instance per call.
 * Positions 0 to 4 select AllOrdersFragment, UnpaidOrdersFragment, NotShippedOrdersFragment,
 * NotReceivedOrdersFragment and NotCommentOrdersFragment in that order, matching the constants
 * below.
 */
package sljm.rongdongcloud.factory;

import android.support.v4.app.Fragment;

import sljm.rongdongcloud.fragment.myorders.AllOrdersFragment;
import sljm.rongdongcloud.fragment.myorders.NotCommentOrdersFragment;
import sljm.rongdongcloud.fragment.myorders.NotReceivedOrdersFragment;
import sljm.rongdongcloud.fragment.myorders.NotShippedOrdersFragment;
import sljm.rongdongcloud.fragment.myorders.UnpaidOrdersFragment;

/**
 * Fragment的工厂,用来创建不同的页面
 *
 */
public class FragmentFactoryMyOrders {

    /**
     * Values run consecutively from 0, so a tab index can be passed straight through.
     */
    public static final int FRAGMENT_ALL_ORDERS = 0;
    public static final int FRAGMENT_DAI_FU_KUAN = 1;
    public static final int FRAGMENT_DAI_FA_HUO = 2;
    public static final int FRAGMENT_DAI_SHOU_HUO = 3;
    public static final int FRAGMENT_DAI_PING_JIA = 4;


    /**
     * 根据位置得到对应的页面
     */
    public static Fragment createFragment(int position)
    {
        // Left null for any position outside 0 to 4, and the caller receives that null unchanged.
        Fragment fragment = null;
        switch (position)
        {
            case FRAGMENT_ALL_ORDERS:
                fragment = new AllOrdersFragment();
                break;
            case FRAGMENT_DAI_FU_KUAN:
                fragment = new UnpaidOrdersFragment();
                break;
            case FRAGMENT_DAI_FA_HUO:
                fragment = new NotShippedOrdersFragment();
                break;
            case FRAGMENT_DAI_SHOU_HUO:
                fragment = new NotReceivedOrdersFragment();
                break;
            case FRAGMENT_DAI_PING_JIA:
                fragment = new NotCommentOrdersFragment();
                break;
        }
        return fragment;
    }
}
