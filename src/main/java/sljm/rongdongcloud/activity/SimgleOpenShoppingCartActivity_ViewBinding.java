/*
 * Binds the activity's list, select-all image and two text views from the layout, and routes
 * clicks on the select-all image, the checkout text and the back button to onViewClicked through
 * DebouncingOnClickListener. The three clickable views are kept in fields so that unbind can
 * detach their listeners and clear the activity's view references. unbind may run only once per
 * binding.
 */
package sljm.rongdongcloud.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sljm.rongdongcloud.R;

public class SimgleOpenShoppingCartActivity_ViewBinding implements Unbinder {
  private SimgleOpenShoppingCartActivity target;

  /**
   * These three fields hold the select-all, checkout and back views, in that order, so unbind can
   * remove their listeners.
   */
  private View view2131690238;

  private View view2131690240;

  private View view2131690235;

  @UiThread
  public SimgleOpenShoppingCartActivity_ViewBinding(SimgleOpenShoppingCartActivity target) {
    // Uses the window's decor view as the root for finding every bound id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimgleOpenShoppingCartActivity_ViewBinding(final SimgleOpenShoppingCartActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when an id is absent, so the layout must contain every id bound here.
    target.mLv = Utils.findRequiredViewAsType(source, R.id.simgle_open_shopping_cart_lv, "field 'mLv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.simgle_open_shopping_cart_item_iv_all_select, "field 'mIvAllSelect' and method 'onViewClicked'");
    target.mIvAllSelect = Utils.castView(view, R.id.simgle_open_shopping_cart_item_iv_all_select, "field 'mIvAllSelect'", ImageView.class);
    view2131690238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvShangPinTotal2 = Utils.findRequiredViewAsType(source, R.id.simgle_open_shopping_cart_tv_shang_pin_total2, "field 'mTvShangPinTotal2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.simgle_open_shopping_cart_tv_commit_jie_suan, "field 'mTvCommitJieSuan' and method 'onViewClicked'");
    target.mTvCommitJieSuan = Utils.castView(view, R.id.simgle_open_shopping_cart_tv_commit_jie_suan, "field 'mTvCommitJieSuan'", TextView.class);
    view2131690240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button gets a click listener but has no field in the activity.
    view = Utils.findRequiredView(source, R.id.simgle_open_shopping_cart_iv_back, "method 'onViewClicked'");
    view2131690235 = view;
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
    SimgleOpenShoppingCartActivity target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLv = null;
    target.mIvAllSelect = null;
    target.mTvShangPinTotal2 = null;
    target.mTvCommitJieSuan = null;

    view2131690238.setOnClickListener(null);
    view2131690238 = null;
    view2131690240.setOnClickListener(null);
    view2131690240 = null;
    view2131690235.setOnClickListener(null);
    view2131690235 = null;
  }
}
