/*
 * Tests the credit application reached from the wallet's credit tab, as a person and as a
 * merchant. form logs a user in and seeds a credit row. It then opens the application dialog,
 * chooses a kind, and fills the fields both forms share. The photo goes through a simulated
 * gallery pick and crop, and the SMS code request comes last. Each test then fills its
 * kind-specific fields, takes the most recent code from the backend's smsCode rows and submits.
 * submitted checks the success toast, that the form finished, and the first credit row written.
 * The failure test checks each refusal toast and that no credit row is written.
 */
package com.mitara.app.struck2.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.Words;
import com.mitara.app.struck2.ui.ApplyCreditActivity1;
import com.mitara.app.struck2.ui.ApplyCreditActivity2;
import com.mitara.app.struck2.ui.MyWalletActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import static com.mitara.app.struck2.wallet.MePage.tap;
import static com.mitara.app.struck2.wallet.MePage.text;
import static com.mitara.app.struck2.wallet.MePage.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 申请信用额度 on the wallet's credit tab: as a person or as a merchant, with the form's own checks. */
@RunWith(RobolectricTestRunner.class)
public class CreditTest {
    /**
     * JUnit builds a new test object for each test method, so each test gets its own Backend rule
     * instance.
     */
    @Rule
    public Backend backend = new Backend();

    /** The credit tab's 申请信用额度, the choice in its dialog, and the form it opens, filled in up to the code. */
    private Activity form(String phone, int choice, Class<? extends Activity> type) throws Exception {
        // Logging in first yields the user id that the seeded credit row is keyed by.
        String me = backend.loginAs(phone, "hz");
        // The 5000 credit seeded here is what textView_preAmount must show before any field is
        // typed.
        backend.insert("fUserCreditController", "userId", me, "credit", "5000", "usableCredit", "5000", "freezeCredit", "0");
        MyWalletActivity wallet = MePage.wallet();
        // textView_xyzh switches the wallet to its credit tab, and 申请信用额度 is looked for after this
        // switch.
        wallet.findViewById(R.id.textView_xyzh).performClick();
        tap(wallet, "申请信用额度");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // choice is a radio button id in the dialog. After the ok click, the form started must
        // have the class passed as type, which MePage.next asserts.
        dialog.findViewById(choice).performClick();
        dialog.findViewById(R.id.textView_ok).performClick();
        Activity form = MePage.next(wallet, type);
        // Waiting for the seeded amount makes the later steps run against a form that has loaded
        // the user's credit.
        Waits.until(() -> "5000".equals(text(form, R.id.textView_preAmount)));
        type(form, R.id.editText_applyAmount, "10000");
        type(form, R.id.editText_applyName, "张三丰");
        type(form, R.id.editText_applyMobile, phone);
        type(form, R.id.editText_applyEmail, "zsf@example.com");
        photo(form);
        // The code is requested after the mobile field is typed. The wait ends once the backend
        // has recorded an smsCode row.
        form.findViewById(R.id.textView_getcode).performClick();
        Waits.until(() -> !backend.rows("smsCode").isEmpty());
        return form;
    }

