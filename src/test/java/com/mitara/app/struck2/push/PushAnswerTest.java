/*
 * Answers the dialogs that incoming pushes open and checks both sides of each answer. The helpers
 * msg, push and stored come from PushReceiverTest. answer inserts the server-side copy of the
 * message, delivers the push, builds whatever activity its intent names and clicks one button.
 * waitForResult then polls for the result dialog. assertAnswered checks that the stored push row
 * is read and that its JSON remark records the action code and its text (1 with 同意, 2 with 拒绝).
 * serverMessage reads handleflag from the matching "back" row.
 */
package com.mitara.app.struck2.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.db.PushMsg;
import com.mitara.app.struck2.ui.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static com.mitara.app.struck2.push.PushReceiverTest.msg;
import static com.mitara.app.struck2.push.PushReceiverTest.push;
import static com.mitara.app.struck2.push.PushReceiverTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Answering the push dialogs: the answer reaches the stand-in and is recorded on the stored message. */
@RunWith(RobolectricTestRunner.class)
public class PushAnswerTest {
    @Rule
    public Backend backend = new Backend();
    private String uid;

    @Before
    public void login() throws Exception {
        // The user holds both the car-owner and driver roles, so fleet, bind and order pushes all
        // apply.
        uid = backend.loginAs("13800000002", "cz,sj");
    }

    /** Sends the push (the server holds the message too), opens the dialog it starts, clicks the button. */
    private Activity answer(String msgId, JSONObject message, int button) throws Exception {
        backend.insert("back", "messageno", message.getString("messageno"), "userId", uid, "msgType", "1");
        Intent it = push(msgId, message);
        // The dialog class is taken from the push intent's component, so whatever the push starts
        // is the screen answered.
        Activity dialog = Robolectric.buildActivity(Class.forName(it.getComponent().getClassName()).asSubclass(Activity.class), it)
                .setup().get();
        dialog.findViewById(button).performClick();
        return dialog;
    }

    /**
     * Polls until the newest AlertDialog exists and shows exactly this message (untrimmed).
     */
    private static void waitForResult(String message) throws Exception {
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    private Map<String, String> serverMessage(String messageno) {
        return backend.rows("back").stream().filter(r -> messageno.equals(r.get("messageno"))).findFirst().get();
    }

    private static void assertAnswered(String msgId, int action, String text) throws Exception {
        PushMsg row = stored(msgId);
        assertTrue(row.getIsRead());
        JSONObject remark = new JSONObject(row.getRemark());
        assertEquals(action, remark.getInt("action"));
        assertEquals(text, remark.getString("actionText"));
    }

    @Test
    public void agreeingToJoinAFleetCopesWithTheServerAndMarksTheMessage() throws Exception {
        Activity dialog = answer("m12", msg(12, "N12", "carId", "3", "execpId", "u55", "content", "加入车队?"),
                R.id.button_ok);
        waitForResult("处理成功");
        // Agreeing sets handleflag "1" on the server copy, and the stored push is recorded as
        // action 1.
        assertEquals("1", serverMessage("N12").get("handleflag"));
        assertAnswered("m12", 1, "同意");
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void refusingABindCopesWithTheServerAndMarksTheMessage() throws Exception {
        Activity dialog = answer("m25", msg(25, "N25", "carId", "4", "driverId", uid, "content", "车主绑定"),
                R.id.button_cancel);
        assertEquals("车主绑定", ((TextView) dialog.findViewById(R.id.textView_message)).getText().toString());
        waitForResult("处理成功");
        // Refusing sets handleflag "0" and records action 2.
        assertEquals("0", serverMessage("N25").get("handleflag"));
        assertAnswered("m25", 2, "拒绝");
    }

    @Test
    public void refusingAnOrderToConfirmAsksFirstThenAnswersTheServer() throws Exception {
        answer("m28", msg(28, "N28", "carId", "8", "orderId", "D28", "content", "确认接单", "bingoMoney", 1000,
                "infofee", 0.1, "order", new JSONObject().put("a2", 0).put("a3", 0).put("a4", 0).put("a7", 0)
                        .put("a8", 0).put("a10", 0)), R.id.button_cancel);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The base freight in the prompt, 900.00, equals bingoMoney 1000 × (1 − infofee 0.1), and
        // the penalty is 20% of it.
        assertEquals("拒绝接单将扣基本运费(900.00)的20%罚款,是否继续?", shadowOf(confirm).getMessage().toString());
        // The refusal only goes to the server after this confirmation.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForResult("处理成功");
        assertAnswered("m28", 2, "拒绝");
    }

    @Test
    public void acceptingAnOrderToConfirmTakesItForTheCar() throws Exception {
        // The order must already exist on the server before the car can take it.
        backend.insert("orderInfoController", "orderId", "D29", "userId", "hz-1", "bingoMoney", "1000");
        answer("m29", msg(28, "N29", "carId", "8", "orderId", "D29", "content", "确认接单", "bingoMoney", 1000,
                "infofee", 0.1, "order", new JSONObject().put("a2", 0).put("a3", 0).put("a4", 0).put("a7", 0)
                        .put("a8", 0).put("a10", 0)), R.id.button_ok);
        waitForResult("处理成功");
        assertEquals("1", serverMessage("N29").get("handleflag"));
        // The first carownerreceiveorderController row is this take, tied to the order, the car
        // and the logged-in user.
        Map<String, String> taken = backend.rows("carownerreceiveorderController").get(0);
        assertEquals("D29", taken.get("orderId"));
        assertEquals("8", taken.get("carId"));
        assertEquals(uid, taken.get("userId"));
    }

    @Test
    public void anOrderOfferIsTakenOnTheMainScreenOrPutOff() throws Exception {
        // arriveTime is now, and finishTime is one minute (60000 ms) later.
        long now = System.currentTimeMillis();
        JSONObject offer = msg(13, "N13", "carId", "7", "orderId", "D13", "bingoMoney", 1000,
                "arriveTime", String.valueOf(now), "monthOrderCash", "0", "dayOrderCash", "0", "infofee", 0,
                "order", new JSONObject().put("a2", 0).put("a3", 0).put("a4", 0).put("a7", 0).put("a8", 0).put("a10", 0),
                "finishTime", now + 60000);
        Activity take = answer("m13", offer, R.id.button_ok);
        Intent main = shadowOf(take).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("101", main.getStringExtra("action"));
        // Taking hands off to MainActivity with action "101" and leaves the stored push unread,
        // since the answer is not recorded here.
        assertFalse(stored("m13").getIsRead());

        // put changes the same offer object, so the second push differs only in messageno N13b and
        // its stored id m13b, and cancelling it is recorded as a refusal.
        answer("m13b", offer.put("messageno", "N13b"), R.id.button_cancel);
        assertAnswered("m13b", 2, "拒绝");
    }
}
