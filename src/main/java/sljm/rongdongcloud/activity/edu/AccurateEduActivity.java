/*
 * Shows a menu for the education section, where each entry starts a different activity and the
 * back icon closes the screen. ButterKnife binds the five fields and sends clicks on the seven
 * listed ids to onClick, which picks the target by view id. Two of the clickable ids, competition
 * and manage, have no field and are reached only through the click handler.
 */
package sljm.rongdongcloud.activity.edu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;

public class AccurateEduActivity extends BaseActivity {
    @BindView(R.id.accurate_edu_iv_back)
    ImageView mIvBack;
    @BindView(R.id.accurate_edu_brain_data)
    LinearLayout mLlBrainData;
    @BindView(R.id.accurate_edu_brain_bbs)
    LinearLayout mLlBrainBbs;
    @BindView(R.id.accurate_edu_brain_teaching_material)
    LinearLayout mLlBrainTeachingMaterial;
    @BindView(R.id.accurate_edu_brain_class)
    LinearLayout mLlBrainClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accurate_edu);
        // Must come after setContentView, because it looks up the bound fields and click ids in
        // the layout that was just set.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.accurate_edu_brain_data, R.id.accurate_edu_brain_teaching_material,
            R.id.accurate_edu_brain_class, R.id.accurate_edu_brain_competition, R.id.accurate_edu_brain_bbs,
            R.id.accurate_edu_brain_manage, R.id.accurate_edu_iv_back})
    public void onClick(View view) {
        // The id list in @OnClick and these cases must stay in step: an id added only to the list
        // falls into default and does nothing, and an id added only as a case never receives
        // clicks.
        switch (view.getId()) {
            //后退
            case R.id.accurate_edu_iv_back:
                finish();
                break;
            //数据
            case R.id.accurate_edu_brain_data:
                Intent intent1 = new Intent(this, BrainDataCoreActivity.class);
                // Only the data entry passes an extra, the "head" string; every other entry starts
                // its activity with no extras.
                intent1.putExtra("head", "脑力数据");
                startActivity(intent1);
                break;
            //智能教材
            case R.id.accurate_edu_brain_teaching_material:
                startActivity(new Intent(this, BrainEduBookActivity.class));
                break;
            //思维课堂
            case R.id.accurate_edu_brain_class:
                startActivity(new Intent(this, BrainClassRoomActivity.class));
                break;
            //脑力竞赛
            case R.id.accurate_edu_brain_competition:
                startActivity(new Intent(this, BrainMatchActivity.class));
                break;
            //脑力论坛
            case R.id.accurate_edu_brain_bbs:
                startActivity(new Intent(this, BrainBbsActivity.class));
                break;
            //管理
            case R.id.accurate_edu_brain_manage:
                startActivity(new Intent(this, BrainControllerActivity.class));
                break;
            default:
                break;
        }
    }
}
