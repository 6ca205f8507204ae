/*
 * Shows the detail page of one class from a bean passed in the classRoom extra, and uses the type
 * extra to choose between two bean shapes. With type "1" the extra is read as a BrainClassRoomBean
 * entry, the contact row is hidden and initData2 fills the views. Any other type, including a
 * missing one, reads a PublicBrainCourseBean entry, shows the contact row and fills the views at
 * once through initData. On that path, when the entry has an mlid, it also posts a signed detail
 * request. The back button finishes the activity.
 */
package sljm.rongdongcloud.activity.edu;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.BrainClassRoomBean;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.bean.PublicBrainClassRoomDetailedBean;
import sljm.rongdongcloud.bean.PublicBrainCourseBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

public class PublicBrainClassRoomDetailedActivity extends BaseActivity {
    private static final String TAG = "PublicBrainClassRoomDetailedActivity";
    @BindView(R.id.brain_class_room_detailed_iv_video)
    ImageView mIvVideo;
    @BindView(R.id.brain_class_room_detailed_tv_head)
    TextView mTvHead;
    @BindView(R.id.brain_class_room_detailed_tv_title)
    TextView mTvTitle;
    @BindView(R.id.brain_class_room_detailed_teacher)
    TextView mTvTeacher;
    @BindView(R.id.brain_class_room_detailed_school)
    TextView mTvSchool;
    @BindView(R.id.brain_class_room_detailed_time)
    TextView mTvTime;
    @BindView(R.id.brain_class_room_detailed_long_time)
    TextView mTvLongTime;
    @BindView(R.id.brain_class_room_detailed_address)
    TextView mTvAddress;
    @BindView(R.id.brain_class_room_detailed_tv_detailed)
    TextView mTvDetailed;
    @BindView(R.id.brain_class_room_detailed_length)
    TextView mTvLength;
    @BindView(R.id.brain_class_room_detailed_money)
    TextView mTvMoney;
    @BindView(R.id.brain_class_room_detailed_btn_entered)
    Button mBtnEntered;
    @BindView(R.id.public_brain_class_room_ll_tel)
    LinearLayout mLlTel;
    /**
     * Set only on the type "1" path; initData2 reads it without a null check, so the extra must be
     * present.
     */
    BrainClassRoomBean.DataBean.DatasBean mPublicBrainCourseBean;
    /**
     * Set only on the other path, from the same classRoom extra; initData dereferences it
     * directly, so the extra must be present there too.
     */
    private PublicBrainCourseBean.DataBean.DatasBean mDatasBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_brain_class_room_detailed);
        ButterKnife.bind(this);

        // A missing type extra gives null, which is not "1", so it falls into the second branch.
        if ("1".equals(getIntent().getStringExtra("type"))) {
            mLlTel.setVisibility(View.GONE);
            // The cast assumes the sender put a BrainClassRoomBean entry under classRoom; a bean
            // of another class throws ClassCastException here.
            mPublicBrainCourseBean = (BrainClassRoomBean.DataBean.DatasBean) getIntent().getSerializableExtra("classRoom");
            initData2();
        } else {
            mLlTel.setVisibility(View.VISIBLE);
            mDatasBean = (PublicBrainCourseBean.DataBean.DatasBean) getIntent().getSerializableExtra("classRoom");
            // The detail request needs an mlid; without one, only the data carried in the intent
            // is shown.
            if (mDatasBean != null && mDatasBean.mlid != null) {
                loadPublicBrainClassData(mDatasBean.mlid);
            }
            // Runs right after the request is started, so the views are filled from the intent
            // data without waiting for the network.
            initData();
        }

    }

    /**
     * 加载公益脑力课程数据
     */
    private void loadPublicBrainClassData(String mlid) {
        String currentTime = MeUtils.getDate().trim();
        // Sorted keys for the sign are currentTime then mlid; the serialized map plus a fixed
        // suffix goes through MeUtils.getJiaMi, as in the other requests.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("mlid", mlid);
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_KEY";
        LogUtils.i(TAG, "公益脑力课详情 sign = " + MeUtils.getJiaMi(sign));
        OkHttpUtils
                .post()
                .url("https://www.api-host.example/api/mentallesson/selectone.do")
                .addParams("mlid", mlid)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "公益脑力课详情 网络连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "公益脑力课详情 response = " + response);
                        // Every response body is parsed, whatever its status text; a body that is
                        // not valid JSON for the bean makes Gson throw JsonSyntaxException inside
                        // this callback.
                        Gson gson = new Gson();
                        PublicBrainClassRoomDetailedBean classRoomDetailedBean = gson.fromJson(response, PublicBrainClassRoomDetailedBean.class);
                        initData(classRoomDetailedBean);
                    }
                });

    }

    private void loadBrainClassData() {

    }

    private void initData2() {
        // Maps BrainClassRoomBean fields onto the shared views: title fills both heading views,
        // school goes into mTvSchool, and start date and time are joined by one space.
        Glide.with(this).load(mPublicBrainCourseBean.imgUrl).into(mIvVideo);
        mTvHead.setText(mPublicBrainCourseBean.title);
        mTvTitle.setText(mPublicBrainCourseBean.title);
        mTvTeacher.setText(mPublicBrainCourseBean.teacher);
        mTvSchool.setText(mPublicBrainCourseBean.school);
        mTvLongTime.setText(mPublicBrainCourseBean.startDate + " " + mPublicBrainCourseBean.startTime);
        mTvAddress.setText(mPublicBrainCourseBean.address);
        mTvDetailed.setText(mPublicBrainCourseBean.content);
        if ("1".equals(getIntent().getStringExtra("type"))) {
            mTvLength.setText(mPublicBrainCourseBean.classTime);
        } else {
            mTvLength.setText(mPublicBrainCourseBean.reservefour);
        }


    }

    private void initData(PublicBrainClassRoomDetailedBean classRoomDetailedBean) {

    }

    private void initData() {
        // Maps the public-course fields onto the same views: name fills both headings, contacts
        // the teacher view, tel the school view, and reservetwo plus reservethird, joined by a
        // space, the time line.
        LogUtils.i(TAG, "bigimg = " + mDatasBean.bigimg);
        Glide.with(this).load(mDatasBean.bigimg).into(mIvVideo);
        mTvHead.setText(mDatasBean.name);
        mTvTitle.setText(mDatasBean.name);
        mTvTeacher.setText(mDatasBean.contacts);
        mTvSchool.setText(mDatasBean.tel);
        mTvLongTime.setText(mDatasBean.reservetwo + " " + mDatasBean.reservethird);
        mTvAddress.setText(mDatasBean.addr);
        mTvDetailed.setText(mDatasBean.contents);
        mTvLength.setText(mDatasBean.reservefour);
    }


    @OnClick({R.id.brain_class_room_detailed_iv_back, R.id.brain_class_room_detailed_btn_entered, R.id.brain_class_room_detailed_iv_collection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.brain_class_room_detailed_iv_back:
                finish();
                break;
            case R.id.brain_class_room_detailed_btn_entered:

                break;

        }
    }

    private void entered() {
        String userId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String classId = "";
        String currentTime = MeUtils.getDate();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("userId", userId);
        treeMap.put("classId", classId);
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_KEY";
        OkHttpUtils
                .post()
                .url("https://www.api-host.example/api/userClass/addUserClass.do")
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
                            ToastUtil.showShort(PublicBrainClassRoomDetailedActivity.this, checkCodeBean.msg);
                        }
                    }
                });
    }
}
