/*
 * Uploads the driver's three certificate photos from a newly registered account, each through the
 * upload dialog, then submits. It follows the success alert to MainActivity with action "104" and
 * isReg true. The user row must then hold upload/ paths in diverScan and jobCertScan, and siji
 * "true".
 */
package com.mitara.app.struck2.account;

import android.content.DialogInterface;
import android.content.Intent;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.Words;
import com.mitara.app.struck2.ui.MainActivity;
import com.mitara.app.struck2.ui.driverProveActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DriverProveTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void uploadsTheThreeCertificatesAndOpensTheDriversHome() throws Exception {
        Accounts.registered(backend, "13900000009");
        driverProveActivity a = Robolectric.buildActivity(driverProveActivity.class,
                new Intent().putExtra("a", driverProveActivity.ACTION_REGISTER)).setup().get();
        // Slots are tapped by their visible words in turn; each tap opens a dialog that
        // Camera.fromDialog answers before the next slot, so each result returns to the slot that
        // asked.
        for (String slot : new String[]{"驾驶证正本", "驾驶证副本", "从业资格证"}) {
            Words.tap(a.getWindow().getDecorView(), slot);
            Camera.fromDialog(a, R.id.textView_ok);
        }
        a.findViewById(R.id.button_ok).performClick();

        // Only the exact success message ends the wait; any other alert leaves it running until
        // the 40-second limit fails the test.
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "提交信息成功，等待审核！".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final Intent[] next = new Intent[1];
        // The start of the next screen follows the dialog tap, so the test waits for it in the
        // started queue.
        Waits.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("104", next[0].getStringExtra("action"));
        assertTrue(next[0].getBooleanExtra("isReg", false));

        Map<String, String> user = backend.rows("userController").get(0);
        assertTrue(user.get("diverScan").startsWith("upload/"));
        assertTrue(user.get("jobCertScan").startsWith("upload/"));
        assertEquals("true", user.get("siji"));
    }
}
