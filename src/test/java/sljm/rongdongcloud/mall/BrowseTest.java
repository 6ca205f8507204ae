/*
 * Robolectric tests of the mall's browsing screens: the category strip and book row on the mall
 * tab, a book's detail with reviews and picture, the category tree, the mall pager's grids, and
 * adding a book to the cart. Each test taps a view, builds the started activity with open, and
 * waits for a server-loaded list to reach a known count before reading rows. Every count and text
 * asserted is the test server's seed data, so changing that seed changes the expected values here.
 * The grid helper finds a pager page by its row count, which also lets it serve as a wait
 * condition.
 */
package sljm.rongdongcloud.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import sljm.rongdongcloud.MainActivity;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.edu.BrainEduBookActivity;
import sljm.rongdongcloud.activity.mall.AllCommentActivity;
import sljm.rongdongcloud.activity.mall.BookDetailedActivity;
import sljm.rongdongcloud.activity.mall.GoodsClassifyActivity;
import sljm.rongdongcloud.activity.mall.ImagePreviewerActivity;
import sljm.rongdongcloud.activity.mall.OverGoodsClassifyActivity;
import sljm.rongdongcloud.activity.mall.SimgleGoodsClassifyActivity;
import sljm.rongdongcloud.fragment.MallFragment;

public class BrowseTest extends MallTestBase {

