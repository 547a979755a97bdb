/*
 * Robolectric tests drive the account flows by tapping real views: registering from the login
 * screen, then resetting a forgotten password. Each step waits with Waits.until for the
 * asynchronous server answer before reading the Backend rule's tables. The order of steps matters.
 * The SMS code only exists in the smsCode rows after the first tap on the next button, and that
 * tap's answer shows as a change of the button's label. The registration test then reuses the same
 * LoginActivity instance to log in, so the account it created is what the login checks against.
 */
package com.mitara.app.struck2.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.LoginActivity;
import com.mitara.app.struck2.ui.RegisterActivity;
import com.mitara.app.struck2.ui.SelectRoleActivity;
import com.mitara.app.struck2.ui.WebviewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Returns an empty string when no dialog has been shown yet, so callers can use contains() in
     * a wait or assert without a null check; that check then simply fails.
     */
    private static String latestMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    @Test
    public void registersWithTheSmsCodeThenTheFirstLoginChoosesARole() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.textView_register).performClick();
        // The register screen is built from the intent the login tap started, so it gets whatever
        // extras that tap put in.
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();

        // The terms link opens the terms page that ships with the app.
        reg.findViewById(R.id.textView_agreement_text).performClick();
        Intent terms = shadowOf(reg).getNextStartedActivity();
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, terms).setup().get();
        WebView web = page.findViewById(R.id.webView1);
        assertEquals("file:///android_asset/fltk.html", shadowOf(web).getLastLoadedUrl());
        // Opening the asset fails the test with an IOException if the page the WebView was told to
        // load is absent from the app's assets.
        page.getAssets().open("fltk.html").close();

        final Button next = reg.findViewById(R.id.button_next);
        ((TextView) reg.findViewById(R.id.editText_mobile)).setText("13900000001");
        next.performClick();
        // The label switching to the register label shows that the code request has been answered;
        // reading smsCode before this could find no row.
        Waits.until(() -> "注册".equals(next.getText().toString()));
        List<Map<String, String>> sms = backend.rows("smsCode");
        // The last row is taken as the newest code, since earlier requests may have left rows too.
        String code = sms.get(sms.size() - 1).get("code");

        ((TextView) reg.findViewById(R.id.editText_pwd)).setText("abcd1234");
        ((CheckBox) reg.findViewById(R.id.checkBox_agreement)).setChecked(true);
        ((TextView) reg.findViewById(R.id.editText_code)).setText(code.equals("000000") ? "111111" : "000000");
        // The wrong code always differs from the real one: if the sent code is 000000 the field
        // gets 111111, otherwise 000000, so this rejection can't pass by accident.
        next.performClick();
        assertTrue(latestMessage().contains("验证码不正确!"));

        ((TextView) reg.findViewById(R.id.editText_code)).setText(code);
        // The code field is filled after the password and checkbox here, so this proves that
        // editing the code alone re-evaluates whether the button is enabled.
        assertTrue(next.isEnabled());   // typing the code last enables the button too
        next.performClick();
        Waits.until(() -> latestMessage().contains("注册成功"));
        // Confirming the success dialog is what makes the register screen finish, which the next
        // wait depends on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(reg::isFinishing);
        // Row 0 of userController is read as the account just created; its name is the mobile
        // number typed above.
        Map<String, String> user = backend.rows("userController").get(0);
        assertEquals("13900000001", user.get("name"));
        assertEquals("abcd1234", user.get("pwd"));

        // Back on the login screen, the new account's first login goes to role selection.
        ((TextView) login.findViewById(R.id.editText_mobile)).setText("13900000001");
        ((TextView) login.findViewById(R.id.editText_pwd)).setText("abcd1234");
        login.findViewById(R.id.button_login).performClick();
        final Intent[] started = new Intent[1];
        // The login answer arrives later, so the wait polls for a started activity; the
        // one-element array lets the lambda store the intent it found.
        Waits.until(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(SelectRoleActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("13900000001", started[0].getStringExtra("phone"));
    }

    @Test
    public void aForgottenPasswordIsSetAnewWithTheSmsCode() throws Exception {
        // An existing account is seeded so the reset has a password to replace; old12345 must
        // become new12345.
        backend.insert("userController", "name", "13900000005", "mobile", "13900000005", "pwd", "old12345");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.textView_forget).performClick();
        // Forgetting the password opens the same RegisterActivity; the label it shows after the
        // code request is the reset label, not the register one.
        RegisterActivity find = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        final Button next = find.findViewById(R.id.button_next);
        ((TextView) find.findViewById(R.id.editText_mobile)).setText("13900000005");
        next.performClick();
        Waits.until(() -> "确认修改".equals(next.getText().toString()));
        List<Map<String, String>> sms = backend.rows("smsCode");
        ((TextView) find.findViewById(R.id.editText_code)).setText(sms.get(sms.size() - 1).get("code"));
        ((TextView) find.findViewById(R.id.editText_pwd)).setText("new12345");
        next.performClick();   // the agreement, hidden here, is ticked from the start
        Waits.until(() -> latestMessage().contains("密码修改成功"));
        // Only the first userController row exists, the seeded one, so its pwd shows the change
        // was stored.
        assertEquals("new12345", backend.rows("userController").get(0).get("pwd"));
    }
}
