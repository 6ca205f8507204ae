/*
 * Connects SelectPayModeActivity's annotated fields and click handler to the views of its layout.
 * The constructor finds each required view by id under the given root and casts it to the field's
 * type. It attaches a debouncing click listener that forwards to onViewClicked on the four method
 * icons, the back button and the pay button. Those six views are kept in fields so that unbind can
 * later detach the listeners and clear the activity's references.
 */
package sljm.rongdongcloud.activity.mall;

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

public class SelectPayModeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private SelectPayModeActivity target;

  /**
   * These fields hold the six clickable views only so unbind can remove their listeners. The back
   * and pay buttons are held here and nowhere else, as the activity has no fields for them.
   */
  private View view2131690191;
  private View view2131690192;
  private View view2131690195;
  private View view2131690198;
  private View view2131689784;
  private View view2131690199;

  @UiThread
  public SelectPayModeActivity_ViewBinding(SelectPayModeActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPayModeActivity_ViewBinding(final SelectPayModeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout, and its error uses this
    // description to name the field and method that need the view.
    view = Utils.findRequiredView(source, R.id.select_pay_mode_iv_alipay, "field 'mIvAlipay' and method 'onViewClicked'");
    target.mIvAlipay = Utils.castView(view, R.id.select_pay_mode_iv_alipay, "field 'mIvAlipay'", ImageView.class);
    view2131690191 = view;
    // The debouncing listener drops a click that follows another too quickly. A fast double tap on
    // the pay button therefore reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_pay_mode_iv_wxpay, "field 'mIvWxpay' and method 'onViewClicked'");
    target.mIvWxpay = Utils.castView(view, R.id.select_pay_mode_iv_wxpay, "field 'mIvWxpay'", ImageView.class);
    view2131690192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The total label is bound by type only and gets no listener.
    target.mTvTotalMoney = Utils.findRequiredViewAsType(source, R.id.select_pay_mode_tv_total_money, "field 'mTvTotalMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_pay_mode_iv_jifenpay, "field 'mIvJifenpay' and method 'onViewClicked'");
    target.mIvJifenpay = Utils.castView(view, R.id.select_pay_mode_iv_jifenpay, "field 'mIvJifenpay'", ImageView.class);
    view2131690195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_pay_mode_iv_yongjinpay, "field 'mIvYongjinpay' and method 'onViewClicked'");
    target.mIvYongjinpay = Utils.castView(view, R.id.select_pay_mode_iv_yongjinpay, "field 'mIvYongjinpay'", ImageView.class);
    view2131690198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvJiFenNum = Utils.findRequiredViewAsType(source, R.id.ji_fen_num, "field 'mTvJiFenNum'", TextView.class);
    target.mTvYongJinNum = Utils.findRequiredViewAsType(source, R.id.yong_jin_num, "field 'mTvYongJinNum'", TextView.class);
    target.mLlJiFen = Utils.findRequiredViewAsType(source, R.id.select_pay_mode_ll_ji_fen, "field 'mLlJiFen'", LinearLayout.class);
    target.mLlYongJin = Utils.findRequiredViewAsType(source, R.id.select_pay_mode_ll_yong_jin, "field 'mLlYongJin'", LinearLayout.class);
    // The back button is bound only for its click handler; no field in the activity receives it.
    view = Utils.findRequiredView(source, R.id.me_info_iv_back, "method 'onViewClicked'");
    view2131689784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_pay_mode_btn_pay, "method 'onViewClicked'");
    view2131690199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPayModeActivity target = this.target;
    // A second unbind call throws instead of quietly doing nothing, because target is cleared on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAlipay = null;
    target.mIvWxpay = null;
    target.mTvTotalMoney = null;
    target.mIvJifenpay = null;
    target.mIvYongjinpay = null;
    target.mTvJiFenNum = null;
    target.mTvYongJinNum = null;
    target.mLlJiFen = null;
    target.mLlYongJin = null;

    // Removing each listener drops the listener's reference to the activity, so the views can no
    // longer call onViewClicked after unbinding.
    view2131690191.setOnClickListener(null);
    view2131690191 = null;
    view2131690192.setOnClickListener(null);
    view2131690192 = null;
    view2131690195.setOnClickListener(null);
    view2131690195 = null;
    view2131690198.setOnClickListener(null);
    view2131690198 = null;
    view2131689784.setOnClickListener(null);
    view2131689784 = null;
    view2131690199.setOnClickListener(null);
    view2131690199 = null;
  }
}
