package com.mitara.app.struck2.older;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.Words;
import com.mitara.app.struck2.fragment.UnderwayFragment;
import com.mitara.app.struck2.ui.DriverRouteActivity;
import com.mitara.app.struck2.ui.TaskStepActivity;
import com.mitara.app.struck2.ui.UnderwayActivity;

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

/** The shipper's older list of orders under way, and its list of the cars of one order. */
@RunWith(RobolectricTestRunner.class)
public class ShipperUnderwayTest {
    @Rule
    public Backend backend = new Backend();

    /** A task of one car of the order, as both screens read it (the car list reads the car's id as "carid"). */
    private void task(String me, String orderId, String carId, String plate, String cars) {
        backend.insert("taskManageController", "userId", me, "nowTask", "1", "roleId", "hz", "orderId", orderId,
                "carId", carId, "carid", carId, "carBrand", plate, "cname", "车主庚", "useCarNum", cars,
                "loadingPlace", "深圳坪山", "returnPlace", "盐田港", "arriveTime", "1546300800000");
    }

    @Test
    public void anOrderOfTwoCarsOpensItsCarsAndACarOpensItsSteps() throws Exception {
        OldScreens.newOldBus();
        String me = backend.loginAs("13900000015", "hz");
        task(me, "201900301", "601", "粤B55555", "2");
        task(me, "201900301", "602", "粤B66666", "2");
        task(me, "201900302", "603", "粤B77777", "1");
        backend.insert("taskManageController", "userId", me, "nowTask", "0", "roleId", "hz", "orderId", "201900303");

        FragmentActivity host = OldScreens.host(new UnderwayFragment());
        RecyclerView orders = host.findViewById(R.id.now_list);
        Waits.until(() -> texts(orders).contains("单号:201900302"));
        assertTrue(texts(orders).contains("车辆数:2"));
        assertFalse(texts(orders).contains("201900303"));

        row(orders, "201900302").performClick();
        Intent step = shadowOf(host).getNextStartedActivity();
        assertEquals(TaskStepActivity.class.getName(), step.getComponent().getClassName());
        assertEquals("603", step.getStringExtra("carid"));

        row(orders, "201900301").performClick();
        Intent cars = shadowOf(host).getNextStartedActivity();
        assertEquals(UnderwayActivity.class.getName(), cars.getComponent().getClassName());

        UnderwayActivity a = Robolectric.buildActivity(UnderwayActivity.class, cars).setup().get();
        RecyclerView list = a.findViewById(R.id.underway_list);
        Waits.until(() -> texts(list).contains("粤B66666"));
        assertTrue(texts(list).contains("粤B55555"));
        assertFalse(texts(list).contains("粤B77777"));

        row(list, "粤B66666").performClick();
        Intent carSteps = shadowOf(a).getNextStartedActivity();
        assertEquals(TaskStepActivity.class.getName(), carSteps.getComponent().getClassName());
        assertEquals("201900301", carSteps.getStringExtra("orderId"));
        assertEquals("602", carSteps.getStringExtra("carid"));
        assertEquals("hz", carSteps.getStringExtra("roleid"));

        Words.tap(row(list, "粤B55555"), "轨迹");
        Intent route = shadowOf(a).getNextStartedActivity();
        assertEquals(DriverRouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("601", route.getStringExtra("carId"));
    }
}
