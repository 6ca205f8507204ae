/*
 * Connects BrainHealthIndicatorActivity to its layout by filling each annotated field with the
 * view of the matching id. Four views get click listeners that all call target.onViewClicked,
 * which switches on the view id. The listeners are DebouncingOnClickListener instances, which
 * guard against rapid repeated taps. The four click views are kept in fields only so that unbind
 * can detach their listeners. unbind clears the target's view fields and those listeners, and it
 * may run only once.
 */
package sljm.rongdongcloud.activity.edu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.widgets.CircleProgress;

public class BrainHealthIndicatorActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value marks the binding as released.
   */
  private BrainHealthIndicatorActivity target;

  private View etSelectYearView;
  private View ibSelectYearView;
  private View meInfoIvShareView;
  private View briStudyIvBackView;

  @UiThread
  public BrainHealthIndicatorActivity_ViewBinding(BrainHealthIndicatorActivity target) {
    // Binds against the window's decor view, so ids are looked up across the whole content the
    // activity has set. setContentView must therefore run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrainHealthIndicatorActivity_ViewBinding(final BrainHealthIndicatorActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the id is absent or the view has
    // another type, so the layout and the field declarations must change together.
    target.mCircleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mCircleProgress'", CircleProgress.class);
    target.mTvRed = Utils.findRequiredViewAsType(source, R.id.tv_red, "field 'mTvRed'", ImageView.class);
    target.mTvBlue = Utils.findRequiredViewAsType(source, R.id.tv_blue, "field 'mTvBlue'", ImageView.class);
    target.mTvGreen = Utils.findRequiredViewAsType(source, R.id.tv_green, "field 'mTvGreen'", ImageView.class);
    target.mLlHeZi = Utils.findRequiredViewAsType(source, R.id.ll_he_zi, "field 'mLlHeZi'", LinearLayout.class);
    target.mTvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'mTvHead'", TextView.class);
    target.mLineRed = Utils.findRequiredView(source, R.id.line_red, "field 'mLineRed'");
    target.mLineBlue = Utils.findRequiredView(source, R.id.line_blue, "field 'mLineBlue'");
    target.mLineGreen = Utils.findRequiredView(source, R.id.line_green, "field 'mLineGreen'");
    // et_select_year is both a field and a click target. It is found once, cast for the field, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.et_select_year, "field 'mEtSelectYear' and method 'onViewClicked'");
    target.mEtSelectYear = Utils.castView(view, R.id.et_select_year, "field 'mEtSelectYear'", TextView.class);
    etSelectYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'mBarChart'", BarChart.class);
    target.mLlPingCe = Utils.findRequiredViewAsType(source, R.id.brain_load_ll_ping_ce, "field 'mLlPingCe'", LinearLayout.class);
    // These three ids only need click handling; no field of the target holds them.
    view = Utils.findRequiredView(source, R.id.ib_select_year, "method 'onViewClicked'");
    ibSelectYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_info_iv_share, "method 'onViewClicked'");
    meInfoIvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.brain_study_iv_back, "method 'onViewClicked'");
    briStudyIvBackView = view;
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
    BrainHealthIndicatorActivity target = this.target;
    // A second call throws, because the first call already cleared target.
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
    target.mEtSelectYear = null;
    target.mBarChart = null;
    target.mLlPingCe = null;

    // Removing the listeners drops their references to target, so the views no longer reach the
    // finished activity.
    etSelectYearView.setOnClickListener(null);
    etSelectYearView = null;
    ibSelectYearView.setOnClickListener(null);
    ibSelectYearView = null;
    meInfoIvShareView.setOnClickListener(null);
    meInfoIvShareView = null;
    briStudyIvBackView.setOnClickListener(null);
    briStudyIvBackView = null;
  }
}
