/*
 * Connects the back button in MyBookActivity's layout to onViewClicked, and removes that link on
 * unbind.
 */
package sljm.rongdongcloud.activity.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sljm.rongdongcloud.R;

public class MyBookActivity_ViewBinding implements Unbinder {
  private MyBookActivity target;

  private View view2131690086;

  @UiThread
  public MyBookActivity_ViewBinding(MyBookActivity target) {
    // Uses the window's decor view as the root, so the lookup covers the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBookActivity_ViewBinding(final MyBookActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the view is missing, naming the method it was needed for.
    view = Utils.findRequiredView(source, R.id.my_book_iv_back, "method 'onViewClicked'");
    view2131690086 = view;
    // DebouncingOnClickListener ignores rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBookActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listener stops the view from keeping the activity alive.
    view2131690086.setOnClickListener(null);
    view2131690086 = null;
  }
}
