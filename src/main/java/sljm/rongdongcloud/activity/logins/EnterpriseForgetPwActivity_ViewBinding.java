/*
 * Binds EnterpriseForgetPwActivity's annotated fields and its click handler to views in its layout
 * when ButterKnife.bind(this) runs in onCreate. The constructor looks up each view by id, casts it
 * to the field's type and stores it on the activity. The three clickable views also get listeners
 * that forward to onViewClicked, and they are kept here so unbind can detach them. unbind reverses
 * all of this once and rejects a second call.
 */
package sljm.rongdongcloud.activity.logins;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sljm.rongdongcloud.R;

public class EnterpriseForgetPwActivity_ViewBinding implements Unbinder {
    private EnterpriseForgetPwActivity target;

    /**
     * Kept only so unbind can remove the click listeners; the back view has no field on the
     * activity.
     */
    private View viewGetCheckCode;
    private View viewSetNewPwd;
    private View viewBack;

    @UiThread
    public EnterpriseForgetPwActivity_ViewBinding(EnterpriseForgetPwActivity target) {
        // Without an explicit root, the window's decor view is searched, and it contains the
        // content view set in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EnterpriseForgetPwActivity_ViewBinding(final EnterpriseForgetPwActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted string names the field in that error.
        target.mEtUserNameOrPhone = Utils.findRequiredViewAsType(source, R.id.forget_pwd_et_user_name_or_phone, "field 'mEtUserNameOrPhone'", EditText.class);
        target.mEtUserEmailName = Utils.findRequiredViewAsType(source, R.id.et_user_email_name, "field 'mEtUserEmailName'", EditText.class);
        target.mEtCheckCode = Utils.findRequiredViewAsType(source, R.id.forget_pwd_et_check_code, "field 'mEtCheckCode'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.forget_pwd_tv_get_check_code, "field 'mTvGetCheckCode' and method 'onViewClicked'");
        target.mTvGetCheckCode = Utils.castView(view, R.id.forget_pwd_tv_get_check_code, "field 'mTvGetCheckCode'", TextView.class);
        viewGetCheckCode = view;
        // DebouncingOnClickListener ignores further taps until the main thread has handled the
        // current one, so a fast double tap runs onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mEtUserNewPwd = Utils.findRequiredViewAsType(source, R.id.forget_pwd_et_user_new_pwd, "field 'mEtUserNewPwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_set_new_pwd, "field 'mBtnSetNewPwd' and method 'onViewClicked'");
        target.mBtnSetNewPwd = Utils.castView(view, R.id.btn_set_new_pwd, "field 'mBtnSetNewPwd'", Button.class);
        viewSetNewPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back button gets only a click listener and no field binding.
        view = Utils.findRequiredView(source, R.id.forget_pwd_iv_back, "method 'onViewClicked'");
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
        EnterpriseForgetPwActivity target = this.target;
        // target also serves as the bound flag: null means unbind has already run, so a second
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtUserNameOrPhone = null;
        target.mEtUserEmailName = null;
        target.mEtCheckCode = null;
        target.mTvGetCheckCode = null;
        target.mEtUserNewPwd = null;
        target.mBtnSetNewPwd = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // hold target.
        viewGetCheckCode.setOnClickListener(null);
        viewGetCheckCode = null;
        viewSetNewPwd.setOnClickListener(null);
        viewSetNewPwd = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
