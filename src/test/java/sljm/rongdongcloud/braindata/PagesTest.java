/*
 * Checks the pages opened from the member sheet and the Me tab: recommended books, the employment
 * and marriage web pages, and the test-site list with its area search. Books and web pages are
 * reached through sheet() on member 0 of the personal account. The sites come from the Me tab.
 * search() taps through the area lists, hands the chosen area back to the sites screen and returns
 * how many sites it then lists.
 */
package sljm.rongdongcloud.braindata;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.AccurateWorkActivity;
import sljm.rongdongcloud.activity.edu.SelectSearchAddressActivity;
import sljm.rongdongcloud.activity.usercenter.CheckAddressActivity;
import sljm.rongdongcloud.activity.usercenter.HomeMemberActivity;
import sljm.rongdongcloud.activity.usercenter.MyBookActivity;

/** Recommended books, the employment and marriage pages, and the test sites. */
public class PagesTest extends BrainDataBase {

    private MyBookActivity books() throws Exception {
        personal();
        // The sheet item "查看推荐教材" of member 0 opens the books screen for that member.
        return open(MyBookActivity.class, sheet(memberList(), 0, "查看推荐教材", MyBookActivity.class));
    }

    @Test
    public void recommendedBooksShowTheFourScoresOfTheLatestRecordAndListTheBooks() throws Exception {
        MyBookActivity books = books();
        PieChart pie = books.findViewById(R.id.pie_chart);
        waitFor(() -> pie.getData() != null);
        List<String> slices = new ArrayList<>();
        for (PieEntry slice : pie.getData().getDataSet().getValues()) {
            // Each slice is written as "label=value" with the value truncated, so the four scores
            // of the latest record can be compared as text.
            slices.add(slice.getLabel() + "=" + (int) slice.getValue());
        }
        assertEquals(asList("大脑综合学习力得分=64", "脑生理健康指标=80", "心理健康指标=51", "学习力指标=62"), slices);
        assertEquals("脑生理健康良好，学习力仍有提升空间。", text(books, R.id.tv_summary));
        RecyclerView list = books.findViewById(R.id.rv);
        // texts reads the laid-out children of the list, so all ten books must be laid out at once
        // for the assertion to hold.
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(asList("儿童专注力训练", "情绪管理绘本", "社交小达人", "大脑使用说明书", "记忆力训练手册",
                "亲子共读一百问", "七巧板益智教具", "感统训练平衡板", "舒尔特方格训练卡", "高效学习法"),
                texts(list, R.id.tv_commodity_head_title));
    }

    @Test
    public void employmentAndMarriageShowTheirPages() throws Exception {
        personal();
        HomeMemberActivity list = memberList();
        // One member list serves both items, and each page's title must equal the text of the item
        // that opened it.
        for (String type : asList("精准就业", "精准婚姻")) {
            AccurateWorkActivity work = open(AccurateWorkActivity.class, sheet(list, 0, type, AccurateWorkActivity.class));
            assertEquals(type, text(work, R.id.accurate_work_tv_head));
            String url = shadowOf((WebView) work.findViewById(R.id.accurate_work_web_view)).getLastLoadedUrl();
            assertTrue(page(url).contains("<title>" + type + "</title>"));
        }
    }

    /** How many sites are listed after searching through province, city and county (by position). */
    private static int search(CheckAddressActivity sites, int... areas) throws Exception {
        ListView shown = sites.findViewById(R.id.check_address_lv);
        // The current adapter is kept so that the wait below can tell when the sites screen has
        // loaded a new list.
        Object before = shown.getAdapter();
        sites.findViewById(R.id.check_address_iv_search).performClick();
        Intent request = started(sites, SelectSearchAddressActivity.class);
        SelectSearchAddressActivity search = open(SelectSearchAddressActivity.class, request);
        ListView lv = search.findViewById(R.id.select_search_address_lv);
        // A one-element array holds the adapter of the last level, because the lambda can only
        // capture effectively final variables. Each level is tapped only after the list has a new
        // adapter.
        Object[] last = {null};
        for (int area : areas) {
            waitFor(() -> lv.getAdapter() != null && lv.getAdapter() != last[0]);
            last[0] = lv.getAdapter();
            row(lv, area).performClick();
        }
        answer(sites, request, search);
        waitFor(() -> shown.getAdapter() != before);
        idle();
        return shown.getAdapter().getCount();
    }

    @Test
    public void testSitesAreThoseOfTheChosenArea() throws Exception {
        personal();
        CheckAddressActivity sites = open(CheckAddressActivity.class, fromMeTab(R.id.me_ll_check_address, CheckAddressActivity.class));
        ListView lv = sites.findViewById(R.id.check_address_lv);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(5, lv.getAdapter().getCount());

        // Areas 2, 0 and 1 lead to a county with one site. Areas 0, 0 and 1 lead to none, and that
        // empty result shows the "暂无检测地点" toast.
        assertEquals(1, search(sites, 2, 0, 1));
        assertEquals("广东省广州市天河区检测地点", label(row(lv, 0), R.id.item_my_vip_tv_name));
        assertEquals(0, search(sites, 0, 0, 1));
        assertEquals("暂无检测地点", toast());
    }
}
