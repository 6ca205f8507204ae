/*
 * Drives the education hub and the screens it leads to against the test server, signed in for
 * every test. Static helpers, also used by EduAcrossAreasTest, build screens from intents, tap
 * views and drain the main looper, take the intent of the next started screen while checking its
 * class, render list rows through their adapters, and fetch served URLs together with their
 * content type. Most tests follow one chain: open a screen, click, take the started intent, open
 * that intent, then compare the texts shown with the server's tables.
 */
package sljm.rongdongcloud.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.ServerTest;
import sljm.rongdongcloud.activity.ListActivity;
import sljm.rongdongcloud.activity.MeInfoActivity;
import sljm.rongdongcloud.activity.edu.AccurateEduActivity;
import sljm.rongdongcloud.activity.edu.BrainBbsActivity;
import sljm.rongdongcloud.activity.edu.BrainClassRoomActivity;
import sljm.rongdongcloud.activity.edu.BrainClassRoomDetailedActivity;
import sljm.rongdongcloud.activity.edu.BrainControllerActivity;
import sljm.rongdongcloud.activity.edu.BrainControllerDetailedActivity;
import sljm.rongdongcloud.activity.edu.BrainDataCoreActivity;
import sljm.rongdongcloud.activity.edu.BrainEduBookActivity;
import sljm.rongdongcloud.activity.edu.BrainMatchActivity;
import sljm.rongdongcloud.activity.edu.BrainSchoolActivity;
import sljm.rongdongcloud.activity.edu.MyBrainCourseActivity;
import sljm.rongdongcloud.activity.edu.OnlineBrainCourseActivity;
import sljm.rongdongcloud.activity.edu.PublicBrainClassRoomDetailedActivity;
import sljm.rongdongcloud.activity.edu.PublicBrainCourseActivity;
import sljm.rongdongcloud.activity.edu.SelectSearchAddressActivity;
import sljm.rongdongcloud.activity.edu.VideoActivity;
import sljm.rongdongcloud.activity.usercenter.AddActivityTwo;
import sljm.rongdongcloud.activity.usercenter.BrainCourseDetailedActivity;

/** The education hub, its classroom, schools, lessons, classes, competitions and trainers. */
public class EduTest extends ServerTest {

