/*
 * Presses submit on five profile screens with required fields left empty and checks each screen's
 * refusal message, dialog or toast. The car form is filled step by step so each press reveals the
 * next missing field. The closing checks make sure no refusal wrote anything or closed a screen:
 * no car row appears, the user row keeps its column count, and no screen is finishing.
 */
package com.mitara.app.struck2.profile;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.BasicActivity;
import com.mitara.app.struck2.ui.CarProveActivity;
import com.mitara.app.struck2.ui.DriverDataActivity;
import com.mitara.app.struck2.ui.OwnerMessageActivity2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequiredFieldsTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * The newest AlertDialog's message, trimmed; the car and certificate screens refuse with
     * dialogs, while the others use toasts.
     */
    private static String dialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().trim();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void emptyRequiredFieldsAreRefusedWithTheScreensMessages() throws Exception {
        backend.launch();
        backend.loginAs("13800000051", "hz,cz,sj");
        // The user row's column count before any submission; an equal count at the end shows no
        // refused form added fields.
        int userFields = backend.rows("userController").get(0).size();

        CarProveActivity car = Robolectric.buildActivity(CarProveActivity.class).setup().get();
        car.findViewById(R.id.linearLayout_r).performClick();
        assertEquals("请填写车牌号!", dialog());
        type(car, R.id.editText_carBrand_3, "12345");
        car.findViewById(R.id.linearLayout_r).performClick();
        // With a plate number given, the next missing field is the maximum load weight.
        assertEquals("请输入最大运货重量", dialog());
        type(car, R.id.editText_weight, "30");
        type(car, R.id.editText_car_weight, "45");
        type(car, R.id.editText_haiguan_weight, "15");
        car.findViewById(R.id.linearLayout_r).performClick();
        // With all weights filled, the photos are the only thing left, starting with the
        // driving-permit front.
        assertEquals("请上传行驶证正本照!", dialog());

        OwnerMessageActivity2 certificate = Robolectric.buildActivity(OwnerMessageActivity2.class).setup().get();
        certificate.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择证件相片再提交", dialog());

        DriverDataActivity driver = Robolectric.buildActivity(DriverDataActivity.class).setup().get();
        driver.findViewById(R.id.btn_next_5).performClick();
        assertEquals("请选择驾驶证!", ShadowToast.getTextOfLatestToast());

        // The rolid extra picks the role; clicking the shipper tab brings in its form, so the code
        // waits until the abbreviation field exists before typing.
        BasicActivity shipper = Robolectric.buildActivity(BasicActivity.class, new Intent().putExtra("rolid", "hz")).setup().get();
        shipper.findViewById(R.id.huozhu).performClick();
        Waits.until(() -> shipper.findViewById(R.id.editText_ownerAbbrv) != null);
        // Only the operator email is filled, so the company abbreviation is the field refused.
        type(shipper, R.id.editText_caozuo_email, "op@example.com");
        shipper.findViewById(R.id.linearLayout_r).performClick();
        assertEquals("请填写公司简称!", ShadowToast.getTextOfLatestToast());

        BasicActivity owner = Robolectric.buildActivity(BasicActivity.class, new Intent().putExtra("rolid", "cz")).setup().get();
        owner.findViewById(R.id.chezhu).performClick();
        Waits.until(() -> owner.findViewById(R.id.editText_DDmail) != null);
        // The owner form likewise gets only the operator email, leaving the order-printing email
        // empty.
        type(owner, R.id.editText_mailOp, "op@example.com");
        owner.findViewById(R.id.linearLayout_r).performClick();
        assertEquals("请填写打单email!", ShadowToast.getTextOfLatestToast());

        Waits.until(() -> true);
        assertEquals(0, backend.rows("carRegisterController").size());
        assertEquals(userFields, backend.rows("userController").get(0).size());
        assertFalse(car.isFinishing() || certificate.isFinishing() || driver.isFinishing()
                || shipper.isFinishing() || owner.isFinishing());
    }
}
