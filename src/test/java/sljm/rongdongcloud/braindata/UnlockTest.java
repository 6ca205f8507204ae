/*
 * Drives the indicator unlock flow against the test server, from the data centre down to the
 * screen that lists the ways to unlock. studyIndicators goes through the data centre, the latest
 * record and the capacity screen to the indicator list, and keeps the intent for that list in
 * toIndicators so indicators() can rebuild the same screen after the server's order data changes.
 * ways() unlocks the second indicator row and waits until the way picker has loaded. Each test
 * then takes one listed way by its index and checks two things: the extras of the screen it
 * starts, and the order rows the server stored.
 */
package sljm.rongdongcloud.braindata;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.github.mikephil.charting.charts.BarChart;

import java.util.Map;

import org.junit.Test;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.SimgleOpenShoppingCartActivity;
import sljm.rongdongcloud.activity.edu.BrainDataCoreActivity;
import sljm.rongdongcloud.activity.edu.BrainHealthIndicatorActivity;
import sljm.rongdongcloud.activity.edu.BrainStudyCapacityNumActivity;
import sljm.rongdongcloud.activity.edu.BrainStudyLoadActivity;
import sljm.rongdongcloud.activity.edu.StudyTaskOpenActivity;
import sljm.rongdongcloud.activity.mall.SelectPayModeActivity;
import sljm.rongdongcloud.activity.usercenter.OpenVipActivity;
import sljm.rongdongcloud.activity.usercenter.SelectOpenTypeActivity;

/** Unlocking an indicator: the ways the server lists, each going on to an unpaid payment. */
public class UnlockTest extends BrainDataBase {

    /**
     * The intent that opened the indicator list. studyIndicators sets it, so studyIndicators must
     * run before any call to indicators(), which reopens a fresh screen from it.
     */
    private Intent toIndicators;

    /** The study indicators of 小明's latest record, through the data centre and the capacity screen. */
    private BrainHealthIndicatorActivity studyIndicators() throws Exception {
        BrainDataCoreActivity core = AssessmentTest.dataCentre(0, "精准教育", BrainDataCoreActivity.class);
        AssessmentTest.openRecord(core, 0);
        BrainStudyCapacityNumActivity capacity = open(BrainStudyCapacityNumActivity.class,
                started(core, BrainStudyCapacityNumActivity.class));
        LinearLayout items = capacity.findViewById(R.id.num_ll_he_zi);
        // The capacity screen adds its three items as they arrive, so the second item's indicator
        // link can only be clicked once all three are present.
        waitFor(() -> items.getChildCount() == 3);
        items.getChildAt(1).findViewById(R.id.item_brain_study_num_ll_brain_health_indicator).performClick();
        // Kept so the indicator list can be built again from the same extras, which makes it read
        // the server's current state.
        toIndicators = started(capacity, BrainHealthIndicatorActivity.class);
        return indicators();
    }

    private BrainHealthIndicatorActivity indicators() throws Exception {
        BrainHealthIndicatorActivity indicators = open(BrainHealthIndicatorActivity.class, toIndicators);
        LinearLayout rows = indicators.findViewById(R.id.ll_he_zi);
        // Waits for both the two indicator rows and the loaded field named mNotOpenBean before
        // returning, so callers can read the row buttons at once.
        waitFor(() -> rows.getChildCount() == 2 && loaded(indicators, "mNotOpenBean"));
        return indicators;
    }

    /** The ways to unlock 记忆力, once the screen lists them. */
    private SelectOpenTypeActivity ways() throws Exception {
        BrainHealthIndicatorActivity indicators = studyIndicators();
        ((LinearLayout) indicators.findViewById(R.id.ll_he_zi)).getChildAt(1)
                .findViewById(R.id.item_brain_item_tv_vip).performClick();
        // These extras fix what the picker is asked to unlock: the memory indicator, its single
        // price of 30.00 and parent id 2.
        Intent intent = started(indicators, SelectOpenTypeActivity.class);
        assertEquals(asList("memory", "30.00", "2"), asList(intent.getStringExtra("detectionType"),
                intent.getStringExtra("money"), intent.getStringExtra("parentId")));
        SelectOpenTypeActivity ways = open(SelectOpenTypeActivity.class, intent);
        // The tests click rows by position, so all five ways and the field named mMyVipBean must
        // be loaded first.
        waitFor(() -> list(ways).getChildCount() == 5 && loaded(ways, "mMyVipBean"));
        return ways;
    }

    private static LinearLayout list(SelectOpenTypeActivity ways) {
        return ways.findViewById(R.id.select_open_type_ll_he_zi);
    }

