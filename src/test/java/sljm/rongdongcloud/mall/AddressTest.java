/*
 * Robolectric tests of the receiving-address screens: listing, adding through a three-level area
 * picker, editing, making an address the default and deleting. Each test reaches the address list,
 * acts through its views, then checks both the toast and the row stored in the server's receivings
 * table. The area pickers are activities opened for a result, so the test builds each one itself
 * and then hands their results back up the chain by hand. Row positions assume the two seeded
 * addresses r1 and r2, in that order.
 */
package sljm.rongdongcloud.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.suke.widget.SwitchButton;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import sljm.rongdongcloud.MainActivity;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.activity.AddressShengActivity;
import sljm.rongdongcloud.activity.AddressShiActivity;
import sljm.rongdongcloud.activity.AddressXianActivity;
import sljm.rongdongcloud.activity.usercenter.AddMyAddressActivity;
import sljm.rongdongcloud.activity.usercenter.EditMyAddressActivity;
import sljm.rongdongcloud.activity.usercenter.MyAddressActivity;

public class AddressTest extends MallTestBase {

    /**
     * Reaches the list through the me tab as a user would, and waits until both seeded addresses
     * are shown before any row is indexed.
     */
    private MyAddressActivity myAddresses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_me);
        click(main, R.id.me_ll_address);
        MyAddressActivity addresses = open(started(main), MyAddressActivity.class);
        waitFor(() -> count(list(addresses)) == 2);
        return addresses;
    }

    private static ListView list(Activity addresses) {
        return addresses.findViewById(R.id.activity_my_address_lv);
    }

    /** Picks a row of an area list, opened for a result, and hands the result back as the picker does. */
    private static Activity pick(Intent request, Class<? extends Activity> type, int position) throws Exception {
        // Waiting until the list holds more than position rows keeps the click from indexing a row
        // that has not loaded; for province and city the click also starts the next level's
        // picker, which the caller picks up with started.
        Activity picker = open(request, type);
        ListView areas = picker.findViewById(R.id.list_lv);
        waitFor(() -> count(areas) > position);
        click(row(areas, position).findViewById(R.id.address_name));
        return picker;
    }

    private static void answer(Activity caller, Intent request, Activity picker) {
        // Activities built separately do not pass results to each other, so the picker's recorded
        // result code and intent are delivered to the caller by hand.
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void anAddressIsAddedWithItsAreaAndBecomesTheOnlyDefault() throws Exception {
        MyAddressActivity addresses = myAddresses();
        click(addresses, R.id.my_address_tv_add);
        AddMyAddressActivity add = open(started(addresses), AddMyAddressActivity.class);
        ((EditText) add.findViewById(R.id.add_my_address_et_shou_huo_ren_phone)).setText("13600000003");
        click(add, R.id.add_my_address_tv_save_address);
        assertEquals("收货人不能为空", toast());

        click(add, R.id.add_my_address_ll_shou_huo_ren_address);
        Intent toProvince = started(add);
        // Picks the third province, the second city in it and the second county in that.
        Activity province = pick(toProvince, AddressShengActivity.class, 2);
        Intent toCity = started(province);
        Activity city = pick(toCity, AddressShiActivity.class, 1);
        Intent toCounty = started(city);
        Activity county = pick(toCounty, AddressXianActivity.class, 1);
        // Results are handed back innermost first: the city gets the county's answer before it
        // answers the province, and the province before it answers the add screen.
        answer(city, toCounty, county);
        answer(province, toCity, city);
        answer(add, toProvince, province);
        assertEquals("广东省深圳市南山区", text(add, R.id.edit_my_address_tv_shou_huo_ren_address));

        ((EditText) add.findViewById(R.id.add_my_address_et_shou_huo_ren_name)).setText("张敏");
        ((EditText) add.findViewById(R.id.add_my_address_et_street)).setText("粤海街道");
        ((EditText) add.findViewById(R.id.add_my_address_et_xiang_xi_address)).setText("科技园路1号");
        ((SwitchButton) add.findViewById(R.id.add_my_address_switch_button_default_address)).setChecked(true);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the switch's animation
        click(add, R.id.add_my_address_tv_save_address);
        // Saving waits on the server; the screen finishes only after that, so the toast and the
        // table are read afterwards.
        waitFor(add::isFinishing);
        assertEquals("添加成功", toast());
        // The stored address is the county's area code, not its text; silent is 1 on the new row
        // and drops to 0 on r1, leaving one default.
        Map<String, String> added = server.find("receivings", "people", "张敏");
        assertEquals("440305", added.get("address"));
        assertEquals("1", added.get("silent"));
        assertEquals("0", server.find("receivings", "addrId", "r1").get("silent"));

        // Back on the list, it reloads to three rows and the new address, third, shows the picked
        // area as text with street and detail appended.
        comeBackTo(addresses);
        waitFor(() -> count(list(addresses)) == 3);
        assertEquals("收货地址: 广东省 深圳市 南山区粤海街道科技园路1号",
                text(row(list(addresses), 2), R.id.my_address_item_tv_shou_huo_ren_address));
    }

    @Test
    public void anAddressIsEditedAndMadeTheDefault() throws Exception {
        MyAddressActivity addresses = myAddresses();
        // Row 1 is r2; the edit screen fills its fields from the server, so the street is awaited
        // before anything is read or changed.
        click(row(list(addresses), 1).findViewById(R.id.my_address_item_ll_edit));
        EditMyAddressActivity edit = open(started(addresses), EditMyAddressActivity.class);
        EditText street = edit.findViewById(R.id.edit_my_address_et_street);
        waitFor(() -> "石牌街道".equals(street.getText().toString()));
        assertEquals("广东省 广州市 天河区", text(edit, R.id.edit_my_address_tv_shou_huo_ren_address));
        ((EditText) edit.findViewById(R.id.edit_my_address_et_shou_huo_ren_phone)).setText("");
        click(edit, R.id.edit_my_address_tv_save_address);
        assertEquals("手机号不能为空", toast());
        ((EditText) edit.findViewById(R.id.edit_my_address_et_shou_huo_ren_phone)).setText("13900000009");
        street.setText("林和街道");
        click(edit, R.id.edit_my_address_tv_save_address);
        waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        Map<String, String> r2 = server.find("receivings", "addrId", "r2");
        assertEquals("林和街道", r2.get("street"));
        assertEquals("13900000009", r2.get("phone"));
        comeBackTo(addresses);
        waitFor(() -> text(row(list(addresses), 1), R.id.my_address_item_tv_shou_huo_ren_address).contains("林和街道"));

        // Tapping the default label on r2 moves the default: r2 becomes 1, r1 drops to 0, and both
        // rows' labels swap.
        click(row(list(addresses), 1).findViewById(R.id.my_address_item_tv_default));
        waitFor(() -> "设置成功".equals(toast()));
        assertEquals("1", r2.get("silent"));
        assertEquals("0", server.find("receivings", "addrId", "r1").get("silent"));
        waitFor(() -> "默认地址".equals(text(row(list(addresses), 1), R.id.my_address_item_tv_default)));
        assertEquals("设为默认", text(row(list(addresses), 0), R.id.my_address_item_tv_default));
    }

    @Test
    public void theAddressChosenForAnOrderCannotBeDeletedButAnotherCan() throws Exception {
        // action 1 with selectAddId opens the list for choosing, with r1 already chosen; the
        // screen is built directly, not through the me tab.
        Intent choosing = new Intent().putExtra("action", 1).putExtra("selectAddId", "r1");
        MyAddressActivity addresses = Robolectric.buildActivity(MyAddressActivity.class, choosing).setup().get();
        waitFor(() -> count(list(addresses)) == 2);
        click(row(list(addresses), 0).findViewById(R.id.my_address_item_ll_delete));
        // confirm answers the delete dialog; for the chosen r1 the screen refuses with a toast and
        // the row stays on the server.
        confirm();
        assertEquals("不能删除当前已选择的地址!", toast());
        assertNotNull(server.find("receivings", "addrId", "r1"));

        // r2 is not the chosen one, so deleting it removes the server row and the list reloads to
        // a single row.
        click(row(list(addresses), 1).findViewById(R.id.my_address_item_ll_delete));
        confirm();
        waitFor(() -> count(list(addresses)) == 1);
        assertEquals("删除成功", toast());
        assertNull(server.find("receivings", "addrId", "r2"));
    }
}
