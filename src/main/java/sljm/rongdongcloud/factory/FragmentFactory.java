/*
 * Turns a mall tab position into a newly created page fragment, building a fresh instance on every
 * call with no caching. The int constants name the positions a tab or pager host passes in, and
 * createFragment switches on them.
 */
package sljm.rongdongcloud.factory;

import android.support.v4.app.Fragment;

import sljm.rongdongcloud.fragment.mall_fragment.AllEduBookFragment;
import sljm.rongdongcloud.fragment.mall_fragment.BrainBookFragment;
import sljm.rongdongcloud.fragment.mall_fragment.BrainRealiaFragment;
import sljm.rongdongcloud.fragment.mall_fragment.CharacterEduBookFragment;

/* 用来创建四大模块
 * Fragment的工厂,用来创建不同的页面
 * */
public class FragmentFactory {

    public static final int FRAGMENT_BRAIN_BOOK = 0;
    public static final int FRAGMENT_CHARACTER_EDU_BOOK = 1;
    public static final int FRAGMENT_NEW_EDU_BOOK = 2;
    public static final int FRAGMENT_ALL_EDU_BOOK = 2;
    public static final int FRAGMENT_BRAIN_REALIA = 3;


    /**
     * 根据位置得到对应的页面
     */
    public static Fragment createFragment(int position) {
        // Stays null when the position matches no case, so any value other than 0 to 3 returns
        // null instead of throwing.
        Fragment fragment = null;
        switch (position)
        {
            case FRAGMENT_BRAIN_BOOK:
                fragment = new BrainBookFragment();
                break;
            case FRAGMENT_CHARACTER_EDU_BOOK:
                fragment = new CharacterEduBookFragment();
                break;
            // This constant is 2, so position 2 builds AllEduBookFragment.
            case FRAGMENT_ALL_EDU_BOOK:
                fragment = new AllEduBookFragment();
                break;
            case FRAGMENT_BRAIN_REALIA:
                //用来创建脑实物
                fragment = new BrainRealiaFragment();
                break;
        }
        return fragment;
    }
}
