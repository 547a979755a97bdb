/*
 * Drives a car owner's route list from start to finish under Robolectric against the Backend rule.
 * It logs in as an owner and seeds one car, then adds a route through the new-route screen and
 * checks the stored row. It then opens the listed route again and deletes it. The three helpers
 * link the screens: open builds the next screen from the intent the current one started for a
 * result, pickAddress answers an address picker, and returnTo passes a finished screen's result
 * back so the list reloads. The steps must run in this order because each one reads the state the
 * one before left behind.
 */
package com.mitara.app.struck2.owner;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.NewOwnerRouteActivity;
import com.mitara.app.struck2.ui.OwnerRouteActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My routes: add a route for a car, see it listed, remove it. */
@RunWith(RobolectricTestRunner.class)
public class OwnerRoutesTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Clicks the box, takes the picker launch that the click caused, and returns RESULT_OK with
     * the address text and its area code as extras. It fails if the click started nothing for a
     * result.
     */
    private static void pickAddress(Activity a, int boxId, String address, String code) {
        a.findViewById(boxId).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("address", address).putExtra("code", code));
    }

    /**
     * Asserts that the pending launch targets the expected class, then builds that class from the
     * same intent so its extras carry over. A wrong target fails the test before any screen is
     * created.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, next.intent).setup().get();
    }

    /**
     * Replays the finished screen's result code and data into the caller, addressed to the
     * finished screen's class as the launch was.
     */
    private static void returnTo(Activity caller, Activity done) {
        shadowOf(caller).receiveResult(new Intent(caller, done.getClass()), shadowOf(done).getResultCode(),
                shadowOf(done).getResultIntent());
    }

    @Test
    public void addsARouteForMyCarListsItAndRemovesIt() throws Exception {
        String me = backend.loginAs("13800000006", "cz");
        Map<String, String> car = backend.insert("carRegisterController", "userId", me, "id", me,
                "carBrand", "粤B12345", "carType", "1");
        OwnerRouteActivity routes = Robolectric.buildActivity(OwnerRouteActivity.class).setup().get();
        RecyclerView list = routes.findViewById(R.id.owner_list);
        // The car spinner holds exactly one entry once the seeded car has loaded, so the later
        // steps don't race that fetch.
        Waits.until(() -> ((android.widget.Spinner) routes.findViewById(R.id.dock_car_type)).getCount() == 1);

        routes.findViewById(R.id.linearLayout_right).performClick();
        NewOwnerRouteActivity add = open(routes, NewOwnerRouteActivity.class);
        // Saving with nothing picked must be refused, first for the home address and then, once it
        // is picked, for the loading address.
        add.findViewById(R.id.linearLayout_right).performClick();
        assertEquals("请选择常驻地址", ShadowToast.getTextOfLatestToast());
        pickAddress(add, R.id.often_route_tex, "深圳市宝安区", "440306");
        add.findViewById(R.id.linearLayout_right).performClick();
        assertEquals("请选择装货地址", ShadowToast.getTextOfLatestToast());
        pickAddress(add, R.id.loading_route_tex, "盐田港", "440308");
        add.findViewById(R.id.linearLayout_right).performClick();
        Waits.until(add::isFinishing);
        // The first saved row must point at the seeded car's carId and hold the two picked area
        // codes.
        Map<String, String> route = backend.rows("carServiceLineController").get(0);
        assertEquals(car.get("carId"), route.get("carId"));
        assertEquals("440306", route.get("departurecode"));
        assertEquals("440308", route.get("destinationcode"));

        returnTo(routes, add);
        // The list shows the codes joined as home code, a bar, then loading code. It is read
        // through MyCarsTest.texts, and the wait covers the reload that returnTo triggers.
        Waits.until(() -> MyCarsTest.texts(list).contains("常驻地址:440306|装货地址:440308"));
        assertTrue(MyCarsTest.texts(list).contains("包含此线路"));

        // Tapping the first row opens the same screen class again, where delete must empty the
        // table. Once the result is returned, the list must drop the code.
        list.getChildAt(0).performClick();
        NewOwnerRouteActivity edit = open(routes, NewOwnerRouteActivity.class);
        edit.findViewById(R.id.delete_bt).performClick();
        Waits.until(edit::isFinishing);
        assertTrue(backend.rows("carServiceLineController").isEmpty());
        returnTo(routes, edit);
        Waits.until(() -> !MyCarsTest.texts(list).contains("440306"));
    }
}
