/*
 * Checks two single-list screens of the driver, each built from an empty Intent after the Backend
 * rule holds its data. The first test has the owner take an order for a car bound to the driver.
 * It then checks the underway row's texts and where the row's buttons lead. The second inserts two
 * finished order rows directly, only one carrying the driver's sjUserId. It checks that only that
 * one is listed and what its buttons start.
 */
package com.mitara.app.struck2.older;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.Words;
import com.mitara.app.struck2.ui.CompletedFragmentActivity;
import com.mitara.app.struck2.ui.DoEvaluateActivity;
import com.mitara.app.struck2.ui.HuozuXiadanActivity;
import com.mitara.app.struck2.ui.TaskStepActivity;
import com.mitara.app.struck2.ui.UnderwayFragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.mitara.app.struck2.older.OldScreens.row;
import static com.mitara.app.struck2.older.OldScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver's older single-list screens: tasks under way and completed orders. */
@RunWith(RobolectricTestRunner.class)
public class DriverTaskListsTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void tasksUnderWayListTheDriversTasksAndDialTheOthers() throws Exception {
        String hz = backend.loginAs(OldScreens.SHIPPER, "hz");
        String cz = backend.loginAs(OldScreens.OWNER, "cz");
        // The driver logs in last, so he is the logged-in user when the underway screen is built.
        String me = backend.loginAs("13900000013", "sj");
        OldScreens.car(backend, "501", cz, "粤B44444", me);
        backend.take(hz, cz, "501", "201900201");

        UnderwayFragmentActivity a = Robolectric.buildActivity(UnderwayFragmentActivity.class, new Intent()).setup().get();
        assertEquals("进行中", ((TextView) a.findViewById(R.id.top_title)).getText().toString());
        RecyclerView tasks = a.findViewById(R.id.now_list);
        // This screen puts a space after each colon, unlike the driver's three-page screen, so the
        // searched texts carry it too.
        Waits.until(() -> texts(tasks).contains("订单号: 201900201"));
        // No addresses are passed to take, so these texts depend on the values the Backend rule
        // gives a taken order.
        assertTrue(texts(tasks).contains("装货地址: 沙头角街道|还柜码头: 盐田港|"));
        assertTrue(texts(tasks).contains("车主: 测试" + OldScreens.OWNER + "|"));

        // The step button passes the row's car and the driver's role; the order id is not checked
        // on this screen.
        row(tasks, "201900201").findViewById(R.id.order_buzhu).performClick();
        Intent step = shadowOf(a).getNextStartedActivity();
        assertEquals(TaskStepActivity.class.getName(), step.getComponent().getClassName());
        assertEquals("501", step.getStringExtra("carid"));
        assertEquals("sj", step.getStringExtra("roleid"));

        row(tasks, "201900201").findViewById(R.id.order_details_linear).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(HuozuXiadanActivity.class.getName(), details.getComponent().getClassName());
        // getIntExtra defaults to 0, so this fails when the action extra is missing as well as
        // when it differs.
        assertEquals(5, details.getIntExtra("action", 0));

        // the driver is not offered to call himself
        Words.tap(row(tasks, "201900201"), "电话");
        OldScreens.pick("车主--粤B44444--13700000002");
        // Entries here read role--plate--phone; the shipper's plate is empty, which leaves four
        // dashes in a row.
        assertEquals("[货主----13700000001, 车主--粤B44444--13700000002]", OldScreens.items());
        assertEquals(Uri.parse("tel:13700000002"), shadowOf(a).getNextStartedActivity().getData());
    }

    @Test
    public void completedOrdersListTheDriversOrdersAndOfferAnEvaluation() throws Exception {
        String me = backend.loginAs("13900000014", "sj");
        // Only this row names the driver in sjUserId, and it is finished and not yet evaluated, so
        // it should be listed with an evaluation button.
        backend.insert("carownerreceiveorderController", "sjUserId", me, "finishstatus", "1", "orderId", "201900202", "ourstream", "LS202",
                "orderTime", "1546300800000", "realName", "车主戊", "bingoMoney", "700", "loadingPlaceAddr", "深圳福田",
                "returnPlace", "蛇口", "arriveTime", "1546300800000", "carId", "502", "hzUserId", "88",
                "hasEvaluate", "false", "huozhuName", "货主戊");
        // The same fields under another sjUserId, so the list has to filter by the logged-in
        // driver and not just show finished orders.
        backend.insert("carownerreceiveorderController", "sjUserId", "someone else", "finishstatus", "1", "orderId", "201900203",
                "ourstream", "LS203", "orderTime", "1546300800000", "realName", "车主己", "bingoMoney", "700",
                "loadingPlaceAddr", "深圳福田", "returnPlace", "蛇口", "arriveTime", "1546300800000", "carId", "503",
                "hzUserId", "89", "hasEvaluate", "false", "huozhuName", "货主己");

        CompletedFragmentActivity a = Robolectric.buildActivity(CompletedFragmentActivity.class, new Intent()).setup().get();
        assertEquals("已完成", ((TextView) a.findViewById(R.id.top_title)).getText().toString());
        RecyclerView orders = a.findViewById(R.id.recive_list);
        Waits.until(() -> texts(orders).contains("订单号: 201900202"));
        assertFalse(texts(orders).contains("201900203"));

        // check_bt hands the row's hzUserId and huozhuName to the evaluation screen as hzUserId
        // and huozhu.
        row(orders, "201900202").findViewById(R.id.check_bt).performClick();
        Intent evaluate = shadowOf(a).getNextStartedActivity();
        assertEquals(DoEvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("201900202", evaluate.getStringExtra("orderId"));
        assertEquals("88", evaluate.getStringExtra("hzUserId"));
        assertEquals("货主戊", evaluate.getStringExtra("huozhu"));

        // Tapping the rest of the row opens the order's task steps instead.
        row(orders, "201900202").performClick();
        assertEquals(TaskStepActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
