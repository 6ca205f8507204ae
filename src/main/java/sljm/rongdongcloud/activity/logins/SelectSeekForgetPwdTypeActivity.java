/*
 * Lets the user choose password recovery by phone or as an enterprise, opening the matching screen
 * on top of this one, while the back icon closes it. The screen also adds itself to
 * AppConfig.ACTIVITY_LIST when created.
 */
package sljm.rongdongcloud.activity.logins;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;

/**
 * <p>描述：选择找回密码方式</p>
 */

public class SelectSeekForgetPwdTypeActivity extends BaseActivity {

    @BindView(R.id.phone_seek_pwd)
    TextView mTvPhoneSeekPwd;
    @BindView(R.id.enterprise_seek_pwd)
    TextView mTvEnterpriseSeekPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_seek_forget_pwd_type);
        ButterKnife.bind(this);
        // The instance is added after binding, each time onCreate runs.
        AppConfig.ACTIVITY_LIST.add(this);
    }

    /**
     * ButterKnife needs all three ids to exist in activity_select_seek_forget_pwd_type when bind
     * runs; the back icon here uses me_info_iv_back.
     */
    @OnClick({R.id.me_info_iv_back, R.id.phone_seek_pwd, R.id.enterprise_seek_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.me_info_iv_back:
                this.finish();
                break;
            case R.id.phone_seek_pwd:
                startActivity(new Intent(this,PhoneForgetPwdActivity.class));
                break;
            case R.id.enterprise_seek_pwd:
                startActivity(new Intent(this,EnterpriseForgetPwActivity.class));
                break;
        }
    }
}
