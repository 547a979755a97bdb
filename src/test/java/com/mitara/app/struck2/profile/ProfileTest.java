package com.mitara.app.struck2.profile;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.Words;
import com.mitara.app.struck2.ui.DriverMessageActivity;
import com.mitara.app.struck2.ui.OwnerMessageActivity;
import com.mitara.app.struck2.ui.ShipperMessageActivity;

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
public class ProfileTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * loaded must be a TextView that only gets text once the profile has arrived; waiting on it
     * keeps typed values from being overwritten by the load.
     */
    private static <T extends Activity> T open(Class<T> type, int loaded) throws Exception {
        T screen = Robolectric.buildActivity(type).setup().get();
        Waits.until(() -> ((TextView) screen.findViewById(loaded)).getText().length() > 0);
        return screen;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * First userController row with this id; throws if there is none.
     */
    private Map<String, String> me(String id) {
        return backend.rows("userController").stream().filter(r -> r.get("id").equals(id)).findFirst().get();
    }

    @Test
    public void carOwnerEditsNameEmailsAddressesBanksAndPhoto() throws Exception {
        backend.launch();
        String id = backend.loginAs("13800000011", "cz");
        // The mobile number is the field that proves the load finished.
        OwnerMessageActivity screen = open(OwnerMessageActivity.class, R.id.editText_user_mobile);
        assertEquals("13800000011", text(screen, R.id.editText_user_mobile));

        type(screen, R.id.editText_nickname, "老王车队");
        type(screen, R.id.editText_basic_email, "wang@example.com");
        type(screen, R.id.editText_caozuo_email, "op@example.com");
        type(screen, R.id.editText_add1, "深圳市盐田区");
        type(screen, R.id.editText_add2, "深圳市南山区");
        ((Spinner) screen.findViewById(R.id.spinner_kaiHuBank1)).setSelection(1);
        type(screen, R.id.editText_kaiHuName1, "王五");
        type(screen, R.id.editText_bankAccount1, "6222021234567890123");
        type(screen, R.id.editText_shouKuanRatio1, "60");
        // Tapping the view that shows this word starts the album pick that pickAndCrop answers.
        Words.tap(screen.getWindow().getDecorView(), "相册");
        Photos.pickAndCrop(screen, "crop__photo_user.jpg");
        // Saving finishes the screen; the toast is read after that, so it is the save's result.
        screen.findViewById(R.id.linearLayout_r).performClick();
        Waits.until(screen::isFinishing);
        assertEquals("提交信息成功！", ShadowToast.getTextOfLatestToast());

        Map<String, String> row = me(id);
        assertEquals("老王车队", row.get("nickName"));
        assertEquals("op@example.com", row.get("opEmail"));
        assertEquals("2", row.get("kaiHuBank1"));   // the second bank the stand-in holds
        // Only the first ratio is typed (60), yet the second is stored as 40, so the two ratios
        // are expected to sum to 100: 100 − 60 = 40.
        assertEquals("40", row.get("shouKuanRatio2"));
        assertTrue(row.get("userImage").startsWith("upload/"));

        // The reopened screen waits on the nickname, which is empty until the saved profile has
        // loaded.
        OwnerMessageActivity again = open(OwnerMessageActivity.class, R.id.editText_nickname);
        assertEquals("老王车队", text(again, R.id.editText_nickname));
        assertEquals("wang@example.com", text(again, R.id.editText_basic_email));
        assertEquals("深圳市南山区", text(again, R.id.editText_add2));
        assertEquals("6222021234567890123", text(again, R.id.editText_bankAccount1));
        // Spinner position 1 comes back from the stored bank value "2", the same pairing as when
        // it was saved.
        assertEquals(1, ((Spinner) again.findViewById(R.id.spinner_kaiHuBank1)).getSelectedItemPosition());
    }

    @Test
    public void shipperEditsNameEmailsAddressesCompanyAndPhoto() throws Exception {
        String id = backend.loginAs("13800000012", "hz");
        backend.insert("userController", "id", id, "opEmail", "", "huoZhuAbbreviation", "");   // as InfoHuozuActivity registers
        ShipperMessageActivity screen = open(ShipperMessageActivity.class, R.id.editText_user_mobile);
        type(screen, R.id.editText_nickname, "小李");
        type(screen, R.id.editText_basic_email, "li@example.com");
        type(screen, R.id.editText_caozuo_email, "li-op@example.com");
        type(screen, R.id.editText_add1, "广州市黄埔区");
        type(screen, R.id.editText_company, "李记贸易");
        Words.tap(screen.getWindow().getDecorView(), "相册");
        Photos.pickAndCrop(screen, "crop__photo_user.jpg");
        screen.findViewById(R.id.linearLayout_r).performClick();
        Waits.until(screen::isFinishing);

        assertTrue(me(id).get("userImage").startsWith("upload/"));
        ShipperMessageActivity again = open(ShipperMessageActivity.class, R.id.editText_nickname);
        // The company name fills separately from the nickname, so the check waits for it too.
        Waits.until(() -> text(again, R.id.editText_company).length() > 0);
        assertEquals("小李", text(again, R.id.editText_nickname));
        assertEquals("li@example.com", text(again, R.id.editText_basic_email));
        assertEquals("li-op@example.com", text(again, R.id.editText_caozuo_email));
        assertEquals("广州市黄埔区", text(again, R.id.editText_add1));
        assertEquals("李记贸易", text(again, R.id.editText_company));
    }

    @Test
    public void approvedDriverEditsNameEmailAddressesAndPhoto() throws Exception {
        String id = backend.loginAs("13800000013", "sj");
        // sijiFlag 1 marks an approved driver, which the screen shows as certified.
        backend.insert("userController", "id", id, "sijiFlag", "1");
        DriverMessageActivity screen = open(DriverMessageActivity.class, R.id.editText_user_mobile);
        assertEquals("已认证", text(screen, R.id.txt_renzheng));
        type(screen, R.id.editText_nickname, "张师傅");
        type(screen, R.id.editText_basic_email, "zhang@example.com");
        type(screen, R.id.editText_add1, "东莞市长安镇");
        Words.tap(screen.getWindow().getDecorView(), "相册");
        Photos.pickAndCrop(screen, "crop__photo_user.jpg");
        screen.findViewById(R.id.linearLayout_r).performClick();
        Waits.until(screen::isFinishing);

        assertTrue(me(id).get("userImage").startsWith("upload/"));
        DriverMessageActivity again = open(DriverMessageActivity.class, R.id.editText_nickname);
        assertEquals("张师傅", text(again, R.id.editText_nickname));
        assertEquals("zhang@example.com", text(again, R.id.editText_basic_email));
        assertEquals("东莞市长安镇", text(again, R.id.editText_add1));
    }
}
