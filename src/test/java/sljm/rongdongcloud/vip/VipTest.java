/*
 * Walks the VIP and brain bank screens of the user centre against the test server, signed in as
 * customer c1001. Its static helpers are shared with SharingTest: me() opens the user centre tab,
 * click() presses a view and returns the intent it started, and open() builds that screen after
 * checking its class. Screens are chained this way through intents, and a result passed back
 * between screens is delivered by hand through the shadow. The tests check lists, toasts and
 * server rows for a VIP order paid first by Alipay and then by points, and for deposits that are
 * withdrawn, refused and renewed.
 */
package sljm.rongdongcloud.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sljm.rongdongcloud.MainActivity;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.ServerTest;
import sljm.rongdongcloud.activity.mall.SelectPayModeActivity;
import sljm.rongdongcloud.activity.usercenter.BrainBankActivity;
import sljm.rongdongcloud.activity.usercenter.BrainBankWithdrawalsActivity;
import sljm.rongdongcloud.activity.usercenter.MyVipActivity;
import sljm.rongdongcloud.activity.usercenter.OpenVipActivity;
import sljm.rongdongcloud.activity.usercenter.SelectCheckPeopleActivity;
import sljm.rongdongcloud.activity.usercenter.VipPayActivity;

/** VIP membership and the brain bank, from the user centre (MeFragment). */
public class VipTest extends ServerTest {

