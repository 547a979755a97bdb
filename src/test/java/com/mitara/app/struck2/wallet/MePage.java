/*
 * Helpers the wallet tests use to move through the app as a user would. wallet builds
 * MainActivity, switches to its me tab, searches the fragment tree for the MyInfoFragment with its
 * view, and taps its wallet row. next takes the intent the current screen started and builds that
 * activity from it. tap and find locate views by their shown text. Every lookup that depends on
 * loading is polled through Waits.until. next consumes Robolectric's queue of started intents, so
 * calls must follow the order in which screens are opened.
 */
package com.mitara.app.struck2.wallet;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.fragment.MyInfoFragment;
import com.mitara.app.struck2.ui.MainActivity;
import com.mitara.app.struck2.ui.MyWalletActivity;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What a person does from the shipper's "me" page on: open the wallet, tap rows, follow to the next screen. */
final class MePage {
    /**
     * Only static helpers; never instantiated.
     */
    private MePage() {
    }

    /** The shipper's home, its "me" tab, then 我的钱包. */
    static MyWalletActivity wallet() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ra_me is polled for, because it may not exist yet right after setup.
        Waits.until(() -> home.findViewById(R.id.ra_me) != null);
        home.findViewById(R.id.ra_me).performClick();
        // A one-element array lets the lambda hand the found fragment back out, since lambdas
        // capture only effectively final locals.
        final Fragment[] me = new Fragment[1];
        Waits.until(() -> (me[0] = myInfo(home.getSupportFragmentManager())) != null);
        tap(me[0].getView(), "我的钱包");
        return next(home, MyWalletActivity.class);
    }

    private static Fragment myInfo(FragmentManager fm) {
        // A null fragment list is treated as empty.
        for (Fragment f : fm.getFragments() == null ? new java.util.ArrayList<Fragment>() : fm.getFragments()) {
            // Only a MyInfoFragment that already has its view counts, because the caller taps
            // inside that view.
            if (f instanceof MyInfoFragment && f.getView() != null) {
                return f;
            }
            // Recurses depth first into child fragment managers, skipping null fragments and
            // fragments not added.
            Fragment child = f == null || !f.isAdded() ? null : myInfo(f.getChildFragmentManager());
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The next screen of this type that `from` starts, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so each started screen is
        // returned once.
        Waits.until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // Building from the started intent passes its extras to the new activity; setup runs it
        // through create, start and resume.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Taps the view showing this text (or the nearest parent that takes taps), once it shows. */
    static void tap(Activity a, String text) throws Exception {
        tap(a.getWindow().getDecorView(), text);
    }

    static void tap(View root, String text) throws Exception {
        final View[] hit = new View[1];
        Waits.until(() -> (hit[0] = find(root, text)) != null);
        View v = hit[0];
        // Climbs parents until one has a click listener, so a text inside a clickable row taps the
        // row.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static View find(View v, String text) {
        // Non-breaking spaces become spaces and the text is trimmed before comparing. The search
        // is depth first, and the first match in child order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().replace('\u00a0', ' ').trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        // Returns the raw text, without the trimming find applies.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
