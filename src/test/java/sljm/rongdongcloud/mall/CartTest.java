/*
 * Drives the mall's cart and buy-now flows through Robolectric screens against the test server.
 * The path runs from a book's detail screen through the cart, checkout and the address choice to
 * the purchase rows, order lines and the intent that opens the pay screen. Each test reads the
 * server's tables before or after the UI acts, so every asserted total follows from seeded prices:
 * 36.80 for the seeded cart row, 58.00 for b04 and 68.00 for b07. Screens are chained with
 * started() and open(), and started() takes the last started intent, so each step opens its screen
 * before the next click starts another.
 */
package sljm.rongdongcloud.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import sljm.rongdongcloud.MainActivity;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.mall.BookDetailedActivity;
import sljm.rongdongcloud.activity.mall.ConfirmOrderActivity;
import sljm.rongdongcloud.activity.mall.SelectPayModeActivity;
import sljm.rongdongcloud.activity.mall.ShoppingCartActivity;
import sljm.rongdongcloud.activity.mall.ShoppingCartJieSuanActivity;
import sljm.rongdongcloud.activity.usercenter.MyAddressActivity;

public class CartTest extends MallTestBase {

    /**
     * Builds a book's detail screen with the bookId extra and returns only once its title is
     * filled, so that add-to-cart and purchase clicks act on a loaded book.
     */
    private BookDetailedActivity book(String bookId) throws Exception {
        Intent intent = new Intent().putExtra("bookId", bookId);
        BookDetailedActivity book = Robolectric.buildActivity(BookDetailedActivity.class, intent).setup().get();
        waitFor(() -> !text(book, R.id.title_book_name).isEmpty());
        return book;
    }

    @Test
    public void aBookGoesToTheCartWhereRowsAreSelectedCountedAndDeleted() throws Exception {
        BookDetailedActivity book = book("b04");
        click(book, R.id.book_detailed_ll_add_gou_wu_che);
        // The toast marks that the server took the cart add before the cart is opened, so the new
        // row is in the list the cart loads.
        waitFor(() -> "已加入购物车".equals(toast()));
        click(book, R.id.book_detailed_ll_gou_wu_che);
        ShoppingCartActivity cart = open(started(book), ShoppingCartActivity.class);
        LinearLayout rows = cart.findViewById(R.id.shopping_cart_ll_he_zi);
        // The seeded row plus the b04 row just added.
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("大脑使用说明书", text(rows.getChildAt(1), R.id.item_tv_title));

        // Row 0 starts at a count of 1, so minus is refused with a toast and the count stays 1.
        click(rows.getChildAt(0).findViewById(R.id.item_btn_jian));
        assertEquals("购买数量不能小于1", toast());
        click(rows.getChildAt(0).findViewById(R.id.item_iv_radio));
        // Row 0 is selected and raised to 2, so while it is the only selected row the total is
        // 36.80 × 2 = 73.60.
        click(rows.getChildAt(0).findViewById(R.id.item_btn_jia));
        assertEquals("73.60", text(cart, R.id.shopping_cart_tv_shang_pin_total2));
        // Selecting the second row adds its 58.00: 73.60 + 58.00 = 131.60. The checkout label
        // shows 2, which counts selected rows, not the 3 units.
        click(rows.getChildAt(1).findViewById(R.id.item_iv_radio));
        assertEquals("131.60", text(cart, R.id.shopping_cart_tv_shang_pin_total2));
        assertEquals("结算(2)", text(cart, R.id.shopping_cart_tv_commit_jie_suan));

        // A selected row cannot be deleted; once deselected, its delete removes it from the list
        // and from the server's cart table.
        click(rows.getChildAt(1).findViewById(R.id.layout_delete_tv_delete));
        assertEquals("不能删除选中的商品", toast());
        click(rows.getChildAt(1).findViewById(R.id.item_iv_radio));
        click(rows.getChildAt(1).findViewById(R.id.layout_delete_tv_delete));
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("删除成功", toast());
        assertNull(server.find("cart", "bookId", "b04"));
    }

