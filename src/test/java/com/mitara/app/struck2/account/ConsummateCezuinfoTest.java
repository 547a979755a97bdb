/*
 * Drives the car owner's three-step registration screen against the test Backend and checks the
 * rows it leaves there, plus the port choices saved by InfoCheZhuRegister. Each step fills fields,
 * feeds photos through Camera and taps the shared OK button. It then uses Waits.until to wait for
 * the next fragment, found by its tag, and for that step's key view, before reading Backend.rows,
 * so server writes are checked only after the screen has moved on. Dialogs are found by their
 * message, and started screens are read from Robolectric's shadow queues, which must be drained in
 * the order the app fills them.
 */
package com.mitara.app.struck2.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.ConsummateCezuinfoActivity;
import com.mitara.app.struck2.ui.InfoCheZhuRegister;
import com.mitara.app.struck2.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConsummateCezuinfoTest {
    /**
     * Backend is a JUnit rule, so it wraps each test; the tests use it both to seed accounts and
     * to read what the app wrote.
     */
    @Rule
    public Backend backend = new Backend();

    /** The shown alert dialog with this message, or null. */
    private static AlertDialog dialog(String message) {
        // Scans every dialog shown so far, not just the latest, because an older dialog may still
        // be open under a newer one; isShowing drops the ones already dismissed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a null message into "null", so contains is never called on
            // null.
            if (d instanceof AlertDialog && d.isShowing()
                    && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(message)) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** Answers the address picker the route step opened, as SelectAddressActivity would. */
    private static void pickAddress(Activity a, String address, String code) {
        ShadowActivity s = shadowOf(a);
        // The picker was started for a result, so its intent comes from the for-result queue and
        // the reply is sent with that same intent, which lets the activity match the reply to its
        // request.
        ShadowActivity.IntentForResult r = s.getNextStartedActivityForResult();
        // The same start also sits in the plain started list; popping it here keeps a later
        // getNextStartedActivity from returning the picker instead of the screen the test waits
        // for.
        s.getNextStartedActivity();
        s.receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("address", address).putExtra("code", code));
    }

    @Test
    public void addsACarARouteAndItsDriverThenOpensTheCarOwnersHome() throws Exception {
        // Registration leaves a logged-in account with no role; uid is later matched against the
        // car's userId and driverId.
        String uid = Accounts.registered(backend, "13900000011");
        ConsummateCezuinfoActivity a = Robolectric.buildActivity(ConsummateCezuinfoActivity.class,
                new Intent().putExtra("a", ConsummateCezuinfoActivity.ACTION_REGISTER)).setup().get();

        // Step 1: the car.
        ((TextView) a.findViewById(R.id.editText_carBrand_3)).setText("B1234");
        ((TextView) a.findViewById(R.id.editText_weight)).setText("30");
        ((TextView) a.findViewById(R.id.editText_car_weight)).setText("40");
        ((TextView) a.findViewById(R.id.editText_haiguan_weight)).setText("10");
        // Each of the four photo slots opens an upload dialog. fromDialog taps its take button,
        // writes a picture and answers RESULT_OK. This is done one slot at a time so that each
        // result reaches the slot that asked.
        for (int slot : new int[]{R.id.linearLayout_idcard_front, R.id.linearLayout_idcard_back,
                R.id.linearLayout_yinyingz, R.id.linearLayout_jiaoqiangxian}) {
            a.findViewById(slot).performClick();
            Camera.fromDialog(a, R.id.textView_ok);
        }
        a.findViewById(R.id.button_ok).performClick();
        // Waiting for both the route fragment and its textView_is_con means the car save has
        // finished and the next step's view is attached, so the click that follows can find it.
        Waits.until(() -> a.getSupportFragmentManager().findFragmentByTag("cezu_addroute") != null
                && a.findViewById(R.id.textView_is_con) != null);
        Map<String, String> car = backend.rows("carRegisterController").get(0);
        // The stored plate is the typed B1234 with the 京A prefix the screen adds.
        assertEquals("京AB1234", car.get("carBrand"));
        assertEquals(uid, car.get("userId"));
        // Uploaded photos are stored as server paths beginning with upload/.
        assertTrue(car.get("runImage").startsWith("upload/"));

        // Step 2: the route.
        a.findViewById(R.id.textView_is_con).performClick();
        // The popup that textView_is_con opens is read from the application shadow, and its
        // textView100 option is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.textView100).performClick();
        a.findViewById(R.id.textView_czdz).performClick();
        // Each address view opens the picker; the route row keeps the code extras, as the
        // departurecode and destinationcode asserts show.
        pickAddress(a, "上海市浦东新区", "310115");
        a.findViewById(R.id.textView_zhdz).performClick();
        pickAddress(a, "上海市宝山区", "310113");
        a.findViewById(R.id.button_ok).performClick();
        Waits.until(() -> a.getSupportFragmentManager().findFragmentByTag("cezu_setsiji") != null
                && a.findViewById(R.id.editText_mobile) != null);
        Map<String, String> route = backend.rows("carServiceLineController").get(0);
        // The route is tied through carId to the car created in step 1.
        assertEquals(car.get("carId"), route.get("carId"));
        assertEquals("310115", route.get("departurecode"));
        assertEquals("310113", route.get("destinationcode"));
        // excludeflag is stored as the string "false".
        assertEquals("false", route.get("excludeflag"));

        // Step 3: the owner binds himself as the driver.
        ((TextView) a.findViewById(R.id.editText_mobile)).setText("13900000011");
        a.findViewById(R.id.button_ok).performClick();
        // Typing the owner's own number raises a confirm dialog about it; its positive button goes
        // on to bind the owner as the driver.
        dialog("本人的手机号").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The success dialog appears only after the server answers, so the test waits for it
        // instead of reading it at once.
        Waits.until(() -> dialog("车主资料已完善成功!") != null);
        dialog("车主资料已完善成功!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final Intent[] next = new Intent[1];
        // Tapping OK on the success dialog starts the next screen later, so the test waits on the
        // started queue.
        Waits.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("103", next[0].getStringExtra("action"));
        assertTrue(next[0].getBooleanExtra("isReg", false));

        // Binding himself as driver sets the car's driverId to the owner's own id, and his roleIds
        // gain cz.
        assertEquals(uid, backend.rows("carRegisterController").get(0).get("driverId"));
        assertTrue(backend.rows("userController").get(0).get("roleIds").contains("cz"));
    }

    @Test
    public void theCarOwnersPortsAreKeptWithHisRecord() throws Exception {
        // Logs in directly rather than through Accounts.registered, so the record is then found by
        // id rather than by position.
        String me = backend.loginAs("13800000061", "");
        InfoCheZhuRegister ports = Robolectric.buildActivity(InfoCheZhuRegister.class).setup().get();
        ((android.widget.CheckBox) ports.findViewById(R.id.cb_1)).setChecked(true);
        ((android.widget.CheckBox) ports.findViewById(R.id.cb_3)).setChecked(true);
        // linearLayout_r opens a confirm alert; its positive button saves and finishes the screen,
        // which the test waits for.
        ports.findViewById(R.id.linearLayout_r).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(ports::isFinishing);
        Map<String, String> record = backend.rows("userController").stream().filter(u -> me.equals(u.get("id"))).findFirst().get();
        // The checked boxes cb_1 and cb_3 are stored in q as two pairs joined by "#". Each pair is
        // a port code and 00106000000, the code LoginTest reads as 广东省.
        assertEquals("00106150112,00106000000#00106150604,00106000000", record.get("q"));   // 大铲湾 and 盐田港
    }
}
