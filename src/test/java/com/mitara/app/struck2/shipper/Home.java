/*
 * Opens the shipper home fragment in a bare host activity and returns the Intent that tapping one
 * of its tiles starts. The shipper tests use it as the entry point to each feature.
 */
package com.mitara.app.struck2.shipper;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.mitara.app.struck2.fragment.ShipperFragment;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** The shipper's home (ShipperFragment): taps a tile and answers the screen it starts. */
final class Home {
    private Home() {
    }

    static Intent tap(int tileId) {
        // A new host is built on each call, so taps never share state.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShipperFragment()).commit();
        // Runs the commit at once, so that the fragment's views exist before findViewById looks
        // for the tile.
        host.getSupportFragmentManager().executePendingTransactions();
        host.findViewById(tileId).performClick();
        // Returns Robolectric's next recorded started Intent, or null if the tile starts nothing.
        return shadowOf(host).getNextStartedActivity();
    }
}
