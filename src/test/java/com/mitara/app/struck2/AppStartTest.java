/*
 * Runs the launcher splash under Robolectric and checks where it leads: to GuideActivity on a
 * first start, from the guide's start button to LoginActivity, and straight to LoginActivity on
 * the next start once the first-start flag is cleared.
 */
package com.mitara.app.struck2;

import android.content.Intent;

import com.mitara.app.struck2.ui.GuideActivity;
import com.mitara.app.struck2.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private Intent startSplash() throws Exception {
        Robolectric.buildActivity(AppStart.class).setup();
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The array lets the lambda hand the found intent back out.
        final Intent[] next = new Intent[1];
        // Waits until the application has recorded a started activity, because the splash does not
        // start the next screen during setup.
        Waits.until(() -> (next[0] = app.getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void firstStartShowsTheGuideOnceThenLogin() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppContext);
        Intent next = startSplash();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.button_start).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Clicking start on the guide must clear the first-start flag.
        assertFalse(StruckConfig.isFristStart());

        // A second launch now skips the guide.
        assertEquals(LoginActivity.class.getName(), startSplash().getComponent().getClassName());
    }
}
