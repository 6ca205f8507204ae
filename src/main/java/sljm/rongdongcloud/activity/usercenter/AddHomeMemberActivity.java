/*
 * Collects a new household member's details on one form and posts them, signed, to a member
 * service. The age group chosen on a separate list screen drives trimLayout, which shows only the
 * rows that group needs. addHomeMember later reads the same label back through getAgeType to
 * decide which fields to check and send. Sex, education and industry come from wheel pickers,
 * birthday from a date picker, and address, grade and class from other screens whose results
 * onActivityResult stores in fields. addHomeMember checks fields in order and stops at the first
 * gap with a toast; otherwise it signs the collected values, posts them, and closes the screen
 * when the reply reports success.
 */
package sljm.rongdongcloud.activity.usercenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.AddressShengActivity;
import sljm.rongdongcloud.activity.ListActivity;
import sljm.rongdongcloud.activity.logins.SelectNianJiActivity;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.bean.HangYeBean;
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
 * Each bound LinearLayout wraps one form row whose visibility trimLayout toggles, and the matching
 * EditText or TextView next to it holds that row's value.
 */
public class AddHomeMemberActivity extends BaseActivity {
    private static final String TAG = "AddHomeMemberActivity";

    /**
     * Built once in initTimePicker and shown from the birthday row; each selection is written to
     * mTvBirthday.
     */
    TimePickerView pvTime;
    @BindView(R.id.add_home_member_tv_xueli_shuru)
    EditText mTvXueLiShRu;
    @BindView(R.id.add_home_member_ll_xueli_shuru)
    LinearLayout mLlXueLiShRu;

