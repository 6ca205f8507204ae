/*
 * Hosts a MallFragment, added to the container frame in onCreate, below a back icon that finishes
 * the activity.
 */
package sljm.rongdongcloud.activity.edu;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.fragment.MallFragment;
import sljm.rongdongcloud.base.BaseActivity;

public class BrainEduBookActivity extends BaseActivity {
    @BindView(R.id.activity_brain_edu_book_fl_container)
    FrameLayout mFlContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_edu_book);
        ButterKnife.bind(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        MallFragment mallFragment = new MallFragment();
        transaction.add(R.id.activity_brain_edu_book_fl_container, mallFragment);
        transaction.commit();
    }

    @OnClick(R.id.brain_edu_book_iv_back)
    public void onViewClicked() {
        finish();
    }
}
