/*
 * Seeds c1001's purchases in chosen states with order(), then checks that My orders lists them per
 * tab with the buttons of each state. It also checks that cancel, delete, remind, confirm-receipt
 * and pay act on the server's purchases table. Tabs are reached through tab(), which clicks the
 * strip and waits for the pager fragment's list to reach a given size. Rows are built from the
 * adapter by row(), so their buttons act through the adapter's own listeners. The last two tests
 * cover paging: a pull-up after a failed first load, and a tab shown again after a pull-up.
 */
package sljm.rongdongcloud.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.mall.CommentDetailedActivity;
import sljm.rongdongcloud.activity.mall.SelectPayModeActivity;
import sljm.rongdongcloud.activity.usercenter.MyOrdersActivity;

public class OrdersTest extends MallTestBase {

    /**
     * True when the view with that id inside a built row is visible, which is how one state's
     * buttons are told apart from another's.
     */
    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void allOrdersShowTheActionsOfTheirStateAndAFinishedOrderIsDeleted() throws Exception {
        // Seeds po1 unpaid (state 0), po2 paid (state 1) and po3 in state 4 with two copies of
        // b10. The all tab lists the newest first, so po3 is row 0 and po1 is row 2.
        order("0", "b02", 1);
        order("1", "b04", 1);
        order("4", "b10", 2);
        MyOrdersActivity orders = myOrders();
        ListView all = tab(orders, 0, 3);
        View reviewed = row(all, 0);
        assertEquals("高效学习法", text(reviewed, R.id.item_all_orders_tv_title));
        assertEquals("2", text(reviewed, R.id.item_all_orders_tv_count));
        // In state 4 the comment button reads as already reviewed.
        assertEquals("已评价", text(reviewed, R.id.item_all_orders_btn_comment));
        View unpaid = row(all, 2);
        // An unpaid order offers cancel and pay, but not delete.
        assertEquals(true, shown(unpaid, R.id.item_all_orders_btn_cancel_order) && shown(unpaid, R.id.item_all_orders_btn_fu_kuan));
        assertEquals(false, shown(unpaid, R.id.item_all_orders_btn_delete_order));

        click(row(all, 1));
        CommentDetailedActivity detail = open(started(orders), CommentDetailedActivity.class);
        waitFor(() -> "RDpo2".equals(text(detail, R.id.item_order_info_tv_order_num)));
        assertEquals("王丽", text(detail, R.id.item_address_single_name));
        // po2's detail shows the recipient of address r1 and the remind button of a paid order.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.comment_detailed_btn_hint).getVisibility());
        // the detail left before its answer: the answer loads no picture into the closed screen
        click(row(all, 1));
        ActivityController<CommentDetailedActivity> left =
                Robolectric.buildActivity(CommentDetailedActivity.class, started(orders)).create().start().resume();
        left.get().finish();
        left.pause().stop().destroy();
        waitFor(() -> "RDpo2".equals(text(left.get(), R.id.item_order_info_tv_order_num)));

        // reviewed was built before the delete, and its button still acts on po3 through the
        // adapter.
        click(reviewed.findViewById(R.id.item_all_orders_btn_delete_order));
        confirm();
        waitFor(() -> count(all) == 2);
        // Delete only flags the purchase with purchaseDel 1, so the row stays in the table, unlike
        // a cancel.
        assertEquals("1", server.find("purchases", "puId", "po3").get("purchaseDel"));
    }

    @Test
    public void anUnpaidOrderIsCancelledOrPaid() throws Exception {
        // po1 is one copy of b02 and po2 is three copies of b06. The unpaid tab lists po2 first.
        order("0", "b02", 1);
        order("0", "b06", 3);
        MyOrdersActivity orders = myOrders();
        ListView unpaid = tab(orders, 1, 2);
        click(row(unpaid, 0).findViewById(R.id.item_all_orders_btn_cancel_order));
        confirm();
        waitFor(() -> count(unpaid) == 1);
        assertEquals("订单已取消", toast());
        // Cancelling removes the purchase from the server altogether.
        assertNull(server.find("purchases", "puId", "po2"));

        click(row(unpaid, 0).findViewById(R.id.item_all_orders_btn_fu_kuan));
        // starts() also reads screens started through the application. The total is b02's 25.00 ×
        // 1.
        Intent pay = starts(SelectPayModeActivity.class);
        assertEquals("po1", pay.getStringExtra("prePayId"));
        assertEquals("25.00", pay.getStringExtra("totalMoney"));
    }

    @Test
    public void aPaidOrderRemindsTheSellerAndAShippedOneIsReceived() throws Exception {
        // po1 is paid and waits to ship. po2 is in state 2 and shows under the fourth tab.
        order("1", "b04", 1);
        order("2", "b06", 1);
        MyOrdersActivity orders = myOrders();
        ListView notShipped = tab(orders, 2, 1);
        click(row(notShipped, 0).findViewById(R.id.item_all_orders_btn_hint));
        // Remind only shows an alert, and nothing on the server is asserted for it.
        assertEquals("已提醒卖家发货", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ListView notReceived = tab(orders, 3, 1);
        click(row(notReceived, 0).findViewById(R.id.item_all_orders_btn_confirm_ok));
        confirm();
        waitFor(() -> count(notReceived) == 0);
        // Confirming receipt moves po2 to state 3 and leaves po1 as it was. The fifth tab then
        // lists po2.
        assertEquals("3", server.find("purchases", "puId", "po2").get("puState"));
        assertEquals("1", server.find("purchases", "puId", "po1").get("puState"));
        tab(orders, 4, 1);
    }

    @Test
    public void aPullUpAfterTheFirstPageFailedShowsTheNextPage() throws Exception {
        // With the server down, the all tab's first load fails. So the list is taken straight from
        // the pager fragment instead of through tab(), which would wait for a row count.
        server.stop();
        MyOrdersActivity orders = myOrders();
        ListView all = orders.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.my_orders_vp + ":0").getView().findViewById(R.id.my_order_lv);
        // the network is back
        startServer();
        for (int i = 0; i < 12; i++) {
            order("0", "b02", 1);
        }
        ((BGARefreshLayout) all.getParent()).beginLoadingMore();
        // Twelve orders fill a first page of ten and leave two, so a count of 2 shows the pull-up
        // brought the next page rather than a reloaded first page.
        waitFor(() -> count(all) == 2);
    }

    @Test
    public void aTabShownAgainAfterPagingListsEachOrderOnce() throws Exception {
        for (int i = 0; i < 12; i++) {
            order("0", "b02", 1);
        }
        MyOrdersActivity orders = myOrders();
        ListView unpaid = tab(orders, 1, 10);
        ((BGARefreshLayout) unpaid.getParent()).beginLoadingMore();
        waitFor(() -> count(unpaid) == 12);
        // Going to another tab and back shows the unpaid tab's first page again: 10 rows, not 12
        // or 22, so no order is listed twice.
        tab(orders, 0, 10);
        tab(orders, 1, 10);
        click(orders, R.id.bbs_item_iv_back);
        // The back button finishes My orders.
        assertEquals(true, orders.isFinishing());
    }
}