    @Before
    public void signedIn() {
        // Every test starts signed in as customer c1001. The sign-ups and orders below are checked
        // against this id.
        signIn("c1001", "13800000001", "123456", "0");
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs create, start and resume, so the screen is resumed and has loaded its layout
        // when returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        // Builds an explicit intent for the screen with no extras.
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Clicks, then lets the click debounce and the posted work run. */
    static void click(View view) {
        // performClick returns false when no click listener is set, so this fails on a view with
        // no listener.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // taken only once. If nothing was started, getComponent throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String text(View parent, int id) {
        // The id must name a TextView or a subclass, or the cast throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        // Searches from the decor view, so the whole window is searched and not only the content
        // view.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Row i of a list, as its adapter makes it. */
    static View row(ListView list, int i) {
        // A null convertView makes the adapter build a new row that is not attached to the list.
        // Clicking it runs only the listeners set on the row view, not the list's item click.
        return list.getAdapter().getView(i, null, list);
    }

    static ListView listed(Activity screen, int id, int rows) throws Exception {
        ListView list = screen.findViewById(id);
        // The count must match exactly: a list that has more rows than expected does not satisfy
        // the wait.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // The content type comes first, then a newline and the body, so callers can test the
            // type with startsWith. The \A delimiter reads the whole stream as one token, and an
            // empty body makes next() throw NoSuchElementException.
            return connection.getContentType() + "\n" + new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void theHubOpensItsSixScreensAndCloses() {
        AccurateEduActivity hub = open(AccurateEduActivity.class);
        click(hub.findViewById(R.id.accurate_edu_brain_data));
        // Of the six hub buttons, only the data button passes a head extra.
        assertEquals("脑力数据", next(hub, BrainDataCoreActivity.class).getStringExtra("head"));
        click(hub.findViewById(R.id.accurate_edu_brain_teaching_material));
        next(hub, BrainEduBookActivity.class);
        click(hub.findViewById(R.id.accurate_edu_brain_class));
        next(hub, BrainClassRoomActivity.class);
        click(hub.findViewById(R.id.accurate_edu_brain_competition));
        next(hub, BrainMatchActivity.class);
        click(hub.findViewById(R.id.accurate_edu_brain_bbs));
        next(hub, BrainBbsActivity.class);
        click(hub.findViewById(R.id.accurate_edu_brain_manage));
        next(hub, BrainControllerActivity.class);
        click(hub.findViewById(R.id.accurate_edu_iv_back));
        // The back button finishes the hub.
        assertTrue(hub.isFinishing());
    }

    @Test
    public void classroomSignsUpForAClassOnceAndMyCoursesShowIt() throws Exception {
        BrainClassRoomActivity room = open(BrainClassRoomActivity.class);
        ViewGroup box = room.findViewById(R.id.brain_class_room_ll_he_zi);
        // the customer's province (Beijing): three schools; and the three classes
        waitFor(() -> box.getChildCount() == 6);
        View signUp = null;
        // School items and class items share one box, so only items that have a class title view
        // are read.
        for (int i = 0; i < box.getChildCount(); i++) {
            View item = box.getChildAt(i);
            if (item.findViewById(R.id.item_brain_class_room_tv_title) != null
                    && text(item, R.id.item_brain_class_room_tv_title).equals("记忆力训练营")) {
                assertEquals("￥298.50", text(item, R.id.item_brain_class_room_tv_money));
                signUp = item.findViewById(R.id.item_brain_class_room_btn_entered);
            }
        }
        // signUp stays null if no class has that title, and click then throws
        // NullPointerException.
        click(signUp);
        waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.where("userclasses", "userId", "c1001").size());
        // signing up twice: the server refuses, the app shows nothing new
        ShadowToast.reset();
        click(signUp);
        // There is no toast to wait for, so the test sleeps to let the server's refusal arrive,
        // then drains the looper before checking that nothing was shown.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(1, server.where("userclasses", "userId", "c1001").size());

        click(room.findViewById(R.id.brain_class_room_brain_my_class));
        MyBrainCourseActivity mine = open(MyBrainCourseActivity.class, next(room, MyBrainCourseActivity.class));
        // The single sign-up gives exactly one course row.
        ListView list = listed(mine, R.id.my_brain_course_lv, 1);
        View course = row(list, 0);
        assertEquals("2019-09-14 14:30", text(course, R.id.item_brain_class_room_tv_time));
        click(course);
        Intent intent = next(mine, PublicBrainClassRoomDetailedActivity.class);
        // Classes open the shared detail screen with type 1, public lessons with type 2. For
        // classes the phone row is hidden.
        assertEquals("1", intent.getStringExtra("type"));
        PublicBrainClassRoomDetailedActivity detail = open(PublicBrainClassRoomDetailedActivity.class, intent);
        assertEquals("记忆力训练营", text(detail, R.id.brain_class_room_detailed_tv_title));
        assertEquals("120分钟", text(detail, R.id.brain_class_room_detailed_length));
        assertEquals(View.GONE, detail.findViewById(R.id.public_brain_class_room_ll_tel).getVisibility());
    }

    @Test
    public void theClassroomTakesAShortReplyAndAnAnswerAfterTheUserLeft() throws Exception {
        // no classes: a reply shorter than 300 characters
        server.table("brainclasses").clear();
        BrainClassRoomActivity room = open(BrainClassRoomActivity.class);
        ViewGroup box = room.findViewById(R.id.brain_class_room_ll_he_zi);
        // Only the three school items appear, because no class rows come back.
        waitFor(() -> box.getChildCount() == 3);
        // A second drain after the pause confirms no items are added later.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, box.getChildCount());

        // back pressed before the schools arrive: their pictures load without the closed screen
        ActivityController<BrainClassRoomActivity> left = Robolectric.buildActivity(BrainClassRoomActivity.class).create().start().resume();
        // The screen is finished and taken through pause, stop and destroy before its replies
        // arrive.
        left.get().finish();
        left.pause().stop().destroy();
        ViewGroup leftBox = left.get().findViewById(R.id.brain_class_room_ll_he_zi);
        // Passes once the destroyed screen's box holds the three school items.
        waitFor(() -> leftBox.getChildCount() == 3);
    }

    @Test
    public void schoolsNarrowToTheRegionPickedInTheSearch() throws Exception {
        BrainClassRoomActivity room = open(BrainClassRoomActivity.class);
        click(room.findViewById(R.id.brain_class_room_brain_school));
        BrainSchoolActivity schools = open(BrainSchoolActivity.class, next(room, BrainSchoolActivity.class));
        // Before any search, the list holds the three schools of the customer's province.
        ListView list = listed(schools, R.id.brain_school_lv, 3);
        // a pull-up loads nothing more: the schools come in one list
        ((BGARefreshLayout) schools.findViewById(R.id.rl_modulename_refresh)).beginLoadingMore();

        // "all" before picking anything: every school
        click(schools.findViewById(R.id.brain_school_iv_search));
        // With no names, pickRegion taps the all button and the list grows to all five schools.
        pickRegion(schools);
        listed(schools, R.id.brain_school_lv, 5);

        click(schools.findViewById(R.id.brain_school_iv_search));
        // The region is picked one level at a time: province, city, then district.
        pickRegion(schools, "上海市", "上海市", "黄浦区");
        waitFor(() -> list.getAdapter().getCount() == 1);
        View school = row(list, 0);
        assertEquals("黄浦脑力学校", text(school, R.id.item_brain_school_tv_title));
        click(school);
        Intent intent = next(schools, BrainControllerDetailedActivity.class);
        BrainControllerDetailedActivity detail = open(BrainControllerDetailedActivity.class, intent);
        WebView web = detail.findViewById(R.id.brain_controller_detailed_web_view);
        // The detail screen loads the large school picture from the server URL. Fetching it
        // confirms the server serves it as PNG.
        assertEquals(server.url() + "/img/school-s04-big.png", shadowOf(web).getLastLoadedUrl());
        assertTrue(get(shadowOf(web).getLastLoadedUrl()).startsWith("image/png"));
    }

    /** Runs the region search the school list started and hands its answer back; no names: "all". */
    private void pickRegion(BrainSchoolActivity schools, String... names) throws Exception {
        // The request is taken off the queue, so each search click needs exactly one pickRegion
        // call.
        ShadowActivity.IntentForResult started = shadowOf(schools).getNextStartedActivityForResult();
        SelectSearchAddressActivity search = open(SelectSearchAddressActivity.class, started.intent);
        ListView areas = search.findViewById(R.id.select_search_address_lv);
        for (String name : names) {
            waitFor(() -> areas.getAdapter() != null && rowNamed(areas, name) != null);
            // Before each click, the test keeps the current adapter; once a different adapter
            // appears, the next level's areas have replaced it.
            Object before = areas.getAdapter();
            click(rowNamed(areas, name));
            // The last level finishes the search instead of loading another list, so there is
            // nothing to wait for.
            if (!search.isFinishing()) {
                waitFor(() -> areas.getAdapter() != before);
            }
        }
        if (names.length == 0) {
            click(search.findViewById(R.id.select_search_address_tv_all));
        }
        assertTrue(search.isFinishing());
        // Passes the search's result code and intent back to the school list, the way a finished
        // activity's result would arrive.
        shadowOf(schools).receiveResult(started.intent, shadowOf(search).getResultCode(),
                shadowOf(search).getResultIntent());
    }

    /**
     * Renders each row in turn and returns the first whose address_name equals the name, or null
     * if none does.
     */
    private static View rowNamed(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (name.equals(text(row, R.id.address_name))) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void publicLessonsOpenTheirDetail() throws Exception {
        BrainClassRoomActivity room = open(BrainClassRoomActivity.class);
        click(room.findViewById(R.id.brain_class_room_brain_public_class));
        PublicBrainCourseActivity lessons = open(PublicBrainCourseActivity.class, next(room, PublicBrainCourseActivity.class));
        ListView list = listed(lessons, R.id.public_brain_course_lv, 2);
        View lesson = row(list, 1);
        assertEquals("2019-10-12 10:00", text(lesson, R.id.item_brain_class_room_tv_time));
        click(lesson);
        Intent intent = next(lessons, PublicBrainClassRoomDetailedActivity.class);
        // Public lessons open the shared detail screen with type 2. The school field holds the
        // contact number and the phone row is shown.
        assertEquals("2", intent.getStringExtra("type"));
        PublicBrainClassRoomDetailedActivity detail = open(PublicBrainClassRoomDetailedActivity.class, intent);
        assertEquals("青少年情绪管理公益课", text(detail, R.id.brain_class_room_detailed_tv_head));
        assertEquals("13900000012", text(detail, R.id.brain_class_room_detailed_school));
        assertEquals("60分钟", text(detail, R.id.brain_class_room_detailed_length));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.public_brain_class_room_ll_tel).getVisibility());
    }

    @Test
    public void anUnlockedOnlineClassPlaysItsVideoALockedOneDoesNot() throws Exception {
        // the customer bought class cl02 (an order paid: only a test may say so)
        Map<String, String> order = new LinkedHashMap<>();
        // The order and its line are put straight into the server's tables. puState 1 marks the
        // order paid, and the line ties it to cl02 through purchaseId.
        order.put("id", "o-cl02");
        order.put("cuid", "c1001");
        order.put("reserveTwo", "3");
        order.put("puState", "1");
        server.table("memberorders").add(order);
        Map<String, String> line = new LinkedHashMap<>();
        line.put("purchaseId", "o-cl02");
        line.put("productId", "cl02");
        server.table("memberorderlines").add(line);

        BrainClassRoomActivity room = open(BrainClassRoomActivity.class);
        click(room.findViewById(R.id.brain_class_room_brain_net_class));
        OnlineBrainCourseActivity online = open(OnlineBrainCourseActivity.class, next(room, OnlineBrainCourseActivity.class));
        ListView list = listed(online, R.id.online_brain_course_lv, 3);
        // Row 0 has no paid order, so it still shows 解锁.
        assertEquals("解锁", text(row(list, 0), R.id.item_brain_class_room_btn_entered));
        View bought = row(list, 1);
        // The bought class's list button only shows a toast; it starts no player.
        click(bought.findViewById(R.id.item_brain_class_room_btn_entered));
        assertEquals("请去官网登录查看学习", ShadowToast.getTextOfLatestToast());

        click(row(list, 0).findViewById(R.id.item_brain_class_room_ll));
        BrainClassRoomDetailedActivity locked = open(BrainClassRoomDetailedActivity.class,
                next(online, BrainClassRoomDetailedActivity.class));
        assertEquals("立即解锁", text(locked, R.id.brain_class_room_detailed_btn_entered));
        assertEquals(View.GONE, locked.findViewById(R.id.brain_class_room_detailed_iv_play).getVisibility());
        // performClick still runs the listener on a hidden view, so the locked screen's prompt can
        // be checked.
        click(locked.findViewById(R.id.brain_class_room_detailed_iv_play));
        assertEquals("请先解锁视频", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(locked).getNextStartedActivity());

        click(bought.findViewById(R.id.item_brain_class_room_ll));
        BrainClassRoomDetailedActivity detail = open(BrainClassRoomDetailedActivity.class,
                next(online, BrainClassRoomDetailedActivity.class));
        assertEquals("已解锁", text(detail, R.id.brain_class_room_detailed_btn_entered));
        // The bought class's detail shows its price and a visible play button.
        assertEquals("298.50", text(detail, R.id.brain_class_room_detailed_money));
        View play = detail.findViewById(R.id.brain_class_room_detailed_iv_play);
        assertEquals(View.VISIBLE, play.getVisibility());
        click(play);
        Intent intent = next(detail, VideoActivity.class);
        // The video URL is built from the server URL and the class id.
        String video = server.url() + "/edu/video.do?classId=cl02";
        assertEquals(video, intent.getStringExtra("video"));
        VideoActivity player = open(VideoActivity.class, intent);
        assertEquals(video, shadowOf((VideoView) player.findViewById(R.id.video_vv)).getVideoURIString());
        // Fetching the URL confirms the server serves it as mp4.
        assertTrue(get(video).startsWith("video/mp4"));
    }

    @Test
    public void competitionsAndTrainersOpenTheirPages() throws Exception {
        BrainMatchActivity matches = open(BrainMatchActivity.class);
        // Row 1 of the two competitions is used.
        View match = row(listed(matches, R.id.brain_match_lv, 2), 1);
        assertEquals("上海展览中心", text(match, R.id.item_brain_match_tv_match_address));
        click(match);
        assertTrue(page(matches).contains("华东记忆力大赛"));

        BrainControllerActivity trainers = open(BrainControllerActivity.class);
        View trainer = row(listed(trainers, R.id.brain_controller_lv, 2), 0);
        assertEquals("13900000021", text(trainer, R.id.item_brain_controller_tv_tel));
        click(trainer);
        assertTrue(page(trainers).contains("少儿专注力训练"));
    }

    /** The detail screen that a list row opened: the page its web view loads, as the server serves it. */
    private String page(Activity list) throws Exception {
        // Takes the next started screen, so it must be called once for each click that opens a
        // detail.
        BrainControllerDetailedActivity detail = open(BrainControllerDetailedActivity.class,
                next(list, BrainControllerDetailedActivity.class));
        WebView web = detail.findViewById(R.id.brain_controller_detailed_web_view);
        // The web view gets its URL after the screen opens, so the test waits for it.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String page = get(shadowOf(web).getLastLoadedUrl());
        // get puts the content type first, so a page served as HTML starts with text/html.
        assertTrue(page.startsWith("text/html"));
        return page;
    }

    @Test
    public void theOtherProfileFormChecksTheNicknameAndTrimsToTheAgeBand() {
        AddActivityTwo form = open(AddActivityTwo.class);
        // With the nickname empty, submitting stops at the nickname check before anything is
        // posted.
        click(form.findViewById(R.id.edit_btn_commit));
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        click(form.findViewById(R.id.edit_ll_age_section));
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        ListActivity ages = open(ListActivity.class, started.intent);
        ListView list = ages.findViewById(R.id.list_lv);
        // Row 1 of the age list is chosen, and the list screen's result is handed back to the
        // form.
        list.performItemClick(row(list, 1), 1, 1);
        shadowOf(form).receiveResult(started.intent, shadowOf(ages).getResultCode(), shadowOf(ages).getResultIntent());
        assertEquals("少年（6-18岁）", text(form, R.id.edit_tv_age_section));
        // getAgeType maps the chosen label to 1.
        assertEquals(1, form.getAgeType(text(form, R.id.edit_tv_age_section)));
        // For this age band the school row is shown and the education row is hidden.
        assertEquals(View.VISIBLE, form.findViewById(R.id.edit_ll_school).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.edit_ll_xueli).getVisibility());
    }

    @Test
    public void theProfileAndCourseScreensOpenAndClose() {
        MeInfoActivity me = open(MeInfoActivity.class);
        click(me.findViewById(R.id.me_info_tv_nickname));
        // Tapping the nickname leaves the profile screen open.
        assertFalse(me.isFinishing());
        click(me.findViewById(R.id.me_info_iv_back));
        assertTrue(me.isFinishing());
        // The course detail screen opens without extras and stays open.
        assertFalse(open(BrainCourseDetailedActivity.class).isFinishing());
    }
}
