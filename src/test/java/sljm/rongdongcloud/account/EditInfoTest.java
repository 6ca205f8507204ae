/*
 * Robolectric tests of the profile screen opened after registration, checked against the server's
 * `accounts` and `checkedusers` tables. `profile()` saves a login name and password, opens the
 * screen, and waits until a customer id has been stored. Helpers then fill the owner fields,
 * choose an age band through `ListActivity`, set a birthday in the date dialog, and choose grades
 * through `SelectNianJiActivity`. Each helper hands its child screen's result back by hand. Each
 * test then commits or skips, and checks the next started screen and the stored rows.
 */
package sljm.rongdongcloud.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.MainActivity;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.ListActivity;
import sljm.rongdongcloud.activity.QuickMeImgLookActivity;
import sljm.rongdongcloud.activity.logins.EditInfoActivity;
import sljm.rongdongcloud.activity.logins.SelectNianJiActivity;
import sljm.rongdongcloud.utils.SPUtils;

/** The profile screen that registration opens, its pickers listing their items in any display language. */
public class EditInfoTest extends AccountTest {

    /** The screen as registration opens it, the account's name and password saved. */
    private EditInfoActivity profile() throws Exception {
        // The name and password are saved before the screen opens; the wait ends only once
        // `KEY_CUSTOMER_ID` holds `c1001`, so no later step runs before the screen has an account
        // id.
        Context app = RuntimeEnvironment.getApplication();
        SPUtils.saveString(app, "KEY_USER_NAME", "13800000001");
        SPUtils.saveString(app, "KEY_USER_PWD", "123456");
        EditInfoActivity edit = open(EditInfoActivity.class, new Intent(app, EditInfoActivity.class));
        waitFor(() -> "c1001".equals(SPUtils.getString(app, "KEY_CUSTOMER_ID", "")));
        return edit;
    }

    /**
     * Fills the owner's nickname, home area, contact name, phone and sex; area rows 2, 0, 1 come
     * back as county `440106` and show joined as one string.
     */
    private static void owner(EditInfoActivity edit) throws Exception {
        type(edit, R.id.me_et_nickname, "小红");
        click(edit, R.id.edit_ll_me_address);
        assertEquals("440106", pickArea(edit, 2, 0, 1));
        assertEquals("广东省广州市天河区", text(edit, R.id.edit_tv_me_address));
        type(edit, R.id.edit_et_name, "李红");
        type(edit, R.id.edit_et_phone, "13712345678");
        click(edit, R.id.edit_ll_sex);
        // Sex picker row 1 is stored as sex `1` on the member row, as the first test checks.
        pick(1);
    }

