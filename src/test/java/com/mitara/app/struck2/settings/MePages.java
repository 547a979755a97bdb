package com.mitara.app.struck2.settings;

import android.app.Activity;
import android.content.Intent;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.Words;
import com.mitara.app.struck2.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** How a logged-in shipper gets to a screen: the "me" tab of MainActivity, a row there, and the taps after it. */
final class MePages {
    private MePages() {
    }

    /** Opens the "me" tab and taps the row showing this word; answers the screen it starts, built and shown. */
    static <T extends Activity> T open(String row, Class<T> type) throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = main.get();
        try {
            Waits.until(() -> a.findViewById(R.id.ra_me) != null);
            a.findViewById(R.id.ra_me).performClick();
            Waits.until(() -> Words.shown(a.getWindow().getDecorView(), row) != null);
            Words.tap(a.getWindow().getDecorView(), row);
            return next(a, type);
        } finally {
            // A live main screen changes what later screens do (AppManager.getActivity(MainActivity.class)).
            main.pause().stop().destroy();
        }
    }

    /** The screen of this type that `from` started last, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        Waits.until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }
}
