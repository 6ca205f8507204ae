/*
 * Collects a user's profile in a form, then submits it as a chain of three server requests:
 * nickname, avatar image, then the full profile. The commit button starts uploadInfoNick, and each
 * step calls the next only when its response text contains "2000"; the last step opens
 * MainActivity and closes this screen. Values picked in child screens come back through
 * onActivityResult and are kept in fields (image path, region ids and names) or written into views
 * that uploadInfoAll reads back later. trimLayout shows or hides field rows to match the chosen
 * age section, and the signed requests build a sorted key=value string from the same values they
 * send.
 */
package sljm.rongdongcloud.activity.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;

import sljm.rongdongcloud.MainActivity;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.AddressShengActivity;
import sljm.rongdongcloud.activity.ListActivity;
import sljm.rongdongcloud.activity.MeImgLookActivity;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;

/**
 * Picked values are held in fields and views across child screens and asynchronous callbacks;
 * every callback writes back into this instance.
 */
public class AddActivityTwo extends BaseActivity {
    private final static String TAG = "EditInfoActivity";
    /**
     * Used as the request code for the age-section list, and also as the result code that
     * onActivityResult matches to apply the chosen section.
     */
    private static final int AGE = 1;

    @BindView(R.id.edit_ll_sex)
    LinearLayout mLlSex;
    @BindView(R.id.edit_ll_age_section)
    LinearLayout mLlAgeSection;
    @BindView(R.id.edit_ll_birthday)
    LinearLayout mLlBirthday;
    @BindView(R.id.edit_ll_address)
    LinearLayout mLlAddress;
    @BindView(R.id.me_cir_img)
    CircleImageView mCirImg;
    private Dialog mDialog;
    private File mFile;
    /**
     * Path of the chosen avatar file; uploadInfoImg stops the submit chain while it is empty or
     * the file does not exist.
     */
    private String mImgpath;

    @BindView(R.id.edit_et_name)
    EditText mEtName;
    @BindView(R.id.edit_et_phone)
    EditText mEtPhone;
    @BindView(R.id.edit_tv_sex)
    TextView mTvSex;
    @BindView(R.id.edit_tv_age_section)
    TextView mTvAgeSection;
    @BindView(R.id.edit_tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.edit_tv_address)
    TextView mTvAddress;
    @BindView(R.id.edit_et_school)
    EditText mEtSchool;
    @BindView(R.id.edit_et_hobby)
    EditText mEtHobby;
    @BindView(R.id.edit_tv_xueli)
    EditText mEtXueli;
    @BindView(R.id.edit_et_kindergarten)
    EditText mEtKindergarten;
    @BindView(R.id.edit_btn_commit)
    Button mBtnCommit;
    @BindView(R.id.edit_btn_ignore)
    Button mBtnIgnore;
    @BindView(R.id.edit_et_company_name)
    EditText mEtCompanyName;
    @BindView(R.id.edit_et_company_department)
    EditText mEtCompanyDepartment;
    @BindView(R.id.edit_et_job)
    EditText mEtJob;
    @BindView(R.id.edit_et_major)
    EditText mEtMajor;
    @BindView(R.id.edit_ll_company_name)
    LinearLayout mLlCompanyName;
    @BindView(R.id.edit_ll_company_department)
    LinearLayout mLlCompanyDepartment;
    @BindView(R.id.edit_ll_school)
    LinearLayout mLlSchool;
    @BindView(R.id.edit_ll_xueli)
    LinearLayout mLlXueli;
    @BindView(R.id.edit_ll_hobby)
    LinearLayout mLlHobby;
    @BindView(R.id.edit_ll_major)
    LinearLayout mLlMajor;
    @BindView(R.id.edit_ll_job)
    LinearLayout mLlJob;
    @BindView(R.id.edit_ll_kindergarten)
    LinearLayout mLlKindergarten;
    @BindView(R.id.edit_ll_name)
    LinearLayout mLlName;
    @BindView(R.id.edit_ll_occupation_type)
    LinearLayout mLlOccupationType;
    @BindView(R.id.edit_et_occupation_type)
    EditText mEtOccupationType;
    @BindView(R.id.me_ll_nickname)
    LinearLayout mLlNickname;
    @BindView(R.id.edit_info_me_img)
    LinearLayout mImg;
    @BindView(R.id.school_name)
    TextView mSchoolName;
    @BindView(R.id.me_et_nickname)
    EditText mEtNickname;

