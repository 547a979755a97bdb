/*
 * Fills two orders and one order message (messagetype 13 in "back") for each, both for the
 * logged-in owner, then builds the grab list. It checks a row's texts, the refusal blocked on the
 * message with execpId 0, the detail page, and taking an order through its confirm dialog. After
 * confirming, it waits for the success toast and for the row to leave the list. It then reads the
 * taken-order rows, which must hold exactly one, made from that message's order, car and owner.
 */
package com.mitara.app.struck2.older;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.HuozuXiadanActivity;
import com.mitara.app.struck2.ui.ReceivingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.mitara.app.struck2.older.OldScreens.row;
import static com.mitara.app.struck2.older.OldScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older order-grabbing list: the car owner's order messages, taken or refused from the list. */
@RunWith(RobolectricTestRunner.class)
public class ReceivingTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void takesAnOfferedOrderAndRefusesNoneWithoutTheRight() throws Exception {
        OldScreens.newOldBus();
        String me = backend.loginAs("13900000018", "cz");
        for (String id : new String[]{"201900501", "201900502"}) {
            backend.insert("orderInfoController", "orderId", id, "loadingPlace", "中国/广东省/深圳市宝安区",
                    "returnPlace", "盐田港", "goodWeight", "20", "bingoMoney", "1000", "arriveTime", "1556668800000",
                    "baoGuanModel", "0");
        }
        // The two messages differ in car, plate and execpId; only the one with execpId 0 is
        // refused with the permission toast below.
        backend.insert("back", "userid", me, "messagetype", "13", "messageno", "m-501", "orderId", "201900501",
                "carId", "701", "carBrand", "粤B99999", "execpId", "1");
        backend.insert("back", "userid", me, "messagetype", "13", "messageno", "m-502", "orderId", "201900502",
                "carId", "702", "carBrand", "粤B99990", "execpId", "0");

        ReceivingActivity a = Robolectric.buildActivity(ReceivingActivity.class, new Intent()).setup().get();
        RecyclerView offers = a.findViewById(R.id.recive_list);
        Waits.until(() -> texts(offers).contains("单号:201900502"));
        // The route keeps the last part of loadingPlace after its slashes, the price is shown as a
        // decimal (1000 becomes 1000.0), and the arrival time is shown as the raw number.
        assertTrue(texts(row(offers, "201900501")).contains(
                "单号:201900501   报关类型:清关|路线:深圳市宝安区-------盐田港|到场时间:1556668800000|货重:20   车牌号:粤B99999|价格:1000.0|"));

        // cancel_btn refuses, while cancel_bt, used below, takes the order; the two ids differ by
        // one letter.
        row(offers, "201900502").findViewById(R.id.cancel_btn).performClick();
        assertEquals("您的权限不够,暂不能操作该单!", ShadowToast.getTextOfLatestToast());

        row(offers, "201900501").performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(HuozuXiadanActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("201900501", details.getStringExtra("orderId"));

        // Taking asks for confirmation first; nothing is written until the positive button is
        // pressed.
        row(offers, "201900501").findViewById(R.id.cancel_bt).performClick();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定接单？", shadowOf(sure).getMessage().toString());
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(() -> "接单成功!".equals(ShadowToast.getTextOfLatestToast()));
        Waits.until(() -> !texts(offers).contains("201900501"));
        // The taken row takes its carId from the message (701), not from the order, and its userId
        // from the logged-in owner.
        List<Map<String, String>> taken = backend.rows("carownerreceiveorderController");
        assertEquals(1, taken.size());
        assertEquals("201900501", taken.get(0).get("orderId"));
        assertEquals("701", taken.get(0).get("carId"));
        assertEquals(me, taken.get(0).get("userId"));
    }
}
