package com.mitara.app.struck2.older;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.PaymentActivity2;
import com.mitara.app.struck2.ui.TestFragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.mitara.app.struck2.older.OldScreens.row;
import static com.mitara.app.struck2.older.OldScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The test host of the shipper's order page: the orders waiting for the shipper's payment. */
@RunWith(RobolectricTestRunner.class)
public class TestFragmentActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void showsTheOrdersToPayAndPaysOne() throws Exception {
        String me = backend.loginAs("13900000019", "hz");
        backend.insert("orderInfoController", "userId", me, "orderId", "201900601");
        backend.insert("carownerreceiveorderController", "userId", me, "hzUserId", me, "finishstatus", "0",
                "orderId", "201900601", "ourstream", "LS601", "item", "运费", "bingoMoney", "1200",
                "orderTime", "1546300800000", "expire", String.valueOf(System.currentTimeMillis() + 600000),
                "carId", "801", "realName", "车主壬", "cheZhuPhone", "13700000006", "carbrand", "粤B10101",
                "loadingPlaceAddr", "深圳盐田", "returnPlace", "蛇口", "publishType", "1");

        TestFragmentActivity a = Robolectric.buildActivity(TestFragmentActivity.class, new Intent()).setup().get();
        RecyclerView orders = (RecyclerView) a.findViewById(R.id.recyclerview);
        Waits.until(() -> texts(orders).contains("201900601"));
        row(orders, "201900601").findViewById(R.id.button_02).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PaymentActivity2.class.getName(), pay.getComponent().getClassName());
        assertEquals("201900601", pay.getStringExtra("orderId"));
        assertEquals("A6", pay.getStringExtra("payType"));
        assertEquals("运费", pay.getStringExtra("item"));
    }
}
