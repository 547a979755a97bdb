/*
 * Checks the older shipper order page end to end against the Backend rule's data. The test logs in
 * an owner, a driver and a shipper, registers a car for the owner and driver, and has the shipper
 * take an order with it. It then opens the page, waits for that order's row and taps its button.
 * The payment screen must be asked for with the order id, pay type and item the test names.
 */
package com.mitara.app.struck2.older;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.PaymentActivity2;
import com.mitara.app.struck2.ui.TestFragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.mitara.app.struck2.older.OldScreens.row;
import static com.mitara.app.struck2.older.OldScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The test host of the shipper's order page: the orders waiting for the shipper's payment. */
@RunWith(RobolectricTestRunner.class)
public class TestFragmentActivityTest {
    /**
     * Backend is a JUnit rule, so each test gets its own instance and its own logins and rows.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void showsTheOrdersToPayAndPaysOne() throws Exception {
        // Each loginAs returns the id the later calls use, and the last login, the shipper's, is
        // the one the page runs as.
        String cz = backend.loginAs(OldScreens.OWNER, "cz");
        String sj = backend.loginAs(OldScreens.DRIVER, "sj");
        String me = backend.loginAs("13900000019", "hz");
        OldScreens.car(backend, "801", cz, "粤B10101", sj);
        backend.take(me, cz, "801", "201900601");

        // Built with an empty Intent, so the page gets no extras and has to find the shipper's
        // orders by itself.
        TestFragmentActivity a = Robolectric.buildActivity(TestFragmentActivity.class, new Intent()).setup().get();
        RecyclerView orders = (RecyclerView) a.findViewById(R.id.recyclerview);
        // The list is filled asynchronously, so the test waits until the order id shows before it
        // reads a row.
        Waits.until(() -> texts(orders).contains("201900601"));
        // The row must carry the plate of the car registered above, among the joined texts around
        // it.
        assertTrue(texts(row(orders, "201900601")).contains("测试13700000002|13700000002|粤B10101|测试13700000003|13700000003|"));
        row(orders, "201900601").findViewById(R.id.button_02).performClick();
        // The page does not open the payment screen in the test, so the started intent is read
        // from the shadow and checked field by field.
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PaymentActivity2.class.getName(), pay.getComponent().getClassName());
        assertEquals("201900601", pay.getStringExtra("orderId"));
        assertEquals("A6", pay.getStringExtra("payType"));
        assertEquals("运费", pay.getStringExtra("item"));
    }
}
