// Stand-in for com.roughike bottombar's OnTabSelectListener: hears which tab became selected.
package com.roughike.bottombar;

import android.support.annotation.IdRes;

public interface OnTabSelectListener {

    void onTabSelected(@IdRes int tabId);
}
