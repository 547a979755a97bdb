package com.mitara.app.struck2.older;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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

import static com.mitara.app.struck2.older.OldScreens.row;
import static com.mitara.app.struck2.older.OldScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car owner's older "my orders": orders under way, unpaid and paid on one page, and the other page. */
@RunWith(RobolectricTestRunner.class)
public class OwnerOrderTest {
    @Rule
    public Backend backend = new Backend();

    /** An order the car owner took, in the fields the two pages read. */
    private void taken(String me, String orderId, String paid, long confirmed, String hasEvaluate) {
        backend.insert("carownerreceiveorderController", "userId", me, "orderId", orderId, "carId", "402",
                "prepayfinsih", paid, "finishstatus", "0", "carconfirmtime", String.valueOf(confirmed),
                "allowpaytimes", "30", "huozhuName", "货主乙", "realName", "货主乙", "brands", "粤B33333",
                "huoZhuPhone", "13700000002", "cheZhuPhone", "13700000003", "useCarNum", "1", "bingoMoney", "900",
                "orderTime", "1546300800000", "arriveTime", "1546300800000", "loadingPlaceAddr", "深圳南山",
                "returnPlace", "蛇口", "ourstream", "LS" + orderId, "billReady", "0", "hzUserId", "77",
                "hasEvaluate", hasEvaluate);
    }

    @Test
    public void showsTheOwnersOrdersAndOpensWhatTheirButtonsName() throws Exception {
        String me = backend.loginAs("13900000012", "cz");
        backend.insert("taskManageController", "userId", me, "nowTask", "true", "orderId", "201900101", "carId", "401", "hname", "货主甲",
                "sname", "司机甲", "carBrand", "粤B22222", "returnPlace", "盐田港", "arriveTime", "1546300800000",
                "loadingPlaceAddr", "深圳宝安", "useCarNum", "1", "orderTime", "1546300800000");
        long now = System.currentTimeMillis();
        taken(me, "201900102", "0", now - 10 * 60000, "false");
        taken(me, "201900103", "1", now - 60 * 60000, "true");
        taken(me, "201900104", "0", now - 40 * 60000, "false");   // its 30 minutes to pay have passed

        OwnerOrderActivity a = Robolectric.buildActivity(OwnerOrderActivity.class, new Intent()).setup().get();
        RecyclerView underway = a.findViewById(R.id.now_list);
        Waits.until(() -> texts(underway).contains("201900103"));
        assertTrue(texts(row(underway, "201900101")).contains("进行中|"));
        assertTrue(texts(row(underway, "201900102")).contains("等待货主付款|"));
        assertTrue(texts(row(underway, "201900103")).contains("已付款|"));
        assertFalse(texts(underway).contains("201900104"));
        assertEquals("3", ((TextView) a.findViewById(R.id.now_num)).getText().toString());

        row(underway, "201900101").findViewById(R.id.order_buzhu).performClick();
        Intent step = shadowOf(a).getNextStartedActivity();
        assertEquals(TaskStepActivity.class.getName(), step.getComponent().getClassName());
        assertEquals("201900101", step.getStringExtra("orderId"));
        assertEquals("401", step.getStringExtra("carid"));
        assertEquals("cz", step.getStringExtra("roleid"));

        Words.tap(row(underway, "201900101"), "杂费");
        OldScreens.pick("车牌号:粤B22222");
        Intent fees = shadowOf(a).getNextStartedActivity();
        assertEquals(ZhafeiActivity.class.getName(), fees.getComponent().getClassName());
        assertEquals("401", fees.getStringExtra("carId"));

        a.findViewById(R.id.over_order).performClick();
        Waits.until(() -> a.findViewById(R.id.recive_list) != null && texts(a.findViewById(R.id.recive_list)).contains("201900103"));
        RecyclerView orders = a.findViewById(R.id.recive_list);
        assertTrue(texts(row(orders, "201900102")).contains("立即评价|"));
        row(orders, "201900103").findViewById(R.id.check_bt).performClick();
        Intent look = shadowOf(a).getNextStartedActivity();
        assertEquals(LookEvaluateActivity.class.getName(), look.getComponent().getClassName());
        assertEquals("201900103", look.getStringExtra("orderId"));
        assertEquals("77", look.getStringExtra("hzUserId"));
    }
}
