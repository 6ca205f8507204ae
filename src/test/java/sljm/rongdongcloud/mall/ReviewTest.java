/*
 * Drives the mall's review flow against the test server: from an order in My orders to the list of
 * its books awaiting review, then to one book's review screen. Each test places an order, submits
 * reviews and checks the toast the app shows and the purchase row the server keeps. The first test
 * then opens the book's detail page to find the stored review. The second checks that the order's
 * state moves only once every book in it is reviewed, and that a book takes one review.
 */
package sljm.rongdongcloud.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.mall.BookDetailedActivity;
import sljm.rongdongcloud.activity.mall.CommentViewActivity;
import sljm.rongdongcloud.activity.mall.NeedCommentGoodsListActivity;

public class ReviewTest extends MallTestBase {

    /** The books of an order awaiting review, from My orders' last tab. */
    private NeedCommentGoodsListActivity toReview() throws Exception {
        ListView list = tab(myOrders(), 4, 1);
        // The first order row's comment button opens the list of that order's books.
        click(row(list, 0).findViewById(R.id.item_all_orders_btn_comment));
        return open(starts(NeedCommentGoodsListActivity.class), NeedCommentGoodsListActivity.class);
    }

    private CommentViewActivity review(NeedCommentGoodsListActivity books, int position) throws Exception {
        ListView list = books.findViewById(R.id.my_order_lv);
        click(row(list, position).findViewById(R.id.item_order_inner_btn_comment));
        // The review screen is started from the book list, so its intent is taken from the books
        // activity.
        return open(started(books), CommentViewActivity.class);
    }

    @Test
    public void aReceivedBookIsReviewedWithStarsAndTextAndTheReviewShowsUnderTheBook() throws Exception {
        String puId = order("3", "b03", 1);
        CommentViewActivity review = review(toReview(), 0);
        // Both refusals here are read at once, with no wait, so they come from the screen itself:
        // first no star is chosen, then a star with empty text.
        click(review, R.id.comment_view_tv_ok);
        assertEquals("评分不能为空", toast());
        click(review, R.id.comment_view_iv5);
        click(review, R.id.comment_view_tv_ok);
        assertEquals("评论不能为空", toast());
        // Picking the third star after the fifth replaces the rating; the book page later shows
        // three stars.
        click(review, R.id.comment_view_iv3);
        ((EditText) review.findViewById(R.id.comment_view_et_comment)).setText("讲得很清楚");
        click(review, R.id.comment_view_tv_ok);
        // The screen finishes only after the server accepts, and with the order's only book
        // reviewed puState becomes 4.
        waitFor(review::isFinishing);
        assertEquals("评价成功", toast());
        assertEquals("4", server.find("purchases", "puId", puId).get("puState"));

        Intent intent = new Intent().putExtra("bookId", "b03");
        BookDetailedActivity book = Robolectric.buildActivity(BookDetailedActivity.class, intent).setup().get();
        LinearLayout reviews = book.findViewById(R.id.book_detailed_ll_ping_jia_he_zi);
        // Reviews load after the page opens, so the test waits for the one review row before
        // reading its nickname, text and star count.
        waitFor(() -> reviews.getChildCount() == 1);
        assertEquals("小明妈妈", text(book, R.id.book_detailed_tv_nick_name));
        assertEquals("讲得很清楚", text(book, R.id.book_detailed_tv_comment_detailed));
        assertEquals(3, ((ViewGroup) book.findViewById(R.id.xingxing)).getChildCount());
    }

    @Test
    public void anOrderIsReviewedOnceEveryBookIsAndABookOnlyOnce() throws Exception {
        String puId = order("3", "b03", 1);
        // A second book line on the same purchase gives the order two books to review.
        server.table("orderLines").add(fields("odid", "od9", "purchaseId", puId, "productId", "b09",
                "productName", "舒尔特方格训练卡", "orderNum", "1", "price", "19.90", "totalPrice", "19.90",
                "imgAddr", "/img/book-b09.png"));
        NeedCommentGoodsListActivity books = toReview();
        CommentViewActivity first = review(books, 0);
        click(first, R.id.comment_view_iv4);
        ((EditText) first.findViewById(R.id.comment_view_et_comment)).setText("好书");
        click(first, R.id.comment_view_tv_ok);
        waitFor(first::isFinishing);
        // With one of its two books reviewed, the purchase keeps puState 3.
        assertEquals("3", server.find("purchases", "puId", puId).get("puState"));

        // A new review screen built from the first one's intent targets the same book a second
        // time.
        CommentViewActivity twice = Robolectric.buildActivity(CommentViewActivity.class, first.getIntent()).setup().get();
        click(twice, R.id.comment_view_iv1);
        ((EditText) twice.findViewById(R.id.comment_view_et_comment)).setText("再评一次");
        click(twice, R.id.comment_view_tv_ok);
        // the server refuses a second review of the book: the screen stays open
        Thread.sleep(500);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(twice.isFinishing());
        assertEquals(2, server.table("reviews").size());

        // The book list is still open, so its second row is the other book of the order.
        CommentViewActivity second = review(books, 1);
        click(second, R.id.comment_view_iv5);
        ((EditText) second.findViewById(R.id.comment_view_et_comment)).setText("孩子爱玩");
        click(second, R.id.comment_view_tv_ok);
        waitFor(second::isFinishing);
        // Reviewing the last unreviewed book moves the purchase to 4.
        assertEquals("4", server.find("purchases", "puId", puId).get("puState"));
    }
}
