/*
 * Connects EnterpriseRegisterActivity's annotated fields and its onClick handler to the views
 * under a root view, and undoes that in unbind. The constructor looks up each required view by id
 * and casts it into the matching field. For the five clickable views, it installs a
 * DebouncingOnClickListener that forwards to target.onClick. Each clickable view is also kept in a
 * field of its own so that unbind can detach its listener. unbind nulls the target's fields and
 * these references, and a second call throws because target is already null.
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

public class EnterpriseRegisterActivity_ViewBinding implements Unbinder {
    private EnterpriseRegisterActivity target;
    /**
     * Holds the clickable views so that unbind can remove their listeners. The field names are
     * used as they stand.
     */
    private View view2131689978;

    private View view2131689985;
    private View view2131689982;
    private View view2131689986;
    private View view2131689984;

    @UiThread
    public EnterpriseRegisterActivity_ViewBinding(EnterpriseRegisterActivity target) {
        // With no root given, views are looked up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EnterpriseRegisterActivity_ViewBinding(final EnterpriseRegisterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing under source, so the layout must contain
        // every bound id.
        view = Utils.findRequiredView(source, R.id.enterprise_register_iv_back, "field 'mIvBack' and method 'onClick'");
        target.mIvBack = Utils.castView(view, R.id.enterprise_register_iv_back, "field 'mIvBack'", ImageView.class);
        view2131689978 = view;
        // The debouncing listener drops rapid repeat taps before they reach the activity's
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });


        view = Utils.findRequiredView(source, R.id.enterprise_register_btn_register, "field 'mBtnRegister' and method 'onClick'");
        target.mBtnRegister = Utils.castView(view, R.id.enterprise_register_btn_register, "field 'mBtnRegister'", Button.class);
        view2131689985 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });


        // Text fields get no listener, so no view reference is kept for them.
        target.mEtUserPhoneOrName = Utils.findRequiredViewAsType(source, R.id.et_user_phone_or_name, "field 'mEtUserPhoneOrName'", EditText.class);
        target.mEtUserEmailName = Utils.findRequiredViewAsType(source, R.id.et_user_email_name, "field 'mEtUserEmailName'", EditText.class);
        target.mEtCheckCode = Utils.findRequiredViewAsType(source, R.id.et_check_code, "field 'mEtCheckCode'", EditText.class);


        view = Utils.findRequiredView(source, R.id.enterprise_register_tv_get_check_code, "field 'mEnterpriseRegisterTvGetCheckCode' and method 'onClick'");
        target.mEnterpriseRegisterTvGetCheckCode = Utils.castView(view, R.id.enterprise_register_tv_get_check_code, "field 'mEnterpriseRegisterTvGetCheckCode'", TextView.class);
        view2131689982 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });


        target.mEtUserPwd = Utils.findRequiredViewAsType(source, R.id.et_user_pwd, "field 'mEtUserPwd'", EditText.class);


        // Bound only for its click, so no activity field is assigned. The same applies to the
        // agreement link below.
        view = Utils.findRequiredView(source, R.id.immediately_login, "method 'onClick'");
        view2131689986 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });


        view = Utils.findRequiredView(source, R.id.tv_user_agreement, "method 'onClick'");
        view2131689984 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        EnterpriseRegisterActivity target = this.target;
        // Guards against a double unbind: target is nulled right after, so a second call lands
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to the views.
        target.mIvBack = null;
        target.mBtnRegister = null;
        target.mEtUserPhoneOrName = null;
        target.mEtUserEmailName = null;
        target.mEtCheckCode = null;
        target.mEnterpriseRegisterTvGetCheckCode = null;
        target.mEtUserPwd = null;

        // Detaching each listener removes the anonymous listener's hold on the target, after which
        // the view reference is dropped.
        view2131689978.setOnClickListener(null);
        view2131689978 = null;

        view2131689985.setOnClickListener(null);
        view2131689985 = null;

        view2131689982.setOnClickListener(null);
        view2131689982 = null;

        view2131689986.setOnClickListener(null);
        view2131689986 = null;

        view2131689984.setOnClickListener(null);
        view2131689984 = null;
    }
}
