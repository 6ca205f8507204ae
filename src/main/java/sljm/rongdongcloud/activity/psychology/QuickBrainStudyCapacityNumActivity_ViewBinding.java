/*
 * Connects a QuickBrainStudyCapacityNumActivity to views found by id under a root view and writes
 * each one into a field of the activity. It also sends clicks on ten of those views to the
 * activity's onViewClicked. The constructor does every lookup at once, so the activity's layout
 * must already be in place when it runs. The ten clickable views are also kept here so that unbind
 * can detach their listeners later. unbind clears the activity's fields and those listeners, and
 * it can run only once, because a second call throws.
 */
package sljm.rongdongcloud.activity.psychology;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.widgets.CircleProgress;

public class QuickBrainStudyCapacityNumActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private QuickBrainStudyCapacityNumActivity target;

  /**
   * Each of these ten fields holds a view that got a click listener, so unbind can remove it. For
   * the five layouts bound only for clicks, this is the sole reference kept to them.
   */
  private View mBrainStudyIvBackView;
  private View mMeInfoIvShareView;
  private View mEtSelectYearView;
  private View mIbSelectYearView;
  private View mLlBrainHealthIndicatorView;
  private View mLlXueXiLiChlidView;
  private View mLlXueXiLiView;
  private View mLlXinLiJianKangChildView;
  private View mLlXinLiJianKangView;
  private View mLlBrainHealthIndicatorChildView;

  @UiThread
  public QuickBrainStudyCapacityNumActivity_ViewBinding(QuickBrainStudyCapacityNumActivity target) {
    // Uses the window's decor view as the lookup root, so an id anywhere in the window is found.
    // setContentView must already have run, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuickBrainStudyCapacityNumActivity_ViewBinding(final QuickBrainStudyCapacityNumActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not under source. The description string names the
    // field and method that the throw's message reports.
    view = Utils.findRequiredView(source, R.id.brain_study_iv_back, "field 'mIvBack' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView before it is stored in the activity
    // field.
    target.mIvBack = Utils.castView(view, R.id.brain_study_iv_back, "field 'mIvBack'", ImageView.class);
    mBrainStudyIvBackView = view;
    // The debouncing listener ignores a repeat click that comes before the previous one is
    // handled. It passes the clicked view, so the one shared onViewClicked can tell the ten
    // sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_info_iv_share, "field 'mIvShare' and method 'onViewClicked'");
    target.mIvShare = Utils.castView(view, R.id.me_info_iv_share, "field 'mIvShare'", ImageView.class);
    mMeInfoIvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step. Views bound this way get no
    // listener, so this class keeps no copy of them.
    target.mCircleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mCircleProgress'", CircleProgress.class);
    // These three ids are bound as ImageView, whatever their field names suggest. The activity
    // fields must therefore accept an ImageView.
    target.mTvRed = Utils.findRequiredViewAsType(source, R.id.tv_red, "field 'mTvRed'", ImageView.class);
    target.mTvBlue = Utils.findRequiredViewAsType(source, R.id.tv_blue, "field 'mTvBlue'", ImageView.class);
    target.mTvGreen = Utils.findRequiredViewAsType(source, R.id.tv_green, "field 'mTvGreen'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.et_select_year, "field 'mEtSelectYear' and method 'onViewClicked'");
    // et_select_year is cast to TextView, and it also gets a click listener.
    target.mEtSelectYear = Utils.castView(view, R.id.et_select_year, "field 'mEtSelectYear'", TextView.class);
    mEtSelectYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_select_year, "field 'mIbSelectYear' and method 'onViewClicked'");
    target.mIbSelectYear = Utils.castView(view, R.id.ib_select_year, "field 'mIbSelectYear'", ImageButton.class);
    mIbSelectYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_brain_health_indicator, "field 'mLlBrainHealthIndicator' and method 'onViewClicked'");
    target.mLlBrainHealthIndicator = Utils.castView(view, R.id.ll_brain_health_indicator, "field 'mLlBrainHealthIndicator'", LinearLayout.class);
    mLlBrainHealthIndicatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mProgressBarShengLi = Utils.findRequiredViewAsType(source, R.id.progress_bar_sheng_li, "field 'mProgressBarShengLi'", ProgressBar.class);
    target.mProgressBarXinLi = Utils.findRequiredViewAsType(source, R.id.progress_bar_xin_li, "field 'mProgressBarXinLi'", ProgressBar.class);
    target.mProgressBarXueXiLi = Utils.findRequiredViewAsType(source, R.id.progress_bar_xue_xi_li, "field 'mProgressBarXueXiLi'", ProgressBar.class);
    target.mTvTitleItem0 = Utils.findRequiredViewAsType(source, R.id.tv_title_item_0, "field 'mTvTitleItem0'", TextView.class);
    target.mTvTitleItem1 = Utils.findRequiredViewAsType(source, R.id.tv_title_item_1, "field 'mTvTitleItem1'", TextView.class);
    target.mTvTitleItem2 = Utils.findRequiredViewAsType(source, R.id.tv_title_item_2, "field 'mTvTitleItem2'", TextView.class);
    target.mTvTitleItem3 = Utils.findRequiredViewAsType(source, R.id.tv_title_item_3, "field 'mTvTitleItem3'", TextView.class);
    target.mTvItemBody0 = Utils.findRequiredViewAsType(source, R.id.tv_item_body_0, "field 'mTvItemBody0'", TextView.class);
    target.mTvItemBody1 = Utils.findRequiredViewAsType(source, R.id.tv_item_body_1, "field 'mTvItemBody1'", TextView.class);
    target.mTvItemBody2 = Utils.findRequiredViewAsType(source, R.id.tv_item_body_2, "field 'mTvItemBody2'", TextView.class);
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'mBarChart'", BarChart.class);
    target.mTvMini1 = Utils.findRequiredViewAsType(source, R.id.tv_mini_1, "field 'mTvMini1'", TextView.class);
    target.mTvMini2 = Utils.findRequiredViewAsType(source, R.id.tv_mini_2, "field 'mTvMini2'", TextView.class);
    target.mTvMini3 = Utils.findRequiredViewAsType(source, R.id.tv_mini_3, "field 'mTvMini3'", TextView.class);
    // The field mTvHeda is bound to the id tv_head. This line is the only link between those two
    // names.
    target.mTvHeda = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'mTvHeda'", TextView.class);
    // Bound as a plain View with no cast, so these lines accept any view type in the layout.
    target.mLineRed = Utils.findRequiredView(source, R.id.line_red, "field 'mLineRed'");
    target.mLineBlue = Utils.findRequiredView(source, R.id.line_blue, "field 'mLineBlue'");
    target.mLineGreen = Utils.findRequiredView(source, R.id.line_green, "field 'mLineGreen'");
    // This layout and the four below it take clicks but have no activity field. That is why the
    // description names only the method.
    view = Utils.findRequiredView(source, R.id.ll_xue_xi_li_chlid, "method 'onViewClicked'");
    mLlXueXiLiChlidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_xue_xi_li, "method 'onViewClicked'");
    mLlXueXiLiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_xin_li_jian_kang_child, "method 'onViewClicked'");
    mLlXinLiJianKangChildView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_xin_li_jian_kang, "method 'onViewClicked'");
    mLlXinLiJianKangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_brain_health_indicator_child, "method 'onViewClicked'");
    mLlBrainHealthIndicatorChildView = view;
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
    QuickBrainStudyCapacityNumActivity target = this.target;
    // Having a null target means unbind already ran, so a second call fails instead of doing
    // nothing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any other step, so the binder is marked as used even if a later
    // step throws.
    this.target = null;

    // Setting each field to null drops the activity's references to the view tree. Any use of
    // these fields after unbind will see null.
    target.mIvBack = null;
    target.mIvShare = null;
    target.mCircleProgress = null;
    target.mTvRed = null;
    target.mTvBlue = null;
    target.mTvGreen = null;
    target.mEtSelectYear = null;
    target.mIbSelectYear = null;
    target.mLlBrainHealthIndicator = null;
    target.mProgressBarShengLi = null;
    target.mProgressBarXinLi = null;
    target.mProgressBarXueXiLi = null;
    target.mTvTitleItem0 = null;
    target.mTvTitleItem1 = null;
    target.mTvTitleItem2 = null;
    target.mTvTitleItem3 = null;
    target.mTvItemBody0 = null;
    target.mTvItemBody1 = null;
    target.mTvItemBody2 = null;
    target.mBarChart = null;
    target.mTvMini1 = null;
    target.mTvMini2 = null;
    target.mTvMini3 = null;
    target.mTvHeda = null;
    target.mLineRed = null;
    target.mLineBlue = null;
    target.mLineGreen = null;

    // Each listener captured target, so removing the listeners stops the views from pointing back
    // to the activity.
    mBrainStudyIvBackView.setOnClickListener(null);
    mBrainStudyIvBackView = null;
    mMeInfoIvShareView.setOnClickListener(null);
    mMeInfoIvShareView = null;
    mEtSelectYearView.setOnClickListener(null);
    mEtSelectYearView = null;
    mIbSelectYearView.setOnClickListener(null);
    mIbSelectYearView = null;
    mLlBrainHealthIndicatorView.setOnClickListener(null);
    mLlBrainHealthIndicatorView = null;
    mLlXueXiLiChlidView.setOnClickListener(null);
    mLlXueXiLiChlidView = null;
    mLlXueXiLiView.setOnClickListener(null);
    mLlXueXiLiView = null;
    mLlXinLiJianKangChildView.setOnClickListener(null);
    mLlXinLiJianKangChildView = null;
    mLlXinLiJianKangView.setOnClickListener(null);
    mLlXinLiJianKangView = null;
    mLlBrainHealthIndicatorChildView.setOnClickListener(null);
    mLlBrainHealthIndicatorChildView = null;
  }
}