    /**
     * Builds the main screen and switches to the mall tab; the first three tests start here, while
     * the cart test uses a home shortcut instead.
     */
    private MainActivity mallTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_mall);
        return main;
    }

    @Test
    public void mallTabShowsCategoriesAndTheirBooksAndABookWithItsReviewsAndPicture() throws Exception {
        MainActivity main = mallTab();
        // The category labels come from the server; waiting on the second one holds the reads of
        // the others until the strip is filled.
        waitFor(() -> "脑力书籍".equals(text(main, R.id.horizontal_edu_book_tv_1)));
        assertEquals("情商教育", text(main, R.id.horizontal_edu_book_tv_0));
        assertEquals("亲子阅读", text(main, R.id.horizontal_edu_book_tv_2));
        assertEquals("脑力教具", text(main, R.id.horizontal_edu_book_tv_3));
        // the second category is shown first: its books are those of its sub-category too
        RecyclerView books = main.findViewById(R.id.rv_horizontal_below);
        // Two books for the second category at first; tapping the first label reloads the same row
        // with three.
        waitFor(() -> count(books) == 2);
        assertEquals("大脑使用说明书", text(row(books, 0), R.id.tv_commodity_head_title));
        assertEquals("￥58.00", text(row(books, 0), R.id.tv_commodity_head_price));
        click(main, R.id.horizontal_edu_book_tv_0);
        waitFor(() -> count(books) == 3);
        assertEquals("儿童专注力训练", text(row(books, 0), R.id.tv_commodity_head_title));

        click(row(books, 0));
        BookDetailedActivity book = open(started(main), BookDetailedActivity.class);
        // The detail fields load asynchronously, so the title is awaited first; the prices here
        // carry no currency sign, unlike the row's.
        waitFor(() -> "儿童专注力训练".equals(text(book, R.id.title_book_name)));
        assertEquals("36.80", text(book, R.id.book_detailed_tv_price));
        assertEquals("48.00", text(book, R.id.book_detailed_tv_shi_chang_jia));
        assertEquals("件  ( 库存50 )", text(book, R.id.book_detailed_tv_book_base_num));
        LinearLayout reviews = book.findViewById(R.id.book_detailed_ll_ping_jia_he_zi);
        // One seeded review; the star container is expected to hold four child views for it.
        waitFor(() -> reviews.getChildCount() == 1);
        assertEquals("阳光小学", text(book, R.id.book_detailed_tv_nick_name));
        assertEquals("孩子很喜欢, 每天玩两个游戏", text(book, R.id.book_detailed_tv_comment_detailed));
        assertEquals(4, ((ViewGroup) book.findViewById(R.id.xingxing)).getChildCount());

        click(book, R.id.book_detailed_tv_look_all_comment);
        AllCommentActivity all = open(started(book), AllCommentActivity.class);
        ListView list = all.findViewById(R.id.all_comment_lv);
        // Counted right after setup, with no wait, so this list must already be filled when setup
        // returns.
        assertEquals(1, count(list));
        assertEquals("阳光小学", text(row(list, 0), R.id.item_comment_tv_nick_name));

        click(book, R.id.book_detailed_iv_head_img);
        Intent picture = started(book);
        // The picture tap passes the cover's URL as imgUrl; the previewer's image stays empty
        // until that URL has loaded, hence the wait.
        assertEquals(server.url() + "/img/book-b01.png", picture.getStringExtra("imgUrl"));
        ImagePreviewerActivity preview = open(picture, ImagePreviewerActivity.class);
        ImageView image = preview.findViewById(R.id.image_previewer_tiv);
        waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void allCategoriesListTheirBooksAndSubCategories() throws Exception {
        MainActivity main = mallTab();
        waitFor(() -> "脑力书籍".equals(text(main, R.id.horizontal_edu_book_tv_1)));
        // The first category's image opens the full category list.
        click(main, R.id.horizontal_edu_book_iv_0);
        GoodsClassifyActivity classify = open(started(main), GoodsClassifyActivity.class);
        ListView categories = classify.findViewById(R.id.goods_classify_lv);
        // the books and the teaching aids have their own tabs, so the list leaves them out
        waitFor(() -> count(categories) == 3);
        assertEquals("亲子阅读", text(row(categories, 1), R.id.item_goods_classify_tv_title));

        // Tapping a row opens all of that category's books, three here, including the one that is
        // also listed under its sub-category below.
        click(row(categories, 0));
        OverGoodsClassifyActivity over = open(started(classify), OverGoodsClassifyActivity.class);
        assertEquals("情商教育", text(over, R.id.simgle_goods_classify_tv_head));
        RecyclerView books = over.findViewById(R.id.simgle_goods_classify_rl);
        waitFor(() -> count(books) == 3);
        assertEquals("社交小达人", text(row(books, 2), R.id.tv_commodity_head_title));

        // The arrow in the same row opens another screen: the category's children next to its
        // books.
        click(row(categories, 0).findViewById(R.id.iv_jian_tou));
        SimgleGoodsClassifyActivity single = open(started(classify), SimgleGoodsClassifyActivity.class);
        ListView children = single.findViewById(R.id.simgle_goods_classify_lv);
        RecyclerView singleBooks = single.findViewById(R.id.simgle_goods_classify_rl);
        waitFor(() -> count(children) == 2 && count(singleBooks) == 3);
        assertEquals("社交能力", text(row(children, 1), R.id.item_goods_classify_tv_title));
        assertEquals("￥40.00", text(row(singleBooks, 2), R.id.tv_commodity_head_price));
        click(row(children, 1));
        // A child row opens the same all-books screen, now scoped to that child and holding one
        // book.
        OverGoodsClassifyActivity sub = open(started(single), OverGoodsClassifyActivity.class);
        assertEquals("社交能力", text(sub, R.id.simgle_goods_classify_tv_head));
        RecyclerView subBooks = sub.findViewById(R.id.simgle_goods_classify_rl);
        waitFor(() -> count(subBooks) == 1);
        assertEquals("社交小达人", text(row(subBooks, 0), R.id.tv_commodity_head_title));
        click(classify, R.id.goods_classify_iv_back);
        assertTrue(classify.isFinishing());
    }

    @Test
    public void booksAndTeachingAidsTabsShowTheirOwnRows() throws Exception {
        MainActivity main = mallTab();
        // The tab strip keeps its tab views inside its first child, not directly.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.mall_pager_sliding_tab_strip)).getChildAt(0);
        // the first tab is the books, the second the character education
        assertEquals("脑力书籍", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("情商教育", ((TextView) tabs.getChildAt(1)).getText().toString());
        View books = null;
        // The books page is found by the tag FragmentPagerAdapter gives its pages,
        // android:switcher:<pager id>:<position>, in the mall fragment's child manager; if no
        // MallFragment is attached, books stays null and the lookup below throws.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MallFragment) {
                books = tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.mall_vp + ":0").getView();
            }
        }
        RecyclerView grid = books.findViewById(R.id.rv);
        waitFor(() -> count(grid) == 7);
        assertEquals("儿童专注力训练", text(row(grid, 0), R.id.tv_commodity_head_title));
        // The fourth tab's page is not looked up by tag; grid scans the pager's pages for the one
        // holding three rows.
        click(tabs.getChildAt(3));
        waitFor(() -> grid(main, 3) != null);
        assertEquals("七巧板益智教具", text(row(grid(main, 3), 0), R.id.tv_commodity_head_title));
    }

    /** The grid of a mall page that shows that many rows. */
    private static RecyclerView grid(MainActivity main, int rows) {
        // Scans the pager's attached page views and returns the first grid with exactly that row
        // count; null while none matches, so it serves as a wait condition.
        ViewGroup pager = main.findViewById(R.id.mall_vp);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View grid = pager.getChildAt(i).findViewById(R.id.rv);
            if (grid instanceof RecyclerView && count((RecyclerView) grid) == rows) {
                return (RecyclerView) grid;
            }
        }
        return null;
    }

    @Test
    public void aBookRowOfTheTeachingMaterialsAddsOneToTheCart() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home teaching-materials shortcut opens a screen whose second book row is b05.
        click(main, R.id.accurate_edu_brain_teaching_material);
        BrainEduBookActivity materials = open(started(main), BrainEduBookActivity.class);
        RecyclerView books = materials.findViewById(R.id.rv_horizontal_below);
        waitFor(() -> count(books) == 2);
        // The row's cart icon adds the book without opening it; the cart table then holds b05 with
        // num 1.
        click(row(books, 1).findViewById(R.id.iv_commodity_head_add_gou_wu_che));
        waitFor(() -> "已加入购物车".equals(toast()));
        assertNotNull(server.find("cart", "bookId", "b05"));
        assertEquals("1", server.find("cart", "bookId", "b05").get("num"));
    }
}
