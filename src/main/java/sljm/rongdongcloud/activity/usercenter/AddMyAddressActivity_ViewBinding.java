/*
 * Connects the address form's views to AddMyAddressActivity. The constructor looks up each
 * annotated view by id, stores it in the activity's field, and attaches click listeners that
 * forward to onViewClicked. unbind reverses this, clearing the fields and removing the listeners,
 * and may run only once per binding.
 */
package sljm.rongdongcloud.activity.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;

import sljm.rongdongcloud.R;

public class AddMyAddressActivity_ViewBinding implements Unbinder {
  private AddMyAddressActivity target;

  /**
   * These three views are kept so unbind can remove the click listeners set on them in the
   * constructor.
   */
  private View view2131689686;

  private View view2131689680;

  private View view2131689681;

  @UiThread
  public AddMyAddressActivity_ViewBinding(AddMyAddressActivity target) {
    // This form searches the activity window's decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMyAddressActivity_ViewBinding(final AddMyAddressActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is not in the layout or the view
    // is of another type.
    target.mEtShouHuoRenName = Utils.findRequiredViewAsType(source, R.id.add_my_address_et_shou_huo_ren_name, "field 'mEtShouHuoRenName'", EditText.class);
    target.mEtShouHuoRenPhone = Utils.findRequiredViewAsType(source, R.id.add_my_address_et_shou_huo_ren_phone, "field 'mEtShouHuoRenPhone'", EditText.class);
    target.mEtStreet = Utils.findRequiredViewAsType(source, R.id.add_my_address_et_street, "field 'mEtStreet'", EditText.class);
    target.mEtXiangXiAddress = Utils.findRequiredViewAsType(source, R.id.add_my_address_et_xiang_xi_address, "field 'mEtXiangXiAddress'", EditText.class);
    target.mSwitchButtonDefaultAddress = Utils.findRequiredViewAsType(source, R.id.add_my_address_switch_button_default_address, "field 'mSwitchButtonDefaultAddress'", SwitchButton.class);
    target.mTvShouHuoRenAddress = Utils.findRequiredViewAsType(source, R.id.edit_my_address_tv_shou_huo_ren_address, "field 'mTvShouHuoRenAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_my_address_ll_shou_huo_ren_address, "method 'onViewClicked'");
    view2131689686 = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, which helps keep
    // a quick double tap from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_my_address_iv_back, "method 'onViewClicked'");
    view2131689680 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_my_address_tv_save_address, "method 'onViewClicked'");
    view2131689681 = view;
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
    AddMyAddressActivity target = this.target;
    // Because target is set to null on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtShouHuoRenName = null;
    target.mEtShouHuoRenPhone = null;
    target.mEtStreet = null;
    target.mEtXiangXiAddress = null;
    target.mSwitchButtonDefaultAddress = null;
    target.mTvShouHuoRenAddress = null;

    // Removing the listeners stops the views from keeping a reference back to the activity through
    // this binding.
    view2131689686.setOnClickListener(null);
    view2131689686 = null;
    view2131689680.setOnClickListener(null);
    view2131689680 = null;
    view2131689681.setOnClickListener(null);
    view2131689681 = null;
  }
}
