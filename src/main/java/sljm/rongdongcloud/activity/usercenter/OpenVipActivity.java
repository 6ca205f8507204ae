/*
 * Shows the price and description for opening either a membership or a brain bank, depending on
 * the int extra "type". Type 1 reads a MyVipBean; type 0 reads a BrainBankBean and retitles the
 * screen. The mType value set in onCreate drives both what is displayed and what the open button
 * does. For any other type, the layout defaults stay and tapping the button starts nothing.
 * Tapping open forwards the formatted amount and a type string to VipPayActivity.
 */
package sljm.rongdongcloud.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.BrainBankBean;
import sljm.rongdongcloud.bean.MyVipBean;
import sljm.rongdongcloud.utils.MeUtils;

public class OpenVipActivity extends BaseActivity {

    @BindView(R.id.open_vip_tv_head)
    TextView mTvHead;
    /**
     * Only one of mMyVipBean and mBrainBankBean is assigned, matching mType; the other stays null.
     */
    private MyVipBean mMyVipBean;
    @BindView(R.id.open_vip_tv_info)
    TextView mTvInfo;
    @BindView(R.id.open_vip_btn_open_vip)
    Button mBtnOpenVip;
    private BrainBankBean mBrainBankBean;
    @BindView(R.id.open_vip_tv_money)
    TextView mTvMoney;
    @BindView(R.id.open_vip_tv_title)
    TextView mTvTitle;
    /**
     * Set to -1 when the starting intent carries no "type" extra.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mType = intent.getIntExtra("type", -1);
        if (mType == 1) {
            mMyVipBean = (MyVipBean) intent.getSerializableExtra("Bean");
            // When the extra is absent, the pay button is shown by default.
            boolean showOpenButton = intent.getBooleanExtra("showOpenButton", true);
            if (showOpenButton) {
                mBtnOpenVip.setVisibility(View.VISIBLE);
            } else {
                mBtnOpenVip.setVisibility(View.GONE);
            }
            if (mMyVipBean.data.memberText != null) {
                mTvInfo.setText(mMyVipBean.data.memberText);
            }
            if (mMyVipBean.data.memberMoney != null) {
                // The price is formatted by MeUtils.toTwo and left at the layout text when
                // memberMoney is null.
                mTvMoney.setText(MeUtils.toTwo(mMyVipBean.data.memberMoney));
            }
        } else if (mType == 0) {
            mBrainBankBean = (BrainBankBean) intent.getSerializableExtra("Bean");
            boolean showOpenButton = intent.getBooleanExtra("showOpenButton", true);
            if (showOpenButton) {
                mBtnOpenVip.setVisibility(View.VISIBLE);
            } else {
                mBtnOpenVip.setVisibility(View.GONE);
            }
            // Only the brain bank branch overrides the title and header; type 1 keeps the layout's
            // text.
            mTvTitle.setText("开通脑力银行");
            mTvHead.setText("开通脑力银行");
            if (mBrainBankBean.data.bankText != null) {
                mTvInfo.setText(mBrainBankBean.data.bankText);
            }
            if (mBrainBankBean.data.bankMoney != null) {
                mTvMoney.setText(MeUtils.toTwo(mBrainBankBean.data.bankMoney));
            }
        }


    }

    @OnClick({R.id.open_vip_iv_back, R.id.open_vip_btn_open_vip})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.open_vip_iv_back:
                finish();
                break;
            case R.id.open_vip_btn_open_vip:
                // This activity is added to AppConfig.ACTIVITY_LIST before the type checks. That
                // happens even when no payment screen ends up being started, for example when the
                // money field is null.
                AppConfig.ACTIVITY_LIST.add(this);
                if (mType == 0) {
                    if (mBrainBankBean.data.bankMoney != null) {
                        Intent intent = new Intent(this, VipPayActivity.class);
                        intent.putExtra("money", MeUtils.toTwo(mBrainBankBean.data.bankMoney));
                        // The payment type string differs from the int used here. Int type 0
                        // (brain bank) is sent as "2", and int type 1 (member) is sent as "1".
                        intent.putExtra("type", "2");
                        startActivity(intent);
                    }
                } else if (mType == 1) {
                    if (mMyVipBean.data.memberMoney != null) {
                        Intent intent = new Intent(this, VipPayActivity.class);
                        intent.putExtra("money", MeUtils.toTwo(mMyVipBean.data.memberMoney));
                        intent.putExtra("type", "1");
                        startActivity(intent);
                    }
                }
                break;
        }
    }
}
