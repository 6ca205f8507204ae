// Stand-in for com.roughike BottomBar: a horizontal bar whose tabs are the child views of its layout.
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBar extends LinearLayout {

    private static final int INACTIVE_TAB_COLOR = Color.GRAY;

    private OnTabSelectListener mListener;
    private int mActiveTabColor = Color.BLACK;
    private View mCurrentTab;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Each child declared in the layout is a tab, known by its id. The first one starts selected.
     * Tapping another tab selects it; tapping the selected tab again does nothing.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        OnClickListener tabClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != mCurrentTab) {
                    selectTab(v);
                }
            }
        };
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(tabClick);
        }
        if (getChildCount() > 0) {
            mCurrentTab = getChildAt(0);
        }
        updateColors();
    }

    public void setActiveTabColor(int color) {
        mActiveTabColor = color;
        updateColors();
    }

    /**
     * The listener hears the current tab at once, then every tab the user switches to.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
        if (mListener != null && mCurrentTab != null) {
            mListener.onTabSelected(mCurrentTab.getId());
        }
    }

    private void selectTab(View tab) {
        mCurrentTab = tab;
        updateColors();
        if (mListener != null) {
            mListener.onTabSelected(tab.getId());
        }
    }

    private void updateColors() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(tab == mCurrentTab);
            colorText(tab, tab == mCurrentTab ? mActiveTabColor : INACTIVE_TAB_COLOR);
        }
    }

    private static void colorText(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                colorText(group.getChildAt(i), color);
            }
        }
    }
}
