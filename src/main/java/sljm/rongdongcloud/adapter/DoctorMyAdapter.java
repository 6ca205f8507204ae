/*
 * Feeds an animated expandable list in which each group is one BrainTestDataBean, showing its test
 * date and count. Each child is an entry of that bean's list, showing its conclusion, instruction
 * and parent instruction. Tapping a group's count reads mAllBeanList at the same position and
 * saves its custDataId and checkedUId to shared preferences. It then opens
 * DoctorHealthIndicatorActivity with those ids and the position. Both lists are indexed by group
 * position, so they have to stay aligned.
 */
package sljm.rongdongcloud.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.doctor.DoctorHealthIndicatorActivity;
import sljm.rongdongcloud.bean.BrainDataCenterBean;
import sljm.rongdongcloud.bean.BrainTestDataBean;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.UiUtils;
import sljm.rongdongcloud.widgets.AnimatedExpandableListView;

public class DoctorMyAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private static final String TAG = "MyAdapter";
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Each element is one group; its list field holds that group's children, and
     * getRealChildrenCount and getChild index into it.
     */
    public List<BrainTestDataBean> lists;
    /**
     * Reassigned on every getGroupView call, so it only refers to the container of the group bound
     * most recently.
     */
    public LinearLayout mLl;
    /**
     * Read with the group position from lists, so it needs at least as many entries as lists or
     * the count tap goes out of range.
     */
    private List<BrainDataCenterBean.DataBean.CustListBean> mAllBeanList;


    public DoctorMyAdapter(Context context, List<BrainTestDataBean> lists, List<BrainDataCenterBean.DataBean.CustListBean> allBeanList) {
        this.inflater = LayoutInflater.from(context);
        this.lists = lists;
        mAllBeanList = allBeanList;
        mContext = context;
    }

    @Override
    public View getRealChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused, so no text from an
        // earlier child can carry over.
        View childView = inflater.inflate(R.layout.quick_brain_data_child_item, parent, false);
        childView.setPadding(0, 20, 0, 0);
        TextView tv1 = (TextView) childView.findViewById(R.id.tv1);
        TextView tv2 = (TextView) childView.findViewById(R.id.tv2);
        TextView tv3 = (TextView) childView.findViewById(R.id.tv3);
        Context ctx = childView.getContext();
        // Only the conclusion is passed through MeUtils.getMultipleText (with 3); the two
        // instruction texts are set as they are.
        tv1.setText(MeUtils.getMultipleText(ctx, lists.get(groupPosition).list.get(childPosition).conclusion, 3));
        tv2.setText(lists.get(groupPosition).list.get(childPosition).instruction);//具体说明
        tv3.setText(lists.get(groupPosition).list.get(childPosition).parentInstruction);
        return childView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return lists.get(groupPosition).list.size();
    }

    @Override
    public int getGroupCount() {
        return lists.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return lists.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return lists.get(groupPosition).list.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 组容器Item
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View groupView = inflater.inflate(R.layout.brain_data_group_item, parent, false);
        View chaKongView = groupView.findViewById(R.id.group_cha_kong);
        // The first group hides its group_cha_kong view and every later group shows it.
        if (groupPosition == 0) {
            chaKongView.setVisibility(View.GONE);
        } else {
            chaKongView.setVisibility(View.VISIBLE);
        }
        mLl = (LinearLayout) groupView.findViewById(R.id.group_ll);
        TextView tvDate = (TextView) groupView.findViewById(R.id.tv_title_date);
        TextView tvCount = (TextView) groupView.findViewById(R.id.tv_title_count);
        tvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DoctorHealthIndicatorActivity.class);
                // The ids are looked up when the tap happens, using the position captured when the
                // view was bound.
                intent.putExtra("checkedUId", mAllBeanList.get(groupPosition).checkedUId);
                intent.putExtra("custDataId", mAllBeanList.get(groupPosition).custDataId);
                intent.putExtra("position", groupPosition);
                LogUtils.i(TAG, "dataId = " + mAllBeanList.get(groupPosition).custDataId);
                // The ids are saved to preferences as well as put in the intent, so both are set
                // before the activity starts.
                SPUtils.saveString(view.getContext(), "KEY_CUST_DATA_ID", mAllBeanList.get(groupPosition).custDataId);
                SPUtils.saveString(view.getContext(), "KEY_CHECKED_UID", mAllBeanList.get(groupPosition).checkedUId);
                LogUtils.i(TAG, mAllBeanList.get(groupPosition).checkedUId);
                mContext.startActivity(intent);
            }
        });
        tvDate.setText(lists.get(groupPosition).testDate);
        tvCount.setText(lists.get(groupPosition).testCount + "");
        // The group container gets the sekuai background when expanded and the yuanjiaoshekuai
        // background when collapsed.
        if (isExpanded == true) {
            Drawable drawable = UiUtils.getResources().getDrawable(R.drawable.sekuai);
            mLl.setBackground(drawable);
        } else {
            Drawable drawable = UiUtils.getResources().getDrawable(R.drawable.yuanjiaoshekuai);
            mLl.setBackground(drawable);
        }
        return groupView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
