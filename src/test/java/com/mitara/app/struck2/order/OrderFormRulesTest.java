/*
 * Checks the order form's own rules before anything is sent. Each test starts from a fresh form
 * opened by a logged-in shipper. Tapping next on an incomplete form must raise a dialog with the
 * form's message, one missing field at a time, and nothing is stored. Attachment rows each keep
 * their own source.
 */
package com.mitara.app.struck2.order;

import android.widget.EditText;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.ui.HuozuXiadanActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.mitara.app.struck2.order.Taps.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderFormRulesTest {
    @Rule
    public Backend backend = new Backend();

    private HuozuXiadanActivity form;

    @Before
    public void openTheForm() throws Exception {
        backend.loginAs("13900000005", "hz");
        form = Robolectric.buildActivity(HuozuXiadanActivity.class).setup().get();
    }

    /**
     * Taps next and returns the text of the latest dialog, trimmed, so each call reads the refusal
     * for the form's current state.
     */
    private String refusal() {
        form.findViewById(R.id.linearLayout_r).performClick();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().trim();
    }

    @Test
    public void anEmptyRequiredFieldIsRefusedWithTheFormsMessage() throws Exception {
        // On an empty form the first refusal names the only business type and car type supported.
        // The required fields are checked only once those are set.
        assertEquals("仅支持业务类型为:码头集装箱---出口,车型为:集装箱运输的业务", refusal());
        form.findViewById(R.id.frameLayout_yewu_leixing).performClick();
        pick("码头集装箱");
        pick("出口");
        form.findViewById(R.id.frameLayout_ce_xing).performClick();
        pick("集装箱运输");
        assertEquals("请填写用车数量!", refusal());
        ((EditText) form.findViewById(R.id.editText_useCarNum)).setText("1");
        // The car count is accepted now, so the check moves on to the arrival time. The order of
        // the messages follows the order of the checks.
        assertEquals("请填写到场时间!", refusal());
        assertTrue(backend.rows("orderInfoController").isEmpty());
    }

    @Test
    public void eachAttachmentRowTakesItsOwnSource() throws Exception {
        // Picking 7 gives seven attachment rows. Setting the source on row 7 must leave row 6
        // empty.
        form.findViewById(R.id.tb_13).performClick();
        pick("7");
        form.findViewById(R.id.linearLayout_f7_fjwjly_7).performClick();
        pick("每次上传");
        assertEquals("每次上传", ((TextView) form.findViewById(R.id.txt_GuDing7)).getText().toString());
        assertEquals("", ((TextView) form.findViewById(R.id.txt_GuDing6)).getText().toString());
    }
}
