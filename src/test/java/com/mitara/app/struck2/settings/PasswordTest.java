/*
 * Changes the login password through settings and checks the result in the recorded userController
 * rows. submit fills and sends the form, and storedPassword reads the stored pwd. With the right
 * old password the screen finishes and the new password is stored. With a wrong one the screen
 * stays open and the old password remains.
 */
package com.mitara.app.struck2.settings;

import android.widget.EditText;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.Words;
import com.mitara.app.struck2.ui.RevampPasswordActivity;
import com.mitara.app.struck2.ui.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings → 修改密码: the login password changes on the stand-in only with the right old one. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * The new password is typed identically into both fields, so only the old password decides the
     * outcome; top_r sends the form.
     */
    private RevampPasswordActivity submit(String old, String news) throws Exception {
        SettingActivity s = MePages.open("设置", SettingActivity.class);
        s.findViewById(R.id.psd_text).performClick();
        RevampPasswordActivity r = MePages.next(s, RevampPasswordActivity.class);
        ((EditText) r.findViewById(R.id.old_pasd)).setText(old);
        ((EditText) r.findViewById(R.id.new_pasd)).setText(news);
        ((EditText) r.findViewById(R.id.new_pasd_sure)).setText(news);
        r.findViewById(R.id.top_r).performClick();
        return r;
    }

    private String storedPassword() {
        // Reads the first userController row, which these tests take to be the logged-in user.
        return backend.rows("userController").get(0).get("pwd");
    }

    @Test
    public void changesTheLoginPassword() throws Exception {
        backend.loginAs("13800000001", "hz");
        // "123456" is the password the refused case shows is stored after login.
        RevampPasswordActivity r = submit("123456", "newpass2017");
        Waits.until(r::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass2017", storedPassword());
    }

    @Test
    public void aWrongOldPasswordIsRefused() throws Exception {
        backend.loginAs("13800000001", "hz");
        RevampPasswordActivity r = submit("654321", "newpass2017");
        // The refusal arrives later as a toast, so the check waits for its text.
        Waits.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(r.isFinishing());
        assertEquals("123456", storedPassword());
        // A refused change leaves the screen open until 返回 closes it.
        Words.tap(r.getWindow().getDecorView(), "返回");
        assertTrue(r.isFinishing());
    }
}
