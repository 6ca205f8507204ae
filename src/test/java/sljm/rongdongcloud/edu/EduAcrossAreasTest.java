/*
 * Checks education screens whose data comes from endpoints of other areas, by comparing what each
 * screen shows with what the test server holds or returns. post sends a form directly to the
 * server over OkHttp and parses the JSON reply, so expected values come from the same endpoints
 * the app calls. held searches every table when the test does not tie a value to one table. record
 * builds a score-screen intent from the account's first member and first record.
 * scoresThenPickTheLastYear then checks the score layout and year picker shared by the doctor and
 * quick score screens, and returns the server's data for further checks.
 */
package sljm.rongdongcloud.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sljm.rongdongcloud.edu.EduTest.click;
import static sljm.rongdongcloud.edu.EduTest.listed;
import static sljm.rongdongcloud.edu.EduTest.next;
import static sljm.rongdongcloud.edu.EduTest.open;
import static sljm.rongdongcloud.edu.EduTest.row;
import static sljm.rongdongcloud.edu.EduTest.text;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import sljm.rongdongcloud.MainActivity;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.ServerTest;
import sljm.rongdongcloud.activity.doctor.DoctorStudyCapacityNumActivity;
import sljm.rongdongcloud.activity.edu.BrainClassRoomDetailedActivity;
import sljm.rongdongcloud.activity.edu.BrainStudyLoadActivity;
import sljm.rongdongcloud.activity.edu.OnlineBrainCourseActivity;
import sljm.rongdongcloud.activity.mall.SelectPayModeActivity;
import sljm.rongdongcloud.activity.psychology.QuickBrainHealthIndicatorActivity;
import sljm.rongdongcloud.activity.psychology.QuickBrainStudyCapacityNumActivity;
import sljm.rongdongcloud.activity.usercenter.AddActivityTwo;
import sljm.rongdongcloud.utils.SPUtils;

/**
 * Education jobs that rest on endpoints of other areas: class orders (9.1, 9.2), a record's scores
 * (1.9, 8.1, 8.4, 8.5) and the profile form's posts (1.6, 1.7, 1.8).
 */
public class EduAcrossAreasTest extends ServerTest {

    @Before
    public void signedIn() {
        // Every test starts signed in as customer c1001, which the posts and server lookups below
        // rely on.
        signIn("c1001", "13800000001", "123456", "0");
    }