    /**
     * Becomes true after the first image result; from then on, a new path replaces mImgpath only
     * when the result also sets imgChange.
     */
    private boolean haveImg = false;
    private boolean ImgChange = false;

    private String mPhone;
    private String mSex;
    private String mAgeType;
    private String mBirthday;

    /**
     * Filled only by result code 12. All three ids must be non-empty before uploadInfoAll sends
     * anything, and the three names are joined with no separator into allAddr.
     */
    private String mShengId;
    private String mShiId;
    private String mXianId;
    private String mShengName;
    private String mShiName;
    private String mXianName;
    private String mName;
    private String mNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        ButterKnife.bind(this);
        // Must run before any birthday tap, because that click handler calls pvTime.show() and
        // pvTime is built only here.
        initTimePicker(); //初始化
        // Starts the form in the adult layout (work fields shown, school and kindergarten hidden)
        // until an age section is picked.
        trimLayout(R.string.stringAgeAdult);
    }

    /**
     * Each row either edits a view in place (sex picker, birthday picker) or opens a child screen
     * whose result onActivityResult applies. onActivityResult branches on the result code the
     * child returns (1, 4, 12), not on the request codes used here.
     */
    @OnClick({R.id.edit_ll_sex, R.id.edit_info_me_img, R.id.edit_ll_age_section, R.id.edit_ll_birthday, R.id.edit_ll_address, R.id.edit_btn_commit, R.id.edit_btn_ignore})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_ll_sex:
                onOptionPicker(view);
                break;
            case R.id.edit_info_me_img: {

                // Passes the current image state so the image screen can show the existing avatar;
                // the chosen path comes back with result code 4.
                Intent intent = new Intent(AddActivityTwo.this, MeImgLookActivity.class);
                intent.putExtra("haveImg", haveImg);
                intent.putExtra("imgpath", mImgpath);
                startActivityForResult(intent, 80);
            }
            break;
            case R.id.edit_ll_age_section:

                // The list screen returns a string resource id under "message", which both picks
                // the layout and fills the age-section text.
                Intent intent = new Intent(AddActivityTwo.this, ListActivity.class);
                startActivityForResult(intent, AGE);
                break;
            case R.id.edit_ll_birthday:
                pvTime.show();
                break;
            case R.id.edit_ll_address:
                Intent i = new Intent(this, AddressShengActivity.class);
                startActivityForResult(i, 7);
                break;
            case R.id.edit_btn_commit:
                // Starts the submit chain at the nickname step; the profile itself is sent only
                // after both nickname and avatar uploads succeed.
                uploadInfoNick();
                break;
            case R.id.edit_btn_ignore:
                // Skips the whole form without sending anything.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Last step of the chain. Checks required values in a fixed order (name, phone, sex, age
     * section, birthday, region); the first empty one shows a toast and returns before any request
     * is built.
     */
    private void uploadInfoAll() {
        mName = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(mName)) {
            ToastUtil.showShort(this, "姓名不能为空");
            return;
        }

        mPhone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtil.showShort(this, "手机号不能为空");
            return;
        }

        mSex = mTvSex.getText().toString().trim();
        if (TextUtils.isEmpty(mSex)) {
            ToastUtil.showShort(this, "性别不能为空");
            return;
        }

        mAgeType = mTvAgeSection.getText().toString().trim();
        // Turns the displayed section label into its numeric code as text, e.g. "少年（6-18岁）"
        // becomes "1". An empty or unknown label falls through to the default and becomes "3".
        mAgeType = getAgeType(mAgeType) + "";
        LogUtils.i(TAG, " ageType=" + mAgeType);

        if (TextUtils.isEmpty(mAgeType)) {
            ToastUtil.showShort(this, "年龄分段不能为空");
            return;
        }

        mBirthday = mTvBirthday.getText().toString().trim();
        LogUtils.i(TAG, " birthday=" + mBirthday);
        if (TextUtils.isEmpty(mBirthday)) {
            ToastUtil.showShort(this, "出生日期不能为空");
            return;
        }

        // All three region ids are required, so a region must have been picked in
        // AddressShengActivity during this screen's life.
        if (TextUtils.isEmpty(mShengId) || TextUtils.isEmpty(mShiId) || TextUtils.isEmpty(mXianId)) {
            ToastUtil.showShort(this, "地区不能为空");
            return;
        }

        // The optional fields are read whether or not trimLayout has hidden their rows, since
        // hiding a row does not clear its text; each one is sent and signed only when non-empty.
        String mDeptment = mEtCompanyDepartment.getText().toString().trim(); //部门
        String mEducation = mEtXueli.getText().toString().trim(); //学历
        String mHobby = mEtHobby.getText().toString().trim(); // 爱好
        String mIndustryType = mEtOccupationType.getText().toString().trim();//行业种类
        String mMajor = mEtMajor.getText().toString().trim();//所学专业
        String mPosition = mEtJob.getText().toString().trim();//职位
        String mSchools = mEtSchool.getText().toString().trim();//所在学校
        String mUnitName = mEtCompanyName.getText().toString().trim();//单位名称


        // An empty string is used when no customer id is stored, and it is then signed and sent as
        // such.
        String uid = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        // Computed once so that the signed text and the currentTime form parameter carry the same
        // value.
        String time = MeUtils.getDate().toString().trim();
        LogUtils.i(TAG, "mShengId=" + mShengId + "; mShiId=" + mShiId + "; mXianId=" + mXianId);
        LogUtils.i(TAG, "mShengName=" + mShengName + "; mShiName=" + mShiName + "; mXianName=" + mXianName);
        // 参数按字母顺序拼接，空的可选字段不参与签名，末尾追加签名盐
        String sign = "ageType=" + mAgeType + "&allAddr=" + mShengName + mShiName + mXianName + "&birthday=" + mBirthday + "&city=" + mShiId + "&ckPhone=" + mPhone + "&county=" + mXianId + "&currentTime=" + time + "&customerId=" + uid
                + (TextUtils.isEmpty(mDeptment) ? "" : ("&deptment=" + mDeptment))
                + (TextUtils.isEmpty(mEducation) ? "" : ("&education=" + mEducation)) //education
                + (TextUtils.isEmpty(mHobby) ? "" : ("&hobby=" + mHobby))
                + (TextUtils.isEmpty(mIndustryType) ? "" : ("&industryType=" + mIndustryType)) //industryType
                + (TextUtils.isEmpty(mMajor) ? "" : ("&major=" + mMajor))
                + "&name=" + mName + "&province=" + mShengId
                + (TextUtils.isEmpty(mPosition) ? "" : ("&position=" + mPosition))
                + (TextUtils.isEmpty(mSchools) ? "" : ("&school=" + mSchools))
                + "&sex=" + mSex
                + (TextUtils.isEmpty(mUnitName) ? "" : ("&unitName=" + mUnitName))
                + "SIGN_SALT_PLACEHOLDER";


        // The signature is computed from the same values that are sent here. With only hobby
        // filled, for example, the signed text gains "&hobby=..." between the education and
        // industryType slots, and the form gains a hobby parameter.
        PostFormBuilder builder = OkHttpUtils.post()
                .url("https://www.app-server.example/api/customer/addcheckedusers.do")
                .addParams("currentTime", time)//currentTime
                .addParams("name", mName)//名字
                .addParams("sex", mSex)//性别
                .addParams("customerId", uid)//id
                .addParams("ckPhone", mPhone)//手机号
                .addParams("ageType", mAgeType)//年龄段
                .addParams("birthday", mBirthday)//出生年月日
                .addParams("province", mShengId)//省
                .addParams("city", mShiId)//地市
                .addParams("county", mXianId)//区县
                .addParams("allAddr", mShengName + mShiName + mXianName)
                .addParams("sign", MeUtils.getJiaMi(sign));//唯一标识加密
        // These checks use the same emptiness tests as the signed string; if the two diverge, the
        // form and the signature would list different keys.
        if (!TextUtils.isEmpty(mDeptment)) builder.addParams("deptment", mDeptment);
        if (!TextUtils.isEmpty(mEducation)) builder.addParams("education", mEducation);
        if (!TextUtils.isEmpty(mHobby)) builder.addParams("hobby", mHobby);
        if (!TextUtils.isEmpty(mIndustryType)) builder.addParams("industryType", mIndustryType);
        if (!TextUtils.isEmpty(mMajor)) builder.addParams("major", mMajor);
        if (!TextUtils.isEmpty(mPosition)) builder.addParams("position", mPosition);
        if (!TextUtils.isEmpty(mSchools)) builder.addParams("school", mSchools);
        if (!TextUtils.isEmpty(mUnitName)) builder.addParams("unitName", mUnitName);
        // On network failure the user only gets a toast and stays on the form. On a response
        // without "2000" nothing is shown and the screen stays open.
        builder.build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "请检查网络连接");
                        ToastUtil.showShort(AddActivityTwo.this, "请检查网络连接");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "杂乱=" + response);
                        // Success is a plain substring test, so any response text containing
                        // "2000" counts.
                        if (response.contains("2000")) {
                            startActivity(new Intent(AddActivityTwo.this, MainActivity.class));
                            finish();
                        }
                    }
                });

    }

    /**
     * 年龄分段名称转换为类型：
     * 幼儿 0, 少年 1, 青年 2, 成人及其他 3
     */
    public int getAgeType(String ageName) {
        // Maps the exact label text to a code: 0 for the first stage, 1 and 2 for the middle two,
        // 3 for adult. The match must be character-exact, full-width brackets included.
        int ageType;
        switch (ageName) {
            case "成人（已工作）":
                ageType = 3;
                break;
            case "幼儿（0-5岁）":
                ageType = 0;
                break;
            case "少年（6-18岁）":
                ageType = 1;
                break;
            case "青年（在校就读）":
                ageType = 2;
                break;
            // Any label not listed, including an empty one, is treated as adult.
            default:
                ageType = 3;
                break;
        }

        return ageType;
    }


    /**
     * First step of the chain: needs a non-empty nickname, sends it with a signature, and on
     * success moves on to the avatar upload.
     */
    private void uploadInfoNick() {
        String uid = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        mNickName = mEtNickname.getText().toString().trim();
        if (TextUtils.isEmpty(mNickName)) {
            ToastUtil.showShort(this, "昵称不能为空");
            return;
        }
        String time = MeUtils.getDate().toString().trim();
        // Keys are in alphabetical order, e.g. "currentTime=T&customerId=U&nickname=N", followed
        // by the fixed suffix, and the result goes through MeUtils.getJiaMi.
        String sign = "currentTime=" + time + "&customerId=" + uid + "&nickname=" + mNickName + "SIGN_SALT_PLACEHOLDER";
        LogUtils.i(TAG, "uid=" + uid + "; nickName=" + mNickName);

        OkHttpUtils.post()
                .url("https://www.app-server.example/api/customer/updatecustomer.do")
                .addParams("nickname", mNickName)
                .addParams("currentTime", time)
                .addParams("customerId", uid)
                .addParams("sign", MeUtils.getJiaMi(sign))//唯一标识加密
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "上传昵称失败,请检查您的网络后重试");
                        ToastUtil.showShort(AddActivityTwo.this, "上传失败,请检查您的网络后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "nickName" + response);
                        if (response.contains("2000")) {
                            // The avatar upload runs only after the server accepts the nickname.
                            uploadInfoImg();
                        } else {
                            // On rejection the response is parsed as a CheckCodeBean, and its msg
                            // is shown to the user.
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(AddActivityTwo.this, checkCodeBean.msg);
                        }
                    }
                });
    }


    /**
     * 上传图片
     */
    private void uploadInfoImg() {
        // An empty path ends the chain here, after the nickname has already been saved.
        if (TextUtils.isEmpty(mImgpath)) {
            ToastUtil.showShort(this, "请选择头像文件");
            return;
        }

        // A path that no longer points to an existing file also ends the chain, through the else
        // branch.
        mFile = new File(mImgpath);
        if (mFile.exists()) {
            mDialog = new Dialog(this, R.style.progress_dialog);
            MeUtils.zhuangShiDialog(mDialog);
            TextView textView = (TextView) mDialog.findViewById(R.id.id_tv_loadingmsg);
            textView.setText("正在发送验证吗");
            mDialog.show();
            // The callbacks capture this final copy, so they dismiss the dialog shown for this
            // request even if a later call replaces mDialog.
            final Dialog dialog = mDialog;
            /**
             * //上传头像
             * @Param file 头像文件
             * @param custId 用户id
             * @param currentTime 当前时间
             */
            String mTime = SystemClock.currentThreadTimeMillis() + ".jpg";
            String mUid = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
            String time = MeUtils.getDate().toString().trim();
            LogUtils.i(TAG, "Uid= " + mUid);

            // The uploaded file name is the calling thread's CPU time in milliseconds plus ".jpg"
            // (5321 gives "5321.jpg"). This request carries custId rather than customerId and has
            // no sign parameter.
            OkHttpUtils.post
                    ()
                    .url("https://www.app-server.example/file/headportraitupload.do")
                    .addFile("file", mTime, mFile)
                    .addParams("custId", mUid)
                    .addParams("currentTime", time)
                    .build() .execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The dialog is dismissed on both the error and the response path, so it never
                    // stays on screen after the request finishes.
                    dialog.dismiss();
                    LogUtils.i(TAG, "上传图片失败,请检查您的网络后重试");
                    ToastUtil.showShort(AddActivityTwo.this, "上传图片失败,请检查您的网络后重试");
                }

                @Override
                public void onResponse(String response, int id) {
                    dialog.dismiss();
                    LogUtils.i(TAG, response);
                    // On success the server message is shown, and then the profile step runs,
                    // which does its own validation.
                    if (response.contains("2000")) {
                        Gson gson = new Gson();
                        CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                        ToastUtil.showShort(AddActivityTwo.this, checkCodeBean.msg);
                        uploadInfoAll();
                    } else {
                        Gson gson = new Gson();
                        CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                        ToastUtil.showShort(AddActivityTwo.this, checkCodeBean.msg);
                    }
                }
            });
        } else {
            ToastUtil.showShort(this, "请选择头像文件");
        }
    }


    /**
     * Applies results from the three child screens, keyed by the result code each one returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ToastUtil.showShort(this, "Activity.RESULT_OK" + resultCode + " ;;" +requestCode);

        // Result 1 comes from the age list, 4 from the image screen and 12 from the region picker;
        // any other code leaves the form unchanged.
        switch (resultCode) {
            case AGE: {
                // The extra is a string resource id, so setText(int) below shows the resource
                // text, and trimLayout compares the same id against the R.string constants.
                int message = data.getIntExtra("message", 0);
                trimLayout(message);
                mTvAgeSection.setText(message);
            }
                break;

            case 4:
                if (data != null) {
                    String imgpath = data.getStringExtra("imgpath");
                    boolean imgChange = data.getBooleanExtra("imgChange", false);
                    // A first pick always takes the returned path. Later picks take it only when
                    // imgChange is true; otherwise the earlier path is kept, and it is loaded into
                    // the avatar view again.
                    if (!haveImg || imgChange) {
                        mImgpath = data.getStringExtra("imgpath");
                    }
                    ToastUtil.showShort(this, mImgpath);
                    Glide.with(this)
                            .load(mImgpath)
                            .into(mCirImg);
                    haveImg = true;
                }
                break;

            case 12:
                // The names are kept for display and allAddr, and the ids for the province, city
                // and county parameters.
                mShengName = data.getStringExtra("sheng_allName");
                mShiName = data.getStringExtra("shi_allName");
                mXianName = data.getStringExtra("xian_allName");
                mShengId = data.getStringExtra("sheng_areaId");
                mShiId = data.getStringExtra("shi_areaId");
                mXianId = data.getStringExtra("xian_areaId");
                LogUtils.i("hahaha", mShengId + mShiId + mXianId);
                mTvAddress.setText(mShengName + mShiName + mXianName);
                break;
            default:
                break;
        }


    }

    //Woman or Man
    public void onOptionPicker(View view) {
        // The array order fixes the mapping: index 0 is "男" and index 1 is "女". The picked text
        // becomes the sex value that uploadInfoAll sends.
        final String[] sexs = new String[]{"男", "女"};
        OptionPicker picker = new OptionPicker(this, sexs);
        picker.setLineVisible(false);
        picker.setShadowVisible(true);
        picker.setCycleDisable(true);
        picker.setTextSize(11);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                Toast.makeText(AddActivityTwo.this, "index=" + index + ", item_goods=" + item, Toast.LENGTH_SHORT).show();
                // The label is taken from the array by index rather than from item, so the text
                // always equals one of the two array entries.
                mTvSex.setText(sexs[index]);
            }
        });
        picker.show();
    }


    /**
     * Chooses which optional rows are visible for an age-section resource id. An id matching none
     * of the four cases leaves every row as it was.
     */
    private void trimLayout(int message) {
        switch (message) {
            case R.string.stringAgeAdult:
                mLlOccupationType.setVisibility(View.VISIBLE);
                mLlCompanyName.setVisibility(View.VISIBLE);
                mLlCompanyDepartment.setVisibility(View.VISIBLE);
                mLlJob.setVisibility(View.VISIBLE);
                mLlXueli.setVisibility(View.VISIBLE);
                mLlMajor.setVisibility(View.VISIBLE);
                mLlHobby.setVisibility(View.VISIBLE);
                mLlSchool.setVisibility(View.GONE);
                mLlKindergarten.setVisibility(View.GONE);
                break;
            // The middle sections share the school row labelled "就读学校"; this one also shows
            // education and hobby.
            case R.string.stringAgePuber:
                mSchoolName.setText("就读学校");
                mLlSchool.setVisibility(View.VISIBLE);
                mLlXueli.setVisibility(View.VISIBLE);
                mLlHobby.setVisibility(View.VISIBLE);
                mLlOccupationType.setVisibility(View.GONE);
                mLlCompanyName.setVisibility(View.GONE);
                mLlCompanyDepartment.setVisibility(View.GONE);
                mLlJob.setVisibility(View.GONE);
                mLlMajor.setVisibility(View.GONE);
                mLlKindergarten.setVisibility(View.GONE);
                break;
            case R.string.stringAgeYoung:
                mLlSchool.setVisibility(View.VISIBLE);
                mSchoolName.setText("就读学校");
                mLlXueli.setVisibility(View.GONE);
                mLlHobby.setVisibility(View.GONE);
                mLlOccupationType.setVisibility(View.GONE);
                mLlCompanyName.setVisibility(View.GONE);
                mLlCompanyDepartment.setVisibility(View.GONE);
                mLlJob.setVisibility(View.GONE);
                mLlMajor.setVisibility(View.GONE);
                mLlKindergarten.setVisibility(View.GONE);
                break;
            // Reuses the school row with the label "幼儿园名称", so the kindergarten name is sent under
            // the school key. The kindergarten row's visibility is not changed in this branch.
            case R.string.stringAgeChild:
                mLlSchool.setVisibility(View.VISIBLE);
                mSchoolName.setText("幼儿园名称");
                mLlXueli.setVisibility(View.GONE);
                mLlHobby.setVisibility(View.GONE);
                mLlOccupationType.setVisibility(View.GONE);
                mLlCompanyName.setVisibility(View.GONE);
                mLlCompanyDepartment.setVisibility(View.GONE);
                mLlJob.setVisibility(View.GONE);
                mLlMajor.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }


    /**
     * Built once in initTimePicker, and shown by the birthday row.
     */
    TimePickerView pvTime;

    /**
     * Produces a four-digit year, two-digit month and two-digit day joined by hyphens; this is
     * exactly the birthday text that is later sent and signed.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Builds a year-month-day picker whose selection starts at today. Its range runs from the
     * start date below up to the current moment, so future birthdays cannot be chosen.
     */
    private void initTimePicker() {

        //选中日期
        Calendar selectedDate = Calendar.getInstance();
        //起始日期
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 here is January.
        startDate.set(1900, 0, 23);
        //终止日期
        Calendar endDate = Calendar.getInstance();
        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {    //选中事件回调
                mTvBirthday.setText(getTime(date));
            }
        })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("", "", "", "", "", "")
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();
    }

}
