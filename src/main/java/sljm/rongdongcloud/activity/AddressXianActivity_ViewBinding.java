/*
 * Wires AddressXianActivity's views for ButterKnife. The back arrow is looked up, stored in
 * mIvBack and given a debounced click listener that calls onViewClicked, and the list view is
 * stored in mLv. The one-argument constructor binds against the window's decor view. unbind clears
 * both fields and the listener and may run only once; a second call throws IllegalStateException.
 */
package sljm.rongdongcloud.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sljm.rongdongcloud.R;

public class AddressXianActivity_ViewBinding implements Unbinder {
  private AddressXianActivity target;

  /**
   * Held so unbind can remove the click listener from the back arrow.
   */
  private View view2131689619;

  @UiThread
  public AddressXianActivity_ViewBinding(AddressXianActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressXianActivity_ViewBinding(final AddressXianActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.accurate_edu_iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.accurate_edu_iv_back, "field 'mIvBack'", ImageView.class);
    view2131689619 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.mLv = Utils.findRequiredViewAsType(source, R.id.list_lv, "field 'mLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressXianActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any further unbind call fail fast.
    this.target = null;

    target.mIvBack = null;
    target.mLv = null;

    view2131689619.setOnClickListener(null);
    view2131689619 = null;
  }
}
