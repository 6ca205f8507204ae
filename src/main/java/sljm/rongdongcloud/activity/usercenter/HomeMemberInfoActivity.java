/*
 * Shows one household member's checked profile and lets the user edit it field by field. load()
 * posts a signed query for the member's cuid, parses the reply into mMemberInfoBean, and refishUi
 * fills the rows; trimLayout then shows or hides rows by the member's age type. Free-text fields
 * hand off to ReviseUserInfoActivity, and the page reloads when it returns. Choice fields open a
 * SinglePicker or the date picker, which posts one change straight to the update endpoint. Every
 * request is signed the same way: its fields go into a TreeMap, a fixed suffix is appended to the
 * serialized map, and the result goes through MeUtils.getJiaMi. Leaving the page, by the back key
 * or the back icon, refetches the profile, and the page only finishes once the profile is complete
 * and the birthday fits the age type.
 */
package sljm.rongdongcloud.activity.usercenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.bean.HangYeBean;
import sljm.rongdongcloud.bean.HomeMemberBean;
import sljm.rongdongcloud.bean.HomeMemberInfoBean;
import sljm.rongdongcloud.bean.NianJiBean;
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
 * Screen state runs one way: the intent supplies mDataBean and its cuid, the server supplies
 * mMemberInfoBean, and the pickers and the edit screen change server data, which the next load
 * pulls back into the views.
 */
public class HomeMemberInfoActivity extends BaseActivity {

    private static final String TAG = "HomeMemberInfoActivity";
    @BindView(R.id.edit_tv_name)
    TextView mTvName;
    @BindView(R.id.edit_tv_sex)
    TextView mTvSex;
    @BindView(R.id.edit_tv_phone)
    TextView mTvPhone;
    @BindView(R.id.edit_tv_age_type)
    TextView mTvAgeType;
    @BindView(R.id.edit_tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.edit_tv_address)
    TextView mTvAddress;
    @BindView(R.id.edit_tv_school)
    TextView mTvSchool;
    @BindView(R.id.edit_tv_education)
    TextView mTvEducation;
    @BindView(R.id.edit_tv_major)
    TextView mTvMajor;
    /**
     * Built once in onCreate by initTimePicker and only shown from the birthday row, so the same
     * picker instance and its date range are reused on every tap.
     */
    TimePickerView pvTime;
    @BindView(R.id.edit_tv_hobby)
    TextView mTvHobby;
    @BindView(R.id.edit_tv_nian_ji)
    TextView mTvNianJi;
    @BindView(R.id.edit_tv_ban_ji)
    TextView mTvBanJi;
    /**
     * The mLl* row containers are the units whose visibility trimLayout and refishUi toggle; the
     * matching mTv* views inside them only hold text.
     */
    @BindView(R.id.edit_ll_industryType)
    LinearLayout mLlIndustryType;
    @BindView(R.id.edit_ll_unit_name)
    LinearLayout mLlUnitName;
    @BindView(R.id.edit_ll_deptment)
    LinearLayout mLlDeptment;
    @BindView(R.id.edit_ll_position)
    LinearLayout mLlPosition;
    @BindView(R.id.edit_tv_industryType)
    TextView mTvIndustryType;
    @BindView(R.id.edit_tv_unit_name)
    TextView mTvUnitName;
    @BindView(R.id.edit_tv_deptment)
    TextView mTvDeptment;
    @BindView(R.id.edit_tv_position)
    TextView mTvPosition;
    @BindView(R.id.edit_ll_name)
    LinearLayout mLlName;
    @BindView(R.id.edit_ll_sex)
    LinearLayout mLlSex;
    @BindView(R.id.edit_ll_birthday)
    LinearLayout mLlBirthday;
    @BindView(R.id.edit_ll_age_type)
    LinearLayout mLlAgeType;
    @BindView(R.id.edit_ll_address)
    LinearLayout mLlAddress;
    @BindView(R.id.edit_ll_education)
    LinearLayout mLlEducation;
    @BindView(R.id.edit_ll_major)
    LinearLayout mLlMajor;
    @BindView(R.id.edit_ll_hobby)
    LinearLayout mLlHobby;
    @BindView(R.id.edit_ll_nian_ji)
    LinearLayout mLlNianJi;
    @BindView(R.id.edit_ll_ban_ji)
    LinearLayout mLlBanJi;
    @BindView(R.id.edit_ll_school)
    LinearLayout mLlSchool;
    /**
     * Label of the school row; trimLayout switches it between a kindergarten-name title and a
     * school title depending on age type.
     */
    @BindView(R.id.edit_tv_school_title)
    TextView mTvSchoolTitle;
    /**
     * Bound but never read or clicked here; the phone text itself goes to mTvPhone.
     */
    @BindView(R.id.edit_ll_ck_phone)
    LinearLayout mLlCkPhone;
    /**
     * Latest server copy of the profile. It is null until the first successful load or BackLoad,
     * and onViewClicked guards every row that dereferences its data.
     */
    private HomeMemberInfoBean mMemberInfoBean;
    /**
     * Comes from the "list" intent extra. It supplies cuid for every request and the sex fallback
     * in updateInfo, and it is forwarded unchanged to ReviseUserInfoActivity as "Bean".
     */
    public HomeMemberBean.DataBean mDataBean;
    private NianJiBean mNianJiBean;
    /**
     * Display names parallel to mNianJiBean.list: index i in the picker maps to list.get(i), which
     * is how onNianJiPicker finds a grade's type.
     */
    private String[] mNianji;
    private HangYeBean mHangYeBean;
    /**
     * Copy of mDataBean.cuid taken in onCreate; the two query methods read this copy, while the
     * update methods read mDataBean.cuid directly.
     */
    private String mCuid;

