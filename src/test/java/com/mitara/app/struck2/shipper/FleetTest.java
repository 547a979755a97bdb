/*
 * Follows a fleet from its creation to the removal of a car. A car owner registers a plate, and a
 * shipper creates a fleet, opens it and invites that plate. The owner then accepts the invitation
 * through a type 12 push, and the shipper removes the car. Because loginAs switches the session,
 * the test logs in as the owner only to answer the push and logs back in as the shipper before
 * touching the fleet again. Each stage is checked in the backend's tables: carQueueController for
 * the fleet, carQueueCar for the car, with carOwnerConfrimPlan moving to "2" and then "4", and
 * "back" for the invitation.
 */
package com.mitara.app.struck2.shipper;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.dialog.AddCeliangToCeduiDialog;
import com.mitara.app.struck2.push.PushReceiverTest;
import com.mitara.app.struck2.ui.ActivityDialogJiaRuCedui;
import com.mitara.app.struck2.ui.CheDuiActivity;
import com.mitara.app.struck2.ui.MyCheDuiActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FleetTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void createFleetAddCarsSeeThemRemoveOne() throws Exception {
        // The owner registers 粤B12345 first, so that the plate typed later resolves to this
        // owner's id (cheZhuId).
        String owner = backend.loginAs("13900000002", "cz");
        backend.insert("carRegisterController", "carBrand", "粤B12345", "userId", owner);
        String uid = backend.loginAs("13800000001", "hz");

        Intent fleets = Home.tap(R.id.my_car);
        assertEquals(MyCheDuiActivity.class.getName(), fleets.getComponent().getClassName());
        MyCheDuiActivity my = Robolectric.buildActivity(MyCheDuiActivity.class, fleets).setup().get();
        my.findViewById(R.id.textView_right).performClick();
        // The fleet-name dialog is the latest one shown after textView_right is tapped.
        Dialog name = ShadowDialog.getLatestDialog();
        // Confirming with an empty name must only raise the toast; the name is set afterwards and
        // confirmed again.
        name.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请输入车队名", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.editText_content)).setText("一队");
        name.findViewById(R.id.confirm_btn).performClick();
        Waits.until(() -> RouteTest.texts(my).contains("一队"));
        Map<String, String> fleet = backend.rows("carQueueController").get(0);
        assertEquals(uid, fleet.get("userId"));

        ((View) RouteTest.viewWithText(my, "一队").getParent()).performClick();
        Intent open = shadowOf(my).getNextStartedActivity();
        assertEquals(CheDuiActivity.class.getName(), open.getComponent().getClassName());
        CheDuiActivity cars = Robolectric.buildActivity(CheDuiActivity.class, open).setup().get();

        // add a car by its plate: it waits for its owner's answer
        cars.findViewById(R.id.textView_right).performClick();
        AddCeliangToCeduiDialog add = (AddCeliangToCeduiDialog) ShadowDialog.getLatestDialog();
        // The plate is built from two spinner picks and a typed tail: "粤" + "B" + "12345" =
        // 粤B12345, the registered plate.
        pick(add, R.id.spinner_carBrand_1, "粤");
        pick(add, R.id.spinner_carBrand_2, "B");
        ((EditText) add.findViewById(R.id.editText_carBrand_3)).setText("12345");
        // getDataStr stays null until the dialog's data is ready, and confirming before then would
        // not send the car.
        Waits.until(() -> add.getDataStr() != null);
        add.findViewById(R.id.ok_btn).performClick();
        Waits.until(() -> backend.rows("carQueueCar").size() == 1);
        Map<String, String> added = backend.rows("carQueueCar").get(0);
        // The car row links back to the fleet through qid = the fleet row's id.
        assertEquals(fleet.get("id"), added.get("qid"));
        assertEquals("粤B12345", added.get("carBrand"));
        assertEquals(owner, added.get("cheZhuId"));
        // A car waiting for its owner's answer is listed under over_order, not under the current
        // tab.
        cars.findViewById(R.id.over_order).performClick();
        Waits.until(() -> RouteTest.texts(cars).contains("粤B12345"));

        // its owner agrees in the dialog the server's invitation (type 12) opens: the car shows on
        // the first tab, where it is removed
        Map<String, String> invitation = backend.rows("back").get(0);
        backend.loginAs("13900000002", "cz");
        Intent opened = PushReceiverTest.push("m12", PushReceiverTest.msg(12, invitation.get("messageno"),
                "carId", invitation.get("carId"), "execpId", invitation.get("execpId"), "content", "邀请加入车队"));
        Robolectric.buildActivity(ActivityDialogJiaRuCedui.class, opened).setup().get().findViewById(R.id.button_ok).performClick();
        // "2" in carOwnerConfrimPlan is the accepted state this flow produces.
        Waits.until(() -> "2".equals(backend.rows("carQueueCar").get(0).get("carOwnerConfrimPlan")));
        backend.loginAs("13800000001", "hz");
        // After acceptance the car moves to now_order, so the list is reloaded from that tab.
        cars.findViewById(R.id.now_order).performClick();
        Waits.until(() -> RouteTest.texts(cars).contains("粤B12345"));
        ((View) RouteTest.viewWithText(cars, "粤B12345").getParent()).findViewById(R.id.more_caozuo).performClick();
        // The remove action asks for confirmation; ok() accepts it.
        RouteTest.ok();
        // Removal sets carOwnerConfrimPlan to "4" on the same row instead of deleting it, and then
        // the plate leaves the list.
        Waits.until(() -> "4".equals(backend.rows("carQueueCar").get(0).get("carOwnerConfrimPlan")));
        Waits.until(() -> !RouteTest.texts(cars).contains("粤B12345"));
    }

    /**
     * Selects the first spinner entry equal to item by scanning every position. If no entry
     * matches, it throws an AssertionError naming the missing item, so a changed option list fails
     * loudly.
     */
    private static void pick(Dialog d, int spinnerId, String item) {
        Spinner s = (Spinner) d.findViewById(spinnerId);
        for (int i = 0; i < s.getCount(); i++) {
            if (item.equals(s.getItemAtPosition(i))) {
                s.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no " + item);
    }
}