    /** The server's answer to a form post, as the app would get it. */
    private JsonObject post(String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        // The form is read as name, value pairs; for example, post(path, "custId", "c1001") adds
        // one field. An odd number of strings throws ArrayIndexOutOfBoundsException when the last
        // name is read.
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url(server.url() + path).post(body.build()).build();
        // The call is synchronous and the whole body is parsed as one JSON object. A reply that is
        // not an object makes getAsJsonObject throw.
        return new JsonParser().parse(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    /** Whether some row of some table holds all these values. */
    private boolean held(String... values) {
        // Each row must contain every given value in some column, and the columns need not differ.
        // With no values at all, the first row of any table matches.
        for (List<Map<String, String>> table : server.db.values()) {
            for (Map<String, String> row : table) {
                boolean all = true;
                for (String value : values) {
                    // &= keeps checking after a miss, which gives the same result as stopping
                    // early.
                    all &= row.containsValue(value);
                }
                if (all) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void unlockingAClassMakesItsOrderAndOpensThePayScreen() throws Exception {
        OnlineBrainCourseActivity online = open(OnlineBrainCourseActivity.class);
        ListView list = listed(online, R.id.online_brain_course_lv, 3);
        click(row(list, 0).findViewById(R.id.item_brain_class_room_ll));
        BrainClassRoomDetailedActivity detail = open(BrainClassRoomDetailedActivity.class,
                next(online, BrainClassRoomDetailedActivity.class));
        click(detail.findViewById(R.id.brain_class_room_detailed_btn_entered));
        // The order is created on the server before the pay screen starts, so the test waits for a
        // started activity instead of reading one at once.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent pay = next(detail, SelectPayModeActivity.class);
        assertEquals("198.00", pay.getStringExtra("totalMoney"));
        assertEquals("开通", pay.getStringExtra("payType"));
        assertTrue(held(pay.getStringExtra("prePayId"), "cl01"));

        // the list's own unlock button
        click(row(list, 2).findViewById(R.id.item_brain_class_room_btn_entered));
        waitFor(() -> shadowOf(online).peekNextStartedActivity() != null);
        pay = next(online, SelectPayModeActivity.class);
        assertEquals("99.00", pay.getStringExtra("totalMoney"));
        assertTrue(held(pay.getStringExtra("prePayId"), "cl03"));
        // billing answers unpaid: the classes stay locked
        ListView again = listed(open(OnlineBrainCourseActivity.class), R.id.online_brain_course_lv, 3);
        assertEquals("解锁", text(row(again, 0), R.id.item_brain_class_room_btn_entered));
        assertEquals("解锁", text(row(again, 2), R.id.item_brain_class_room_btn_entered));
    }

    /** The extras the host sends to a record's score screen: the first record of the account's first member. */
    private Intent record(Class<? extends Activity> screen) throws Exception {
        // Takes the first member in the customer's list.
        String cuid = post("/api/customer/findcheckedusers.do", "custId", "c1001")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("cuid").getAsString();
        JsonObject records = post("/api/datasources/allcustdataquery.do", "custId", "c1001", "checkedUId", cuid,
                "year", "").getAsJsonObject("data");
        // If the query with an empty year returns no records, it is repeated with the first year
        // from yearList. If yearList is empty too, get(0) throws.
        if (records.getAsJsonArray("custList").size() == 0) {
            records = post("/api/datasources/allcustdataquery.do", "custId", "c1001", "checkedUId", cuid,
                    "year", records.getAsJsonArray("yearList").get(0).getAsString()).getAsJsonObject("data");
        }
        String custDataId = records.getAsJsonArray("custList").get(0).getAsJsonObject().get("custDataId").getAsString();
        // The same ids also go into the extras below, so a screen that reads either SPUtils or its
        // intent sees the same record.
        SPUtils.saveString(RuntimeEnvironment.getApplication(), "KEY_CHECKED_UID", cuid);
        SPUtils.saveString(RuntimeEnvironment.getApplication(), "KEY_CUST_DATA_ID", custDataId);
        // typeName 心理健康 matches the psychology detection type used for the year query in
        // scoresThenPickTheLastYear.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("checkedUId", cuid)
                .putExtra("custDataId", custDataId).putExtra("typeName", "心理健康").putExtra("position", 0);
    }

    /** Checks the dial's three items and the year against the server, then picks the last year in the picker. */
    private JsonObject scoresThenPickTheLastYear(Activity screen) throws Exception {
        // Asks the server for the same score data the screen loads, so the checks follow whatever
        // the fixtures hold.
        JsonObject expected = post("/api/datasources/braintudyquery.do", "checkedUId", screen.getIntent()
                .getStringExtra("checkedUId"), "custDataId", screen.getIntent().getStringExtra("custDataId"))
                .getAsJsonObject("data");
        JsonArray items = expected.getAsJsonArray("custDataList");
        // Waits until the third item's title matches, so the reply is on screen before the first
        // two items are compared.
        waitFor(() -> text(screen, R.id.tv_title_item_2).equals(
                items.get(2).getAsJsonObject().get("typeName").getAsString()));
        assertEquals(items.get(0).getAsJsonObject().get("score").getAsString(), text(screen, R.id.tv_mini_1));
        assertEquals(items.get(1).getAsJsonObject().get("paramdefinition").getAsString(),
                text(screen, R.id.tv_item_body_1));
        JsonArray years = expected.getAsJsonArray("yearList");
        // Before any pick, the year field shows the first entry of yearList.
        assertEquals(years.get(0).getAsString(), text(screen, R.id.et_select_year));

        BarChart chart = screen.findViewById(R.id.bar_chart);
        waitFor(() -> chart.getData() != null);
        // For example, with years [a, b, c] the row at index 2 is clicked and c is expected in the
        // field.
        String last = years.get(years.size() - 1).getAsString();
        click(screen.findViewById(R.id.ib_select_year));
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's list is the first ListView found in the dialog's view tree.
        ListView list = (ListView) find(picker.getWindow().getDecorView(), ListView.class, null);
        list.performItemClick(row(list, years.size() - 1), years.size() - 1, 0);
        // The chart data is compared by identity, so the wait ends only when a new data object
        // replaces this one.
        Object before = chart.getData();
        click(find(picker.getWindow().getDecorView(), TextView.class, "确定"));
        assertEquals(last, text(screen, R.id.et_select_year));
        waitFor(() -> chart.getData() != before);
        JsonArray scores = post("/api/datasources/findcustdatabyyear.do", "detectionType", "psychology",
                "checkedUId", screen.getIntent().getStringExtra("checkedUId"), "year", last)
                .getAsJsonObject("data").getAsJsonArray("scoreList");
        // The bar count must equal the number of scores the server returns for that year under the
        // psychology type.
        assertEquals(scores.size(), chart.getData().getDataSet().getValues().size());
        return expected;
    }

    /**
     * Searches the view tree depth first and returns the first view of the given type whose text
     * matches exactly, or null. A null text matches any view of that type. A match is cast to
     * TextView, so a non-null text works only when type is TextView or a subclass.
     */
    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void doctorScoresPickAYearAndOpenTheIndicators() throws Exception {
        DoctorStudyCapacityNumActivity screen = open(DoctorStudyCapacityNumActivity.class,
                record(DoctorStudyCapacityNumActivity.class));
        // The doctor screen sets its own head text instead of using the typeName extra.
        assertEquals("精准医疗", text(screen, R.id.tv_head));
        scoresThenPickTheLastYear(screen);
        click(screen.findViewById(R.id.me_info_iv_share));
        // Share starts no screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        click(screen.findViewById(R.id.ll_xue_xi_li));
        // The learning-ability row opens the load screen for the psychology type code.
        assertEquals("psychology", next(screen, BrainStudyLoadActivity.class).getStringExtra("typeCode"));
    }

    @Test
    public void quickScoresPickAYearShareAndOpenTheFirstTwoIndicators() throws Exception {
        // The quick screen takes its head from the extra named head.
        Intent intent = record(QuickBrainStudyCapacityNumActivity.class).putExtra("head", "心理健康");
        QuickBrainStudyCapacityNumActivity screen = open(QuickBrainStudyCapacityNumActivity.class, intent);
        assertEquals("心理健康", text(screen, R.id.tv_head));
        JsonObject expected = scoresThenPickTheLastYear(screen);
        click(screen.findViewById(R.id.me_info_iv_share));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The first two indicator rows open the indicator screen for the type codes of score items
        // 0 and 1.
        click(screen.findViewById(R.id.ll_brain_health_indicator));
        assertEquals(expected.getAsJsonArray("custDataList").get(0).getAsJsonObject().get("typeCode").getAsString(),
                next(screen, QuickBrainHealthIndicatorActivity.class).getStringExtra("typeCode"));
        click(screen.findViewById(R.id.ll_xin_li_jian_kang_child));
        assertEquals(expected.getAsJsonArray("custDataList").get(1).getAsJsonObject().get("typeCode").getAsString(),
                next(screen, QuickBrainHealthIndicatorActivity.class).getStringExtra("typeCode"));
    }

    @Test
    public void theOtherProfileFormSavesNicknameAvatarAndMember() throws Exception {
        AddActivityTwo form = open(AddActivityTwo.class);
        ((EditText) form.findViewById(R.id.me_et_nickname)).setText("小红妈妈");
        ((EditText) form.findViewById(R.id.edit_et_name)).setText("小红");
        ((EditText) form.findViewById(R.id.edit_et_phone)).setText("13800000009");
        click(form.findViewById(R.id.edit_ll_sex));
        // Picks item 1 in the sex dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        click(form.findViewById(R.id.edit_ll_birthday));
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so the field shows the month one higher than the
        // value passed.
        birthday.updateDate(1985, 4, 4);
        click(birthday.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1985-05-04", text(form, R.id.edit_tv_birthday));

        // A small temp .jpg file is written so the avatar upload has a real file to send.
        File avatar = File.createTempFile("avatar", ".jpg");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        click(form.findViewById(R.id.edit_info_me_img));
        Intent look = shadowOf(form).getNextStartedActivity();
        // The picture screen's answer is delivered with result code 4 and the file's path under
        // imgpath.
        shadowOf(form).receiveResult(look, 4, new Intent().putExtra("imgpath", avatar.getPath()));
        click(form.findViewById(R.id.edit_ll_address));
        Intent where = shadowOf(form).getNextStartedActivity();
        // The region answer arrives with result code 12, carrying the three names and the three
        // area ids.
        shadowOf(form).receiveResult(where, 12, new Intent().putExtra("sheng_allName", "北京市")
                .putExtra("shi_allName", "北京市").putExtra("xian_allName", "东城区").putExtra("sheng_areaId", "11")
                .putExtra("shi_areaId", "1101").putExtra("xian_areaId", "110101"));

        click(form.findViewById(R.id.edit_btn_commit));
        // Saving posts to the server before the main screen starts, so the test waits for a
        // started activity.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        next(form, MainActivity.class);
        assertEquals("小红妈妈", server.find("accounts", "customerId", "c1001").get("nickname"));
        // The member's fields are looked for across all tables, because the test does not tie them
        // to one table.
        assertTrue(held("小红", "13800000009", "1985-05-04"));
        // The avatar upload must leave a headPortrait on the account.
        assertNotNull(server.find("accounts", "customerId", "c1001").get("headPortrait"));
    }
}
