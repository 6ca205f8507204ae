// Stand-in for com.astuetz PagerSlidingTabStripExtends: the served PagerSlidingTabStrip, usable from a layout.
package com.astuetz;

import android.content.Context;
import android.util.AttributeSet;

public class PagerSlidingTabStripExtends extends PagerSlidingTabStrip {

    public PagerSlidingTabStripExtends(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
