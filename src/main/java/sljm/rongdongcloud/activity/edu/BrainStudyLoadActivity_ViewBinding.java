/*
 * Connects a BrainStudyLoadActivity's view fields to views in its layout by resource id, and
 * routes clicks on three views to the activity's onViewClicked. The constructor takes a root view,
 * which defaults to the window's decor view. It finds each id with the ButterKnife Utils helpers,
 * casts the view to the field's type and stores it on the target. The three clickable views are
 * also kept in this object so their listeners can be removed later. unbind reverses that work
 * once, nulling the target's fields and detaching the listeners; a second call throws.
 */
package sljm.rongdongcloud.activity.edu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;

import sljm.rongdongcloud.R;

public class BrainStudyLoadActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity whose fields are filled. unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private BrainStudyLoadActivity target;

  /**
   * These are the clickable views kept after binding so unbind can clear their listeners.
   */
  private View view2131689795;
  private View view2131689810;
  private View view2131689794;

  @UiThread
  public BrainStudyLoadActivity_ViewBinding(BrainStudyLoadActivity target) {
    // The window's decor view is used as the root, so the activity's content view must already be
    // set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrainStudyLoadActivity_ViewBinding(final BrainStudyLoadActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is missing from the layout or the
    // view has another type. Removing or retyping any of these views in the layout therefore
    // breaks binding at construction.
    target.mLlHeZi = Utils.findRequiredViewAsType(source, R.id.brain_load_ll_he_zi, "field 'mLlHeZi'", LinearLayout.class);
    target.mBrainLoadTvTime = Utils.findRequiredViewAsType(source, R.id.brain_load_tv_time, "field 'mBrainLoadTvTime'", TextView.class);
    target.mBrainLoadIvBiJiao = Utils.findRequiredViewAsType(source, R.id.brain_load_iv_bi_jiao, "field 'mBrainLoadIvBiJiao'", ImageView.class);
    target.mBrainLoadTvBiJiaoNum = Utils.findRequiredViewAsType(source, R.id.brain_load_tv_bi_jiao_num, "field 'mBrainLoadTvBiJiaoNum'", TextView.class);
    // The year selector is both a field and a click target, so one lookup is cast for the field
    // and reused for the listener.
    view2131689810 = Utils.findRequiredView(source, R.id.et_select_year, "field 'mEtSelectYear' and method 'onViewClicked'");
    target.mEtSelectYear = Utils.castView(view2131689810, R.id.et_select_year, "field 'mEtSelectYear'", TextView.class);
    // The debouncing listener ignores rapid repeat clicks, so a double tap calls onViewClicked
    // once.
    view2131689810.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'mBarChart'", BarChart.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.brain_load_scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mTvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'mTvHead'", TextView.class);
    target.mLlPingCe = Utils.findRequiredViewAsType(source, R.id.brain_load_ll_ping_ce, "field 'mLlPingCe'", LinearLayout.class);
    target.mIvGreen = Utils.findRequiredViewAsType(source, R.id.iv_green, "field 'mIvGreen'", ImageView.class);
    target.mViewGreen = Utils.findRequiredViewAsType(source, R.id.view_green, "field 'mViewGreen'", TextView.class);
    // The line views are bound as plain View because no more specific type is needed.
    target.mLineGreen = Utils.findRequiredView(source, R.id.line_green, "field 'mLineGreen'");
    target.mIvBlue = Utils.findRequiredViewAsType(source, R.id.iv_blue, "field 'mIvBlue'", ImageView.class);
    target.mViewBlue = Utils.findRequiredViewAsType(source, R.id.view_blue, "field 'mViewBlue'", TextView.class);
    target.mLineBlue = Utils.findRequiredView(source, R.id.line_blue, "field 'mLineBlue'");
    target.mIvYellow = Utils.findRequiredViewAsType(source, R.id.iv_yellow, "field 'mIvYellow'", ImageView.class);
    target.mViewYellow = Utils.findRequiredViewAsType(source, R.id.view_yellow, "field 'mViewYellow'", TextView.class);
    target.mLineYellow = Utils.findRequiredView(source, R.id.line_yellow, "field 'mLineYellow'");
    target.mIvRed = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'mIvRed'", ImageView.class);
    target.mViewRed = Utils.findRequiredViewAsType(source, R.id.view_red, "field 'mViewRed'", TextView.class);
    target.mLineRed = Utils.findRequiredView(source, R.id.line_red, "field 'mLineRed'");
    target.mLlTemp = Utils.findRequiredViewAsType(source, R.id.ll_temp, "field 'mLlTemp'", LinearLayout.class);
    target.mTvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'mTvOne'", TextView.class);
    target.mTvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'mTvTwo'", TextView.class);
    target.mTvThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'mTvThree'", TextView.class);
    target.mTvFour = Utils.findRequiredViewAsType(source, R.id.tv_four, "field 'mTvFour'", TextView.class);
    target.mLoadIvImg = Utils.findRequiredViewAsType(source, R.id.load_iv_img, "field 'mLoadIvImg'", ImageView.class);
    target.mLoadTvValue = Utils.findRequiredViewAsType(source, R.id.load_tv_value, "field 'mLoadTvValue'", TextView.class);
    // The share and back icons are bound only for clicks, with no field. All three listeners call
    // the same onViewClicked, which must tell them apart by view id.
    view2131689795 = Utils.findRequiredView(source, R.id.me_info_iv_share, "method 'onViewClicked'");
    view2131689795.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view2131689794 = Utils.findRequiredView(source, R.id.brain_study_iv_back, "method 'onViewClicked'");
    view2131689794.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before being cleared so its fields can still be nulled.
    // Nulling this.target first makes any later unbind hit the exception on the next line.
    BrainStudyLoadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlHeZi = null;
    target.mBrainLoadTvTime = null;
    target.mBrainLoadIvBiJiao = null;
    target.mBrainLoadTvBiJiaoNum = null;
    target.mEtSelectYear = null;
    target.mBarChart = null;
    target.mScrollView = null;
    target.mTvHead = null;
    target.mLlPingCe = null;
    target.mIvGreen = null;
    target.mViewGreen = null;
    target.mLineGreen = null;
    target.mIvBlue = null;
    target.mViewBlue = null;
    target.mLineBlue = null;
    target.mIvYellow = null;
    target.mViewYellow = null;
    target.mLineYellow = null;
    target.mIvRed = null;
    target.mViewRed = null;
    target.mLineRed = null;
    target.mLlTemp = null;
    target.mTvOne = null;
    target.mTvTwo = null;
    target.mTvThree = null;
    target.mTvFour = null;
    target.mLoadIvImg = null;
    target.mLoadTvValue = null;

    // Removing the listeners drops the anonymous listeners, which hold the captured target
    // activity.
    view2131689810.setOnClickListener(null);
    view2131689810 = null;
    view2131689795.setOnClickListener(null);
    view2131689795 = null;
    view2131689794.setOnClickListener(null);
    view2131689794 = null;
  }
}
