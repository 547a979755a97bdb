/*
 * Drives the driver's order screen through its three pages once the Backend rule holds three
 * logged-in users, a car bound to the driver and one taken order. Each page is read by polling
 * until its list shows the order. Rows are then tapped, and the activity each tap started is read
 * back from the shadow activity. getNextStartedActivity removes the intent it returns, so each tap
 * needs its own read before the next tap.
 */
package com.mitara.app.struck2.older;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.Words;
import com.mitara.app.struck2.ui.DocumentActivity;
import com.mitara.app.struck2.ui.DriverOrderActivity;
import com.mitara.app.struck2.ui.TaskStepActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.TextView;

import java.util.Map;

import static com.mitara.app.struck2.older.OldScreens.row;
import static com.mitara.app.struck2.older.OldScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver's older "my orders": underway, not started and completed pages, from the backend the host setting names. */
@RunWith(RobolectricTestRunner.class)
public class DriverOrderTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void showsTheDriversOrdersOnThreePagesAndOpensThem() throws Exception {
        // Clears the greenrobot bus's static default instance, so the screen subscribes to a fresh
        // bus without subscribers left by earlier tests' screens in the same process.
        OldScreens.newOldBus();
        String hz = backend.loginAs(OldScreens.SHIPPER, "hz");
        String cz = backend.loginAs(OldScreens.OWNER, "cz");
        // The driver logs in last, so he is the logged-in user when the screen is built; the
        // shipper and owner ids only serve to set up the car and the order.
        String me = backend.loginAs("13900000011", "sj");
        OldScreens.car(backend, "301", cz, "粤B11111", me);
        // The returned map carries the taken row's fields; its ourstream value is what the
        // not-started row must show.
        Map<String, String> taken = backend.take(hz, cz, "301", "201900001");
        // the completed page asks for the orders by the driver's own userId, which a taken order (the car owner's) has not
        backend.insert("carownerreceiveorderController", "userId", me, "orderId", "201900003", "ourstream", "LS0003",
                "useCarNum", "1", "orderTime", "1546387200000", "realName", "车主丙", "bingototalmoney", "800");

        DriverOrderActivity a = Robolectric.buildActivity(DriverOrderActivity.class, new Intent()).setup().get();
        assertEquals("我的订单", ((TextView) a.findViewById(R.id.top_title)).getText().toString());
        RecyclerView underway = a.findViewById(R.id.now_list);
        Waits.until(() -> texts(underway).contains("201900001"));
        assertTrue(texts(underway).contains("车主:测试" + OldScreens.OWNER));
        // the underway page tells the tab how many orders are under way (event 119 on the old bus)
        assertEquals("1", ((TextView) a.findViewById(R.id.now_num)).getText().toString());

        // Tapping the row itself, not a button in it, opens the task steps with the order id, the
        // order's car and the role the driver logged in with.
        row(underway, "201900001").performClick();
        Intent step = shadowOf(a).getNextStartedActivity();
        assertEquals(TaskStepActivity.class.getName(), step.getComponent().getClassName());
        assertEquals("201900001", step.getStringExtra("orderId"));
        assertEquals("301", step.getStringExtra("carid"));
        assertEquals("sj", step.getStringExtra("roleid"));

        Words.tap(row(underway, "201900001"), "电话");
        OldScreens.pick("粤B11111--车主--13700000002");
        // All three people of the order are offered, the driver included; the shipper has no car,
        // so his entry starts with an empty plate.
        assertEquals("[--货主--13700000001, 粤B11111--车主--13700000002, 粤B11111--司机--13900000011]", OldScreens.items());
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13700000002"), dial.getData());

        // the order's waiting steps are listed as not started
        a.findViewById(R.id.no_start_order).performClick();
        RecyclerView notStarted = a.findViewById(R.id.spend_list);
        Waits.until(() -> texts(notStarted).contains("订单号:201900001"));
        assertEquals(1, notStarted.getAdapter().getItemCount());   // once, not once per waiting step
        assertTrue(texts(notStarted).contains("流水单号:" + taken.get("ourstream") + "|订单号:201900001|车主:测试"
                + OldScreens.SHIPPER + "|车辆数:1|"));
        // In the not-started row, cancel_bt opens the order's documents in look mode; getIntExtra
        // defaults to 0, so a missing isLook extra fails the check.
        row(notStarted, "201900001").findViewById(R.id.cancel_bt).performClick();
        Intent look = shadowOf(a).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), look.getComponent().getClassName());
        assertEquals("201900001", look.getStringExtra("orderId"));
        assertEquals(1, look.getIntExtra("isLook", 0));

        a.findViewById(R.id.over_order).performClick();
        RecyclerView completed = a.findViewById(R.id.complete_list);
        Waits.until(() -> texts(completed).contains("订单号:201900003"));
        // The amount is the inserted bingototalmoney with 元 after it, and every shown text ends in
        // a bar because OldScreens.texts joins them that way.
        assertTrue(texts(completed).contains("流水单号:LS0003|订单号:201900003|车主:车主丙|车辆数:1|800元|"));
    }
}
