package com.mitara.app.struck2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start run (see README): Robolectric plays the phone. It points the app at the server named
 * by -Dstruck.host through the app's own host setting, starts the manifest's launcher, and starts
 * each screen the app asks for, printing its class and visible text, until no screen asks for
 * another. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherRun {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StruckConfig.setUrlHost(System.getProperty("struck.host", "http://127.0.0.1:8080/"));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        Intent next = main.setClassName(app, launchers.get(0).activityInfo.name);
        ShadowApplication shadowApp = shadowOf(app);
        while (next != null) {
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            final Intent[] started = new Intent[1];
            try {
                Waits.until(() -> (started[0] = shadowApp.getNextStartedActivity()) != null);
            } catch (AssertionError stays) {
                started[0] = null;
            }
            StringBuilder text = new StringBuilder();
            collect(screen.getWindow().getDecorView(), text);
            System.out.println("== " + screen.getClass().getName() + text);
            next = started[0];
        }
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) {
                out.append(" | ").append(s);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
