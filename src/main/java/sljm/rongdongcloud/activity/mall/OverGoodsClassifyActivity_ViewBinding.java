/*
 * Binds OverGoodsClassifyActivity's header text, grid and back button to the views in its layout,
 * and undoes that binding in unbind. The one-argument constructor searches the window's decor
 * view. The back button forwards clicks to onViewClicked through a DebouncingOnClickListener.
 */
package sljm.rongdongcloud.activity.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sljm.rongdongcloud.R;

public class OverGoodsClassifyActivity_ViewBinding implements Unbinder {
  private OverGoodsClassifyActivity target;

  private View mIvBackView;

  @UiThread
  public OverGoodsClassifyActivity_ViewBinding(OverGoodsClassifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OverGoodsClassifyActivity_ViewBinding(final OverGoodsClassifyActivity target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is absent from the layout, and the message names the field or
    // method that needed it.
    target.mTvHead = Utils.findRequiredViewAsType(source, R.id.simgle_goods_classify_tv_head, "field 'mTvHead'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.simgle_goods_classify_rl, "field 'mRv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.simgle_goods_classify_iv_back, "method 'onViewClicked'");
    mIvBackView = view;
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
    OverGoodsClassifyActivity target = this.target;
    // A second unbind throws because target is cleared on the first call. After that, the fields
    // and the back listener are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHead = null;
    target.mRv = null;

    mIvBackView.setOnClickListener(null);
    mIvBackView = null;
  }
}
