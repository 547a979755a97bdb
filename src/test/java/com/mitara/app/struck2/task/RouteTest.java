/*
 * Checks that completing a driver's pickup step starts a location service, and that the position
 * the service reports reaches the car owner's route screen. The three phases share one Backend
 * rule. First the driver completes the step and the test captures the started service intent. Next
 * the service is built from that intent, with its position supplied through a system property.
 * Last, a second user logs in and opens the route screen once a trace row exists.
 */
package com.mitara.app.struck2.task;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.service.LocationService;
import com.mitara.app.struck2.ui.DoTaskActivity;
import com.mitara.app.struck2.ui.DriverRouteActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    @Rule
    public Backend backend = new Backend();

    @After
    public void leaveThePlace() {
        // Removes the position the test supplied so that no later test in the same JVM reads it.
        System.clearProperty("struck.location");
    }

    @Test
    public void theTruckReportsItsPositionOnceTheContainerIsPickedUpAndTheRouteShowsIt() throws Exception {
        Map<String, String> pickUp = TaskStepTest.step(backend, backend.loginAs("13900000001", "sj"), 1, "1",
                "码头提柜", true);
        DoTaskActivity task = TaskStepTest.stepScreen(DoTaskActivity.class, pickUp, "sj", null);
        task.findViewById(R.id.execute_complete).performClick();
        Waits.until(task::isFinishing);
        // The finished step is expected to have started a service, and its intent is kept so the
        // service below runs with the same extras.
        Intent started = shadowOf(task.getApplication()).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());

        // The test supplies the position in latitude,longitude,place form, and the route screen is
        // later checked for both the coordinates and the place.
        System.setProperty("struck.location", "22.5431,114.0579,深圳市盐田港");
        Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        // The route screen is opened only after a trace row exists, so it has a stored position to
        // load.
        Waits.until(() -> !backend.rows("traceController").isEmpty());

        // A second user, in the car-owner role, views the same order O1 and car 77 that the step
        // was stored for.
        backend.loginAs("13900000002", "cz");
        DriverRouteActivity route = Robolectric.buildActivity(DriverRouteActivity.class, new Intent()
                .putExtra("orderId", "O1").putExtra("carId", "77").putExtra("carBrand", "粤B12345")
                .putExtra("loadingPlace", "深圳盐田").putExtra("returnPlace", "蛇口码头")).setup().get();
        TextView position = route.findViewById(R.id.textView_position);
        Waits.until(() -> position.getText().toString().contains("22.5431,114.0579"));
        assertTrue(position.getText().toString().contains("深圳市盐田港"));
        // The service stored exactly one trace row, so the track list has one entry.
        assertEquals(1, ((ListView) route.findViewById(R.id.listView_track)).getAdapter().getCount());
    }
}
