/*
 * Checks how a finished weighing step's fee looks to the shipper, depending on the stored fee
 * status: unpaid leads to the payment screen, and paid hides the pay button and offers a dispute.
 * doneWeighing stores the step through TaskStepTest.step and then inserts again under the same
 * pkId, which the test relies on to mark it finished. It also adds the order-step row that carries
 * the fee. openStep reaches the fee screen through the step list, as a user would. The dispute
 * test then reopens the step to check that the stored dispute changes what the screen offers.
 */
package com.mitara.app.struck2.task;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.DissentActivity;
import com.mitara.app.struck2.ui.DissentViewActivity;
import com.mitara.app.struck2.ui.GuoZongbang2Activity;
import com.mitara.app.struck2.ui.OutsideYardYuegui2Activity;
import com.mitara.app.struck2.ui.PaymentActivity2;
import com.mitara.app.struck2.ui.TaskStepActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A done weighing step's fee, as the shipper opens it from the order's steps: to pay, paid, disputed. */
@RunWith(RobolectricTestRunner.class)
public class StepFeeTest {
    @Rule
    public Backend backend = new Backend();

    /** A done weighing step of order O1, car 77, and the fee its order step posted; answers the fee's row. */
    private Map<String, String> doneWeighing(String name, String copeType, String amount, String status) {
        // The step belongs to user "2001" and is not the current step, so only its finished state
        // matters to the fee screens.
        Map<String, String> step = TaskStepTest.step(backend, "2001", 1, "2", name, false);
        backend.insert("taskManageController", "pkId", step.get("pkId"), "finishstatus", "true",
                "finishtime", "1700000600000");
        // copeType, heavy (the amount) and status drive the fee screen: "2"/"0" gives an unpaid
        // empty weighing and "3"/"1" a paid full one. The returned row's id is what a later
        // dispute references.
        return backend.insert("ordersteps", "orderId", "O1", "carId", "77", "pkId", step.get("pkId"),
                "copeType", copeType, "heavy", amount, "status", status, "fileRoot", "upload/1/slip.jpg");
    }

    /** The shipper taps the order's only step; answers the screen it opens. */
    private <T extends Activity> T openStep(Class<T> cls) throws Exception {
        TaskStepActivity steps = Robolectric.buildActivity(TaskStepActivity.class, new Intent()
                .putExtra("roleid", "hz").putExtra("orderId", "O1").putExtra("carid", "77")).setup().get();
        RecyclerView list = steps.findViewById(R.id.task_list);
        // The list loads asynchronously, and waiting for exactly one child makes sure the click
        // lands on this order's only step.
        Waits.until(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // open asserts which activity the click started, so a step routed to the wrong screen
        // fails here.
        return TaskStepTest.open(steps, cls);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void shipperPaysTheFeeOfADoneEmptyWeighing() throws Exception {
        doneWeighing("过空磅", "2", "300", "0");
        backend.loginAs("13900000003", "hz");
        OutsideYardYuegui2Activity fee = openStep(OutsideYardYuegui2Activity.class);
        // A tag on the first photo view is taken as the sign that the screen has filled in the
        // stored step, so the checks below see loaded data.
        Waits.until(() -> fee.findViewById(R.id.imageView_p1).getTag() != null);
        assertEquals("过空磅", text(fee, R.id.textView_title));
        assertTrue(fee.findViewById(R.id.linearLayout_msg).isShown());
        // The stored heavy value, 300, appears in the amount-due message.
        assertEquals("需支付过空磅费:300", text(fee, R.id.textView_t1));
        assertTrue(fee.findViewById(R.id.textView_shensu).isShown());

        fee.findViewById(R.id.button_paymoney).performClick();
        Intent pay = shadowOf(fee).getNextStartedActivity();
        assertEquals(PaymentActivity2.class.getName(), pay.getComponent().getClassName());
        // The stored string "300" arrives at the payment screen as the double 300.0, compared with
        // zero tolerance.
        assertEquals(300.0, pay.getDoubleExtra("bingoMoney", 0), 0);
        assertEquals("A19", pay.getStringExtra("payType"));
    }

    @Test
    public void shipperSeesAPaidFullWeighingFeeAndDisputesIt() throws Exception {
        Map<String, String> paid = doneWeighing("过重磅", "3", "500", "1");
        backend.loginAs("13900000003", "hz");
        GuoZongbang2Activity fee = openStep(GuoZongbang2Activity.class);
        // Waiting on the exact paid text covers both the asynchronous load and the paid wording
        // with amount 500.
        Waits.until(() -> "已支付过重磅费:500".equals(text(fee, R.id.textView_t1)));
        assertFalse(fee.findViewById(R.id.button_paymoney).isShown());
        assertFalse(fee.findViewById(R.id.linearLayout_msg).isShown());
        assertEquals("提交申诉", text(fee, R.id.textView_shensu));

        fee.findViewById(R.id.textView_shensu).performClick();
        DissentActivity dissent = TaskStepTest.open(fee, DissentActivity.class);
        // The dispute form comes prefilled with the paid amount, 500, which the test then lowers
        // to 450.
        assertEquals("500", ((EditText) dissent.findViewById(R.id.editText_amount)).getText().toString());
        ((EditText) dissent.findViewById(R.id.editText_amount)).setText("450");
        ((EditText) dissent.findViewById(R.id.editText_instruction)).setText("磅单有误");
        dissent.findViewById(R.id.linearLayout_r).performClick();
        // Confirming the dialog submits the dispute, and the dispute row is written
        // asynchronously.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(() -> !backend.rows("feesConflict").isEmpty());
        // The dispute's ourstream holds the id of the order-step row that doneWeighing returned.
        assertEquals(paid.get("id"), backend.rows("feesConflict").get(0).get("ourstream"));

        // Reopening the same step: with a dispute stored, the link now leads to the progress view
        // instead of a new dispute.
        GuoZongbang2Activity again = openStep(GuoZongbang2Activity.class);
        assertEquals("查看进度", text(again, R.id.textView_shensu));
        again.findViewById(R.id.textView_shensu).performClick();
        DissentViewActivity seen = TaskStepTest.open(again, DissentViewActivity.class);
        TextView amount = seen.findViewById(R.id.textView_amount);
        Waits.until(() -> amount.getText().length() > 0);
        // The viewer shows the disputed amount, 450, not the paid 500.
        assertEquals("450", amount.getText().toString());
    }
}
