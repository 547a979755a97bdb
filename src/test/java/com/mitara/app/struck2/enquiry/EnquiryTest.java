/*
 * Tests the shipper's enquiries: filling the new-enquiry form, seeing the priced result, finding
 * the saved enquiry in the list, and viewing, deleting and forwarding it. Helpers locate views by
 * their visible text and wait for asynchronous loads. next() waits for the screen the current one
 * started, checks its class and builds it from that intent, so each flow step hands off to the
 * next through real intents. The saved enquiry is then checked field by field in the
 * askPriceController rows of the Backend rule.
 */
package com.mitara.app.struck2.enquiry;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.Words;
import com.mitara.app.struck2.bean.PickupInfo;
import com.mitara.app.struck2.ui.EnquiryActivity;
import com.mitara.app.struck2.ui.EnquiryResultActivity;
import com.mitara.app.struck2.ui.EnquirySendActivity;
import com.mitara.app.struck2.ui.EnquirySureActivity;
import com.mitara.app.struck2.ui.NewEnquiryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnquiryTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Depth-first search that returns the first TextView (parent before children, children in
     * index order) whose text matches exactly, or null when none does.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /**
     * Polls until the activity `from` started is seen, asserts it is `type`, then builds and sets
     * it up from that same intent; the intent is consumed, so a second call needs a new start.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        Waits.until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** The shipper's enquiry list, with one saved enquiry showing. */
    private EnquiryActivity listWith(String quotationId) throws Exception {
        // A fresh list is built each time, so it reloads from the backend instead of reusing an
        // older screen.
        EnquiryActivity list = Robolectric.buildActivity(EnquiryActivity.class).setup().get();
        Waits.until(() -> find(list.getWindow().getDecorView(), quotationId) != null);
        return list;
    }

    /** Taps the place of this name in the form's list of places. */
    private static void choosePlace(ListView places, String name) {
        // Scans the adapter's items by place name and clicks the first match with a freshly made
        // item view; a name not offered fails the test at once rather than later.
        for (int i = 0; i < places.getCount(); i++) {
            if (name.equals(((PickupInfo) places.getItemAtPosition(i)).getAddrsName())) {
                places.performItemClick(places.getAdapter().getView(i, null, places), i, i);
                return;
            }
        }
        throw new AssertionError(name + " is not offered");
    }

    @Test
    public void shipperSendsAnEnquiryWithItsPlacesAndWeightAndSeesItInHerList() throws Exception {
        // The launch call comes first here so that the business types are stored before any screen
        // loads.
        backend.launch();
        String me = backend.loginAs("13900000006", "hz");
        EnquiryActivity list = Robolectric.buildActivity(EnquiryActivity.class).setup().get();
        // the list has loaded once its wait dialog is gone
        Waits.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        list.findViewById(R.id.textView_right).performClick();
        // The form is started for a result, so it is built from the intent recorded for that
        // start.
        NewEnquiryActivity form = Robolectric.buildActivity(NewEnquiryActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        String name = ((EditText) form.findViewById(R.id.enquiry_name)).getText().toString();
        // The suggested name starts with the user's phone and ends in 1, the count for a first
        // enquiry.
        assertTrue(name, name.startsWith("13900000006") && name.endsWith("1"));
        ((EditText) form.findViewById(R.id.enquiry_name)).setText("盐田询价");
        // 码头集装箱/出口 by 集装箱运输, as the business types kept at the start offer them: the places show
        Waits.until(() -> form.findViewById(R.id.enquiry_total).getVisibility() == View.VISIBLE
                && ((Spinner) form.findViewById(R.id.enquiry_invoice_option)).getCount() == 4);
        ((CheckBox) form.findViewById(R.id.check_also_tank)).setChecked(true);
        form.findViewById(R.id.enquiry_shipping_address).performClick();
        Words.searchPlace(form, "南山", "广东省/深圳市/南山区");
        form.findViewById(R.id.enquiry_address_detail).performClick();
        ListView places = form.findViewById(R.id.enquiry_list);
        // Two taps drill down the list: first the district, then the street within it.
        choosePlace(places, "南山区");
        choosePlace(places, "蛇口街道");
        assertEquals("深圳市/南山区/蛇口街道", ((TextView) form.findViewById(R.id.enquiry_address_detail)).getText().toString());
        ((EditText) form.findViewById(R.id.enquiry_loadage)).setText("20");
        ((EditText) form.findViewById(R.id.baoGuan_place_edt)).setText("蛇口海关大楼");
        ((EditText) form.findViewById(R.id.baoGuanPerson_edt)).setText("陈七");
        form.findViewById(R.id.new_enquiry_right).performClick();

        EnquiryResultActivity result = next(form, EnquiryResultActivity.class);
        Waits.until(() -> "盐田询价".equals(((TextView) result.findViewById(R.id.en_result_name)).getText().toString()));
        // 1000.0 is the base of 600 plus 20 per ton for the 20 tons entered: 600 + 20 × 20 = 1000.
        assertEquals("1000.0", ((TextView) result.findViewById(R.id.en_freight_rate)).getText().toString());   // 600 + 20 per ton
        result.findViewById(R.id.linearLayout_right).performClick();
        // Confirming the result goes back to the list, which next() asserts.
        next(result, EnquiryActivity.class);

        Map<String, String> saved = backend.rows("askPriceController").get(0);
        assertEquals(me, saved.get("userId"));
        assertEquals("盐田询价", saved.get("quotationId"));
        assertEquals("1", saved.get("subbuzType"));
        assertEquals("1", saved.get("carType"));
        assertEquals("00106150502", saved.get("loadingCode"));   // 蛇口街道
        assertEquals("00106150112", saved.get("returnCode"));   // 大铲湾, the first dock
        // With no separate pick-up place chosen, the pick-up code equals the return dock's code.
        assertEquals(saved.get("returnCode"), saved.get("pickUpCode"));
        assertEquals("20", saved.get("goodWeight"));
        EnquiryActivity again = listWith("盐田询价");
        find(again.getWindow().getDecorView(), "查看").performClick();
        EnquirySureActivity quote = next(again, EnquirySureActivity.class);
        Waits.until(() -> "1000.0".equals(((TextView) quote.findViewById(R.id.sure_freight_rate)).getText().toString()));
        assertEquals("码头集装箱", ((TextView) quote.findViewById(R.id.sure_business_type)).getText().toString());
        find(again.getWindow().getDecorView(), "删除").performClick();
        // Deleting needs the confirmation dialog's positive button; the row disappears only after
        // the server answers, hence the wait.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(() -> backend.rows("askPriceController").isEmpty());
    }

    @Test
    public void shipperSendsAnEnquiryOnToAFriendOrByEmail() throws Exception {
        String me = backend.loginAs("13900000007", "hz");
        // The enquiry is seeded directly so the test starts from a list that already shows XJ-7.
        backend.insert("askPriceController", "quotationId", "XJ-7", "userId", me, "baseMoveCost", "700.0");
        EnquiryActivity list = listWith("XJ-7");
        // Each pass takes one way to send: first to a friend's phone, then by email. Each pass
        // first enters "bad" to see the format error, then the real value, after which the send
        // screen finishes.
        for (String[] way : new String[][]{{"friend", "13611112222"}, {"email", "fleet@example.com"}}) {
            find(list.getWindow().getDecorView(), "发送").performClick();
            // The send menu is a popup window, found through the application's shadow once it has
            // appeared.
            Waits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(way[0].equals("friend") ? R.id.btn_phone : R.id.btn_email).performClick();
            EnquirySendActivity send = next(list, EnquirySendActivity.class);
            ((EditText) send.findViewById(way[0].equals("friend") ? R.id.send_phone : R.id.send_email)).setText("bad");
            send.findViewById(R.id.linearLayout_right).performClick();
            assertTrue(ShadowToast.getTextOfLatestToast().endsWith("格式不正确"));
            ((EditText) send.findViewById(way[0].equals("friend") ? R.id.send_phone : R.id.send_email)).setText(way[1]);
            send.findViewById(R.id.linearLayout_right).performClick();
            Waits.until(send::isFinishing);
        }
        // Rows are stored in the loop's order, so row 0 is the friend's phone and row 1 the email.
        Map<String, String> sms = backend.rows("sentXunJiaDan").get(0);   // kept as the text and mail gateway got them
        assertEquals(Arrays.asList("13611112222", "XJ-7", me), Arrays.asList(sms.get("cellphone"), sms.get("quotationId"), sms.get("userId")));
        assertEquals("fleet@example.com", backend.rows("sentXunJiaDan").get(1).get("email"));
    }
}