    @Test
    public void singleUnlockMakesAnUnpaidOrderAndOnlyItsPaymentOpensTheIndicator() throws Exception {
        SelectOpenTypeActivity ways = ways();
        assertEquals(asList("单项开通", "集中开通", "会员开通", "完成学习任务开通", "脑力银行"),
                texts(list(ways), R.id.item_open_type_tv_title));
        // Row 0 is the single unlock, which goes straight to payment.
        list(ways).getChildAt(0).performClick();

        Intent pay = started(ways, SelectPayModeActivity.class);
        assertEquals(asList("30.00", "开通"), asList(pay.getStringExtra("totalMoney"), pay.getStringExtra("payType")));
        // prePayId names the order the server created. Its fields show it is for the checked user
        // at the single price, with puState 0, the unpaid state that the rest of the test relies
        // on.
        Map<String, String> order = server.find("memberorders", "id", pay.getStringExtra("prePayId"));
        assertEquals(asList("m01", "30.00", "0", "0"), asList(order.get("checkedUId"), order.get("totalMoney"),
                order.get("reserveTwo"), order.get("puState")));
        Map<String, String> line = server.where("memberorderlines", "purchaseId", order.get("id")).get(0);
        assertEquals(asList("memory", "cd03"), asList(line.get("productId"), line.get("custDataId")));

        // The indicator list is rebuilt while the order is unpaid, and the second row still offers
        // 开通.
        LinearLayout rows = indicators().findViewById(R.id.ll_he_zi);
        assertEquals(asList("详情", "开通"), texts(rows, R.id.item_brain_item_tv_vip));
        // Setting puState to 1 marks the order paid. After a rebuild, both rows show 详情 and the
        // second row shows its state.
        order.put("puState", "1");
        rows = indicators().findViewById(R.id.ll_he_zi);
        assertEquals(asList("详情", "详情"), texts(rows, R.id.item_brain_item_tv_vip));
        assertEquals("较差", texts(rows, R.id.item_brain_item_tv_type_state).get(1));

        rows.getChildAt(1).performClick();
        BrainStudyLoadActivity load = open(BrainStudyLoadActivity.class,
                started((Activity) rows.getContext(), BrainStudyLoadActivity.class));
        BarChart chart = load.findViewById(R.id.bar_chart);
        // The year picker needs yearList, so the test waits for both the first bars and the year
        // list.
        waitFor(() -> !AssessmentTest.bars(chart).isEmpty() && load.yearList != null);
        assertEquals("8", text(load, R.id.brain_load_tv_bi_jiao_num));
        load.findViewById(R.id.et_select_year).performClick();
        pick("2024");
        // The second check keeps the test from passing on the chart drawn before the pick, whose
        // bar labels start with the other year.
        waitFor(() -> AssessmentTest.bars(chart).size() == 1 && !AssessmentTest.bars(chart).get(0).startsWith("2025"));
        assertEquals(asList("2024-04-10=50"), AssessmentTest.bars(chart));
    }

    @Test
    public void collectiveUnlockTotalsAllLockedIndicatorsAtTheDiscount() throws Exception {
        SelectOpenTypeActivity ways = ways();
        list(ways).getChildAt(1).performClick();
        SimgleOpenShoppingCartActivity cart = open(SimgleOpenShoppingCartActivity.class,
                started(ways, SimgleOpenShoppingCartActivity.class));
        ListView items = cart.findViewById(R.id.simgle_open_shopping_cart_lv);
        // The cart holds one row for each locked indicator; here there are three.
        assertEquals(3, items.getAdapter().getCount());
        // Row 1 shows the memory indicator at the discounted 24.00 rather than its single price of
        // 30.00. The total below is the sum of the three discounted rows.
        assertEquals("记忆力 24.00", label(row(items, 1), R.id.item_tv_title) + " " + label(row(items, 1), R.id.item_tv_shang_pin_total));
        assertEquals("60.00", text(cart, R.id.simgle_open_shopping_cart_tv_shang_pin_total2));
        assertEquals("结算(3)", text(cart, R.id.simgle_open_shopping_cart_tv_commit_jie_suan));
        View all = cart.findViewById(R.id.simgle_open_shopping_cart_item_iv_all_select);
        // The first tap on select-all clears every selection, so the commit count drops to 0 while
        // the row prices stay the same. The second tap selects all three again.
        all.performClick();
        idle();
        assertEquals("结算(0)", text(cart, R.id.simgle_open_shopping_cart_tv_commit_jie_suan));
        assertEquals("记忆力 24.00", label(row(items, 1), R.id.item_tv_title) + " " + label(row(items, 1), R.id.item_tv_shang_pin_total));
        all.performClick();
        idle();
        assertEquals("结算(3)", text(cart, R.id.simgle_open_shopping_cart_tv_commit_jie_suan));
        cart.findViewById(R.id.simgle_open_shopping_cart_tv_commit_jie_suan).performClick();

        Intent pay = started(cart, SelectPayModeActivity.class);
        assertEquals("60.00", pay.getStringExtra("totalMoney"));
        String id = pay.getStringExtra("prePayId");
        assertEquals("60.00", server.find("memberorders", "id", id).get("totalMoney"));
        // Order lines may be written after the pay screen has started, so the test waits until all
        // three lines for this order exist.
        waitFor(() -> server.where("memberorderlines", "purchaseId", id).size() == 3);
    }

    @Test
    public void membershipAndStudyTaskWaysShowTheirOffers() throws Exception {
        SelectOpenTypeActivity ways = ways();
        // Row 2 is membership. It opens the VIP screen with type 1; the brain bank way uses type
        // 0.
        list(ways).getChildAt(2).performClick();
        Intent vip = started(ways, OpenVipActivity.class);
        assertEquals(1, vip.getIntExtra("type", -1));
        assertEquals("398.00", text(open(OpenVipActivity.class, vip), R.id.open_vip_tv_money));

        // Row 3 is the study task way. Its web page must name the indicator being unlocked, 「记忆力」.
        list(ways).getChildAt(3).performClick();
        StudyTaskOpenActivity task = open(StudyTaskOpenActivity.class, started(ways, StudyTaskOpenActivity.class));
        WebView page = task.findViewById(R.id.study_task_open_web_view);
        // The web view gets its URL only after the screen loads, so the test waits for it before
        // fetching the page.
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(page(shadowOf(page).getLastLoadedUrl()).contains("「记忆力」"));
    }

    /** Waits for the bank offer of finddetectionbank (9.4) before the bank row is chosen. */
    @Test
    public void brainBankWayShowsTheBankOffer() throws Exception {
        SelectOpenTypeActivity ways = ways();
        waitFor(() -> loaded(ways, "mBrainBankBean"));
        list(ways).getChildAt(4).performClick();
        // The bank row opens the same VIP screen as membership, but with type 0.
        assertEquals(0, started(ways, OpenVipActivity.class).getIntExtra("type", -1));
    }
}
