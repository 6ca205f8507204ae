/*
 * Connects SimgleGoodsClassifyActivity to its layout. The constructor finds the header text, the
 * book grid and the sub-category list by id, stores them in the activity's fields, and sends
 * debounced taps on the back image to onViewClicked(). The one-argument form searches the window's
 * decor view, so the layout must be set first, as onCreate does before ButterKnife.bind. unbind
 * clears those fields and the back listener, and it throws if run a second time.
 */
package sljm.rongdongcloud.activity.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sljm.rongdongcloud.R;

public class SimgleGoodsClassifyActivity_ViewBinding implements Unbinder {
  private SimgleGoodsClassifyActivity target;

  /**
   * The only reference to the back image, kept so unbind can remove its listener.
   */
  private View ivBackView;

  @UiThread
  public SimgleGoodsClassifyActivity_ViewBinding(SimgleGoodsClassifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimgleGoodsClassifyActivity_ViewBinding(final SimgleGoodsClassifyActivity target, View source) {
    this.target = target;

    View view;
    target.mTvHead = Utils.findRequiredViewAsType(source, R.id.simgle_goods_classify_tv_head, "field 'mTvHead'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.simgle_goods_classify_rl, "field 'mRv'", RecyclerView.class);
    target.mLv = Utils.findRequiredViewAsType(source, R.id.simgle_goods_classify_lv, "field 'mLv'", ListView.class);
    // The back image has no field, so only its click is bound, and the no-argument onViewClicked
    // is called because that handler takes no view.
    view = Utils.findRequiredView(source, R.id.simgle_goods_classify_iv_back, "method 'onViewClicked'");
    ivBackView = view;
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
    SimgleGoodsClassifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHead = null;
    target.mRv = null;
    target.mLv = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
