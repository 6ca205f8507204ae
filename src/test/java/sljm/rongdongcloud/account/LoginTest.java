/*
 * Robolectric tests of the login screen against the test server. They cover the order of input
 * checks, a refused password, the saved session that pre-fills the next login screen, and the
 * agreement page the server serves.
 */
package sljm.rongdongcloud.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sljm.rongdongcloud.MainActivity;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.logins.LoginActivity;
import sljm.rongdongcloud.activity.logins.XieYiActivity;
import sljm.rongdongcloud.utils.SPUtils;

public class LoginTest extends AccountTest {

    @Test
    public void loginRefusesBlanksAndAWrongPasswordThenSavesTheSessionAndShowsItNextTime() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Nothing has been saved yet, so the name field starts empty.
        assertEquals("", text(login, R.id.et_user_name));

        // Checks run in order: a valid phone number, then a non-empty password, then the server's
        // answer to the pair.
        click(login, R.id.login_btn);
        toast("请输入有效手机号");
        type(login, R.id.et_user_name, "13800000001");
        click(login, R.id.login_btn);
        toast("请输入密码");
        type(login, R.id.et_user_pwd, "111111");
        click(login, R.id.login_btn);
        toast("用户名或密码错误");
        type(login, R.id.et_user_pwd, "123456");
        click(login, R.id.login_btn);

        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        toast("登录成功");
        assertTrue(login.isFinishing());
        Context app = RuntimeEnvironment.getApplication();
        // A successful login saves customer id `c1001` and user type `0` for this phone account.
        assertEquals("c1001", SPUtils.getString(app, "KEY_CUSTOMER_ID", ""));
        assertEquals("0", SPUtils.getString(app, "KEY_USER_TYPE", ""));

        // A fresh login screen fills both fields from the values the successful login saved.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000001", text(again, R.id.et_user_name));
        assertEquals("123456", text(again, R.id.et_user_pwd));
    }

    @Test
    public void theUserAgreementShowsThePageTheServerServes() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_tv_server_clause);
        XieYiActivity agreement = open(XieYiActivity.class, next(login));

        // The WebView is checked for the URL it was told to load; `fetch` then reads that page's
        // path from this server.
        String url = shadowOf((WebView) agreement.findViewById(R.id.xie_yi_web_view)).getLastLoadedUrl();
        assertTrue(url.endsWith("/editer/findyhxy.do"));
        assertTrue(fetch(url).contains("<h3>用户协议</h3>"));
    }
}
