/*
 * Covers the member screens reached from the Me tab: the member list and its action sheet, one
 * member's profile, deleting a member and adding one. The tests sign in either the personal
 * account or the unit account, open the member list, and act on rows by position. After each
 * action they check the toasts, the started intents and the server's checkedusers table. The
 * helpers back, day, addScreen and firstArea press back on the profile, set the shown date dialog,
 * fill the add screen and walk the area lists. Several steps call idle() first, so the next click
 * is not swallowed by the click debounce set by the previous one.
 */
package sljm.rongdongcloud.braindata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.AddressShengActivity;
import sljm.rongdongcloud.activity.AddressShiActivity;
import sljm.rongdongcloud.activity.AddressXianActivity;
import sljm.rongdongcloud.activity.ListActivity;
import sljm.rongdongcloud.activity.doctor.DoctorDataCoreActivity;
import sljm.rongdongcloud.activity.edu.BrainDataCoreActivity;
import sljm.rongdongcloud.activity.usercenter.AddHomeMemberActivity;
import sljm.rongdongcloud.activity.usercenter.HomeMemberActivity;
import sljm.rongdongcloud.activity.usercenter.HomeMemberInfoActivity;
import sljm.rongdongcloud.activity.usercenter.ReviseUserInfoActivity;

/** Family or unit members: list, sheet, one member's profile, delete, add. */
public class MembersTest extends BrainDataBase {

    private static void back(HomeMemberInfoActivity info) {
        // onKeyDown must report the back key as handled. Whether the screen then closes or only
        // shows a toast is checked by the caller.
        assertTrue(info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    /** Picks a day in the date dialog shown last. */
    static void day(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Callers pass a month from 1 to 12, while DatePickerDialog counts months from 0. So
        // day(2016, 9, 1) sets month index 8.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void familyListShowsTheMembersAndTheSheetOpensTheirData() throws Exception {
        personal();
        HomeMemberActivity list = memberList();
        ListView lv = list.findViewById(R.id.home_member_lv);
        assertEquals("家庭成员", text(list, R.id.home_member_tv_head));
        // The personal account's seed holds three members, and position 1 is 王芳.
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("王芳", label(row(lv, 1), R.id.item_home_member_item_tv_name));

        Intent edu = sheet(list, 0, "精准教育", BrainDataCoreActivity.class);
        // The education item hands its data centre parentId "2" and the checked member's id "m01",
        // joined by a space so one assertion covers both.
        assertEquals("2 m01", edu.getStringExtra("parentId") + " " + edu.getStringExtra("checkedUId"));
    }

    @Test
    public void unitAccountsSheetHasNoEducationAndRecruitingIsNotBuiltYet() throws Exception {
        // Signing in with type "1" makes this a unit account, so the list is headed "单位成员" and
        // holds a single member.
        signIn("c1002", "阳光小学", "654321", "1");
        HomeMemberActivity list = memberList();
        assertEquals("单位成员", text(list, R.id.home_member_tv_head));
        assertEquals(1, ((ListView) list.findViewById(R.id.home_member_lv)).getAdapter().getCount());

        // Recruiting starts no screen, so type is null and sheet returns without waiting for an
        // intent.
        sheet(list, 0, "精准招聘", null);
        assertEquals("建设中敬请期待", toast());
        // The unit account's sheet has no education item, so searching the latest dialog for that
        // text finds nothing.
        assertNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "精准教育"));
        Intent medical = sheet(list, 0, "精准医疗", DoctorDataCoreActivity.class);
        // For the unit account, medical data goes out with parentId "3" and the member id "e01".
        assertEquals("3 e01", medical.getStringExtra("parentId") + " " + medical.getStringExtra("checkedUId"));
    }

