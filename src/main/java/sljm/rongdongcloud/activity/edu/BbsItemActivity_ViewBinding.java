/*
 * Binds the header title and list of BbsItemActivity and sends the back icon's click to its
 * no-argument onViewClicked; unbind reverses this and may be called only once.
 */
package sljm.rongdongcloud.activity.edu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sljm.rongdongcloud.R;

public class BbsItemActivity_ViewBinding implements Unbinder {
    private BbsItemActivity target;

    /**
     * The back icon is kept only so unbind can detach its listener.
     */
    private View view2131689703;

    @UiThread
    public BbsItemActivity_ViewBinding(BbsItemActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BbsItemActivity_ViewBinding(final BbsItemActivity target, View source) {
        this.target = target;

        View view;
        target.mTvHeadTitle = Utils.findRequiredViewAsType(source, R.id.bbs_item_tv_head_title, "field 'mTvHeadTitle'", TextView.class);
        target.mLv = Utils.findRequiredViewAsType(source, R.id.bbs_item_lv, "field 'mLv'", ListView.class);
        view = Utils.findRequiredView(source, R.id.bbs_item_iv_back, "method 'onViewClicked'");
        view2131689703 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The target's handler takes no arguments, so the clicked view p0 is not passed
                // on.
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target and then nulling it makes a second unbind throw IllegalStateException
        // instead of touching views that were already cleared.
        BbsItemActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvHeadTitle = null;
        target.mLv = null;

        view2131689703.setOnClickListener(null);
        view2131689703 = null;
    }
}
