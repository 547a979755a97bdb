/*
 * Runs the two-photo ID card screen as SettingMsgActivity starts it, with an empty intent,
 * photographs the front and back through the upload dialog, and submits. It then expects
 * ConsummateCezuinfoActivity to be started with ACTION_REGISTER and the logged-in user's row to
 * hold upload/ paths in certScan and certImage1.
 */
package com.mitara.app.struck2.account;

import android.content.Intent;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.ConsummateCezuinfoActivity;
import com.mitara.app.struck2.ui.IdCardsActivity;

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
public class IdCardsTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void savesBothIdCardPhotosThenGoesOnToTheCarOwnersData() throws Exception {
        String uid = backend.loginAs("13900000010", "");
        // As SettingMsgActivity starts it: no action extra, so the car owner's registration.
        IdCardsActivity a = Robolectric.buildActivity(IdCardsActivity.class, new Intent()).setup().get();
        // The slot opens the dialog; fromDialog must answer it before the next slot is clicked, so
        // that its result reaches this slot.
        a.findViewById(R.id.linearLayout_idcard_front).performClick();
        Camera.fromDialog(a, R.id.textView_ok);
        a.findViewById(R.id.linearLayout_idcard_back).performClick();
        Camera.fromDialog(a, R.id.textView_ok);
        a.findViewById(R.id.button_ok).performClick();

        final Intent[] next = new Intent[1];
        // The next screen starts only after the save, so the test waits for it rather than reading
        // it at once.
        Waits.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(ConsummateCezuinfoActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(ConsummateCezuinfoActivity.ACTION_REGISTER, next[0].getIntExtra("a", 0));
        Map<String, String> user = backend.rows("userController").get(0);
        assertEquals(uid, user.get("id"));
        assertTrue(user.get("certScan").startsWith("upload/"));
        assertTrue(user.get("certImage1").startsWith("upload/"));
    }
}
