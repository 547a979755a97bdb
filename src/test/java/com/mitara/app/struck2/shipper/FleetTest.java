package com.mitara.app.struck2.shipper;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.dialog.AddCeliangToCeduiDialog;
import com.mitara.app.struck2.ui.CheDuiActivity;
import com.mitara.app.struck2.ui.MyCheDuiActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FleetTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void createFleetAddCarsSeeThemRemoveOne() throws Exception {
        String uid = backend.loginAs("13800000001", "hz");
        String owner = backend.insert("userController", "name", "13900000002", "realName", "车主甲").get("id");
        backend.insert("carRegisterController", "carBrand", "粤B12345", "userId", owner);

        Intent fleets = Home.tap(R.id.my_car);
        assertEquals(MyCheDuiActivity.class.getName(), fleets.getComponent().getClassName());
        MyCheDuiActivity my = Robolectric.buildActivity(MyCheDuiActivity.class, fleets).setup().get();
        my.findViewById(R.id.textView_right).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        name.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请输入车队名", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.editText_content)).setText("一队");
        name.findViewById(R.id.confirm_btn).performClick();
        Waits.until(() -> RouteTest.texts(my).contains("一队"));
        Map<String, String> fleet = backend.rows("carQueueController").get(0);
        assertEquals(uid, fleet.get("userId"));

        ((View) RouteTest.viewWithText(my, "一队").getParent()).performClick();
        Intent open = shadowOf(my).getNextStartedActivity();
        assertEquals(CheDuiActivity.class.getName(), open.getComponent().getClassName());
        CheDuiActivity cars = Robolectric.buildActivity(CheDuiActivity.class, open).setup().get();

        // add a car by its plate: it waits for its owner's answer
        cars.findViewById(R.id.textView_right).performClick();
        AddCeliangToCeduiDialog add = (AddCeliangToCeduiDialog) ShadowDialog.getLatestDialog();
        pick(add, R.id.spinner_carBrand_1, "粤");
        pick(add, R.id.spinner_carBrand_2, "B");
        ((EditText) add.findViewById(R.id.editText_carBrand_3)).setText("12345");
        Waits.until(() -> add.getDataStr() != null);
        add.findViewById(R.id.ok_btn).performClick();
        Waits.until(() -> backend.rows("carQueueCar").size() == 1);
        Map<String, String> added = backend.rows("carQueueCar").get(0);
        assertEquals(fleet.get("id"), added.get("qid"));
        assertEquals("粤B12345", added.get("carBrand"));
        assertEquals(owner, added.get("cheZhuId"));
        cars.findViewById(R.id.over_order).performClick();
        Waits.until(() -> RouteTest.texts(cars).contains("粤B12345"));

        // a car its owner took into the fleet shows on the first tab, where it is removed
        backend.insert("carQueueCar", "qid", fleet.get("id"), "carBrand", "粤B54321", "carOwnerConfrimPlan", "2");
        cars.findViewById(R.id.now_order).performClick();
        Waits.until(() -> RouteTest.texts(cars).contains("粤B54321"));
        ((View) RouteTest.viewWithText(cars, "粤B54321").getParent()).findViewById(R.id.more_caozuo).performClick();
        RouteTest.ok();
        Waits.until(() -> "4".equals(backend.rows("carQueueCar").get(1).get("carOwnerConfrimPlan")));
        Waits.until(() -> !RouteTest.texts(cars).contains("粤B54321"));
        assertNull(backend.rows("carQueueCar").get(0).get("carOwnerConfrimPlan"));
    }

    private static void pick(Dialog d, int spinnerId, String item) {
        Spinner s = (Spinner) d.findViewById(spinnerId);
        for (int i = 0; i < s.getCount(); i++) {
            if (item.equals(s.getItemAtPosition(i))) {
                s.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no " + item);
    }
}
