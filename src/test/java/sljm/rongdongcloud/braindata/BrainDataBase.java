package sljm.rongdongcloud.braindata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sljm.rongdongcloud.MainActivity;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.ServerTest;
import sljm.rongdongcloud.activity.usercenter.HomeMemberActivity;

/** Ways through the brain-data screens that the member, record, unlock and page tests share. */
abstract class BrainDataBase extends ServerTest {

    /** Lets the click debounce of ButterKnife (a static flag) come back on before the next test. */
    @After
    public void settle() {
        idle();
    }

    /** Signs in the seed's personal account, whose members have records in 2024 and 2025. */
    static void personal() {
        signIn("c1001", "13800000001", "123456", "0");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen an activity started (system requests such as permission asks are passed over). */
    static Intent started(Activity from, Class<?> type) throws Exception {
        waitFor(() -> {
            while (shadowOf(from).peekNextStartedActivity() != null
                    && shadowOf(from).peekNextStartedActivity().getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
            }
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The Me tab of the main screen, then one of its rows. */
    static Intent fromMeTab(int row, Class<?> type) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        idle();
        main.findViewById(row).performClick();
        return started(main, type);
    }

    /** The member list reached from the Me tab, once shown. */
    static HomeMemberActivity memberList() throws Exception {
        HomeMemberActivity list = open(HomeMemberActivity.class, fromMeTab(R.id.me_ll_member, HomeMemberActivity.class));
        ListView lv = list.findViewById(R.id.home_member_lv);
        waitFor(() -> lv.getAdapter() != null);
        return list;
    }

    /** Hands a finished screen's answer to the screen that started it. */
    static void answer(Activity parent, Intent request, Activity child) {
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static View row(ListView lv, int position) {
        return lv.getAdapter().getView(position, null, lv);
    }

    /** Ticks a member of the list, which opens its action sheet, and taps an item of it. */
    static Intent sheet(HomeMemberActivity list, int member, String item, Class<?> type) throws Exception {
        row(list.findViewById(R.id.home_member_lv), member).findViewById(R.id.item_home_member_item_iv_all_select).performClick();
        tap(item);
        return type == null ? null : started(list, type);
    }

    /** Taps the view with this text in the dialog shown last (sheet, picker, alert), once it is there. */
    static void tap(String text) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        idle();
    }

    /** Chooses an item of the picker shown last and confirms it. */
    static void pick(String item) throws Exception {
        ListView items = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(items.getAdapter().getItem(i))) {
                items.performItemClick(null, i, i);
            }
        }
        tap("确定");
    }

    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the rows' TextViews with this id, in order. */
    static List<String> texts(ViewGroup rows, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(label(rows.getChildAt(i), id));
        }
        return texts;
    }

    static String text(Activity activity, int id) {
        return label(activity.getWindow().getDecorView(), id);
    }

    static String label(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The page at a URL's path, as the server serves it (the WebView stand-in fetches nothing). */
    String page(String url) throws Exception {
        URI uri = URI.create(url);
        String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
        try (InputStream in = new URL(server.url() + uri.getRawPath() + query).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Whether a screen has kept an answer it loads in the background (one that no view shows). */
    static boolean loaded(Object screen, String field) throws Exception {
        Field kept = screen.getClass().getDeclaredField(field);
        kept.setAccessible(true);
        return kept.get(screen) != null;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
