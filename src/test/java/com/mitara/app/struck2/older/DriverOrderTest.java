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
import org.robolectric.RuntimeEnvironment;

import android.widget.TextView;

import static com.mitara.app.struck2.older.OldScreens.row;
import static com.mitara.app.struck2.older.OldScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver's older "my orders": underway, not started and completed pages, from the backend the host setting names. */
@RunWith(RobolectricTestRunner.class)
public class DriverOrderTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void showsTheDriversOrdersOnThreePagesAndOpensThem() throws Exception {
        OldScreens.newOldBus();
        String me = backend.loginAs("13900000011", "sj");
        backend.insert("taskManageController", "userId", me, "nowTask", "1", "orderId", "201900001", "carId", "301",
                "carBrand", "粤B11111", "cname", "车主甲", "returnPlace", "盐田港", "arriveTime", "1546300800000",
                "loadingPlace", "深圳宝安", "flag", "车主", "mobile", "13700000001");
        backend.insert("taskManageController", "userId", me, "nowTask", "0", "orderId", "201900002", "hname", "货主乙",
                "ourstream", "LS0002", "useCarNum", "2", "orderTime", "2019-01-02");
        backend.insert("carownerreceiveorderController", "userId", me, "orderId", "201900003", "ourstream", "LS0003",
                "useCarNum", "1", "orderTime", "1546387200000", "realName", "车主丙", "bingototalmoney", "800");

        DriverOrderActivity a = Robolectric.buildActivity(DriverOrderActivity.class, new Intent()).setup().get();
        assertEquals("我的订单", ((TextView) a.findViewById(R.id.top_title)).getText().toString());
        RecyclerView underway = a.findViewById(R.id.now_list);
        Waits.until(() -> texts(underway).contains("201900001"));
        assertFalse(texts(underway).contains("201900002"));
        // the underway page tells the tab how many orders are under way (event 119 on the old bus)
        assertEquals("1", ((TextView) a.findViewById(R.id.now_num)).getText().toString());

        row(underway, "201900001").performClick();
        Intent step = shadowOf(a).getNextStartedActivity();
        assertEquals(TaskStepActivity.class.getName(), step.getComponent().getClassName());
        assertEquals("201900001", step.getStringExtra("orderId"));
        assertEquals("301", step.getStringExtra("carid"));
        assertEquals("sj", step.getStringExtra("roleid"));

        Words.tap(row(underway, "201900001"), "电话");
        OldScreens.pick("粤B11111--车主--13700000001");
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13700000001"), dial.getData());

        a.findViewById(R.id.no_start_order).performClick();
        RecyclerView notStarted = a.findViewById(R.id.spend_list);
        Waits.until(() -> texts(notStarted).contains("订单号:201900002"));
        assertFalse(texts(notStarted).contains("201900001"));
        row(notStarted, "201900002").findViewById(R.id.cancel_bt).performClick();
        Intent look = shadowOf(a).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), look.getComponent().getClassName());
        assertEquals("201900002", look.getStringExtra("orderId"));
        assertEquals(1, look.getIntExtra("isLook", 0));

        a.findViewById(R.id.over_order).performClick();
        RecyclerView completed = a.findViewById(R.id.complete_list);
        Waits.until(() -> texts(completed).contains("订单号:201900003"));
        assertTrue(texts(completed).contains("流水单号:LS0003|订单号:201900003|车主:车主丙|车辆数:1|800元|"));
    }
}
