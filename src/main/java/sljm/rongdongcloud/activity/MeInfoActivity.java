/*
 * Profile details screen that binds a back arrow and a nickname text view to one click handler,
 * which switches on the view id. The back arrow closes the screen. A tap on the nickname reaches
 * the handler, but its case does nothing.
 */
package sljm.rongdongcloud.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;

public class MeInfoActivity extends BaseActivity {

    @BindView(R.id.me_info_iv_back)
    ImageView mMeInfoIvBack;
    @BindView(R.id.me_info_tv_nickname)
    TextView mMeInfoTvNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_info);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.me_info_iv_back, R.id.me_info_tv_nickname})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.me_info_iv_back:
                finish();
                break;
            case R.id.me_info_tv_nickname:
                break;
        }
    }
}
