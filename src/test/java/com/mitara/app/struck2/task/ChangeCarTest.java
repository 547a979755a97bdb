/*
 * Drives the car-owner flow of swapping the car on an order under way, from the main screen's
 * order tabs through ChangeCarActivity, and checks the result in the backend rows and on screen.
 * The Backend rule provides the accounts, the car rows and the taken order. orderRow locates the
 * order's row in the live view tree so its change-car link can be clicked. After the swap, the
 * test walks three order tabs and asserts that each tab shows only the new plate and driver.
 */
package com.mitara.app.struck2.task;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.ChangeCarActivity;
import com.mitara.app.struck2.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangeCarTest {
    /**
     * JUnit applies the rule around each test method, which is why the field has to be public.
     */
    @Rule
    public Backend backend = new Backend();

    /** The row of an order list that shows the order number. */
    private static View orderRow(View v, String orderId) {
        // A view counts as the row only when the order-number TextView is its direct child,
        // because findViewById searches the whole subtree. Without the parent check, the decor
        // view itself would match at the top of the search.
        TextView no = v.findViewById(R.id.textView_order_no);
        if (no != null && no.getParent() == v && orderId.contentEquals(no.getText())) {
            return v;
        }
        // Searches depth-first in child order and returns the first match; views that are not
        // ViewGroups end the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = orderRow(((ViewGroup) v).getChildAt(i), orderId);
            if (found != null) {
                return found;
            }
        }
        // Returns null while the list is not yet bound, so the Waits.until at the call site keeps
        // polling.
        return null;
    }

    @Test
    public void carOwnerChangesTheCarOfAnOrderUnderWay() throws Exception {
        // Each loginAs result is used below as a userId or driverId, so it serves as that
        // account's id.
        String driver = backend.loginAs("13900000001", "sj");
        String nextDriver = backend.loginAs("13900000009", "sj");
        String shipper = backend.loginAs("13900000003", "hz");
        String me = backend.loginAs("13900000002", "cz");
        // Car 77 belongs to me and is bound to the first driver. The second car is given no carId,
        // so its id is read back from the returned map at the assertion after the swap.
        backend.insert("carRegisterController", "carId", "77", "userId", me, "carBrand", "粤B12345",
                "driverId", driver, "driverBinding", "1");
        Map<String, String> other = backend.insert("carRegisterController", "userId", me, "carBrand", "粤B67890",
                "driverId", nextDriver, "driverBinding", "1");
        // Order O1 is taken on car 77, which makes it the order under way.
        backend.take(shipper, me, "77", "O1");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ra_owner_order).performClick();
        main.findViewById(R.id.ra_order_doing).performClick();
        // A one-element array lets the lambda store the found row, since a lambda can only capture
        // effectively final locals.
        View[] row = new View[1];
        Waits.until(() -> (row[0] = orderRow(main.getWindow().getDecorView(), "O1")) != null);
        row[0].findViewById(R.id.textView_change_car).performClick();
        ChangeCarActivity change = TaskStepTest.open(main, ChangeCarActivity.class);
        RecyclerView cars = change.findViewById(R.id.recyclerview);
        // Exactly one car is offered, and the next line shows it is the second car, so the order's
        // current car 77 is not listed.
        Waits.until(() -> cars.getChildCount() == 1);
        assertEquals("粤B67890", ((TextView) cars.getChildAt(0).findViewById(R.id.textView_car_brand)).getText());
        cars.getChildAt(0).performClick();
        // Confirms the swap in the dialog that opens when a car is clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(change::isFinishing);
        assertEquals("成功更换车辆!", ShadowToast.getTextOfLatestToast());
        // The order's first taskManageController row now holds the second car's id.
        assertEquals(other.get("carId"), backend.rows("taskManageController").get(0).get("carId"));
        View page = main.findViewById(R.id.frameLayout_main);
        for (int tab : new int[]{R.id.ra_order_doing, R.id.ra_order_2, R.id.ra_order_3}) {   // 进行中, 未完成, 全部
            main.findViewById(tab).performClick();
            // The wait keys on the new plate followed by "|", as it appears in CarryOutTest.texts
            // output.
            Waits.until(() -> CarryOutTest.texts(page).contains("粤B67890|"));
            String shown = CarryOutTest.texts(page);   // the new plate and driver only
            assertTrue(shown, shown.contains("粤B67890|测试13900000009|13900000009|"));
            // The old plate must not appear on any of the three tabs.
            assertFalse(shown, shown.contains("粤B12345"));
        }
    }
}
