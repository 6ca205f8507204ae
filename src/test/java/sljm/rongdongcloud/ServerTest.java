package sljm.rongdongcloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rongdong.server.RongDongServer;
import sljm.rongdongcloud.utils.SPUtils;

/** Tests of jobs: the server replacement runs in this JVM, and the app's setting points at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    private static int port;
    protected RongDongServer server;

    @BeforeClass
    public static void pointTheAppAtTheServer() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("rongdong.server", "http://127.0.0.1:" + port);
    }

    @Before
    public void startServer() throws Exception {
        // ButterKnife's click debounce is lifted by a posted task, which a test that ends right after a click drops.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        server = new RongDongServer();
        server.start(port);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Saves the session of a seed account as LoginActivity does after a right password. */
    protected static void signIn(String customerId, String loginName, String password, String custType) {
        Context app = RuntimeEnvironment.getApplication();
        SPUtils.saveString(app, "KEY_CUSTOMER_ID", customerId);
        SPUtils.saveString(app, "KEY_USER_NAME", loginName);
        SPUtils.saveString(app, "KEY_USER_PWD", password);
        SPUtils.saveString(app, "KEY_USER_PHONE", loginName);
        SPUtils.saveString(app, "KEY_USER_TYPE", custType);
    }

    /** Runs the main looper until the condition holds (the server's answer has been handled). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting for the app", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
