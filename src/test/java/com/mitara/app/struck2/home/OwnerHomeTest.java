/*
 * Checks the car owner's ("cz") home in MainActivity. home() builds the activity and waits for
 * OwnersFragment; tests then tap tabs through HomeScreens.tab, read visible text with
 * HomeScreens.text, and watch started intents and toasts. Data is put in the Backend rule before
 * the activity starts, along with a roll notice that storeRollNotice stores straight into the
 * local PushMsg table. Approval is read back from StruckConfig, and one test overwrites it mid-run
 * to reach the unapproved branch.
 */
package com.mitara.app.struck2.home;

import android.view.View;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.fragment.OwnersFragment;
import com.mitara.app.struck2.fragment.OwnersInfoFragment;
import com.mitara.app.struck2.fragmentv4.CezuQiangdanFragmentV4;
import com.mitara.app.struck2.fragmentv4.OrdersManChezuFragmentV4_1;
import com.mitara.app.struck2.fragmentv4.OrdersManChezuFragmentV4_doing;
import com.mitara.app.struck2.ui.ContractActivity;
import com.mitara.app.struck2.ui.InfoMyCeliangListActivity;
import com.mitara.app.struck2.ui.MainActivity;
import com.mitara.app.struck2.ui.MyDriver;
import com.mitara.app.struck2.ui.OwnerRouteActivity;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.mitara.app.struck2.home.HomeScreens.shown;
import static com.mitara.app.struck2.home.HomeScreens.storeRollNotice;
import static com.mitara.app.struck2.home.HomeScreens.tab;
import static com.mitara.app.struck2.home.HomeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car owner's home in MainActivity: the owner bar, what its pages show, where its tiles lead. */
@RunWith(RobolectricTestRunner.class)
public class OwnerHomeTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * HomeScreens.shown finds the owner's page through frameLayout_main, since the owner has no
     * tab-bar fragmentRoot.
     */
    private MainActivity home() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.until(() -> shown(a) instanceof OwnersFragment);
        return a;
    }

    @Test
    public void eachTabShowsItsPage() throws Exception {
        backend.loginAs("13800000003", "cz");
        MainActivity a = home();
        // Only the owner shows radioGroup_owner; its order tab also reveals the sub-bar
        // radioGroup_owner_order.
        assertEquals(View.VISIBLE, a.findViewById(R.id.radioGroup_owner).getVisibility());
        tab(a, R.id.ra_owner_qiangdan, CezuQiangdanFragmentV4.class, "抢单");
        tab(a, R.id.ra_owner_order, OrdersManChezuFragmentV4_doing.class, "订单");
        assertEquals(View.VISIBLE, a.findViewById(R.id.radioGroup_owner_order).getVisibility());
        tab(a, R.id.ra_order_2, OrdersManChezuFragmentV4_1.class, "订单");
        // tab() checks only the page's class, and ra_order_2 and ra_order_3 open the same class,
        // so the "ordertype" argument (2, then 3) tells them apart.
        assertEquals(2, shown(a).getArguments().getInt("ordertype"));
        tab(a, R.id.ra_order_3, OrdersManChezuFragmentV4_1.class, "订单");
        assertEquals(3, shown(a).getArguments().getInt("ordertype"));
        tab(a, R.id.ra_owner_me, OwnersInfoFragment.class, "我的");
        // Going to the me tab must hide the order sub-bar again.
        assertEquals(View.GONE, a.findViewById(R.id.radioGroup_owner_order).getVisibility());
        tab(a, R.id.ra_owner_home, OwnersFragment.class, "首页");
    }

    @Test
    public void pagesShowWhatTheStandInHolds() throws Exception {
        String me = backend.loginAs("13800000003", "cz");
        // The notice is stored before home() so the roll line is filled at startup; its price
        // 1250.50 is expected as ￥1250, and the text is expected as name, returnPlace, "--",
        // loadingPlace, then the price.
        storeRollNotice(me, "王师傅");
        // Three orders: DD20170004 as a nowTask row, plus DD20170005 with status 1 and DD20170006
        // with status 0; the doing list must show the first two and not the third.
        backend.insert("taskManageController", "userId", me, "roleId", "cz", "finishstatus", "0", "prepayfinsih", "0", "nowTask", "true",
                "orderId", "DD20170004", "arriveTime", "1490000000000", "publishType", "1");
        backend.insert("carownerreceiveorderController", "userId", me, "finishstatus", "0", "status", "1",
                "orderId", "DD20170005", "arriveTime", "1490000000000", "carconfirmtime", "1490000000000", "bingoMoney", "900");
        backend.insert("carownerreceiveorderController", "userId", me, "finishstatus", "0", "status", "0",
                "orderId", "DD20170006", "arriveTime", "1490000000000", "carconfirmtime", "1490000000000", "bingoMoney", "900");
        MainActivity a = home();
        assertTrue(text(a.findViewById(R.id.roll_info)).contains("王师傅  蛇口--盐田港￥1250  抢单成功"));

        tab(a, R.id.ra_owner_order, OrdersManChezuFragmentV4_doing.class, "订单");
        // The list fills after the page is shown, hence the wait; the '|' that text() adds after
        // each TextView makes the match a whole text rather than the prefix of a longer id.
        Waits.until(() -> text(shown(a).getView()).contains("DD20170005|"));
        String doing = text(shown(a).getView());
        // Passing doing as the message prints the page's text if the order is missing.
        assertTrue(doing, doing.contains("DD20170004|"));
        assertFalse(doing.contains("DD20170006"));
    }

    @Test
    public void tilesOpenTheirScreensOnceTheOwnerIsApproved() throws Exception {
        String me = backend.loginAs("13800000003", "cz");
        backend.insert("userController", "id", me, "flag", "1", "baiduUserId", "4");   // approved
        MainActivity a = home();
        // Tiles are tapped only once StruckConfig mirrors the record's baiduUserId 4 and flag 1.
        Waits.until(() -> StruckConfig.getChezhuFlag() == 4 && StruckConfig.getFlag() == 1);   // as the user record says
        // tiles and screens are parallel arrays, paired by index, so both must keep the same
        // length and order.
        int[] tiles = {R.id.my_line, R.id.my_driver, R.id.my_car, R.id.contract};
        Class<?>[] screens = {OwnerRouteActivity.class, MyDriver.class, InfoMyCeliangListActivity.class, ContractActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            a.findViewById(tiles[i]).performClick();
            final Intent[] next = new Intent[1];
            // The one-element array lets the lambda hand out the intent it took, since
            // getNextStartedActivity removes each intent it returns and a second call would not
            // see it again.
            Waits.until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
            assertEquals(screens[i].getName(), next[0].getComponent().getClassName());
        }
        // For an approved owner, my_order opens no screen and only shows a toast.
        a.findViewById(R.id.my_order).performClick();
        Waits.until(() -> "已审核通过,无需再次提交".equals(ShadowToast.getTextOfLatestToast()));
        tab(a, R.id.ra_owner_me, OwnersInfoFragment.class, "我的");
        assertEquals("车主", ((TextView) a.findViewById(R.id.textView_role)).getText().toString());
        tab(a, R.id.ra_owner_home, OwnersFragment.class, "首页");

        // With the chezhu flag reset to 0 on the live activity, my_car must toast instead of
        // opening, so the tile reads the flag at tap time.
        StruckConfig.setChezhuFlag(0);
        a.findViewById(R.id.my_car).performClick();
        Waits.until(() -> "请先在 我的司机 完善车主信息".equals(ShadowToast.getTextOfLatestToast()));
    }
}