    /**
     * The launching intent must carry a HomeMemberBean.DataBean under "list"; without it mDataBean
     * is null and reading cuid throws. ButterKnife.bind must run before any bound view is touched.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_member_info);
        ButterKnife.bind(this);
        initTimePicker();
        mDataBean = (HomeMemberBean.DataBean) getIntent().getSerializableExtra("list");
        mCuid = mDataBean.cuid;

    }

    /**
     * Reloading on every start means the page picks up edits made in ReviseUserInfoActivity, which
     * is started with plain startActivity and so never triggers onActivityResult.
     */
    @Override
    protected void onStart() {
        super.onStart();
        load();

    }

    /**
     * Fetches the member's current profile and repaints the screen. It posts exactly cuid,
     * currentTime and sign, and both cuid and currentTime are also the whole signing map.
     */
    private void load() {
        String cuid = mCuid;
        String currentTime = MeUtils.getDate().trim();

        // A TreeMap keeps keys in alphabetical order, so "cuid" always precedes "currentTime" in
        // the signing string no matter the put order; the order of addParams below does not affect
        // the signature.
        TreeMap<String, Object> treeMap = new TreeMap<>();

        treeMap.put("cuid", cuid);
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";
        OkHttpUtils.post().url("https://www.service-host.example/api/customer/findcheckedusersinfo.do")
                .addParams("cuid", cuid)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string
                        .stringNetError));
            }


            @Override
            public void onResponse(String response, int id) {
                LogUtils.i(TAG, "response = " + response);
                // Success is recognised by the substring "2000" anywhere in the raw body. Only
                // then is it parsed and shown; any other reply is logged and otherwise ignored,
                // leaving the previous values on screen.
                if (response.contains("2000")) {
                    Gson gson = new Gson();
                    mMemberInfoBean = gson.fromJson(response, HomeMemberInfoBean.class);
                    refishUi(mMemberInfoBean);
                }
            }
        });
    }

    /**
     * Paints the parsed profile into the views, skipping null fields so existing text stays.
     * Optional rows are made visible when they have a value, and trimLayout runs afterwards, so
     * its age-based hiding overrides that visibility.
     */
    private void refishUi(HomeMemberInfoBean homeMemberInfoBean) {
        if (homeMemberInfoBean == null) {
            return;
        }
        if (homeMemberInfoBean.data == null) {
            return;
        }
        if (homeMemberInfoBean.data.name != null) {
            mTvName.setText(homeMemberInfoBean.data.name);
        }
        if (homeMemberInfoBean.data.sex != null) {
            // The sex code is mapped to a label: "0" becomes 男 and any other non-null value
            // becomes 女.
            mTvSex.setText(homeMemberInfoBean.data.sex.equals("0") ? "男" : "女");
        }
        if (homeMemberInfoBean.data.ckPhone != null) {
            mTvPhone.setText(homeMemberInfoBean.data.ckPhone);
        }

        if (homeMemberInfoBean.data.ageType != null) {
            mTvAgeType.setText(getAgeString(homeMemberInfoBean.data.ageType));
        }
        if (homeMemberInfoBean.data.birthday != null) {
            mTvBirthday.setText(homeMemberInfoBean.data.birthday);
        }
        if (homeMemberInfoBean.data.allAddr != null) {
            mTvAddress.setText(homeMemberInfoBean.data.allAddr);
        }
        if (homeMemberInfoBean.data.school != null) {
            mTvSchool.setText(homeMemberInfoBean.data.school);
        }
        if (homeMemberInfoBean.data.industryType != null) {
            mLlIndustryType.setVisibility(View.VISIBLE);
            mTvIndustryType.setText(homeMemberInfoBean.data.industryType);
        }
        if (homeMemberInfoBean.data.unitName != null) {
            mLlUnitName.setVisibility(View.VISIBLE);
            mTvUnitName.setText(homeMemberInfoBean.data.unitName);
        }
        if (homeMemberInfoBean.data.deptment != null) {
            mLlDeptment.setVisibility(View.VISIBLE);
            mTvDeptment.setText(homeMemberInfoBean.data.deptment);
        }
        if (homeMemberInfoBean.data.position != null) {
            mLlPosition.setVisibility(View.VISIBLE);
            mTvPosition.setText(homeMemberInfoBean.data.position);
        }
        if (homeMemberInfoBean.data.education != null) {
            mLlEducation.setVisibility(View.VISIBLE);
            mTvEducation.setText(homeMemberInfoBean.data.education);
        }
        if (homeMemberInfoBean.data.major != null) {
            mLlMajor.setVisibility(View.VISIBLE);
            mTvMajor.setText(homeMemberInfoBean.data.major);
        }
        if (homeMemberInfoBean.data.hobby != null) {
            mLlHobby.setVisibility(View.VISIBLE);
            mTvHobby.setText(homeMemberInfoBean.data.hobby);
        }

        if (homeMemberInfoBean.data.grande != null) {
            mLlNianJi.setVisibility(View.VISIBLE);
            mTvNianJi.setText(homeMemberInfoBean.data.grande);
        }
        if (homeMemberInfoBean.data.classes != null) {
            mLlBanJi.setVisibility(View.VISIBLE);
            mTvBanJi.setText(homeMemberInfoBean.data.classes);
        }

        // trimLayout parses the code with Integer.parseInt, so a non-numeric ageType would throw
        // here. A number outside 0–3 leaves the visibility set above untouched.
        if (homeMemberInfoBean.data.ageType != null) {
            trimLayout(homeMemberInfoBean.data.ageType);
        }
        LogUtils.i(TAG, "homeMemberInfoBean.data.ageType = " + homeMemberInfoBean.data.ageType);
        // Reapplies part of trimLayout's result for ages 3 and 0 after the log line; for those two
        // values the end state is the same as trimLayout alone leaves it.
        if (homeMemberInfoBean.data.ageType != null) {
            if ("3".equals(homeMemberInfoBean.data.ageType)) {
                mLlBanJi.setVisibility(View.GONE);
                mLlNianJi.setVisibility(View.GONE);
                mLlSchool.setVisibility(View.GONE);
            }
            if ("0".equals(homeMemberInfoBean.data.ageType)) {
                mTvSchoolTitle.setText("幼儿园名称");
            }
        }


    }

    /**
     * Sets the full visible row set for an age code, so each case must list every row it cares
     * about. For example, code 2 shows school, education, hobby, major, grade and class and hides
     * the four work rows. It is called both after a load and right after the age picker, so the
     * layout follows a new choice before the server reply arrives.
     */
    private void trimLayout(String ageType) {
        //展示是 3 成人 没有班级年级，没有学校，但有工作行业 单位所在部门 我的职位 学历，专业 爱好
        //幼儿  展示所有内容，没有工作行业，单位所在部门 我的职位 学历，专业 爱好
        //青年  展示所有内容，没有工作行业，单位所在部门 我的职位
        //少年  展示所有内容，没有工作行业，单位所在部门 我的职位 学历，专业 爱好
        int type = Integer.parseInt(ageType);

        switch (type) {
            case 0:
                mLlSchool.setVisibility(View.VISIBLE);
                mTvSchoolTitle.setText("幼儿园名称");
                mLlEducation.setVisibility(View.GONE);
                mLlHobby.setVisibility(View.GONE);
                mLlIndustryType.setVisibility(View.GONE);
                mLlUnitName.setVisibility(View.GONE);
                mLlDeptment.setVisibility(View.GONE);
                mLlPosition.setVisibility(View.GONE);
                mLlMajor.setVisibility(View.GONE);
                mLlNianJi.setVisibility(View.VISIBLE);
                mLlBanJi.setVisibility(View.VISIBLE);
                break;
            case 1:
                mLlSchool.setVisibility(View.VISIBLE);
                mLlEducation.setVisibility(View.GONE);
                mLlHobby.setVisibility(View.GONE);
                mLlIndustryType.setVisibility(View.GONE);
                mLlUnitName.setVisibility(View.GONE);
                mLlDeptment.setVisibility(View.GONE);
                mLlPosition.setVisibility(View.GONE);
                mLlMajor.setVisibility(View.GONE);
                mTvSchoolTitle.setText("就读学校");
                mLlNianJi.setVisibility(View.VISIBLE);
                mLlBanJi.setVisibility(View.VISIBLE);
                break;
            case 2:
                mLlSchool.setVisibility(View.VISIBLE);
                mLlEducation.setVisibility(View.VISIBLE);
                mLlHobby.setVisibility(View.VISIBLE);
                mLlIndustryType.setVisibility(View.GONE);
                mLlUnitName.setVisibility(View.GONE);
                mLlDeptment.setVisibility(View.GONE);
                mLlPosition.setVisibility(View.GONE);
                mLlMajor.setVisibility(View.VISIBLE);
                mTvSchoolTitle.setText("就读学校");
                mLlNianJi.setVisibility(View.VISIBLE);
                mLlBanJi.setVisibility(View.VISIBLE);
                break;
            case 3:
                mLlIndustryType.setVisibility(View.VISIBLE);
                mLlUnitName.setVisibility(View.VISIBLE);
                mLlDeptment.setVisibility(View.VISIBLE);
                mLlPosition.setVisibility(View.VISIBLE);
                mLlEducation.setVisibility(View.VISIBLE);
                mLlMajor.setVisibility(View.VISIBLE);
                mLlHobby.setVisibility(View.VISIBLE);
                mLlNianJi.setVisibility(View.GONE);
                mLlBanJi.setVisibility(View.GONE);
                mTvSchoolTitle.setText("就读学校");
                mLlSchool.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Turns an age code into its display label; any unknown code falls back to the adult label.
     * The labels must match onAgePicker's array and the text compared in onViewClicked exactly.
     */
    public String getAgeString(String ageString) {
        String ageName;
        switch (ageString) {
            case "3":
                ageName = "成人（已工作）";
                break;
            case "2":
                ageName = "青年（在校就读）";
                break;
            case "1":
                ageName = "少年（6-18岁）";
                break;
            case "0":
                ageName = "幼儿（0-5岁）";
                break;
            default:
                ageName = "成人（已工作）";
                break;
        }
        return ageName;
    }

    /**
     * Inverse of getAgeString: getAgeType(getAgeString("1")) gives 1. Any label not in the list
     * maps to 3, so a typo in a label silently becomes adult.
     */
    public int getAgeType(String ageString) {
        int i;
        switch (ageString) {
            case "成人（已工作）":
                i = 3;
                break;
            case "青年（在校就读）":
                i = 2;
                break;
            case "少年（6-18岁）":
                i = 1;
                break;
            case "幼儿（0-5岁）":
                i = 0;
                break;
            default:
                i = 3;
                break;
        }
        return i;
    }

    @OnClick({R.id.edit_ll_sex, R.id.edit_ll_name, R.id.edit_ll_birthday, R.id.edit_ll_school, R.id
            .edit_ll_major, R.id.edit_ll_hobby, R.id.home_member_info_iv_back, R.id.edit_ll_age_type, R.id
            .edit_ll_industryType, R.id.edit_ll_unit_name, R.id.edit_ll_deptment, R.id.edit_ll_position, R.id
            .edit_ll_education, R.id.edit_ll_nian_ji, R.id.edit_ll_ban_ji})
    public void onViewClicked(View view) {
        // Shared by all free-text rows: "Bean" and flag 1 go to ReviseUserInfoActivity, and each
        // case adds "tag" naming the server field and "info" holding its current value.
        Intent intent = new Intent(this, ReviseUserInfoActivity.class);
        intent.putExtra("Bean", mDataBean);
        intent.putExtra("flag", 1);

        // Before the first successful load there is no data. Every row that reads
        // mMemberInfoBean.data below is in this list and is ignored, while the picker rows and
        // back still work.
        if (mMemberInfoBean == null || mMemberInfoBean.data == null) {
            int vid = view.getId();
            if (vid == R.id.edit_ll_name || vid == R.id.edit_ll_school || vid == R.id.edit_ll_major
                    || vid == R.id.edit_ll_hobby || vid == R.id.edit_ll_unit_name
                    || vid == R.id.edit_ll_deptment || vid == R.id.edit_ll_position
                    || vid == R.id.edit_ll_education) {
                return;
            }
        }

        switch (view.getId()) {
            case R.id.edit_ll_sex:
                onConstellationPicker(view);
                break;
            case R.id.edit_ll_name:
                intent.putExtra("tag", "name");
                intent.putExtra("info", mMemberInfoBean.data.name);
                startActivity(intent);
                break;
            case R.id.edit_ll_birthday:
                // The birthday row needs no loaded data: the picker opens on today and posts its
                // own update.
                pvTime.show();
                break;
            case R.id.edit_ll_school:
                intent.putExtra("tag", "school");
                intent.putExtra("info", mMemberInfoBean.data.school);
                startActivity(intent);
                break;
            case R.id.edit_ll_major:
                intent.putExtra("tag", "major");
                intent.putExtra("info", mMemberInfoBean.data.major);
                startActivity(intent);
                break;
            case R.id.edit_ll_hobby:
                intent.putExtra("tag", "hobby");
                intent.putExtra("info", mMemberInfoBean.data.hobby);
                startActivity(intent);
                break;
            case R.id.home_member_info_iv_back:

                // The back icon takes the same refetch-and-validate path as the hardware back key,
                // so the page is never closed directly from here.
                BackLoad();
                break;
            case R.id.edit_ll_age_type:
                onAgePicker(view);
                break;
            case R.id.edit_ll_industryType:
                loadHangYeType();
                break;
            case R.id.edit_ll_unit_name:
                intent.putExtra("tag", "unitName");
                intent.putExtra("info", mMemberInfoBean.data.unitName);
                startActivity(intent);
                break;
            case R.id.edit_ll_deptment:
                intent.putExtra("tag", "deptment");
                intent.putExtra("info", mMemberInfoBean.data.deptment);
                startActivity(intent);
                break;
            case R.id.edit_ll_position:
                intent.putExtra("tag", "position");
                intent.putExtra("info", mMemberInfoBean.data.position);
                startActivity(intent);
                break;
            case R.id.edit_ll_education:
                // The choice is made by the label currently shown, not by a stored code. Adults
                // get the fixed degree picker, and other ages type education freely in
                // ReviseUserInfoActivity.
                if ("成人（已工作）".equals(mTvAgeType.getText().toString())) {
                    onEducationPicker(view);
                } else {
                    intent.putExtra("tag", "education");
                    intent.putExtra("info", mMemberInfoBean.data.education);
                    startActivity(intent);
                }

                break;
            case R.id.edit_ll_nian_ji:
                // The request type selects the list the server returns, "-1" for grades and "6"
                // for classes. The same value later tells onNianJiPicker which field the pick
                // updates.
                loadNianJiData("-1");
                break;
            case R.id.edit_ll_ban_ji:
                loadNianJiData("6");
                break;
        }
    }

    /**
     * The selectable range runs from 23 January 1900 (Calendar months start at 0) up to the
     * current moment, and the wheel opens on today.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 23);
        Calendar endDate = Calendar.getInstance();
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The picked date is sent as "birthday" and written to the view straight away,
                // without waiting for the server's answer.
                updateInfoData("birthday", getTime(date));
                mTvBirthday.setText(getTime(date));
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("", "", "", "", "", "")
                .setDividerColor(Color.DKGRAY)
                .setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();
    }

    /**
     * Formats with the pattern yyyy-MM-dd, so 7 March 2015 becomes "2015-03-07". A new formatter
     * is built on each call.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Offers 男 and 女. The pick updates the row text at once, and updateInfo then converts the
     * label back into the server code.
     */
    public void onConstellationPicker(View view) {
        boolean isChinese = Locale.getDefault().getDisplayLanguage().contains("中文");
        final String[] arr = {"男", "女"};
        // The default locale's display language only picks the title text.
        final SinglePicker<String> picker = new SinglePicker<>(this, arr);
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
        // One eighth, i.e. 0.125, passed to LineConfig's ratio.
        config.setRatio((float) (1.0 / 8.0));//线比率
        picker.setLineConfig(config);
        picker.setItemWidth(200);
        picker.setBackgroundColor(0xFFE1E1E1);
        picker.setSelectedIndex(7);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                mTvSex.setText(arr[index]);
                updateInfo("sex", arr[index]);
            }
        });
        picker.show();
    }

    public void onAgePicker(View view) {
        // The order matters: index 0–3 equals age codes 0–3, so getAgeType(arr[index]) equals
        // index for every pick.
        final String[] arr = {"幼儿（0-5岁）", "少年（6-18岁）", "青年（在校就读）", "成人（已工作）"};
        final SinglePicker<String> picker = new SinglePicker<>(this, arr);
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
                // Posts the new code first, then updates the label and relayouts locally; the page
                // does not wait for the server before changing the layout.
                updateAgeType("ageType", "" + getAgeType(arr[index]));
                mTvAgeType.setText(arr[index]);
                trimLayout("" + getAgeType(arr[index]));
            }
        });
        picker.show();
    }

    /**
     * Posts a new age code together with a grandeType derived from the grade currently shown. Code
     * "3" always sends "-2". Otherwise primary grades one to six send "1", junior grades "2",
     * senior grades "3", the three kindergarten classes "0", university years "-2", and any other
     * text leaves it empty.
     */
    public void updateAgeType(String tag, String value) {
        String custId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String cuid = mDataBean.cuid;
        String currentTime = MeUtils.getDate().trim();

        String grandeType = "";
        if (value.equals("3")) {
            grandeType = "-2";
        } else {

            // Example: switching to code "1" while the grade row shows 初中二年级 gives grandeType "2";
            // with an empty grade row it stays "".
            String nianJi = MeUtils.getViewText(mTvNianJi);
            if (nianJi.equals("一年级") || nianJi.equals("二年级") || nianJi.equals("三年级")
                    || nianJi.equals("四年级") || nianJi.equals("五年级") || nianJi.equals("六年级")) {
                grandeType = "1";
            } else if (nianJi.equals("初中一年级") || nianJi.equals("初中二年级") || nianJi.equals("初中三年级")) {
                grandeType = "2";
            } else if (nianJi.equals("高中一年级") || nianJi.equals("高中二年级") || nianJi.equals("高中三年级")) {
                grandeType = "3";
            } else if (nianJi.equals("小班") || nianJi.equals("中班") || nianJi.equals("大班")) {
                grandeType = "0";
            } else if (nianJi.equals("大学一年级") || nianJi.equals("大学二年级") || nianJi.equals("大学三年级") ||
                    nianJi.equals("大学四年级")) {
                grandeType = "-2";
            }
        }

        // Every field posted below, the variable tag included, also goes into the signing map.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("cuid", cuid);
        treeMap.put("custId", custId);
        treeMap.put(tag, value);
        treeMap.put("grandeType", grandeType);
        treeMap.put("currentTime", currentTime);
        String signAll = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";
        LogUtils.i(TAG, "sign = " + MeUtils.getJiaMi(signAll));

        OkHttpUtils.post().url("https://www.service-host.example/api/customer/updatecheckedusersinfo.do")
                .addParams(tag, value)
                .addParams("grandeType", grandeType)
                .addParams("custId", custId)
                .addParams("cuid", cuid)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(signAll))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string
                                .stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        // Both branches parse the body as CheckCodeBean and toast the server's
                        // msg, so the user sees the server text whether or not "2000" is present.
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(HomeMemberInfoActivity.this, checkCodeBean.msg);
                        } else {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(HomeMemberInfoActivity.this, checkCodeBean.msg);
                        }
                    }
                });
    }

    /**
     * Degree picker used only for adults. The chosen label itself is stored as "education" via
     * byTagUpdateInfo and then shown.
     */
    public void onEducationPicker(View view) {
        final String[] arr = {"中专", "大专", "本科", "硕士", "博士"};
        final SinglePicker<String> picker = new SinglePicker<>(this, arr);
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
                byTagUpdateInfo("education", arr[index]);
                mTvEducation.setText(arr[index]);
            }
        });
        picker.show();
    }


    /**
     * Requests the grade or class list for the given type. On a parsed reply it fills mNianJiBean
     * and mNianji and opens the picker; a failed request or unparsable reply opens nothing, since
     * both paths do nothing visible.
     */
    private void loadNianJiData(final String type) {
        String currentTime = MeUtils.getDate().trim();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("currentTime", currentTime);
        treeMap.put("type", type);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";
        LogUtils.i(TAG, "sign = " + MeUtils.getJiaMi(sign));
        OkHttpUtils.post().url("https://www.service-host.example/grandeclass/getData.do")
                .addParams("currentTime", currentTime)
                .addParams("type", type)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i(TAG, "加载年级信息response = " + response);
                try {
                    Gson gson = new Gson();
                    NianJiBean nianJiBean = gson.fromJson(response, NianJiBean.class);
                    mNianJiBean = nianJiBean;
                    // mNianji is sized to the list, so for an empty list the picker opens with no
                    // items.
                    mNianji = new String[nianJiBean.list.size()];
                    for (int i = 0; i < nianJiBean.list.size(); i++) {
                        mNianji[i] = nianJiBean.list.get(i).name;
                    }
                    LogUtils.i(TAG, "nianJiBean = " + nianJiBean.list.size());
                    onNianJiPicker(type);
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Must run only after loadNianJiData has filled mNianji and mNianJiBean, since the wheel items
     * and the grade-type lookup both come from them.
     */
    public void onNianJiPicker(final String type) {
        final String[] arr = {"中专", "大专", "本科", "硕士", "博士"};
        final SinglePicker<String> picker = new SinglePicker<>(this, mNianji);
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
                // For grades, the name and the list entry's own type are posted together, so the
                // server's grade type stays tied to the chosen name; classes only send the name.
                if ("-1".equals(type)) {
                    // 年级类型取 mNianJiBean.list 中对应 index 的 type
                    updateNianJi("grande", mNianji[index], mNianJiBean.list.get(index).type);
                    mTvNianJi.setText(mNianji[index]);
                } else {
                    byTagUpdateInfo("classes", mNianji[index]);
                    mTvBanJi.setText(mNianji[index]);
                }
            }
        });
        picker.show();
    }

    /**
     * Same signed request as updateInfoData, plus grandeType, which is signed and posted alongside
     * the changed field.
     */
    public void updateNianJi(String tag, String value, String grandeType) {
        String custId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String cuid = mDataBean.cuid;
        String currentTime = MeUtils.getDate().trim();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("cuid", cuid);
        treeMap.put("custId", custId);
        treeMap.put(tag, value);
        treeMap.put("grandeType", grandeType);
        treeMap.put("currentTime", currentTime);
        String signAll = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";
        LogUtils.i(TAG, "sign = " + MeUtils.getJiaMi(signAll));

        OkHttpUtils.post().url("https://www.service-host.example/api/customer/updatecheckedusersinfo.do")
                .addParams(tag, value)
                .addParams("grandeType", grandeType)
                .addParams("custId", custId)
                .addParams("cuid", cuid)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(signAll))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string
                                .stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(HomeMemberInfoActivity.this, checkCodeBean.msg);
                        } else {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(HomeMemberInfoActivity.this, checkCodeBean.msg);
                        }
                    }
                });


    }

    /**
     * Posts one changed field, named by tag, for this member, along with custId from shared
     * preferences (empty if missing), cuid and currentTime; the birthday picker uses it.
     */
    public void updateInfoData(String tag, String value) {

        String custId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String cuid = mDataBean.cuid;
        String currentTime = MeUtils.getDate().trim();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("cuid", cuid);
        treeMap.put("custId", custId);
        treeMap.put(tag, value);
        treeMap.put("currentTime", currentTime);
        String signAll = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";
        LogUtils.i(TAG, "sign = " + MeUtils.getJiaMi(signAll));

        OkHttpUtils.post().url("https://www.service-host.example/api/customer/updatecheckedusersinfo.do")
                .addParams(tag, value)
                .addParams("custId", custId)
                .addParams("cuid", cuid)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(signAll))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string
                                .stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(HomeMemberInfoActivity.this, checkCodeBean.msg);
                        } else {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(HomeMemberInfoActivity.this, checkCodeBean.msg);
                        }
                    }
                });
    }


    /**
     * Posts only the sex field, as a code. It starts from mDataBean.sex and replaces it with value
     * when tag is "sex"; 男 becomes "0", 女 becomes "1", and anything else sends an empty string.
     */
    public void updateInfo(String tag, String value) {

        String sex1 = mDataBean.sex;
        if (tag.equals("sex")) {
            sex1 = value;
        }
        String sex = "";
        // Only the sex picker calls this, with tag "sex", so sex1 always holds a picked label
        // here.
        if (sex1.equals("男")) {
            sex = "0";
        } else if (sex1.equals("女")) {
            sex = "1";
        }

        String custId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String cuid = mDataBean.cuid;
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("sex", sex);
        treeMap.put("cuid", cuid);
        treeMap.put("custId", custId);
        String currentTime = MeUtils.getDate().trim();
        treeMap.put("currentTime", currentTime);
        // The builder is started before the signature is computed; this is harmless because the
        // signature comes only from the TreeMap, and currentTime and sign are added before the
        // request is built.
        PostFormBuilder build = OkHttpUtils.post().url("https://www.service-host.example/api/customer/updatecheckedusersinfo.do")
                .addParams("sex", sex)
                .addParams("cuid", cuid)
                .addParams("custId", custId);

        String signAll = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";
        LogUtils.i(TAG, "sign = " + MeUtils.getJiaMi(signAll));

        build.addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(signAll))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string
                                .stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, "性别 = " + response);
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(HomeMemberInfoActivity.this, checkCodeBean.msg);
                        } else {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(HomeMemberInfoActivity.this, checkCodeBean.msg);
                        }
                    }
                });

    }

    /**
     * Reloads on any returning activity, whatever the request or result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        load();
    }

    /**
     * Fetches the industry list with no parameters and no signature. A reply containing "2000" is
     * parsed into mHangYeBean and opens the picker; any other reply is only logged.
     */
    private void loadHangYeType() {
        OkHttpUtils.post().url("https://www.service-host.example/zhiyetype/select.do")
                .build().execute(new StringCallback() {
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

    /**
     * Copies the industry names in list order into the wheel. The picked name itself, not an id,
     * is posted as "industryType" and shown.
     */
    public void onHangYePicker() {

        final String[] arr = new String[mHangYeBean.data.size()];
        for (int i = 0; i < mHangYeBean.data.size(); i++) {
            arr[i] = mHangYeBean.data.get(i).name;
        }
        final SinglePicker<String> picker = new SinglePicker<>(this, arr);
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
                byTagUpdateInfo("industryType", arr[index]);
                mTvIndustryType.setText(arr[index]);
            }
        });
        picker.show();
    }

    /**
     * Sends the same fields and uses the same request shape as updateInfoData. It is used for
     * education, classes and industry type.
     */
    public void byTagUpdateInfo(String tag, String value) {
        String custId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
        String cuid = mDataBean.cuid;
        String currentTime = MeUtils.getDate().trim();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("cuid", cuid);
        treeMap.put("custId", custId);
        treeMap.put(tag, value);
        treeMap.put("currentTime", currentTime);
        String signAll = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";
        LogUtils.i(TAG, "sign = " + MeUtils.getJiaMi(signAll));
        OkHttpUtils.post().url("https://www.service-host.example/api/customer/updatecheckedusersinfo.do")
                .addParams(tag, value)
                .addParams("custId", custId)
                .addParams("cuid", cuid)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(signAll))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                        ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string
                                .stringNetError));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.i(TAG, response);
                        if (response.contains("2000")) {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(HomeMemberInfoActivity.this, checkCodeBean.msg);
                        } else {
                            Gson gson = new Gson();
                            CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                            ToastUtil.showShort(HomeMemberInfoActivity.this, checkCodeBean.msg);
                        }
                    }
                });
    }


    /**
     * Refetches the profile instead of trusting mMemberInfoBean, so edits saved by other screens
     * are checked too. A network error does nothing, leaving the user on the page.
     */
    private void BackLoad() {
        String cuid = mCuid;
        String currentTime = MeUtils.getDate().trim();

        TreeMap<String, Object> treeMap = new TreeMap<>();

        treeMap.put("cuid", cuid);
        treeMap.put("currentTime", currentTime);
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";
        OkHttpUtils.post().url("https://www.service-host.example/api/customer/findcheckedusersinfo.do")
                .addParams("cuid", cuid)
                .addParams("currentTime", currentTime)
                .addParams("sign", MeUtils.getJiaMi(sign))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }


            @Override
            public void onResponse(String response, int id) {
                LogUtils.i(TAG, "response = " + response);
                if (response.contains("2000")) {
                    Gson gson = new Gson();
                    mMemberInfoBean = gson.fromJson(response, HomeMemberInfoBean.class);
                    homeMemberIsOk(mMemberInfoBean);
                }
            }
        });

    }

    /**
     * Result of the last completeness check. When ageType is not "0"–"3" (a null ageType becomes
     * "null"), no case matches and the previous value, false at first, decides.
     */
    private boolean homeMemberIsOk = false;

    /**
     * The page may close only when the profile is complete for its age type and the birthday fits
     * it. Types 0 and 1 need school, grade and class. Type 2 also needs education, major and
     * hobby. Type 3 needs industry, unit, department, position, education, major and hobby. Each
     * failing check shows a toast and keeps the page open.
     */
    private void homeMemberIsOk(HomeMemberInfoBean memberInfoBean) {
        switch (String.valueOf(memberInfoBean.data.ageType)) {
            case "0":
                if (TextUtils.isEmpty(memberInfoBean.data.school) || TextUtils.isEmpty(memberInfoBean
                        .data.grande) || TextUtils.isEmpty(memberInfoBean.data.classes)) {
                    homeMemberIsOk = false;
                    ToastUtil.showShort(this, "为了数据准确性，请补全资料。");
                } else {
                    homeMemberIsOk = true;
                }
                break;
            case "1":
                if (TextUtils.isEmpty(memberInfoBean.data.school) || TextUtils.isEmpty(memberInfoBean
                        .data.grande) || TextUtils.isEmpty(memberInfoBean.data.classes)) {
                    homeMemberIsOk = false;
                    ToastUtil.showShort(this, "为了数据准确性，请补全资料。");
                } else {
                    homeMemberIsOk = true;
                }
                break;
            case "2":
                if (TextUtils.isEmpty(memberInfoBean.data.school) || TextUtils.isEmpty(memberInfoBean
                        .data.education) || TextUtils.isEmpty(memberInfoBean.data.major) || TextUtils.isEmpty
                        (memberInfoBean.data.hobby) || TextUtils.isEmpty(memberInfoBean.data.grande) ||
                        TextUtils.isEmpty(memberInfoBean.data.classes)) {
                    homeMemberIsOk = false;
                    ToastUtil.showShort(this, "为了数据准确性，请补全资料。");
                } else {
                    homeMemberIsOk = true;
                }
                break;
            case "3":
                if (TextUtils.isEmpty(memberInfoBean.data.industryType) || TextUtils.isEmpty(memberInfoBean
                        .data.unitName) || TextUtils.isEmpty(memberInfoBean.data.deptment) || TextUtils
                        .isEmpty(memberInfoBean.data.position) ||
                        TextUtils.isEmpty(memberInfoBean.data.deptment) || TextUtils.isEmpty(memberInfoBean
                        .data.education) || TextUtils.isEmpty(memberInfoBean.data.major) || TextUtils.isEmpty
                        (memberInfoBean.data.hobby)) {
                    homeMemberIsOk = false;
                    ToastUtil.showShort(this, "为了数据准确性，请补全资料。");
                } else {
                    homeMemberIsOk = true;
                }
                break;
        }
        //请求接口的数据 出生日期 与分类 不符合时 无法退出
        if (homeMemberIsOk) {
            // MeUtils.getDifference compares the stored birthday with today, and its result is
            // parsed with Integer.parseInt, which throws if it is not a whole number.
            String difference = MeUtils.getDifference(memberInfoBean.data.birthday, MeUtils.getYearMonthDay());
            LogUtils.i(TAG, "ageType = " + memberInfoBean.data.birthday);
            LogUtils.i(TAG, "birthday = " + memberInfoBean.data.birthday);
            LogUtils.i(TAG, "MeUtils.getYearMonthDay() = " + MeUtils.getYearMonthDay());
            int i = Integer.parseInt(difference);
            LogUtils.i(TAG, "判断年龄段是否和出生日期相符合 = " + difference);
            // The bounds are inclusive. A difference of 100 passes for type 1 (70 ≤ 100 ≤ 216) but
            // fails for type 0 (above 70); 70 passes for both types 0 and 1, and 216 passes for
            // both 1 and the adult branch.
            if ("0".equals(memberInfoBean.data.ageType)) {
                //0-5
                if (i < 0 || i > 70) {
                    ToastUtil.showShort(this, "出身日期与年龄分段不符");
                    return;
                }
            } else if ("1".equals(memberInfoBean.data.ageType)) {
                //6-18
                if (i < 70 || i > 216) {
                    ToastUtil.showShort(this, "出身日期与年龄分段不符");
                    return;
                }
            } else {
                //大于18
                if (i < 216) {
                    ToastUtil.showShort(this, "出身日期与年龄分段不符");
                    return;
                }
            }
            // Reached only when the completeness check passed and the difference lies in range for
            // the age type.
            finish();
        }
    }

    /**
     * The back key is consumed, so the page closes only through BackLoad's checks; every other key
     * keeps its default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            BackLoad();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
