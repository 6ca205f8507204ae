/*
 * Shows a health-score screen for the user and data record passed in as the "checkedUId" and
 * "custDataId" extras. Each time the screen starts it sends two signed POST requests. One fetches
 * the main score and the list of indicator items, which refresh turns into rows. The other fetches
 * unopened-item details, kept in mNotOpenBean for the open buttons. Rows marked unopened lead to
 * SelectOpenTypeActivity with a price matched by type code, and opened rows lead to
 * DoctorStudyLoadActivity; the share button reuses the main score and image URL from the last
 * successful load.
 */
package sljm.rongdongcloud.activity.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.usercenter.SelectOpenTypeActivity;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.BigItemBean;
import sljm.rongdongcloud.bean.NotOpenBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.widgets.CircleProgress;

/**
 * 精准医疗
 */
public class DoctorHealthIndicatorActivity extends BaseActivity {
    private static final String TAG = "DoctorHealthIndicatorActivity";
    @BindView(R.id.doctor_tv_value)
    TextView mDoctorTvValue;//主分数
    @BindView(R.id.doctor_iv_cir)
    ImageView mDoctorIvCir;
    @BindView(R.id.ll_he_zi)
    LinearLayout mLlHeZi;//盒子
    @BindView(R.id.tv_head)
    TextView mTvHead;