    @Test
    public void theCartPagesByTenAndSelectAllTotalsEveryRow() throws Exception {
        // Clones the seeded row eleven times as cart2 to cart12 with num 2 to 12. The cart then
        // holds twelve rows whose counts run from 1 to 12, the seed's own count being 1, as the
        // 2870.40 below bears out.
        List<Map<String, String>> table = server.table("cart");
        for (int i = 2; i <= 12; i++) {
            Map<String, String> row = new LinkedHashMap<>(table.get(0));
            row.put("cartId", "cart" + i);
            row.put("num", String.valueOf(i));
            table.add(row);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_me);
        // The Me tab shows the cart's row count, 12, once its request returns.
        waitFor(() -> "12".equals(text(main, R.id.me_tv_shipping_cart_count)));
        click(main, R.id.me_ll_shopping_cart);
        ShoppingCartActivity cart = open(started(main), ShoppingCartActivity.class);
        LinearLayout[] rows = {cart.findViewById(R.id.shopping_cart_ll_he_zi)};
        // The first page holds ten rows, and the pull-up loads the other two.
        waitFor(() -> rows[0].getChildCount() == 10);
        ((BGARefreshLayout) cart.findViewById(R.id.rl_modulename_refresh)).beginLoadingMore();
        waitFor(() -> rows[0].getChildCount() == 12);

        // Select all marks every row, including the two loaded by the pull-up, and the label
        // counts them as 12.
        click(cart, R.id.shopping_cart_item_iv_all_select);
        assertEquals("结算(12)", text(cart, R.id.shopping_cart_tv_commit_jie_suan));
        // 36.80 times 1 + 2 + ... + 12
        assertEquals("2870.40", text(cart, R.id.shopping_cart_tv_shang_pin_total2));
        // Tapping row 0's count opens an input dialog. Entering 5 raises that row from 1 to 5,
        // which adds 4 × 36.80 = 147.20 for a total of 3017.60.
        click(rows[0].getChildAt(0).findViewById(R.id.item_et_count));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_update_me_info_et_content)).setText("5");
        click(dialog.findViewById(R.id.dialog_update_me_info_btn_ok));
        assertEquals("3017.60", text(cart, R.id.shopping_cart_tv_shang_pin_total2));

        click(cart, R.id.shopping_cart_tv_commit_jie_suan);
        open(started(cart), ShoppingCartJieSuanActivity.class);
        // comeBackTo only works for a screen built by open(), as the cart was, because it replays
        // the lifecycle on that screen's stored controller.
        comeBackTo(cart);
        // back from checkout the cart starts again from its first page, nothing selected
        waitFor(() -> rows[0].getChildCount() == 10);
        // The reloaded first row shows 1, not the 5 typed before checkout.
        assertEquals("1", text(rows[0].getChildAt(0), R.id.item_et_count));
        assertEquals("结算(0)", text(cart, R.id.shopping_cart_tv_commit_jie_suan));
    }

    @Test
    public void checkoutTakesTheDefaultAddressOrAChosenOneAndCreatesTheOrderWithItsLines() throws Exception {
        // Adds a second cart row for c1001: b07 at 68.00, count 2.
        server.table("cart").add(fields("cartId", "cart2", "cuid", "c1001", "bookId", "b07",
                "productName", "七巧板益智教具", "img", "/img/book-b07.png", "money", "68.00", "num", "2"));
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        LinearLayout rows = cart.findViewById(R.id.shopping_cart_ll_he_zi);
        waitFor(() -> rows.getChildCount() == 2);
        // With nothing selected, the checkout button starts no screen.
        click(cart, R.id.shopping_cart_tv_commit_jie_suan);
        assertNull(started(cart));
        click(cart, R.id.shopping_cart_item_iv_all_select);
        click(cart, R.id.shopping_cart_tv_commit_jie_suan);
        ShoppingCartJieSuanActivity checkout = open(started(cart), ShoppingCartJieSuanActivity.class);
        // Checkout totals both rows, 36.80 × 1 + 68.00 × 2 = 172.80. Unlike the cart's label, it
        // counts units: 1 + 2 = 3.
        assertEquals("172.80", text(checkout, R.id.confirm_order_tv_shang_pin_total2));
        assertEquals("共3件商品", text(checkout, R.id.confirm_order_tv_shang_pin_count));
        // The default address of c1001 fills in only after its request returns.
        waitFor(() -> "王丽".equals(text(checkout, R.id.confirm_order_item_tv_shou_huo_ren_name)));

        click(checkout, R.id.confirm_order_select_address);
        Intent choose = started(checkout);
        // The address list is started with action 1, so tapping a row hands that address back as a
        // result.
        assertEquals(1, choose.getIntExtra("action", -1));
        MyAddressActivity addresses = open(choose, MyAddressActivity.class);
        ListView list = addresses.findViewById(R.id.activity_my_address_lv);
        waitFor(() -> count(list) == 2);
        click(row(list, 1).findViewById(R.id.rl_ren_and_phone));
        // The address screen and checkout are built as separate Robolectric activities, so the
        // address screen's result intent is handed to checkout directly, with request code 21.
        shadowOf(checkout).receiveResult(choose, 21, shadowOf(addresses).getResultIntent());
        waitFor(() -> "王强".equals(text(checkout, R.id.confirm_order_item_tv_shou_huo_ren_name)));

        ((EditText) checkout.findViewById(R.id.confirm_order_word)).setText("周末送货");
        click(checkout, R.id.confirm_order_tv_commit_ding_dan);
        // Two order lines, one per cart row, mark that the order was written. The purchase row
        // then holds the chosen address r2, the total, and the note typed into the message field.
        waitFor(() -> server.table("orderLines").size() == 2);
        Map<String, String> order = server.table("purchases").get(0);
        assertEquals("r2", order.get("addrId"));
        assertEquals("172.80", order.get("totalMoney"));
        assertEquals("周末送货", order.get("reserveOne"));
        // b07's line total is 68.00 × 2 = 136.00.
        assertEquals("136.00", server.find("orderLines", "productId", "b07").get("totalPrice"));
        Intent pay = started(checkout);
        assertEquals(SelectPayModeActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen gets the new purchase's id as prePayId, which ties the payment to that
        // order.
        assertEquals(order.get("puId"), pay.getStringExtra("prePayId"));
        assertEquals("172.80", pay.getStringExtra("totalMoney"));
        assertEquals("购书", pay.getStringExtra("payType"));
    }

    @Test
    public void buyNowOrdersTheChosenCountOfOneBook() throws Exception {
        BookDetailedActivity book = book("b04");
        // Plus raises the count from 1 to 2 before buying, so the order comes to 58.00 × 2 =
        // 116.00.
        click(book, R.id.et_count_plus);
        click(book, R.id.book_detailed_ll_purchase);
        ConfirmOrderActivity confirm = open(started(book), ConfirmOrderActivity.class);
        LinearLayout rows = confirm.findViewById(R.id.confirm_order_ll_he_zi);
        waitFor(() -> rows.getChildCount() == 1 && "王丽".equals(text(confirm, R.id.confirm_order_item_tv_shou_huo_ren_name)));
        assertEquals("116.00", text(confirm, R.id.confirm_order_tv_shang_pin_total2));
        click(confirm, R.id.confirm_order_tv_commit_ding_dan);
        // Submitting waits on the server, so the test polls until a screen is started instead of
        // reading it at once.
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent pay = started(confirm);
        assertEquals(SelectPayModeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("116.00", pay.getStringExtra("totalMoney"));
        assertEquals("116.00", server.find("purchases", "puId", pay.getStringExtra("prePayId")).get("totalMoney"));
        assertEquals("2", server.table("orderLines").get(0).get("orderNum"));
        assertEquals("58.00", server.table("orderLines").get(0).get("price"));
        // b04's stock reads 38 after the two copies are ordered.
        assertEquals("38", server.find("books", "bookId", "b04").get("stockNum"));
    }

    @Test
    public void buyNowIsRefusedWithoutAnAddressOrBeyondTheStock() throws Exception {
        // Signed in as c1002, the confirm screen gets no address, so submitting is refused before
        // any purchase is written.
        signIn("c1002", "阳光小学", "654321", "1");
        BookDetailedActivity book = book("b05");
        click(book, R.id.book_detailed_ll_purchase);
        ConfirmOrderActivity confirm = open(started(book), ConfirmOrderActivity.class);
        LinearLayout rows = confirm.findViewById(R.id.confirm_order_ll_he_zi);
        waitFor(() -> rows.getChildCount() == 1);
        click(confirm, R.id.confirm_order_tv_commit_ding_dan);
        assertEquals("请选择收货地址", toast());
        assertEquals(0, server.table("purchases").size());

        signIn("c1001", "13800000001", "123456", "0");
        // The same intent, rebuilt under c1001, loads the default address. Two pluses then take
        // the count from 1 to 3, above the 2 copies in b05's stock.
        ConfirmOrderActivity again = Robolectric.buildActivity(ConfirmOrderActivity.class, confirm.getIntent()).setup().get();
        LinearLayout againRows = again.findViewById(R.id.confirm_order_ll_he_zi);
        waitFor(() -> againRows.getChildCount() == 1 && "王丽".equals(text(again, R.id.confirm_order_item_tv_shou_huo_ren_name)));
        View plus = againRows.getChildAt(0).findViewById(R.id.item_btn_jia);
        click(plus);
        click(plus);
        click(again, R.id.confirm_order_tv_commit_ding_dan);
        waitFor(() -> "库存不足".equals(toast()));
        // The refusal starts no pay screen and leaves the stock at 2.
        assertNull(started(again));
        assertEquals("2", server.find("books", "bookId", "b05").get("stockNum"));
    }
}
