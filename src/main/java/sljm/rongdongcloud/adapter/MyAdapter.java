/*
 * Feeds an animated expandable list from BrainTestDataBean groups, where each group shows a date
 * and count and each child shows three texts. All three child texts pass through
 * MeUtils.getMultipleText, with 3, 7 and 9. Tapping a group's count saves that position's ids from
 * mAllBeanList and calls loadOpenState. loadOpenState posts a signed check to the server and
 * branches on the data field it returns. When the data is "0" a dialog offers to open
 * QuickBrainSharedOpenActivity; any other value opens BrainStudyCapacityNumActivity. Group
 * positions index both lists, so they have to line up.
 */
package sljm.rongdongcloud.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.edu.BrainStudyCapacityNumActivity;
import sljm.rongdongcloud.activity.psychology.QuickBrainSharedOpenActivity;
import sljm.rongdongcloud.bean.BrainDataCenterBean;
import sljm.rongdongcloud.bean.BrainTestDataBean;
import sljm.rongdongcloud.bean.ConfirmOrderBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.UiUtils;
import sljm.rongdongcloud.widgets.AnimatedExpandableListView;

public class MyAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private static final String TAG = "MyAdapter";
    /**
     * A second log tag, used only for the position and id logs in the opened branch of
     * loadOpenState.
     */
    private static final String TAGS = "LIHONGFANG";
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Each element is a group; its list field supplies that group's children.
     */
    public List<BrainTestDataBean> lists;
    /**
     * Overwritten by each getGroupView call, so it holds only the most recently bound group's
     * container.
     */
    public LinearLayout mLl;
    /**
     * Indexed with the same group positions as lists, in the click handler and again in the
     * response callback.
     */
    private List<BrainDataCenterBean.DataBean.CustListBean> mAllBeanList;
    private int mGp;

    public MyAdapter(Context context, List<BrainTestDataBean> lists, List<BrainDataCenterBean.DataBean.CustListBean> beanList) {
        this.inflater = LayoutInflater.from(context);
        this.lists = lists;
        mAllBeanList = beanList;
        mContext = context;
    }

    @Override
    public View getRealChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new view is inflated for every child, and convertView is ignored.
        View childView = inflater.inflate(R.layout.brain_data_child_item, parent, false);
        childView.setPadding(0, 20, 0, 0);
        TextView tv1 = (TextView) childView.findViewById(R.id.tv1);
        TextView tv2 = (TextView) childView.findViewById(R.id.tv2);
        TextView tv3 = (TextView) childView.findViewById(R.id.tv3);
        Context ctx = childView.getContext();
        tv1.setText(MeUtils.getMultipleText(ctx, lists.get(groupPosition).list.get(childPosition).conclusion, 3));
        // The numbers passed for conclusion, instruction and parent instruction differ (3, 7, 9).
        tv2.setText(MeUtils.getMultipleText(ctx, lists.get(groupPosition).list.get(childPosition).instruction, 7));//具体说明
        tv3.setText(MeUtils.getMultipleText(ctx, lists.get(groupPosition).list.get(childPosition).parentInstruction, 9));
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
        LinearLayout ll = (LinearLayout) groupView.findViewById(R.id.item_data_group_ll);
        TextView tvDate = (TextView) groupView.findViewById(R.id.tv_title_date);
        TextView tvCount = (TextView) groupView.findViewById(R.id.tv_title_count);
        tvDate.setText(lists.get(groupPosition).testDate);
        tvCount.setText(lists.get(groupPosition).testCount + "");
        // The ids are read from mAllBeanList at click time, using the position captured when this
        // view was bound.
        tvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The ids are stored before the request is sent, so they are saved even when the
                // check fails or viewing is not allowed.
                SPUtils.saveString(UiUtils.getContext(), "KEY_CUST_DATA_ID", mAllBeanList.get(groupPosition).custDataId);
                SPUtils.saveString(UiUtils.getContext(), "KEY_CHECKED_UID", mAllBeanList.get(groupPosition).checkedUId);
                loadOpenState(groupPosition, mAllBeanList.get(groupPosition).checkedUId, mAllBeanList.get(groupPosition).custDataId);

            }
        });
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

    /**
     * 查看用户是否开通的方法
     */
    private void loadOpenState(final int groupPosition, final String checkedUId, final String custDataId) {

        // The same currentTime string is both signed and posted, so the sign matches the form
        // values.
        String currentTime = MeUtils.getDate().trim();
        // The sorted keys (checkedUId, currentTime, custDataId) give a fixed order for the string
        // that gets signed.
        TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
        treeMap.put("checkedUId", checkedUId);
        treeMap.put("custDataId", custDataId);
        treeMap.put("currentTime", currentTime);
        // A fixed suffix is appended before the string goes to MeUtils.getJiaMi, whose result is
        // posted as "sign".
        String params = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_KEY_PLACEHOLDER";
        String sign = MeUtils.getJiaMi(params);
        LogUtils.i(TAG, "查看心理健康开通情况sign = " + sign);
        OkHttpUtils.post().url("https://www.server.example/api/checkpower/checkpsychology.do")
                .addParams("checkedUId", checkedUId)
                .addParams("custDataId", custDataId)
                .addParams("currentTime", currentTime)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "查看心理健康开通情况, 网络连接失败");
                        // On a network error only a toast is shown; nothing is opened and no
                        // dialog appears.
                        Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "查看心理健康开通情况, response = " + response);
                        Gson gson = new Gson();
                        // The body is parsed without a code check, and data is compared as the
                        // string "0".
                        ConfirmOrderBean confirmOrderBean = gson.fromJson(response, ConfirmOrderBean.class);
                        // Only the exact string "0" shows the dialog; "1", any other string, or a
                        // null data field all take the opened branch.
                        if ("0".equals(confirmOrderBean.data)) {//如果是0不能看
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("提示:");
                            builder.setMessage("分享此次系统下发的消息到微信朋友圈可免费查看心理健康指标");
                            builder.setPositiveButton("去分享", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // This branch uses the ids captured by the click handler, not
                                    // a fresh lookup in mAllBeanList.
                                    Intent intent = new Intent(mContext, QuickBrainSharedOpenActivity.class);
                                    intent.putExtra("checkedUId", checkedUId);
                                    intent.putExtra("from", "brainData");
                                    intent.putExtra("custDataId", custDataId);
                                    mContext.startActivity(intent);
                                }
                            });
                            // The negative button only closes the dialog; nothing is saved or
                            // opened.
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        } else {//开通
                            // The ids are read from mAllBeanList again when the response arrives;
                            // they match the click values as long as the list was not changed in
                            // between.
                            Intent intent = new Intent(mContext, BrainStudyCapacityNumActivity.class);
                            intent.putExtra("checkedUId", mAllBeanList.get(groupPosition).checkedUId);
                            intent.putExtra("custDataId", mAllBeanList.get(groupPosition).custDataId);
                            intent.putExtra("head", "大脑综合学习力指数");
                            intent.putExtra("position", groupPosition);
                            LogUtils.i(TAGS, "脑力数据中心Adapter第 " + groupPosition + " checkedUId = " + mAllBeanList.get(groupPosition).checkedUId);
                            LogUtils.i(TAGS, "脑力数据中心Adapter第 " + groupPosition + " custDataId = " + mAllBeanList.get(groupPosition).custDataId);
                            LogUtils.i(TAG, "dataId = " + mAllBeanList.get(groupPosition).custDataId);
                            // The ids are saved again; these calls repeat the click handler's, so
                            // the stored values stay the same when the list has not changed.
                            SPUtils.saveString(UiUtils.getContext(), "KEY_CUST_DATA_ID", mAllBeanList.get(groupPosition).custDataId);
                            SPUtils.saveString(UiUtils.getContext(), "KEY_CHECKED_UID", mAllBeanList.get(groupPosition).checkedUId);
                            LogUtils.i(TAG, mAllBeanList.get(groupPosition).checkedUId);
                            mContext.startActivity(intent);
                        }
                    }
                });
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
