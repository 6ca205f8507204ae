package sljm.rongdongcloud.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.ServerTest;

/** Jobs of the mall: the seed account c1001 is signed in; helpers for lists, clicks and started screens. */
abstract class MallTestBase extends ServerTest {

    @Before
    public void signInAsAParent() throws Exception {
        signIn("c1001", "13800000001", "123456", "0");
        AppConfig.ACTIVITY_LIST.clear();
        // the app's screens of earlier tests are still subscribed: each test starts with a new bus
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        org.robolectric.shadows.ShadowLog.stream = System.out; //DEBUG
    }

    /** A click as the user makes it, then the debounce of ButterKnife and the posted work run out. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /** The row at a position, as the list builds it. */
    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static int count(AdapterView<?> list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The screen the activity started last, or null. */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until the app starts a screen of the type (from an activity or the application), and returns its intent. */
    static Intent starts(Class<?> type) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Opens the screen of a started intent, checking which screen it is. */
    static <T extends Activity> T open(Intent intent, Class<T> type) {
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new java.util.WeakHashMap<>();

    /** The user leaves a screen opened by open() for another one and comes back to it. */
    static void comeBackTo(Activity activity) {
        CONTROLLERS.get(activity).pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A table row from field, value pairs. */
    static Map<String, String> fields(String... pairs) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    /** An order of c1001 as checkout leaves it on the server, in the given state (billing and the seller move it). */
    String order(String state, String bookId, int num) {
        Map<String, String> book = server.find("books", "bookId", bookId);
        String total = new java.math.BigDecimal(book.get("preferentialPrice")).multiply(new java.math.BigDecimal(num)).toPlainString();
        Map<String, String> order = new LinkedHashMap<>();
        String puId = "po" + (server.table("purchases").size() + 1);
        order.put("puId", puId);
        order.put("cuid", "c1001");
        order.put("addrId", "r1");
        order.put("totalMoney", total);
        order.put("freight", "0");
        order.put("reserveOne", "");
        order.put("shopOrder", "RD" + puId);
        order.put("time", "2019-06-01 10:00:00");
        order.put("puState", state);
        order.put("payment", "0".equals(state) ? "" : "0");
        order.put("payDate", "0".equals(state) ? "" : "2019-06-01 10:05:00");
        order.put("fhDate", "");
        order.put("closeDate", "");
        order.put("purchaseDel", "0");
        server.table("purchases").add(order);
        Map<String, String> line = new LinkedHashMap<>();
        line.put("odid", "od" + puId);
        line.put("purchaseId", puId);
        line.put("productId", bookId);
        line.put("productName", book.get("bookName"));
        line.put("orderNum", String.valueOf(num));
        line.put("price", book.get("preferentialPrice"));
        line.put("totalPrice", total);
        line.put("imgAddr", book.get("imgHead"));
        server.table("orderLines").add(line);
        return puId;
    }
}
