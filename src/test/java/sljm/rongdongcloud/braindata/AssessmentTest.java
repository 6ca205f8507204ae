/*
 * Follows brain-assessment data from a member's action sheet into the education, medical and
 * psychology data centres. From there it goes down to capacity charts, indicator lists, a single
 * indicator, and the unlock and share flows. The static helpers turn chart entries, list groups
 * and visibility into strings or constants that the tests compare with the server's seeded
 * records. Each step builds the next screen from the intent the previous screen started. Before
 * asserting, each step waits until views filled in the background have their rows, bars or
 * adapters.
 */
package sljm.rongdongcloud.braindata;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.doctor.DoctorDataCoreActivity;
import sljm.rongdongcloud.activity.doctor.DoctorHealthIndicatorActivity;
import sljm.rongdongcloud.activity.doctor.DoctorStudyLoadActivity;
import sljm.rongdongcloud.activity.edu.BrainDataCoreActivity;
import sljm.rongdongcloud.activity.edu.BrainHealthIndicatorActivity;
import sljm.rongdongcloud.activity.edu.BrainStudyCapacityNumActivity;
import sljm.rongdongcloud.activity.edu.BrainStudyLoadActivity;
import sljm.rongdongcloud.activity.psychology.QuickBrainDataCoreActivity;
import sljm.rongdongcloud.activity.psychology.QuickBrainHealthIndicatorActivity;
import sljm.rongdongcloud.activity.psychology.QuickBrainSharedOpenActivity;
import sljm.rongdongcloud.activity.usercenter.SelectOpenTypeActivity;

/** Brain-test data: records by year, the access check, capacity, indicator lists and one indicator. */
public class AssessmentTest extends BrainDataBase {

    /** The bars of a chart as "label=score". */
    static List<String> bars(BarChart chart) {
        // The loop guard rereads getData() on every pass, so a chart with no data yet gives an
        // empty list rather than failing, and waitFor can keep polling until bars appear.
        List<String> bars = new ArrayList<>();
        for (int i = 0; chart.getData() != null && i < chart.getData().getDataSet().getValues().size(); i++) {
            BarEntry bar = chart.getData().getDataSet().getValues().get(i);
            // The label is the x-axis formatter's value at the entry's x truncated to an index,
            // and the score is y truncated. For example, an entry with x 0 and y 64.9 under the
            // labels ["2025-05-18"] gives "2025-05-18=64".
            bars.add(chart.getXAxis().getValueFormatter().getValues()[(int) bar.getX()] + "=" + (int) bar.getY());
        }
        return bars;
    }

    /** A data centre opened from a member's sheet item, once its records are shown. */
    static <T extends Activity> T dataCentre(int member, String item, Class<T> type) throws Exception {
        personal();
        // The member index and the sheet item text choose which member and which data centre are
        // opened; type checks that the started screen is of that class.
        T core = open(type, sheet(memberList(), member, item, type));
        ExpandableListView records = core.findViewById(R.id.list_lv);
        // Records arrive in the background, so the centre is returned only once its expandable
        // list has an adapter.
        waitFor(() -> records.getExpandableListAdapter() != null);
        return core;
    }

    /** Taps the "第N次测评数据" of the record shown at this position. */
    static String openRecord(Activity core, int position) {
        ExpandableListView records = core.findViewById(R.id.list_lv);
        // The group view is built from the adapter instead of taken from the laid-out list, so a
        // record at any position can be tapped. Tapping its count title runs the click handling
        // the adapter attached to that view.
        View group = records.getExpandableListAdapter().getGroupView(position, false, null, records);
        group.findViewById(R.id.tv_title_count).performClick();
        // Returns date and count joined by a space, such as "2025-05-18 第3次测评数据", so one assertion
        // checks which record was opened.
        return label(group, R.id.tv_title_date) + " " + label(group, R.id.tv_title_count);
    }

