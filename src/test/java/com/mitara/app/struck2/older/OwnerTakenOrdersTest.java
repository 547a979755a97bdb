/*
 * Hosts each of two older fragments in a bare FragmentActivity through OldScreens.host and checks
 * which of the owner's taken orders each lists. owner() has to run first in each test. It logs in
 * the shipper, the driver and then the owner, and registers car 901 bound to the driver. It also
 * stores the shipper's id in hz, which the tests pass to take. The unpaid list is expected to hold
 * only orders still inside their time to pay, and the paid list only paid ones.
 */
package com.mitara.app.struck2.older;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.fragment.ObligationFragment1;
import com.mitara.app.struck2.fragment.SpendFragment1;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.mitara.app.struck2.older.OldScreens.row;
import static com.mitara.app.struck2.older.OldScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car owner's older lists of taken orders: waiting for the shipper's payment, and paid. */
@RunWith(RobolectricTestRunner.class)
public class OwnerTakenOrdersTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Null until owner() runs; set there so both tests can pass the shipper to take.
     */
    private String hz;

    /** The shipper publishes the orders; the car owner (logged in) takes them for his car 901, the driver's. */
    private String owner(String phone) throws Exception {
        hz = backend.loginAs(OldScreens.SHIPPER, "hz");
        String sj = backend.loginAs(OldScreens.DRIVER, "sj");
        String me = backend.loginAs(phone, "cz");
        OldScreens.car(backend, "901", me, "粤B88888", sj);
        return me;
    }

    @Test
    public void unpaidOrdersShowWhileTheirHalfHourToPayRuns() throws Exception {
        OldScreens.newOldBus();
        String me = owner("13900000016");
        backend.take(hz, me, "901", "201900401");
        // 31 × 60000 = 1,860,000 ms, one minute past the half hour, so this order must already
        // have left the unpaid list.
        Map<String, String> late = backend.take(hz, me, "901", "201900402");
        // taken 31 minutes ago: no test waits that long, so the time it was taken is moved back
        backend.insert("carownerreceiveorderController", "id", late.get("id"), "carconfirmtime",
                String.valueOf(System.currentTimeMillis() - 31 * 60000));
        // Paid orders leave the unpaid list whatever their time, so only 201900401 qualifies.
        OldScreens.paid(backend, backend.take(hz, me, "901", "201900403"));

        FragmentActivity host = OldScreens.host(new ObligationFragment1());
        RecyclerView orders = host.findViewById(R.id.no_list);
        Waits.until(() -> texts(orders).contains("订单号:201900401"));
        assertFalse(texts(orders).contains("201900402"));
        assertFalse(texts(orders).contains("201900403"));
        View row = row(orders, "201900401");
        // (the plate is not checked here: the screen cuts the last character of brands, meant to end in a comma)
        assertTrue(texts(row).contains("货主:测试13700000001    车辆数:1|1200元|"));
        // The cast selects texts(View) for the countdown view, and dropping the bars leaves its
        // digits alone.
        String left = texts((View) row.findViewById(R.id.countdown_text)).replace("|", "");
        // Accepts 003000 and 002900 through 002999; for example 002958 passes, while 002859 fails.
        assertTrue(left, left.matches("00(29\\d\\d|3000)"));
        // The owner cannot pay, so the pay button stays hidden on his row.
        assertEquals(View.GONE, row.findViewById(R.id.pay_bt).getVisibility());
    }

    @Test
    public void paidOrdersShowWithTheirCancelButtonDoingNothing() throws Exception {
        String me = owner("13900000017");
        Map<String, String> paid = backend.take(hz, me, "901", "201900404");
        OldScreens.paid(backend, paid);
        // Left unpaid, so it must not appear in the paid list.
        backend.take(hz, me, "901", "201900405");

        FragmentActivity host = OldScreens.host(new SpendFragment1());
        RecyclerView orders = host.findViewById(R.id.spend_list);
        Waits.until(() -> texts(orders).contains("订单号:201900404"));
        assertFalse(texts(orders).contains("201900405"));
        View row = row(orders, "201900404");
        assertTrue(texts(row).contains("流水单号:" + paid.get("ourstream") + "|订单号:201900404|车主:测试13900000017   车牌号:"));   // as above
        assertTrue(texts(row).contains("|车辆数:1|1200元|取消订单|"));
        // Tapping cancel must neither remove a taken row, so both stay in the backend, nor start
        // any screen.
        row.findViewById(R.id.cancel_bt).performClick();
        assertEquals(2, backend.rows("carownerreceiveorderController").size());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
