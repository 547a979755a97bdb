/*
 * Drives the push receiver under Robolectric. Each test builds a message body with msg and wraps
 * it in the received-message broadcast with push. It then idles the main looper and checks the
 * dialog activity that was started, the notification that was posted or the PushMsg row that was
 * stored. The login in the @Before method has to run first: msg stamps the current uid into every
 * body, and many assertions compare against uid. stored reads rows by message id, and shown builds
 * the started dialog from its own intent to read what it renders.
 */
package com.mitara.app.struck2.push;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.bean.parcelable.MsgOrder;
import com.mitara.app.struck2.db.PushMsg;
import com.mitara.app.struck2.db.PushMsgDao;
import com.mitara.app.struck2.db.SqlDb;
import com.mitara.app.struck2.ui.ActivityDialogBind;
import com.mitara.app.struck2.ui.ActivityDialogFukuang;
import com.mitara.app.struck2.ui.ActivityDialogJiaRuCedui;
import com.mitara.app.struck2.ui.ActivityDialogJieDan;
import com.mitara.app.struck2.ui.ActivityDialogMessageType28;
import com.mitara.app.struck2.ui.ActivityDialogOrder;
import com.mitara.app.struck2.ui.ActivityDialogXiaXian;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each kind of push, sent as the broadcast MyReceiver is registered for: what it shows and stores. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    /**
     * JUnit applies a rule only through a public field; loginAs on it answers the uid that the
     * intents, rows and chat records are checked against.
     */
    @Rule
    public Backend backend = new Backend();
    /**
     * Kept for the notification manager and for SqlDb.get, which both need the application.
     */
    private Application app;
    private String uid;

    /**
     * Runs before every test, so StruckConfig holds a logged-in user by the time msg reads its
     * uid.
     */
    @Before
    public void login() throws Exception {
        app = RuntimeEnvironment.getApplication();
        uid = backend.loginAs("13800000001", "cz");
    }

    /** Sends a push whose "contentx" is this message of the logged-in user; answers the activity it started. */
    public static Intent push(String msgId, JSONObject message) throws Exception {
        Intent i = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        // This id becomes the stored row's Msg_id, which stored later queries by.
        i.putExtra("cn.jpush.android.MSG_ID", msgId);
        // The message travels as a JSON string inside the extras JSON, so it is encoded twice,
        // e.g. {"contentx":"{\"messagetype\":2,...}"}.
        i.putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("contentx", message.toString()).toString());
        RuntimeEnvironment.getApplication().sendBroadcast(i);
        // The broadcast is delivered on the main looper; idling it runs onReceive and whatever it
        // posts before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the oldest unconsumed start and answers null when the
        // push started none, which tests use to assert that no dialog opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The varargs are alternating key and value; an odd count throws
     * ArrayIndexOutOfBoundsException at the last key, and a non-String key throws
     * ClassCastException. For example, msg(2, "N1", "content", "x") gives {messagetype:2,
     * messageno:"N1", userId:<uid>, content:"x"}.
     */
    public static JSONObject msg(int type, String messageno, Object... keyValues) throws Exception {
        JSONObject json = new JSONObject().put("messagetype", type).put("messageno", messageno)
                .put("userId", StruckConfig.getUserUid());
        for (int i = 0; i < keyValues.length; i += 2) {
            json.put((String) keyValues[i], keyValues[i + 1]);
        }
        return json;
    }

    static PushMsg stored(String msgId) {
        // Clearing the session's entity cache makes the query read current column values, not an
        // object loaded by an earlier call.
        AppContext.getInstance().getDaoSession().clear();
        // get(0) throws when the receiver stored nothing for this id, which fails the test.
        return AppContext.getInstance().getDaoSession().getPushMsgDao().queryBuilder()
                .where(PushMsgDao.Properties.Msg_id.eq(msgId)).list().get(0);
    }

    private Notification notification(int id) {
        // Answers null when nothing was posted under this id.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    /** Opens the dialog the push started; answers the text of one of its views. */
    private static String shown(Intent it, int textView) throws Exception {
        // The class comes from the intent's component, and the same intent is passed so the dialog
        // reads the extras the receiver put; setup runs it to resumed so its views are filled.
        Activity a = Robolectric.buildActivity(Class.forName(it.getComponent().getClassName()).asSubclass(Activity.class), it)
                .setup().get();
        return ((TextView) a.findViewById(textView)).getText().toString();
    }

    private static JSONObject order() throws Exception {
        // Only a2 is non-zero; the offer test reads it back as 100 from the bean.
        return new JSONObject().put("a2", 100).put("a3", 0).put("a4", 0).put("a7", 0).put("a8", 0).put("a10", 0);
    }

    @Test
    public void systemMessageIsNotifiedAndStored() throws Exception {
        // A null result means this type started no activity; the title and text come from content
        // and remarkt.
        assertNull(push("m1", msg(2, "N1", "content", "资料审核通过", "remarkt", "欢迎")));
        Notification n = notification(100);
        assertEquals("资料审核通过", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("欢迎", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        PushMsg row = stored("m1");
        assertEquals(2, (int) row.getMessagetype());
        assertEquals("N1", row.getMessageno());
        assertEquals(uid, row.getUserid());
        assertTrue(row.getIsShow());
        assertFalse(row.getIsRead());
    }

    @Test
    public void orderOfferOpensTheAcceptDialogUntilItExpires() throws Exception {
        // finishTime is set relative to now, so the first offer is still open while the second
        // one, a second in the past, has expired.
        long now = System.currentTimeMillis();
        JSONObject m = msg(13, "N13", "carId", "7", "orderId", "D13", "loadingPlace", "深圳", "returnPlace", "广州",
                "goodWeight", "20", "bingoMoney", 1000, "arriveTime", String.valueOf(now), "monthOrderCash", "0",
                "dayOrderCash", "0", "infofee", 0.1, "order", order(), "finishTime", now + 60000);
        Intent it = push("m13", m);
        assertEquals(ActivityDialogJieDan.class.getName(), it.getComponent().getClassName());
        MsgOrder bean = it.getParcelableExtra("bean");
        assertEquals("m13", bean.getMsgid());
        // carId is sent as the string "7" and arrives in the bean as the int 7.
        assertEquals(7, bean.getCarId());
        assertEquals(100, bean.getA2(), 0);
        assertTrue(shown(it, R.id.textView_content).contains("总运价:910.00"));
        assertEquals(13, (int) stored("m13").getMessagetype());

        // put mutates m in place, so the later pushes reuse these values; an expired offer opens
        // nothing.
        assertNull(push("m13b", m.put("messageno", "N13b").put("finishTime", now - 1000)));
        // arriveTime and the month and day cash are optional: without them the offer still opens
        m.remove("arriveTime");
        m.remove("monthOrderCash");
        m.remove("dayOrderCash");
        // finishTime moves back into the future, so the missing optional fields are what this push
        // exercises.
        Intent plain = push("m13c", m.put("messageno", "N13c").put("finishTime", now + 60000));
        assertEquals(ActivityDialogJieDan.class.getName(), plain.getComponent().getClassName());
    }

    @Test
    public void orderToConfirmOpensTheType28Dialog() throws Exception {
        Intent it = push("m28", msg(28, "N28", "carId", "8", "orderId", "D28", "content", "请确认接单",
                "bingoMoney", 1000, "infofee", 0.1, "order", order()));
        assertEquals(ActivityDialogMessageType28.class.getName(), it.getComponent().getClassName());
        MsgOrder bean = it.getParcelableExtra("bean");
        assertEquals("D28", bean.getOrderId());
        assertEquals(8, bean.getCarId());
        // Only the first line of the content, the order number, is checked.
        assertTrue(shown(it, R.id.textView_content).startsWith("订单号:D28"));
        assertEquals(28, (int) stored("m28").getMessagetype());
    }

    @Test
    public void toPayMarksTheOrderAndOpensThePaymentDialog() throws Exception {
        // bingoMoney is a double here and reaches the price extra unrounded; mustFinishTime lies a
        // minute ahead.
        Intent it = push("m14", msg(14, "N14", "carId", "9", "orderId", "D14", "bingoMoney", 800.5,
                "execpName", "李车主", "execpId", "u77", "carBrand", "粤B12345",
                "mustFinishTime", System.currentTimeMillis() + 60000));
        assertEquals(ActivityDialogFukuang.class.getName(), it.getComponent().getClassName());
        assertEquals(800.5, it.getDoubleExtra("price", 0), 0);
        assertEquals("李车主", it.getStringExtra("cezhu"));
        assertEquals("D14", it.getStringExtra("orderId"));
        // The message joins orderId, execpName and carBrand into one sentence.
        assertEquals("您的订单D14已被李车主车主(车牌:粤B12345)抢单", shown(it, R.id.textView_message));
        SqlDb db = SqlDb.get(app);
        // Type "14" under role "hz" reads 1 once the push is handled.
        assertEquals(1, db.getOrderRead(uid, "14", "hz"));
        // Releases the handle that SqlDb.get opened for this check.
        db.closeDb();
    }

    @Test
    public void fleetInvitationOpensTheJoinDialogOnceForItsMessageNumber() throws Exception {
        JSONObject m = msg(12, "N12", "carId", "3", "execpId", "u55", "content", "张三邀请您加入车队", "remarkt", "r");
        Intent it = push("m12", m);
        assertEquals(ActivityDialogJiaRuCedui.class.getName(), it.getComponent().getClassName());
        assertEquals(12, it.getIntExtra("messagetype", 0));
        assertEquals("u55", it.getStringExtra("userid"));
        // carUserId is the logged-in user, while userid carries the inviter's execpId.
        assertEquals(uid, it.getStringExtra("carUserId"));
        assertEquals("m12", it.getStringExtra("msgid"));
        assertEquals("张三邀请您加入车队", shown(it, R.id.textView_message));

        // The same message number again: no second dialog, and its row is hidden.
        assertNull(push("m12b", m));
        assertTrue(stored("m12").getIsShow());
        assertFalse(stored("m12b").getIsShow());
    }

    @Test
    public void orderHandledNoticeShowsTheOrderWithOnlyAnOkButton() throws Exception {
        // bingoMoney comes as a string and arriveTime as the literal "null", which the content
        // renders as an empty arrival time.
        Intent it = push("m18", msg(18, "N18", "carId", "2", "orderId", "D18", "loadingPlace", "深圳",
                "returnPlace", "广州", "goodWeight", "20", "bingoMoney", "1000", "arriveTime", "null"));
        assertEquals(ActivityDialogJiaRuCedui.class.getName(), it.getComponent().getClassName());
        // The class is built directly rather than through shown, because three views and a click
        // are checked on one instance.
        Activity a = Robolectric.buildActivity(ActivityDialogJiaRuCedui.class, it).setup().get();
        assertEquals("等待货主付款!", ((TextView) a.findViewById(R.id.textView_message)).getText().toString());
        assertEquals("订单号:D18\n线路:深圳-----广州\n货重:20\n价格:1000\n到场时间:",
                ((TextView) a.findViewById(R.id.textView_content)).getText().toString());
        // The cancel button is hidden, so OK is the only way to close the dialog.
        assertEquals(View.GONE, a.findViewById(R.id.button_cancel).getVisibility());
        a.findViewById(R.id.button_ok).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void offlineLogsOutAndShowsTheOfflineDialog() throws Exception {
        Intent it = push("m1", msg(1, "N1", "content", "您的账号在别处登录"));
        assertEquals(ActivityDialogXiaXian.class.getName(), it.getComponent().getClassName());
        // The regex expects exactly two digits of countdown seconds inside the button text.
        assertTrue(shown(it, R.id.button_ok).matches("确定\\(\\d\\ds后关闭\\)"));
        // An empty uid after the push shows that the receiver logged the user out.
        assertEquals("", StruckConfig.getUserUid());
    }

    @Test
    public void bindNoticeOpensTheBindDialogWithItsExtras() throws Exception {
        Intent it = push("m25", msg(25, "N25", "carId", "4", "driverId", "d9", "content", "车主王五绑定您为司机"));
        assertEquals(ActivityDialogBind.class.getName(), it.getComponent().getClassName());
        assertEquals("m25", it.getStringExtra("msgid"));
        assertEquals("车主王五绑定您为司机", it.getStringExtra("content"));
        assertEquals("N25", it.getStringExtra("messageno"));
        assertEquals("d9", it.getStringExtra("driverId"));
        assertEquals(uid, it.getStringExtra("userId"));
    }

    @Test
    public void type53OpensTheOrderStepDialogWithTheRoleName() throws Exception {
        Intent it = push("m53", msg(53, "N53", "orderId", "D53", "carId", "6", "roleId", "10",
                "loadingPlace", "深圳", "returnPlace", "广州"));
        assertEquals(ActivityDialogOrder.class.getName(), it.getComponent().getClassName());
        // The numeric roleId "10" in the push arrives as "hz" in the intent.
        assertEquals("hz", it.getStringExtra("roleId"));
        assertEquals("D53", it.getStringExtra("orderId"));
        assertEquals("深圳", it.getStringExtra("loadingPlace"));
        assertEquals("订单号:D53有步骤快过时间,请尽快完成!", shown(it, R.id.textView_message));
    }

    @Test
    public void chatMessageIsNotifiedAndSavedForAUserWithTwoRoles() throws Exception {
        // The user holds two roles before the push; the chat record must still land under uid.
        StruckConfig.setJurisdiction("hz,cz");
        // This body is built without msg, so it has no messageno or userId; talkTime is a
        // millisecond count sent as a string.
        push("m27", new JSONObject().put("messagetype", 27).put("talkTime", "1700000000000").put("chatRange", "1")
                .put("content", "几点到场?").put("roleId", "sj").put("remarkt", "司机老王").put("orderId", "D27")
                .put("carId", "5"));
        Notification n = notification(101);
        assertEquals("司机老王(点击查看)", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        SqlDb db = SqlDb.get(app);
        // The query is keyed by order and by the logged-in uid, so a row saved under another user
        // would not match.
        Cursor c = db.getDb().rawQuery("select chatContext from chatinfo where orderId=? and userId=?",
                new String[]{"D27", uid});
        assertTrue(c.moveToFirst());
        assertEquals("几点到场?", c.getString(0));
        c.close();
        db.closeDb();
    }

    @Test
    public void unknownTypeIsOnlyStored() throws Exception {
        assertNull(push("m99", msg(99, "N99", "content", "新功能")));
        // No notification is posted under the id that system messages use.
        assertNull(notification(100));
        PushMsg row = stored("m99");
        assertEquals(99, (int) row.getMessagetype());
        assertTrue(row.getIsShow());
    }
}
