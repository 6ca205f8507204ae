/*
 * Wires MeImgLookActivity's views for ButterKnife. The back arrow and the search icon are found,
 * stored in mIvBack and mIvSearch, and each given a debounced click listener; the large image view
 * is stored in mMeImgIv. Both listeners call the same onViewClicked with the clicked view, so the
 * activity tells them apart by id. unbind nulls the three fields and removes both listeners, and
 * may run only once; a second call throws IllegalStateException.
 */
package sljm.rongdongcloud.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sljm.rongdongcloud.R;

public class MeImgLookActivity_ViewBinding implements Unbinder {
  private MeImgLookActivity target;

  /**
   * Kept so unbind can remove the back arrow's listener.
   */
  private View view2131689619;

  /**
   * Kept so unbind can remove the search icon's listener.
   */
  private View view2131690043;

  @UiThread
  public MeImgLookActivity_ViewBinding(MeImgLookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeImgLookActivity_ViewBinding(final MeImgLookActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.accurate_edu_iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.accurate_edu_iv_back, "field 'mIvBack'", ImageView.class);
    view2131689619 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passing the clicked view lets onViewClicked switch on its id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_img_iv_search, "field 'mIvSearch' and method 'onViewClicked'");
    target.mIvSearch = Utils.castView(view, R.id.me_img_iv_search, "field 'mIvSearch'", ImageView.class);
    view2131690043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mMeImgIv = Utils.findRequiredViewAsType(source, R.id.me_img_iv, "field 'mMeImgIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeImgLookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail fast.
    this.target = null;

    target.mIvBack = null;
    target.mIvSearch = null;
    target.mMeImgIv = null;

    view2131689619.setOnClickListener(null);
    view2131689619 = null;
    view2131690043.setOnClickListener(null);
    view2131690043 = null;
  }
}
