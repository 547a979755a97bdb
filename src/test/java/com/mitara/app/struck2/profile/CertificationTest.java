package com.mitara.app.struck2.profile;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.Words;
import com.mitara.app.struck2.ui.ActivityDialogRegisterSiji;
import com.mitara.app.struck2.ui.CarProveActivity;
import com.mitara.app.struck2.ui.DriverDataActivity;
import com.mitara.app.struck2.ui.OwnerMessageActivity2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Returns the first userController row whose id matches; get() throws if the login created no
     * such row.
     */
    private Map<String, String> me(String id) {
        return backend.rows("userController").stream().filter(r -> r.get("id").equals(id)).findFirst().get();
    }

    @Test
    public void rejectedCarOwnerUploadsANewCertificateAndIsUnderReviewAgain() throws Exception {
        // Sets the user's stored state to rejected (flag 2) with an earlier scan on record, and
        // mirrors that flag locally so the screen starts as a rejected owner.
        backend.launch();
        String id = backend.loginAs("13800000021", "cz");
        backend.insert("userController", "id", id, "flag", "2", "certScan", "upload/1/old.jpg");
        StruckConfig.setFlag(2);

        // The album row starts a pick, and pickAndCrop answers it and the crop that follows; the
        // crop output must be named crop__photo_zhenjian.jpg, or the helper's assertion fails.
        OwnerMessageActivity2 screen = Robolectric.buildActivity(OwnerMessageActivity2.class).setup().get();
        screen.findViewById(R.id.linearLayout_album_user).performClick();
        Photos.pickAndCrop(screen, "crop__photo_zhenjian.jpg");
        screen.findViewById(R.id.btn_next).performClick();
        // Submission finishes asynchronously, so the asserts wait until the screen closes itself.
        Waits.until(screen::isFinishing);

        assertEquals("提交信息成功！", ShadowToast.getTextOfLatestToast());
        // A new upload path proves the old scan was replaced, and flag 0 on both the server row
        // and StruckConfig shows the resubmission puts the owner back under review.
        assertNotEquals("upload/1/old.jpg", me(id).get("certScan"));
        assertTrue(me(id).get("certScan").startsWith("upload/"));
        assertEquals("0", me(id).get("flag"));
        assertEquals(0, StruckConfig.getFlag());
    }

    @Test
    public void rejectedDriverUploadsNewLicences() throws Exception {
        String id = backend.loginAs("13800000022", "sj");
        backend.insert("userController", "id", id, "sijiFlag", "2", "certScan", "upload/1/id.jpg",
                "diverScan", "upload/1/old.jpg", "baiduUserId", "");   // as registration stores it
        DriverDataActivity screen = Robolectric.buildActivity(DriverDataActivity.class).setup().get();
        // Each of the three camera slots is tapped in turn, and Photos.shoot answers its capture
        // before the next tap starts another.
        for (int take : new int[]{R.id.linearLayout_takephoto_zhenjian_2, R.id.linearLayout_takephoto_diverScan,
                R.id.linearLayout_takephoto_jobCertScan}) {
            Photos.shoot(screen, () -> screen.findViewById(take).performClick());
        }
        screen.findViewById(R.id.btn_next_5).performClick();
        Waits.until(screen::isFinishing);

        assertEquals("提交信息成功，等待审核！", ShadowToast.getTextOfLatestToast());
        Map<String, String> row = me(id);
        assertNotEquals("upload/1/old.jpg", row.get("diverScan"));
        assertTrue(row.get("jobCertScan").startsWith("upload/"));
        assertTrue(row.get("driverImage").startsWith("upload/"));
        // The ID-card scan set at registration must survive untouched; only the three licence
        // images are replaced, and the local driver flag drops to 0.
        assertEquals("upload/1/id.jpg", row.get("certScan"));
        assertEquals(0, StruckConfig.getSijiFlag());
    }

    /** The row right under the slot that shows this word. */
    private static View under(Activity a, String word) {
        // FIND_VIEWS_WITH_CONTENT_DESCRIPTION matches the word in visible text or in content
        // descriptions; slot.get(0) throws if nothing shows it.
        ArrayList<View> slot = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(slot, word, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        ViewGroup form = (ViewGroup) slot.get(0).getParent();
        // The row returned is the next sibling in the same parent; it is null if the labelled view
        // is the parent's last child.
        return form.getChildAt(form.indexOfChild(slot.get(0)) + 1);
    }

    /**
     * With no photos, submit asks for the driving licence first; after one shot in the row under
     * its label, the prompt moves on to the qualification certificate, which proves the shot
     * filled the licence slot.
     */
    @Test
    public void registeringDriverTakesTheLicenceInTheRowUnderItsWord() throws Exception {
        ActivityDialogRegisterSiji screen = Robolectric.buildActivity(ActivityDialogRegisterSiji.class).setup().get();
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择驾驶证!", ShadowToast.getTextOfLatestToast());
        Photos.shoot(screen, () -> Words.tap(under(screen, "驾驶证正本"), "拍照"));
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择从业资格证!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void carOwnerSubmitsACarsCertification() throws Exception {
        backend.launch();
        String id = backend.loginAs("13800000023", "cz");

        CarProveActivity screen = Robolectric.buildActivity(CarProveActivity.class).setup().get();
        ((android.widget.Spinner) screen.findViewById(R.id.spinner_carBrand_1)).setSelection(18);   // 粤, as car_sen orders them
        ((android.widget.Spinner) screen.findViewById(R.id.spinner_carBrand_2)).setSelection(1);
        ((EditText) screen.findViewById(R.id.editText_carBrand_3)).setText("12345");
        ((EditText) screen.findViewById(R.id.editText_weight)).setText("30");
        ((EditText) screen.findViewById(R.id.editText_car_weight)).setText("45");
        ((EditText) screen.findViewById(R.id.editText_haiguan_weight)).setText("15");
        for (int slot : new int[]{R.id.linearLayout_idcard_front, R.id.linearLayout_idcard_back,
                R.id.linearLayout_yinyingz, R.id.linearLayout_jiaoqiangxian}) {
            screen.findViewById(slot).performClick();
            // Each slot opens a dialog whose OK view starts the camera, so the click happens
            // inside shoot's tap, before it looks for the started intent.
            Photos.shoot(screen, () -> ShadowDialog.getLatestDialog().findViewById(R.id.textView_ok).performClick());
        }
        screen.findViewById(R.id.linearLayout_r).performClick();
        Waits.until(screen::isFinishing);

        assertEquals("已提交,等待审核通过便可查看", ShadowToast.getTextOfLatestToast());
        // Only one car is submitted, so the first carRegisterController row is that submission.
        Map<String, String> car = backend.rows("carRegisterController").get(0);
        // The plate is the province from the first spinner, the letter at position 1 of the second
        // spinner, and the typed digits, so 粤 + B + 12345.
        assertEquals("粤B12345", car.get("carBrand"));
        assertEquals(id, car.get("userId"));
        assertEquals("30", car.get("weight"));
        for (String k : new String[]{"runImage", "runImageBack", "driverImage", "carEnhanceInsure"}) {
            assertTrue(k, car.get(k).startsWith("upload/"));
        }
    }
}
