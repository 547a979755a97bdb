/*
 * Drives the car owner's contract screens end to end in Robolectric against the Backend rule's
 * tables: rows go straight into carRegisterController, the signing screens are built and clicked,
 * and the resulting rows and lists are checked. Control passes from screen to screen by taking the
 * intent the previous activity recorded and building the next activity from it, so recorded starts
 * must be consumed in the order they happened. The photo step is answered by hand: the gallery
 * result leads the screen to start a crop, and the test writes the crop's output file before
 * returning that result.
 */
package com.mitara.app.struck2.owner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.Words;
import com.mitara.app.struck2.ui.ContractActivity;
import com.mitara.app.struck2.ui.ContractActivity2;
import com.mitara.app.struck2.ui.OrdersManageActivity;
import com.mitara.app.struck2.ui.CotractManageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contracts: sign one for my car with its insurance photo, and find it in contract management. */
@RunWith(RobolectricTestRunner.class)
public class ContractsTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Two cars are inserted so the checks can tell the signed one (粤A12345, first row) from the
     * untouched one (粤A67890, second row).
     */
    @Test
    public void signsAContractForMyCarAndSeesItUnderReview() throws Exception {
        backend.launch();
        String me = backend.loginAs("13800000007", "cz");
        // The returned map is kept for its carId, which must equal the carId extra the first
        // signing screen passes on.
        Map<String, String> car = backend.insert("carRegisterController", "userId", me, "id", me,
                "carBrand", "粤A12345", "carType", "1");
        backend.insert("carRegisterController", "userId", me, "id", me, "carBrand", "粤A67890", "carType", "1");

        ContractActivity sign = Robolectric.buildActivity(ContractActivity.class).setup().get();
        ((android.widget.Spinner) sign.findViewById(R.id.spinner_carBrand_1)).setSelection(18);   // 粤, as car_sen orders them
        ((EditText) sign.findViewById(R.id.editText_carBrand_3)).setText("12345");
        ((EditText) sign.findViewById(R.id.editText_signMobile)).setText("13800000007");
        // Waits for the filled fields to enable OK before clicking it.
        Waits.until(() -> sign.findViewById(R.id.btn_ok).isEnabled());
        sign.findViewById(R.id.btn_ok).performClick();
        // peek leaves the intent queued, so the get on the next line can still take it.
        Waits.until(() -> shadowOf(sign).peekNextStartedActivity() != null);
        Intent next = shadowOf(sign).getNextStartedActivity();
        assertEquals(ContractActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals(car.get("carId"), next.getStringExtra("carId"));

        ContractActivity2 contract = Robolectric.buildActivity(ContractActivity2.class, next).setup().get();
        // Empties the for-result starts the contract screen recorded while being set up, so the
        // next one taken is the gallery pick started from the photo dialog below.
        while (shadowOf(contract).getNextStartedActivityForResult() != null) {
            // drops the starts recorded so far
        }
        // Until the cb_ok box is ticked, the confirm button is expected to stay disabled.
        assertFalse(contract.findViewById(R.id.btn_ok).isEnabled());
        contract.findViewById(R.id.cb_ok).performClick();
        contract.findViewById(R.id.btn_ok).performClick();
        AlertDialog photo = ShadowAlertDialog.getLatestAlertDialog();
        photo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();   // 选择照片
        Waits.until(() -> shadowOf(contract).peekNextStartedActivityForResult() != null);
        // The gallery answer is a content Uri; the screen is then expected to start a crop, which
        // is taken next.
        ShadowActivity.IntentForResult pick = shadowOf(contract).getNextStartedActivityForResult();
        shadowOf(contract).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        ShadowActivity.IntentForResult crop = shadowOf(contract).getNextStartedActivityForResult();
        // The crop intent's output extra is the Uri where the cropped image is expected; an 8x8
        // JPEG is written to its path, with parent folders created first because they may not
        // exist yet.
        File cropped = new File(Uri.parse(crop.intent.getParcelableExtra("output").toString()).getPath());
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop comes back with an empty intent; the screen reads the file written above and is
        // expected to upload it, save the row and finish.
        shadowOf(contract).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        Waits.until(contract::isFinishing);
        assertEquals("申请成功，等待审核通过！", ShadowToast.getTextOfLatestToast());
        // The test relies on rows keeping insert order: row 0 is 粤A12345, now signStatus 2 with
        // the typed phone and an upload path; row 1 must stay at 0.
        Map<String, String> signed = backend.rows("carRegisterController").get(0);
        assertEquals("2", signed.get("signStatus"));
        assertEquals("13800000007", signed.get("signMobile"));
        assertTrue(signed.get("carComIsure").startsWith("upload/"));
        assertEquals("0", backend.rows("carRegisterController").get(1).get("signStatus"));

        // The second tab is expected to list the signed plate and leave the unsigned one out.
        CotractManageActivity manage = Robolectric.buildActivity(CotractManageActivity.class).setup().get();
        manage.findViewById(R.id.radioButton_2).performClick();
        Waits.until(() -> MyCarsTest.texts(manage.findViewById(R.id.frameLayout_c)).contains("粤A12345"));
        assertFalse(MyCarsTest.texts(manage.findViewById(R.id.frameLayout_c)).contains("粤A67890"));
    }

    /**
     * Typing only 1234 leaves the plate open between 粤A12345 and 粤A12346; the suggestion list
     * shows both, and the tapped one decides which carId goes to the next screen.
     */
    @Test
    public void aPickedSuggestionSignsThatCar() throws Exception {
        backend.launch();
        String me = backend.loginAs("13800000009", "cz");
        Map<String, String> car = backend.insert("carRegisterController", "userId", me, "id", me,
                "carBrand", "粤A12345", "carType", "1");
        backend.insert("carRegisterController", "userId", me, "id", me, "carBrand", "粤A12346", "carType", "1");

        ContractActivity sign = Robolectric.buildActivity(ContractActivity.class).setup().get();
        ((android.widget.Spinner) sign.findViewById(R.id.spinner_carBrand_1)).setSelection(18);
        ((EditText) sign.findViewById(R.id.editText_carBrand_3)).setText("1234");
        // Waiting until 粤A12346 appears makes sure the suggestion list has loaded before 粤A12345
        // is tapped.
        Waits.until(() -> MyCarsTest.texts(sign.findViewById(R.id.recyclerview)).contains("粤A12346"));
        Words.tap(sign.findViewById(R.id.recyclerview), "粤A12345");
        ((EditText) sign.findViewById(R.id.editText_signMobile)).setText("13800000009");
        Waits.until(() -> sign.findViewById(R.id.btn_ok).isEnabled());
        sign.findViewById(R.id.btn_ok).performClick();
        Waits.until(() -> shadowOf(sign).peekNextStartedActivity() != null);
        assertEquals(car.get("carId"), shadowOf(sign).getNextStartedActivity().getStringExtra("carId"));
    }

    /**
     * Another owner's signed car is inserted first, then the login switches to me; the signed list
     * must show only my plate.
     */
    @Test
    public void theSignedCarsListedAreMyOwn() throws Exception {
        String other = backend.loginAs("13800000008", "cz");
        backend.insert("carRegisterController", "userId", other, "carBrand", "粤C22222", "signStatus", "1");
        String me = backend.loginAs("13800000007", "cz");
        backend.insert("carRegisterController", "userId", me, "carBrand", "粤A11111", "signStatus", "1");
        OrdersManageActivity signed = Robolectric.buildActivity(OrdersManageActivity.class).setup().get();
        Waits.until(() -> MyCarsTest.texts(signed.getWindow().getDecorView()).contains("粤A11111"));
        assertFalse(MyCarsTest.texts(signed.getWindow().getDecorView()).contains("粤C22222"));
    }
}
