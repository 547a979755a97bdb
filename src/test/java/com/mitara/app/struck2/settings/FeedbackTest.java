/*
 * Walks the feedback screen from the me tab. Typing updates the character counter, and tapping the
 * first picture slot starts a pick intent. That intent is answered with an in-memory PNG, and
 * submitting uploads the picture before the feedback row is written with its path. The checks read
 * rows recorded by the Backend rule and use Waits.until, since the rows and the confirmation
 * dialog do not exist right after the click.
 */
package com.mitara.app.struck2.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.Words;
import com.mitara.app.struck2.ui.HelpFeedbackActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Me → 帮助与反馈: the picked picture is uploaded, then the feedback is stored with its url. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * An 8×8 RGB image, all black because its pixels are zero, encoded as PNG so the picked uri
     * yields a decodable picture.
     */
    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void sendsFeedbackWithAPicture() throws Exception {
        String me = backend.loginAs("13800000001", "hz");
        HelpFeedbackActivity h = MePages.open("帮助与反馈", HelpFeedbackActivity.class);
        // Submit stays disabled while the feedback text is empty.
        assertTrue(!h.findViewById(R.id.button_ok).isEnabled());
        ((EditText) h.findViewById(R.id.editText_feedback)).setText("司机到场太晚");
        // The counter counts characters: the six characters typed give 6 of the 500 allowed.
        assertEquals("6/500", ((TextView) h.findViewById(R.id.textView_words_count)).getText().toString());

        Words.tap(h.getWindow().getDecorView(), "图片1");
        ShadowActivity.IntentForResult pick = shadowOf(h).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The shadow resolver answers this uri with the PNG bytes, so the screen can open the
        // picked picture.
        shadowOf(h.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png()));
        // Feeds RESULT_OK with the uri back to the activity, as a picker would.
        shadowOf(h).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));

        h.findViewById(R.id.button_ok).performClick();
        Waits.until(() -> !backend.rows("tfeedbackController").isEmpty());
        Map<String, String> row = backend.rows("tfeedbackController").get(0);
        assertEquals(me, row.get("tuser.id"));
        assertEquals("司机到场太晚", row.get("record"));
        // img1 holds the path of the uploaded file, and exactly one upload was recorded.
        assertTrue(row.get("img1").startsWith("upload/"));
        assertEquals(1, backend.rows("upload").size());
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "你提交的反馈已记录.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }
}
