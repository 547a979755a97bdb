/*
 * Checks the shipper's order lists against rows the test writes into the backend. order() builds
 * an order whose state comes from publishType and, through a receive row, from the prepay and
 * finish flags. texts() flattens what is on screen, and each test compares those shown ids with
 * the set expected for the tab it has opened. The tests cover the tabbed MyOrderActivity, the
 * order tab in MainActivity, paying a published order, and deleting an unpublished one after
 * confirming.
 */
package com.mitara.app.struck2.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.Words;
import com.mitara.app.struck2.ui.MainActivity;
import com.mitara.app.struck2.ui.MyOrderActivity;
import com.mitara.app.struck2.ui.PaymentActivity;
import com.mitara.app.struck2.ui.ZhafeiActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sets a screen 1600dp tall, so lists lay out more rows than the default size would, and texts()
 * can see every order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MyOrdersTest {
    @Rule
    public Backend backend = new Backend();

    /** An order of the shipper; with a car owner's receive order when prepay is given. */
    static String order(Backend backend, String shipper, String publishType, String prepay, String finish) {
        // orderTime and arriveTime are one hour apart (1500003600000 - 1500000000000 = 3600000
        // ms). The id comes from the inserted row's orderId.
        String id = backend.insert("orderInfoController", "userId", shipper, "orderTime", "1500000000000",
                "returnPlace", "洋山码头", "pickUpCode", "", "loadingPlaceAddr", "嘉定工厂", "arriveTime", "1500003600000",
                "publishType", publishType, "useCarNum", "1", "bingocars", "1").get("orderId");
        // A null prepay leaves the order with no receive row, as the unpublished order in the
        // first test needs.
        if (prepay != null) {
            // expire is set one hour after now, so the time to pay has not run out while the test
            // runs. The prepayfinsih and finishstatus pair picks the tab: "0","0" to pay, "1","0"
            // underway, "1","1" completed.
            backend.insert("carownerreceiveorderController", "orderId", id, "carId", "77", "brands", "沪A7777",
                    "realName", "王车主", "cheZhuPhone", "13900000002", "bingoMoney", "800.0", "item", "运费",
                    "expire", String.valueOf(System.currentTimeMillis() + 3600000), "arriveTime", "1500003600000",
                    "prepayfinsih", prepay, "finishstatus", finish, "czUserId", "", "sjUserId", "");
        }
        return id;
    }

    /**
     * Walks the view tree depth first and joins the text of each TextView that isShown, one per
     * line. A hidden view, or one under a hidden parent, adds nothing, but groups are still
     * walked.
     */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.isShown()) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void eachTabListsTheShippersOrdersInItsState() throws Exception {
        String me = backend.loginAs("13800000001", "hz");
        String toPay = order(backend, me, "1", "0", "0");
        String underway = order(backend, me, "1", "1", "0");
        String completed = order(backend, me, "1", "1", "1");
        String unpublished = order(backend, me, "0", null, null);
        String[] all = {toPay, underway, completed, unpublished};

        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        int[] tabs = {R.id.now_order, R.id.proceed_order, R.id.over_order, R.id.complete_order, R.id.all_order};
        // Each row lists the ids expected under the tab at the same index. For example the first
        // tab, now_order, must list only the underway order, and all_order lists three but never
        // the unpublished one.
        String[][] shown = {{underway}, {toPay}, {completed}, {unpublished}, {toPay, underway, completed}};
        // the first page has loaded before the tabs are switched
        Waits.until(() -> texts(a.findViewById(R.id.order_fragment)).contains(underway));
        // Taps the fees entry on the underway car's row, which must start ZhafeiActivity.
        Words.tap(a.findViewById(R.id.order_fragment), "杂费");   // the underway car's fees
        assertEquals(ZhafeiActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        for (int t = 0; t < tabs.length; t++) {
            a.findViewById(tabs[t]).performClick();
            // The first expected id of the tab is used to wait for the list to reload after the
            // click, before the full check reads it.
            final String first = shown[t][0];
            Waits.until(() -> texts(a.findViewById(R.id.order_fragment)).contains(first));
            String list = texts(a.findViewById(R.id.order_fragment));
            for (String id : all) {
                // For each of the four ids, it must be listed exactly when it is expected here.
                // The message shows the whole list text when this fails.
                assertTrue(list, java.util.Arrays.asList(shown[t]).contains(id) == list.contains(id));
            }
        }
    }

    @Test
    public void ordersTabListsToPayUnderwayCompletedAndAll() throws Exception {
        String me = backend.loginAs("13800000001", "hz");
        String toPay = order(backend, me, "1", "0", "0");
        String underway = order(backend, me, "1", "1", "0");
        String completed = order(backend, me, "1", "1", "1");
        String[] all = {toPay, underway, completed};

        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.ra_order).performClick();
        int[] tabs = {R.id.radioButton_1, R.id.radioButton_2, R.id.radioButton_3, R.id.radioButton_4};
        String[][] shown = {{toPay}, {underway}, {completed}, {toPay, underway, completed}};
        for (int t = 0; t < tabs.length; t++) {
            // The tabs are checked for on each pass because the order page may still be building
            // its views after the click above.
            Waits.until(() -> a.findViewById(R.id.radioButton_1) != null);
            a.findViewById(tabs[t]).performClick();
            final String first = shown[t][0];
            Waits.until(() -> texts(a.findViewById(R.id.frameLayout_c)).contains(first));
            String list = texts(a.findViewById(R.id.frameLayout_c));
            for (String id : all) {
                assertTrue(list, java.util.Arrays.asList(shown[t]).contains(id) == list.contains(id));
            }
        }
        // in the all tab too, the order to pay counts down its time to pay
        assertTrue(texts(a.findViewById(R.id.frameLayout_c)).contains("剩余付款时间"));
    }

    @Test
    public void payingAPublishedOrderPaysForItsCar() throws Exception {
        String me = backend.loginAs("13800000001", "hz");
        // bingoMoney is set on both rows, and carconfirmtime is set to now on the receive row.
        String id = backend.insert("orderInfoController", "userId", me, "returnPlace", "洋山码头",
                "loadingPlaceAddr", "嘉定工厂", "publishType", "1", "useCarNum", "1", "bingoMoney", "800.0").get("orderId");
        backend.insert("carownerreceiveorderController", "orderId", id, "carId", "77", "brands", "沪A7777",
                "realName", "王车主", "bingoMoney", "800.0", "prepayfinsih", "0", "finishstatus", "0",
                "carconfirmtime", String.valueOf(System.currentTimeMillis()), "czUserId", "", "sjUserId", "");
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // Switches to the all tab, which lists published orders with their cars in an
        // ExpandableListView.
        a.findViewById(R.id.all_order).performClick();
        Waits.until(() -> texts(a.findViewById(R.id.order_fragment)).contains(id));
        ((ExpandableListView) a.findViewById(R.id.now_listview)).expandGroup(0);
        Waits.until(() -> texts(a.findViewById(R.id.order_fragment)).contains("立即付款"));
        Words.tap(a.findViewById(R.id.order_fragment), "立即付款");
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // carId "77" is the one on the receive row, so payment is for that car and not for the
        // order as a whole.
        assertEquals("77", pay.getStringExtra("carId"));
    }

    /** An order as the form saves it before it is published: with no publishType and no orderTime. */
    private String saved(String me) throws Exception {
        // Goes through the form's own add endpoint, not insert(), so the row has whatever that
        // endpoint stores for an order that is only saved.
        backend.post("orderInfoController/doNotNeedSession_add", "userId", me, "returnPlace", "洋山码头",
                "pickUpCode", "", "loadingPlaceAddr", "嘉定工厂", "arriveTime", "1500003600000");
        List<Map<String, String>> orders = backend.rows("orderInfoController");
        // Takes the last row as the one just added, which holds only while the backend appends
        // rows in insert order.
        return orders.get(orders.size() - 1).get("orderId");
    }

    @Test
    public void anUnpublishedOrderIsDeletedAfterConfirming() throws Exception {
        String me = backend.loginAs("13800000001", "hz");
        // A published order with no car, which must stay out of the unpublished list.
        order(backend, me, "1", null, null);
        String kept = saved(me);
        String gone = saved(me);

        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // complete_order is the tab that lists unpublished orders, as the first test shows.
        a.findViewById(R.id.complete_order).performClick();
        Waits.until(() -> texts(a.findViewById(R.id.order_fragment)).contains(gone));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.unpublish_list);
        assertEquals(2, list.getAdapter().getItemCount());   // not the published order
        // The rows show today's date, though the saved orders carry no orderTime.
        assertTrue(texts(list).contains(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date())));
        // Newest first: the second order heads the list.
        list.getChildAt(0).findViewById(R.id.gono_bt).performClick();
        // The delete only goes ahead once the confirm dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Waits.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        String shown = texts(a.findViewById(R.id.order_fragment));
        assertTrue(shown.contains(kept));
        assertFalse(shown.contains(gone));
        // Two rows remain, the published order and kept. kept is at index 1 because the published
        // order was inserted first.
        assertEquals(2, backend.rows("orderInfoController").size());
        assertEquals(kept, backend.rows("orderInfoController").get(1).get("orderId"));
    }
}
