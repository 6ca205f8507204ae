/*
 * Collects a logged-in user's profile, shows the fields that fit the chosen age group, and sends
 * the data to the server as form posts, most of them signed. onCreate starts a background re-login
 * from saved credentials, which refreshes the stored customer id, then shows the adult layout. The
 * commit button first posts the nickname and registrant region and, only if that succeeds,
 * validates and posts the full profile before opening the main screen. The skip button posts only
 * the nickname and region. Picker dialogs and sub-screens feed values back, mostly through
 * onActivityResult, into fields that are read at submit time.
 */
package sljm.rongdongcloud.activity.logins;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import java.util.Locale;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.MainActivity;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.AddressShengActivity;
import sljm.rongdongcloud.activity.ListActivity;
import sljm.rongdongcloud.activity.QuickMeImgLookActivity;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.bean.HangYeBean;
import sljm.rongdongcloud.bean.LoginBackBean;
import sljm.rongdongcloud.bean.UserCenterBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;
import sljm.rongdongcloud.widgets.LineConfig;
import sljm.rongdongcloud.widgets.OnItemPickListener;
import sljm.rongdongcloud.widgets.SinglePicker;

/**
 * 完善资料页面
 */
public class EditInfoActivity extends BaseActivity {
    /**
     * Log tag used by every LogUtils call in this class.
     */
    private static final String TAG = "EditInfoActivity";
    @BindView(R.id.edit_et_name)
    EditText mEtName;
    @BindView(R.id.edit_ll_age_section)
    LinearLayout mLlAgeSection;
    @BindView(R.id.edit_ll_birthday)
    LinearLayout mLlBirthday;
    @BindView(R.id.edit_ll_address)
    LinearLayout mLlAddress;
    @BindView(R.id.edit_et_phone)
    EditText mEtPhone;
    @BindView(R.id.edit_tv_age_section)
    TextView mTvAgeSection;
    @BindView(R.id.edit_tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.edit_tv_address)
    TextView mTvAddress;
    @BindView(R.id.edit_ll_sex)
    LinearLayout mLlSex;
    @BindView(R.id.edit_tv_sex)
    TextView mTvSex;
    @BindView(R.id.edit_ll_company_name)
    LinearLayout mLlCompanyName;
    @BindView(R.id.edit_et_company_name)
    EditText mEtCompanyName;
    @BindView(R.id.edit_ll_company_department)
    LinearLayout mLlCompanyDepartment;
    @BindView(R.id.edit_et_company_department)
    EditText mEtCompanyDepartment;
    @BindView(R.id.edit_ll_job)
    LinearLayout mLlJob;
    @BindView(R.id.edit_et_job)
    EditText mEtJob;
    @BindView(R.id.edit_ll_xueli)
    LinearLayout mLlXueli;
    @BindView(R.id.edit_tv_xueli)
    TextView mTvXueli;
    @BindView(R.id.edit_ll_major)
    LinearLayout mLlMajor;
    @BindView(R.id.edit_et_major)
    EditText mEtMajor;
    @BindView(R.id.edit_ll_hobby)
    LinearLayout mLlHobby;
    @BindView(R.id.edit_et_hobby)
    EditText mEtHobby;
    @BindView(R.id.edit_btn_commit)
    Button mBtnCommit;
    @BindView(R.id.edit_btn_ignore)
    Button mBtnIgnore;
    @BindView(R.id.edit_ll_name)
    LinearLayout mLlName;
    @BindView(R.id.edit_ll_occupation_type)
    LinearLayout mLlOccupationType;
    @BindView(R.id.edit_et_occupation_type)
    TextView mEtOccupationType;
    private String mName;
    private String mPhone;
    private String mSex;
    private String mAgeType;
    private String mBirthday;
    /**
     * Request code for the age-section list screen, and also the result code that onActivityResult
     * treats as an age-section reply.
     */
    private static final int AGE = 1;
    /**
     * Birthday picker, built once in initTimePicker and shown again on each tap of the birthday
     * row; its callback writes the chosen day into mTvBirthday.
     */
    TimePickerView pvTime;
    @BindView(R.id.me_ll_nickname)
    LinearLayout mLlNickname;
    @BindView(R.id.me_et_nickname)
    EditText mEtNickname;
    @BindView(R.id.edit_ll_school)
    LinearLayout mLlSchool;
    @BindView(R.id.edit_et_school)
    EditText mEtSchool;
    @BindView(R.id.edit_info_me_img)
    LinearLayout mImg;
    @BindView(R.id.me_cir_img)
    CircleImageView mCirImg;
    @BindView(R.id.edit_ll_kindergarten)
    LinearLayout mLlKindergarten;
    @BindView(R.id.edit_et_kindergarten)
    EditText mEtKindergarten;
    /**
     * Local path of an avatar file for uploadInfoImg, which stops with a toast unless it names an
     * existing file; onClick also logs it.
     */
    private String mImgpath;
    private File mFile;
    @BindView(R.id.school_name)
    TextView mSchoolName;
    private boolean ImgChange;
    /**
     * Progress dialog created in login() and dismissed by both the login and the avatar-upload
     * callbacks.
     */
    private Dialog mDialog;
    /**
     * Set to true when the avatar screen answers with result code 4, and passed back to that
     * screen as the haveImg extra on the next visit.
     */
    private boolean haveImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        // trimLayout, called below, changes the visibility of bound views, so binding has to run
        // before it.
        ButterKnife.bind(this);
        // Starts an asynchronous re-login and returns at once; the customer id it saves reaches
        // only the requests made after its response has arrived.
        login();
        initTimePicker();//时间控件初始化
        //默认是成人
        trimLayout(R.string.stringAgeAdult);
    }

    /**
     * 刷新数据
     */
    private void loadData() {
        // Reads the saved customer id and falls back to an empty string, so a user who has not
        // logged in is still sent with an empty custId.
        String customerId = SPUtils.getString(UiUtils.getContext(), "KEY_CUSTOMER_ID", "");
        String currentTime = MeUtils.getDate().trim();
        // A TreeMap keeps its keys sorted (currentTime before custId here), so the string to sign
        // lists parameters in key order whatever the insertion order; every posted parameter
        // except sign also goes into this map.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("currentTime", currentTime);
        treeMap.put("custId", customerId);
        // The fixed suffix goes after the joined parameters, and the whole string passes through
        // MeUtils.getJiaMi to form the sign value posted below.
        String temp = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SALT_PLACEHOLDER";
        LogUtils.i(TAG, "个人中心的数据 sign = " + temp);
        OkHttpUtils.post()//
                .url("https://www.service.example/api/customer/findcustomerinfo.do")//
                .addParams("custId", customerId)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(temp))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i(TAG, "加载个人中心的数据, 请检查网络连接");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i(TAG, "加载个人中心的数据 = " + response);
                // Success means the response text contains 2000 anywhere; any other reply is only
                // logged.
                if (response.contains("2000")) {
                    //加载头像
                    Gson gson = new Gson();
                    UserCenterBean userCenterBean = gson.fromJson(response, UserCenterBean.class);
                    // Stores the parsed profile in the shared AppConfig.userCenterBean, which the
                    // avatar click reads later to pass the current head portrait path.
                    AppConfig.userCenterBean = userCenterBean;
                    //设置头像
                    if (userCenterBean != null && userCenterBean.data != null && userCenterBean.data.headPortrait != null) {
                        // Glide loads the head portrait into the round image only when every link
                        // of the chain is non-null; otherwise the image stays as it was.
                        Glide.with(UiUtils.getContext()).load(userCenterBean.data.headPortrait).into(mCirImg);
                    }
                }
            }
        });
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.edit_ll_age_section, R.id.edit_ll_birthday, R.id.edit_btn_ignore, R.id.edit_ll_address, R.id.edit_ll_me_address,
            R.id.edit_btn_commit, R.id.edit_ll_sex, R.id.edit_info_me_img, R.id.edit_ll_occupation_type, R.id.edit_ll_xueli,
            R.id.add_home_member_ll_nian_ji, R.id.add_home_member_ll_ban_ji})
    public void onClick(View view) {
        // Each row either opens a picker, starts a sub-screen or begins an upload; sub-screen
        // replies come back through onActivityResult and are told apart by the request codes given
        // here.
        switch (view.getId()) {
            case R.id.edit_ll_age_section:
                Intent intent = new Intent(EditInfoActivity.this, ListActivity.class);
                // Uses AGE as the request code, but the reply is applied in the result-code switch
                // of onActivityResult.
                startActivityForResult(intent, AGE);
                break;
            case R.id.edit_ll_birthday:
                // Shows the picker prepared in initTimePicker, which starts on today and cannot go
                // past it.
                pvTime.show();
                break;
            case R.id.edit_ll_address://家庭住址
                Intent intentSheng = new Intent(EditInfoActivity.this, AddressShengActivity.class);
                // Request code 7 marks a home-address pick; the address screen answers with result
                // code 12, and that branch stores the home fields.
                startActivityForResult(intentSheng, 7);
                break;
            // Commit runs two requests in a chain: uploadInfoNick, and then, only on its success,
            // uploadInfoAll.
            case R.id.edit_btn_commit:
                //上传昵称
                uploadInfoNick();
                break;
            case R.id.edit_btn_ignore:
                //昵称和所在地区已填写时可跳过其余资料
                if (!TextUtils.isEmpty(mMeXianId) && !TextUtils.isEmpty(mEtNickname.getText().toString().trim())) {
                    // Skipping needs a confirmation. The positive button posts only the nickname
                    // and region. The negative button has an empty handler, so the dialog just
                    // closes and the form stays as it is.
                    final AlertDialog.Builder normalDialog = new AlertDialog.Builder(EditInfoActivity.this);
                    normalDialog.setTitle("提示:");
                    normalDialog.setMessage("资料不全,将无法查询脑力数据！");
                    normalDialog.setPositiveButton("确定不填", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Posts the nickname and region, and on success opens the main screen.
                            uploadInfoNickBiYao();
                        }
                    });
                    normalDialog.setNegativeButton("返回填写",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    // 显示
                    normalDialog.show();
                } else {
                    // Reached when the registrant region id or the trimmed nickname is empty;
                    // nothing is sent.
                    ToastUtil.showShort(EditInfoActivity.this, "昵称与注册人所在地区为必选项!");
                }
                break;
            case R.id.edit_ll_sex:
                // Opens the two-value sex picker, whose choice uploadInfoAll maps to 0 or 1.
                onConstellationPicker(view);
                break;
            case R.id.edit_info_me_img:
                // The avatar screen receives haveImg and, once a profile has been loaded, the head
                // portrait path; it is opened with request code 80, and its result code 4 makes
                // onActivityResult reload the profile.
                Intent intent1 = new Intent(EditInfoActivity.this, QuickMeImgLookActivity.class);
                intent1.putExtra("haveImg",haveImg);
                if (AppConfig.userCenterBean != null && AppConfig.userCenterBean.data != null) {
                    intent1.putExtra("imgpath",AppConfig.userCenterBean.data.headPortrait);
                }
                LogUtils.i(TAG,"传递到QuickMeImgLook页面的 mImgpath = " + mImgpath+ "   ---"+haveImg);
                startActivityForResult(intent1,80);
                break;
            case R.id.edit_ll_me_address:
                Intent intent2 = new Intent(EditInfoActivity.this, AddressShengActivity.class);
                // Request code 5 marks the registrant region; onActivityResult stores that reply
                // in the mMe fields and, through its guard, keeps it out of the home-address
                // fields.
                startActivityForResult(intent2, 5);
                break;
            case R.id.edit_ll_occupation_type:
                // Fetches the industry list from the network on every tap; the picker opens only
                // after a successful response.
                loadHangYeType();
                break;
            case R.id.edit_ll_xueli:
                onEducationPicker(view);//学历选择器
                break;
            case R.id.add_home_member_ll_nian_ji:
                // The grade page is opened with type -1 under request code 33; the chosen name and
                // type come back in the name and type extras.
                Intent intentNianJi = new Intent(EditInfoActivity.this, SelectNianJiActivity.class);
                intentNianJi.putExtra("type", -1);
                startActivityForResult(intentNianJi, 33);
                break;
            case R.id.add_home_member_ll_ban_ji:
                // The class page is opened with type 6 under request code 44 and replies through
                // the same name and type extras.
                Intent intentBanJi = new Intent(EditInfoActivity.this, SelectNianJiActivity.class);
                intentBanJi.putExtra("type", 6);
                startActivityForResult(intentBanJi, 44);
                break;
        }
    }

    /**
     * 上传全部信息
     */
    private void uploadInfoAll() {
        //名字判断非空
        mName = mEtName.getText().toString().trim();
        // Validates the fields in a fixed order and returns at the first failure with a toast,
        // before any request is built. Because this runs only after the nickname update has
        // succeeded, stopping here leaves the nickname saved but the rest unsent.
        if (TextUtils.isEmpty(mName)) {
            ToastUtil.showShort(EditInfoActivity.this, "姓名不能为空");
            return;
        }
        //手机号判断，非空 格式
        mPhone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtil.showShort(EditInfoActivity.this, "手机号不能为空");
            return;
        } else if (!mPhone.matches("^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$")) {
            ToastUtil.showShort(EditInfoActivity.this, "请输入正确的手机号");
            return;
        }
        //性别判断
        mSex = mTvSex.getText().toString().trim();
        // Starts at 0, so any text other than the two picker values also maps to 0, the same code
        // as the first choice.
        int mSexType = 0;
        if (TextUtils.isEmpty(mSex)) {
            ToastUtil.showShort(EditInfoActivity.this, "性别不能为空");
            return;
        } else if (mSex.equals("男")) {
            mSexType = 0;
        } else if (mSex.equals("女")) {
            mSexType = 1;
        }
        //判断年龄段
        if (TextUtils.isEmpty(mTvAgeSection.getText().toString().trim())) {
            ToastUtil.showShort(EditInfoActivity.this, "请选择年龄段");
            return;
        }
        // ageType: 0（幼儿0-5）  1(少年6-18)   2(青年在校就读)  3（成人已工作）
        mAgeType = "" + getAgeType(mTvAgeSection.getText().toString().trim());
        LogUtils.i(TAG, " ageType=" + mAgeType);
        if (TextUtils.isEmpty(mAgeType)) {
            ToastUtil.showShort(EditInfoActivity.this, "请选择年龄段");
            return;
        }
        //出生年月
        mBirthday = mTvBirthday.getText().toString().trim();
        LogUtils.i(TAG, " birthday=" + mBirthday);
        if (TextUtils.isEmpty(mBirthday)) {
            ToastUtil.showShort(EditInfoActivity.this, "请选择出生日期");
            return;
        } else {
            // MeUtils.getDifference compares the birthday with today's date, and its result is
            // parsed as an int; text that is not a whole number would make Integer.parseInt throw
            // NumberFormatException.
            String differenceBirth = MeUtils.getDifference(mBirthday, MeUtils.getYearMonthDay());
            LogUtils.i(TAG, "birthday = " + mBirthday);
            LogUtils.i(TAG, "MeUtils.getYearMonthDay() = " + MeUtils.getYearMonthDay());
            int age = Integer.parseInt(differenceBirth);
            LogUtils.i(TAG, "判断年龄段是否和出生日期相符合 = " + differenceBirth);
            // All bounds are inclusive. Type 0 accepts 0 to 70, type 1 accepts 70 to 216, and
            // types 2 and 3 share the last branch, which needs at least 216. For example, a value
            // of 100 passes only for type 1, and 70 passes for types 0 and 1.
            if ("0".equals(mAgeType)) {
                if (age < 0 || age > 70) {
                    ToastUtil.showShort(EditInfoActivity.this, "出身日期与年龄分段不符");
                    return;
                }
            } else if ("1".equals(mAgeType)) {
                if (age < 70 || age > 216) {
                    ToastUtil.showShort(EditInfoActivity.this, "出身日期与年龄分段不符");
                    return;
                }
            } else {
                if (age < 216) {
                    ToastUtil.showShort(EditInfoActivity.this, "出身日期与年龄分段不符");
                    return;
                }
            }
        }
        //判断地址是否为空
        if (TextUtils.isEmpty(mShengId) || TextUtils.isEmpty(mShiId) || TextUtils.isEmpty(mXianId)) {
            // The home-address ids are set only by a result-code-12 reply to a request other than
            // 5, so the user must have used the home-address row, not the registrant row.
            ToastUtil.showShort(EditInfoActivity.this, "地区不能为空");
            return;
        }
        String mCityId = mShiId;
        String mCountyId = mXianId;
        // The full address text joins the province, city and county names with no separator.
        String mDetailAddr = mShengName + mShiName + mXianName;
        //相应的POST提交
        String customerId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String currentTime = MeUtils.getDate().trim();
        // This map must hold exactly the parameters added to the builder, including those added by
        // the age branches below, since the sign is computed from the map but the builder is what
        // gets posted.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("custId", customerId);
        treeMap.put("name", mName);
        treeMap.put("ckPhone", mPhone);
        treeMap.put("sex", mSexType + "");
        treeMap.put("ageType", mAgeType);
        treeMap.put("birthday", mBirthday);
        treeMap.put("province", mShengId);
        treeMap.put("city", mCityId);
        treeMap.put("county", mCountyId);
        treeMap.put("allAddr", mDetailAddr);
        treeMap.put("currentTime", currentTime);
        // The builder is kept in a variable so the age-specific branches can add parameters before
        // the sign is computed at the end.
        PostFormBuilder postFormBuilder = OkHttpUtils.post()//
                .url("https://www.service.example/api/customer/addcheckedusers.do")//
                .addParams("name", mName)
                .addParams("sex", mSexType + "")
                .addParams("custId", customerId)
                .addParams("ckPhone", mPhone)
                .addParams("ageType", mAgeType)
                .addParams("birthday", mBirthday)
                .addParams("province", mShengId)
                .addParams("city", mCityId)
                .addParams("county", mCountyId)
                .addParams("currentTime", currentTime)
                .addParams("allAddr", mDetailAddr);
        //只有成人有下面的一些
        if ("3".equals(mAgeType)) {
            // Each adult field is required, and the first empty one stops the method with a toast;
            // the department, job, major, hobby, industry and education fields are read through
            // MeUtils.getViewText.
            String unitName = mEtCompanyName.getText().toString().trim();
            if (TextUtils.isEmpty(unitName)) {
                ToastUtil.showShort(EditInfoActivity.this, "请输入单位名称");
                return;
            }else {
                treeMap.put("unitName", unitName);
                postFormBuilder.addParams("unitName", unitName);
            }

            String deptment = MeUtils.getViewText(mEtCompanyDepartment);
            if (TextUtils.isEmpty(deptment)) {
                ToastUtil.showShort(EditInfoActivity.this, "请输入单位部门");
                return;
            }else {
                treeMap.put("deptment", deptment);
                postFormBuilder.addParams("deptment", deptment);
            }

            String position = MeUtils.getViewText(mEtJob);
            if (TextUtils.isEmpty(position)) {
                ToastUtil.showShort(EditInfoActivity.this, "请输入公司职位");
                return;
            }else {
                treeMap.put("position", position);
                postFormBuilder.addParams("position", position);
            }

            String major = MeUtils.getViewText(mEtMajor);
            if (TextUtils.isEmpty(major)) {
                ToastUtil.showShort(EditInfoActivity.this, "请输入所学专业");
                return;
            }else {
                treeMap.put("major", major);
                postFormBuilder.addParams("major", major);
            }

            String hobby = MeUtils.getViewText(mEtHobby);
            if (TextUtils.isEmpty(hobby)) {
                ToastUtil.showShort(EditInfoActivity.this, "请输入兴趣爱好");
                return;
            }
            treeMap.put("hobby", hobby);
            postFormBuilder.addParams("hobby", hobby);

            // The industry type is the text the industry picker wrote into this view.
            String industryType = MeUtils.getViewText(mEtOccupationType);
            if (TextUtils.isEmpty(industryType)) {
                ToastUtil.showShort(EditInfoActivity.this, "请选择行业类型");
                return;
            }else {
                treeMap.put("industryType", industryType);
                postFormBuilder.addParams("industryType", industryType);
            }

            // Education for adults is the level chosen in the education picker.
            String education = MeUtils.getViewText(mTvXueli);
            if (TextUtils.isEmpty(education)) {
                ToastUtil.showShort(EditInfoActivity.this, "请选择最高学历");
                return;
            }else {
                treeMap.put("education", education);
                postFormBuilder.addParams("education", education);
            }
            //成人
            treeMap.put("grandeType", "-2");
            // Adults always send grandeType -2, the same value that mNianJiType starts with.
            postFormBuilder.addParams("grandeType", "-2");
        }
        //只有青年输入框
        if ("2".equals(mAgeType)) {
            // For type 2 the school, major, hobby, free-text education, grade and class are all
            // required, checked in that order.
            String school = MeUtils.getViewText(mEtSchool);
            if (TextUtils.isEmpty(school)) {
                ToastUtil.showShort(EditInfoActivity.this, "请输入就读学校");
                return;
            }else {
                treeMap.put("school", school);
                postFormBuilder.addParams("school", school);
            }

            String major = MeUtils.getViewText(mEtMajor);
            if (TextUtils.isEmpty(major)) {
                ToastUtil.showShort(EditInfoActivity.this, "请输入所学专业");
                return;
            }else {
                treeMap.put("major", major);
                postFormBuilder.addParams("major", major);
            }

            String hobby = MeUtils.getViewText(mEtHobby);
            if (TextUtils.isEmpty(hobby)) {
                ToastUtil.showShort(EditInfoActivity.this, "请输入兴趣爱好");
                return;
            }else {
                treeMap.put("hobby", hobby);
                postFormBuilder.addParams("hobby", hobby);
            }

            // For this type, education is read from the free-text field, not from the picker row
            // that adults use.
            String education = MeUtils.getViewText(mTvXueLiShRu);
            if (TextUtils.isEmpty(education)) {
                ToastUtil.showShort(EditInfoActivity.this, "请输入最高学历");
                return;
            }else {
                treeMap.put("education", education);
                postFormBuilder.addParams("education", education);
            }

            //年级
            if (TextUtils.isEmpty(mNianJiName)) {
                ToastUtil.showShort(EditInfoActivity.this, "请选择年级");
                return;
            }else {
                treeMap.put("grande", mNianJiName);
                postFormBuilder.addParams("grande", mNianJiName);
            }
            //班级
            if (TextUtils.isEmpty(mBanJiName)) {
                ToastUtil.showShort(EditInfoActivity.this, "请选择班级");
                return;
            }else {
                treeMap.put("classes", mBanJiName);
                postFormBuilder.addParams("classes", mBanJiName);
            }
            // Sends whatever type the grade page returned, or -2 if it never returned one.
            treeMap.put("grandeType", mNianJiType);
            postFormBuilder.addParams("grandeType", mNianJiType);
        }
        //都有少年 儿童
        if ("1".equals(mAgeType) || "0".equals(mAgeType)) {
            // Types 0 and 1 need only a school, a grade and a class; they send no major, hobby or
            // education.
            String school = MeUtils.getViewText(mEtSchool);
            if (TextUtils.isEmpty(school)) {
                ToastUtil.showShort(EditInfoActivity.this, "请输入就读学校");
                return;
            }else {
                treeMap.put("school", school);
                postFormBuilder.addParams("school", school);
            }

            //年级
            if (TextUtils.isEmpty(mNianJiName)) {
                ToastUtil.showShort(EditInfoActivity.this, "请选择年级");
                return;
            }else {
                treeMap.put("grande", mNianJiName);
                postFormBuilder.addParams("grande", mNianJiName);
            }
            //班级
            if (TextUtils.isEmpty(mBanJiName)) {
                ToastUtil.showShort(EditInfoActivity.this, "请选择班级");
                return;
            }else {
                treeMap.put("classes", mBanJiName);
                postFormBuilder.addParams("classes", mBanJiName);
            }
            treeMap.put("grandeType", mNianJiType);
            postFormBuilder.addParams("grandeType", mNianJiType);
        }
        // The sign is computed only after every branch, so it covers each parameter added to the
        // map.
        String temp = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SALT_PLACEHOLDER";
        LogUtils.i(TAG, " sign=" + temp);
        postFormBuilder.addParams("sign", MeUtils.getJiaMi(temp))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i(TAG, "请检查网络连接");
                ToastUtil.showShort(EditInfoActivity.this, "请检查网络连接");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i(TAG, "杂乱=" + response);
                // Success opens the main screen and finishes this one, so pressing back does not
                // return to the form.
                if (response.contains("2000")) {
                    //跳转到主页
                    startActivity(new Intent(EditInfoActivity.this, MainActivity.class));
                    finish();
                } else {
                    // Any other reply is parsed as a CheckCodeBean, and its msg is shown as a
                    // toast.
                    Gson gson = new Gson();
                    CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                    ToastUtil.showShort(EditInfoActivity.this, checkCodeBean.msg);
                }
            }
        });

    }

    /**
     * 获取年龄类型
     */
    public int getAgeType(String ageSection) {
        // Starts at 3, so any label that is not listed, including an empty one, is treated as the
        // adult type.
        int ageType = 3;
        // Matches the exact label text, full-width brackets included; a label that differs by one
        // character falls to the default and yields 3.
        switch (ageSection) {
            case "幼儿（0-5岁）":
                ageType = 0;
                break;
            case "少年（6-18岁）":
                ageType = 1;
                break;
            case "青年（在校就读）":
                ageType = 2;
                break;
            case "成人（已工作）":
                ageType = 3;
                break;

            default:
                break;
        }
        return ageType;
    }

    //注册人所在地区
    @BindView(R.id.edit_tv_me_address)
    TextView mMeAddress;
    /**
     * Registrant region ids and names, filled from request-code-5 replies; mMeXianId is the value
     * checked before both the nickname upload and the skip dialog.
     */
    private String mMeShiId;
    private String mMeXianId;
    private String mMeShiName;
    private String mMeXianName;
    /**
     * Trimmed nickname from the latest upload attempt, used by both nickname posts.
     */
    private String mNickName;


    private void login() {
        // Runs only when both a saved user name and a saved password exist; otherwise no dialog is
        // shown and no request is sent.
        String loginNAME = SPUtils.getString(this, "KEY_USER_NAME", "");
        if (!TextUtils.isEmpty(loginNAME)) {
            String passWord = SPUtils.getString(this, "KEY_USER_PWD", "");
            if (!TextUtils.isEmpty(passWord)) {
                // Progress dialog styled by MeUtils.zhuangShiDialog; its message view is looked up
                // by id after that call.
                mDialog = new Dialog(this, R.style.progress_dialog);
                MeUtils.zhuangShiDialog(mDialog);
                TextView textView = (TextView) mDialog.findViewById(R.id.id_tv_loadingmsg);
                textView.setText("正在登录");
                mDialog.show();
                String currentTime = MeUtils.getDate().trim();
                // This sign string is written by hand in the same alphabetical key order a TreeMap
                // would give (currentTime, loginName, password), followed by the fixed suffix.
                String ss = "currentTime=" + currentTime + "&loginName=" + loginNAME + "&password=" + passWord + "SIGN_SALT_PLACEHOLDER";
                OkHttpUtils.post()//
                        .url("https://www.service.example/api/customer/checklogin.do")//
                        .addParams("currentTime", currentTime)
                        .addParams("loginName", loginNAME)
                        .addParams("password", passWord)
                        .addParams("sign", MeUtils.getJiaMi(ss))
                        .build()//
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // The dialog is dismissed in both callbacks, so it never stays
                                // open after the request ends.
                                mDialog.dismiss();
                                LogUtils.i(TAG, "登录失败, 请检查网络连接");
                                ToastUtil.showShort(EditInfoActivity.this, "登录失败, 请检查网络连接");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                mDialog.dismiss();
                                LogUtils.i(TAG, response);
                                if (response.contains("2000")) {
                                    Gson gson = new Gson();
                                    // Only a reply containing 2000 is parsed as a LoginBackBean.
                                    LoginBackBean loginBackBean = gson.fromJson(response, LoginBackBean.class);
                                    //登录成功之后保存id
                                    SPUtils.saveString(EditInfoActivity.this, "KEY_CUSTOMER_ID", loginBackBean.data.customerId);
                                    //用户类型
                                    SPUtils.saveString(EditInfoActivity.this, "KEY_USER_TYPE", loginBackBean.data.custType);
                                } else {
                                    // A failed login only shows the server message; the form stays
                                    // usable, but requests keep the previously stored customer id.
                                    Gson gson = new Gson();
                                    CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                                    ToastUtil.showShort(EditInfoActivity.this, checkCodeBean.msg);
                                }
                            }
                        });
            }
        }
    }

    //只上传昵称和所在地区，然后进入主页
    private void uploadInfoNickBiYao() {
        //相应的POST提交
        String customerId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        // The nickname must be non-empty here; the skip handler has already checked the region id
        // before the dialog opened.
        mNickName = mEtNickname.getText().toString().trim();
        if (TextUtils.isEmpty(mNickName)) {
            ToastUtil.showShort(EditInfoActivity.this, "昵称不能为空");
            return;
        }
        String currentTime = MeUtils.getDate().trim();
        // The signed keys sort as county, currentTime, customerId, nickname, which is the order
        // they appear in the signed string.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("currentTime", currentTime);
        treeMap.put("customerId", customerId);
        treeMap.put("nickname", mNickName);
        treeMap.put("county", mMeXianId);
        String temp = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SALT_PLACEHOLDER";
        LogUtils.i(TAG, "uid=" + customerId + "; nickName=" + mNickName);
        OkHttpUtils.post()//
                .url("https://www.service.example/api/customer/updatecustomer.do")//
                .addParams("nickname", mNickName)//
                .addParams("currentTime", currentTime)//
                .addParams("customerId", customerId)//
                .addParams("county", mMeXianId)//
                .addParams("sign", MeUtils.getJiaMi(temp))//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "上传昵称失败,请检查您的网络后重试");
                        ToastUtil.showShort(EditInfoActivity.this, "上传失败,请检查您的网络后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "nickName" + response);
                        // Unlike uploadInfoNick, success here goes straight to the main screen
                        // without the full-profile post.
                        if (response.contains("2000")) {
                            startActivity(new Intent(EditInfoActivity.this, MainActivity.class));
                            finish();
                        } else {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(EditInfoActivity.this, checkCodeBean.msg);
                        }
                    }
                });
    }

    //先上传昵称，成功后上传全部信息
    private void uploadInfoNick() {
        //相应的POST提交
        String customerId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        mNickName = mEtNickname.getText().toString().trim();
        if (TextUtils.isEmpty(mNickName)) {
            ToastUtil.showShort(EditInfoActivity.this, "昵称不能为空");
            return;
        }
        // The region must be chosen. This post sends the same four fields as uploadInfoNickBiYao;
        // the two differ only in what they do on success.
        if (mMeXianId == null || TextUtils.isEmpty(mMeXianId)) {
            ToastUtil.showShort(EditInfoActivity.this, "请选择注册人所在地区");
            return;
        }
        String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("currentTime", currentTime);
        treeMap.put("customerId", customerId);
        treeMap.put("nickname", mNickName);
        treeMap.put("county", mMeXianId);
        String temp = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SALT_PLACEHOLDER";
        LogUtils.i(TAG, "uid=" + customerId + "; nickName=" + mNickName);
        // Logs the unhashed sign input, including the appended suffix.
        LogUtils.i(TAG, "sign = " + temp);
        OkHttpUtils.post()//
                .url("https://www.service.example/api/customer/updatecustomer.do")//
                .addParams("nickname", mNickName)//
                .addParams("currentTime", currentTime)//
                .addParams("customerId", customerId)//
                .addParams("county", mMeXianId)//
                .addParams("sign", MeUtils.getJiaMi(temp))//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "上传昵称失败,请检查您的网络后重试");
                        ToastUtil.showShort(EditInfoActivity.this, "上传失败,请检查您的网络后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "nickName" + response);
                        if (response.contains("2000")) {
                            // Success chains into uploadInfoAll, whose own checks may still stop
                            // before the rest of the profile is sent.
                            uploadInfoAll();
                        } else {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(EditInfoActivity.this, checkCodeBean.msg);
                        }
                    }
                });
    }


    //上传相册照片
    private void uploadInfoImg() {
        // An empty path or a missing file ends the upload with the same toast before any request.
        if (TextUtils.isEmpty(mImgpath)) {
            ToastUtil.showShort(EditInfoActivity.this, "请选择头像文件");
            return;
        }
        mFile = new File(mImgpath);
        if (!mFile.exists()) {
            ToastUtil.showShort(EditInfoActivity.this, "请选择头像文件");
            return;
        }
        // The file name is the current thread's CPU time in milliseconds, as
        // SystemClock.currentThreadTimeMillis returns it, followed by .jpg.
        String filename = SystemClock.currentThreadTimeMillis() + ".jpg";
        //相应的POST提交
        String uid = SPUtils.getString(EditInfoActivity.this, "KEY_CUSTOMER_ID", "");
        String currentTime = MeUtils.getDate().toString().trim();
        LogUtils.i(TAG, "Uid= " + uid);
        // Unlike the profile posts, this multipart post carries no sign parameter.
        OkHttpUtils.post()//
                .url("https://www.service.example/file/headportraitupload.do")
                .addFile("file", filename, mFile)
                .addParams("custId", uid)//
                .addParams("currentTime", currentTime)//
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both callbacks dismiss mDialog, which only login() creates.
                        mDialog.dismiss();
                        LogUtils.i(TAG, "上传图片失败,请检查您的网络后重试");
                        ToastUtil.showShort(EditInfoActivity.this, "上传图片失败,请检查您的网络后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mDialog.dismiss();
                        LogUtils.i(TAG, response);
                        // Both branches parse the reply as a CheckCodeBean and show its msg, so
                        // success and failure are reported the same way.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(EditInfoActivity.this, checkCodeBean.msg);
                        } else {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(EditInfoActivity.this, checkCodeBean.msg);
                        }
                    }
                });
    }

    //-----------------------------------------------常用方法---------------------------------------------------------------

    /**
     * 回调数据
     */
    private String mShengId;
    /**
     * Home-address names and ids, filled from result-code-12 replies to requests other than 5 and
     * required by uploadInfoAll.
     */
    private String mShengName;
    private String mShiId;
    private String mShiName;
    private String mXianId;
    private String mXianName;
    /**
     * Registrant province id and name, stored alongside the mMe city and county fields.
     */
    private String mMeShengId;
    private String mMeShengName;
    @Override
    protected void onActivityResult(int requestCode, int resultcode, Intent data) {
        super.onActivityResult(requestCode, resultcode, data);
        // A null intent skips both switches, so a sub-screen that returns no data changes nothing.
        if (data != null) {
            // The first switch keys on the request code and the second on the result code; both
            // run for the same reply, which is why result code 12 needs its own guard.
            switch (requestCode) {
                case 5://我的地址省市县
                    // Each extra is copied only when present, so a reply that lacks one keeps the
                    // earlier value.
                    if (data.getStringExtra("sheng_allName") != null) {
                        mMeShengName = data.getStringExtra("sheng_allName");
                    }
                    if (data.getStringExtra("shi_allName") != null) {
                        mMeShiName = data.getStringExtra("shi_allName");
                    }
                    if (data.getStringExtra("xian_allName") != null) {
                        mMeXianName = data.getStringExtra("xian_allName");
                    }
                    if (data.getStringExtra("sheng_areaId") != null) {
                        mMeShengId = data.getStringExtra("sheng_areaId");
                    }
                    if (data.getStringExtra("shi_areaId") != null) {
                        mMeShiId = data.getStringExtra("shi_areaId");
                    }
                    if (data.getStringExtra("xian_areaId") != null) {
                        mMeXianId = data.getStringExtra("xian_areaId");
                    }
                    // The shown text joins the three names; a name that was never set is
                    // concatenated as the text null.
                    mMeAddress.setText(mMeShengName + mMeShiName + mMeXianName);
                    break;
                case 33://年级
                    // The grade name is shown at once and later sent as grande.
                    if (data.getStringExtra("name") != null) {
                        mNianJiName = data.getStringExtra("name");
                        mAddHomeMemberNianJi.setText(mNianJiName);
                    }
                    // If no type extra comes back, mNianJiType keeps its earlier value, at first
                    // -2.
                    if (data.getStringExtra("type") != null) {
                        mNianJiType = data.getStringExtra("type");
                    }
                    break;
                case 44://班级
                    // The class name is shown at once and later sent as classes.
                    if (data.getStringExtra("name") != null) {
                        mBanJiName = data.getStringExtra("name");
                        mAddHomeMemberEtBanJi.setText(mBanJiName);
                    }
                    if (data.getStringExtra("type") != null) {
                        mBanJiType = data.getStringExtra("type");
                    }
                    break;
            }
            switch (resultcode) {
                case AGE:
                    // The message extra is a string resource id: trimLayout switches on it, and
                    // setText(int) shows that resource's text. Without the extra it defaults to 0,
                    // which trimLayout leaves unmatched.
                    int age = data.getIntExtra("message", 0);
                    trimLayout(age);
                    mTvAgeSection.setText(age);
                    break;
                case 12:
                    // The address screen answers with 12 for both the registrant request (5) and
                    // the home request (7); this guard stops a registrant pick from also
                    // overwriting the home address.
                    if (5 != requestCode) {
                        mShengName = data.getStringExtra("sheng_allName");
                        mShiName = data.getStringExtra("shi_allName");
                        mXianName = data.getStringExtra("xian_allName");
                        mShengId = data.getStringExtra("sheng_areaId");
                        mShiId = data.getStringExtra("shi_areaId");
                        mXianId = data.getStringExtra("xian_areaId");
                        mTvAddress.setText(mShengName+mShiName+mXianName);
                    }
                    break;
                case 4:
                    if (data != null) {
                        data.getStringExtra("imgpath");
                        // Refetches the profile, which updates AppConfig.userCenterBean and
                        // reloads the head portrait into mCirImg.
                        loadData();
                        haveImg = true;
                    }
                    break;
            }
        }
    }

    /**
     * @param view 性别选择
     */
    public void onConstellationPicker(View view) {
        // The title follows the device display language: it is Chinese when the language name
        // contains the Chinese word for Chinese, and English otherwise.
        boolean isChinese = Locale.getDefault().getDisplayLanguage().contains("中文");
        final String[] arr = new String[]{"男", "女"};

        // Colours are ARGB values, so the leading FF makes each one fully opaque.
        SinglePicker<String> picker = new SinglePicker<>(this, arr);
        picker.setTopBackgroundColor(0xFFEEEEEE);
        picker.setTopHeight(50);
        picker.setTopLineColor(0xFF33B5E5);
        picker.setTopLineHeight(1);
        picker.setTitleText(isChinese ? "请选择" : "Please pick");
        picker.setTitleTextColor(0xFF999999);
        picker.setTitleTextSize(12);
        picker.setCancelTextColor(0xFF33B5E5);
        picker.setCancelTextSize(13);
        picker.setSubmitTextColor(0xFF33B5E5);
        picker.setSubmitTextSize(13);
        picker.setSelectedTextColor(0xFFEE0000);
        picker.setUnSelectedTextColor(0xFF999999);
        LineConfig config = new LineConfig();
        config.setColor(0xFFEE0000);//线颜色
        config.setAlpha(140);//线透明度
        // The divider takes one eighth as its ratio, drawn with alpha 140 in the line colour set
        // above.
        config.setRatio((float) (1.0 / 8.0));
        picker.setLineConfig(config);
        picker.setItemWidth(200);
        picker.setBackgroundColor(0xFFe1e1e1);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {

                // The index points into arr, so the shown text is always one of the two values
                // that uploadInfoAll maps to 0 and 1.
                mTvSex.setText(arr[index]);
            }
        });
        picker.show();
    }

    /**
     * @param view 学历选择
     */
    public void onEducationPicker(View view) {
        // Five fixed levels; the picked text is sent as education for the adult type.
        final String[] arr = new String[]{"中专", "大专", "本科", "硕士", "博士"};
        SinglePicker<String> picker = new SinglePicker<>(this, arr);
        picker.setTopBackgroundColor(UiUtils.getColor(R.color.colorAll3Background));
        picker.setTopHeight(50);
        picker.setTopLineColor(0x0F000000);
        picker.setLineVisible(false);
        picker.setTopLineHeight(0);
        picker.setTitleTextColor(0xFF999999);
        picker.setTitleTextSize(22);
        picker.setCancelTextColor(UiUtils.getColor(R.color.colorPrimaryDark));
        picker.setCancelTextSize(20);
        picker.setSubmitTextColor(UiUtils.getColor(R.color.colorPrimaryDark));
        picker.setSubmitTextSize(20);
        picker.setTextSize(18);
        picker.setSelectedTextColor(UiUtils.getColor(R.color.color_text_333));
        picker.setUnSelectedTextColor(UiUtils.getColor(R.color.color_text_999));
        picker.setItemWidth(200);
        picker.setBackgroundColor(UiUtils.getColor(R.color.colorAll3Background));
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // The level goes into mTvXueli, the row that trimLayout shows only for adults.
                mTvXueli.setText(arr[index]);
            }
        });
        picker.show();
    }

    /**
     * Industry list from the last successful loadHangYeType response; null until one has been
     * parsed.
     */
    private HangYeBean mHangYeBean;

    /**
     * 行业选择
     */
    public void onHangYePicker() {
        // Reads mHangYeBean.data, so it can run only after loadHangYeType has parsed a response;
        // an empty list gives an empty picker.
        final String[] arr = new String[mHangYeBean.data.size()];
        for (int i = 0; i < mHangYeBean.data.size(); i++) {
            arr[i] = mHangYeBean.data.get(i).name;
        }
        SinglePicker<String> picker = new SinglePicker<>(this, arr);
        picker.setTopBackgroundColor(UiUtils.getColor(R.color.colorAll3Background));
        picker.setTopHeight(50);
        picker.setTopLineColor(0x0F000000);
        picker.setLineVisible(false);
        picker.setTopLineHeight(0);
        picker.setTitleTextColor(0xFF999999);
        picker.setTitleTextSize(22);
        picker.setCancelTextColor(UiUtils.getColor(R.color.colorPrimaryDark));
        picker.setCancelTextSize(20);
        picker.setSubmitTextColor(UiUtils.getColor(R.color.colorPrimaryDark));
        picker.setSubmitTextSize(20);
        picker.setTextSize(18);
        picker.setSelectedTextColor(UiUtils.getColor(R.color.color_text_333));
        picker.setUnSelectedTextColor(UiUtils.getColor(R.color.color_text_999));
        picker.setItemWidth(200);
        picker.setBackgroundColor(UiUtils.getColor(R.color.colorAll3Background));
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // The chosen name goes into mEtOccupationType, which uploadInfoAll reads as
                // industryType.
                mEtOccupationType.setText(arr[index]);
            }
        });
        picker.show();
    }


    @BindView(R.id.add_home_member_ll_xueli_shuru)
    LinearLayout mLlXueLiShRu;
    /**
     * Free-text education, read as education for type 2 and shown by trimLayout only for the
     * R.string.stringAgePuber section.
     */
    @BindView(R.id.add_home_member_tv_xueli_shuru)
    EditText mTvXueLiShRu;
    @BindView(R.id.ban_ji)
    TextView mBanJi;
    @BindView(R.id.add_home_member_tv_ban_ji)
    TextView mAddHomeMemberEtBanJi;
    /**
     * Class row, shown for the child, teen and young sections and hidden for adults.
     */
    @BindView(R.id.add_home_member_ll_ban_ji)
    LinearLayout mAddHomeMemberLlBanJi;
    @BindView(R.id.nian_ji)
    TextView mNianJi;
    @BindView(R.id.add_home_member_nian_ji)
    TextView mAddHomeMemberNianJi;
    /**
     * Grade row, with the same visibility as the class row.
     */
    @BindView(R.id.add_home_member_ll_nian_ji)
    LinearLayout mAddHomeMemberLlNianJi;
    /**
     * Grade and class chosen on the sub-screens; uploadInfoAll requires both names for types 0 to
     * 2.
     */
    private String mNianJiName;
    /**
     * Starts at -2, and a grade reply with a type extra replaces it.
     */
    private String mNianJiType = "-2";
    private String mBanJiName;
    private String mBanJiType;

    /**
     * Switches on a string resource id, not on the numeric age type, so callers pass R.string
     * values: onCreate passes the adult one, and age replies pass the id sent back by the list
     * screen. Any other id leaves the visibility unchanged.
     */
    private void trimLayout(int ageSection) {
        switch (ageSection) {
            // Child section: the school row is relabelled for a kindergarten name, and grade and
            // class are shown while all work and study-detail rows are hidden.
            case R.string.stringAgeChild:
                mLlXueLiShRu.setVisibility(View.GONE);
                mLlSchool.setVisibility(View.VISIBLE);
                mSchoolName.setText("幼儿园名称");
                mLlXueli.setVisibility(View.GONE);
                mLlHobby.setVisibility(View.GONE);
                mLlOccupationType.setVisibility(View.GONE);
                mLlCompanyName.setVisibility(View.GONE);
                mLlCompanyDepartment.setVisibility(View.GONE);
                mLlJob.setVisibility(View.GONE);
                mLlMajor.setVisibility(View.GONE);
                mAddHomeMemberLlNianJi.setVisibility(View.VISIBLE);
                mAddHomeMemberLlBanJi.setVisibility(View.VISIBLE);
                break;
            // Teen section: adds free-text education, hobby and major to school, grade and class,
            // and hides the work rows.
            case R.string.stringAgePuber:
                mLlXueLiShRu.setVisibility(View.VISIBLE);
                mSchoolName.setText("就读学校");
                mLlSchool.setVisibility(View.VISIBLE);
                mLlXueli.setVisibility(View.GONE);
                mLlHobby.setVisibility(View.VISIBLE);
                mLlOccupationType.setVisibility(View.GONE);
                mLlCompanyName.setVisibility(View.GONE);
                mLlCompanyDepartment.setVisibility(View.GONE);
                mLlJob.setVisibility(View.GONE);
                mLlMajor.setVisibility(View.VISIBLE);
                mLlKindergarten.setVisibility(View.GONE);
                mAddHomeMemberLlNianJi.setVisibility(View.VISIBLE);
                mAddHomeMemberLlBanJi.setVisibility(View.VISIBLE);
                break;
            // Young section: shows only school, grade and class among the optional rows.
            case R.string.stringAgeYoung:
                mLlXueLiShRu.setVisibility(View.GONE);
                mSchoolName.setText("就读学校");
                mLlSchool.setVisibility(View.VISIBLE);
                mLlXueli.setVisibility(View.GONE);
                mLlHobby.setVisibility(View.GONE);
                mLlOccupationType.setVisibility(View.GONE);
                mLlCompanyName.setVisibility(View.GONE);
                mLlCompanyDepartment.setVisibility(View.GONE);
                mLlJob.setVisibility(View.GONE);
                mLlMajor.setVisibility(View.GONE);
                mLlKindergarten.setVisibility(View.GONE);
                mAddHomeMemberLlNianJi.setVisibility(View.VISIBLE);
                mAddHomeMemberLlBanJi.setVisibility(View.VISIBLE);
                break;
            // Adult section: shows the work, education, major and hobby rows, and hides school,
            // grade, class and free-text education.
            case R.string.stringAgeAdult:
                mLlXueLiShRu.setVisibility(View.GONE);
                mLlOccupationType.setVisibility(View.VISIBLE);
                mLlCompanyName.setVisibility(View.VISIBLE);
                mLlCompanyDepartment.setVisibility(View.VISIBLE);
                mLlJob.setVisibility(View.VISIBLE);
                mLlXueli.setVisibility(View.VISIBLE);
                mLlMajor.setVisibility(View.VISIBLE);
                mLlHobby.setVisibility(View.VISIBLE);
                mAddHomeMemberLlNianJi.setVisibility(View.GONE);
                mAddHomeMemberLlBanJi.setVisibility(View.GONE);
                mLlSchool.setVisibility(View.GONE);
                mLlKindergarten.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * @param date 时间选择器 转字符串时间
     */
    private String getTime(Date date) {
        // The pattern gives a four-digit year, then a two-digit month and day, joined by hyphens;
        // this text is later read back as the birthday and passed to MeUtils.getDifference.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 初始化时间选择器
     */
    private void initTimePicker() {
        // The wheel opens on the current moment.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 here is the first month; with endDate left at now,
        // the range runs from this start up to today.
        startDate.set(1900, 0,23);
        Calendar endDate = Calendar.getInstance();
        //时间选择器
        pvTime = new TimePickerView.Builder(EditInfoActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Writes the formatted day into mTvBirthday, the only place uploadInfoAll reads
                // the birthday from.
                mTvBirthday.setText(getTime(date));
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("", "", "", "", "", "") //设置空字符串以隐藏单位提示   hide label
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();

    }


    private void loadHangYeType() {
        // Unsigned post with no parameters.
        OkHttpUtils.post()//
                .url("https://www.service.example/zhiyetype/select.do")//
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure is only logged, so a tap without a network shows nothing to
                        // the user.
                        LogUtils.i(TAG, "加载行业类型 网络连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "加载行业类型 response = " + response);
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            // Replaces any earlier list with the new one on each successful reply.
                            mHangYeBean = gson.fromJson(response, HangYeBean.class);
                            // The picker opens only after parsing, so onHangYePicker never runs on
                            // a null bean from this path.
                            onHangYePicker();
                        }
                    }
                });
    }

}
