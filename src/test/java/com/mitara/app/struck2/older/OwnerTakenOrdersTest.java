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

    private void taken(String me, String orderId, String paid, long confirmed) {
        backend.insert("carownerreceiveorderController", "userId", me, "orderId", orderId, "prepayfinsih", paid,
                "useCarNum", "1", "carconfirmtime", String.valueOf(confirmed), "huozhuName", "货主辛", "realName", "车主辛",
                "orderTime", "1546300800000", "bingototalmoney", "650", "loadingPlace", "深圳光明", "returnPlace", "蛇口",
                "brands", "粤B88888,", "ourstream", "LS" + orderId);
    }

    @Test
    public void unpaidOrdersShowWhileTheirHalfHourToPayRuns() throws Exception {
        OldScreens.newOldBus();
        String me = backend.loginAs("13900000016", "cz");
        long now = System.currentTimeMillis();
        taken(me, "201900401", "0", now - 10 * 60000);
        taken(me, "201900402", "0", now - 31 * 60000);
        taken(me, "201900403", "1", now - 10 * 60000);

        FragmentActivity host = OldScreens.host(new ObligationFragment1());
        RecyclerView orders = host.findViewById(R.id.no_list);
        Waits.until(() -> texts(orders).contains("订单号:201900401"));
        assertFalse(texts(orders).contains("201900402"));
        assertFalse(texts(orders).contains("201900403"));
        View row = row(orders, "201900401");
        assertTrue(texts(row).contains("货主:货主辛    车辆数:1|650元|"));
        assertTrue(texts(row).contains("车牌号:粤B88888|"));
        String left = texts((View) row.findViewById(R.id.countdown_text)).replace("|", "");
        assertTrue(left, left.matches("00(19|20)\\d\\d"));
        assertEquals(View.GONE, row.findViewById(R.id.pay_bt).getVisibility());
    }

    @Test
    public void paidOrdersShowWithTheirCancelButtonDoingNothing() throws Exception {
        String me = backend.loginAs("13900000017", "cz");
        taken(me, "201900404", "1", System.currentTimeMillis());
        taken(me, "201900405", "0", System.currentTimeMillis());

        FragmentActivity host = OldScreens.host(new SpendFragment1());
        RecyclerView orders = host.findViewById(R.id.spend_list);
        Waits.until(() -> texts(orders).contains("订单号:201900404"));
        assertFalse(texts(orders).contains("201900405"));
        View row = row(orders, "201900404");
        assertTrue(texts(row).contains("流水单号:LS201900404|订单号:201900404|车主:车主辛   车牌号:粤B88888|车辆数:1|650元|取消订单|"));
        row.findViewById(R.id.cancel_bt).performClick();
        assertEquals(2, backend.rows("carownerreceiveorderController").size());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
