/*
 * A single Robolectric test taps each of SelectRoleActivity's three role tiles in turn and checks
 * the intent each tap starts. For the first tile it also checks the sign-up row written to the
 * Backend rule. getNextStartedActivity hands back each started intent once, so each tap is checked
 * right after it happens.
 */
package com.mitara.app.struck2.account;

import android.content.Intent;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.IdCardActivity;
import com.mitara.app.struck2.ui.MainActivity;
import com.mitara.app.struck2.ui.SelectRoleActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectRoleTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void eachRoleTileLeadsToItsNextStep() throws Exception {
        // The id loginAs returns is the user the recorded sign-up row must name; the role argument
        // is empty because the role is still to be chosen.
        String uid = backend.loginAs("13900000005", "");
        SelectRoleActivity role = Robolectric.buildActivity(SelectRoleActivity.class,
                new Intent().putExtra("phone", "13900000005")).setup().get();

        role.findViewById(R.id.relativeLayout_2).performClick();
        Intent next = shadowOf(role).getNextStartedActivity();
        assertEquals(IdCardActivity.class.getName(), next.getComponent().getClassName());
        // The "a" extra carries the registration action for the ID-card screen; getIntExtra yields
        // 0 if it is absent.
        assertEquals(IdCardActivity.ACTION_REG_CHEZU, next.getIntExtra("a", 0));
        // The sign-up row is written after the tap returns, so the test polls until the table is
        // no longer empty.
        Waits.until(() -> !backend.rows("userAdvSignRegController").isEmpty());
        List<Map<String, String>> wish = backend.rows("userAdvSignRegController");
        assertEquals("cz", wish.get(0).get("roleid"));
        assertEquals(uid, wish.get(0).get("userid"));

        role.findViewById(R.id.relativeLayout_3).performClick();
        next = shadowOf(role).getNextStartedActivity();
        assertEquals(IdCardActivity.ACTION_REG_SIJI, next.getIntExtra("a", 0));

        role.findViewById(R.id.relativeLayout_1).performClick();
        next = shadowOf(role).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The first tile skips the ID-card step and opens the main screen with action "102".
        assertEquals("102", next.getStringExtra("action"));
    }
}
