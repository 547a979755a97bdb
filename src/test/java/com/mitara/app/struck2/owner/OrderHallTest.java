package com.mitara.app.struck2.owner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.os.Bundle;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.fragmentv4.CezuQiangdanFragmentV4;
import com.mitara.app.struck2.fragmentv4.OrdersManChezuFragmentV4_1;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The order hall: a car owner grabs a published order and finds it among the orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderHallTest {
    @Rule
    public Backend backend = new Backend();

    private static FragmentActivity host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        a.getSupportFragmentManager().executePendingTransactions();
        return a;
    }

    @Test
    public void grabsAnOrderFromTheHallAndSeesItAmongMyOrders() throws Exception {
        String me = backend.loginAs("13800000005", "cz");
        StruckConfig.setChezhuFlag(4);
        StruckConfig.setFlag(1);
        Map<String, String> car = backend.insert("carRegisterController", "userId", me, "id", me,
                "carBrand", "粤B12345", "carType", "1");
        backend.insert("orderInfoController", "orderId", "201800001", "loadingPlace", "中国/广东省/深圳市宝安区",
                "returnPlace", "盐田港", "goodWeight", "20", "bingoMoney", "1000", "arriveTime", "2018-05-01 08:00:00",
                "containerType", "40GP", "a2", "0", "a3", "0", "a4", "0", "a7", "0", "a8", "0", "a10", "0");
        // the backend's message to this car owner about the newly published order (messagetype 13)
        backend.insert("back", "userid", me, "messagetype", "13", "messageno", "m-1", "orderId", "201800001",
                "carId", car.get("carId"), "carUserId", me, "carBrand", "粤B12345", "execpId", "1",
                "remarkt", "", "accrualscash", "0", "infofee", "0.1");

        FragmentActivity hall = host(new CezuQiangdanFragmentV4());
        RecyclerView orders = hall.findViewById(R.id.recyclerview);
        Waits.until(() -> MyCarsTest.texts(orders).contains("201800001"));
        MyCarsTest.click(orders, "抢单");
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定抢单？", ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(sure)).getTitle().toString());
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(() -> "接单成功,可进我的订单查看!".equals(ShadowToast.getTextOfLatestToast()));
        Waits.until(() -> !MyCarsTest.texts(orders).contains("201800001"));
        assertEquals("1", backend.rows("back").get(0).get("handleflag"));

        List<Map<String, String>> got = backend.rows("carownerreceiveorderController");
        assertEquals(1, got.size());
        assertEquals(me, got.get(0).get("userId"));
        assertEquals(car.get("carId"), got.get(0).get("carId"));

        OrdersManChezuFragmentV4_1 all = new OrdersManChezuFragmentV4_1();
        Bundle args = new Bundle();
        args.putInt("ordertype", 3);
        all.setArguments(args);
        FragmentActivity mine = host(all);
        RecyclerView myOrders = mine.findViewById(R.id.recyclerview);
        Waits.until(() -> MyCarsTest.texts(myOrders).contains("201800001"));
    }
}
