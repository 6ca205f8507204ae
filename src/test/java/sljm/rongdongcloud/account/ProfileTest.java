/*
 * Robolectric tests of the "me" area: the tab header, the profile screen with nickname editing,
 * and the two avatar screens. Nickname and avatar changes are sent to the test server and read
 * back from the `accounts` table. The profile screen is kept as a controller, so pausing and
 * resuming it makes it show fresh data. Waits cover values that arrive from server replies.
 */
package sljm.rongdongcloud.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.MainActivity;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.MeImgLookActivity;
import sljm.rongdongcloud.activity.MeMeActivity;
import sljm.rongdongcloud.activity.QuickMeImgLookActivity;
import sljm.rongdongcloud.activity.usercenter.ReviseUserInfoActivity;

public class ProfileTest extends AccountTest {

    /** MainActivity with the "me" tab chosen, once the header shows the account. */
    static MainActivity meTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_me);
        // The header is filled from a reply, so the tab is returned only once it shows the account
        // number.
        waitFor(() -> "账号: 13800000001".equals(text(main, R.id.me_number)));
        return main;
    }

    @Test
    public void aNewNicknameIsSavedAndShownOnTheProfileScreen() throws Exception {
        signIn("c1001", "13800000001", "123456", "0");
        MainActivity main = meTab();
        assertEquals("小明妈妈", text(main, R.id.me_nickname));
        click(main, R.id.me_me);
        // Kept as a controller so it can be paused and resumed later to pick up the changed
        // nickname.
        ActivityController<MeMeActivity> me = Robolectric.buildActivity(MeMeActivity.class, next(main)).setup();
        waitFor(() -> "北京市 北京市 东城区".equals(text(me.get(), R.id.me_info_tv_user_addr)));
        assertEquals("13800000001", text(me.get(), R.id.me_info_tv_user_num));

        click(me.get(), R.id.me_info_ll_nickname);
        ReviseUserInfoActivity revise = open(ReviseUserInfoActivity.class, next(me.get()));
        assertEquals("小明妈妈", text(revise, R.id.activity_revise_user_info_et_text));
        // An empty nickname is refused with a toast, and the revise screen stays open.
        type(revise, R.id.activity_revise_user_info_et_text, "");
        click(revise, R.id.activity_revise_user_info_tv_save);
        toast("昵称不能为空");
        type(revise, R.id.activity_revise_user_info_et_text, "明明妈妈");
        click(revise, R.id.activity_revise_user_info_tv_save);
        toast("修改成功");
        assertTrue(revise.isFinishing());

        // Pause then resume makes the screen show the saved nickname; the wait is needed because
        // the value comes from the server.
        me.pause().resume();
        waitFor(() -> "明明妈妈".equals(text(me.get(), R.id.me_info_tv_nickname)));
        assertEquals("明明妈妈", server.find("accounts", "customerId", "c1001").get("nickname"));
    }

    @Test
    public void anAvatarChosenFromTheAlbumIsUploadedAndFindcustomerinfoNamesIt() throws Exception {
        signIn("c1001", "13800000001", "123456", "0");
        ActivityController<MeMeActivity> me = Robolectric.buildActivity(MeMeActivity.class).setup();
        waitFor(() -> AppConfig.userCenterBean != null);
        click(me.get(), R.id.me_info_info_me_img);
        QuickMeImgLookActivity avatar = open(QuickMeImgLookActivity.class, next(me.get()));

        pickFromGallery(avatar);
        toast("头像上传成功");
        // The server stores a path relative to its root, starting with `/img/upload/`; fetching
        // that path returns exactly the bytes `pickFromGallery` wrote.
        String path = server.find("accounts", "customerId", "c1001").get("headPortrait");
        assertTrue(path.startsWith("/img/upload/"));
        assertEquals("a picture of me", fetch(server.url() + path));

        click(avatar, R.id.accurate_edu_iv_back);
        me.pause().resume();
        // The user bean holds the full URL, the server URL followed by the stored path.
        waitFor(() -> (server.url() + path).equals(AppConfig.userCenterBean.data.headPortrait));
    }

    @Test
    public void theOtherAvatarScreenHandsThePictureBack() throws Exception {
        MeImgLookActivity avatar = Robolectric.buildActivity(MeImgLookActivity.class).setup().get();
        File picture = pickFromGallery(avatar);
        click(avatar, R.id.accurate_edu_iv_back);
        // This avatar screen hands back result code 4 with the file path and a change flag.
        assertEquals(4, shadowOf(avatar).getResultCode());
        assertEquals(picture.getPath(), shadowOf(avatar).getResultIntent().getStringExtra("imgpath"));
        assertTrue(shadowOf(avatar).getResultIntent().getBooleanExtra("imgChange", false));
    }
}
