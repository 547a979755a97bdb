package com.mitara.app.struck2.enquiry;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.db.SqlDb;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnquiryTest {
    @Rule
    public Backend backend = new Backend();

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

    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        Waits.until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** The shipper's enquiry list, with one saved enquiry showing. */
    private EnquiryActivity listWith(String quotationId) throws Exception {
        EnquiryActivity list = Robolectric.buildActivity(EnquiryActivity.class).setup().get();
        Waits.until(() -> find(list.getWindow().getDecorView(), quotationId) != null);
        return list;
    }

    @Test
    public void shipperSendsAnEnquiryConfirmsTheQuoteAndSeesItInHerList() throws Exception {
        String me = backend.loginAs("13900000006", "hz");
        SqlDb.get(RuntimeEnvironment.getApplication()).setBusiness_type(me, "2", "城际运输", "5", "国内运输", "");
        backend.insert("carTypeController", "id", "3", "name", "厢式货车");
        EnquiryActivity list = Robolectric.buildActivity(EnquiryActivity.class).setup().get();
        // the list has loaded once its wait dialog is gone
        Waits.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        list.findViewById(R.id.textView_right).performClick();
        NewEnquiryActivity form = Robolectric.buildActivity(NewEnquiryActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        String name = ((EditText) form.findViewById(R.id.enquiry_name)).getText().toString();
        assertTrue(name, name.startsWith("13900000006") && name.endsWith("1"));
        Waits.until(() -> ((android.widget.Spinner) form.findViewById(R.id.enquiry_car_type)).getCount() == 1);
        form.findViewById(R.id.new_enquiry_right).performClick();

        EnquiryResultActivity result = next(form, EnquiryResultActivity.class);
        Waits.until(() -> name.equals(((TextView) result.findViewById(R.id.en_result_name)).getText().toString()));
        assertEquals("600.0", ((TextView) result.findViewById(R.id.en_freight_rate)).getText().toString());
        result.findViewById(R.id.linearLayout_right).performClick();
        next(result, EnquiryActivity.class);

        Map<String, String> saved = backend.rows("askPriceController").get(0);
        assertEquals(me, saved.get("userId"));
        assertEquals("5", saved.get("subbuzType"));
        assertEquals("3", saved.get("carType"));
        EnquiryActivity again = listWith(name);
        find(again.getWindow().getDecorView(), "查看").performClick();
        EnquirySureActivity quote = next(again, EnquirySureActivity.class);
        Waits.until(() -> "600.0".equals(((TextView) quote.findViewById(R.id.sure_freight_rate)).getText().toString()));
        assertEquals("城际运输", ((TextView) quote.findViewById(R.id.sure_business_type)).getText().toString());
    }

    @Test
    public void shipperSendsAnEnquiryOnToAFriendOrByEmail() throws Exception {
        String me = backend.loginAs("13900000007", "hz");
        backend.insert("askPriceController", "quotationId", "XJ-7", "userId", me, "baseMoveCost", "700.0");
        EnquiryActivity list = listWith("XJ-7");
        for (String[] way : new String[][]{{"friend", "13611112222"}, {"email", "fleet@example.com"}}) {
            find(list.getWindow().getDecorView(), "发送").performClick();
            Waits.until(() -> shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(way[0].equals("friend") ? R.id.btn_phone : R.id.btn_email).performClick();
            EnquirySendActivity send = next(list, EnquirySendActivity.class);
            ((EditText) send.findViewById(way[0].equals("friend") ? R.id.send_phone : R.id.send_email)).setText("bad");
            send.findViewById(R.id.linearLayout_right).performClick();
            assertTrue(ShadowToast.getTextOfLatestToast().endsWith("格式不正确"));
            ((EditText) send.findViewById(way[0].equals("friend") ? R.id.send_phone : R.id.send_email)).setText(way[1]);
            send.findViewById(R.id.linearLayout_right).performClick();
            Waits.until(send::isFinishing);
        }
    }
}
