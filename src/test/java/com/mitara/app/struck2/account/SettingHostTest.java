/*
 * Checks the hidden way into the host setting: ten quick taps on the login logo. It then checks
 * that the setting, given a custom address, redirects the API prefix. A second server is started
 * and stopped around the part that saves its address, so the saved address points at something
 * that answers.
 */
package com.mitara.app.struck2.account;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.ui.LoginActivity;
import com.mitara.app.struck2.ui.SettingHostActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingHostTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void tenQuickTapsOnTheLogoOpenTheHostSettingWhichPointsTheAppElsewhere() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View logo = login.findViewById(R.id.image);
        // Nine quick taps must not yet open anything.
        for (int i = 0; i < 9; i++) {
            logo.performClick();
        }
        // A slow tap starts the count again.
        Thread.sleep(300);
        for (int i = 0; i < 9; i++) {
            logo.performClick();
        }
        assertNull(shadowOf(login).getNextStartedActivity());
        // The tenth quick tap in the second run is the one that opens the host setting.
        logo.performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SettingHostActivity.class.getName(), next.getComponent().getClassName());

        StandInServer other = StandInServer.start(0);
        // The finally block stops the second server even when an assert fails.
        try {
            SettingHostActivity host = Robolectric.buildActivity(SettingHostActivity.class, next).setup().get();
            // The custom choice is checked by default, which is why the address field starts
            // editable.
            assertTrue(((RadioButton) host.findViewById(R.id.radioButton_cus)).isChecked());
            // The addresses are one choice: a listed one locks the typed address, the custom one frees it.
            host.findViewById(R.id.radioButton_url1).performClick();
            assertFalse(host.findViewById(R.id.editText_api_url).isEnabled());
            host.findViewById(R.id.radioButton_cus).performClick();
            // Choosing the custom address clears the listed one, so only one choice is ever
            // checked.
            assertFalse(((RadioButton) host.findViewById(R.id.radioButton_url1)).isChecked());
            ((TextView) host.findViewById(R.id.editText_api_url)).setText(other.url());
            host.findViewById(R.id.button_ok).performClick();
            assertEquals("已保存!", ShadowToast.getTextOfLatestToast());
            assertTrue(host.isFinishing());
            // The saved prefix is the typed address with struck2/ appended, read back through
            // StruckConfig.
            assertEquals(other.url() + "struck2/", StruckConfig.getUrlHostPrefix());
        } finally {
            other.stop();
        }
    }
}
