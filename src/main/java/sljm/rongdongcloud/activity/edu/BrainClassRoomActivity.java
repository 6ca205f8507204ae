/*
 * Builds the brain-classroom hub: navigation tabs, one LinearLayout (mLlHeZi) filled with school
 * cards and class cards, and enrolment in a class. onCreate fires two independent signed POSTs,
 * one for schools through loadSchoolData with empty region values and one for classes through
 * initListView. Each success callback inflates one view per entry and appends it to the same
 * mLlHeZi, so which group comes first follows the order in which the responses arrive. Class cards
 * keep their data in mDatasBeanList, which entered and the detail click read by index. All three
 * requests sign their parameters the same way: the TreeMap's key-sorted entries joined by
 * HttpUtils.getUrlParamsByMap, plus a fixed suffix, passed through MeUtils.getJiaMi.
 */
package sljm.rongdongcloud.activity.edu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.BrainClassRoomBean;
import sljm.rongdongcloud.bean.BrainSchoolBean;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

public class BrainClassRoomActivity extends BaseActivity {

    private static final String TAG = "BrainClassRoomActivity";
    @BindView(R.id.brain_class_room_ll_he_zi)
    LinearLayout mLlHeZi;
    @BindView(R.id.brain_class_room_lv)
    ListView mBrainClassRoomLv;
    /**
     * Class entries from the readClass response, indexed by the position each card's listeners
     * captured; null until that response succeeds.
     */
    private List<BrainClassRoomBean.DataBean.DatasBean> mDatasBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_class_room);
        ButterKnife.bind(this);
        // The three region values go out as empty strings and are still part of both the form body
        // and the signature.
        loadSchoolData("", "", "");
        initListView();
    }

    /**
     * One handler for the back arrow and the four tabs; each tab starts its own activity with no
     * extras and leaves this screen on the back stack, while back finishes it.
     */
    @OnClick({R.id.brain_class_room_iv_back, R.id.brain_class_room_brain_school, R.id.brain_class_room_brain_public_class, R.id.brain_class_room_brain_net_class, R.id.brain_class_room_brain_my_class})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.brain_class_room_iv_back:
                finish();
                break;
            case R.id.brain_class_room_brain_school:
                startActivity(new Intent(this, BrainSchoolActivity.class));
                break;
            case R.id.brain_class_room_brain_public_class:
                startActivity(new Intent(this, PublicBrainCourseActivity.class));
                break;
            case R.id.brain_class_room_brain_net_class:
                startActivity(new Intent(this, OnlineBrainCourseActivity.class));
                break;
            case R.id.brain_class_room_brain_my_class:
                startActivity(new Intent(this, MyBrainCourseActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Posts the saved customer id (empty string if none is stored), the three region values and
     * the timestamp, and signs exactly these five values. A form parameter added without also
     * adding it to treeMap would not be covered by the signature.
     */
    private void loadSchoolData(String province, String city, String county) {
        String custId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("custId", custId);
        treeMap.put("province", province);
        treeMap.put("city", city);
        treeMap.put("county", county);
        treeMap.put("currentTime", currentTime);


        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SECRET_PLACEHOLDER";
        LogUtils.i(TAG, "sign = " + MeUtils.getJiaMi(sign));
        String url = "https://www.service-host.example/api/brainschool/findbrainschool.do";
        OkHttpUtils.post()
                .url(url)
                .addParams("custId", custId)
                .addParams("province", province)
                .addParams("city", city)
                .addParams("county", county)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, " 学校 网络连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "学校 response = " + response);
                        // Any body containing "2000" is parsed as success; errors and other
                        // responses are only logged, so the school cards are simply absent.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            BrainSchoolBean brainSchoolBean = gson.fromJson(response, BrainSchoolBean.class);
                            refreshUi2(brainSchoolBean);
                        }
                    }
                });
    }

    /**
     * Appends one card per school to mLlHeZi without clearing it first, so each call adds a full
     * set. A card shows minimg as a thumbnail, while a tap opens BrainControllerDetailedActivity
     * with flag 3, the school name as title and bigimg as url.
     */
    private void refreshUi2(BrainSchoolBean brainSchoolBean) {
        for (int i = 0; i < brainSchoolBean.data.datas.size(); i++) {
            View view = View.inflate(this, R.layout.item_brain_school, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.item_brain_school_tv_title);
            TextView tvFuZeRen = (TextView) view.findViewById(R.id.item_brain_school_tv_fu_ze_ren);
            TextView tvPhone = (TextView) view.findViewById(R.id.item_brain_school_tv_phone);
            TextView tvAddress = (TextView) view.findViewById(R.id.item_brain_school_tv_address);
            ImageView ivImg = (ImageView) view.findViewById(R.id.item_brain_school_iv_img);
            Glide.with(UiUtils.getContext())
                    .load(brainSchoolBean.data.datas.get(i).minimg)
                    .into(ivImg);
            tvTitle.setText(brainSchoolBean.data.datas.get(i).name);
            tvFuZeRen.setText(brainSchoolBean.data.datas.get(i).contacts);
            tvPhone.setText(brainSchoolBean.data.datas.get(i).conphone);
            tvAddress.setText(brainSchoolBean.data.datas.get(i).addr);
            // The loop index is copied into a final local so each listener keeps its own value;
            // with three schools the cards hold 0, 1 and 2.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BrainClassRoomActivity.this, BrainControllerDetailedActivity.class);
                    intent.putExtra("flag", 3);
                    intent.putExtra("title", brainSchoolBean.data.datas.get(finalI).name);
                    intent.putExtra("url", brainSchoolBean.data.datas.get(finalI).bigimg);
                    startActivity(intent);
                }
            });
            mLlHeZi.addView(view);
        }
    }

    /**
     * Requests the class list, signing only currentTime; on success it copies data.datas into
     * mDatasBeanList and refreshUi appends the class cards to mLlHeZi.
     */
    private void initListView() {
        String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SECRET_PLACEHOLDER";
        String url = "https://www.service-host.example/api/brainClass/readClass.do";
        OkHttpUtils.post()
                .url(url)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "AllEduBook" + UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Logs the body in two pieces, everything but the last 300 characters and
                        // then those 300. For a 1000-character body the pieces are 0..700 and
                        // 700..1000; for a 200-character body the first piece is empty because the
                        // start is clamped to 0, and the second is the whole body.
                        LogUtils.i(TAG, response.substring(0, Math.max(0, response.length() - 300)));
                        LogUtils.i(TAG, response.substring(Math.max(0, response.length() - 300), response.length()));
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            // Each success replaces the list with a new one before parsing, so it
                            // never holds entries from an earlier response.
                            mDatasBeanList = new ArrayList<>();
                            BrainClassRoomBean brainClassRoomBean = gson.fromJson(response, BrainClassRoomBean.class);
                            for (int i = 0; i < brainClassRoomBean.data.datas.size(); i++) {
                                mDatasBeanList.add(brainClassRoomBean.data.datas.get(i));
                            }
                            refreshUi();
                        }
                    }
                });
    }

    /**
     * Builds one card per entry of mDatasBeanList and appends it after whatever mLlHeZi already
     * holds. The card's button enrols through entered, and tapping its inner layout ll opens
     * BrainClassRoomDetailedActivity with the whole entry under the key classRoom.
     */
    private void refreshUi() {
        for (int i = 0; i < mDatasBeanList.size(); i++) {
            View view = View.inflate(this, R.layout.item_brain_class_room, null);
            ImageView ivImg = (ImageView) view.findViewById(R.id.item_brain_class_room_iv_img);
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.item_brain_class_room_ll);
            TextView tvTitle = (TextView) view.findViewById(R.id.item_brain_class_room_tv_title);
            TextView tvTeacher = (TextView) view.findViewById(R.id.item_brain_class_room_tv_teacher);
            TextView tvTime = (TextView) view.findViewById(R.id.item_brain_class_room_tv_time);
            TextView tvAddress = (TextView) view.findViewById(R.id.item_brain_class_room_tv_address);
            TextView tvMoney = (TextView) view.findViewById(R.id.item_brain_class_room_tv_money);
            Button btnEntered = (Button) view.findViewById(R.id.item_brain_class_room_btn_entered);
            // Both listeners below capture finalI, so each card keeps addressing its own entry of
            // mDatasBeanList as long as that list is not replaced.
            final int finalI = i;
            btnEntered.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    entered(finalI);
                }
            });
            Glide.with(UiUtils.getContext())
                    .load(mDatasBeanList.get(i).imgUrl)
                    .into(ivImg);
            tvTitle.setText(mDatasBeanList.get(i).title);
            LogUtils.i(TAG, mDatasBeanList.get(i).title);
            tvTeacher.setText(mDatasBeanList.get(i).teacher);
            // Date and time are shown in one line separated by two spaces.
            tvTime.setText(mDatasBeanList.get(i).startDate + "  " + mDatasBeanList.get(i).startTime);
            tvAddress.setText(mDatasBeanList.get(i).address);
            // registeMoney is shown as received after a fullwidth ￥ sign, with no formatting or
            // rounding.
            tvMoney.setText("￥" + mDatasBeanList.get(i).registeMoney);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), BrainClassRoomDetailedActivity.class);
                    // The cast requires the entry type to implement Serializable; otherwise it
                    // throws ClassCastException when the card is tapped.
                    intent.putExtra("classRoom", (Serializable) mDatasBeanList.get(finalI));
                    startActivity(intent);
                }
            });
            mLlHeZi.addView(view);
        }
    }

    /**
     * Enrols the saved customer in the class at position, which must be a valid index into
     * mDatasBeanList. It signs userId, classId and currentTime, and on a response containing
     * "2000" shows the server's msg as a toast; a network error is only logged.
     */
    private void entered(int position) {
        String userId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String classId = mDatasBeanList.get(position).classId;
        String currentTime = MeUtils.getDate();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("userId", userId);
        treeMap.put("classId", classId);
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SECRET_PLACEHOLDER";
        String url = "https://www.service-host.example/api/userClass/addUserClass.do";
        OkHttpUtils.post()
                .url(url)
                .addParams("userId", userId)
                .addParams("classId", classId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(BrainClassRoomActivity.this, checkCodeBean.msg);
                        }
                    }
                });
    }

    /**
     * List adapter over a class list passed in at construction; getCount and getItem treat a null
     * list as empty.
     */
    class MyAdapter extends BaseAdapter {
        List<BrainClassRoomBean.DataBean.DatasBean> datasBeanList;

        public MyAdapter(List<BrainClassRoomBean.DataBean.DatasBean> datasBeanList) {
            this.datasBeanList = datasBeanList;
        }

        @Override
        public int getCount() {
            return datasBeanList != null ? datasBeanList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return datasBeanList != null ? datasBeanList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call rather than reusing convertView, so each row gets
            // its own views and listeners bound to this position.
            View view = View.inflate(UiUtils.getContext(), R.layout.item_brain_class_room, null);
            ImageView ivImg = (ImageView) view.findViewById(R.id.item_brain_class_room_iv_img);
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.item_brain_class_room_ll);
            TextView tvTitle = (TextView) view.findViewById(R.id.item_brain_class_room_tv_title);
            TextView tvTeacher = (TextView) view.findViewById(R.id.item_brain_class_room_tv_teacher);
            TextView tvTime = (TextView) view.findViewById(R.id.item_brain_class_room_tv_time);
            TextView tvAddress = (TextView) view.findViewById(R.id.item_brain_class_room_tv_address);
            TextView tvMoney = (TextView) view.findViewById(R.id.item_brain_class_room_tv_money);
            Button btnEntered = (Button) view.findViewById(R.id.item_brain_class_room_btn_entered);
            btnEntered.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    entered(position);
                }
            });
            // Passing the activity to Glide ties this image load to the activity's lifecycle.
            Glide.with(BrainClassRoomActivity.this)
                    .load(datasBeanList.get(position).imgUrl)
                    .into(ivImg);
            tvTitle.setText(datasBeanList.get(position).title);
            LogUtils.i(TAG, datasBeanList.get(position).title);
            tvTeacher.setText(datasBeanList.get(position).teacher);
            tvTime.setText(datasBeanList.get(position).startDate + "  " + datasBeanList.get(position).startTime);
            tvAddress.setText(datasBeanList.get(position).address);
            tvMoney.setText("￥" + datasBeanList.get(position).registeMoney);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), BrainClassRoomDetailedActivity.class);
                    intent.putExtra("classRoom", (Serializable) mDatasBeanList.get(position));
                    startActivity(intent);
                }
            });
            return view;
        }
    }
}
