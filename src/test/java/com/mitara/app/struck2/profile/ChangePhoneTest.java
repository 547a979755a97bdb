package com.mitara.app.struck2.profile;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.ChangePhoneActivity;
import com.mitara.app.struck2.ui.OwnerMessageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Reads the newest AlertDialog's message, trimmed, since each refusal on this screen is shown
     * as a dialog rather than a toast.
     */
    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().trim();
    }

    @Test
    public void ownerChangesTheBoundNumberWithTheSmsCode() throws Exception {
        String id = backend.loginAs("13800000031", "cz");
        OwnerMessageActivity profile = Robolectric.buildActivity(OwnerMessageActivity.class).setup().get();
        // The mobile field is filled from the server asynchronously, and the click only makes
        // sense once the number is there.
        Waits.until(() -> ((TextView) profile.findViewById(R.id.editText_user_mobile)).length() > 0);
        profile.findViewById(R.id.editText_user_mobile).performClick();
        // The click starts ChangePhoneActivity with the current number in the "name" extra; that
        // same intent is used to build the next screen.
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals("13800000031", next.getStringExtra("name"));
        ChangePhoneActivity screen = Robolectric.buildActivity(ChangePhoneActivity.class, next).setup().get();

        ((EditText) screen.findViewById(R.id.editText_mobile)).setText("13800000031");
        screen.findViewById(R.id.button_getcode).performClick();
        // Typing the current number is refused before any code is requested.
        assertEquals("新手机号与当前手机号相同!", message());
        ((EditText) screen.findViewById(R.id.editText_mobile)).setText("13900000032");
        screen.findViewById(R.id.button_ok).performClick();
        assertEquals("请先获取验证码!", message());
        screen.findViewById(R.id.button_getcode).performClick();
        // Waits until the server has stored a code and the button has gone disabled, so the
        // request has gone through.
        Waits.until(() -> !backend.rows("smsCode").isEmpty() && !screen.findViewById(R.id.button_getcode).isEnabled());
        String code = backend.rows("smsCode").get(0).get("code");
        ((EditText) screen.findViewById(R.id.editText_code)).setText("000000".equals(code) ? "111111" : "000000");
        screen.findViewById(R.id.button_ok).performClick();
        assertEquals("验证码不正确!", message());
        ((EditText) screen.findViewById(R.id.editText_code)).setText(code);
        screen.findViewById(R.id.button_ok).performClick();
        Waits.until(() -> "手机号已更换为13900000032".equals(message()));
        // Confirming the success dialog is what closes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.until(screen::isFinishing);

        assertEquals("13900000032", backend.rows("userController").stream()
                .filter(r -> r.get("id").equals(id)).findFirst().get().get("name"));
        assertEquals("13900000032", StruckConfig.getUserName());
    }
}
