/*
 * Drives the settings screen of the signed-in personal account, checking each of its rows against
 * the test server. The private settings() helper signs in, opens the Me tab, taps the settings row
 * and builds the SettingActivity that this tap started. It keeps the main screen in a field so
 * that the logout check can see it close. One test walks the phone row, cache clearing, both about
 * rows, logout and the back arrow. The other runs the update check twice: first with a newer
 * version that is downloaded and offered for install, then with that version removed from the
 * server.
 */
package sljm.rongdongcloud.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import sljm.rongdongcloud.MainActivity;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.logins.LoginActivity;
import sljm.rongdongcloud.activity.usercenter.AboutActivity;
import sljm.rongdongcloud.activity.usercenter.SettingActivity;
import sljm.rongdongcloud.utils.SPUtils;

public class SettingsTest extends AccountTest {

    /**
     * The main screen behind the settings screen, set by settings() and read after logout to check
     * that both screens close.
     */
    private MainActivity main;

    /**
     * Signs in before the Me tab is built, so the tab and its settings row belong to that account.
     * The returned screen is the one the settings row started.
     */
    private SettingActivity settings() throws Exception {
        signIn("c1001", "13800000001", "123456", "0");
        main = ProfileTest.meTab();
        click(main, R.id.me_ll_setting);
        return open(SettingActivity.class, next(main));
    }

    private void showsTheAboutPage(SettingActivity settings, int row) throws Exception {
        click(settings, row);
        AboutActivity about = open(AboutActivity.class, next(settings));
        // Robolectric's WebView only records the URL it was asked to load, so the page is fetched
        // from that URL and checked for the about heading. The test calls this for two different
        // rows, and both must lead to this same page.
        String url = shadowOf((WebView) about.findViewById(R.id.about_web_view)).getLastLoadedUrl();
        assertTrue(url.endsWith("/editer/findgywm.do"));
        assertTrue(fetch(url).contains("<h3>关于我们</h3>"));
    }

    @Test
    public void theRowsShowThePhoneClearTheCacheOpenAboutAndLogOut() throws Exception {
        SettingActivity settings = settings();
        assertEquals("绑定手机号", text(settings, R.id.setting_tv_phone_and_email_title));
        assertEquals("13800000001", text(settings, R.id.setting_phone));

        click(settings, R.id.setting_ll_chear);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Advancing the main looper by one second runs any work that the confirmation posted with
        // a delay, so it finishes before the completion toast is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        toast("清理完成");

        showsTheAboutPage(settings, R.id.setting_ll_about);
        showsTheAboutPage(settings, R.id.aboutus);

        click(settings, R.id.setting_ll_exit);
        assertEquals(LoginActivity.class.getName(), next(settings).getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        Context app = RuntimeEnvironment.getApplication();
        // Reading with the default "x" tells a stored empty string apart from a removed key.
        // Getting "" back means logout wrote both keys as empty.
        assertEquals("", SPUtils.getString(app, "KEY_CUSTOMER_ID", "x"));
        assertEquals("", SPUtils.getString(app, "KEY_USER_TYPE", "x"));

        // A fresh settings screen is built straight from an intent, only to check that its back
        // arrow closes it.
        SettingActivity another = open(SettingActivity.class, new Intent(app, SettingActivity.class));
        click(another, R.id.setting_iv_back);
        assertTrue(another.isFinishing());
    }

    @Test
    public void aNewerVersionIsDownloadedFromTheServerAndOfferedForInstallingOtherwiseItSaysSo() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.setting_ll_update);
        // The update offer is a support-library AlertDialog, so the wait checks for that class.
        // The storage permissions are granted before its positive button is pressed, because the
        // downloaded file is then read from external storage.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent install = next(settings);
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "green/greenplanet");
        // The saved file, decoded as UTF-8, must equal the text the server serves at the apk path.
        assertEquals(fetch(server.url() + "/download/rongdongcloud-1.1.apk"), new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

        // Dropping the versions row whose versionCode is "2" leaves nothing newer on the server,
        // so the second check must end on the up-to-date message.
        server.table("versions").removeIf(version -> "2".equals(version.get("versionCode")));
        click(settings, R.id.setting_ll_update);
        // the server's answer, after the screen's own note
        waitFor(() -> "已是最新版本".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }
}
