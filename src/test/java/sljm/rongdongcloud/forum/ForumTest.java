/*
 * Robolectric tests that sign a customer in before each case, then drive the forum, news and
 * push-message screens against the test server. Each test builds an activity, taps a view, takes
 * the intent that tap started and builds the next screen from it. Lists fill their adapters
 * asynchronously, so every read of a list first waits for its adapter to be set. The private
 * helpers carry that chain: open checks a row's title and builds the detail screen, articlesOf
 * checks the section id and builds the articles screen, and post, get and read fetch raw server
 * responses to compare with what the screens show.
 */
package sljm.rongdongcloud.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;


import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import sljm.rongdongcloud.MainActivity;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.ServerTest;
import sljm.rongdongcloud.activity.edu.BbsItemActivity;
import sljm.rongdongcloud.activity.edu.BbsItemDetailedActivity;
import sljm.rongdongcloud.activity.edu.BrainBbsActivity;
import sljm.rongdongcloud.activity.newinfo.NewsInfoDetailedActivity;
import sljm.rongdongcloud.activity.newinfo.NotifyInfoActivity;
import sljm.rongdongcloud.bean.NewsInfoBean;

/** Home tab, forum and news: sections, their articles, an article's page, and the push message screens. */
public class ForumTest extends ServerTest {

    /**
     * Runs before every test, so every screen below is built for the same signed-in customer; its
     * id is also the custId posted when the push inbox is fetched.
     */
    @Before
    public void signedIn() {
        signIn("c1001", "13800000001", "123456", "0");
    }

    @Test
    public void homeSectionOpensItsArticlesAndAnArticleItsLinkOrItsContent() throws Exception {
        // setup() takes the main screen through create, start and resume, so the home tab's
        // section list starts loading here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView sections = main.findViewById(R.id.brain_bbs_recycler_view);
        waitFor(() -> sections.getAdapter() != null);
        // A RecyclerView has no child views until it is measured and laid out, so laidOut must
        // come before getChildAt(0); tapping the first section starts the articles screen.
        laidOut(sections).getChildAt(0).performClick();

        // getNextStartedActivity pops the intent the tap started, so building BbsItemActivity from
        // it gives that screen the same extras the app passed.
        BbsItemActivity list = Robolectric.buildActivity(BbsItemActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("脑科学", text(list, R.id.bbs_item_tv_head_title));
        ListView articles = list.findViewById(R.id.bbs_item_lv);
        waitFor(() -> articles.getAdapter() != null);
        // The first section has two articles on the test server; the positions 0 and 1 used below
        // rely on the newer one being listed first.
        assertEquals(2, articles.getAdapter().getCount());

        // The newer article has a link: the detail screen loads the page the server serves for it.
        BbsItemDetailedActivity linked = open(list, articles, 0, "睡眠与大脑的清洁");
        assertEquals("脑科学", text(linked, R.id.bbs_item_detailed_tv_head_title));
        // The WebView shadow records the last URL given to loadUrl; it stays null when only
        // loadDataWithBaseURL was used, which the second case relies on.
        String link = shadowOf((WebView) linked.findViewById(R.id.bbs_item_detailed_web_view)).getLastLoadedUrl();
        assertEquals(server.url() + "/brainforum/article.do?articleId=a02", link);
        // Fetching the URL directly shows the server really serves that article page, not only
        // that the screen points at it.
        assertTrue(get(link).contains("深睡时脑脊液冲走白天积下的代谢物"));
        linked.findViewById(R.id.bbs_item_detailed_iv_share).performClick();
        assertFalse(linked.isFinishing());
        // Sharing must leave the screen open; idling the main looper runs whatever the tap posted
        // before the next detail screen is opened.
        shadowOf(Looper.getMainLooper()).idle();

        // The older one has none: its HTML content is shown, and sharing it names the app's download link.
        BbsItemDetailedActivity plain = open(list, articles, 1, "大脑是怎样记住一件事的");
        WebView page = plain.findViewById(R.id.bbs_item_detailed_web_view);
        assertNull(shadowOf(page).getLastLoadedUrl());
        // getLastLoadDataWithBaseURL keeps the arguments of the last loadDataWithBaseURL call, and
        // its data must equal the article's stored HTML exactly.
        assertEquals("<p>记忆先在海马体里成形，睡眠时再转存到大脑皮层。</p>",
                shadowOf(page).getLastLoadDataWithBaseURL().data);
        plain.findViewById(R.id.bbs_item_detailed_iv_share).performClick();
        assertFalse(plain.isFinishing());
    }

    @Test
    public void forumShowsAllSectionsAndEachOpensItsOwnArticles() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The forum entry starts BrainBbsActivity, which lists every section: six on the test
        // server.
        main.findViewById(R.id.accurate_edu_brain_bbs).performClick();
        Intent forumIntent = shadowOf(main).getNextStartedActivity();
        BrainBbsActivity forum = Robolectric.buildActivity(BrainBbsActivity.class, forumIntent).setup().get();
        RecyclerView sections = forum.findViewById(R.id.brain_bbs_recycler_view);
        waitFor(() -> sections.getAdapter() != null);
        assertEquals(6, sections.getAdapter().getItemCount());
        // Laid out once so all six rows exist as children; getChildAt(5) below needs the sixth.
        laidOut(sections);

        View last = sections.getChildAt(5);
        assertEquals("脑力训练", ((TextView) last.findViewById(R.id.item_brain_bbs_tv_title)).getText().toString());
        last.performClick();
        // articlesOf also checks that the started intent carries the tapped section's partId, p06
        // for the sixth row.
        ListView training = articlesOf(shadowOf(forum).getNextStartedActivity(), "p06");
        assertEquals(2, training.getAdapter().getCount());
        assertEquals("双手交替拍打练习", rowTitle(training, 0));

        // A section without articles yet shows an empty list.
        shadowOf(Looper.getMainLooper()).idle();
        // The fifth row's intent must carry p05, and its list must still get an adapter, reporting
        // zero items.
        sections.getChildAt(4).performClick();
        assertEquals(0, articlesOf(shadowOf(forum).getNextStartedActivity(), "p05").getAdapter().getCount());
    }

