/*
 * Covers the extra-fee screens for order O1 on car 77. One test has the car owner add a fee that
 * the shipper then opens. The other seeds a fee row and has the shipper file a dissent on it, then
 * view that dissent. fees builds the fee list for a given role, and firstRowText waits for the
 * list's first row before reading a field of it.
 */
package com.mitara.app.struck2.task;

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
import com.mitara.app.struck2.ui.ZhafeiActivity;
import com.mitara.app.struck2.ui.ZhafeiAddActivity;
import com.mitara.app.struck2.ui.ZhafeiViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExtraFeeTest {
    /**
     * JUnit applies the rule around each test method.
     */
    @Rule
    public Backend backend = new Backend();

    /** The extra fees of order O1, car 77 as the role sees them. */
    private ZhafeiActivity fees(String roleid) throws Exception {
        // The role passed in decides which variant of the list and its detail screens the test
        // sees.
        return Robolectric.buildActivity(ZhafeiActivity.class, new Intent()
                .putExtra("orderId", "O1").putExtra("carId", "77").putExtra("roleid", roleid)).setup().get();
    }

    /**
     * Both conditions are needed: a row can exist before the requested view is found inside it.
     */
    private static TextView firstRowText(ZhafeiActivity fees, int id) throws Exception {
        RecyclerView list = fees.findViewById(R.id.recyclerview);
        Waits.until(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(id) != null);
        return list.getChildAt(0).findViewById(id);
    }

    @Test
    public void carOwnerAddsAnExtraFeeAndTheShipperViewsIt() throws Exception {
        backend.loginAs("13900000002", "cz");
        ZhafeiActivity fees = fees("cz");
        // button_ok opens the add-fee screen.
        fees.findViewById(R.id.button_ok).performClick();
        ZhafeiAddActivity add = TaskStepTest.open(fees, ZhafeiAddActivity.class);
        ((EditText) add.findViewById(R.id.editText_name)).setText("高速费");
        ((EditText) add.findViewById(R.id.editText_money)).setText("150");
        add.findViewById(R.id.button_01).performClick();
        Waits.until(add::isFinishing);
        assertEquals("高速费", firstRowText(fees, R.id.textView_title).getText().toString());
        // The amount is typed as "150" but listed with two decimals, as "150.00".
        assertEquals("150.00", firstRowText(fees, R.id.textView_content).getText().toString());

        backend.loginAs("13900000003", "hz");
        ZhafeiActivity shipper = fees("hz");
        // Called only to wait for the shipper's list to load; the return value is not used.
        firstRowText(shipper, R.id.textView_title);
        ((RecyclerView) shipper.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        ZhafeiViewActivity view = TaskStepTest.open(shipper, ZhafeiViewActivity.class);
        assertEquals("高速费", ((TextView) view.findViewById(R.id.textView_title)).getText().toString());
        // The shipper's detail screen shows button_01.
        assertTrue(view.findViewById(R.id.button_01).isShown());
    }

    @Test
    public void shipperRaisesADissentOnAFeeAndViewsIt() throws Exception {
        // The fee is seeded directly as an ordersteps row with copeType "7", with the fee name in
        // remarks and the amount in contents.
        backend.insert("ordersteps", "orderId", "O1", "carId", "77", "copeType", "7", "remarks", "高速费",
                "contents", "150");
        backend.loginAs("13900000003", "hz");
        ZhafeiActivity shipper = fees("hz");
        firstRowText(shipper, R.id.textView_title);
        ((RecyclerView) shipper.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        ZhafeiViewActivity view = TaskStepTest.open(shipper, ZhafeiViewActivity.class);
        TextView appeal = view.findViewById(R.id.textView_t31);
        // The appeal link shows its initial text once the fee has loaded.
        Waits.until(() -> "点此申诉".equals(appeal.getText().toString()));
        appeal.performClick();
        // The next activity is started only after the click is handled, so the test waits for it.
        Waits.until(() -> org.robolectric.Shadows.shadowOf(view).peekNextStartedActivity() != null);

        DissentActivity dissent = TaskStepTest.open(view, DissentActivity.class);
        // The dissent form is prefilled with the fee's stored amount, "150", with no decimals,
        // unlike the list.
        assertEquals("150", ((EditText) dissent.findViewById(R.id.editText_amount)).getText().toString());
        ((EditText) dissent.findViewById(R.id.editText_amount)).setText("100");
        ((EditText) dissent.findViewById(R.id.editText_instruction)).setText("高速费只有100元");
        // linearLayout_r submits the dissent, and the dialog's positive button confirms it.
        dissent.findViewById(R.id.linearLayout_r).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the dissent is stored, the link text changes, and the same link now leads to the
        // dissent view.
        Waits.until(() -> "查看申诉进度".equals(appeal.getText().toString()));
        Map<String, String> stored = backend.rows("feesConflict").get(0);
        // The stored amount is the edited value, not the original fee.
        assertEquals("100", stored.get("amount"));

        appeal.performClick();
        Waits.until(() -> org.robolectric.Shadows.shadowOf(view).peekNextStartedActivity() != null);
        DissentViewActivity seen = TaskStepTest.open(view, DissentViewActivity.class);
        TextView instruction = seen.findViewById(R.id.textView_instruction);
        // Waits for the dissent to load before its fields are compared.
        Waits.until(() -> instruction.getText().length() > 0);
        assertEquals("高速费只有100元", instruction.getText().toString());
        assertEquals("100", ((TextView) seen.findViewById(R.id.textView_amount)).getText().toString());
    }
}
