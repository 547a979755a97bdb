/*
 * Checks the car owner's home fragment for a certified owner, hosted in a bare FragmentActivity.
 * Each of the four tiles must start its own screen, and the tiles and screens arrays are matched
 * by index. A fresh fragment then has a tile tapped and is removed at once. After 1.5 seconds no
 * screen may have started, so a reply that arrives after the page is gone opens nothing.
 */
package com.mitara.app.struck2.owner;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.fragment.OwnersFragment;
import com.mitara.app.struck2.ui.ContractActivity;
import com.mitara.app.struck2.ui.InfoMyCeliangListActivity;
import com.mitara.app.struck2.ui.MyDriver;
import com.mitara.app.struck2.ui.OwnerRouteActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The car owner's home opens my cars, my drivers, my routes and contracts for a certified owner. */
@RunWith(RobolectricTestRunner.class)
public class OwnersHomeTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void theHomeTilesOpenTheCarOwnersScreens() throws Exception {
        String me = backend.loginAs("13800000009", "cz");
        backend.insert("userController", "id", me, "flag", "1");
        // Set before the fragment is created, alongside the user row's flag column, so both are in
        // place for the first tap.
        StruckConfig.setChezhuFlag(4);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // executePendingTransactions applies the commit now, so the tile views exist before
        // findViewById looks for them.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OwnersFragment()).commit();
        home.getSupportFragmentManager().executePendingTransactions();

        int[] tiles = {R.id.my_car, R.id.my_driver, R.id.my_line, R.id.contract};
        Class<?>[] screens = {InfoMyCeliangListActivity.class, MyDriver.class, OwnerRouteActivity.class,
                ContractActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // The launch may only come after an asynchronous step, so the test waits for it.
            // getNextStartedActivity then consumes it, so the next tile's check sees only its own
            // launch.
            Waits.until(() -> shadowOf(home).peekNextStartedActivity() != null);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }

        // a tile tapped just before leaving the page opens nothing once its answer comes
        OwnersFragment left = new OwnersFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, left).commit();
        home.getSupportFragmentManager().executePendingTransactions();
        left.getView().findViewById(R.id.my_car).performClick();
        // Removed right after the tap, before any reply can arrive.
        home.getSupportFragmentManager().beginTransaction().remove(left).commit();
        home.getSupportFragmentManager().executePendingTransactions();
        long gone = System.currentTimeMillis();
        // A fixed 1.5-second wait measured from the removal. Because the four earlier launches
        // were consumed, peek can only find a launch made after the removal.
        Waits.until(() -> System.currentTimeMillis() - gone > 1500);
        assertNull(shadowOf(home).peekNextStartedActivity());
    }
}
