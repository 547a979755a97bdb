/*
 * Checks that the user survey dialog lists the backend's channels and that its answer is stored.
 * The test logs in through the Backend rule, shows the dialog in a bare Robolectric activity and
 * waits for the channel list to fill. It then ticks two boxes, picks one channel and confirms, and
 * reads the saved row back from the backend's "survey" table.
 */
package com.mitara.app.struck2.settings;

import android.app.Activity;
import android.widget.ListView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.dialog.UserSurveyDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The survey dialog lists the stand-in's channels; the answer (roles of interest, channel) is stored. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void answersTheSurvey() throws Exception {
        String me = backend.loginAs("13800000001", "hz");
        String ad = "2";   // 网络广告, the second channel the stand-in holds
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserSurveyDialog survey = new UserSurveyDialog(host);
        survey.show();
        ListView channels = (ListView) survey.findViewById(R.id.listView);
        // The list fills only after the dialog's request returns, so the count is polled rather
        // than read at once; five is the number of channels the backend holds.
        Waits.until(() -> channels.getCount() == 5);
        assertEquals("网络广告", channels.getItemAtPosition(1));

        // Ticking checkBox_c and then checkBox_s is what produces the stored srId "cs" asserted
        // below.
        survey.findViewById(R.id.checkBox_c).performClick();
        survey.findViewById(R.id.checkBox_s).performClick();
        // performItemClick needs a row view, so the adapter builds one; position 1 is the second
        // channel, whose sid is the "2" kept in ad.
        channels.performItemClick(channels.getAdapter().getView(1, null, channels), 1, 1);
        survey.findViewById(R.id.textView_ok).performClick();
        Waits.until(() -> !survey.isShowing());
        assertEquals("成功:提交成功", ShadowToast.getTextOfLatestToast());
        // Only one submission is made, so the first row of the survey table is this answer.
        Map<String, String> answer = backend.rows("survey").get(0);
        assertEquals(me, answer.get("userId"));
        assertEquals("cs", answer.get("srId"));
        assertEquals(ad, answer.get("sid"));
    }
}
