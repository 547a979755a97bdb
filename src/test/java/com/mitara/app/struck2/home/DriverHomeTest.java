/*
 * Checks the driver's home in MainActivity against seeded Backend rows: switching its tabs, its
 * order list, its notices and task, and its message counts. home() waits for the driver fragment
 * before any test goes on, because tabs and rows only exist after it is shown. HomeScreens
 * supplies the shared helpers for switching tabs, reading the text under a view and storing the
 * rolling notice.
 */
package com.mitara.app.struck2.home;

import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.fragment.DriverFragment;
import com.mitara.app.struck2.fragment.DriverInfoFragment;
import com.mitara.app.struck2.fragment.MainDriverFragment;
import com.mitara.app.struck2.fragment.MsgTypeFragment;
import com.mitara.app.struck2.fragmentv4.OrdersManSjFragmentV4;
import com.mitara.app.struck2.ui.HuozuXiadanActivity;
import com.mitara.app.struck2.ui.MainActivity;
import com.mitara.app.struck2.ui.MessageActivity;
import com.mitara.app.struck2.ui.MoreOrderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.mitara.app.struck2.home.HomeScreens.shown;
import static com.mitara.app.struck2.home.HomeScreens.storeRollNotice;
import static com.mitara.app.struck2.home.HomeScreens.tab;
import static com.mitara.app.struck2.home.HomeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver's home in MainActivity: its tab bar, what its pages show, where its rows lead. */
@RunWith(RobolectricTestRunner.class)
public class DriverHomeTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * The home page loads in the background; until the driver fragment is shown its views can't be
     * found.
     */
    private MainActivity home() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.until(() -> shown(a) instanceof DriverFragment);
        return a;
    }

    @Test
    public void eachTabShowsItsPage() throws Exception {
        backend.loginAs("13800000002", "sj");
        MainActivity a = home();
        // The home tab's inner page is found by its fragment tag.
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("mainPage") instanceof MainDriverFragment);
        // Each call taps a tab and expects that tab's fragment class and title; the home tab is
        // checked last to show that returning works.
        tab(a, R.id.ra_msg, MsgTypeFragment.class, "消息");
        tab(a, R.id.ra_order, OrdersManSjFragmentV4.class, "订单");
        tab(a, R.id.ra_me, DriverInfoFragment.class, "我的");
        tab(a, R.id.ra_home, DriverFragment.class, "首页");
    }

    @Test
    public void allOrdersTabTellsAFinishedOrderThatWasEvaluated() throws Exception {
        String me = backend.loginAs("13800000002", "sj");
        // An order that is finished and marked as evaluated, so the all-orders list should offer
        // to view the evaluation.
        backend.insert("carownerreceiveorderController", "orderId", "DD20170009", "carId", "77", "sjUserId", me,
                "finishstatus", "1", "hasEvaluate", "true", "arriveTime", "1490000000000");
        MainActivity a = home();
        tab(a, R.id.ra_order, OrdersManSjFragmentV4.class, "订单");
        // radioButton_3 selects the all-orders sub-tab inside the order page.
        a.findViewById(R.id.radioButton_3).performClick();
        Waits.until(() -> text(a.findViewById(android.R.id.content)).contains("DD20170009|"));
        assertTrue(text(a.findViewById(android.R.id.content)).contains("查看评价|"));
    }

    @Test
    public void homeShowsNoticesAndTasksWhoseRowsOpenTheirScreens() throws Exception {
        String me = backend.loginAs("13800000002", "sj");
        // The rolling notice is stored before the home is built, so the first load already shows
        // it.
        storeRollNotice(me, "李师傅");
        backend.insert("taskManageController", "userId", me, "roleId", "sj", "finishstatus", "0", "nowTask", "true", "orderId", "DD20170002",
                "arriveTime", "1490000000000", "bingoMoney", "600", "returnPlace", "蛇口", "loadingPlaceAddr", "盐田");
        MainActivity a = home();
        assertTrue(text(a.findViewById(R.id.roll_info)).contains("李师傅  蛇口--盐田港￥1250  抢单成功"));
        // The task row loads after the notice, so it is waited for on its own.
        Waits.until(() -> text(a.findViewById(R.id.frameLayout_task)).contains("DD20170002|"));

        // The task row's first button opens the order's screen; the more link opens the full order
        // list.
        a.findViewById(R.id.frameLayout_task).findViewById(R.id.button_01).performClick();
        assertEquals(HuozuXiadanActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.more_info).performClick();
        assertEquals(MoreOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messageTabCountsUnreadAndOpensEachType() throws Exception {
        String me = backend.loginAs("13800000002", "sj");
        // Two type-0 messages: only the one with baiduUserId 0 counts as unread, so the count
        // shown is 1.
        backend.insert("back", "userId", me, "msgType", "0", "content", "新订单待接", "baiduUserId", "0", "appointsendtime", "0");
        backend.insert("back", "userId", me, "msgType", "0", "content", "已读的一条", "baiduUserId", "1", "appointsendtime", "0");
        MainActivity a = home();
        tab(a, R.id.ra_msg, MsgTypeFragment.class, "消息");
        Waits.until(() -> text(a.findViewById(R.id.linearLayout_xiadan)).contains("新订单待接|"));
        assertEquals("1", ((TextView) a.findViewById(R.id.textView_xiadan_count)).getText().toString());
        // No system messages exist, so that row shows its empty text.
        assertEquals("暂无消息", ((TextView) a.findViewById(R.id.textView_system_content)).getText().toString());

        a.findViewById(R.id.linearLayout_system).performClick();
        // The "t" extra tells MessageActivity which type to list; -1 is returned if it were
        // missing.
        assertEquals(MessageActivity.MSGTYPE_SYSTEM, shadowOf(a).getNextStartedActivity().getIntExtra("t", -1));
        a.findViewById(R.id.linearLayout_xiadan).performClick();
        assertEquals(MessageActivity.MSGTYPE_XIADAN, shadowOf(a).getNextStartedActivity().getIntExtra("t", -1));
    }
}
