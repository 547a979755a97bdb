package com.mitara.app.struck2.task;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.ChangeCarActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChangeCarTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void carOwnerChangesTheCarOfAnOrder() throws Exception {
        String me = backend.loginAs("13900000002", "cz");
        backend.insert("carRegisterController", "carId", "77", "userId", me, "carBrand", "粤B12345");
        Map<String, String> other = backend.insert("carRegisterController", "userId", me, "carBrand", "粤B67890",
                "driverName", "李四", "driverMoblie", "13900000009", "driverId", "2001");
        TaskStepTest.step(backend, me, 1, "1", "到达装货地点", true);

        ChangeCarActivity change = Robolectric.buildActivity(ChangeCarActivity.class, new Intent()
                .putExtra("orderId", "O1").putExtra("carId", 77).putExtra("carBrand", "粤B12345")).setup().get();
        RecyclerView cars = change.findViewById(R.id.recyclerview);
        Waits.until(() -> cars.getChildCount() == 1);
        assertEquals("粤B67890", ((TextView) cars.getChildAt(0).findViewById(R.id.textView_car_brand)).getText());
        cars.getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(change::isFinishing);
        assertEquals("成功更换车辆!", ShadowToast.getTextOfLatestToast());
        assertEquals(other.get("carId"), backend.rows("taskManageController").get(0).get("carId"));
    }
}
