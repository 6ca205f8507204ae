/*
 * Wires the views of a BrainStudyCapacityNumActivity layout into that activity's fields and sends
 * clicks on four of them to its onViewClicked method, then undoes this in unbind. The constructor
 * looks up each required view by id under the source view and casts it to the field's declared
 * type. A missing id or wrong type throws, with the quoted field description in the message. The
 * four clickable views are kept in private fields so unbind can detach their listeners. unbind may
 * run only once, after construction, and leaves every bound field of the activity null.
 */
package sljm.rongdongcloud.activity.edu;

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

public class BrainStudyCapacityNumActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in here. unbind sets it to null, and that null also marks the
   * binding as already cleared.
   */
  private BrainStudyCapacityNumActivity target;

  /**
   * Clickable view held only so unbind can remove its listener. The next three view fields serve
   * the same purpose for the other clickable views.
   */
  private View view2131689794;

  private View view2131689795;

  private View view2131689810;

  private View view2131689811;

  /**
   * The window's content view must already be set. Otherwise the decor view holds none of these
   * ids and the first required lookup throws.
   */
  @UiThread
  public BrainStudyCapacityNumActivity_ViewBinding(BrainStudyCapacityNumActivity target) {
    // Binds against the decor view, so ids are searched across the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrainStudyCapacityNumActivity_ViewBinding(final BrainStudyCapacityNumActivity target,
      View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so an error for a missing id points at
    // both uses of it.
    view = Utils.findRequiredView(source, R.id.brain_study_iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.brain_study_iv_back, "field 'mIvBack'", ImageView.class);
    view2131689794 = view;
    // A debouncing listener ignores a click that arrives before the previous one has been allowed
    // to settle. This keeps rapid taps from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back, share, the year text and the year button all call the same onViewClicked, which must
    // tell them apart by the view passed in, for example by its id.
    view = Utils.findRequiredView(source, R.id.me_info_iv_share, "field 'mIvShare' and method 'onViewClicked'");
    target.mIvShare = Utils.castView(view, R.id.me_info_iv_share, "field 'mIvShare'", ImageView.class);
    view2131689795 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in a single call and need no stored
    // reference.
    target.mCircleProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mCircleProgress'", CircleProgress.class);
    target.mTvRed = Utils.findRequiredViewAsType(source, R.id.tv_red, "field 'mTvRed'", ImageView.class);
    target.mTvBlue = Utils.findRequiredViewAsType(source, R.id.tv_blue, "field 'mTvBlue'", ImageView.class);
    target.mTvGreen = Utils.findRequiredViewAsType(source, R.id.tv_green, "field 'mTvGreen'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.et_select_year, "field 'mEtSelectYear' and method 'onViewClicked'");
    target.mEtSelectYear = Utils.castView(view, R.id.et_select_year, "field 'mEtSelectYear'", TextView.class);
    view2131689810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_select_year, "field 'mIbSelectYear' and method 'onViewClicked'");
    target.mIbSelectYear = Utils.castView(view, R.id.ib_select_year, "field 'mIbSelectYear'", ImageButton.class);
    view2131689811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlBrainHealthIndicator = Utils.findRequiredViewAsType(source, R.id.ll_brain_health_indicator, "field 'mLlBrainHealthIndicator'", LinearLayout.class);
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
    // These three fields take a plain View, so no cast is made.
    target.mLineRed = Utils.findRequiredView(source, R.id.line_red, "field 'mLineRed'");
    target.mLineBlue = Utils.findRequiredView(source, R.id.line_blue, "field 'mLineBlue'");
    target.mLineGreen = Utils.findRequiredView(source, R.id.line_green, "field 'mLineGreen'");
    target.mNumLlHeZi = Utils.findRequiredViewAsType(source, R.id.num_ll_he_zi, "field 'mNumLlHeZi'", LinearLayout.class);
    target.mLlCePingShuJu = Utils.findRequiredViewAsType(source, R.id.ll_ce_ping_shu_ju, "field 'mLlCePingShuJu'", LinearLayout.class);
  }

  /**
   * Subclasses that override unbind must call this method so these fields and listeners are also
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    BrainStudyCapacityNumActivity target = this.target;
    // A second unbind call fails here instead of silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from keeping the view hierarchy reachable after
    // unbinding.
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
    target.mLineRed = null;
    target.mLineBlue = null;
    target.mLineGreen = null;
    target.mNumLlHeZi = null;
    target.mLlCePingShuJu = null;

    // Each anonymous listener captured target. Removing the listeners stops the views from keeping
    // the activity reachable.
    view2131689794.setOnClickListener(null);
    view2131689794 = null;
    view2131689795.setOnClickListener(null);
    view2131689795 = null;
    view2131689810.setOnClickListener(null);
    view2131689810 = null;
    view2131689811.setOnClickListener(null);
    view2131689811 = null;
  }
}
