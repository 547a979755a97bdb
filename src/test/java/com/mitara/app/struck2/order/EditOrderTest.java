/*
 * Checks that a stored order reopened in the shipper's form for editing shows its stored codes as
 * readable labels, and that saving it updates that order in place. A row goes straight into
 * orderInfoController, the form opens with that order id and action 1, and one changed field is
 * carried through step two to submission. Afterwards the table must still hold one row, with the
 * new weight and the untouched codes and time kept as they were.
 */
package com.mitara.app.struck2.order;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.HuozuXiadan2Activity;
import com.mitara.app.struck2.ui.HuozuXiadanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Map;

import static com.mitara.app.struck2.order.Taps.next;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EditOrderTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void shipperEditsAStoredOrderAsTheFormLoadsIt() throws Exception {
        String me = backend.loginAs("13900000004", "hz");
        // The arrival time is stored as epoch milliseconds, parsed in the default time zone, so
        // the form has to format it back to the same "2016-03-01 08:00" text for the assertion
        // below.
        String arrive = String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2016-03-01 08:00").getTime());
        backend.insert("orderInfoController", "orderId", "D-100", "userId", me, "useCarNum", "2", "arriveTime", arrive,
                "loadingCode", "00106150602", "goodWeight", "18", "loadingTime", "3",   // 沙头角街道
                "soNum", "SO-9", "ifileNum", "0", "pickUpCode", "00106150604", "pickUpPlace", "盐田港",
                "baoGuanModel", "1",   // 转关, as the form posts it
                "printBill", "2", "highSpeed", "3", "baseMoveCost", "1260.0", "referMoney", "1260.0", "refertotalMoney", "2520.0");

        // Passing action 1 with the order id makes this an edit of D-100 and not a blank form.
        HuozuXiadanActivity form = Robolectric.buildActivity(HuozuXiadanActivity.class,
                new Intent().putExtra("orderId", "D-100").putExtra("action", 1)).setup().get();
        // A car count of "2" is the sign that the stored order has been loaded into the form.
        // Until then every field below may still be empty.
        Waits.until(() -> "2".equals(((TextView) form.findViewById(R.id.editText_useCarNum)).getText().toString()));
        assertEquals("2016-03-01 08:00", ((TextView) form.findViewById(R.id.textView_comingDate)).getText().toString());
        assertEquals("沙头角街道", ((TextView) form.findViewById(R.id.textView_zhuanghuoquyu)).getText().toString());
        // Stored codes come back as labels: printBill "2" reads 货主打单 and highSpeed "3" reads 双程.
        // PlaceOrderTest picks those same labels and stores the same codes.
        assertEquals("货主打单", ((TextView) form.findViewById(R.id.txt_printBill)).getText().toString());
        assertEquals("双程", ((TextView) form.findViewById(R.id.txt_highSpeed)).getText().toString());
        assertEquals("转关", ((TextView) form.findViewById(R.id.txt_baoGuanModel)).getText().toString());
        // The pick-up place gets a wait of its own, since the first wait only proves the car count
        // has arrived.
        Waits.until(() -> "盐田港".equals(((TextView) form.findViewById(R.id.editText_pickUpPlace)).getText().toString()));

        ((EditText) form.findViewById(R.id.editText_goodWeight)).setText("22");
        // linearLayout_r moves the form to step two, which next() returns once it has started.
        form.findViewById(R.id.linearLayout_r).performClick();
        HuozuXiadan2Activity step2 = next(form, HuozuXiadan2Activity.class);
        assertEquals("D-100", ((TextView) step2.findViewById(R.id.textView_orderId)).getText().toString());
        // 1260.0 is the value the stored order holds as both baseMoveCost and referMoney, so step
        // two shows the stored price and does not work out a new one.
        assertEquals("1260.0", ((TextView) step2.findViewById(R.id.textView_6)).getText().toString());
        // Submits from step two. The wait needs both the result dialog and the new weight in the
        // stored row, because the dialog alone would not prove the save.
        step2.findViewById(R.id.textView100).performClick();
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "22".equals(backend.rows("orderInfoController").get(0).get("goodWeight")));

        // Still one row: the edit updated D-100 and did not add a copy.
        assertEquals(1, backend.rows("orderInfoController").size());
        Map<String, String> order = backend.rows("orderInfoController").get(0);
        assertEquals("22", order.get("goodWeight"));
        // Fields the test never touched must keep their stored values through the load and save
        // round trip, including the milliseconds of arriveTime.
        assertEquals("00106150604", order.get("pickUpCode"));
        assertEquals("00106150602", order.get("loadingCode"));
        assertEquals(arrive, order.get("arriveTime"));
        assertEquals("1", order.get("baoGuanModel"));
    }
}
