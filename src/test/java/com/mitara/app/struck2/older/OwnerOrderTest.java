/*
 * Builds the owner's order screen over three taken orders: one unpaid, one paid and evaluated, and
 * one whose time to pay has run out. The underway page lists a step row for each order plus a row
 * for each order still waiting for payment or paid. Buttons in those rows open the steps, or,
 * after a car is picked, the fee screen. The other page is then opened and checked for its
 * evaluate and look-at-evaluation cases.
 */
package com.mitara.app.struck2.older;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.Words;
import com.mitara.app.struck2.ui.LookEvaluateActivity;
import com.mitara.app.struck2.ui.OwnerOrderActivity;
import com.mitara.app.struck2.ui.TaskStepActivity;
import com.mitara.app.struck2.ui.ZhafeiActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.mitara.app.struck2.older.OldScreens.row;
import static com.mitara.app.struck2.older.OldScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car owner's older "my orders": orders under way, unpaid and paid on one page, and the other page. */
@RunWith(RobolectricTestRunner.class)
public class OwnerOrderTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void showsTheOwnersOrdersAndOpensWhatTheirButtonsName() throws Exception {
        String hz = backend.loginAs(OldScreens.SHIPPER, "hz");
        String sj = backend.loginAs(OldScreens.DRIVER, "sj");
        String me = backend.loginAs("13900000012", "cz");
        OldScreens.car(backend, "401", me, "粤B22222", sj);
        backend.take(hz, me, "401", "201900101");
        // the second, its documents ready (billReady, as the shipper's document save posts it), is paid and evaluated
        OldScreens.paid(backend, backend.take(hz, me, "401", "201900102", "billReady", "1"));
        // The owner's own evaluation of the paid order makes the other page offer viewing it
        // instead of evaluating, as checked at the end.
        backend.insert("evaluateController", "orderId", "201900102", "carId", "401", "appraiserId", me);
        Map<String, String> late = backend.take(hz, me, "401", "201900104");   // its 30 minutes to pay have passed:
        // An insert carrying the taken row's id, as paid does, moves the confirm time 40 × 60000 =
        // 2,400,000 ms back, ten minutes past the 1,800,000 ms to pay.
        backend.insert("carownerreceiveorderController", "id", late.get("id"), "carconfirmtime",   // taken 40 minutes ago
                String.valueOf(System.currentTimeMillis() - 40 * 60000));

        OwnerOrderActivity a = Robolectric.buildActivity(OwnerOrderActivity.class, new Intent()).setup().get();
        RecyclerView underway = a.findViewById(R.id.now_list);
        // Waiting for the paid row ensures the payment rows are in before anything is counted.
        Waits.until(() -> texts(underway).contains("已付款"));
        // each order is under way (its current step) and waits for the shipper's payment or is paid
        assertTrue(texts(row(underway, "201900101")).contains("进行中|"));
        assertTrue(texts(row(underway, "201900101")).contains("货主: 测试13700000001   司机: 测试13700000003|车牌号: 粤B22222|"));
        // Order 201900101 shows in both its step row and its unpaid row, and row returns the first
        // match, so the unpaid row is found by its status text.
        View unpaid = row(underway, "等待货主付款");
        assertTrue(texts(unpaid).contains("订单号: 201900101|"));
        assertTrue(texts(unpaid).contains("货主: 测试13700000001   车牌号: 粤B22222|电话: 13700000001|"));
        assertTrue(texts(row(underway, "已付款")).contains("订单号: 201900102|"));
        // split with limit -1 keeps trailing empties, so pieces = occurrences + 1; 2 means the
        // late order appears exactly once.
        assertEquals(2, texts(underway).split("201900104", -1).length);   // its step only, no longer to be paid
        // Three step rows plus the unpaid row of 201900101 and the paid row of 201900102 give 5;
        // the late order adds no payment row.
        assertEquals("5", ((TextView) a.findViewById(R.id.now_num)).getText().toString());

        row(underway, "201900101").findViewById(R.id.order_buzhu).performClick();
        Intent step = shadowOf(a).getNextStartedActivity();
        assertEquals(TaskStepActivity.class.getName(), step.getComponent().getClassName());
        assertEquals("201900101", step.getStringExtra("orderId"));
        assertEquals("401", step.getStringExtra("carid"));
        assertEquals("cz", step.getStringExtra("roleid"));

        Words.tap(row(underway, "201900101"), "杂费");
        // The fee button first asks which car, listing each by plate; picking one passes that
        // car's id to the fee screen.
        OldScreens.pick("车牌号:粤B22222");
        Intent fees = shadowOf(a).getNextStartedActivity();
        assertEquals(ZhafeiActivity.class.getName(), fees.getComponent().getClassName());
        assertEquals("401", fees.getStringExtra("carId"));

        a.findViewById(R.id.over_order).performClick();
        // The other page's list may not exist until the page is shown, so the wait checks for null
        // before reading it.
        Waits.until(() -> a.findViewById(R.id.recive_list) != null && texts(a.findViewById(R.id.recive_list)).contains("201900102"));
        RecyclerView orders = a.findViewById(R.id.recive_list);
        assertTrue(texts(row(orders, "201900101")).contains("立即评价|货主: 测试13700000001|"));
        row(orders, "201900102").findViewById(R.id.check_bt).performClick();
        Intent look = shadowOf(a).getNextStartedActivity();
        assertEquals(LookEvaluateActivity.class.getName(), look.getComponent().getClassName());
        assertEquals("201900102", look.getStringExtra("orderId"));
        // The shipper's id comes from the taken order, not from the evaluation row, which names
        // only the owner.
        assertEquals(hz, look.getStringExtra("hzUserId"));
    }
}