    @Test
    public void deletingAMemberUnlinksItFromTheAccount() throws Exception {
        personal();
        HomeMemberActivity list = memberList();
        ListView lv = list.findViewById(R.id.home_member_lv);
        // Position 2 is member m03; the sheet item asks for confirmation, which the next tap
        // gives.
        sheet(list, 2, "删除家庭成员", null);
        tap("确定");

        // The toast and the shorter list are awaited together, because the list reloads after the
        // server answers.
        waitFor(() -> "删除成功".equals(toast()) && lv.getAdapter().getCount() == 2);
        // The member's row stays on the server with custId cleared to "", so the member is
        // unlinked rather than removed.
        assertEquals("", server.find("checkedusers", "cuid", "m03").get("custId"));
    }

    @Test
    public void aMemberIsLeftOnlyWhenItsProfileIsCompleteForItsAge() throws Exception {
        personal();
        HomeMemberActivity list = memberList();
        // Tapping the row's body, not its select box, opens the profile instead of the action
        // sheet.
        row(list.findViewById(R.id.home_member_lv), 2).findViewById(R.id.item_home_member_item_ll).performClick();
        HomeMemberInfoActivity info = open(HomeMemberInfoActivity.class, started(list, HomeMemberInfoActivity.class));
        waitFor(() -> "小红".equals(text(info, R.id.edit_tv_name)));
        assertEquals("北京市 北京市 东城区", text(info, R.id.edit_tv_address));

        back(info);
        // Back is refused while the profile misses data: the screen asks for it and stays open.
        waitFor(() -> "为了数据准确性，请补全资料。".equals(toast()));
        assertFalse(info.isFinishing());

        info.findViewById(R.id.edit_ll_school).performClick();
        Intent intent = started(info, ReviseUserInfoActivity.class);
        // The school row opens the shared edit screen with flag 1.
        assertEquals(1, intent.getIntExtra("flag", 0));
        ReviseUserInfoActivity revise = open(ReviseUserInfoActivity.class, intent);
        revise.findViewById(R.id.activity_revise_user_info_tv_save).performClick();
        // Saving an empty text is refused with a toast before anything is sent, so the screen
        // stays for the second try.
        assertEquals("不能为空", toast());
        idle();
        ((EditText) revise.findViewById(R.id.activity_revise_user_info_et_text)).setText("实验小学");
        revise.findViewById(R.id.activity_revise_user_info_tv_save).performClick();
        waitFor(revise::isFinishing);
        assertEquals("修改成功", toast());
        // The new school is read back from the server's row, so the save must have reached the
        // server.
        assertEquals("实验小学", server.find("checkedusers", "cuid", "m03").get("school"));

        idle();
        info.findViewById(R.id.edit_ll_sex).performClick();
        pick("男");
        // Choosing "男" is stored on the server as sex "0".
        waitFor(() -> "0".equals(server.find("checkedusers", "cuid", "m03").get("sex")));

        idle();
        info.findViewById(R.id.edit_ll_birthday).performClick();
        // This birthday is saved, but it does not fit the member's age band, so back is refused
        // again with the mismatch toast.
        day(2000, 1, 1);
        waitFor(() -> "2000-01-01".equals(server.find("checkedusers", "cuid", "m03").get("birthday")));
        back(info);
        waitFor(() -> "出身日期与年龄分段不符".equals(toast()));
        assertFalse(info.isFinishing());

        idle();
        info.findViewById(R.id.edit_ll_birthday).performClick();
        // A birthday that fits the band completes the profile, and back then closes the screen.
        day(2016, 9, 1);
        waitFor(() -> "2016-09-01".equals(server.find("checkedusers", "cuid", "m03").get("birthday")));
        back(info);
        waitFor(info::isFinishing);
    }

    /** The add screen with name, phone, sex, the age band at this index of the list and a birthday. */
    private static AddHomeMemberActivity addScreen(int band, int year) throws Exception {
        // Fills name, phone and sex, takes the age band at index band from the list screen, then
        // sets January 1 of year as the birthday. The list screen's answer must be handed back
        // before the birthday row is used.
        HomeMemberActivity list = memberList();
        list.findViewById(R.id.home_member_ll_add_home_member).performClick();
        AddHomeMemberActivity add = open(AddHomeMemberActivity.class, started(list, AddHomeMemberActivity.class));
        ((EditText) add.findViewById(R.id.add_home_member_et_name)).setText("小刚");
        ((EditText) add.findViewById(R.id.add_home_member_et_phone)).setText("13800000019");
        add.findViewById(R.id.add_home_member_ll_sex).performClick();
        pick("男");
        idle();
        add.findViewById(R.id.add_home_member_ll_age_section2).performClick();
        Intent request = started(add, ListActivity.class);
        ListActivity ages = open(ListActivity.class, request);
        ((ListView) ages.findViewById(R.id.list_lv)).performItemClick(null, band, band);
        answer(add, request, ages);
        idle();
        add.findViewById(R.id.add_home_member_ll_birthday).performClick();
        day(year, 1, 1);
        idle();
        return add;
    }

