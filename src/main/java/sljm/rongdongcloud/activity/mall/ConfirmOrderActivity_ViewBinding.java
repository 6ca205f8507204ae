/*
 * Binds the confirm-order screen's views into a ConfirmOrderActivity and sends clicks on its four
 * clickable views to onViewClicked(View). The constructor fills the activity's text, edit, list
 * and layout fields by id, keeps each clickable view in a private field, and attaches a debouncing
 * listener. unbind, allowed only once, nulls those fields and detaches the listeners. Every lookup
 * is required, so the layout must already be set when binding runs.
 */
package sljm.rongdongcloud.activity.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sljm.rongdongcloud.R;

/**
 * 确认订单
 */

public class ConfirmOrderActivity_ViewBinding implements Unbinder {
    /**
     * The target activity. It becomes null after unbind, which makes a repeated unbind throw.
     */
    private ConfirmOrderActivity target;

    /**
     * This and the other private View fields below are kept only so unbind can remove their
     * listeners.
     */
    private View viewNotAddress;

    private View viewBack;

    private View viewCommitDingDan;

    private View viewSelectAddress;

    @UiThread
    public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
        // Searches the window's whole decor view for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConfirmOrderActivity_ViewBinding(final ConfirmOrderActivity target, View source) {
        this.target = target;

        // A missing id or a mismatched view class makes these required lookups throw. The quoted
        // string names the field in that error.
        target.mTvShouHuoRenName = Utils.findRequiredViewAsType(source, R.id.confirm_order_item_tv_shou_huo_ren_name, "field 'mTvShouHuoRenName'", TextView.class);
        target.mTvShouHuoRenPhone = Utils.findRequiredViewAsType(source, R.id.confirm_order_item_tv_shou_huo_ren_phone, "field 'mTvShouHuoRenPhone'", TextView.class);
        target.mTvShouHuoRenAddress = Utils.findRequiredViewAsType(source, R.id.confirm_order_item_tv_shou_huo_ren_address, "field 'mTvShouHuoRenAddress'", TextView.class);
        target.mWord = Utils.findRequiredViewAsType(source, R.id.confirm_order_word, "field 'mWord'", EditText.class);
        target.mTvShangPinCount = Utils.findRequiredViewAsType(source, R.id.confirm_order_tv_shang_pin_count, "field 'mTvShangPinCount'", TextView.class);
        target.mTvShangPinTotal = Utils.findRequiredViewAsType(source, R.id.confirm_order_tv_shang_pin_total1, "field 'mTvShangPinTotal'", TextView.class);
        target.mTvShangPinTotal2 = Utils.findRequiredViewAsType(source, R.id.confirm_order_tv_shang_pin_total2, "field 'mTvShangPinTotal2'", TextView.class);
        // The submit and no-address views are stored both in activity fields and in the private
        // fields here, so their listeners can be removed.
        View view;
        view = Utils.findRequiredView(source, R.id.confirm_order_tv_commit_ding_dan, "field 'mTvCommitDingDan' and method 'onViewClicked'");
        target.mTvCommitDingDan = Utils.castView(view, R.id.confirm_order_tv_commit_ding_dan, "field 'mTvCommitDingDan'", TextView.class);
        viewCommitDingDan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every click here, including back and select-address, goes to
                // onViewClicked(View), so the activity tells them apart by view id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_order_tv_not_address, "field 'mTvNotAddress' and method 'onViewClicked'");
        target.mTvNotAddress = Utils.castView(view, R.id.confirm_order_tv_not_address, "field 'mTvNotAddress'", TextView.class);
        viewNotAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRlHaveAddress = Utils.findRequiredViewAsType(source, R.id.confirm_order_rl_have_address, "field 'mRlHaveAddress'", RelativeLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.confirm_order_list_view, "field 'mListView'", ListView.class);
        target.mTvNull = Utils.findRequiredViewAsType(source, R.id.confirm_order_item_tv_null, "field 'mTvNull'", TextView.class);
        target.mLlHeZi = Utils.findRequiredViewAsType(source, R.id.confirm_order_ll_he_zi, "field 'mLlHeZi'", LinearLayout.class);
        // The back and address-selection views have no activity field; only their listeners are
        // bound.
        view = Utils.findRequiredView(source, R.id.confirm_order_iv_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_order_select_address, "method 'onViewClicked'");
        viewSelectAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfirmOrderActivity target = this.target;
        // Nulling this.target right after the check makes a second call fail at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears all 13 view fields that the constructor set.
        target.mTvShouHuoRenName = null;
        target.mTvShouHuoRenPhone = null;
        target.mTvShouHuoRenAddress = null;
        target.mWord = null;
        target.mTvShangPinCount = null;
        target.mTvShangPinTotal = null;
        target.mTvShangPinTotal2 = null;
        target.mTvCommitDingDan = null;
        target.mTvNotAddress = null;
        target.mRlHaveAddress = null;
        target.mListView = null;
        target.mTvNull = null;
        target.mLlHeZi = null;

        // The listeners capture the activity, so they are removed from the views before the
        // references are dropped.
        viewCommitDingDan.setOnClickListener(null);
        viewCommitDingDan = null;
        viewNotAddress.setOnClickListener(null);
        viewNotAddress = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSelectAddress.setOnClickListener(null);
        viewSelectAddress = null;
    }
}
