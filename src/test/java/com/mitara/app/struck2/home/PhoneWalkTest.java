/*
 * Walks a shipper's way in with real touches, native graphics and a 360 by 740 dp configuration.
 * Robolectric only records the activities an app starts, so next() touches a control, takes the
 * next intent the application started and builds that activity from it; this chains AppStart, the
 * guide, the login and MainActivity by hand. touch() sends a press and a release at a control's
 * middle to its root view, then drains the main looper. fits() walks each visible view tree and
 * asserts that every clickable or non-empty text view has a size and lies within the window's
 * width.
 */
package com.mitara.app.struck2.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mitara.app.struck2.AppStart;
import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.fragment.AskPriceFragmet;
import com.mitara.app.struck2.fragment.MsgTypeFragment;
import com.mitara.app.struck2.fragment.MyInfoFragment;
import com.mitara.app.struck2.fragment.ShipperFragment;
import com.mitara.app.struck2.fragmentv4.OrdersManHuozuFragmentV4;
import com.mitara.app.struck2.ui.MainActivity;
import com.mitara.app.struck2.ui.MyWalletActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static com.mitara.app.struck2.home.HomeScreens.shown;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A shipper's way in on a phone of 360 by 740 dp, with real text measuring: from the launcher
 * through the guide and the login to each tab and the side menu, by touches at the places the
 * screen shows. Each screen on the way has no control or text of 0 px or out of the screen's width,
 * and none below its bottom but in a scrolling list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneWalkTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void aShipperReachesEachTabAndTheMenuByTouch() throws Exception {
        // The user exists only as this Backend row; the form below is filled with these same
        // mobile and pwd values.
        backend.insert("userController", "name", "13900000012", "mobile", "13900000012", "pwd", "abcd1234",
                "roleIds", "hz", "huozhu", "true");
        // The test expects a first start to lead from AppStart to the guide, whose button_start
        // then leads to the login.
        StruckConfig.setFristStart(true);
        Robolectric.buildActivity(AppStart.class).setup();
        // With null nothing is touched; next only waits for the screen that AppStart started.
        Activity guide = next(null);
        Activity login = next(guide.findViewById(R.id.button_start));
        ((TextView) login.findViewById(R.id.editText_mobile)).setText("13900000012");
        ((TextView) login.findViewById(R.id.editText_pwd)).setText("abcd1234");
        // The cast holds only if the login button starts MainActivity directly.
        MainActivity home = (MainActivity) next(login.findViewById(R.id.button_login));
        Waits.until(() -> shown(home) instanceof ShipperFragment);
        fits(home);

        // tabs and pages pair by index; ra_home comes last and returns to the starting
        // ShipperFragment.
        int[] tabs = {R.id.ra_ask_price, R.id.linearLayout_msg, R.id.ra_order, R.id.ra_me, R.id.ra_home};
        Class<?>[] pages = {AskPriceFragmet.class, MsgTypeFragment.class, OrdersManHuozuFragmentV4.class,
                MyInfoFragment.class, ShipperFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            touch(home.findViewById(tabs[i]));
            // The loop variable i changes, so the class is copied into a local the lambda can
            // capture.
            Class<?> page = pages[i];
            Waits.until(() -> page.isInstance(shown(home)));
            fits(home);
        }

        touch(home.findViewById(R.id.linearLayout_l));
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawerLayout);
        Waits.until(() -> {
            // The menu slides in as frames are drawn.
            View window = home.getWindow().getDecorView();
            // Each poll draws the whole window into a throwaway bitmap of the window's size, then
            // asks the DrawerLayout whether its left drawer is open.
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            return drawer.isDrawerOpen(Gravity.LEFT);
        });
        // The opened menu is checked too, since its rows are laid over the home.
        fits(home);
        // Row 0 of the drawer's list is the wallet entry, as in MainActivityTest.
        touch(((ViewGroup) home.findViewById(R.id.frameLayout_drawer).findViewById(R.id.recyclerview)).getChildAt(0));
        Intent[] wallet = new Intent[1];
        // The wait ends only on an intent for MyWalletActivity; any other started intent is taken
        // and skipped.
        Waits.until(() -> (wallet[0] = shadowOf(home).getNextStartedActivity()) != null
                && MyWalletActivity.class.getName().equals(wallet[0].getComponent().getClassName()));
    }

    /** Touches the control (or, with none, waits) and answers the screen that the app starts, laid out. */
    private static Activity next(View control) throws Exception {
        // The control's screen is checked before the touch, so a control is pressed only after it
        // has been found sized and within the width.
        if (control != null) {
            fits((Activity) control.getContext());
            touch(control);
        }
        Intent[] started = new Intent[1];
        // The application's shadow is polled rather than one activity's, because a different
        // screen does the starting at each step.
        Waits.until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The class named by the intent's component is loaded and narrowed to Activity; passing
        // the intent lets its extras reach the new screen.
        Activity a = Robolectric.buildActivity(Class.forName(started[0].getComponent().getClassName())
                .asSubclass(Activity.class), started[0]).setup().get();
        fits(a);
        return a;
    }

    /** A press and a release at the middle of the control as it shows, given to the window. */
    private static void touch(View control) throws Exception {
        int[] at = new int[2];
        control.getLocationInWindow(at);
        // getLocationInWindow gives the top-left in window pixels, and adding half the size gives
        // the middle; a control at (40, 600) of 100 by 48 px is touched at (90, 624).
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = control.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share the down time t, and the release comes 100 ms later, well under the
        // system's long-press timeout, so it reads as a tap.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs the click and any work it posted before the caller looks for
        // a started screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void fits(Activity a) {
        View window = a.getWindow().getDecorView();
        fits(window, window, false);
    }

    /**
     * scrolls is inherited, so once inside a ScrollView, AbsListView or RecyclerView a view may
     * reach below the window, but the size and width checks still apply.
     */
    private static void fits(View window, View v, boolean scrolls) {
        // An invisible or gone view is skipped with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with a click listener or non-empty text are checked; empty text views and
        // plain layouts are passed over, but their children are still visited.
        boolean control = v.hasOnClickListeners() || v instanceof TextView && ((TextView) v).getText().length() > 0;
        if (control) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            // Views without an id (id not above 0) are named by toString in the failure message.
            String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.toString();
            assertTrue(name + " has no size", v.getWidth() > 0 && v.getHeight() > 0);
            assertTrue(name + " is off the screen's width", at[0] >= 0 && at[0] + v.getWidth() <= window.getWidth());
            assertTrue(name + " is below the screen", scrolls || at[1] + v.getHeight() <= window.getHeight());
        }
        if (v instanceof ViewGroup) {
            boolean inList = scrolls || v instanceof ScrollView || v instanceof AbsListView
                    || v instanceof android.support.v7.widget.RecyclerView;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                fits(window, ((ViewGroup) v).getChildAt(i), inList);
            }
        }
    }
}
