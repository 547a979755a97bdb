/*
 * Gives the logged-in shipper one order taken for two cars and one taken for a single car, hosts
 * UnderwayFragment, and checks that the list shows one row per order. Tapping a row opens the task
 * steps for a one-car order, or UnderwayActivity listing the cars for a two-car order, which the
 * test then builds from the captured intent. The track and phone buttons go through
 * OldScreens.pick on list dialogs. Each started intent is read from the shadow of whichever
 * activity started it, the host or a.
 */
package com.mitara.app.struck2.older;

import android.content.Intent;
import android.net.Uri;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shipper's older list of orders under way, and its list of the cars of one order. */
@RunWith(RobolectricTestRunner.class)
public class ShipperUnderwayTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void anOrderOfTwoCarsOpensItsCarsAndACarOpensItsSteps() throws Exception {
        OldScreens.newOldBus();
        String cz = backend.loginAs(OldScreens.OWNER, "cz");
        String sj = backend.loginAs(OldScreens.DRIVER, "sj");
        String me = backend.loginAs("13900000015", "hz");
        OldScreens.car(backend, "601", cz, "粤B55555", sj);
        // The second car has no driver bound, so it is listed by plate only.
        backend.insert("carRegisterController", "carId", "602", "userId", cz, "carBrand", "粤B66666");
        backend.take(me, cz, "601", "201900301", "useCarNum", "2");
        // A second take of the same order id for another car, both marked useCarNum 2.
        backend.take(me, cz, "602", "201900301", "useCarNum", "2");
        backend.take(me, cz, "601", "201900302");

        FragmentActivity host = OldScreens.host(new UnderwayFragment());
        RecyclerView orders = host.findViewById(R.id.now_list);
        Waits.until(() -> texts(orders).contains("单号:201900302"));
        // Three taken rows give two list rows, since 201900301's two cars share one row.
        assertEquals(2, orders.getAdapter().getItemCount());
        assertTrue(texts(row(orders, "单号:201900301")).contains("车辆数:2"));
        assertTrue(texts(row(orders, "单号:201900302")).contains("车主:测试13700000002   车牌号:粤B55555"));

        row(orders, "单号:201900302").performClick();
        Intent step = shadowOf(host).getNextStartedActivity();
        assertEquals(TaskStepActivity.class.getName(), step.getComponent().getClassName());
        assertEquals("601", step.getStringExtra("carid"));

        row(orders, "单号:201900301").performClick();
        Intent cars = shadowOf(host).getNextStartedActivity();
        assertEquals(UnderwayActivity.class.getName(), cars.getComponent().getClassName());
        assertEquals("201900301", cars.getStringExtra("orderId"));
        assertEquals("hz", cars.getStringExtra("roleid"));
        // Builds the cars screen from the very intent the row started, so its orderId and roleid
        // extras reach it.
        UnderwayActivity a = Robolectric.buildActivity(UnderwayActivity.class, cars).setup().get();
        RecyclerView list = a.findViewById(R.id.underway_list);
        Waits.until(() -> texts(list).contains("粤B66666") && texts(list).contains("粤B55555"));
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, "粤B66666").performClick();
        // Read from a's shadow, not the host's, since the car list started this activity.
        assertEquals("602", shadowOf(a).getNextStartedActivity().getStringExtra("carid"));

        Words.tap(row(orders, "单号:201900301"), "轨迹");
        OldScreens.pick("车牌号:粤B66666");
        Intent route = shadowOf(host).getNextStartedActivity();
        assertEquals(DriverRouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("602", route.getStringExtra("carId"));

        Words.tap(row(orders, "单号:201900302"), "电话");
        OldScreens.pick("粤B55555--司机--13700000003");
        // The shipper's own entry comes first with an empty plate, followed by the owner and the
        // driver of car 601.
        assertEquals("[--货主--13900000015, 粤B55555--车主--13700000002, 粤B55555--司机--13700000003]", OldScreens.items());
        assertEquals(Uri.parse("tel:13700000003"), shadowOf(host).getNextStartedActivity().getData());
    }
}
