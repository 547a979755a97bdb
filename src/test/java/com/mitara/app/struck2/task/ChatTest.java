/*
 * Checks the driver's chat about order O1 on car 77, opened from TaskStepActivity. Two messages
 * are typed and sent, and the test checks the message list's count, the time format in the name
 * line and the stored chatController rows. The car owner's reply is then delivered as a JPush
 * message broadcast, and the test waits for it to appear as a third list entry.
 */
package com.mitara.app.struck2.task;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.ChatInfoActivity;
import com.mitara.app.struck2.ui.TaskStepActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * JUnit applies the rule around each test method.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void driverChatsWithTheCarOwnerAboutTheOrder() throws Exception {
        backend.loginAs("13900000001", "sj");
        // The screen reads the extra keys "roleid", "orderId" and "carid" exactly as spelled here;
        // other screens in these tests use "carId".
        TaskStepActivity steps = Robolectric.buildActivity(TaskStepActivity.class, new Intent()
                .putExtra("roleid", "sj").putExtra("orderId", "O1").putExtra("carid", "77")).setup().get();
        steps.findViewById(R.id.send_ima).performClick();
        ChatInfoActivity chat = TaskStepTest.open(steps, ChatInfoActivity.class);
        ListView messages = chat.findViewById(R.id.listView_msg);

        ((EditText) chat.findViewById(R.id.editText_msg)).setText("已到码头");
        chat.findViewById(R.id.textView_send).performClick();
        // Sending is awaited through the adapter count rather than assumed to be synchronous.
        Waits.until(() -> messages.getAdapter().getCount() == 1);
        // The name line has to end in a time with seconds, for example "...14:05:09".
        assertTrue(((TextView) messages.getAdapter().getView(0, null, messages).findViewById(R.id.nick_name1)).getText().toString()
                .matches(".*\\d\\d:\\d\\d:\\d\\d"));   // the time to the second (HH:mm:ss)
        ((EditText) chat.findViewById(R.id.editText_msg)).setText("正在排队");   // within the same second
        // The count reaching 2 shows that a second message with the same timestamp is kept, not
        // merged with the first.
        chat.findViewById(R.id.textView_send).performClick();
        Waits.until(() -> messages.getAdapter().getCount() == 2);
        // Rows are read in sending order, so row 0 is the first message and is linked to order O1.
        assertEquals("已到码头", backend.rows("chatController").get(0).get("content"));
        assertEquals("O1", backend.rows("chatController").get(0).get("orderId"));

        // The car owner's answer arrives as a type-27 push.
        JSONObject answer = new JSONObject().put("messagetype", 27).put("talkTime", "1700000000000")
                .put("chatRange", "2").put("url", "").put("content", "好的").put("roleId", "cz")
                .put("remarkt", "13900000002").put("orderId", "O1").put("carId", "77").put("carBrand", "粤B12345");
        // The broadcast is limited to the app's own package. EXTRA_EXTRA is a JSON object whose
        // "contentx" field holds the reply's JSON as a string, so the payload is nested twice.
        chat.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(chat.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("contentx", answer.toString()).toString())
                .putExtra("cn.jpush.android.MSG_ID", "m1"));
        // Only the pushed reply can bring the count from 2 to 3.
        Waits.until(() -> messages.getAdapter().getCount() == 3);
    }
}