    /** The user centre tab of the main screen, signed in as the personal seed account. */
    static MainActivity me() {
        // Signing in comes before the activity is built, so MainActivity starts with a session;
        // the storage permission is granted ahead so any check for it passes.
        signIn("c1001", "13800000001", "123456", "0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        // Idling runs the work the tab click posted, so the user centre views are in place when
        // the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Clicks a view and returns the screen it started. */
    static Intent click(Activity activity, int id) {
        // Idling first runs pending main-thread work so the click meets the screen's current
        // state; idling after runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns from the queue and gives null when
        // nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // A null intent, or one with no component, throws here instead of building a screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Object root, int id) {
        // Any root that is not an Activity is cast to View, so a wrong root or a non-text view
        // throws ClassCastException.
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    @Test
    public void vipIsOrderedForAChosenTestedPersonAndStaysUnpaid() throws Exception {
        MyVipActivity vip = open(MyVipActivity.class, click(me(), R.id.me_ll_vip));
        ListView members = vip.findViewById(R.id.my_vip_lv);
        waitFor(() -> members.getAdapter() != null);
        // The seed account has one membership, shown in a single row.
        assertEquals(1, members.getAdapter().getCount());
        View row = members.getAdapter().getView(0, null, members);
        assertEquals("小红", text(row, R.id.item_my_vip_tv_name));
        assertEquals("到期时间: 2035-03-01", text(row, R.id.item_my_vip_tv_end_time));

        OpenVipActivity plan = open(OpenVipActivity.class, click(vip, R.id.my_vip_tv_open_vip));
        assertEquals("398.00", text(plan, R.id.open_vip_tv_money));
        assertEquals("开通会员后一年内可查看被检测人的全部指标", text(plan, R.id.open_vip_tv_info));

        Intent payIntent = click(plan, R.id.open_vip_btn_open_vip);
        // type 1 marks a VIP order, where the brain bank plan sends 2.
        assertEquals("1", payIntent.getStringExtra("type"));
        VipPayActivity pay = open(VipPayActivity.class, payIntent);
        assertEquals("398.00", text(pay, R.id.vip_pay_tv_money));
        click(pay, R.id.vip_pay_btn_pay);
        // Paying before a person is chosen is refused on the screen.
        assertEquals("请选择测评人", ShadowToast.getTextOfLatestToast());

        Intent selectIntent = click(pay, R.id.vip_pay_ll_select_check_people);
        SelectCheckPeopleActivity select = open(SelectCheckPeopleActivity.class, selectIntent);
        ListView people = select.findViewById(R.id.select_check_people_lv);
        waitFor(() -> people.getAdapter() != null);
        assertEquals(3, people.getAdapter().getCount());
        // Tapping a row finishes the selection screen at once with its result.
        people.getAdapter().getView(0, null, people).performClick();
        assertTrue(select.isFinishing());
        // Robolectric does not pass the result back by itself, so the selection's result intent is
        // delivered by hand and the pay screen then shows the chosen name.
        shadowOf(pay).receiveResult(selectIntent, 80, shadowOf(select).getResultIntent());
        assertEquals("小明", text(pay, R.id.vip_pay_tv_select_check_people));

        click(pay, R.id.vip_pay_btn_pay);
        // The next screen starts asynchronously, so the test waits for it to be queued before
        // taking it.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent payMode = shadowOf(pay).getNextStartedActivity();
        assertEquals(SelectPayModeActivity.class.getName(), payMode.getComponent().getClassName());
        assertEquals("398.00", payMode.getStringExtra("totalMoney"));
        assertEquals("开通", payMode.getStringExtra("payType"));
        String orderId = payMode.getStringExtra("prePayId");
        assertNotNull(orderId);
        assertTrue("the order is on the server", hasRowWith(orderId));
        // Alipay answers unpaid, so no membership starts; paid with points, one year starts for 小明.
        SelectPayModeActivity payScreen = Robolectric.buildActivity(SelectPayModeActivity.class, payMode).setup().get();
        click(payScreen, R.id.select_pay_mode_btn_pay);
        waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        // The unpaid Alipay attempt leaves only the seeded membership.
        assertEquals(1, server.table("memberships").size());
        click(payScreen, R.id.select_pay_mode_iv_jifenpay);
        click(payScreen, R.id.select_pay_mode_btn_pay);
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // Points pay the 398.00: 1200.00 less 398.00 is 802.00.
        assertEquals("802.00", server.find("accounts", "customerId", "c1001").get("score"));
        assertEquals("小明", server.find("memberships", "orderId", orderId).get("name"));
        // The back button finishes the pay screen.
        click(pay, R.id.vip_pay_iv_back);
        assertTrue(pay.isFinishing());
    }

    private boolean hasRowWith(String value) {
        // Every column of every row in every table is searched, and the first row holding the
        // value returns true.
        for (List<Map<String, String>> rows : server.db.values()) {
            for (Map<String, String> row : rows) {
                if (row.containsValue(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The card of a deposit in the brain bank's pager. */
    static View card(BrainBankActivity bank, int position) {
        // instantiateItem builds the page for the position, and the result is cast to View, so the
        // adapter must return views as its page objects.
        ViewPager pager = bank.findViewById(R.id.brain_bank_vp);
        return (View) pager.getAdapter().instantiateItem(pager, position);
    }

    @Test
    public void bankDepositsAreOpenedAndWithdrawnOnlyAfterTheirTerm() throws Exception {
        BrainBankActivity bank = open(BrainBankActivity.class, click(me(), R.id.me_ll_brain_bank));
        ViewPager pager = bank.findViewById(R.id.brain_bank_vp);
        waitFor(() -> pager.getAdapter() != null);
        // Two deposits are seeded: one within its term and one that has ended.
        assertEquals(2, pager.getAdapter().getCount());
        View running = card(bank, 0);
        View ended = card(bank, 1);
        assertEquals("小明", text(running, R.id.item_branin_bank_tv_name));
        assertEquals("3000.00", text(running, R.id.item_branin_bank_tv_residue));
        // Renewal is offered only on the ended deposit.
        assertEquals(View.GONE, running.findViewById(R.id.item_brain_bank_btn_xu_cun).getVisibility());
        assertEquals(View.VISIBLE, ended.findViewById(R.id.item_brain_bank_btn_xu_cun).getVisibility());

        OpenVipActivity plan = open(OpenVipActivity.class, click(bank, R.id.brain_bank_ll_open_brain_bank));
        assertEquals("开通脑力银行", text(plan, R.id.open_vip_tv_title));
        Intent payIntent = click(plan, R.id.open_vip_btn_open_vip);
        // type 2 marks a brain bank order for the 3000.00 deposit.
        assertEquals("2", payIntent.getStringExtra("type"));
        assertEquals("3000.00", payIntent.getStringExtra("money"));

        // Within its term a deposit has nothing to withdraw.
        running.findViewById(R.id.item_brain_bank_btn_ti_xian).performClick();
        // The withdraw button sits on a pager card, so the started intent is taken from the bank's
        // shadow directly.
        BrainBankWithdrawalsActivity early = open(BrainBankWithdrawalsActivity.class, shadowOf(bank).getNextStartedActivity());
        // The amount field is filled from the server and shows 0.00 within the term.
        waitFor(() -> text(early, R.id.withdrawals_et_money).equals("0.00"));
        early.findViewById(R.id.withdrawals_iv_alipay).performClick();
        ((TextView) early.findViewById(R.id.withdrawals_et_user_name)).setText("xiaoming@alipay");
        click(early, R.id.withdrawals_btn_withdrawals);
        // The toast is read at once, so this refusal comes from the screen.
        assertEquals("您暂时不能提现", ShadowToast.getTextOfLatestToast());

        ended.findViewById(R.id.item_brain_bank_btn_ti_xian).performClick();
        BrainBankWithdrawalsActivity late = open(BrainBankWithdrawalsActivity.class, shadowOf(bank).getNextStartedActivity());
        // The ended deposit offers 1500.00, and the whole amount is withdrawn.
        waitFor(() -> text(late, R.id.withdrawals_et_money).equals("1500.00"));
        late.findViewById(R.id.withdrawals_iv_weixinpay).performClick();
        ((TextView) late.findViewById(R.id.withdrawals_et_user_name)).setText("wx_xiaohong");
        click(late, R.id.withdrawals_btn_withdrawals);
        waitFor(late::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // The server records 1500.00 as quzMoney on deposit bk2.
        assertEquals("1500.00", server.find("bankDeposits", "bankid", "bk2").get("quzMoney"));
        Map<String, String> withdrawal = server.table("withdrawals").get(0);
        // WeChat Pay is stored as account type 0, and the withdrawal carries checkedUId m03.
        assertEquals("0", withdrawal.get("accountType"));
        assertEquals("m03", withdrawal.get("checkedUId"));

        // A deposit taken out in full can no longer be renewed.
        ended.findViewById(R.id.item_brain_bank_btn_xu_cun).performClick();
        // -1 is DialogInterface.BUTTON_POSITIVE, the confirm button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        // The card is the one built before the withdrawal, but its renew request still goes out;
        // the refusal arrives by toast.
        waitFor(() -> "存单已全部提现, 不能续存".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void renewingAnEndedDepositRunsItAnotherYear() throws Exception {
        BrainBankActivity bank = open(BrainBankActivity.class, click(me(), R.id.me_ll_brain_bank));
        // This test reaches the deposits through the bank's ListView rather than the pager.
        ListView deposits = bank.findViewById(R.id.brain_bank_lv);
        waitFor(() -> deposits.getAdapter() != null);
        // A row built from the adapter carries the same click handler as a row on screen.
        deposits.getAdapter().getView(1, null, deposits).findViewById(R.id.item_brain_bank_btn_xu_cun).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        waitFor(() -> "续存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Rows are rebuilt from the adapter on each poll, so the check sees the list's refreshed
        // data, where the renew button hides once the deposit runs again.
        waitFor(() -> deposits.getAdapter().getView(1, null, deposits)
                .findViewById(R.id.item_brain_bank_btn_xu_cun).getVisibility() == View.GONE);
        String end = text(deposits.getAdapter().getView(1, null, deposits), R.id.item_branin_bank_tv_end_time);
        // The new end date is one year from today on the test machine, in LocalDate's yyyy-MM-dd
        // form.
        assertEquals(String.valueOf(java.time.LocalDate.now().plusYears(1)), end);
    }
}
