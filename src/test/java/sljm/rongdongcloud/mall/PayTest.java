/*
 * Opens the pay screen for a seeded order and checks each pay mode against the server. Points and
 * commission are taken from c1001's account, Alipay follows the answer AlipayAnswer is set to
 * give, and WeChat ends once a prepay id is stored. Each screen comes from payScreen(), which
 * waits for the account's points to show, so mode clicks act on a loaded balance. The after-step
 * resets the Alipay answer to unpaid, so a paid answer set in one test does not carry into the
 * next.
 */
package sljm.rongdongcloud.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.sdk.app.AlipayAnswer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.mall.PaySuccessActivity;
import sljm.rongdongcloud.activity.mall.SelectPayModeActivity;
import sljm.rongdongcloud.activity.usercenter.MyOrdersActivity;

public class PayTest extends MallTestBase {

    @After
    public void billingAnswersUnpaid() {
        AlipayAnswer.paid(false);
    }

    /** The pay screen as checkout opens it for an unpaid order. */
    private SelectPayModeActivity payScreen(String puId) throws Exception {
        // The screen is built with both AppConfig switches on and the order's stored total as its
        // totalMoney extra.
        AppConfig.SHOW_Y_J = true;
        AppConfig.TO_MY_ORDER = true;
        Intent intent = new Intent().putExtra("prePayId", puId)
                .putExtra("totalMoney", server.find("purchases", "puId", puId).get("totalMoney"))
                .putExtra("payType", "购书");
        SelectPayModeActivity pay = Robolectric.buildActivity(SelectPayModeActivity.class, intent).setup().get();
        String points = server.find("accounts", "customerId", "c1001").get("score");
        // The points label matches the account's score only once the screen's request has
        // returned.
        waitFor(() -> points.equals(text(pay, R.id.ji_fen_num)));
        return pay;
    }

    @Test
    public void anOrderIsPaidWithPointsAndTheOrdersOpenAfter() throws Exception {
        String puId = order("0", "b04", 1);
        SelectPayModeActivity pay = payScreen(puId);
        assertEquals("58.00", text(pay, R.id.select_pay_mode_tv_total_money));
        // c1001's commission balance, 56.50, is shown beside the points.
        assertEquals("56.50", text(pay, R.id.yong_jin_num));

        click(pay, R.id.select_pay_mode_iv_jifenpay);
        click(pay, R.id.select_pay_mode_btn_pay);
        waitFor(() -> "支付成功".equals(toast()));
        assertEquals("1", server.find("purchases", "puId", puId).get("puState"));
        // Points pay the 58.00 total, taking the score from 1200.00 to 1142.00.
        assertEquals("1142.00", server.find("accounts", "customerId", "c1001").get("score"));
        PaySuccessActivity success = open(started(pay), PaySuccessActivity.class);
        click(success, R.id.pay_success_btn_ok);
        // The success screen's button opens My orders.
        assertEquals(MyOrdersActivity.class.getName(), started(success).getComponent().getClassName());

        // the next pay screen starts with no mode picked: its pay button does not spend the points again
        String next = order("0", "b02", 1);
        SelectPayModeActivity nextPay = payScreen(next);
        // With no mode picked, the pay button only shows the cancel toast. The order stays unpaid
        // and the score stays at 1142.00.
        click(nextPay, R.id.select_pay_mode_btn_pay);
        waitFor(() -> "取消支付".equals(toast()));
        assertEquals("0", server.find("purchases", "puId", next).get("puState"));
        assertEquals("1142.00", server.find("accounts", "customerId", "c1001").get("score"));
    }

    @Test
    public void alipayLeavesTheOrderUnpaidUnlessBillingAnswersPaid() throws Exception {
        String puId = order("0", "b02", 1);
        SelectPayModeActivity pay = payScreen(puId);
        click(pay, R.id.select_pay_mode_iv_alipay);
        click(pay, R.id.select_pay_mode_btn_pay);
        // With billing answering unpaid, the screen shows the cancel toast and starts nothing. The
        // trade was still asked for: its row carries the order id as shopOrder and b02's 25.00.
        waitFor(() -> "取消支付".equals(toast()));
        assertNull(started(pay));
        assertEquals("0", server.find("purchases", "puId", puId).get("puState"));
        // the trade is asked for this order and its total
        assertEquals("25.00", server.find("alipaytrades", "shopOrder", puId).get("chargeAmount"));

        // Pressing the same button with billing answering paid opens the success screen.
        AlipayAnswer.paid(true);
        click(pay, R.id.select_pay_mode_btn_pay);
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(PaySuccessActivity.class.getName(), started(pay).getComponent().getClassName());
    }

    @Test
    public void weChatGetsAPrepayIdButNoWeChatAppPays() throws Exception {
        String puId = order("0", "b02", 1);
        SelectPayModeActivity pay = payScreen(puId);
        click(pay, R.id.select_pay_mode_iv_wxpay);
        click(pay, R.id.select_pay_mode_btn_pay);
        // The prepay id written to the purchase marks that the request returned. Idling the looper
        // then lets the screen finish handling the answer, which starts no screen and leaves the
        // order unpaid.
        waitFor(() -> server.find("purchases", "puId", puId).get("prepayId") != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(started(pay));
        assertEquals("0", server.find("purchases", "puId", puId).get("puState"));
    }

    @Test
    public void aShortCommissionIsRefusedAndAPaidOrderIsNotPaidTwice() throws Exception {
        String puId = order("0", "b04", 1);
        SelectPayModeActivity pay = payScreen(puId);
        click(pay, R.id.select_pay_mode_iv_yongjinpay);
        click(pay, R.id.select_pay_mode_btn_pay);
        // Commission of 56.50 falls short of 58.00, so the toast names the amount due and the
        // balance is left untouched.
        waitFor(() -> "佣金不足, 需支付 58.00 元".equals(toast()));
        assertNull(started(pay));
        assertEquals("56.50", server.find("accounts", "customerId", "c1001").get("comm"));
        assertEquals("0", server.find("purchases", "puId", puId).get("puState"));
        // a refusal that names 2000 is no payment either
        String large = order("0", "b02", 80);
        SelectPayModeActivity largePay = payScreen(large);
        click(largePay, R.id.select_pay_mode_iv_jifenpay);
        click(largePay, R.id.select_pay_mode_btn_pay);
        waitFor(() -> "积分不足, 需支付 2000.00 元".equals(toast()));
        assertNull(started(largePay));

        String paid = order("1", "b02", 1);
        SelectPayModeActivity again = payScreen(paid);
        click(again, R.id.select_pay_mode_iv_jifenpay);
        click(again, R.id.select_pay_mode_btn_pay);
        // An order already in state 1 is refused before any points are taken, so the score stays
        // at 1200.00.
        waitFor(() -> "订单已支付".equals(toast()));
        assertEquals("1200.00", server.find("accounts", "customerId", "c1001").get("score"));
    }
}
