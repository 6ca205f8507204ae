/*
 * Exercises the points and commission screens reached from the user centre: totals, record tabs,
 * explanation pages and withdrawals, with the server's account rows checked after each step. It
 * borrows sign-in and the click, open and text helpers from VipTest, so each screen is started by
 * a click in the one before and built from the intent that click produced. withdraw() only fills
 * and submits the form, and each test then waits on a toast or on the screen finishing. The last
 * test decodes the QR card's image with ZXing and fetches the shared page from the test server.
 */
package sljm.rongdongcloud.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sljm.rongdongcloud.vip.VipTest.click;
import static sljm.rongdongcloud.vip.VipTest.me;
import static sljm.rongdongcloud.vip.VipTest.open;
import static sljm.rongdongcloud.vip.VipTest.text;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sljm.rongdongcloud.MainActivity;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.ServerTest;
import sljm.rongdongcloud.activity.usercenter.JiFenAndYongJinInfoActivity;
import sljm.rongdongcloud.activity.usercenter.MyExtensionActivity;
import sljm.rongdongcloud.activity.usercenter.MySharedActivity;
import sljm.rongdongcloud.activity.usercenter.QRCodeActivity;
import sljm.rongdongcloud.activity.usercenter.WithdrawalsActivity;
import sljm.rongdongcloud.fragment.myextension.ExtensionRecordFragment;
import sljm.rongdongcloud.fragment.myextension.ExtensionScoreDetailedFragment;
import sljm.rongdongcloud.fragment.myshared.ScoreDetailedFragment;
import sljm.rongdongcloud.fragment.myshared.SharedRecordFragment;

/** Sharing and promotion records, withdrawals of points and commission, and the QR code card. */
public class SharingTest extends ServerTest {

