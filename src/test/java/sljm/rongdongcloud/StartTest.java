/*
 * Tests of the app's start against the in-JVM server. splashThenNext runs GuideActivity's
 * three-second splash, waits until it starts another activity and returns that intent for the test
 * to check. With a saved session the next screen is MainActivity, with six forum sections; without
 * one it is LoginActivity.
 */
package sljm.rongdongcloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sljm.rongdongcloud.activity.GuideActivity;
import sljm.rongdongcloud.activity.logins.LoginActivity;

public class StartTest extends ServerTest {

    static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("sljm.rongdongcloud");
    }

    /** The splash, after its three seconds, and the screen it opens next. */
    static Intent splashThenNext(Intent launcher) throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // waitFor keeps running the main looper, for up to ten seconds, until the splash has
        // started another activity.
        waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        return shadowOf(guide).getNextStartedActivity();
    }

    @Test
    public void savedAccountLogsInAndShowsTheSixForumSections() throws Exception {
        // Stores the customer id, login name, password and customer type as a saved session.
        signIn("c1001", "13800000001", "123456", "0");

        Intent next = splashThenNext(launcher());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView sections = main.findViewById(R.id.brain_bbs_recycler_view);
        waitFor(() -> sections.getAdapter() != null);
        // Measuring and laying out by hand makes the RecyclerView create its child views;
        // otherwise getChildAt(0) below would find none.
        sections.measure(0, 0);
        sections.layout(0, 0, 1080, 1920);
        assertEquals(6, sections.getAdapter().getItemCount());
        TextView first = sections.getChildAt(0).findViewById(R.id.item_brain_bbs_tv_title);
        assertEquals("脑科学", first.getText().toString());
    }

    @Test
    public void withoutASavedAccountTheLoginScreenOpens() throws Exception {
        Intent next = splashThenNext(launcher());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
