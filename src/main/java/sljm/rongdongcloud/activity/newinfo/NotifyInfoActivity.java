/*
 * Shows the "theme" text from the launching Intent in a single TextView, and closes the screen
 * when that text is tapped.
 */
package sljm.rongdongcloud.activity.newinfo;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.utils.LogUtils;

public class NotifyInfoActivity extends BaseActivity {

    @BindView(R.id.notify_info_tv)
    TextView mNotifyInfoTv;
    private static final String TAG = "NotifyInfoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_info);
        ButterKnife.bind(this);

        String theme = getIntent().getStringExtra("theme");
        // Without the extra, the TextView keeps its layout text and nothing is logged.
        if (theme != null) {
            LogUtils.i(TAG, theme);
            mNotifyInfoTv.setText(theme);
        }

    }

    /**
     * The text view itself acts as the close control, so tapping it finishes the activity.
     */
    @OnClick(R.id.notify_info_tv)
    public void onViewClicked() {
        finish();
    }
}