    /** The list of a tab's fragment, once its records have arrived. */
    static ListView tab(FragmentActivity activity, Class<? extends Fragment> type) throws Exception {
        // A one-slot array holds the list because the lambda can only capture effectively final
        // locals.
        ListView[] list = new ListView[1];
        waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // Fragments whose view is not yet created are skipped; if several match, the last
                // one wins.
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    list[0] = fragment.getView().findViewById(R.id.score_detailed_lv);
                }
            }
            // Both the list and its adapter must exist, and until they do waitFor keeps polling.
            return list[0] != null && list[0].getAdapter() != null;
        });
        return list[0];
    }

    static String row(ListView list, int position, int id) {
        // Builds a fresh row view with nothing to recycle and reads one text from it, so the row
        // need not be on screen.
        return text(list.getAdapter().getView(position, null, list), id);
    }

    static String explanation(FragmentActivity activity, int id) throws Exception {
        // The clicked view must start the info screen; open() fails if another screen was started.
        JiFenAndYongJinInfoActivity info = open(JiFenAndYongJinInfoActivity.class, click(activity, id));
        WebView page = info.findViewById(R.id.and_web_view);
        // The page is filled through loadDataWithBaseURL, so the test waits until the shadow has
        // recorded that call, then returns its HTML prefixed with the screen header.
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        return text(info, R.id.tv_head) + ": " + shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    static void withdraw(WithdrawalsActivity screen, int platform, String account, String amount) {
        // The platform icon is clicked first to choose where the money goes.
        screen.findViewById(platform).performClick();
        ((TextView) screen.findViewById(R.id.withdrawals_et_user_name)).setText(account);
        ((TextView) screen.findViewById(R.id.withdrawals_et_money)).setText(amount);
        // Only submits: a check made on the screen shows its toast at once, while one made by the
        // server needs the caller to wait.
        click(screen, R.id.withdrawals_btn_withdrawals);
    }

    @Test
    public void pointsAreWithdrawnFromAThousandOnAndShowInTheDetail() throws Exception {
        MainActivity main = me();
        MySharedActivity shared = open(MySharedActivity.class, click(main, R.id.me_ll_shared));
        // The balance is filled once the account reply arrives, so the test waits for the seeded
        // 1200.00 before reading the rest.
        waitFor(() -> text(shared, R.id.my_shared_tv_score).equals("1200.00"));
        assertEquals("累计: 3次", text(shared, R.id.my_shared_tv_count));
        ListView records = tab(shared, SharedRecordFragment.class);
        assertEquals(3, records.getAdapter().getCount());
        assertEquals("QQ空间", row(records, 1, R.id.item_score_detailed_tv_item_title));
        assertEquals("+400", row(records, 1, R.id.item_score_detailed_tv_item_score));
        // The detail tab starts empty because nothing has been withdrawn yet.
        assertEquals(0, tab(shared, ScoreDetailedFragment.class).getAdapter().getCount());
        assertTrue(explanation(shared, R.id.my_shared_tv_jifen_info).startsWith("积分说明: <p>积分说明:"));

        WithdrawalsActivity screen = open(WithdrawalsActivity.class, click(shared, R.id.my_shared_btn_withdrawals));
        assertEquals("积分提现", text(screen, R.id.withdrawals_tv_head));
        withdraw(screen, R.id.withdrawals_iv_weixinpay, "wx_xiaoming", "999");
        // 999 is refused on the screen, so the toast is there without waiting.
        assertEquals("提现金额应大于等于1000", ShadowToast.getTextOfLatestToast());
        withdraw(screen, R.id.withdrawals_iv_weixinpay, "wx_xiaoming", "1000");
        waitFor(screen::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // 1200.00 minus the 1000 withdrawn leaves 200.00.
        assertEquals("200.00", server.find("accounts", "customerId", "c1001").get("score"));

        MySharedActivity again = open(MySharedActivity.class, click(main, R.id.me_ll_shared));
        waitFor(() -> text(again, R.id.my_shared_tv_score).equals("200.00"));
        ListView detail = tab(again, ScoreDetailedFragment.class);
        assertEquals("积分提现", row(detail, 0, R.id.item_score_detailed_tv_item_title));
        // A withdrawal is listed with a leading dash before its amount.
        assertEquals("—1000.00", row(detail, 0, R.id.item_score_detailed_tv_item_score));
        click(again, R.id.my_shared_btn_withdrawals);
        // With 200.00 left, the button refuses without opening the withdrawal screen.
        assertEquals("积分小于1000不能体现", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commissionIsWithdrawnUpToItsBalance() throws Exception {
        MainActivity main = me();
        MyExtensionActivity extension = open(MyExtensionActivity.class, click(main, R.id.me_ll_extend));
        // 56.50 is the seeded commission balance.
        waitFor(() -> text(extension, R.id.my_extension_tv_score).equals("56.50"));
        assertEquals("累计: 3人", text(extension, R.id.my_extension_tv_count));
        ListView referrals = tab(extension, ExtensionRecordFragment.class);
        assertEquals("被推广人的注册手机号：13800000012", row(referrals, 1, R.id.item_score_detailed_tv_item_title));
        assertEquals("+26.50", row(referrals, 1, R.id.item_score_detailed_tv_item_score));
        assertTrue(explanation(extension, R.id.my_extension_tv_yong_jin_info).startsWith("佣金说明: <p>佣金说明:"));

        WithdrawalsActivity screen = open(WithdrawalsActivity.class, click(extension, R.id.my_extension_btn_withdrawals));
        assertEquals("佣金提现", text(screen, R.id.withdrawals_tv_head));
        withdraw(screen, R.id.withdrawals_iv_alipay, "xiaoming@alipay", "0");
        // Zero is refused on the screen itself.
        assertEquals("提现金额应大于0", ShadowToast.getTextOfLatestToast());
        withdraw(screen, R.id.withdrawals_iv_alipay, "xiaoming@alipay", "60");
        // 60 exceeds the 56.50 balance; this refusal comes back from the server, so the test waits
        // for it and the screen stays open.
        waitFor(() -> "提现金额超过余额".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        withdraw(screen, R.id.withdrawals_iv_alipay, "xiaoming@alipay", "50");
        waitFor(screen::isFinishing);
        // Alipay is stored as account type 1.
        assertEquals("1", server.table("withdrawals").get(0).get("accountType"));

        MyExtensionActivity again = open(MyExtensionActivity.class, click(main, R.id.me_ll_extend));
        // 56.50 minus 50 leaves 6.50.
        waitFor(() -> text(again, R.id.my_extension_tv_score).equals("6.50"));
        ListView detail = tab(again, ExtensionScoreDetailedFragment.class);
        assertEquals(2, detail.getAdapter().getCount());
        // The new withdrawal is the first row of the detail.
        assertEquals("—50.00", row(detail, 0, R.id.item_score_detailed_tv_item_score));
    }

    /**
     * Native graphics mode gives bitmaps real pixels, which the decoder needs to find the code.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCardCarriesTheInvitationLinkAndSharesNothing() throws Exception {
        MainActivity main = me();
        waitFor(() -> text(main, R.id.me_nickname).equals("小明妈妈"));
        QRCodeActivity card = open(QRCodeActivity.class, click(main, R.id.me_ll_qr_code));
        assertEquals("小明妈妈", text(card, R.id.qr_tv_title));
        assertEquals("13800000001", text(card, R.id.qr_tv_phone));

        String link = "https://www.app-host.example/qrcode/newregister.do?oldCustId=c1001";
        ImageView code = card.findViewById(R.id.qr_code_iv_qr_code);
        // The code on screen and the PNG saved to external storage must both decode to the same
        // invitation link.
        assertEquals(link, decode(((BitmapDrawable) code.getDrawable()).getBitmap()));
        byte[] png = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "myQRImg.png").toPath());
        assertEquals(link, decode(BitmapFactory.decodeByteArray(png, 0, png.length)));

        // mSharedUrl is private and set later than the image, so it is polled through reflection.
        waitFor(() -> ReflectionHelpers.getField(card, "mSharedUrl") != null);
        String shareUrl = ReflectionHelpers.getField(card, "mSharedUrl");
        // Unlike the link inside the code, the shared link points at the test server, whose page
        // carries the invitation text.
        assertEquals(server.url() + "/qrcode/newregister.do?oldCustId=c1001", shareUrl);
        try (InputStream page = new URL(shareUrl).openStream()) {
            // The \A delimiter makes the Scanner return the whole page as one token.
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("小明妈妈 邀请您注册"));
        }
        click(card, R.id.qr_code_iv_share);
        // Tapping share adds no share record and no points, so both stay at their seeded values.
        assertEquals(3, server.table("shares").size());
        assertEquals("1200.00", server.find("accounts", "customerId", "c1001").get("score"));
    }

    /**
     * Hands the bitmap's ARGB pixels to ZXing as luminance, binarizes them and reads one QR code;
     * a bitmap with no readable code makes decode() throw.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels)))).getText();
    }
}
