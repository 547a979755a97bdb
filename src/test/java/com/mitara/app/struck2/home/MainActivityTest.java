/*
 * Drives MainActivity under Robolectric against the Backend rule. Each test logs in through
 * backend.loginAs with a role list, then checks which home page HomeScreens.shown reports. The
 * start helper builds and sets up the activity and returns once the expected page class is shown;
 * action builds an intent carrying an "action" extra that names a home. Tests also post BaseEvent
 * codes on the default EventBus and click rows of the drawer menu. They then inspect the next
 * started activity, whether the activity is finishing, and the values kept in StruckConfig.
 */
package com.mitara.app.struck2.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.AppManager;
import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.fragment.DriverFragment;
import com.mitara.app.struck2.fragment.OwnersFragment;
import com.mitara.app.struck2.fragment.ShipperFragment;
import com.mitara.app.struck2.fragmentv4.CezuQiangdanFragmentV4;
import com.mitara.app.struck2.ui.LoginActivity;
import com.mitara.app.struck2.ui.MainActivity;
import com.mitara.app.struck2.ui.MyWalletActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.mitara.app.struck2.home.HomeScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's own rules: which role's home it shows, the role switch, its events and side menu. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Returns only once HomeScreens.shown finds an instance of the given class, so callers can
     * read that page's views at once; it is used both for first starts and for restarts that must
     * land on a remembered page.
     */
    private MainActivity start(Intent intent, Class<?> page) throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Waits.until(() -> page.isInstance(shown(a)));
        return a;
    }

    /**
     * The intent names MainActivity by class on the Robolectric application, so the same intent
     * serves a fresh build and ActivityController.newIntent on a live activity.
     */
    private static Intent action(String action) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("action", action);
    }

    @Test
    public void showsTheFirstHeldRoleThenTheOneSwitchedTo() throws Exception {
        // Two roles are held, "cz,sj", and the user record gives two role names; the checks below
        // expect the first one, cz, to show OwnersFragment and the role switch to be visible.
        String me = backend.loginAs("13800000004", "cz,sj");
        backend.insert("userController", "id", me, "roleNames", "车主,司机");
        MainActivity a = start(null, OwnersFragment.class);
        // Waiting for the loaded user record in AppContext.loginUser keeps the registry and
        // role-view checks from running before the record arrives.
        Waits.until(() -> AppContext.loginUser != null && "测试13800000004".equals(AppContext.loginUser.getRealName()));
        assertSame(a, AppManager.getActivity(MainActivity.class));
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearLayout_role).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.textView_hz).getVisibility());

        // Picking sj must swap the page to DriverFragment, hide the owner bar and store "sj" as
        // the role id; the restart at the end depends on that stored value.
        a.findViewById(R.id.textView_sj).performClick();
        Waits.until(() -> shown(a) instanceof DriverFragment);
        assertEquals(View.GONE, a.findViewById(R.id.radioGroup_owner).getVisibility());
        assertEquals("sj", StruckConfig.getRoleId());
        assertEquals("司机(未提交司机信息)", ((TextView) a.findViewById(R.id.frameLayout_drawer).findViewById(R.id.textView_role)).getText().toString());
        // The next start keeps the role chosen in this login.
        start(null, DriverFragment.class);
    }

    @Test
    public void actionsOpenTheHomeTheyName() throws Exception {
        backend.loginAs("13800000005", "hz");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        Waits.until(() -> shown(a) instanceof ShipperFragment);
        assertEquals(View.GONE, a.findViewById(R.id.linearLayout_role).getVisibility());
        // The home is singleTask: a start while it lives (ConsummateSijiActivity's "104") arrives here.
        c.newIntent(action("104"));
        Waits.until(() -> shown(a) instanceof DriverFragment);
        // Each fresh start maps one action to one page: 104 DriverFragment, 103 OwnersFragment,
        // 102 ShipperFragment, 101 CezuQiangdanFragmentV4, even though this login holds only hz.
        start(action("104"), DriverFragment.class);
        start(action("103"), OwnersFragment.class);
        start(action("102"), ShipperFragment.class);
        start(action("101"), CezuQiangdanFragmentV4.class);

        // While the home is alive, ActivityDialogJieDan posts 186 with "101" instead of starting it.
        EventBus.getDefault().post(new BaseEvent(186, "101"));
        // The event is handled on the open activity a; the title check shows that the switch to
        // the grab page also updated the top bar.
        Waits.until(() -> shown(a) instanceof CezuQiangdanFragmentV4);
        assertEquals("抢单", ((TextView) a.findViewById(R.id.textView_title)).getText().toString());
    }

    @Test
    public void logoutAndOfflineEventsLeaveTheHome() throws Exception {
        backend.loginAs("13800000006", "hz");
        MainActivity a = start(null, ShipperFragment.class);
        // BaseEvent 168 must start LoginActivity with FLAG_ACTIVITY_CLEAR_TASK and finish the
        // home; the flag is tested by bit mask because other flags may be set alongside it.
        EventBus.getDefault().post(new BaseEvent(168, "下线"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(a.isFinishing());

        // A second home is needed for event 150 because a is already finishing.
        MainActivity b = start(null, ShipperFragment.class);
        EventBus.getDefault().post(new BaseEvent(150, "logout"));
        assertTrue(b.isFinishing());
    }

    @Test
    public void sideMenuOpensTheWalletAndLogsOut() throws Exception {
        backend.loginAs("13800000007", "sj");
        MainActivity a = start(null, DriverFragment.class);
        // linearLayout_l opens the side menu; its RecyclerView rows are addressed by position, row
        // 0 being the wallet and row 4 the logout entry, so reordering the menu breaks these
        // indices.
        a.findViewById(R.id.linearLayout_l).performClick();
        RecyclerView menu = (RecyclerView) a.findViewById(R.id.frameLayout_drawer).findViewById(R.id.recyclerview);
        menu.getChildAt(0).performClick();
        Intent wallet = shadowOf(a).getNextStartedActivity();
        assertEquals(MyWalletActivity.class.getName(), wallet.getComponent().getClassName());
        // The wallet receives the current role id as the "roleId" extra.
        assertEquals("sj", wallet.getStringExtra("roleId"));

        menu.getChildAt(4).performClick();
        // Logout finishes the home, starts LoginActivity and clears the stored user uid.
        Waits.until(a::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", StruckConfig.getUserUid());
    }
}
