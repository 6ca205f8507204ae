package sljm.rongdongcloud.activity.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sljm.rongdongcloud.R;

/**
 * Connects the back button (add_home_member_iv_back) of NeedCommentGoodsListActivity to
 * onViewClicked through a DebouncingOnClickListener, which drops further clicks that come in quick
 * succession. Only this click is bound; no fields are assigned. unbind removes the listener and
 * clears the stored view. A second call throws IllegalStateException because target is already
 * null.
 */
public class NeedCommentGoodsListActivity_ViewBinding implements Unbinder {
  private NeedCommentGoodsListActivity target;

  private View view2131689639;

  @UiThread
  public NeedCommentGoodsListActivity_ViewBinding(NeedCommentGoodsListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NeedCommentGoodsListActivity_ViewBinding(final NeedCommentGoodsListActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_home_member_iv_back, "method 'onViewClicked'");
    view2131689639 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131689639.setOnClickListener(null);
    view2131689639 = null;
  }
}
