/*
 * Connects EditMyAddressActivity's annotated fields to views in its layout and routes clicks on
 * four views to onViewClicked. The constructor finds each view by id under the given root, assigns
 * it to the activity, and keeps each clickable view in a view2131… field so that unbind can detach
 * its listener later. unbind nulls the activity's fields and those listeners, and it throws if it
 * is called a second time.
 */
package sljm.rongdongcloud.activity.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;

import sljm.rongdongcloud.R;

public class EditMyAddressActivity_ViewBinding implements Unbinder {
  private EditMyAddressActivity target;

  private View view2131689963;

  private View view2131689957;

  private View view2131689680;

  private View view2131689952;

  @UiThread
  public EditMyAddressActivity_ViewBinding(EditMyAddressActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditMyAddressActivity_ViewBinding(final EditMyAddressActivity target, View source) {
    this.target = target;

    View view;
    target.mEtShouHuoRenName = Utils.findRequiredViewAsType(source, R.id.edit_my_address_et_shou_huo_ren_name, "field 'mEtShouHuoRenName'", EditText.class);
    target.mEtShouHuoRenPhone = Utils.findRequiredViewAsType(source, R.id.edit_my_address_et_shou_huo_ren_phone, "field 'mEtShouHuoRenPhone'", EditText.class);
    target.mEtStreet = Utils.findRequiredViewAsType(source, R.id.edit_my_address_et_street, "field 'mEtStreet'", EditText.class);
    target.mEtXiangXiAddress = Utils.findRequiredViewAsType(source, R.id.edit_my_address_et_xiang_xi_address, "field 'mEtXiangXiAddress'", EditText.class);
    target.mSwitchButtonDefaultAddress = Utils.findRequiredViewAsType(source, R.id.edit_my_address_switch_button_default_address, "field 'mSwitchButtonDefaultAddress'", SwitchButton.class);
    // The delete row is both a bound field and a click target, so it is found once as a plain View
    // and then cast. A required lookup throws if the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.edit_my_address_ll_delete_address, "field 'mLlDeleteAddress' and method 'onViewClicked'");
    target.mLlDeleteAddress = Utils.castView(view, R.id.edit_my_address_ll_delete_address, "field 'mLlDeleteAddress'", LinearLayout.class);
    view2131689963 = view;
    // The debouncing listener ignores a second click that arrives before the main looper runs
    // again, so a quick double tap does not save or delete twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_my_address_tv_save_address, "field 'mTvSaveAddress' and method 'onViewClicked'");
    target.mTvSaveAddress = Utils.castView(view, R.id.edit_my_address_tv_save_address, "field 'mTvSaveAddress'", TextView.class);
    view2131689952 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvShouHuoRenAddress = Utils.findRequiredViewAsType(source, R.id.edit_my_address_tv_shou_huo_ren_address, "field 'mTvShouHuoRenAddress'", TextView.class);
    // The region-select row and the back icon only get click listeners; no activity field refers
    // to them.
    view = Utils.findRequiredView(source, R.id.edit_my_address_ll_shou_huo_ren_select_address, "method 'onViewClicked'");
    view2131689957 = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    EditMyAddressActivity target = this.target;
    // A null target means bindings were already cleared, so a repeat unbind throws instead of
    // touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtShouHuoRenName = null;
    target.mEtShouHuoRenPhone = null;
    target.mEtStreet = null;
    target.mEtXiangXiAddress = null;
    target.mSwitchButtonDefaultAddress = null;
    target.mLlDeleteAddress = null;
    target.mTvSaveAddress = null;
    target.mTvShouHuoRenAddress = null;

    // Removing the listeners drops their references to the activity, after which the stored views
    // are released.
    view2131689963.setOnClickListener(null);
    view2131689963 = null;
    view2131689952.setOnClickListener(null);
    view2131689952 = null;
    view2131689957.setOnClickListener(null);
    view2131689957 = null;
    view2131689680.setOnClickListener(null);
    view2131689680 = null;
  }
}
