/*
 * Runs the owner's driver binding through the MyDriver screen and its pick dialog, against rows
 * inserted into the Backend rule. Where a driver is involved, the test logs in as him to get an id
 * and inserts his user row, then logs in as the owner, whose cars fill the list and the dialog's
 * spinner. Typing a phone fills the dialog's result list. Tapping a row either sends a bind
 * request, seen as driverBinding 2 on the car row, or, for an unknown phone, opens a notice. The
 * first test also plays the driver's side by switching login, then unbinds as the owner.
 */
package com.mitara.app.struck2.owner;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.push.PushReceiverTest;
import com.mitara.app.struck2.ui.ActivityDialogBind;
import com.mitara.app.struck2.ui.MyDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My drivers: a registered driver is found by phone and, once he agrees, bound to one of my cars. */
@RunWith(RobolectricTestRunner.class)
public class MyDriversTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * driverBinding goes to 2 after the request, 1 after the driver agrees and 0 after the owner
     * unbinds; the list shows 未绑定, 绑定中 and 已绑定 along the way.
     */
    @Test
    public void bindsARegisteredDriverToMyCarAndSeesItInMyDrivers() throws Exception {
        String driverId = backend.loginAs("13900000003", "sj");
        Map<String, String> driver = backend.insert("userController", "id", driverId, "realName", "李司机",
                "channelId", "ch-13900000003");
        String me = backend.loginAs("13800000003", "cz");
        Map<String, String> car = backend.insert("carRegisterController", "userId", me, "id", me,
                "carBrand", "粤B12345", "carType", "1");

        MyDriver screen = Robolectric.buildActivity(MyDriver.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // A fresh car is listed as 未绑定 directly before its plate, in the order texts reads them.
        Waits.until(() -> MyCarsTest.texts(list).contains("未绑定|粤B12345"));

        screen.findViewById(R.id.linearLayout_r).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        Spinner cars = pick.findViewById(R.id.Sp_CheLiang);
        // Waits for the spinner to load the owner's one car before the phone is typed.
        Waits.until(() -> cars.getCount() == 1);
        ((EditText) pick.findViewById(R.id.editText_content)).setText("13900000003");
        RecyclerView found = pick.findViewById(R.id.recyclerview);
        // 李司机 is the realName from the inserted user row; waiting on this label makes sure the
        // search has answered.
        Waits.until(() -> MyCarsTest.texts(found).contains("李司机(可使用)"));
        found.getChildAt(0).performClick();

        // Sending the request toasts and closes the pick dialog; the car row then holds the
        // driver's id with driverBinding 2.
        Waits.until(() -> "已发送，等待司机同意！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pick.isShowing());
        Map<String, String> bound = backend.rows("carRegisterController").get(0);
        assertEquals(car.get("carId"), bound.get("carId"));
        assertEquals(driver.get("id"), bound.get("driverId"));
        assertEquals("2", bound.get("driverBinding"));

        // A new MyDriver screen loads the list again and should now show the driver as 绑定中 before
        // the plate.
        MyDriver again = Robolectric.buildActivity(MyDriver.class).setup().get();
        RecyclerView drivers = again.findViewById(R.id.recyclerview);
        Waits.until(() -> MyCarsTest.texts(drivers).contains("李司机|绑定中|粤B12345"));

        // the driver agrees in the dialog the server's message (type 25) opens; then the car owner may unbind him
        Map<String, String> ask = backend.rows("back").get(0);
        // The login switches to the driver before his side runs; the message carries the
        // messageno, carId and driverId from the first back row.
        backend.loginAs("13900000003", "sj");
        Intent opened = PushReceiverTest.push("m25", PushReceiverTest.msg(25, ask.get("messageno"), "carId",
                ask.get("carId"), "driverId", ask.get("driverId"), "content", "车主绑定司机通知"));
        // OK on the bind dialog is the driver's agreement, which is expected to set driverBinding
        // to 1.
        Robolectric.buildActivity(ActivityDialogBind.class, opened).setup().get().findViewById(R.id.button_ok).performClick();
        Waits.until(() -> "1".equals(backend.rows("carRegisterController").get(0).get("driverBinding")));
        backend.loginAs("13800000003", "cz");
        MyDriver third = Robolectric.buildActivity(MyDriver.class).setup().get();
        RecyclerView mine = third.findViewById(R.id.recyclerview);
        Waits.until(() -> MyCarsTest.texts(mine).contains("李司机|已绑定|粤B12345"));
        // Clicking textView_del on the first row and confirming with the positive button unbinds
        // the driver, putting driverBinding back to 0.
        mine.getChildAt(0).findViewById(R.id.textView_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(() -> "0".equals(backend.rows("carRegisterController").get(0).get("driverBinding")));
    }

    /**
     * 粤B1234 has six characters and is left out of the spinner, so its one entry is 粤B54321 from
     * row 1. The request must land on row 1, not on row 0.
     */
    @Test
    public void theDriverGoesToThePickedCarWhenAnEarlierCarIsLeftOutOfThePicker() throws Exception {
        String driverId = backend.loginAs("13900000005", "sj");
        backend.insert("userController", "id", driverId, "realName", "赵司机", "channelId", "ch-13900000005");
        String me = backend.loginAs("13800000005", "cz");
        backend.insert("carRegisterController", "userId", me, "id", me, "carBrand", "粤B1234", "carType", "1");
        backend.insert("carRegisterController", "userId", me, "id", me, "carBrand", "粤B54321", "carType", "1");
        MyDriver screen = Robolectric.buildActivity(MyDriver.class).setup().get();
        screen.findViewById(R.id.linearLayout_r).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        Spinner cars = pick.findViewById(R.id.Sp_CheLiang);
        Waits.until(() -> cars.getCount() == 1);   // only seven-character plates are offered
        ((EditText) pick.findViewById(R.id.editText_content)).setText("13900000005");
        RecyclerView found = pick.findViewById(R.id.recyclerview);
        Waits.until(() -> MyCarsTest.texts(found).contains("赵司机(可使用)"));
        found.getChildAt(0).performClick();
        Waits.until(() -> "已发送，等待司机同意！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", backend.rows("carRegisterController").get(1).get("driverBinding"));
        assertEquals(driverId, backend.rows("carRegisterController").get(1).get("driverId"));
        assertFalse(driverId.equals(backend.rows("carRegisterController").get(0).get("driverId")));
    }

    /**
     * A phone with no user row gives a 未注册 result; tapping it opens another dialog and binds
     * nothing.
     */
    @Test
    public void anUnregisteredPhoneIsNotBound() throws Exception {
        String me = backend.loginAs("13800000004", "cz");
        backend.insert("carRegisterController", "userId", me, "id", me, "carBrand", "粤B22222", "carType", "1");
        MyDriver screen = Robolectric.buildActivity(MyDriver.class).setup().get();
        screen.findViewById(R.id.linearLayout_r).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        Spinner cars = pick.findViewById(R.id.Sp_CheLiang);
        Waits.until(() -> cars.getCount() == 1);
        ((EditText) pick.findViewById(R.id.editText_content)).setText("13900000099");
        RecyclerView found = pick.findViewById(R.id.recyclerview);
        Waits.until(() -> MyCarsTest.texts(found).contains("未注册"));
        found.getChildAt(0).performClick();
        // Compares by identity: waits until a dialog other than the pick dialog is the latest one.
        Waits.until(() -> ShadowDialog.getLatestDialog() != pick);
        // find matches the whole text, so the notice's leading newline has to be part of the
        // expected string.
        assertTrue(MyCarsTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "\n此号码未注册") != null);
        // The car row still reads driverBinding 0, so no request was recorded.
        assertEquals("0", backend.rows("carRegisterController").get(0).get("driverBinding"));
    }
}