    /**
     * Last main score parsed by refresh; stays 0 until a response carries a non-empty mainScore,
     * and the share title uses it either way.
     */
    private int mMainScore;//主分数
    /**
     * This and mCustDataId are forced to "" in onCreate, so they can go into the signature map and
     * the request parameters without null checks.
     */
    private String mCheckedUId;
    private String mCustDataId;
    /**
     * Filled asynchronously by loadNotOpen and null until its first successful response; the
     * open-button handler checks for that before using it.
     */
    private NotOpenBean mNotOpenBean;
    /**
     * 101 drawables indexed 0 to 100, so the main score is itself the index: a score of 73 shows
     * doctor_img73, and refresh sends any score above 100 to the last entry.
     */
    private int[] imgs = {
            R.drawable.doctor_img0,
            R.drawable.doctor_img1,
            R.drawable.doctor_img2,
            R.drawable.doctor_img3,
            R.drawable.doctor_img4,
            R.drawable.doctor_img5,
            R.drawable.doctor_img6,
            R.drawable.doctor_img7,
            R.drawable.doctor_img8,
            R.drawable.doctor_img9,
            R.drawable.doctor_img10,
            R.drawable.doctor_img11,
            R.drawable.doctor_img12,
            R.drawable.doctor_img13,
            R.drawable.doctor_img14,
            R.drawable.doctor_img15,
            R.drawable.doctor_img16,
            R.drawable.doctor_img17,
            R.drawable.doctor_img18,
            R.drawable.doctor_img19,
            R.drawable.doctor_img20,
            R.drawable.doctor_img21,
            R.drawable.doctor_img22,
            R.drawable.doctor_img23,
            R.drawable.doctor_img24,
            R.drawable.doctor_img25,
            R.drawable.doctor_img26,
            R.drawable.doctor_img27,
            R.drawable.doctor_img28,
            R.drawable.doctor_img29,
            R.drawable.doctor_img30,
            R.drawable.doctor_img31,
            R.drawable.doctor_img32,
            R.drawable.doctor_img33,
            R.drawable.doctor_img34,
            R.drawable.doctor_img35,
            R.drawable.doctor_img36,
            R.drawable.doctor_img37,
            R.drawable.doctor_img38,
            R.drawable.doctor_img39,
            R.drawable.doctor_img40,
            R.drawable.doctor_img41,
            R.drawable.doctor_img42,
            R.drawable.doctor_img43,
            R.drawable.doctor_img44,
            R.drawable.doctor_img45,
            R.drawable.doctor_img46,
            R.drawable.doctor_img47,
            R.drawable.doctor_img48,
            R.drawable.doctor_img49,
            R.drawable.doctor_img50,
            R.drawable.doctor_img51,
            R.drawable.doctor_img52,
            R.drawable.doctor_img53,
            R.drawable.doctor_img54,
            R.drawable.doctor_img55,
            R.drawable.doctor_img56,
            R.drawable.doctor_img57,
            R.drawable.doctor_img58,
            R.drawable.doctor_img59,
            R.drawable.doctor_img60,
            R.drawable.doctor_img61,
            R.drawable.doctor_img62,
            R.drawable.doctor_img63,
            R.drawable.doctor_img64,
            R.drawable.doctor_img65,
            R.drawable.doctor_img66,
            R.drawable.doctor_img67,
            R.drawable.doctor_img68,
            R.drawable.doctor_img69,
            R.drawable.doctor_img70,
            R.drawable.doctor_img71,
            R.drawable.doctor_img72,
            R.drawable.doctor_img73,
            R.drawable.doctor_img74,
            R.drawable.doctor_img75,
            R.drawable.doctor_img76,
            R.drawable.doctor_img77,
            R.drawable.doctor_img78,
            R.drawable.doctor_img79,
            R.drawable.doctor_img80,
            R.drawable.doctor_img81,
            R.drawable.doctor_img82,
            R.drawable.doctor_img83,
            R.drawable.doctor_img84,
            R.drawable.doctor_img85,
            R.drawable.doctor_img86,
            R.drawable.doctor_img87,
            R.drawable.doctor_img88,
            R.drawable.doctor_img89,
            R.drawable.doctor_img90,
            R.drawable.doctor_img91,
            R.drawable.doctor_img92,
            R.drawable.doctor_img93,
            R.drawable.doctor_img94,
            R.drawable.doctor_img95,
            R.drawable.doctor_img96,
            R.drawable.doctor_img97,
            R.drawable.doctor_img98,
            R.drawable.doctor_img99,
            R.drawable.doctor_img100
    };
    /**
     * Sent as detectionType by both requests and forwarded to the detail screen as "typeCode".
     */
    private String mTypeCode = "medicalcare";
    /**
     * Taken from data.imgUrl of the last successful loadData response; null until then.
     */
    private String mSharedImgUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_brain_health_indicator);
        ButterKnife.bind(this);
        // Clears the shared AppConfig.TO_MY_ORDER flag whenever this screen is created.
        AppConfig.TO_MY_ORDER = false;
        Intent intent = getIntent();
        mCheckedUId = intent.getStringExtra("checkedUId");
        mCustDataId = intent.getStringExtra("custDataId");
        // Missing extras become empty strings, which are still signed and sent.
        if (mCheckedUId == null){
            mCheckedUId = "";
        }
        if (mCustDataId == null){
            mCustDataId = "";
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart instead of onCreate repeats both requests whenever the screen becomes
        // visible again, for example after returning from SelectOpenTypeActivity, so item states
        // are re-fetched.
        loadData();
        loadNotOpen();
    }
    private void loadData() {
        String detectionType = mTypeCode;
        String checkedUId = mCheckedUId;
        String custDataId = mCustDataId;
        // One timestamp is read and reused, so the signed string and the posted currentTime carry
        // the same value.
        String currentTime = MeUtils.getDate().trim();
        // TreeMap iterates its keys in sorted order, so the string built from it lists the
        // parameters in the same order however they were put in.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("detectionType",detectionType);
        treeMap.put("checkedUId",checkedUId);
        treeMap.put("custDataId",custDataId);
        treeMap.put("currentTime",currentTime);
        // The map and the addParams list hold the same four values; a parameter added to only one
        // of them is either posted unsigned or signed but not posted. The joined string plus the
        // fixed suffix goes through MeUtils.getJiaMi to become the "sign" parameter.
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SALT_PLACEHOLDER";
        OkHttpUtils.post()
                .url("https://www.health-app.example/api/datasources/medicaldetectionquery.do")
                .addParams("detectionType",detectionType)
                .addParams("checkedUId",checkedUId)
                .addParams("custDataId",custDataId)
                .addParams("currentTime",currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only logs and shows a toast; the rows and score from
                        // an earlier refresh stay on screen.
                        LogUtils.i(TAG,"请检查网络连接后重试");
                        ToastUtil.showShort(DoctorHealthIndicatorActivity.this, "请检查网络连接后重试");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        // Success is judged by the substring "2000" anywhere in the raw body, not
                        // by a parsed field.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            BigItemBean bigItemBean = gson.fromJson(response, BigItemBean.class);

                            // The share image URL is stored before the list check, so it updates
                            // even when dataList is absent; in that case refresh is skipped and
                            // the old rows and score remain.
                            mSharedImgUrl = bigItemBean.data.imgUrl;
                            if (bigItemBean.data.dataList != null) {
                                refresh(bigItemBean);
                            }
                        }
                    }
                });

    }

    //查看未开通权限
    private void loadNotOpen() {
        String detectionType = mTypeCode;
        String checkedUId = mCheckedUId;
        String custDataId = mCustDataId;
        // Fixed parent id; the same "3" is passed to SelectOpenTypeActivity when an item is
        // opened.
        String parentId = "3";
        String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("detectionType",detectionType);
        treeMap.put("checkedUId",checkedUId);
        treeMap.put("custDataId",custDataId);
        treeMap.put("parentId",parentId);
        treeMap.put("currentTime",currentTime);
        // Signed the same way as loadData, with parentId added to the sorted map so the signature
        // covers all five posted values.
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SALT_PLACEHOLDER";
        OkHttpUtils.post()
                .url("https://www.health-app.example/api/checkpower/getsondetectiongrande.do")
                .addParams("detectionType",detectionType)
                .addParams("checkedUId",checkedUId)
                .addParams("parentId",parentId)
                .addParams("custDataId",custDataId)
                .addParams("currentTime",currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG,"请检查网络连接后重试");
                        ToastUtil.showShort(DoctorHealthIndicatorActivity.this, "请检查网络连接后重试");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "查询未开通的权限, 小圆, 单独的接口 = " + response);
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            // Each success replaces the previous bean; a failed or non-"2000"
                            // reply keeps whatever was loaded before.
                            mNotOpenBean = gson.fromJson(response, NotOpenBean.class);

                        }
                    }
                });
    }

    /**
     * Rebuilds the whole screen from one response; bigItemBean is final because the row click
     * handlers read it after this method returns.
     */
    private void refresh(final BigItemBean bigItemBean) {
        //主分数
        if (!TextUtils.isEmpty(bigItemBean.data.mainScore)) {
            // mainScore has to be integer text for parseInt; an empty value skips the score,
            // leaving the number and ring image as they were.
            mMainScore = Integer.parseInt(bigItemBean.data.mainScore);
            mDoctorTvValue.setText(String.valueOf(mMainScore));
            LogUtils.i(TAG, "外值 = " + mMainScore);
            // For example 120 shows imgs[100], while 85 shows imgs[85].
            if (100 < mMainScore) {
                LogUtils.i(TAG, ">100");
                LogUtils.i(TAG, "值 = " + mMainScore);
                mDoctorIvCir.setImageDrawable(getResources().getDrawable(imgs[100]));
            }else{
                LogUtils.i(TAG, "小于100");
                LogUtils.i(TAG, "值 = " + mMainScore);
                mDoctorIvCir.setImageDrawable(getResources().getDrawable(imgs[mMainScore]));
            }
        }
        // Clears rows from the previous refresh, since onStart reloads and rebuilds on every
        // return.
        mLlHeZi.removeAllViews();
        for (int i = 0; i < bigItemBean.data.dataList.size(); i++) {
            // Final copy of the loop index that the click handlers capture, so each row opens its
            // own item rather than the last one.
            final int count = i;
            View view = View.inflate(this, R.layout.item_brain_item, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.item_brain_item_tv_title);
            TextView tvInfo = (TextView) view.findViewById(R.id.item_brain_item_tv_info);
            //开通
            TextView tvVip = (TextView) view.findViewById(R.id.item_brain_item_tv_vip);
            //状态
            TextView tvTypeState = (TextView) view.findViewById(R.id.item_brain_item_tv_type_state);
            tvTypeState.setText(bigItemBean.data.dataList.get(i).rank);
            CircleProgress ivCircleProgress = (CircleProgress) view.findViewById(R.id.item_brain_item_circle_progress);
            // The display name for type code "HN" is overwritten in the bean itself, so the row
            // title and the name passed to the next screen both use it.
            if ("HN".equals(bigItemBean.data.dataList.get(i).typeCode)){
                bigItemBean.data.dataList.get(i).typeName = "脑工作负荷";
            }
            tvTitle.setText(bigItemBean.data.dataList.get(i).typeName);
            tvInfo.setText(bigItemBean.data.dataList.get(i).paramdefinition);
            LogUtils.i(TAG,i + "次 = " + bigItemBean.data.dataList.get(0).isOpen);
            // "1" marks an item not yet opened (see the comments below): the ring is set to 0 and
            // only the button is clickable. Only "1" and "0" are handled; any other value leaves
            // the row with default texts and no listener.
            if ("1".equals(bigItemBean.data.dataList.get(i).isOpen)) {
                //没有开通
                tvTypeState.setVisibility(View.GONE);
                tvVip.setText("开通");
                ivCircleProgress.setValue(0);
                tvVip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // If the unopened-item details have not arrived yet, the tap only shows a
                        // toast and re-requests them, so the user must tap again.
                        if (mNotOpenBean == null) {
                            ToastUtil.showShort(DoctorHealthIndicatorActivity.this, "请稍后重试");
                            loadNotOpen();
                            return;
                        }
                        Intent intent = new Intent(v.getContext(), SelectOpenTypeActivity.class);
                        intent.putExtra("detectionType",bigItemBean.data.dataList.get(count).typeCode);
                        intent.putExtra("typeName",bigItemBean.data.dataList.get(count).typeName);
                        intent.putExtra("parentId","3");
                        // Looks up the price by matching this item's typeCode against dtList; if
                        // several match, the last one wins, and with no match the "money" extra is
                        // not set.
                        for (int j = 0; j < mNotOpenBean.data.dtList.size(); j++) {
                            if(bigItemBean.data.dataList.get(count).typeCode.equals(mNotOpenBean.data.dtList.get(j).detectionType)){
                                intent.putExtra("money",mNotOpenBean.data.dtList.get(j).price);
                            }
                        }
                        // Passes the whole bean as an extra, so NotOpenBean must be Serializable
                        // or Parcelable for this call to compile.
                        intent.putExtra("Bean",mNotOpenBean);
                        intent.putExtra("checkedUId",mCheckedUId);
                        intent.putExtra("custDataId",mCustDataId);
                        startActivity(intent);

                    }
                });

            } else  if("0".equals(bigItemBean.data.dataList.get(i).isOpen)){
                //开通了
                tvTypeState.setVisibility(View.VISIBLE);
                // Opened items show their rank text, and the whole row, not just the button, opens
                // the detail screen.
                tvVip.setText("详情");

                int score;
                // An empty or null score leaves the ring at its default value.
                if (!TextUtils.isEmpty(bigItemBean.data.dataList.get(i).score)){
                    score = Integer.parseInt(bigItemBean.data.dataList.get(i).score == null?"0":bigItemBean.data.dataList.get(i).score);
                    // Scores above 100 raise the ring's maximum to the score itself, so 130 is
                    // drawn as a full ring; otherwise the maximum set in CircleProgress is kept.
                    if (score > 100) {

                        ivCircleProgress.setMaxValue(score);
                    }
                    ivCircleProgress.setValue(score);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Sends the row's item code as "detectionType" and this screen's mTypeCode
                        // as "typeCode", plus the same user and data ids.
                        Intent intent = new Intent(DoctorHealthIndicatorActivity.this, DoctorStudyLoadActivity.class);
                        intent.putExtra("detectionType", bigItemBean.data.dataList.get(count).typeCode);
                        intent.putExtra("typeCode", mTypeCode);
                        LogUtils.i(TAG,"typeCode" +bigItemBean.data.dataList.get(count).typeCode);
                        LogUtils.i(TAG,"count = " + count);
                        intent.putExtra("typeName", bigItemBean.data.dataList.get(count).typeName);
                        intent.putExtra("checkedUId", mCheckedUId);
                        intent.putExtra("custDataId", mCustDataId);
                        startActivity(intent);
                    }
                });
            }

            // Rows are added in the order of dataList.
            mLlHeZi.addView(view);
        }

    }

    @OnClick({R.id.me_info_iv_share, R.id.brain_study_iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.me_info_iv_share:
                // The title uses mMainScore, which is 0 if no score has loaded yet, and
                // mSharedImgUrl may still be null.
                MeUtils.showBookShare(this,"精准医疗 " + mMainScore + "分","精准医疗",mSharedImgUrl);
                break;
            case R.id.brain_study_iv_back:
                finish();
                break;
        }
    }
}
