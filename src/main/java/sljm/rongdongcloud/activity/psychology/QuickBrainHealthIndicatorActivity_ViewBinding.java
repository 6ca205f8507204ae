/*
 * Connects the activity's annotated fields and header clicks. The constructor finds each required
 * view under the source root and writes it straight into the activity's package-visible fields. It
 * then attaches debouncing click listeners to the share and back views that forward to
 * onViewClicked. unbind undoes this by nulling the fields and detaching both listeners, and it can
 * succeed only once.
 */
package sljm.rongdongcloud.activity.psychology;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.widgets.CircleProgress;

public class QuickBrainHealthIndicatorActivity_ViewBinding implements Unbinder {
  private QuickBrainHealthIndicatorActivity target;

  private View viewShare;

  private View viewBack;

  @UiThread
  public QuickBrainHealthIndicatorActivity_ViewBinding(
      QuickBrainHealthIndicatorActivity target) {
    // The one-argument form uses the window's decor view as the root, so ids are searched across
    // the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuickBrainHealthIndicatorActivity_ViewBinding(
      final QuickBrainHealthIndicatorActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with a message naming the field if the id is absent or the
    // view is of another type.
    target.mCircleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mCircleProgress'", CircleProgress.class);
    target.mTvRed = Utils.findRequiredViewAsType(source, R.id.tv_red, "field 'mTvRed'", ImageView.class);
    target.mTvBlue = Utils.findRequiredViewAsType(source, R.id.tv_blue, "field 'mTvBlue'", ImageView.class);
    target.mTvGreen = Utils.findRequiredViewAsType(source, R.id.tv_green, "field 'mTvGreen'", ImageView.class);
    target.mLlHeZi = Utils.findRequiredViewAsType(source, R.id.ll_he_zi, "field 'mLlHeZi'", LinearLayout.class);
    target.mTvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'mTvHead'", TextView.class);
    target.mLineRed = Utils.findRequiredView(source, R.id.line_red, "field 'mLineRed'");
    target.mLineBlue = Utils.findRequiredView(source, R.id.line_blue, "field 'mLineBlue'");
    target.mLineGreen = Utils.findRequiredView(source, R.id.line_green, "field 'mLineGreen'");
    view = Utils.findRequiredView(source, R.id.me_info_iv_share, "method 'onViewClicked'");
    viewShare = view;
    // DebouncingOnClickListener ignores a tap that arrives while the previous one is still being
    // handled, so a fast double tap does not share or finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.brain_study_iv_back, "method 'onViewClicked'");
    viewBack = view;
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
    QuickBrainHealthIndicatorActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCircleProgress = null;
    target.mTvRed = null;
    target.mTvBlue = null;
    target.mTvGreen = null;
    target.mLlHeZi = null;
    target.mTvHead = null;
    target.mLineRed = null;
    target.mLineBlue = null;
    target.mLineGreen = null;

    // Removing the listeners stops the views from holding anonymous classes that reference the
    // activity.
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
