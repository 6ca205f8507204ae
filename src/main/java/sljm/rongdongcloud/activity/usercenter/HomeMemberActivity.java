/*
 * Shows the logged-in customer's members in a list, labelled as family or organization members
 * depending on the stored user type, and lets the user open a member's details, add a member, or
 * act on one through an action sheet. Members are fetched by a signed POST in loadHomeMemberData,
 * which runs from onCreate and again from onResume. Each successful reply rebuilds mList, a
 * matching mBooleans checkbox array and a fresh MyAdapter. Ticking a row's checkbox records the
 * row in mTempPosition and opens show, whose entries start other screens with the member's cuid or
 * confirm a deletion. Deletion goes through updateInfoData, which reloads the list on success,
 * while changeIv unticks the recorded row whenever the sheet or the confirm dialog closes.
 */
package sljm.rongdongcloud.activity.usercenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.AccurateWorkActivity;
import sljm.rongdongcloud.activity.doctor.DoctorDataCoreActivity;
import sljm.rongdongcloud.activity.edu.BrainDataCoreActivity;
import sljm.rongdongcloud.activity.psychology.QuickBrainDataCoreActivity;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.bean.HomeMemberBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;
import sljm.rongdongcloud.widgets.camera.ActionSheetDialog;

//家庭成员管理页
public class HomeMemberActivity extends BaseActivity {
    /**
     * Log tag for the raw server replies and errors written through LogUtils.
     */
    private static final String TAG = "HomeMemberActivity";
    @BindView(R.id.home_member_tv_head)
    TextView mTvHead;
    @BindView(R.id.home_member_lv)
    ListView mLv;
    /**
     * Members from the last successful load, replaced rather than appended on every reload; the
     * adapter, every sheet entry and the delete call all look members up by list position in it.
     */
    public List<HomeMemberBean.DataBean> mList;
    @BindView(R.id.home_member_tv_add_home_member)
    TextView mTvAddHomeMember;
    private MyAdapter mMyAdapter;
    /**
     * Created in onCreate and dismissed by updateInfoData's callbacks when the delete request ends
     * in an error or a success reply.
     */
    private Dialog dialog;
    /**
     * Per-row checkbox state, allocated with mList's size after each load so getView can index it
     * by position; every entry starts false.
     */
    private boolean[] mBooleans;
    /**
     * Row whose checkbox was last ticked; changeIv clears that entry when the sheet or the confirm
     * dialog closes, and it starts at 0.
     */
    private int mTempPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_member);
        ButterKnife.bind(this);
        dialog = new Dialog(this);
        // A stored type of "0" selects the family labels; any other value, including the empty
        // default when nothing is stored, selects the organization labels.
        String mType = SPUtils.getString(UiUtils.getContext(), "KEY_USER_TYPE", "");
        if ("0".equals(mType)) {
            mTvHead.setText("家庭成员");
            mTvAddHomeMember.setText("添加家庭成员");
        } else {
            mTvHead.setText("单位成员");
            mTvAddHomeMember.setText("添加单位成员");
        }

        // First fetch; until its reply arrives mList is null and the list shows no rows.
        loadHomeMemberData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the list each time the activity returns to the foreground, for example after
        // AddHomeMemberActivity finishes; on first start it runs right after onCreate's own call.
        loadHomeMemberData();
    }

    //访问网络
    private void loadHomeMemberData() {
        //查找checkedusers
        String custId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        // With no stored customer id nothing is requested and the list keeps whatever it already
        // shows, which is nothing on first start.
        if (!TextUtils.isEmpty(custId)) {
            String currentTime = MeUtils.getDate().trim();

            //treemap签名
            TreeMap<String, Object> treeMap = new TreeMap<>();
            treeMap.put("custId", custId);
            treeMap.put("currentTime", currentTime);
            String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_KEY";

            OkHttpUtils.post()
                    .url("https://www.service.example/api/customer/findcheckedusers.do")
                    .addParams("custId", custId)
                    .addParams("currentTime", currentTime)
                    .addParams("sign", MeUtils.getJiaMi(sign))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Failures are only logged: no toast, and the list keeps its previous
                            // contents.
                            LogUtils.i(TAG, "网络连接错误");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.i(TAG, response);
                            // Success is a substring test on the raw body done before any parsing;
                            // any other reply leaves mList, mBooleans and the adapter as they
                            // were.
                            if (response.contains("2000")) {
                                // A fresh list, so members from an earlier load never linger after
                                // a reload.
                                mList = new ArrayList<>();
                                Gson gson = new Gson();
                                HomeMemberBean homeMemberBean = gson.fromJson(response, HomeMemberBean.class);
                                for (int i = 0; i < homeMemberBean.data.size(); i++) {
                                    mList.add(homeMemberBean.data.get(i));
                                }
                                // Sized from the new list and all false, so every tick from before
                                // the reload is dropped and indexes line up with mList.
                                mBooleans = new boolean[mList.size()];
                                // A new adapter is set instead of notifying the old one, which
                                // also makes the ListView rebuild all rows.
                                mMyAdapter = new MyAdapter();
                                mLv.setAdapter(mMyAdapter);
                            }
                        }
                    });
        }
    }

    /**
     * ButterKnife routes both the back icon and the add-member row here.
     */
    @OnClick({R.id.home_member_iv_back, R.id.home_member_ll_add_home_member})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home_member_iv_back:
                finish();
                break;
            case R.id.home_member_ll_add_home_member: {
                // The newly added member shows up through onResume's reload on return, not through
                // any result passed back.
                startActivity(new Intent(this, AddHomeMemberActivity.class));
                break;
            }
        }
    }

    /**
     * Inner class so it can read mList and mBooleans directly and start screens from the activity.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Before the first successful load mList is null, so the list reports zero rows and
            // getView is not called.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList != null ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return mList != null ? position : 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is ignored, so the listeners
            // below are always attached to a fresh view bound to the current position.
            View view = View.inflate(HomeMemberActivity.this, R.layout.item_home_member, null);
            LinearLayout ll = view.findViewById(R.id.item_home_member_item_ll);
            ImageView ivSelect = view.findViewById(R.id.item_home_member_item_iv_all_select);
            TextView tvName = view.findViewById(R.id.item_home_member_item_tv_name);
            tvName.setText(mList.get(position).name);
            //设置选框选中状态
            if (mBooleans[position]) {
                // The icon comes only from mBooleans, so after changeIv clears an entry and calls
                // notifyDataSetChanged the redrawn row shows an empty box.
                ivSelect.setImageDrawable(UiUtils.getResources().getDrawable(R.drawable.xuanze_dui));
            } else {
                ivSelect.setImageDrawable(UiUtils.getResources().getDrawable(R.drawable.xuanze));
            }

            //条目监听
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转信息页面
                    Intent intent = new Intent(HomeMemberActivity.this, HomeMemberInfoActivity.class);
                    // Passing the bean itself as an extra compiles only because DataBean is
                    // Serializable or Parcelable; HomeMemberInfoActivity reads it under the key
                    // list.
                    intent.putExtra("list", mList.get(position));
                    startActivity(intent);
                }
            });

            //选择框监听
            ivSelect.setOnClickListener(new View.OnClickListener() {
                // Held per listener, that is per row view, and only used to swap the icon.
                Drawable drawable = null;

                @Override
                public void onClick(View v) {
                    // Tapping a ticked box just unticks it and redraws this icon; no sheet opens
                    // and mTempPosition is left unchanged.
                    if (mBooleans[position]) {
                        mBooleans[position] = false;
                        drawable = UiUtils.getResources().getDrawable(R.drawable.xuanze);
                        ivSelect.setImageDrawable(drawable);
                    } else {
                        // Recorded so the sheet's close callbacks know which entry changeIv must
                        // clear.
                        mTempPosition = position;
                        for (int i = 0; i < mBooleans.length; i++) {
                            if (i == position) {
                                mBooleans[position] = false;
                            } else {
                                mBooleans[position] = true;
                            }
                        }
                        // This entry ends true before the sheet opens and stays so until changeIv
                        // clears it.
                        mBooleans[position] = true;
                        drawable = UiUtils.getResources().getDrawable(R.drawable.xuanze_dui);
                        ivSelect.setImageDrawable(drawable);
                        //弹出详情框
                        show(position);
                    }
                }
            });
            return view;
        }

        /**
         * The same user-type test as onCreate picks the sheet: type "0" gets seven entries
         * including education, employment and marriage, any other type gets five. Every entry
         * reads mList.get(position).cuid when tapped, not when the sheet is built.
         */
        public void show(final int position) {
            final String mType = SPUtils.getString(HomeMemberActivity.this, "KEY_USER_TYPE", "");
            if ("0".equals(mType)) {
                // Neither back nor an outside touch closes the sheet, so it closes only through
                // its entries or its own controls, and the click and hide listeners below then
                // untick the row.
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(HomeMemberActivity.this).builder()
                        .setCancelable(false).setCanceledOnTouchOutside(false)

                        .addSheetItem("精准教育", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                        // Education and medical both open data-core screens with a
                                        // head title, a parentId (2 here, 3 for medical) and the
                                        // member's cuid as checkedUId.
                                        Intent intent = new Intent(HomeMemberActivity.this, BrainDataCoreActivity.class);
                                        intent.putExtra("head", "精准教育");
                                        intent.putExtra("parentId", "2");
                                        intent.putExtra("checkedUId", mList.get(position).cuid);
                                        startActivity(intent);
                                    }
                                })
                        .addSheetItem("精准就业", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // AccurateWorkActivity serves both employment and
                                        // marriage; only the head and type extras tell the two
                                        // apart.
                                        Intent intent = new Intent(HomeMemberActivity.this, AccurateWorkActivity.class);
                                        intent.putExtra("head", "精准就业");
                                        intent.putExtra("type", "精准就业");
                                        intent.putExtra("checkedUId", mList.get(position).cuid);
                                        startActivity(intent);
                                    }
                                })

                        .addSheetItem("精准医疗", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        //跳转页面
                                        Intent intent = new Intent(HomeMemberActivity.this, DoctorDataCoreActivity.class);
                                        intent.putExtra("head", "精准医疗");
                                        intent.putExtra("parentId", "3");
                                        intent.putExtra("checkedUId", mList.get(position).cuid);
                                        startActivity(intent);

                                    }
                                })

                        .addSheetItem("精准婚姻", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(HomeMemberActivity.this, AccurateWorkActivity.class);
                                        intent.putExtra("head", "精准婚姻");
                                        intent.putExtra("type", "精准婚姻");
                                        intent.putExtra("checkedUId", mList.get(position).cuid);
                                        startActivity(intent);
                                    }
                                })

                        .addSheetItem("心理健康体检", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                        //跳转到心理健康体检页面
                                        Intent quickIntent = new Intent(HomeMemberActivity.this, QuickBrainDataCoreActivity.class);
                                        // The mental health check screen gets only the member's
                                        // cuid, with no head or parentId.
                                        quickIntent.putExtra("checkedUId", mList.get(position).cuid);
                                        startActivity(quickIntent);


                                    }
                                })

                        .addSheetItem("查看推荐教材", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // The recommended-books screen likewise receives only
                                        // checkedUId.
                                        Intent intent = new Intent(HomeMemberActivity.this, MyBookActivity.class);
                                        intent.putExtra("checkedUId", mList.get(position).cuid);
                                        startActivity(intent);
                                    }
                                })

                        .addSheetItem("删除家庭成员", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Deletion is confirmed in an AlertDialog first; nothing
                                        // is sent until the positive button is pressed.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(HomeMemberActivity.this);
                                        builder.setTitle("提示:");
                                        builder.setMessage("您确定要删除此家庭成员吗?");
                                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                //请求删除该成员
                                                try {
                                                    // updateInfoData only queues the request, so
                                                    // changeIv below runs at once, before the reply; the
                                                    // list itself refreshes later in updateInfoData's
                                                    // success callback.
                                                    updateInfoData(mList.get(position).cuid);
                                                } catch (Exception e) {
                                                }
                                                changeIv();
                                            }
                                        });
                                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Cancelling still unticks the row, so no checkbox
                                                // stays ticked after the dialog closes.
                                                changeIv();
                                            }
                                        });
                                        AlertDialog dialog = builder.create();
                                        dialog.show();
                                    }
                                });
                //监听点击条目
                actionSheetDialog.setOnClickItemListener(new ActionSheetDialog.OnClickItemListener() {
                    @Override
                    public void ClickItem() {
                        // Tapping any sheet entry unticks the row, so the box is empty again when
                        // the user returns from the screen that entry opened.
                        changeIv();
                    }
                });
                //隐藏监听
                actionSheetDialog.setOnHideListener(new ActionSheetDialog.OnHideListener() {
                    @Override
                    public void onHide() {
                        // Covers the sheet closing without an entry tap, so the tick is cleared on
                        // every way out.
                        changeIv();
                    }
                });
                actionSheetDialog.show();
            } else {
                //单位类型没有精准教育、精准就业和精准婚姻
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(HomeMemberActivity.this).builder()
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .addSheetItem("精准招聘", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Recruitment only shows a short under-construction toast
                                        // and opens no screen.
                                        ToastUtil.showShort(UiUtils.getContext(), "建设中敬请期待");
                                    }
                                })

                        .addSheetItem("精准医疗", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        //跳转页面
                                        Intent intent = new Intent(HomeMemberActivity.this, DoctorDataCoreActivity.class);
                                        intent.putExtra("head", "精准医疗");
                                        intent.putExtra("parentId", "3");
                                        // Same medical target, parentId and extras as in family
                                        // mode.
                                        intent.putExtra("checkedUId", mList.get(position).cuid);
                                        startActivity(intent);
                                    }
                                })

                        .addSheetItem("心理健康体检", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                        //跳转到心理健康体检页面
                                        Intent quickIntent = new Intent(HomeMemberActivity.this, QuickBrainDataCoreActivity.class);
                                        quickIntent.putExtra("checkedUId", mList.get(position).cuid);
                                        startActivity(quickIntent);


                                    }
                                })
                        //查看推荐教材
                        .addSheetItem("查看推荐教材", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(HomeMemberActivity.this, MyBookActivity.class);
                                        intent.putExtra("checkedUId", mList.get(position).cuid);
                                        startActivity(intent);
                                    }
                                })

                        .addSheetItem("删除单位成员", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Same confirm-then-delete flow as family mode; only the
                                        // wording names an organization member.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(HomeMemberActivity.this);
                                        builder.setTitle("提示:");
                                        builder.setMessage("您确定要删除此单位成员吗?");
                                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                //请求删除该成员
                                                try {
                                                    // As in family mode, the row is unticked at once and
                                                    // the list refreshes only when the request succeeds.
                                                    updateInfoData(mList.get(position).cuid);
                                                } catch (Exception e) {
                                                }
                                                changeIv();
                                            }
                                        });
                                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                changeIv();
                                            }
                                        });
                                        AlertDialog dialog = builder.create();
                                        dialog.show();
                                    }
                                });

                //监听点击条目
                actionSheetDialog.setOnClickItemListener(new ActionSheetDialog.OnClickItemListener() {
                    @Override
                    public void ClickItem() {
                        changeIv();
                    }
                });
                //隐藏监听
                actionSheetDialog.setOnHideListener(new ActionSheetDialog.OnHideListener() {
                    @Override
                    public void onHide() {
                        changeIv();
                    }
                });
                actionSheetDialog.show();
            }
        }
    }

    //改变图标选中状态
    private void changeIv() {
        // Guards against a tap before any load succeeds or after a load returned no members, when
        // there is no entry to clear.
        if (mBooleans != null && mBooleans.length > 0) {
            // mTempPosition is only set by ticking a row, so this clears the row that opened the
            // sheet; an untouched default of 0 clears the first row.
            mBooleans[mTempPosition] = false;
            // Redraws all rows so the cleared entry shows an empty box again.
            mMyAdapter.notifyDataSetChanged();
        }
    }

    //修改家庭成员-删除状态
    public void updateInfoData(final String cuid) {
        String custId = "";
        String currentTime = MeUtils.getDate().trim();

        //treemap签名
        TreeMap<String, Object> treeMap = new TreeMap<>();
        // TreeMap sorts the keys, so the signed string orders them cuid, currentTime, custId: cuid
        // precedes currentTime because i sorts before r, and currentTime precedes custId because r
        // sorts before s.
        treeMap.put("cuid", cuid);
        treeMap.put("custId", custId);
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_KEY";

        // Logs the signature value that is sent with the request below.
        LogUtils.i(TAG, "sign = " + MeUtils.getJiaMi(sign));

        OkHttpUtils.post()
                .url("https://www.service.example/api/customer/updatecheckedusersinfo.do")
                .addParams("custId", custId)
                .addParams("cuid", cuid)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the dialog is dismissed and a toast shows the
                        // shared network-error string; the list is not reloaded.
                        dialog.dismiss();
                        LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        // Same substring success test as the load call; any other reply is ignored
                        // with no message, no dismissal and no reload.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            // The toast shows the server's own msg text from the reply.
                            ToastUtil.showShort(HomeMemberActivity.this, checkCodeBean.msg);
                            dialog.dismiss();
                            // Reloading is what removes the deleted member from the screen, and it
                            // also rebuilds mBooleans, so any leftover tick disappears.
                            loadHomeMemberData();
                        }
                    }
                });
    }
}
