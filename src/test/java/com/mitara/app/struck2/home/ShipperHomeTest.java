/*
 * Checks the shipper's ("hz") home in MainActivity. home() waits for a fragment tagged
 * "shipperFragment"; tests then tap tabs through HomeScreens.tab, read visible text with
 * HomeScreens.text, and check started intents and toasts. Data is put in the Backend rule and the
 * local PushMsg table before the activity starts, or, in one test, sent as a JPush message
 * broadcast to the running activity.
 */
package com.mitara.app.struck2.home;

import android.content.Intent;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.fragment.AskPriceFragmet;
import com.mitara.app.struck2.fragment.MsgTypeFragment;
import com.mitara.app.struck2.fragment.MyInfoFragment;
import com.mitara.app.struck2.fragment.ShipperFragment;
import com.mitara.app.struck2.fragment.TabHuozuFragment;
import com.mitara.app.struck2.fragmentv4.OrdersManHuozuFragmentV4;
import com.mitara.app.struck2.ui.EnquiryActivity;
import com.mitara.app.struck2.ui.MainActivity;
import com.mitara.app.struck2.ui.MoreOrderActivity;
import com.mitara.app.struck2.ui.MyCheDuiActivity;
import com.mitara.app.struck2.ui.RouteSetActivity;
import com.mitara.app.struck2.ui.SubAccountListActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static com.mitara.app.struck2.home.HomeScreens.shown;
import static com.mitara.app.struck2.home.HomeScreens.storeRollNotice;
import static com.mitara.app.struck2.home.HomeScreens.tab;
import static com.mitara.app.struck2.home.HomeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shipper's home in MainActivity: its tab bar, what its pages show, where its tiles lead. */
@RunWith(RobolectricTestRunner.class)
public class ShipperHomeTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Waits on the fragment tag rather than on shown(), and eachTabShowsItsPage then confirms that
     * shown() finds the same ShipperFragment inside the tab bar.
     */
    private MainActivity home() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.until(() -> a.getSupportFragmentManager().findFragmentByTag("shipperFragment") != null);
        return a;
    }

    @Test
    public void eachTabShowsItsPage() throws Exception {
        backend.loginAs("13800000001", "hz");
        MainActivity a = home();
        // The tab bar lives in the fragment tagged "mainPage", a TabHuozuFragment, and the home
        // page sits inside it.
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("mainPage") instanceof TabHuozuFragment);
        assertTrue(shown(a) instanceof ShipperFragment);
        tab(a, R.id.ra_ask_price, AskPriceFragmet.class, "询价");
        tab(a, R.id.linearLayout_msg, MsgTypeFragment.class, "消息");
        tab(a, R.id.ra_order, OrdersManHuozuFragmentV4.class, "订单");
        tab(a, R.id.ra_me, MyInfoFragment.class, "我的");
        tab(a, R.id.ra_home, ShipperFragment.class, "首页");
    }

    @Test
    public void pagesShowWhatTheStandInHolds() throws Exception {
        String me = backend.loginAs("13800000001", "hz");
        storeRollNotice(me, "张师傅");
        // An order row for the user and a receive row with the same orderId; the order tab must
        // come to list that id.
        backend.insert("orderInfoController", "userId", me, "orderId", "DD20170001");
        backend.insert("carownerreceiveorderController", "orderId", "DD20170001", "finishstatus", "0",
                "roleId", "sj", "source", "0", "item", "1", "orderTime", "1490000000000", "bingoMoney", "800");
        MainActivity a = home();
        // As for the owner, the stored price 1250.50 is expected as ￥1250.
        assertTrue(text(a.findViewById(R.id.roll_info)).contains("张师傅  蛇口--盐田港￥1250  抢单成功"));

        tab(a, R.id.ra_order, OrdersManHuozuFragmentV4.class, "订单");
        Waits.until(() -> text(shown(a).getView()).contains("DD20170001"));
    }

    @Test
    public void aGrabNoticePushedWhileTheHomeIsOpenShowsInItsRollLine() throws Exception {
        String me = backend.loginAs("13800000001", "hz");
        MainActivity a = home();
        // The notice is JSON-encoded twice: its fields become a string under "contentx", and that
        // object is itself serialized into EXTRA_EXTRA.
        JSONObject notice = new JSONObject().put("messagetype", -1).put("userId", me).put("bbsTime", "")
                .put("loadingPlace", "盐田港").put("name", "刘师傅").put("returnPlace", "蛇口").put("price", "980");
        // setPackage limits the broadcast to receivers in the app's own package.
        a.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(a.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("contentx", notice.toString()).toString())
                .putExtra("cn.jpush.android.MSG_ID", "roll-1"));
        // A whole price of 980 is expected as ￥980.
        Waits.until(() -> text(a.findViewById(R.id.roll_info)).contains("刘师傅  蛇口--盐田港￥980  抢单成功"));
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        backend.loginAs("13800000001", "hz");
        MainActivity a = home();
        // tiles and screens pair by index; each intent is checked right after its click with no
        // wait, so every tile must start its screen during performClick.
        int[] tiles = {R.id.my_line, R.id.my_driver, R.id.my_car, R.id.contract, R.id.more_info};
        Class<?>[] screens = {EnquiryActivity.class, RouteSetActivity.class, MyCheDuiActivity.class,
                SubAccountListActivity.class, MoreOrderActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            a.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // bidding opens nothing and only shows a toast.
        a.findViewById(R.id.bidding).performClick();
        assertEquals("该功能还在完善中,请去网页下单!", ShadowToast.getTextOfLatestToast());
    }
}