    @Test
    public void newsTabListsTheArticlesOfItsPart() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The news list lives in the main screen's own view tree, so it is looked up on main once
        // the looper has run the tab switch.
        main.findViewById(R.id.tab_news_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView news = main.findViewById(R.id.bbs_item_lv);
        waitFor(() -> news.getAdapter() != null);
        assertEquals(2, news.getAdapter().getCount());

        // open is given main because the detail screen is started from the tab itself; the header
        // then reads 文章 instead of a section name.
        BbsItemDetailedActivity detail = open(main, news, 1, "专注力研究的新进展");
        assertEquals("文章", text(detail, R.id.bbs_item_detailed_tv_head_title));
        assertEquals("<p>短时的专注练习也能改善注意的稳定性。</p>", shadowOf((WebView) detail.findViewById(
                R.id.bbs_item_detailed_web_view)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void pushMessageDetailShowsContentOrLinkAndSharesNothing() throws Exception {
        // The inbox is fetched straight from the server and parsed into NewsInfoBean, so real
        // message objects can be passed as intent extras.
        NewsInfoBean inbox = new Gson().fromJson(post("/api/push/allPushMsg.do",
                "custId=c1001&pageNo=1&pageSize=100"), NewsInfoBean.class);

        // A points message, as the points tab sends it: its content, and a share button that tells where points are earned.
        NewsInfoBean.DataBean.DatasBean points = inbox.data.datas.get(2);
        // source 0 selects the points variant: header 积分消息, the message content loaded as HTML,
        // and the share button kept.
        NewsInfoDetailedActivity pointsMessage = Robolectric.buildActivity(NewsInfoDetailedActivity.class,
                new Intent().putExtra("NewsInfoBean", points).putExtra("source", 0)).setup().get();
        assertEquals("积分消息", text(pointsMessage, R.id.news_info_detailed_tv_head));
        assertEquals(points.contents, shadowOf((WebView) pointsMessage.findViewById(
                R.id.news_info_detailed_web_view)).getLastLoadDataWithBaseURL().data);
        // Share records are counted before the tap so the check after it can show the tap added
        // none; the toast is shown instead.
        int shares = server.table("shares").size();
        pointsMessage.findViewById(R.id.news_info_detailed_iv_share).performClick();
        assertEquals("只有分享到QQ空间、朋友圈、新浪微博才可得积分", ShadowToast.getTextOfLatestToast());
        // The wait is given a condition that already holds; the share count is compared once it
        // returns.
        waitFor(() -> true);
        assertEquals(shares, server.table("shares").size());

        // A news message, as the news tab sends it: the page its link names, no share button.
        NewsInfoBean.DataBean.DatasBean news = inbox.data.datas.get(1);
        // source 1 selects the news variant: the page is loaded by URL, pushId=m02 for this
        // message, and the share button is hidden.
        NewsInfoDetailedActivity newsMessage = Robolectric.buildActivity(NewsInfoDetailedActivity.class,
                new Intent().putExtra("NewsInfoBean", news).putExtra("source", 1)).setup().get();
        assertEquals("系统通知", text(newsMessage, R.id.news_info_detailed_tv_head));
        assertEquals(server.url() + "/push/message.do?pushId=m02", shadowOf((WebView) newsMessage.findViewById(
                R.id.news_info_detailed_web_view)).getLastLoadedUrl());
        assertEquals(View.GONE, newsMessage.findViewById(R.id.news_info_detailed_iv_share).getVisibility());

        // Without a message the screen stays blank under the third title.
        NewsInfoDetailedActivity none = Robolectric.buildActivity(NewsInfoDetailedActivity.class).setup().get();
        assertEquals("脑力资讯", text(none, R.id.news_info_detailed_tv_head));
    }

    @Test
    public void notifyScreenShowsTheThemeAndClosesOnTap() {
        // The theme extra is the text shown; tapping that text finishes the screen.
        NotifyInfoActivity notify = Robolectric.buildActivity(NotifyInfoActivity.class,
                new Intent().putExtra("theme", "测评报告已上传")).setup().get();
        assertEquals("测评报告已上传", text(notify, R.id.notify_info_tv));
        notify.findViewById(R.id.notify_info_tv).performClick();
        assertTrue(notify.isFinishing());

        // Without the extra the text falls back to 通知.
        NotifyInfoActivity plain = Robolectric.buildActivity(NotifyInfoActivity.class).setup().get();
        assertEquals("通知", text(plain, R.id.notify_info_tv));
    }

    /**
     * measure(0, 0) passes a MeasureSpec of 0, that is UNSPECIFIED with size 0, then layout forces
     * 1080 by 1920 bounds so the RecyclerView creates and binds its rows as children.
     */
    private static RecyclerView laidOut(RecyclerView grid) {
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    /**
     * Casts the found view, so an id that is missing or not a TextView fails the test with an
     * exception instead of an assertion.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Asks the adapter for a fresh row view with no convert view, so it works on a ListView that
     * was never laid out.
     */
    private static String rowTitle(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.item_bbs_item_tv_title)).getText().toString();
    }

    /** The articles screen the started intent opens, once it has the section's articles. */
    private static ListView articlesOf(Intent intent, String partId) throws Exception {
        // Checked before building the screen, so a wrong section fails on the id and not on the
        // article count.
        assertEquals(partId, intent.getStringExtra("partId"));
        BbsItemActivity screen = Robolectric.buildActivity(BbsItemActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.bbs_item_lv);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Taps an article row (checking its title) and opens the detail screen from the started intent. */
    private static BbsItemDetailedActivity open(android.app.Activity from, ListView list, int position, String title) {
        assertEquals(title, rowTitle(list, position));
        // The tapped row comes from the adapter, not from the ListView, so this only starts the
        // detail screen if the row view itself carries a click listener.
        list.getAdapter().getView(position, null, list).performClick();
        return Robolectric.buildActivity(BbsItemDetailedActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * setDoOutput makes the request a POST; the form goes out as a UTF-8 body, and getInputStream
     * throws on an error status, failing the test.
     */
    private String post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return read(connection.getInputStream());
    }

    private static String get(String url) throws Exception {
        return read(new URL(url).openStream());
    }

    /**
     * The \A delimiter matches only at the start of input, so next() returns the whole stream as
     * one token; an empty body makes next() throw NoSuchElementException.
     */
    private static String read(InputStream in) {
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }
}
