/*
 * Shows a screen that only sets the activity_brain_course_detailed layout, with no data loading or
 * click handling of its own.
 */
package sljm.rongdongcloud.activity.usercenter;

import android.os.Bundle;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;

public class BrainCourseDetailedActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_course_detailed);
    }
}
