/*
 * Offers three ways forward from registration: going to login, registering by phone, or
 * registering as an enterprise. Choosing login finishes this screen. Both registration choices
 * open on top of it, so pressing back returns here.
 */
package sljm.rongdongcloud.activity.logins;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;

/**
 * <p>描述：注册用户类型</p>
 */

public class SelectRegisterRoleActivity extends BaseActivity {


    @BindView(R.id.immediately_login)
    TextView mTvImmediatelyLogin;
    @BindView(R.id.phone_register)
    TextView mTvPhoneRegister;
    @BindView(R.id.enterprise_register)
    TextView mTvEnterpriseRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_register_role);
        ButterKnife.bind(this);
    }


    /**
     * Only ids listed in this annotation reach the method; a case added to the switch without its
     * id here would never run.
     */
    @OnClick({R.id.immediately_login, R.id.phone_register, R.id.enterprise_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.immediately_login: //立即登录
                startActivity(new Intent(this,LoginActivity.class));
                this.finish();
                break;
            case R.id.phone_register: //手机号注册
                startActivity(new Intent(this,PhoneRegisterActivity.class));
                break;
            case R.id.enterprise_register: //企业注册
                startActivity(new Intent(this,EnterpriseRegisterActivity.class));
                break;
        }
    }
}
