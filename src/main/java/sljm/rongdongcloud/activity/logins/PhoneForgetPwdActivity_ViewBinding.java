/*
 * Connects PhoneForgetPwdActivity to its layout. The constructor looks up six required views under
 * a root view, casts each to its field's type and stores it in the activity. It also gives the
 * back icon, submit button and code link a click listener that forwards to the activity's onClick.
 * unbind reverses this by clearing the fields and listeners, and it may run only once.
 */
package sljm.rongdongcloud.activity.logins;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sljm.rongdongcloud.R;

public class PhoneForgetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private PhoneForgetPwdActivity target;

  /**
   * Kept so unbind can remove the listener from the same view it was set on.
   */
  private View ivBackView;
  private View btnSetNewPwdView;
  private View tvGetCheckCodeView;

  @UiThread
  public PhoneForgetPwdActivity_ViewBinding(PhoneForgetPwdActivity target) {
    // Uses the window's decor view as the lookup root, so every id is searched across the
    // activity's whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneForgetPwdActivity_ViewBinding(final PhoneForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // Throws with a message naming the field and method if the id is absent from the layout,
    // instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.forget_pwd_iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.forget_pwd_iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener filters rapid repeated taps before forwarding to onClick, where each
    // tap can start a network request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_new_pwd, "field 'mBtnSetNewPwd' and method 'onClick'");
    target.mBtnSetNewPwd = Utils.castView(view, R.id.btn_set_new_pwd, "field 'mBtnSetNewPwd'", Button.class);
    btnSetNewPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The edit fields get no listener, so each one is looked up and cast in a single call.
    target.mEtUserNameOrPhone = Utils.findRequiredViewAsType(source, R.id.forget_pwd_et_user_name_or_phone, "field 'mEtUserNameOrPhone'", EditText.class);
    target.mEtCheckCode = Utils.findRequiredViewAsType(source, R.id.forget_pwd_et_check_code, "field 'mEtCheckCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_pwd_tv_get_check_code, "field 'mTvGetCheckCode' and method 'onClick'");
    target.mTvGetCheckCode = Utils.castView(view, R.id.forget_pwd_tv_get_check_code, "field 'mTvGetCheckCode'", TextView.class);
    tvGetCheckCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtUserNewPwd = Utils.findRequiredViewAsType(source, R.id.forget_pwd_et_user_new_pwd, "field 'mEtUserNewPwd'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneForgetPwdActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mBtnSetNewPwd = null;
    target.mEtUserNameOrPhone = null;
    target.mEtCheckCode = null;
    target.mTvGetCheckCode = null;
    target.mEtUserNewPwd = null;

    // Removing the listeners drops their references to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnSetNewPwdView.setOnClickListener(null);
    btnSetNewPwdView = null;
    tvGetCheckCodeView.setOnClickListener(null);
    tvGetCheckCodeView = null;
  }
}
