/*
 * Checks the ID card step of the car owner's registration: fill types a name and a number,
 * photographs the front and back through popups and submits. A valid number leads to
 * ConsummateCezuinfoActivity with ACTION_REGISTER and stores the name, the number and two upload
 * paths. A number ending in X is kept as typed. A wrong check digit brings a toast, no next screen
 * and no stored number.
 */
package com.mitara.app.struck2.account;

import android.content.Intent;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.Words;
import com.mitara.app.struck2.ui.ConsummateCezuinfoActivity;
import com.mitara.app.struck2.ui.IdCardActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IdCardActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Shared by all three tests; it returns right after the submit click, so each test waits for
     * the outcome it expects.
     */
    private IdCardActivity fill(String idCard) throws Exception {
        IdCardActivity a = Robolectric.buildActivity(IdCardActivity.class,
                new Intent().putExtra("a", IdCardActivity.ACTION_REG_CHEZU)).setup().get();
        ((TextView) a.findViewById(R.id.et_realname)).setText("张三");
        ((TextView) a.findViewById(R.id.et_idCard)).setText(idCard);
        Words.tap(a.getWindow().getDecorView(), "身份证正面照");
        Camera.fromPopup(a, R.id.textView100);
        Words.tap(a.getWindow().getDecorView(), "身份证反面照");
        Camera.fromPopup(a, R.id.textView100);
        a.findViewById(R.id.button_ok).performClick();
        return a;
    }

    @Test
    public void savesTheIdCardThenGoesOnToTheCarOwnersData() throws Exception {
        String uid = backend.loginAs("13900000006", "");
        IdCardActivity a = fill("110105198001010016");
        final Intent[] next = new Intent[1];
        Waits.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(ConsummateCezuinfoActivity.class.getName(), next[0].getComponent().getClassName());
        // The a extra is read as an int, with 0 as the fallback when it is missing.
        assertEquals(ConsummateCezuinfoActivity.ACTION_REGISTER, next[0].getIntExtra("a", 0));

        Map<String, String> user = backend.rows("userController").get(0);
        assertEquals(uid, user.get("id"));
        assertEquals("张三", user.get("realName"));
        assertEquals("110105198001010016", user.get("certNum"));
        assertTrue(user.get("certScan").startsWith("upload/"));
        // Both photos are stored, as upload/ paths in certScan and certImage1.
        assertTrue(user.get("certImage1").startsWith("upload/"));
    }

    @Test
    public void aNumberEndingInXIsSaved() throws Exception {
        backend.loginAs("13900000008", "");
        // X sits in the check place, so the screen must accept a letter as the last character.
        IdCardActivity a = fill("11010519491231002X");
        Waits.until(() -> shadowOf(a).getNextStartedActivity() != null);
        assertEquals("11010519491231002X", backend.rows("userController").get(0).get("certNum"));
    }

    @Test
    public void aNumberWithAWrongCheckDigitIsRefused() throws Exception {
        backend.loginAs("13900000007", "");
        // Differs from the valid number only in its last digit, so only the check digit can make
        // it fail.
        IdCardActivity a = fill("110105198001010017");
        // The refusal shows as a toast; the test waits for any toast, then checks its text.
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("身份证号码与姓名不符", ShadowToast.getTextOfLatestToast());
        // No screen is started, and certNum in the user row stays null, so the number never
        // reached the stored record.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(null, backend.rows("userController").get(0).get("certNum"));
    }
}
