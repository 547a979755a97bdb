/*
 * Adds an invoice title from the invoice management screen and then picks it on the order form.
 * The new-title screen is saved and must finish with result code 200. Its result is fed back to
 * the management screen so the list reloads and shows the title, which the backend stores under
 * the logged-in user. A fresh order form then offers that title, and picking it fills the invoice
 * name and type.
 */
package com.mitara.app.struck2.order;

import android.widget.EditText;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.HuozuXiadanActivity;
import com.mitara.app.struck2.ui.InvoiceManageActivity;
import com.mitara.app.struck2.ui.NewInvoiceActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.mitara.app.struck2.order.Taps.find;
import static com.mitara.app.struck2.order.Taps.next;
import static com.mitara.app.struck2.order.Taps.pick;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InvoiceOnOrderTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void shipperAddsAnInvoiceTitleAndPicksItOnAnOrder() throws Exception {
        String me = backend.loginAs("13900000002", "hz");
        InvoiceManageActivity manage = Robolectric.buildActivity(InvoiceManageActivity.class).setup().get();
        // new_route on this screen opens NewInvoiceActivity, which next() returns.
        manage.findViewById(R.id.new_route).performClick();
        NewInvoiceActivity add = next(manage, NewInvoiceActivity.class);
        ((EditText) add.findViewById(R.id.edit_mincheng)).setText("深圳某某贸易有限公司");
        // top_r saves the title. The screen finishes once the save has gone through, hence the
        // wait on isFinishing.
        add.findViewById(R.id.top_r).performClick();
        Waits.until(add::isFinishing);
        assertEquals(200, shadowOf(add).getResultCode());
        // Robolectric does not pass results between separately built activities, so the request is
        // answered here by hand with the same code 200 the new screen set.
        shadowOf(manage).receiveResult(shadowOf(manage).getNextStartedActivityForResult().intent, 200, null);
        Waits.until(() -> find(manage.findViewById(R.id.route_list), "深圳某某贸易有限公司") != null);
        assertEquals(me, backend.rows("ownerInvoiceController").get(0).get("userId"));

        HuozuXiadanActivity form = Robolectric.buildActivity(HuozuXiadanActivity.class).setup().get();
        // tb_10 opens the invoice choice, and pick() selects the new title from the list shown.
        form.findViewById(R.id.tb_10).performClick();
        pick("深圳某某贸易有限公司");
        assertEquals("深圳某某贸易有限公司", ((TextView) form.findViewById(R.id.txt_invoice)).getText().toString());
        // The type 小规模 is filled in as well, though the test typed only the company name.
        assertEquals("小规模", ((TextView) form.findViewById(R.id.textView_invoiceType)).getText().toString());
    }
}
