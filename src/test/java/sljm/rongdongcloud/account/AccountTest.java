/*
 * Shared Robolectric helpers for the account tests. Each helper drives a screen by view id and
 * idles the main looper around clicks. Helpers hand `waitFor` a condition so that replies from the
 * test server have time to land. A chain of screens is followed with `next` and then `open`.
 * Results travel back by feeding each child's result code and intent to its parent's
 * `receiveResult`, deepest screen first. The `@Before` step resets the static `AppConfig` state,
 * so one test's screens and loaded user data do not carry into the next.
 */
package sljm.rongdongcloud.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.ServerTest;
import sljm.rongdongcloud.activity.AddressShengActivity;
import sljm.rongdongcloud.activity.AddressShiActivity;
import sljm.rongdongcloud.activity.AddressXianActivity;

/** Steps the account screens share: clicks, toasts, the next screen, lists, pickers, area screens. */
abstract class AccountTest extends ServerTest {

    @Before
    public void forgetOpenScreens() {
        // Runs before each test: `ACTIVITY_LIST` and `userCenterBean` are static, so without
        // clearing them a previous test's screens and profile would still be present.
        AppConfig.ACTIVITY_LIST.clear();
        AppConfig.userCenterBean = null;
    }

    static void click(Activity activity, int id) {
        // Idling first runs pending main-thread work, such as a dialog or a posted reply, so the
        // view is current before the click; idling afterwards runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void toast(String expected) throws Exception {
        // `ShadowToast` reports only the latest toast, so expecting the same text twice in a row
        // needs a `ShadowToast.reset()` in between, or the old toast already satisfies the
        // condition.
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The screen that the activity starts next, once it has started one. */
    static Intent next(Activity activity) throws Exception {
        // Peeking leaves the intent in place while waiting; `getNextStartedActivity` then removes
        // it, so a second call to `next` waits for a later start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails at once if the intent targets a different screen than the one about to be built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // `setup()` carries the activity through create, start, post-create, resume and visible,
        // so it is ready for clicks when returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps a row of a list filled from the server (area and grade screens). */
    static void tapRow(Activity activity, int listId, int row) throws Exception {
        ListView list = activity.findViewById(listId);
        // The rows arrive from a server reply, so at first the adapter may be absent or short; the
        // condition needs at least `row + 1` items, e.g. row 3 needs four.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        // Inflates the row with no convertView and fires the row view's own click listener, not
        // the ListView's item click.
        list.getAdapter().getView(row, null, list).performClick();
    }

    /** Walks the province, city and county screens that the host opened, and hands the result back. */
    static String pickArea(Activity host, int province, int city, int county) throws Exception {
        // The host starts the province screen; each later screen is started by the one before it.
        Intent toSheng = next(host);
        AddressShengActivity sheng = open(AddressShengActivity.class, toSheng);
        tapRow(sheng, R.id.list_lv, province);
        Intent toShi = next(sheng);
        AddressShiActivity shi = open(AddressShiActivity.class, toShi);
        tapRow(shi, R.id.list_lv, city);
        Intent toXian = next(shi);
        AddressXianActivity xian = open(AddressXianActivity.class, toXian);
        tapRow(xian, R.id.list_lv, county);
        // Results go back deepest first (county to city, city to province, province to host), so
        // each screen's result is read only after it has received its child's.
        shadowOf(shi).receiveResult(toXian, shadowOf(xian).getResultCode(), shadowOf(xian).getResultIntent());
        shadowOf(sheng).receiveResult(toShi, shadowOf(shi).getResultCode(), shadowOf(shi).getResultIntent());
        Intent result = shadowOf(sheng).getResultIntent();
        shadowOf(host).receiveResult(toSheng, shadowOf(sheng).getResultCode(), result);
        // The county area id is read from the intent that the province screen handed to the host.
        return result.getStringExtra("xian_areaId");
    }

    /** Chooses a row of the bottom picker (widgets.SinglePicker) that is showing, and confirms it. */
    static void pick(int row) {
        Dialog picker = ShadowDialog.getLatestDialog();
        // The first child of the dialog's content view is the picker root; its last child is the
        // item list and its first child is the top bar, whose last child is the confirm button.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView items = (ListView) root.getChildAt(root.getChildCount() - 1);
        // A null view is passed; position and id are both set to `row`.
        items.performItemClick(null, row, row);
        ViewGroup top = (ViewGroup) root.getChildAt(0);
        top.getChildAt(top.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses "from the album" on the avatar screen and hands it back a picture file. */
    static File pickFromGallery(Activity avatar) throws Exception {
        click(avatar, R.id.me_img_iv_search);
        // Item 1 of the source dialog is taken as the album choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = next(avatar);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Writes a few real bytes into the app cache, so the returned Uri points at a readable
        // file that can be uploaded and later compared.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write("a picture of me".getBytes("UTF-8"));
        }
        shadowOf(avatar).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return picture;
    }

    /** What this server serves at the path of a URL that the app names. */
    String fetch(String appUrl) throws Exception {
        // `getFile()` keeps only the path and query of the app's URL and joins them to
        // `server.url()`, so a URL naming another host still reaches this server.
        try (InputStream in = new URL(server.url() + new URL(appUrl).getFile()).openStream()) {
            // The `\A` delimiter makes `next()` return the whole stream as one token; an empty
            // body would make `next()` throw `NoSuchElementException`.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