    static int shown(Activity activity, int id) {
        // Returns View.VISIBLE or View.GONE, so visibilities can be compared as lists of those
        // constants.
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void educationDataLeadsFromTheRecordToOneIndicator() throws Exception {
        BrainDataCoreActivity core = dataCentre(0, "精准教育", BrainDataCoreActivity.class);
        // With no year chosen, the centre shows the records of 2025, and position 0 is that year's
        // third assessment.
        assertEquals("2025", text(core, R.id.brain_data_core_et_select_year));
        assertEquals("2025-05-18 第3次测评数据", openRecord(core, 0));
        BrainStudyCapacityNumActivity capacity = open(BrainStudyCapacityNumActivity.class,
                started(core, BrainStudyCapacityNumActivity.class));
        LinearLayout items = capacity.findViewById(R.id.num_ll_he_zi);
        BarChart chart = capacity.findViewById(R.id.bar_chart);
        // The item rows and the chart bars fill in separately, so the wait needs both three rows
        // and at least one bar.
        waitFor(() -> items.getChildCount() == 3 && !bars(chart).isEmpty());
        assertEquals(asList("脑生理健康", "学习力", "心理健康"), texts(items, R.id.item_brain_study_num_tv_title));
        assertEquals(asList("80", "62", "51"), texts(items, R.id.item_brain_study_num_tv_mini_num_text));
        // The second row's progress bar is set to the same score, 62, that its text shows.
        assertEquals(62, ((ProgressBar) items.getChildAt(1).findViewById(R.id.item_brain_study_num_progress_bar)).getProgress());
        assertEquals(asList(View.GONE, View.VISIBLE), asList(shown(capacity, R.id.line_red), shown(capacity, R.id.line_blue)));
        assertEquals(asList("2025-05-18=64"), bars(chart));
        capacity.findViewById(R.id.et_select_year).performClick();
        pick("2024");
        // Picking 2024 reloads the chart, and the wait is for exactly the two records of that
        // year.
        waitFor(() -> bars(chart).size() == 2);
        assertEquals(asList("2024-04-10=57", "2024-10-12=60"), bars(chart));

        items.getChildAt(1).findViewById(R.id.item_brain_study_num_ll_brain_health_indicator).performClick();
        BrainHealthIndicatorActivity indicators = open(BrainHealthIndicatorActivity.class,
                started(capacity, BrainHealthIndicatorActivity.class));
        LinearLayout rows = indicators.findViewById(R.id.ll_he_zi);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals(asList("注意力", "记忆力"), texts(rows, R.id.item_brain_item_tv_title));
        // "详情" marks an indicator already open and "开通" one still locked, so attention opens and
        // memory does not.
        assertEquals(asList("详情", "开通"), texts(rows, R.id.item_brain_item_tv_vip));
        assertEquals("一般", texts(rows, R.id.item_brain_item_tv_type_state).get(0));
        assertEquals(View.VISIBLE, shown(indicators, R.id.line_blue));

        rows.getChildAt(0).performClick();
        BrainStudyLoadActivity load = open(BrainStudyLoadActivity.class, started(indicators, BrainStudyLoadActivity.class));
        // The detail block and the chart load on their own, so both are awaited before the head,
        // date, comparison count and four level labels are read.
        waitFor(() -> shown(load, R.id.brain_load_ll_ping_ce) == View.VISIBLE && !bars(load.findViewById(R.id.bar_chart)).isEmpty());
        assertEquals(asList("注意力", "2025-05-18", "5", "优秀", "良好", "一般", "较差"), asList(text(load, R.id.tv_head),
                text(load, R.id.brain_load_tv_time), text(load, R.id.brain_load_tv_bi_jiao_num), text(load, R.id.tv_one),
                text(load, R.id.tv_two), text(load, R.id.tv_three), text(load, R.id.tv_four)));
        // Only the yellow line shows, which goes with the indicator's level of "一般" for the score
        // of 65.
        assertEquals(asList(View.GONE, View.VISIBLE), asList(shown(load, R.id.line_green), shown(load, R.id.line_yellow)));
        assertEquals("注意力得分65分，处于一般水平。", label(load.findViewById(R.id.brain_load_ll_he_zi), R.id.item_load_item_tv_detailed));
        assertEquals(asList("2025-05-18=65"), bars(load.findViewById(R.id.bar_chart)));
    }

    @Test
    public void aRecordWithALockedPsychologyReportAsksForAShareThatUnlocksNothing() throws Exception {
        BrainDataCoreActivity core = dataCentre(0, "精准教育", BrainDataCoreActivity.class);
        core.findViewById(R.id.brain_data_core_rl_select_year).performClick();
        // Picking 2024 in the year picker replaces the groups, so the wait is for that year's two
        // records before position 1, the later one, is opened.
        pick("2024");
        ExpandableListView records = core.findViewById(R.id.list_lv);
        waitFor(() -> records.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("2024", text(core, R.id.brain_data_core_et_select_year));
        assertEquals("2024-10-12 第2次测评数据", openRecord(core, 1));
        // Opening this record shows a dialog instead of a report, and its "去分享" item is what
        // starts the share screen.
        tap("去分享");

        Intent intent = started(core, QuickBrainSharedOpenActivity.class);
        QuickBrainSharedOpenActivity share = open(QuickBrainSharedOpenActivity.class, intent);
        String url = shadowOf((WebView) share.findViewById(R.id.uick_brain_shared_open_web_view)).getLastLoadedUrl();
        assertTrue(page(url).contains("分享开通心理健康指标"));
        share.findViewById(R.id.uick_brain_shared_open_iv_share).performClick();
        // Tapping share ends in the cancel toast while the screen stays open.
        assertEquals("取消分享", toast());
        assertFalse(share.isFinishing());
        // The server's psyOpen flag for this record is still "0", so nothing was unlocked.
        assertEquals("0", server.find("custdata", "custDataId", "cd02").get("psyOpen"));
    }

    @Test
    public void medicalDataShowsItsIndicatorsAndOnlySingleUnlockForTheLastLockedOne() throws Exception {
        // Member 1 of the personal account has one medical record, its first assessment.
        DoctorDataCoreActivity core = dataCentre(1, "精准医疗", DoctorDataCoreActivity.class);
        assertEquals("2025-06-01 第1次测评数据", openRecord(core, 0));
        DoctorHealthIndicatorActivity medical = open(DoctorHealthIndicatorActivity.class,
                started(core, DoctorHealthIndicatorActivity.class));
        LinearLayout rows = medical.findViewById(R.id.ll_he_zi);
        // Besides the three rows, the wait needs the screen's background answer kept in
        // mNotOpenBean, which no view shows. This way the later tap on the locked row does not run
        // before that load.
        waitFor(() -> rows.getChildCount() == 3 && loaded(medical, "mNotOpenBean"));
        assertEquals("69", text(medical, R.id.doctor_tv_value));
        assertEquals(asList("脑工作负荷", "脑供血", "脑疲劳"), texts(rows, R.id.item_brain_item_tv_title));
        assertEquals(asList("详情", "详情", "开通"), texts(rows, R.id.item_brain_item_tv_vip));

        rows.getChildAt(0).performClick();
        DoctorStudyLoadActivity load = open(DoctorStudyLoadActivity.class, started(medical, DoctorStudyLoadActivity.class));
        waitFor(() -> shown(load, R.id.brain_load_ll_ping_ce) == View.VISIBLE);
        assertEquals("脑工作负荷", text(load, R.id.tv_head));
        assertEquals(asList(View.GONE, View.VISIBLE), asList(shown(load, R.id.line_green), shown(load, R.id.line_red)));

        // Only the third row is locked, and tapping its "开通" starts the unlock-type screen with
        // parentId "3" and the price "50.00".
        rows.getChildAt(2).findViewById(R.id.item_brain_item_tv_vip).performClick();
        Intent unlock = started(medical, SelectOpenTypeActivity.class);
        assertEquals(asList("3", "50.00"), asList(unlock.getStringExtra("parentId"), unlock.getStringExtra("money")));
        SelectOpenTypeActivity ways = open(SelectOpenTypeActivity.class, unlock);
        LinearLayout list = ways.findViewById(R.id.select_open_type_ll_he_zi);
        waitFor(() -> list.getChildCount() > 0);
        // For this indicator the unlock screen lists a single way, the single-item unlock.
        assertEquals(asList("单项开通"), texts(list, R.id.item_open_type_tv_title));
    }

    @Test
    public void psychologyCheckShowsItsVisibleIndicators() throws Exception {
        // Member 0's psychology centre shows the same latest 2025 record as its education centre,
        // but opens the psychology indicator list.
        QuickBrainDataCoreActivity core = dataCentre(0, "心理健康体检", QuickBrainDataCoreActivity.class);
        assertEquals("2025", text(core, R.id.brain_data_core_et_select_year));
        assertEquals("2025-05-18 第3次测评数据", openRecord(core, 0));
        QuickBrainHealthIndicatorActivity psychology = open(QuickBrainHealthIndicatorActivity.class,
                started(core, QuickBrainHealthIndicatorActivity.class));
        LinearLayout rows = psychology.findViewById(R.id.ll_he_zi);
        waitFor(() -> rows.getChildCount() > 0);
        // Only the indicators the screen shows are listed, each with its level in the same order.
        assertEquals(asList("情绪稳定", "社会适应"), texts(rows, R.id.item_brain_item_tv_title));
        assertEquals(asList("良好", "一般"), texts(rows, R.id.item_brain_item_tv_type_state));
        assertEquals(View.VISIBLE, shown(psychology, R.id.line_blue));
    }
}
