/*
 * Feeds an animated expandable list in which each group is one test date with its count and each
 * child is one conclusion with two instruction texts. Group rows come from lists, but a tap on a
 * group's count reads the record at the same index in mAllBeanList, so both lists must line up by
 * position. The tap stores that record's two ids in preferences and calls loadOpenState, which
 * posts a signed request. Depending on the reply, it either shows a dialog leading to the share
 * screen or opens the health indicator screen with the same ids.
 */
package sljm.rongdongcloud.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.psychology.QuickBrainHealthIndicatorActivity;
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

public class QuickMyAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private LayoutInflater inflater;

    /**
     * Group data. Each element's list supplies that group's children, so neither this list nor any
     * element's list may be null.
     */
    public List<BrainTestDataBean> lists;
    /**
     * Holds the row layout of whichever group view was built last, because every getGroupView call
     * replaces it.
     */
    public LinearLayout mLl;

    private static final String TAG = "QuickMyAdapter";

    private int mGp;
    /**
     * Records matched to groups by index. They are read only when a count is tapped or the status
     * reply arrives, so there must be an entry for every group index that can be tapped.
     */
    private List<BrainDataCenterBean.DataBean.CustListBean> mAllBeanList;
    /**
     * Builds the dialog and starts both activities. AlertDialog.Builder needs a context that has a
     * window, such as an Activity.
     */
    private Context mContext;

    public QuickMyAdapter(Context context, List<BrainTestDataBean> lists, List<BrainDataCenterBean.DataBean.CustListBean> allBeanList) {
        inflater = LayoutInflater.from(context);
        this.lists = lists;
        mAllBeanList = allBeanList;
        mContext = context;
    }

    /**
     * Inflates a new child view on every call and ignores convertView. It then fills the three
     * texts from the ConclusionBean at lists[groupPosition].list[childPosition].
     */
    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        //获取ChildView
        View view = inflater.inflate(R.layout.quick_brain_data_child_item, parent, false);

        // Adds 20 pixels above each child row, since setPadding takes pixels, not dp.
        view.setPadding(0, 20, 0, 0);

        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);
        TextView tv3 = (TextView) view.findViewById(R.id.tv3);

        Context context = view.getContext();

        // The conclusion is passed through MeUtils.getMultipleText with 3, so tv1 shows the
        // returned CharSequence rather than the raw string.
        CharSequence list = MeUtils.getMultipleText(context, lists.get(groupPosition).list.get(childPosition).conclusion, 3);

        tv1.setText(list);
        tv2.setText(lists.get(groupPosition).list.get(childPosition).instruction);
        tv3.setText(lists.get(groupPosition).list.get(childPosition).parentInstruction);

        return view;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Returns the size of the group's list, so an empty list gives a group that expands to no
        // rows.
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
        // Ids are plain positions. Because hasStableIds returns true, the list treats the same
        // position as the same row across refreshes.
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
     * Inflates each group row anew, then sets its spacer, date, count and background, and wires
     * the count tap for this position.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        //获取GroupView
        View view = inflater.inflate(R.layout.brain_data_group_item, parent, false);

        View chaKong = view.findViewById(R.id.group_cha_kong);

        // group_cha_kong is hidden only for group 0 and shown for every later group.
        if (groupPosition == 0) {

            chaKong.setVisibility(View.GONE);

        } else {

            chaKong.setVisibility(View.VISIBLE);

        }

        mLl = (LinearLayout) view.findViewById(R.id.group_ll);

        TextView tvDate = (TextView) view.findViewById(R.id.tv_title_date);
        TextView tvCount = (TextView) view.findViewById(R.id.tv_title_count);

        // groupPosition is final, so the listener keeps the position this view was built for. A
        // tap on group 2 reads mAllBeanList.get(2).
        tvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both ids are stored before the request, so the preference keys hold the tapped
                // record even if the request fails.
                SPUtils.saveString(UiUtils.getContext(), "KEY_CUST_DATA_ID", mAllBeanList.get(groupPosition).custDataId);
                SPUtils.saveString(UiUtils.getContext(), "KEY_CHECKED_UID", mAllBeanList.get(groupPosition).checkedUId);
                loadOpenState(groupPosition, mAllBeanList.get(groupPosition).checkedUId, mAllBeanList.get(groupPosition).custDataId);

            }
        });

        tvDate.setText(lists.get(groupPosition).testDate);
        // Appending "" turns testCount into text, and a null testCount shows as "null".
        tvCount.setText(lists.get(groupPosition).testCount + "");

        // Expanded groups get the sekuai drawable and collapsed ones get yuanjiaoshekuai.
        if (isExpanded) {

            mLl.setBackground(UiUtils.getResources().getDrawable(R.drawable.sekuai));

        } else {

            mLl.setBackground(UiUtils.getResources().getDrawable(R.drawable.yuanjiaoshekuai));

        }

        return view;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // 查看开通情况
    private void loadOpenState(final int groupPosition, final String checkedUId, final String custDataId) {

        // Asks the server whether this record is open and sends the user on according to the
        // reply. currentTime is read once, so the posted value is the same one that was signed.
        String currentTime = MeUtils.getDate().trim();

        // 对参数进行排序
        TreeMap<String, Object> treeMap = new TreeMap<>();
        // The TreeMap keeps keys in ascending order (checkedUId, currentTime, custDataId), so the
        // signed string does not depend on the order of these put calls.
        treeMap.put("checkedUId", checkedUId);
        treeMap.put("custDataId", custDataId);
        treeMap.put("currentTime", currentTime);


        String urlParams = HttpUtils.getUrlParamsByMap(treeMap);
        // A fixed suffix is appended to the parameter string, and the result goes through
        // MeUtils.getJiaMi for both the log line and the sign parameter.
        String sign = urlParams + "<SIGN_SALT>";
        LogUtils.i(TAG, "查看心理健康开通情况sign = " + MeUtils.getJiaMi(sign));

        // The same three values are sent as form parameters along with sign. Changing one here
        // without changing the map breaks its match with the signature.
        OkHttpUtils.post()
                .url("https://www.sample-host.example/api/checkpower/checkpsychology.do")
                .addParams("checkedUId", checkedUId)
                .addParams("custDataId", custDataId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // A failed connection is only logged, so the user sees no message and no
                        // screen opens.
                        LogUtils.i(TAG, "查看心理健康开通情况, 网络连接失败");

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        LogUtils.i(TAG, "查看心理健康开通情况, response = " + response);

                        Gson gson = new Gson();
                        // ConfirmOrderBean.data is a String, so the reply's data field must be a
                        // JSON string.
                        ConfirmOrderBean confirmOrderBean = gson.fromJson(response, ConfirmOrderBean.class);

                        // Only data equal to "0" shows the share prompt. Any other value, null
                        // included, opens the indicator screen.
                        if ("0".equals(confirmOrderBean.data)) {
                            // 弹窗
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("提示:");
                            builder.setMessage("分享此次系统下发的消息到微信朋友圈可免费查看心理健康体检");
                            // Share passes both ids, plus from set to quickBrainData, to
                            // QuickBrainSharedOpenActivity.
                            builder.setPositiveButton("去分享", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // 去分享
                                    Intent intent = new Intent(mContext, QuickBrainSharedOpenActivity.class);
                                    intent.putExtra("checkedUId", checkedUId);
                                    intent.putExtra("custDataId", custDataId);
                                    intent.putExtra("from", "quickBrainData");
                                    mContext.startActivity(intent);

                                }
                            });
                            // Cancel only closes the dialog.
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();

                        } else {

                            // Passes the ids, a title and the group position to
                            // QuickBrainHealthIndicatorActivity.
                            Intent intent = new Intent(mContext, QuickBrainHealthIndicatorActivity.class);
                            intent.putExtra("checkedUId", checkedUId);
                            intent.putExtra("custDataId", custDataId);
                            intent.putExtra("head", "心理健康体检");
                            intent.putExtra("position", groupPosition);
                            LogUtils.i(TAG, "dataId = " + mAllBeanList.get(groupPosition).custDataId);
                            // Writes the preference keys again from mAllBeanList, with the same
                            // values the tap already stored.
                            SPUtils.saveString(UiUtils.getContext(), "KEY_CUST_DATA_ID", mAllBeanList.get(groupPosition).custDataId);
                            SPUtils.saveString(UiUtils.getContext(), "KEY_CHECKED_UID", mAllBeanList.get(groupPosition).checkedUId);
                            mContext.startActivity(intent);

                        }

                    }
                });

    }

}
