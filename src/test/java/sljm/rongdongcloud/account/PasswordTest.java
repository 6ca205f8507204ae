/*
 * Robolectric tests of the two password-reset paths, phone and unit, each reached through the
 * reset-type chooser. A code is requested, then read from the server's `checkcodes` table by login
 * name. The reset must be accepted, and it must lead back to the login screen. The phone test then
 * shows that only the new password logs in; the unit test reads the new password from the account
 * row.
 */
package sljm.rongdongcloud.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sljm.rongdongcloud.MainActivity;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.logins.EnterpriseForgetPwActivity;
import sljm.rongdongcloud.activity.logins.LoginActivity;
import sljm.rongdongcloud.activity.logins.PhoneForgetPwdActivity;
import sljm.rongdongcloud.activity.logins.SelectSeekForgetPwdTypeActivity;
import sljm.rongdongcloud.activity.usercenter.SettingActivity;

public class PasswordTest extends AccountTest {

    /**
     * Reads the code the server stored for this login name, so the test types the real one without
     * seeing the message.
     */
    private String code(String loginName) {
        return server.find("checkcodes", "loginName", loginName).get("code");
    }

    @Test
    public void aForgottenPhonePasswordIsResetWithTheCodeAndOnlyTheNewOneLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forget_pwd);
        SelectSeekForgetPwdTypeActivity types = open(SelectSeekForgetPwdTypeActivity.class, next(login));
        click(types, R.id.phone_seek_pwd);
        PhoneForgetPwdActivity reset = open(PhoneForgetPwdActivity.class, next(types));

        type(reset, R.id.forget_pwd_et_user_name_or_phone, "13800000001");
        click(reset, R.id.forget_pwd_tv_get_check_code);
        toast("验证码已发送");
        assertTrue(text(reset, R.id.forget_pwd_tv_get_check_code).endsWith("秒后重试"));
        String code = code("13800000001");
        // Any code other than the real one: 111111, or 222222 when 111111 is the real code. The
        // reset is therefore refused first.
        type(reset, R.id.forget_pwd_et_check_code, code.equals("111111") ? "222222" : "111111");
        type(reset, R.id.forget_pwd_et_user_new_pwd, "newpass1");
        click(reset, R.id.btn_set_new_pwd);
        toast("验证码错误");
        type(reset, R.id.forget_pwd_et_check_code, code);
        click(reset, R.id.btn_set_new_pwd);

        LoginActivity again = open(LoginActivity.class, next(reset));
        toast("密码修改成功");
        // Both the reset screen and the reset-type chooser finish once the login screen starts.
        assertTrue(reset.isFinishing());
        assertTrue(types.isFinishing());
        type(again, R.id.et_user_name, "13800000001");
        // The old password is now refused; only the new one logs in.
        type(again, R.id.et_user_pwd, "123456");
        click(again, R.id.login_btn);
        toast("用户名或密码错误");
        type(again, R.id.et_user_pwd, "newpass1");
        click(again, R.id.login_btn);
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void aUnitChangesItsPasswordFromSettingsWithTheCodeSentToItsEmail() throws Exception {
        // Starts signed in as unit `c1002` with user type `1`, so the settings screen can open the
        // reset chooser.
        signIn("c1002", "阳光小学", "654321", "1");
        SettingActivity settings = open(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        click(settings, R.id.setting_ll_change);
        SelectSeekForgetPwdTypeActivity types = open(SelectSeekForgetPwdTypeActivity.class, next(settings));
        click(types, R.id.enterprise_seek_pwd);
        EnterpriseForgetPwActivity reset = open(EnterpriseForgetPwActivity.class, next(types));

        type(reset, R.id.forget_pwd_et_user_name_or_phone, "月亮小学");
        // An unregistered unit name is refused, and the button keeps its idle label, showing that
        // no countdown started.
        click(reset, R.id.forget_pwd_tv_get_check_code);
        toast("该单位未注册");
        assertEquals("获取验证码", text(reset, R.id.forget_pwd_tv_get_check_code));
        type(reset, R.id.forget_pwd_et_user_name_or_phone, "阳光小学");
        click(reset, R.id.forget_pwd_tv_get_check_code);
        toast("验证码已发送");
        assertTrue(text(reset, R.id.forget_pwd_tv_get_check_code).endsWith("秒后重试"));
        // The code row records that it was sent to the unit's registered mail, not to the typed
        // name.
        assertEquals("school@example.com", server.find("checkcodes", "loginName", "阳光小学").get("sentTo"));
        type(reset, R.id.forget_pwd_et_check_code, code("阳光小学"));
        type(reset, R.id.forget_pwd_et_user_new_pwd, "sun2019");
        click(reset, R.id.btn_set_new_pwd);

        assertEquals(LoginActivity.class.getName(), next(reset).getComponent().getClassName());
        assertEquals("sun2019", server.find("accounts", "customerId", "c1002").get("password"));
        assertTrue(types.isFinishing());
    }
}
