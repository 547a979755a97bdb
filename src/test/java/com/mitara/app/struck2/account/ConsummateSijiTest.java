/*
 * Fills the driver registration screen for a newly registered account, photographs the two
 * licences through popups, submits, and follows the success alert to MainActivity. The Backend
 * user row is then checked for the typed codes, the uploaded scan paths and the siji flag.
 */
package com.mitara.app.struck2.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.Words;
import com.mitara.app.struck2.ui.ConsummateSijiActivity;
import com.mitara.app.struck2.ui.MainActivity;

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
public class ConsummateSijiTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void savesTheDriversLicencesAndOpensTheDriversHome() throws Exception {
        String uid = Accounts.registered(backend, "13900000008");
        // Started with ACTION_REGISTER under extra a. The field et_realname carries the value
        // saved as driverCode, and et_idCard the value saved as jobCode, as the asserts below
        // show.
        ConsummateSijiActivity a = Robolectric.buildActivity(ConsummateSijiActivity.class,
                new Intent().putExtra("a", ConsummateSijiActivity.ACTION_REGISTER)).setup().get();
        ((TextView) a.findViewById(R.id.et_realname)).setText("110105198001010016");
        ((TextView) a.findViewById(R.id.et_idCard)).setText("CY20240001");
        // Words.tap finds the slot by its shown word and climbs to the parent that takes clicks;
        // Camera.fromPopup then answers the popup this opens.
        Words.tap(a.getWindow().getDecorView(), "驾驶证正本");
        Camera.fromPopup(a, R.id.textView100);
        Words.tap(a.getWindow().getDecorView(), "从业资格证");
        Camera.fromPopup(a, R.id.textView100);
        a.findViewById(R.id.button_ok).performClick();

        // The alert is matched by its exact message, so any other alert, such as an error, keeps
        // the wait going until its limit fails the test.
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "提交信息成功，等待审核！".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final Intent[] next = new Intent[1];
        Waits.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The action extra is "104" on this path, where the car owner's path passes "103".
        assertEquals("104", next[0].getStringExtra("action"));
        assertTrue(next[0].getBooleanExtra("isReg", false));

        Map<String, String> user = backend.rows("userController").get(0);
        // Matching uid shows that the update landed on the logged-in account.
        assertEquals(uid, user.get("id"));
        assertEquals("110105198001010016", user.get("driverCode"));
        assertEquals("CY20240001", user.get("jobCode"));
        assertTrue(user.get("diverScan").startsWith("upload/"));
        assertTrue(user.get("jobCertScan").startsWith("upload/"));
        // siji comes back as the string "true".
        assertEquals("true", user.get("siji"));
    }
}