    /** The applicant's photo, picked from the gallery and cropped as the phone would. */
    private static void photo(Activity form) throws Exception {
        // 相片 opens a popup, and its textView200 entry starts the gallery pick.
        Words.tap(form.getWindow().getDecorView(), "相片");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.textView200).performClick();
        // The first started-for-result intent is the gallery pick. It is answered with a content
        // URI, as a gallery would return.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/me/1")));
        // Answering the pick makes the form start a crop request. Its "output" extra is a Uri
        // naming the file the crop is expected to write.
        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        File out = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        out.getParentFile().mkdirs();
        // An 8x8 JPEG is written at that path, so a real image file exists there when the crop
        // result arrives.
        try (FileOutputStream os = new FileOutputStream(out)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // The crop result carries no data; only the file written above holds the image.
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /**
     * Returns the code of the last smsCode row, the most recently sent one; with no rows the index
     * is -1 and the lookup fails.
     */
    private String code() {
        List<Map<String, String>> sent = backend.rows("smsCode");
        return sent.get(sent.size() - 1).get("code");
    }

    private Map<String, String> submitted(Activity form) throws Exception {
        // Submits the form and checks what it wrote; the typed amount of 10000 is asserted below
        // for both applicant kinds.
        form.findViewById(R.id.button_ok).performClick();
        Waits.until(() -> "成功提交!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());
        Map<String, String> applied = backend.rows("credit").get(0);
        // The applicant id must equal the first userController row's id, the user logged in by
        // form.
        assertEquals(backend.rows("userController").get(0).get("id"), applied.get("applyUserId"));
        assertEquals("10000", applied.get("applyAmount"));
        // The test never types a return cycle, so 30天 is filled in by the form itself.
        assertEquals("30天", applied.get("returnCycle"));
        // An upload/ prefix on the photo path shows that the cropped file reached the backend.
        assertTrue(applied.get("applyPhotoPath").startsWith("upload/"));
        return applied;
    }

    @Test
    public void personAppliesForCreditWithHerIdNumber() throws Exception {
        Activity form = form("13900000031", R.id.radioButton_person, ApplyCreditActivity1.class);
        // A valid ID number; the failure test shows that changing its last digit or its month is
        // refused.
        type(form, R.id.editText_applyIdNum, "110105199001011232");
        type(form, R.id.editText_applyQQNum, "12345678");
        type(form, R.id.editText_code, code());
        Map<String, String> applied = submitted(form);
        assertEquals("110105199001011232", applied.get("applyIdNum"));
        assertEquals("12345678", applied.get("applyQQNum"));
    }

    @Test
    public void merchantAppliesForCreditWithItsLicenceNumber() throws Exception {
        Activity form = form("13900000032", R.id.radioButton_company, ApplyCreditActivity2.class);
        type(form, R.id.editText_applyMerchantNum, "91440300MA5ABCDE1X");
        type(form, R.id.editText_code, code());
        // A lone "." is refused with the amount toast before anything is sent; the amount is then
        // retyped before the real submit.
        type(form, R.id.editText_applyAmount, ".");
        form.findViewById(R.id.button_ok).performClick();
        assertEquals("请填写正确的申请金额!", ShadowToast.getTextOfLatestToast());
        type(form, R.id.editText_applyAmount, "10000");
        assertEquals("91440300MA5ABCDE1X", submitted(form).get("applyMerchantNum"));
    }

    @Test
    public void anInvalidIdNumberOrAWrongCodeIsRefused() throws Exception {
        Activity form = form("13900000033", R.id.radioButton_person, ApplyCreditActivity1.class);
        type(form, R.id.editText_applyQQNum, "12345678");
        type(form, R.id.editText_code, code());
        // This number differs from the valid one only in its last digit, which brings the
        // invalid-ID toast.
        type(form, R.id.editText_applyIdNum, "110105199001011233");
        form.findViewById(R.id.button_ok).performClick();
        assertEquals("身份证无效，不是合法的身份证号码。", ShadowToast.getTextOfLatestToast());
        // Here the month digits read 13, which brings the format toast instead.
        type(form, R.id.editText_applyIdNum, "110105199013011232");
        form.findViewById(R.id.button_ok).performClick();
        assertEquals("身份证号码格式不正确!", ShadowToast.getTextOfLatestToast());

        type(form, R.id.editText_applyIdNum, "110105199001011232");
        // Chooses a six-digit code that always differs from the one sent: 000001 when the sent
        // code is 000000, otherwise 000000.
        type(form, R.id.editText_code, code().equals("000000") ? "000001" : "000000");
        form.findViewById(R.id.button_ok).performClick();
        assertEquals("验证码不正确!", ShadowToast.getTextOfLatestToast());
        // None of the three refused submits writes a credit row.
        assertTrue(backend.rows("credit").isEmpty());
    }
}
