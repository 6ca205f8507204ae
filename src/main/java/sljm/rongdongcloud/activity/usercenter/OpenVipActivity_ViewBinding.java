/*
 * Connects OpenVipActivity's five views and its two click targets from a root view, and releases
 * them again on unbind. The constructor looks up each id and fails with a message naming the field
 * when a view is missing or of the wrong type. It attaches debouncing click listeners that forward
 * to onViewClicked. unbind clears the fields and listeners, and it can be called only once.
 */
package sljm.rongdongcloud.activity.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sljm.rongdongcloud.R;

public class OpenVipActivity_ViewBinding implements Unbinder {
  private OpenVipActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View btnOpenVipView;
  private View ivBackView;

  @UiThread
  public OpenVipActivity_ViewBinding(OpenVipActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenVipActivity_ViewBinding(final OpenVipActivity target, View source) {
    this.target = target;

    View view;
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.open_vip_tv_info, "field 'mTvInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.open_vip_btn_open_vip, "field 'mBtnOpenVip' and method 'onViewClicked'");
    target.mBtnOpenVip = Utils.castView(view, R.id.open_vip_btn_open_vip, "field 'mBtnOpenVip'", Button.class);
    btnOpenVipView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding the tap to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.open_vip_tv_money, "field 'mTvMoney'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.open_vip_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvHead = Utils.findRequiredViewAsType(source, R.id.open_vip_tv_head, "field 'mTvHead'", TextView.class);
    view = Utils.findRequiredView(source, R.id.open_vip_iv_back, "method 'onViewClicked'");
    ivBackView = view;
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
    OpenVipActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a repeated call is detected by the check above.
    this.target = null;

    target.mTvInfo = null;
    target.mBtnOpenVip = null;
    target.mTvMoney = null;
    target.mTvTitle = null;
    target.mTvHead = null;

    btnOpenVipView.setOnClickListener(null);
    btnOpenVipView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