    @BindView(R.id.add_home_member_ll_name)
    LinearLayout mLlName;
    @BindView(R.id.add_home_member_et_name)
    EditText mEtName;
    @BindView(R.id.add_home_member_et_phone)
    EditText mEtPhone;
    @BindView(R.id.add_home_member_ll_sex)
    LinearLayout mLlSex;
    @BindView(R.id.add_home_member_tv_sex)
    TextView mTvSex;
    @BindView(R.id.add_home_member_ll_age_section2)
    LinearLayout mLlAgeSection;
    @BindView(R.id.add_home_member_tv_age_section)
    TextView mTvAgeSection;
    @BindView(R.id.add_home_member_ll_birthday)
    LinearLayout mLlBirthday;
    @BindView(R.id.add_home_member_tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.add_home_member_ll_address)
    LinearLayout mLlAddress;
    @BindView(R.id.add_home_member_tv_address)
    TextView mTvAddress;
    @BindView(R.id.add_home_member_et_kindergarten)
    EditText mEtKindergarten;
    @BindView(R.id.add_home_member_ll_kindergarten)
    LinearLayout mLlKindergarten;
    @BindView(R.id.add_home_member_et_school)
    EditText mEtSchool;
    @BindView(R.id.add_home_member_ll_school)
    LinearLayout mLlSchool;
    @BindView(R.id.add_home_member_tv_xueli)
    TextView mTvXueli;
    @BindView(R.id.add_home_member_ll_xueli)
    LinearLayout mLlXueli;
    @BindView(R.id.add_home_member_et_major)
    EditText mEtMajor;
    @BindView(R.id.add_home_member_ll_major)
    LinearLayout mLlMajor;
    /**
     * Filled by the industry picker in onHangYePicker, and required only for age type "3".
     */
    @BindView(R.id.add_home_member_et_occupation_type)
    TextView mEtOccupationType;
    @BindView(R.id.add_home_member_ll_occupation_type)
    LinearLayout mLlOccupationType;
    @BindView(R.id.add_home_member_et_company_name)
    EditText mEtCompanyName;
    @BindView(R.id.add_home_member_ll_company_name)
    LinearLayout mLlCompanyName;
    @BindView(R.id.add_home_member_et_company_department)
    EditText mEtCompanyDepartment;
    @BindView(R.id.add_home_member_ll_company_department)
    LinearLayout mLlCompanyDepartment;
    @BindView(R.id.add_home_member_et_job)
    EditText mAddHomeMemberEtJob;
    @BindView(R.id.add_home_member_ll_job)
    LinearLayout mLlJob;
    @BindView(R.id.add_home_member_et_hobby)
    EditText mEtHobby;
    @BindView(R.id.add_home_member_ll_hobby)
    LinearLayout mLlHobby;
    /**
     * Label of the school row; trimLayout switches its wording between kindergarten and school,
     * while the value itself always comes from mEtSchool.
     */
    @BindView(R.id.school_name)
    TextView mSchoolName;
    @BindView(R.id.add_home_member_nian_ji)
    TextView mAddHomeMemberNianJi;
    @BindView(R.id.add_home_member_ll_nian_ji)
    LinearLayout mAddHomeMemberLlNianJi;
    @BindView(R.id.add_home_member_et_ban_ji)
    TextView mAddHomeMemberEtBanJi;
    @BindView(R.id.add_home_member_ll_ban_ji)
    LinearLayout mAddHomeMemberLlBanJi;
    private String mImgpath;
    /**
     * Grade and class names arrive from SelectNianJiActivity results (requests 33 and 44) and are
     * required for age types "0", "1" and "2"; both stay null until a result arrives.
     */
    private String mNianJiName;
    private String mBanJiName;
    private String mBanJiType;
    /**
     * Sent as grandeType for non-adult types; it stays "-2" until a grade result replaces it with
     * that result's "type" extra, while adults always send the literal "-2".
     */
    private String mNianJiType = "-2";
    /**
     * Industry list from the last successful loadHangYeType reply; onHangYePicker reads it, so it
     * must be set before that picker opens.
     */
    private HangYeBean mHangYeBean;
    /**
     * Province, city and county ids and names are filled together from one address result (result
     * code 12).
     */
    private String mShengId;
    private String mShengName;
    private String mShiId;
    private String mShiName;
    private String mXianId;
    private String mXianName;
    @BindView(R.id.nian_ji)
    TextView mNianJi;
    @BindView(R.id.ban_ji)
    TextView mBanJi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_home_member);
        ButterKnife.bind(this);
        initTimePicker();

        //默认显示成人(已工作) ，其他的都要隐藏
        trimLayout(R.string.stringAgeAdult);
    }

    /**
     * Each check returns at the first failure with a toast, so nothing is sent until every field
     * required by the chosen age type is present. Every value posted is also put into treeMap
     * under the same key, and the signature is computed over that map, so the sign covers exactly
     * the posted fields.
     */
    private void addHomeMember() {

        String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort(this, "姓名不能为空");
            return;
        }
        String ckPhone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(ckPhone)) {
            ToastUtil.showShort(this, "手机号不能为空");
            return;
        }
        // Accepts exactly 11 digits that start with 13, 14, 17 or 18 and any third digit, or with
        // 15 and any third digit but 4. For example 13812345678 passes, while 15412345678 and the
        // ten-digit 1381234567 fail.
        if (!ckPhone.matches("^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$")) {
            ToastUtil.showShort(this, "请输入正确的手机号");
            return;
        }

        String sex1 = mTvSex.getText().toString().trim();

        if (TextUtils.isEmpty(sex1)) {
            ToastUtil.showShort(this, "性别不能为空");
            return;
        }

        // "男" maps to "0" and "女" to "1"; any other label leaves sex empty, but the sex pickers
        // only ever write one of these two.
        String sex = "";
        if ("男".equals(sex1)){
            sex = "0";
        }else if ("女".equals(sex1)){
            sex = "1";
        }
        // Customer id read from shared preferences under KEY_CUSTOMER_ID; a missing entry yields
        // "", which is sent without a check.
        String custId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");


        // The shown age label must differ from the prompt text 请选择.
        if ("请选择".equals(mTvAgeSection.getText().toString().trim())) {
            ToastUtil.showShort(this, "请选择年龄段");
            return;
        }

        // getAgeType turns the shown label into "0" to "3", and any unlisted label falls back to
        // "3".
        String ageType = getAgeType(mTvAgeSection.getText().toString().trim());

        if (TextUtils.isEmpty(ageType)) {
            ToastUtil.showShort(this, "请选择年龄段");
            return;
        }


        String birthday = mTvBirthday.getText().toString().trim();//形式 xxxx-xx-xx
        if (TextUtils.isEmpty(birthday)) {
            ToastUtil.showShort(this, "请选择出生日期");
            return;
        }

        //添加在此判断出生日期和年龄段是否匹配
        String difference = MeUtils.getDifference(birthday, MeUtils.getYearMonthDay());
        LogUtils.i(TAG, "ageType = " + ageType);
        LogUtils.i(TAG, "birthday = " + birthday);
        LogUtils.i(TAG, "MeUtils.getYearMonthDay() = " + MeUtils.getYearMonthDay());

        // parseInt throws NumberFormatException if difference is not a plain decimal integer, and
        // nothing here catches it. Type "0" accepts 0 to 70, type "1" accepts 70 to 216, and the
        // else branch, which covers both "2" and "3", needs at least 216. Both ends are inclusive,
        // so 70 passes as "0" or "1", and 216 passes as "1" or as a later type. For example, 100
        // passes only for "1".
        int i = Integer.parseInt(difference);
        LogUtils.i(TAG, "判断年龄段是否和出生日期相符合 = " + difference);

        if ("0".equals(ageType)) {
            //幼儿 0-5
            if (i < 0 || i > 70) {
                ToastUtil.showShort(this, "出身日期与年龄分段不符");
                return;
            }

        } else if ("1".equals(ageType)) {
            //少年 6-18
            if (i < 70 || i > 216) {
                ToastUtil.showShort(this, "出身日期与年龄分段不符");
                return;
            }
        } else {
            //成人 其他所有不在0-18岁范围内的
            if (i < 216) {
                ToastUtil.showShort(this, "出身日期与年龄分段不符");
                return;
            }
        }


        // Only the province id is required; the city and county ids come from the same address
        // result and are sent as stored.
        String province = mShengId;//省级编号
        if (TextUtils.isEmpty(province)) {
            ToastUtil.showShort(this, "请选择地址");
            return;
        }
        String city = mShiId;
        String county = mXianId;
        String allAddr = mTvAddress.getText().toString().trim();

        // currentTime is both posted and part of the signed map, so the sign changes with each
        // submit.
        String currentTime = MeUtils.getDate().trim();

        // TreeMap keeps its keys in ascending order, so the string built from it for signing does
        // not depend on the order of the put calls below.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("custId", custId);
        treeMap.put("name", name);
        treeMap.put("ckPhone", ckPhone);
        treeMap.put("sex", sex);
        treeMap.put("ageType", ageType);
        treeMap.put("birthday", birthday);
        treeMap.put("province", province);
        treeMap.put("city", city);
        treeMap.put("county", county);
        treeMap.put("allAddr", allAddr);
        treeMap.put("currentTime", currentTime);

        // The builder gets the same eleven base fields as treeMap; type-specific fields are added
        // to both below, each only once its check passes.
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url("https://www.member-service.example/api/customer/addcheckedusers.do")
                .addParams("name", name)
                .addParams("sex", sex)
                .addParams("custId", custId)
                .addParams("ckPhone", ckPhone)
                .addParams("ageType", ageType)
                .addParams("birthday", birthday)
                .addParams("province", province)
                .addParams("city", city)
                .addParams("county", county)
                .addParams("currentTime", currentTime)
                .addParams("allAddr", allAddr);


        // Adult type: company name, department, position, major, industry, picked education and
        // hobby are all required, checked in that order. grandeType is fixed at "-2" here rather
        // than taken from mNianJiType.
        if ("3".equals(ageType)) {
            //成人 已工作

            String unitName = MeUtils.getViewText(mEtCompanyName);
            if (TextUtils.isEmpty(unitName)) {
                ToastUtil.showShort(AddHomeMemberActivity.this, "请输入单位名称");
                return;
            }
            treeMap.put("unitName", unitName);
            postFormBuilder.addParams("unitName", unitName);

            String deptment = MeUtils.getViewText(mEtCompanyDepartment);
            if (TextUtils.isEmpty(deptment)) {
                ToastUtil.showShort(AddHomeMemberActivity.this, "请输入单位部门");
                return;
            }
            treeMap.put("deptment", deptment);
            postFormBuilder.addParams("deptment", deptment);

            String position = MeUtils.getViewText(mAddHomeMemberEtJob);
            if (TextUtils.isEmpty(position)) {
                ToastUtil.showShort(AddHomeMemberActivity.this, "请输入公司职位");
                return;
            }
            treeMap.put("position", position);
            postFormBuilder.addParams("position", position);

            String major = MeUtils.getViewText(mEtMajor);
            if (TextUtils.isEmpty(major)) {
                ToastUtil.showShort(this, "请输入所学专业");
                return;
            }
            treeMap.put("major", major);
            postFormBuilder.addParams("major", major);


            String industryType = MeUtils.getViewText(mEtOccupationType);
            if (TextUtils.isEmpty(industryType)) {
                ToastUtil.showShort(AddHomeMemberActivity.this, "请输入行业类型");
                return;
            }
            treeMap.put("industryType", industryType);
            postFormBuilder.addParams("industryType", industryType);

            String education = MeUtils.getViewText(mTvXueli);
            if (TextUtils.isEmpty(education)) {
                ToastUtil.showShort(AddHomeMemberActivity.this, "请选择最高学历");
                return;
            }
            treeMap.put("education", education);
            postFormBuilder.addParams("education", education);


            String hobby = MeUtils.getViewText(mEtHobby);
            if (TextUtils.isEmpty(hobby)) {
                ToastUtil.showShort(AddHomeMemberActivity.this, "请输入兴趣爱好");
                return;
            }
            treeMap.put("hobby", hobby);
            postFormBuilder.addParams("hobby", hobby);

            treeMap.put("grandeType", "-2");
            postFormBuilder.addParams("grandeType", "-2");

        }

        // In-school youth: school, major, typed education from mTvXueLiShRu, hobby, grade and
        // class are required, and grandeType comes from the last grade result.
        if ("2".equals(ageType)) {
            //青年 就读学校名称
            String school = MeUtils.getViewText(mEtSchool);
            if (TextUtils.isEmpty(school)) {
                ToastUtil.showShort(AddHomeMemberActivity.this, "请输入就读学校");
                return;
            }
            treeMap.put("school", school);
            postFormBuilder.addParams("school", school);

            //所学专业
            String major = MeUtils.getViewText(mEtMajor);
            if (TextUtils.isEmpty(major)) {
                ToastUtil.showShort(AddHomeMemberActivity.this, "请输入所学专业");
                return;
            }
            treeMap.put("major", major);
            postFormBuilder.addParams("major", major);
            //学历
            String education = MeUtils.getViewText(mTvXueLiShRu);
            if (TextUtils.isEmpty(education)) {
                ToastUtil.showShort(AddHomeMemberActivity.this, "请输入最高学历");
                return;
            }
            treeMap.put("education", education);
            postFormBuilder.addParams("education", education);

            String hobby = MeUtils.getViewText(mEtHobby);
            if (TextUtils.isEmpty(hobby)) {
                ToastUtil.showShort(AddHomeMemberActivity.this, "请输入兴趣爱好");
                return;
            }
            treeMap.put("hobby", hobby);
            postFormBuilder.addParams("hobby", hobby);


            // TextUtils.isEmpty catches both a grade that was never picked (null) and an empty
            // name.
            if (TextUtils.isEmpty(mNianJiName)) {
                ToastUtil.showShort(AddHomeMemberActivity.this, "年级不能为空");
                return;
            }

            treeMap.put("grande", mNianJiName);
            postFormBuilder.addParams("grande", mNianJiName);

            if (TextUtils.isEmpty(mBanJiName)) {
                ToastUtil.showShort(AddHomeMemberActivity.this, "班级不能为空");
                return;
            }
            treeMap.put("classes", mBanJiName);
            postFormBuilder.addParams("classes", mBanJiName);

            treeMap.put("grandeType", mNianJiType);
            postFormBuilder.addParams("grandeType", mNianJiType);
        }

        // Types "1" and "0" share one branch that needs only school, grade and class; no major,
        // education or hobby is sent. The school value comes from mEtSchool whatever label
        // trimLayout gave its row.
        if ("1".equals(ageType) || "0".equals(ageType)) {
            //少年 或者幼儿  都是就读学校
            String school = MeUtils.getViewText(mEtSchool);
            if (TextUtils.isEmpty(school)) {
                ToastUtil.showShort(AddHomeMemberActivity.this, "请输入就读学校");
                return;
            }
            treeMap.put("school", school);
            postFormBuilder.addParams("school", school);


            if (TextUtils.isEmpty(mNianJiName)) {
                ToastUtil.showShort(AddHomeMemberActivity.this, "年级不能为空");
                return;
            }

            treeMap.put("grande", mNianJiName);
            postFormBuilder.addParams("grande", mNianJiName);

            if (TextUtils.isEmpty(mBanJiName)) {
                ToastUtil.showShort(AddHomeMemberActivity.this, "班级不能为空");
                return;
            }
            treeMap.put("classes", mBanJiName);
            postFormBuilder.addParams("classes", mBanJiName);

            treeMap.put("grandeType", mNianJiType);
            postFormBuilder.addParams("grandeType", mNianJiType);
        }


        // The sorted parameter string plus a fixed suffix goes through MeUtils.getJiaMi, and the
        // result is posted as sign; sign itself is not added to treeMap.
        String signAll = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";
        String sign = MeUtils.getJiaMi(signAll);
        LogUtils.i(TAG, "添加sign = " + sign);

        postFormBuilder.addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only logs and toasts, and the form stays open for
                        // another try.
                        LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        // Success is judged by the substring "2000" anywhere in the raw body, not
                        // by a parsed field. Both branches parse the body as CheckCodeBean to show
                        // its msg, and only the success branch closes the screen.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(AddHomeMemberActivity.this, checkCodeBean.msg);

                            AddHomeMemberActivity.this.finish();
                        } else {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(AddHomeMemberActivity.this, checkCodeBean.msg);
                        }
                    }
                });
    }

    /**
     * ButterKnife wires every listed id to this single handler when bind runs in onCreate.
     */
    @OnClick({R.id.add_home_member_iv_back,
            R.id.add_home_member_ll_sex, R.id.add_home_member_ll_age_section2
            , R.id.add_home_member_ll_birthday, R.id.add_home_member_ll_address,
            R.id.add_home_member_ll_occupation_type, R.id.add_home_member_ll_xueli, R.id.add_home_member_ll_nian_ji,
            R.id.add_home_member_ll_ban_ji, R.id.add_home_member_ll_ok
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_home_member_iv_back:
                this.finish();
                break;
            case R.id.add_home_member_ll_sex:
                onConstellationPicker(view);
                break;
            case R.id.add_home_member_ll_age_section2:
                // ListActivity's answer is recognised in onActivityResult by the result code AGE,
                // not by this request code.
                startActivityForResult(new Intent(this, ListActivity.class), AGE);
                break;
            case R.id.add_home_member_ll_birthday:
                pvTime.show();
                break;
            case R.id.add_home_member_ll_address:
                // 07 is an octal literal equal to 7; the address answer is recognised by its
                // result code 12, so this request code is never checked.
                startActivityForResult(new Intent(this, AddressShengActivity.class), 07);
                break;
            case R.id.add_home_member_ll_occupation_type:
                //加载行业类型
                loadHangYeType();
                break;
            case R.id.add_home_member_ll_xueli:
                onEducationPicker(view);
                break;
            case R.id.add_home_member_ll_ok:
                // All validation runs on the main thread before any network call is made.
                addHomeMember();
                break;
            case R.id.add_home_member_ll_nian_ji:
                //一级
                Intent intentNianJi = new Intent(this, SelectNianJiActivity.class);
                // type -1 with request code 33 asks for a grade; the reply's name and type extras
                // land in mNianJiName and mNianJiType.
                intentNianJi.putExtra("type", -1);
                startActivityForResult(intentNianJi, 33);
                break;
            case R.id.add_home_member_ll_ban_ji:
                //二级
                Intent intentBanJi = new Intent(this, SelectNianJiActivity.class);
                // type 6 with request code 44 asks for a class; the reply's name fills mBanJiName
                // and the class row.
                intentBanJi.putExtra("type", 6);
                startActivityForResult(intentBanJi, 44);
                break;
            default:
                break;
        }
    }

    /**
     * isChinese is true when the default locale's language name, shown in that language, contains
     * 中文; it only picks the title text. The listener writes arr[index], so mTvSex only ever
     * receives one of the two labels that addHomeMember maps to "0" or "1".
     */
    public void onConstellationPicker(View view) {
        final boolean isChinese = Locale.getDefault().getDisplayLanguage().contains("中文");
        final String[] arr = new String[]{"男", "女"};
        SinglePicker<String> picker = new SinglePicker<>(this,
                arr);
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
        config.setRatio((float) (1.0 / 8.0));//线比率
        picker.setLineConfig(config);
        picker.setItemWidth(200);
        picker.setBackgroundColor(0xFFe1e1e1);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                mTvSex.setText(arr[index]);
            }
        });
        picker.show();
    }


    /**
     * Same two-item sex picker as onConstellationPicker, also writing to mTvSex, but coloured from
     * resources, with no divider line and no title text set.
     */
    public void onPicker(View view) {
        final String[] arr = new String[]{"男", "女"};
        SinglePicker<String> picker = new SinglePicker<>(this,
                arr);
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

        picker.setTextSize(24);
        picker.setSelectedTextColor(UiUtils.getColor(R.color.color_text_333));
        picker.setUnSelectedTextColor(UiUtils.getColor(R.color.color_text_999));

        picker.setItemWidth(200);
        picker.setBackgroundColor(UiUtils.getColor(R.color.colorAll3Background));
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                mTvSex.setText(arr[index]);
            }
        });
        picker.show();
    }

    /**
     * The chosen label is written to mTvXueli and sent as-is as education for adults. Items are
     * given whatever the locale, as in the sex picker.
     */
    public void onEducationPicker(View view) {
        final String[] arr = new String[]{"中专", "大专", "本科", "硕士", "博士"};
        SinglePicker<String> picker = new SinglePicker<>(this,
                arr);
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
                mTvXueli.setText(arr[index]);
            }
        });
        picker.show();
    }

    /**
     * onActivityResult treats this as a result code meaning an age-group answer; it also serves as
     * the request code for ListActivity.
     */
    private static final int AGE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 33:
                    mNianJiName = data.getStringExtra("name");
                    mAddHomeMemberNianJi.setText(mNianJiName);
                    // Replaces the default "-2"; a reply without a "type" extra sets mNianJiType
                    // to null.
                    mNianJiType = data.getStringExtra("type");
                    LogUtils.i(TAG, "mNianJiType =========== " + mNianJiType);
                    break;
                case 44:
                    mBanJiName = data.getStringExtra("name");
                    mAddHomeMemberEtBanJi.setText(mBanJiName);
                    mBanJiType = data.getStringExtra("type");
                    break;
            }
            switch (resultCode) {
                case AGE:
                    // message carries a string resource id and defaults to 0 when missing;
                    // trimLayout changes nothing for ids it does not list.
                    int ageSection = data.getIntExtra("message", 0);
                    LogUtils.i(TAG, "ageSection = " + ageSection);
                    trimLayout(ageSection);
                    // setText(int) looks up the string resource with this id, so the shown label,
                    // which getAgeType later matches, is that resource's text.
                    mTvAgeSection.setText(ageSection);
                    break;
                case 12:
                    mShengName = data.getStringExtra("sheng_allName");
                    mShiName = data.getStringExtra("shi_allName");
                    mXianName = data.getStringExtra("xian_allName");
                    mShengId = data.getStringExtra("sheng_areaId");
                    mShiId = data.getStringExtra("shi_areaId");
                    mXianId = data.getStringExtra("xian_areaId");
                    LogUtils.i(TAG, "地址编号 = " + mShengId + mShiId + mXianId);
                    // The shown address joins the three names with no separator, and addHomeMember
                    // sends this text as allAddr.
                    mTvAddress.setText(mShengName + mShiName + mXianName);
                    break;

            }
        }
    }

    /**
     * Shows or hides form rows for an age-group string resource id, and ids outside the four cases
     * change nothing. Each case shows the rows that addHomeMember requires for that group and
     * switches the school row's label and which education input is used.
     */
    private void trimLayout(int message) {
        switch (message) {
            case R.string.stringAgeAdult:
                mLlXueLiShRu.setVisibility(View.GONE);
                //成人  消失掉 就读学校和班级
                mLlOccupationType.setVisibility(View.VISIBLE); //行业类型
                mLlCompanyName.setVisibility(View.VISIBLE);//公司名称
                mLlCompanyDepartment.setVisibility(View.VISIBLE); //公司部门
                mLlJob.setVisibility(View.VISIBLE);//公司职位
                mLlXueli.setVisibility(View.VISIBLE);//学历
                mLlMajor.setVisibility(View.VISIBLE);//所学专业
                mLlHobby.setVisibility(View.VISIBLE);//兴趣爱好
                mAddHomeMemberLlNianJi.setVisibility(View.GONE);
                mAddHomeMemberLlBanJi.setVisibility(View.GONE);
                mLlSchool.setVisibility(View.GONE);
                mLlKindergarten.setVisibility(View.GONE);//幼儿园名称

                break;
            case R.string.stringAgeChild:
                mLlXueLiShRu.setVisibility(View.GONE);
                //幼儿  学校一栏显示为幼儿园名称
                mLlSchool.setVisibility(View.VISIBLE);
                // The child layout reuses the school row for the kindergarten name, so
                // addHomeMember still reads that value from mEtSchool.
                mSchoolName.setText("幼儿园名称");

                mLlXueli.setVisibility(View.GONE);
                mLlHobby.setVisibility(View.GONE);//兴趣爱好

                mLlOccupationType.setVisibility(View.GONE); //行业类型
                mLlCompanyName.setVisibility(View.GONE);//公司名称
                mLlCompanyDepartment.setVisibility(View.GONE); //公司部门
                mLlJob.setVisibility(View.GONE);//公司职位
                mLlMajor.setVisibility(View.GONE);//所学专业

                mAddHomeMemberLlNianJi.setVisibility(View.VISIBLE);
                mAddHomeMemberLlBanJi.setVisibility(View.VISIBLE);
                break;
            case R.string.stringAgePuber:
                // This group types its education into mTvXueLiShRu, so the row for picked
                // education, mLlXueli, is hidden below.
                mLlXueLiShRu.setVisibility(View.VISIBLE);
                //青年 学历改为手动输入
                mTvXueli.setHint("请输入");
                mSchoolName.setText("就读学校");
                mLlSchool.setVisibility(View.VISIBLE);
                mLlXueli.setVisibility(View.GONE);//学历
                mLlHobby.setVisibility(View.VISIBLE);//兴趣爱好

                mLlOccupationType.setVisibility(View.GONE); //行业类型
                mLlCompanyName.setVisibility(View.GONE);//公司名称
                mLlCompanyDepartment.setVisibility(View.GONE); //公司部门
                mLlJob.setVisibility(View.GONE);//公司职位
                mLlMajor.setVisibility(View.VISIBLE);//所学专业
                mLlKindergarten.setVisibility(View.GONE);//幼儿园名称
                mAddHomeMemberLlNianJi.setVisibility(View.VISIBLE);
                mAddHomeMemberLlBanJi.setVisibility(View.VISIBLE);
                break;
            case R.string.stringAgeYoung:

                mLlXueLiShRu.setVisibility(View.GONE);
                //少年 显示就读学校、年级和班级
                mLlSchool.setVisibility(View.VISIBLE);
                mSchoolName.setText("就读学校");
                mLlXueli.setVisibility(View.GONE);//学历
                mLlHobby.setVisibility(View.GONE);//兴趣爱好

                mLlOccupationType.setVisibility(View.GONE); //行业类型
                mLlCompanyName.setVisibility(View.GONE);//公司名称
                mLlCompanyDepartment.setVisibility(View.GONE); //公司部门
                mLlJob.setVisibility(View.GONE);//公司职位
                mLlMajor.setVisibility(View.GONE);//所学专业
                mLlKindergarten.setVisibility(View.GONE);//幼儿园名称

                mAddHomeMemberLlNianJi.setVisibility(View.VISIBLE);
                mAddHomeMemberLlBanJi.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Produces yyyy-MM-dd, the form that addHomeMember sends as birthday and passes to
     * MeUtils.getDifference.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Builds the birthday picker once, showing year, month and day with empty unit labels. It
     * opens on today and is limited from startDate up to the moment this runs, so later days
     * cannot be chosen.
     */
    private void initTimePicker() {
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 23);
        Calendar endDate = Calendar.getInstance();
        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The chosen date is formatted by getTime and shown; addHomeMember reads it back
                // from this view.
                mTvBirthday.setText(getTime(date));
            }
        })
                //只显示年月日
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("", "", "", "", "", "")
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();
    }

    /**
     * Fetches the industry list with no parameters and no sign. Only a reply containing "2000"
     * stores mHangYeBean and opens the picker; failures and other replies are only logged.
     */
    private void loadHangYeType() {
        OkHttpUtils.post().url("https://www.member-service.example/zhiyetype/select.do").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, "加载行业类型 网络连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "加载行业类型 response = " + response);
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            mHangYeBean = gson.fromJson(response, HangYeBean.class);
                            onHangYePicker();
                        }
                    }
                });
    }

    public void onHangYePicker() {
        // The picker lists the items' names in the list's order, and the array size matches the
        // list.
        final String[] arr = new String[mHangYeBean.data.size()];
        for (int i = 0; i < mHangYeBean.data.size(); i++) {
            arr[i] = mHangYeBean.data.get(i).name;
        }
        SinglePicker<String> picker = new SinglePicker<>(this,
                arr);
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

                // The picked name is what addHomeMember later sends as industryType.
                mEtOccupationType.setText(arr[index]);
            }
        });
        picker.show();
    }


    /**
     * Matches the four full-width-bracket labels exactly and returns "0" to "3"; any other text,
     * even the same words with other brackets, falls back to "3", the adult type. For example
     * "少年（6-18岁）" gives "1".
     */
    public String getAgeType(String ageString) {
        String s = "";
        switch (ageString) {
            case "幼儿（0-5岁）":
                s = "0";
                break;
            case "少年（6-18岁）":
                s = "1";
                break;
            case "青年（在校就读）":
                s = "2";
                break;
            case "成人（已工作）":
                s = "3";
                break;
            default:
                s = "3";
                break;
        }
        return s;
    }

}
