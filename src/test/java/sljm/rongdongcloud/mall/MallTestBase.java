package sljm.rongdongcloud.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.MainActivity;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.ServerTest;
import sljm.rongdongcloud.activity.usercenter.MyOrdersActivity;

/** Jobs of the mall: the seed account c1001 is signed in; helpers for lists, clicks and started screens. */
abstract class MallTestBase extends ServerTest {

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new WeakHashMap<>();

    @Before
    public void signInAsAParent() throws Exception {
        signIn("c1001", "13800000001", "123456", "0");
        AppConfig.ACTIVITY_LIST.clear();
        // the app's screens of earlier tests are still subscribed: each test starts with a new bus
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** A click as the user makes it, then the debounce of ButterKnife and the posted work run out. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The positive button of the latest alert. */
    static void confirm() {
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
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

    /** The screen the app started last, or null. */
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

    /** The user leaves a screen opened by open() for another one and comes back to it. */
    static void comeBackTo(Activity activity) {
        CONTROLLERS.get(activity).pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** My orders, opened from the Me tab. */
    static MyOrdersActivity myOrders() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_me);
        click(main, R.id.me_ll_shopping_list);
        return open(started(main), MyOrdersActivity.class);
    }

    /** The order list of a tab of My orders, after the user chose the tab and it shows that many orders. */
    static ListView tab(MyOrdersActivity orders, int position, int rows) throws Exception {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.my_orders_pager_sliding_tab_strip)).getChildAt(0);
        click(tabs.getChildAt(position));
        ListView[] list = new ListView[1];
        waitFor(() -> {
            Fragment page = orders.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.my_orders_vp + ":" + position);
            list[0] = page == null || page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.my_order_lv);
            return list[0] != null && count(list[0]) == rows;
        });
        return list[0];
    }

    /** A table row from field, value pairs. */
    static Map<String, String> fields(String... pairs) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    /** An order of c1001 as checkout leaves it, in the given state (billing and the seller move it): its id. */
    String order(String state, String bookId, int num) {
        Map<String, String> book = server.find("books", "bookId", bookId);
        String total = new BigDecimal(book.get("preferentialPrice")).multiply(new BigDecimal(num)).toPlainString();
        String puId = "po" + (server.table("purchases").size() + 1);
        boolean paid = !"0".equals(state);
        server.table("purchases").add(fields("puId", puId, "cuid", "c1001", "addrId", "r1", "totalMoney", total,
                "freight", "0", "reserveOne", "", "shopOrder", "RD" + puId, "time", "2019-06-01 10:00:00",
                "puState", state, "payment", paid ? "0" : "", "payDate", paid ? "2019-06-01 10:05:00" : "",
                "fhDate", "", "closeDate", "", "purchaseDel", "0"));
        server.table("orderLines").add(fields("odid", "od" + puId, "purchaseId", puId, "productId", bookId,
                "productName", book.get("bookName"), "orderNum", String.valueOf(num), "price",
                book.get("preferentialPrice"), "totalPrice", total, "imgAddr", book.get("imgHead")));
        return puId;
    }
}
