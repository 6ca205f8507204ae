package sljm.rongdongcloud.activity.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.widgets.zoom.TouchImageView;

/**
 * Binds ImagePreviewerActivity.mTiv for ButterKnife.bind. The one-argument constructor searches
 * the window's decor view. findRequiredViewAsType throws if image_previewer_tiv is missing or is
 * not a TouchImageView. unbind clears both the field and target, so a second call throws
 * IllegalStateException.
 */
public class ImagePreviewerActivity_ViewBinding implements Unbinder {
  private ImagePreviewerActivity target;

  @UiThread
  public ImagePreviewerActivity_ViewBinding(ImagePreviewerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImagePreviewerActivity_ViewBinding(ImagePreviewerActivity target, View source) {
    this.target = target;

    target.mTiv = Utils.findRequiredViewAsType(source, R.id.image_previewer_tiv, "field 'mTiv'", TouchImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagePreviewerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTiv = null;
  }
}
