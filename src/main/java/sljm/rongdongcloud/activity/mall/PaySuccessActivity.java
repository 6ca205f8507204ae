/*
 * Confirmation screen shown after a payment. The back arrow just closes it. The OK button
 * broadcasts a sticky MessageEvent, finishes every non-null activity recorded in
 * AppConfig.ACTIVITY_LIST and then this one, and opens MyOrdersActivity when AppConfig.TO_MY_ORDER
 * is set.
 */
package sljm.rongdongcloud.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.MessageEvent;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.usercenter.MyOrdersActivity;
import sljm.rongdongcloud.base.BaseActivity;

public class PaySuccessActivity extends BaseActivity {

    private static final String TAG = "PaySuccessActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.pay_success_iv_back, R.id.pay_success_btn_ok})
    public void onViewClicked(View viewSuccess) {
        switch (viewSuccess.getId()) {
            case R.id.pay_success_iv_back:
                finish();
                break;
            case R.id.pay_success_btn_ok:
                // Posting the event sticky keeps it for subscribers that register after this
                // screen is gone.
                EventBus.getDefault().postSticky(new MessageEvent("1"));


                //结束列表中记录的所有界面
                for (int i = 0; i < AppConfig.ACTIVITY_LIST.size(); i++) {
                    if (AppConfig.ACTIVITY_LIST.get(i) != null) {
                        AppConfig.ACTIVITY_LIST.get(i).finish();
                    }
                }

                finish();

                // The flag is cleared before the order list opens, so each time it is set it
                // routes to MyOrdersActivity only once.
                if (AppConfig.TO_MY_ORDER) {
                    AppConfig.TO_MY_ORDER = false;
                    startActivity(new Intent(viewSuccess.getContext(), MyOrdersActivity.class));
                }


                break;
        }
    }

}
