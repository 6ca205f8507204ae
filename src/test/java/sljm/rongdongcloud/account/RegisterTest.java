/*
 * Robolectric tests of registration by phone and by unit, reached from the login screen through
 * the role chooser. A code is requested, read from the server's `checkcodes` table, and typed
 * back; wrong input is refused before the account row is checked. The phone test also opens the
 * profile screen and advances the looper to end the countdown. The other tests cover a phone that
 * is already registered and a unit name that is already taken.
 */
package sljm.rongdongcloud.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.logins.EditInfoActivity;
import sljm.rongdongcloud.activity.logins.EnterpriseRegisterActivity;
import sljm.rongdongcloud.activity.logins.LoginActivity;
import sljm.rongdongcloud.activity.logins.PhoneRegisterActivity;
import sljm.rongdongcloud.activity.logins.SelectRegisterRoleActivity;
import sljm.rongdongcloud.utils.SPUtils;

public class RegisterTest extends AccountTest {

    private String code(String loginName) {
        return server.find("checkcodes", "loginName", loginName).get("code");
    }

    /**
     * Any code other than the real one: 111111, or 222222 when 111111 is the real code.
     */
    private static String wrong(String code) {
        return code.equals("111111") ? "222222" : "111111";
    }

    private SelectRegisterRoleActivity roles() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.new_user);
        return open(SelectRegisterRoleActivity.class, next(login));
    }

    @Test
    public void aPhoneRegistersWithTheCodeTheServerSentAndTheNewAccountLogsInOnTheProfileScreen() throws Exception {
        SelectRegisterRoleActivity roles = roles();
        click(roles, R.id.phone_register);
        PhoneRegisterActivity register = open(PhoneRegisterActivity.class, next(roles));

        // Ten digits is refused as a phone number; the eleven-digit number then gets a code.
        type(register, R.id.et_user_name, "1391234567");
        click(register, R.id.tv_get_check_code);
        toast("请输入有效手机号");
        type(register, R.id.et_user_name, "13912345678");
        click(register, R.id.tv_get_check_code);
        toast("验证码已发送");
        assertTrue(text(register, R.id.tv_get_check_code).endsWith("秒后重试"));
        // During the countdown the code button can't be clicked, so no second code can be
        // requested.
        assertFalse(register.findViewById(R.id.tv_get_check_code).isClickable());
        String code = code("13912345678");

        type(register, R.id.et_check_code, wrong(code));
        // Five characters fails the length check before the code is compared; with six characters
        // the wrong code is then refused.
        type(register, R.id.et_user_pwd, "abc12");
        click(register, R.id.btn_register);
        toast("请输入至少6位的密码");
        type(register, R.id.et_user_pwd, "abc123");
        click(register, R.id.btn_register);
        toast("验证码错误");
        type(register, R.id.et_check_code, code);
        click(register, R.id.btn_register);

        Intent profile = next(register);
        toast("注册成功");
        Map<String, String> account = server.find("accounts", "loginName", "13912345678");
        assertEquals("abc123", account.get("password"));
        assertEquals("0", account.get("custType"));
        assertEquals("13912345678", account.get("phone"));

        // Opening the profile screen logs the new account in: its customer id and user type `0`
        // end up saved.
        open(EditInfoActivity.class, profile);
        Context app = RuntimeEnvironment.getApplication();
        waitFor(() -> account.get("customerId").equals(SPUtils.getString(app, "KEY_CUSTOMER_ID", "")));
        assertEquals("0", SPUtils.getString(app, "KEY_USER_TYPE", ""));

        // Advancing the looper 60 seconds runs the countdown out, so the idle label and
        // clickability return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(register, R.id.tv_get_check_code));
        assertTrue(register.findViewById(R.id.tv_get_check_code).isClickable());
    }

    @Test
    public void aPhoneAlreadyRegisteredGetsACodeButCannotRegisterAgain() throws Exception {
        PhoneRegisterActivity register = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
        type(register, R.id.et_user_name, "13800000001");
        click(register, R.id.tv_get_check_code);
        toast("验证码已发送");
        type(register, R.id.et_check_code, code("13800000001"));
        type(register, R.id.et_user_pwd, "another1");
        // The code is real but the number already has an account, so the registration is refused.
        click(register, R.id.btn_register);
        toast("该账号已注册");
        // The stored password is unchanged by the refused attempt.
        assertEquals("123456", server.find("accounts", "loginName", "13800000001").get("password"));
    }

    @Test
    public void aUnitRegistersWithItsEmailAndANameAlreadyTakenIsRefused() throws Exception {
        SelectRegisterRoleActivity roles = roles();
        click(roles, R.id.enterprise_register);
        EnterpriseRegisterActivity register = open(EnterpriseRegisterActivity.class, next(roles));

        type(register, R.id.et_user_phone_or_name, "阳光小学");
        type(register, R.id.et_user_email_name, "school.example.com");
        click(register, R.id.enterprise_register_tv_get_check_code);
        // A mail address without `@` is refused before anything is sent.
        toast("请输入有效邮箱地址");
        type(register, R.id.et_user_email_name, "office@xingguang.example.com");
        click(register, R.id.enterprise_register_tv_get_check_code);
        // The name already belongs to a registered unit, so no code is sent even with a valid mail
        // address.
        toast("该单位已注册");
        type(register, R.id.et_user_phone_or_name, "星光中学");
        click(register, R.id.enterprise_register_tv_get_check_code);
        toast("验证码已发送");
        assertTrue(text(register, R.id.enterprise_register_tv_get_check_code).endsWith("秒后重试"));
        assertEquals("office@xingguang.example.com", server.find("checkcodes", "loginName", "星光中学").get("sentTo"));

        type(register, R.id.et_check_code, code("星光中学"));
        type(register, R.id.et_user_pwd, "xg2019");
        click(register, R.id.enterprise_register_btn_register);

        assertEquals(EditInfoActivity.class.getName(), next(register).getComponent().getClassName());
        Map<String, String> account = server.find("accounts", "loginName", "星光中学");
        assertEquals("1", account.get("custType"));
        assertEquals("office@xingguang.example.com", account.get("mail"));
        // The unit name is saved as the login name, for the profile screen that opens next.
        assertEquals("星光中学", SPUtils.getString(RuntimeEnvironment.getApplication(), "KEY_USER_NAME", ""));
    }
}