    /** Taps the first area of the list that a request opened and returns that screen. */
    private static <T extends Activity> T firstArea(Class<T> type, Intent request) throws Exception {
        // The area list loads in the background, so the first row is tapped only once the adapter
        // has at least one item.
        T areas = open(type, request);
        ListView lv = areas.findViewById(R.id.list_lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        row(lv, 0).findViewById(R.id.address_name).performClick();
        return areas;
    }

    @Test
    public void aNewMembersBirthdayMustFitItsAgeBand() throws Exception {
        personal();
        // Band index 1 is "少年（6-18岁）", and a birthday in the year 2000 lies outside that range, so
        // saving fails on the mismatch toast.
        AddHomeMemberActivity add = addScreen(1, 2000);
        assertEquals("少年（6-18岁）", text(add, R.id.add_home_member_tv_age_section));
        add.findViewById(R.id.add_home_member_ll_ok).performClick();
        assertEquals("出身日期与年龄分段不符", toast());
    }

    /** Waits for the occupations of zhiyetype/select (1.12) and for addcheckedusers (1.8) to list the new member. */
    @Test
    public void anAddedAdultIsListedWithItsAddress() throws Exception {
        personal();
        // Band index 3 with a birthday in 1990 passes the age check, and ageType "3" is expected
        // on the server afterwards.
        AddHomeMemberActivity add = addScreen(3, 1990);
        add.findViewById(R.id.add_home_member_ll_address).performClick();
        Intent toProvinces = started(add, AddressShengActivity.class);
        AddressShengActivity provinces = firstArea(AddressShengActivity.class, toProvinces);
        Intent toCities = started(provinces, AddressShiActivity.class);
        AddressShiActivity cities = firstArea(AddressShiActivity.class, toCities);
        Intent toCounties = started(cities, AddressXianActivity.class);
        // Answers go back from the innermost list outwards: county to city, city to province,
        // province to the add screen. Each screen's result is built from its child's answer.
        answer(cities, toCounties, firstArea(AddressXianActivity.class, toCounties));
        answer(provinces, toCities, cities);
        answer(add, toProvinces, provinces);
        // The three area names are joined without separators.
        assertEquals("北京市北京市东城区", text(add, R.id.add_home_member_tv_address));
        // Each free-text field gets "填写" followed by its view id, so every required field holds a
        // distinct text.
        for (int field : new int[]{R.id.add_home_member_et_company_name, R.id.add_home_member_et_company_department,
                R.id.add_home_member_et_job, R.id.add_home_member_et_major, R.id.add_home_member_et_hobby}) {
            ((EditText) add.findViewById(field)).setText("填写" + field);
        }
        idle();
        add.findViewById(R.id.add_home_member_ll_xueli).performClick();
        pick("本科");
        idle();
        add.findViewById(R.id.add_home_member_ll_occupation_type).performClick();
        // The last dialog could still be the birthday picker from addScreen, so the wait is for a
        // shown dialog of another class before its confirm is tapped.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && !(ShadowDialog.getLatestDialog() instanceof DatePickerDialog));
        tap("确定");
        idle();
        add.findViewById(R.id.add_home_member_ll_ok).performClick();

        waitFor(add::isFinishing);
        // Three seeded members plus the new one make four rows for this account.
        assertEquals(4, server.where("checkedusers", "custId", "c1001").size());
        assertEquals("3", server.find("checkedusers", "name", "小刚").get("ageType"));
    }
}
