/*
 * Tests the basic-data screen, opened with a role code in the rolid extra, for each role. A
 * shipper edits the basic and shipper pages, a car owner edits the owner page with its bank
 * fields, a driver uploads a licence scan, and a car owner edits a car in the car fragment. Each
 * test seeds rows in the Backend rule, waits for the form to show them, types new values and
 * saves. It then reads the rows back through user, which finds the user row by id. The two text
 * helpers read a TextView from either a whole screen or one fragment's view.
 */
package com.mitara.app.struck2.profile;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.bean.remote.User;
import com.mitara.app.struck2.fragment.CheLiangFragment;
import com.mitara.app.struck2.ui.BasicActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BasicDataTest {
    @Rule
    public Backend backend = new Backend();

    private static BasicActivity open(String rolid) {
        return Robolectric.buildActivity(BasicActivity.class, new Intent().putExtra("rolid", rolid)).setup().get();
    }

    private static String text(FragmentActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private static void type(FragmentActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private Map<String, String> user(String id) {
        // Takes the first userController row whose id matches. get throws if there is none, so a
        // missing row fails the test.
        return backend.rows("userController").stream().filter(r -> r.get("id").equals(id)).findFirst().get();
    }

    @Test
    public void shipperEditsTheBasicRecordAndTheShipperRecord() throws Exception {
        backend.launch();
        String id = backend.loginAs("13800000041", "hz");
        backend.insert("userController", "id", id, "userImage", "", "opEmail", "op@example.com",   // as registered
                "huoZhuAbbreviation", "旧简称");

        BasicActivity screen = open("hz");
        // The login name appears once the record has loaded, so this wait covers the whole form
        // before the other fields are read.
        Waits.until(() -> text(screen, R.id.editText_login_name).equals("13800000041"));
        assertEquals("测试13800000041", text(screen, R.id.editText_realname));
        type(screen, R.id.editText_realname, "赵六");
        type(screen, R.id.editText_basic_email, "zhao@example.com");
        // Saving closes the screen, after which the realName and mailBase columns must hold the
        // typed values.
        screen.findViewById(R.id.linearLayout_r).performClick();
        Waits.until(screen::isFinishing);
        assertEquals("赵六", user(id).get("realName"));
        assertEquals("zhao@example.com", user(id).get("mailBase"));

        BasicActivity shipper = open("hz");
        // Switches to the shipper page, which must show the seeded abbreviation and operator
        // email.
        shipper.findViewById(R.id.huozhu).performClick();
        Waits.until(() -> text(shipper, R.id.editText_ownerAbbrv).equals("旧简称"));
        assertEquals("op@example.com", text(shipper, R.id.editText_caozuo_email));
        type(shipper, R.id.editText_ownerAbbrv, "赵氏物流");
        shipper.findViewById(R.id.linearLayout_r).performClick();
        Waits.until(shipper::isFinishing);
        assertEquals("赵氏物流", user(id).get("huoZhuAbbreviation"));

        // back leaves the screen rather than its page
        BasicActivity left = open("hz");
        left.onBackPressed();
        assertTrue(left.isFinishing());
    }

    @Test
    public void carOwnerEditsTheOwnerRecordWithItsBanks() throws Exception {
        backend.launch();
        String bank2 = "6";   // 招商银行, the sixth bank the stand-in holds
        String id = backend.loginAs("13800000042", "cz");
        // The first bank is stored as a code that the spinner shows by name. Since the spinner is
        // never touched, the code must come back unchanged after saving.
        backend.insert("userController", "id", id, "opEmail", "op@example.com", "daDanEmail", "dd@example.com",
                "kaiHuBank1", bank2, "kaiHuName1", "钱七", "bankAccount1", "6222021234567890123",
                "shouKuanRatio1", "70", "shouKuanRatio2", "30", "competitionFlag", "1");

        BasicActivity screen = open("cz");
        screen.findViewById(R.id.chezhu).performClick();
        Waits.until(() -> text(screen, R.id.editText_kaiHuName1).equals("钱七"));
        assertEquals("招商银行", ((Spinner) screen.findViewById(R.id.spinner_kaiHuBank1)).getSelectedItem());
        assertEquals("dd@example.com", text(screen, R.id.editText_DDmail));
        type(screen, R.id.editText_kaiHuName1, "钱八");
        type(screen, R.id.editText_bankAccount1, "6222021234");   // all digits, but too short
        screen.findViewById(R.id.linearLayout_r).performClick();
        // The 10-digit number is refused with a toast and the screen stays open. The 19-digit
        // number on the second try goes through.
        assertEquals("开户银行1位数不正确!", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.editText_bankAccount1, "6222021234567890123");
        screen.findViewById(R.id.linearLayout_r).performClick();
        Waits.until(screen::isFinishing);

        Map<String, String> row = user(id);
        assertEquals("钱八", row.get("kaiHuName1"));
        assertEquals(bank2, row.get("kaiHuBank1"));
        // competitionFlag keeps its seeded value through the save, and the toast says the
        // submission awaits review.
        assertEquals("1", row.get("competitionFlag"));
        assertEquals("提交信息成功，等待审核！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void driverSeesTheDriverRecordAndUploadsANewLicence() throws Exception {
        String id = backend.loginAs("13800000043", "sj");
        backend.insert("userController", "id", id, "driverCode", "440300199001011234", "jobCode", "JOB-778",
                "haiGuanCertCode", "HG-1", "driveCarType", "A2");
        BasicActivity screen = open("sj");
        screen.findViewById(R.id.siji).performClick();
        // The driver page fills in from the seeded driver columns. The licence number field is
        // waited on, then the others are read.
        Waits.until(() -> text(screen, R.id.editText_driving_licence).equals("440300199001011234"));
        assertEquals("JOB-778", text(screen, R.id.editText_congye));
        assertEquals("A2", text(screen, R.id.edit_zhunjia));

        screen.findViewById(R.id.linearLayout_r).performClick();
        // Saving without a licence scan is refused with a toast. The album pick and crop then
        // supply the file.
        assertEquals("请选择驾驶证!", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.linearLayout_album_diverScan).performClick();
        Photos.pickAndCrop(screen, "crop__photo_sj_diverScan.jpg");
        screen.findViewById(R.id.linearLayout_r).performClick();
        Waits.until(screen::isFinishing);
        // The stored scan is a path under upload/, so the file was uploaded before the row was
        // saved.
        assertEquals(true, user(id).get("diverScan").startsWith("upload/"));
    }

    @Test
    public void carOwnerSeesTheCompaniesAndEditsTheCar() throws Exception {
        backend.insert("carRegisterCompanyInfoController", "name", "深圳运输公司");
        // Two companies are seeded. The second one's id is what the car must point at after
        // position 1 is chosen.
        String company = backend.insert("carRegisterCompanyInfoController", "name", "东莞挂靠公司").get("id");
        String id = backend.loginAs("13800000044", "cz");
        backend.insert("carRegisterController", "id", id, "userId", id, "carBrand", "京A12345", "weight", "30");
        // Sets the logged-in user straight from the seeded row, round-tripped through Gson into
        // User, so its fields match the row.
        AppContext.loginUser = AppContext.getGson().fromJson(AppContext.getGson().toJson(user(id)), User.class);

        BasicActivity screen = open("cz");
        CheLiangFragment cars = new CheLiangFragment();
        // The car page is a fragment added by hand into the screen's fragment root. It is applied
        // at once so its view exists.
        screen.getSupportFragmentManager().beginTransaction().add(R.id.fragmentRoot, cars).commit();
        screen.getSupportFragmentManager().executePendingTransactions();
        View form = cars.getView();
        Spinner companies = (Spinner) form.findViewById(R.id.spinner_company);
        // Waits for both companies, a loaded car type list, and the car number field. That field
        // shows the plate 京A12345 as 12345.
        Waits.until(() -> companies.getCount() == 2 && text(form, R.id.editText_carBrand_3).equals("12345")
                && ((Spinner) form.findViewById(R.id.spinner_carType)).getCount() > 0);
        assertEquals("东莞挂靠公司", companies.getItemAtPosition(1));
        // A weight stored as 30 reads back in the form as 30.0.
        assertEquals("30.0", text(form, R.id.editText_weight));
        ((EditText) form.findViewById(R.id.editText_weight)).setText("32");
        companies.setSelection(1);
        ((Spinner) form.findViewById(R.id.spinner_carType)).setSelection(1);   // 厢式货车
        form.findViewById(R.id.linearLayout_r).performClick();
        // The wait ends when the saved weight reads 32. The row count staying at 1 shows that the
        // save updated the car instead of adding one.
        Waits.until(() -> "32".equals(backend.rows("carRegisterController").get(0).get("weight")));
        assertEquals(1, backend.rows("carRegisterController").size());
        assertEquals(company, backend.rows("carRegisterController").get(0).get("relyId"));
        // Car type position 1 is stored as 2.
        assertEquals("2", backend.rows("carRegisterController").get(0).get("carType"));
    }
}