    /**
     * `ListActivity` rows are plain items, so `performItemClick` picks the row without waiting for
     * a server list; row 3 is sent as `ageType` 3 and row 1 as `ageType` 1.
     */
    private static void age(EditInfoActivity edit, int row) throws Exception {
        click(edit, R.id.edit_ll_age_section);
        Intent toList = next(edit);
        ListActivity list = open(ListActivity.class, toList);
        ((ListView) list.findViewById(R.id.list_lv)).performItemClick(null, row, row);
        shadowOf(edit).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /**
     * The year counts back from the current year, so the age is the same whenever the test runs;
     * the month is zero-based as in `Calendar`, so 5 gives June, hence the `-06-15` check.
     */
    private static void birthday(EditInfoActivity edit, int yearsAgo, int month, int day) {
        click(edit, R.id.edit_ll_birthday);
        // The birthday click opens a `DatePickerDialog` that `getLatestDialog` returns; it is
        // confirmed through its positive button.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) - yearsAgo, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Opens the grade or class list by the given id, taps a server-filled row, and returns the
     * result to the profile screen.
     */
    private static void grade(EditInfoActivity edit, int id, int row) throws Exception {
        click(edit, id);
        Intent toGrades = next(edit);
        SelectNianJiActivity grades = open(SelectNianJiActivity.class, toGrades);
        tapRow(grades, R.id.select_nian_ji_lv, row);
        shadowOf(edit).receiveResult(toGrades, shadowOf(grades).getResultCode(), shadowOf(grades).getResultIntent());
    }

    private static void started(Activity activity, Class<?> screen) throws Exception {
        assertEquals(screen.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void anAdultIsAddedWithEveryWorkFieldAfterTheMissingHobbyIsAskedFor() throws Exception {
        EditInfoActivity edit = profile();
        owner(edit);
        age(edit, 3);
        assertEquals("成人（已工作）", text(edit, R.id.edit_tv_age_section));
        birthday(edit, 40, 5, 15);
        click(edit, R.id.edit_ll_address);
        pickArea(edit, 0, 0, 2);
        // The occupation picker shows only after a reply, so the previous dialog is kept and the
        // wait below ends once a different dialog is the latest; otherwise `pick` would act on the
        // old one.
        Dialog before = ShadowDialog.getLatestDialog();
        click(edit, R.id.edit_ll_occupation_type);
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        pick(2);
        type(edit, R.id.edit_et_company_name, "融动科技");
        type(edit, R.id.edit_et_company_department, "研发部");
        type(edit, R.id.edit_et_job, "工程师");
        click(edit, R.id.edit_ll_xueli);
        pick(2);
        type(edit, R.id.edit_et_major, "计算机");
        // The first commit is refused because the hobby is missing; the second, after the hobby is
        // typed, succeeds and starts the main screen.
        click(edit, R.id.edit_btn_commit);
        toast("请输入兴趣爱好");
        type(edit, R.id.edit_et_hobby, "跑步");
        click(edit, R.id.edit_btn_commit);

        started(edit, MainActivity.class);
        Map<String, String> account = server.find("accounts", "customerId", "c1001");
        assertEquals("小红", account.get("nickname"));
        // The account stores its area as parts separated by spaces, while the screen showed them
        // joined.
        assertEquals("广东省 广州市 天河区", account.get("addr"));
        Map<String, String> member = newestMember();
        assertEquals("李红", member.get("name"));
        assertEquals("1", member.get("sex"));
        assertEquals("3", member.get("ageType"));
        assertTrue(member.get("birthday").endsWith("-06-15"));
        // The member's own area, rows 0, 0, 2, is stored as county `110105`, with `allAddr` joined
        // without spaces.
        assertEquals("110105", member.get("county"));
        assertEquals("北京市北京市朝阳区", member.get("allAddr"));
        assertEquals("信息技术", member.get("industryType"));
        assertEquals("本科", member.get("education"));
        assertEquals("融动科技", member.get("unitName"));
        // An adult member is stored with `grandeType` -2.
        assertEquals("-2", member.get("grandeType"));
    }

    @Test
    public void aChildsBirthdayMustFitItsBandAndASchoolChildNeedsGradeAndClass() throws Exception {
        EditInfoActivity edit = profile();
        owner(edit);
        age(edit, 0);
        // A birthday nine years back does not fit band row 0, so the commit is refused; switching
        // to row 1 (6–18) makes the same birthday fit.
        birthday(edit, 9, 2, 1);
        click(edit, R.id.edit_btn_commit);
        toast("出身日期与年龄分段不符");

        age(edit, 1);
        assertEquals("少年（6-18岁）", text(edit, R.id.edit_tv_age_section));
        // The school band shows the grade row and hides the major and company rows.
        assertTrue(shown(edit, R.id.add_home_member_ll_nian_ji));
        assertFalse(shown(edit, R.id.edit_ll_major));
        assertFalse(shown(edit, R.id.edit_ll_company_name));
        click(edit, R.id.edit_ll_address);
        pickArea(edit, 1, 0, 0);
        type(edit, R.id.edit_et_school, "实验小学");
        click(edit, R.id.edit_btn_commit);
        // With a school typed but no grade chosen, the commit is refused.
        toast("请选择年级");
        // Grade row 3 shows as third grade; class row 1 is stored as class 2, so class rows count
        // from class 1.
        grade(edit, R.id.add_home_member_ll_nian_ji, 3);
        grade(edit, R.id.add_home_member_ll_ban_ji, 1);
        assertEquals("三年级", text(edit, R.id.add_home_member_nian_ji));
        click(edit, R.id.edit_btn_commit);

        started(edit, MainActivity.class);
        Map<String, String> member = newestMember();
        assertEquals("1", member.get("ageType"));
        assertEquals("实验小学", member.get("school"));
        assertEquals("三年级", member.get("grande"));
        assertEquals("2班", member.get("classes"));
        assertEquals("1", member.get("grandeType"));
    }

    @Test
    public void skippingNeedsTheNicknameAndTheUsersOwnAreaAndKeepsTheAvatarButAddsNoMember() throws Exception {
        // Counted before the screen opens, so the final check shows that skipping added no member
        // row.
        int members = server.table("checkedusers").size();
        EditInfoActivity edit = profile();
        click(edit, R.id.edit_btn_ignore);
        toast("昵称与注册人所在地区为必选项!");
        // Reset so the second, identical toast is not matched by the one left from the first
        // attempt.
        ShadowToast.reset();
        type(edit, R.id.me_et_nickname, "阿明");
        click(edit, R.id.edit_btn_ignore);
        toast("昵称与注册人所在地区为必选项!");
        // The nickname alone is still refused; the owner's area picked next completes the required
        // pair.
        click(edit, R.id.edit_ll_me_address);
        pickArea(edit, 1, 0, 1);
        click(edit, R.id.edit_info_me_img);
        Intent toAvatar = next(edit);
        QuickMeImgLookActivity avatar = open(QuickMeImgLookActivity.class, toAvatar);
        pickFromGallery(avatar);
        toast("头像上传成功");
        click(avatar, R.id.accurate_edu_iv_back);
        shadowOf(edit).receiveResult(toAvatar, shadowOf(avatar).getResultCode(), shadowOf(avatar).getResultIntent());
        // `userCenterBean` was cleared before the test, so once it is set the profile has reloaded
        // the user data, with the head portrait pointing under this server's upload path.
        waitFor(() -> AppConfig.userCenterBean != null);
        assertTrue(AppConfig.userCenterBean.data.headPortrait.startsWith(server.url() + "/img/upload/"));
        click(edit, R.id.edit_btn_ignore);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        started(edit, MainActivity.class);
        Map<String, String> account = server.find("accounts", "customerId", "c1001");
        assertEquals("阿明", account.get("nickname"));
        assertEquals("310104", account.get("county"));
        assertEquals(members, server.table("checkedusers").size());
    }

    private Map<String, String> newestMember() {
        // All member rows for `c1001`; the last one in the list is taken as the member just added.
        java.util.List<Map<String, String>> members = server.where("checkedusers", "custId", "c1001");
        return members.get(members.size() - 1);
    }
}
