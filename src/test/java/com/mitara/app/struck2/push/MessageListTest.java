/*
 * Checks the message list screens in two parts. The server-backed lists are filled from "back"
 * rows that serverMessage inserts for the logged-in user, and opening a row is checked for the
 * detail page and the read mark. The push lists read rows written straight into the KJDB database
 * file. Rows are read only once RecyclerView has bound them at a position, so the checks wait
 * instead of assuming the adapter has already loaded. A login in @Before sets uid before each
 * test.
 */
package com.mitara.app.struck2.push;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.bean.db.BaiduPushBindResult;
import com.mitara.app.struck2.bean.db.BaiduPushMsg;
import com.mitara.app.struck2.ui.ActivityDialogJiaRuCedui;
import com.mitara.app.struck2.ui.BaiduBindResultListActivity;
import com.mitara.app.struck2.ui.BaiduMsgListActivity;
import com.mitara.app.struck2.ui.MessageActivity;
import com.mitara.app.struck2.ui.MessageHistoryActivity;
import com.mitara.app.struck2.ui.WebviewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.KJDB;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message lists: the server's messages (marked read when opened) and the stored push messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {
    @Rule
    public Backend backend = new Backend();
    private String uid;

    @Before
    public void login() throws Exception {
        uid = backend.loginAs("13800000003", "hz");
    }

    /**
     * read goes to both baiduUserId and readFlag, so one argument marks a message read ("1") or
     * unread ("0"); appointsendtime is now, in milliseconds.
     */
    private void serverMessage(String messageno, String msgType, int messagetype, String content, String read) {
        backend.insert("back", "messageno", messageno, "userId", uid, "msgType", msgType,
                "messagetype", String.valueOf(messagetype), "content", content,
                "appointsendtime", String.valueOf(System.currentTimeMillis()), "baiduUserId", read, "readFlag", read);
    }

    /**
     * The "t" extra tells the screen which message type to list.
     */
    private static <T extends Activity> T open(Class<T> screen, int t) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("t", t)).setup().get();
    }

    /**
     * Blocks until the view holder at this adapter position is bound, then returns its row view.
     */
    private static View row(Activity a, int position) throws Exception {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerview);
        Waits.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void systemMessagesShowTheServersAndOpeningOneMarksItRead() throws Exception {
        // Two system messages (msgType "1") and one order message (msgType "0"); the system list
        // must hold only the two.
        serverMessage("S1", "1", 2, "资料审核通过", "0");
        serverMessage("S2", "1", 6, "司机审核通过", "1");
        serverMessage("X1", "0", 38, "新订单", "0");
        MessageActivity a = open(MessageActivity.class, MessageActivity.MSGTYPE_SYSTEM);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerview);
        Waits.until(() -> list.getAdapter().getItemCount() == 2);
        View unread = row(a, 0);
        assertEquals("资料审核通过", text(unread, R.id.textView_title));
        assertEquals("资料审核通过", text(unread, R.id.textView_content));
        // Unread rows show the red point; read ones hide it as INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, unread.findViewById(R.id.imageView_redpoint).getVisibility());
        assertEquals(View.INVISIBLE, row(a, 1).findViewById(R.id.imageView_redpoint).getVisibility());

        unread.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page URL carries the message number, its type and the user id as query
        // parameters.
        assertTrue(detail.getStringExtra("url").endsWith("MyMessage.jsp?messageno=S1&messagetype=2&userId=" + uid));
        // The first back row is S1, and opening it sets its baiduUserId to "1" on the server; the
        // red point then disappears from the same row.
        Waits.until(() -> "1".equals(backend.rows("back").get(0).get("baiduUserId")));
        Waits.until(() -> row(a, 0).findViewById(R.id.imageView_redpoint).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void aMessageWithoutASendTimeStillShowsItsTitleAndContent() throws Exception {
        // No appointsendtime is inserted here, and title and content must still show.
        backend.insert("back", "messageno", "S3", "userId", uid, "msgType", "1", "messagetype", "2",
                "content", "资料审核通过", "baiduUserId", "0", "readFlag", "0");
        View r = row(open(MessageActivity.class, MessageActivity.MSGTYPE_SYSTEM), 0);
        assertEquals("资料审核通过", text(r, R.id.textView_title));
        assertEquals("资料审核通过", text(r, R.id.textView_content));
    }

    @Test
    public void historyShowsTheReadOrderMessages() throws Exception {
        // Only X1 is both an order message and read; X2 is unread and S1 is a system message, so
        // the history list holds one row.
        serverMessage("X1", "0", 38, "新订单", "1");
        serverMessage("X2", "0", 55, "订单被取消", "0");
        serverMessage("S1", "1", 2, "资料审核通过", "1");
        MessageHistoryActivity a = open(MessageHistoryActivity.class, MessageHistoryActivity.MSGTYPE_XIADAN);
        assertEquals("做单消息", ((TextView) a.findViewById(R.id.textView_title)).getText().toString());
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerview);
        Waits.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("新订单", text(row(a, 0), R.id.textView_content));
    }

    @Test
    public void storedPushListsShowNewestFirst() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        KJDB kjdb = KJDB.create(app);
        kjdb.findAllByWhere(BaiduPushMsg.class, "1=1", "id");   // makes the tables
        kjdb.findAllByWhere(BaiduPushBindResult.class, "1=1", "id");
        // Rows go straight into KJLibrary.db, the file the screens are expected to read through
        // KJDB, after the two lookups above have created the tables.
        SQLiteDatabase db = app.openOrCreateDatabase("KJLibrary.db", Context.MODE_PRIVATE, null);
        String[][] msgs = {{"1", "{\"messagetype\":2,\"description\":\"审核通过\"}"},
                {"2", "{\"messagetype\":12,\"description\":\"加入车队\",\"messageno\":\"B12\",\"userId\":\"" + uid
                        + "\",\"carId\":\"3\",\"excepId\":\"u55\"}"}};
        for (String[] m : msgs) {
            ContentValues v = new ContentValues();
            v.put("type", m[0]);
            v.put("message", m[1]);
            v.put("recetimeText", "2024-05-01 08:00:00");
            db.insert("BaiduPushMsg", null, v);
        }
        for (String c : new String[]{"绑定成功", "解除绑定"}) {
            ContentValues v = new ContentValues();
            v.put("context", c);
            v.put("recetimeText", "2024-05-02 09:00:00");
            db.insert("BaiduPushBindResult", null, v);
        }
        db.close();

        BaiduMsgListActivity msgList = Robolectric.buildActivity(BaiduMsgListActivity.class).setup().get();
        View join = row(msgList, 0);
        // The row inserted second shows first and is numbered 1, so the list runs newest first.
        assertEquals("1.内容:加入车队\n\n接收时间:2024-05-01 08:00:00", text(join, R.id.textView_title));
        assertEquals("2.内容:审核通过\n\n接收时间:2024-05-01 08:00:00", text(row(msgList, 1), R.id.textView_title));
        join.performClick();
        Intent dialog = shadowOf(msgList).getNextStartedActivity();
        assertEquals(ActivityDialogJiaRuCedui.class.getName(), dialog.getComponent().getClassName());
        // The join dialog gets excepId as "userid" and the message's userId as "carUserId".
        assertEquals("u55", dialog.getStringExtra("userid"));
        assertEquals(uid, dialog.getStringExtra("carUserId"));

        BaiduBindResultListActivity binds = Robolectric.buildActivity(BaiduBindResultListActivity.class).setup().get();
        // The bind results also come newest first: 解除绑定 was inserted last and is at position 0.
        assertEquals("2024-05-02 09:00:00\n解除绑定", text(row(binds, 0), R.id.textView_title));
        assertEquals("2024-05-02 09:00:00\n绑定成功", text(row(binds, 1), R.id.textView_title));
    }
}
