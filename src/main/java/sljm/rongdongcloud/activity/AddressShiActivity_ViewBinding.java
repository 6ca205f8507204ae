/*
 * Connects AddressShiActivity's back button and list to their views. It looks both up by id under
 * the given root and sets a debouncing click listener on the back button that calls onViewClicked.
 * unbind nulls the fields, removes the listener and throws if the bindings were already cleared.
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

public class AddressShiActivity_ViewBinding implements Unbinder {
  private AddressShiActivity target;

  private View ivBackView;

  @UiThread
  public AddressShiActivity_ViewBinding(AddressShiActivity target) {
    // The decor view is used as the root, so setContentView must already have run, as
    // ButterKnife.bind in onCreate ensures.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressShiActivity_ViewBinding(final AddressShiActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.accurate_edu_iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.accurate_edu_iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops repeat taps that arrive before the first has been handled, so
    // finish is called once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mLv = Utils.findRequiredViewAsType(source, R.id.list_lv, "field 'mLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressShiActivity target = this.target;
    // The first call clears target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mLv = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
