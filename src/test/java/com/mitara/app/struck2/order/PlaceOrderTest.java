/*
 * Drives the whole shipper flow from form to publication, then follows the published order across
 * roles. placeAndPublish() fills every picker, the address picker and a cropped photo, moves
 * through both form steps and the publishing screen, and waits for the success dialog. The tests
 * check the stored row field by field. They then have a car owner grab the order in the hall, the
 * driver find it, and the shipper see it under 待付款 and open the payment screen. A last test checks
 * the address picker alone.
 */
package com.mitara.app.struck2.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.Words;
import com.mitara.app.struck2.bean.PickupInfo;
import com.mitara.app.struck2.ui.HuoISayActivity;
import com.mitara.app.struck2.ui.HuozuXiadan2Activity;
import com.mitara.app.struck2.ui.HuozuXiadanActivity;
import com.mitara.app.struck2.ui.MainActivity;
import com.mitara.app.struck2.ui.PaymentActivity2;
import com.mitara.app.struck2.ui.SelectAddressActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static com.mitara.app.struck2.order.MyOrdersTest.texts;
import static com.mitara.app.struck2.order.Taps.next;
import static com.mitara.app.struck2.order.Taps.pick;
import static com.mitara.app.struck2.order.Taps.tapIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * The activity that click, type and text act on. placeAndPublish reassigns it as the flow
     * moves from screen to screen.
     */
    private Activity screen;

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Selects the place of this name in one of the address picker's drop-downs. */
    private static void choose(Activity picker, int spinner, String name) {
        Spinner s = picker.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++) {
            if (name.equals(((PickupInfo) s.getItemAtPosition(i)).getAddrsName())) {
                s.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " is not offered");
    }

    /** The SO photo, picked from the gallery and cropped as the phone would. */
    private void attachBookingPhoto() throws Exception {
        click(R.id.tb_so);
        tapIn(R.id.textView200);
        // The first request is the gallery pick, answered with a content uri. Only then does the
        // form ask for the crop.
        Intent pickIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/so/1")));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The crop request names its output file. The test writes an 8x8 JPEG there at quality 90,
        // so there is a real file when the crop result arrives.
        File out = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, os);
        }
        // The crop answer carries no data. The form is left to read the file it named as output.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /**
     * The shipper fills the order form with every picker (the loading area through the address
     * picker), confirms and publishes it to every car; answers the arrival time the form showed.
     */
    private String placeAndPublish() throws Exception {
        // backend.launch() is called before the form opens, as in OrderFromSavedTest.
        backend.launch();
        screen = Robolectric.buildActivity(HuozuXiadanActivity.class).setup().get();
        click(R.id.frameLayout_yewu_leixing);
        pick("码头集装箱");
        pick("出口");
        click(R.id.frameLayout_ce_xing);
        pick("集装箱运输");
        type(R.id.editText_useCarNum, "2");
        click(R.id.tableRow_comingDate);
        tapIn(R.id.textView200);
        click(R.id.textView_zhuanghuoquyu);
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picker is built with the form's request, so its result can be handed back against
        // that same intent.
        SelectAddressActivity places = Robolectric.buildActivity(SelectAddressActivity.class, asked).setup().get();
        choose(places, R.id.province_type, "广东省");
        choose(places, R.id.city_type, "深圳市");
        choose(places, R.id.district_type, "盐田区");
        choose(places, R.id.street_type, "沙头角街道");
        places.findViewById(R.id.select_sure).performClick();
        shadowOf(screen).receiveResult(asked, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        // Only the street name shows on the form. The code behind it is checked in the stored row.
        assertEquals("沙头角街道", text(R.id.textView_zhuanghuoquyu));
        type(R.id.editText_goodWeight, "18");
        type(R.id.editText_loadingTime, "3");
        type(R.id.editText_so, "SO-778");
        click(R.id.linear1);
        pick("清关");
        click(R.id.linear_tgmt);
        pick("盐田港");
        click(R.id.linear7);
        pick("20GP");
        click(R.id.linear8);
        pick("摆尾");
        click(R.id.linear6);
        pick("中远海运集装箱运输有限公司");
        click(R.id.tb_2);
        pick("货主打单");
        click(R.id.tb_6);
        pick("是");
        click(R.id.tb_9);
        pick("双程");
        click(R.id.tb_11);
        pick("快递");
        click(R.id.tb_13);
        pick("1");
        // Picking 1 attachment above makes row 1's handling row the one to set.
        click(R.id.linearLayout_f1_fjwjclff_1);
        pick("需要拍照");
        attachBookingPhoto();
        // Read now, because screen is reassigned below and the later test compares this text with
        // the hall.
        String arrival = text(R.id.textView_comingDate);

        click(R.id.linearLayout_r);
        screen = next(screen, HuozuXiadan2Activity.class);
        // The dock picked on the first page must reach step two.
        assertEquals("盐田港", text(R.id.textView_tgmt));
        click(R.id.linearLayout_r);
        tapIn(R.id.textView100);
        // HuoISayActivity is the publishing screen: the expected unit price, the validity date and
        // the publishing range are set there before publishing.
        screen = next(screen, HuoISayActivity.class);
        type(R.id.editText_qiwang_danjia, "1200");
        click(R.id.textView_youxiao_riqi);
        tapIn(R.id.textView200);
        click(R.id.textView_fabu_fanwei);
        tapIn(R.id.textView200);
        click(R.id.linearLayout_r);
        // Publishing has finished only when the dialog shows 发布成功!, so the rows can be read after
        // this returns.
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "发布成功!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return arrival;
    }

    @Test
    public void shipperPlacesANewOrderFromTheFormAndFindsItAmongHerOrders() throws Exception {
        String me = backend.loginAs("13900000001", "hz");
        placeAndPublish();

        Map<String, String> order = backend.rows("orderInfoController").get(0);
        assertEquals(1, backend.rows("orderInfoController").size());
        assertEquals(me, order.get("userId"));
        assertEquals("SO-778", order.get("soNum"));
        assertEquals("18", order.get("goodWeight"));
        assertEquals("2", order.get("useCarNum"));
        assertEquals("00106150604", order.get("pickUpCode"));   // 盐田港
        assertEquals("00106150602", order.get("loadingCode"));   // 沙头角街道
        assertEquals("沙头角街道", order.get("loadingPlaceAddr"));
        assertEquals("摆尾", order.get("containerPosition"));
        assertEquals("1", order.get("shipCompanyId"));
        assertEquals("2", order.get("printBill"));
        assertEquals("3", order.get("highSpeed"));
        assertEquals("5", order.get("ReturnBillFile"));
        assertEquals("2", order.get("i1handleCode"));
        assertEquals("1200", order.get("bingoMoney"));
        // The SO photo is stored as an uploaded path, not the local crop file.
        assertTrue(order.get("sofile").startsWith("upload/"));
    }

    @Test
    public void thePublishedOrderIsGrabbedInTheCarOwnersHallForHisCarAndDriver() throws Exception {
        String owner = backend.loginAs("13900000002", "cz");
        // The user row marks the owner approved. The flag and the baiduUserId are values the home
        // page reads, as the wait below relies on.
        backend.insert("userController", "id", owner, "flag", "1", "baiduUserId", "4");   // an approved car owner
        String driver = backend.loginAs("13700000003", "sj");
        String car = backend.insert("carRegisterController", "userId", owner, "carBrand", "粤B12345",
                "driverId", driver, "driverName", "李司机", "driverBinding", "1").get("carId");
        backend.loginAs("13900000001", "hz");
        String arrival = placeAndPublish();
        String orderId = backend.rows("orderInfoController").get(0).get("orderId");

        backend.loginAs("13900000002", "cz");
        MainActivity ownerHome = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.until(() -> StruckConfig.getChezhuFlag() == 4);   // the home has read the approved record
        ownerHome.findViewById(R.id.textView_cz).performClick();   // as 车主
        ownerHome.findViewById(R.id.ra_owner_qiangdan).performClick();
        Waits.until(() -> texts(ownerHome.findViewById(R.id.frameLayout_main)).contains(orderId));
        View hall = ownerHome.findViewById(R.id.recyclerview);
        // The hall shows the arrival time with seconds, so the form's minute text gets ":00"
        // added.
        assertEquals(arrival + ":00", ((TextView) hall.findViewById(R.id.textView_tt2)).getText().toString());
        Words.tap(hall, "抢单");
        // Grabbing asks for confirmation first, and nothing is taken until the positive button is
        // pressed.
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(() -> "接单成功,可进我的订单查看!".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> taken = backend.rows("carownerreceiveorderController").get(0);
        // The taken row must name the registered car and its bound driver, with no choice made in
        // the test.
        assertEquals(car, taken.get("carId"));
        assertEquals(driver, taken.get("sjUserId"));
        ownerHome.findViewById(R.id.ra_owner_order).performClick();
        // The owner's third order tab must list the grabbed order.
        ownerHome.findViewById(R.id.ra_order_3).performClick();
        Waits.until(() -> texts(ownerHome.findViewById(R.id.frameLayout_main)).contains(orderId));

        backend.loginAs("13700000003", "sj");
        MainActivity driverHome = Robolectric.buildActivity(MainActivity.class).setup().get();
        driverHome.findViewById(R.id.textView_sj).performClick();   // as 司机
        // The role switch rebuilds the home, so each button is waited for before it is clicked.
        Waits.until(() -> driverHome.findViewById(R.id.ra_order) != null);
        driverHome.findViewById(R.id.ra_order).performClick();
        Waits.until(() -> driverHome.findViewById(R.id.radioButton_3) != null);
        driverHome.findViewById(R.id.radioButton_3).performClick();
        Waits.until(() -> texts(driverHome.getWindow().getDecorView()).contains(orderId));

        backend.loginAs("13900000001", "hz");   // her 待付款: the car, when it was taken, the hour to pay
        MainActivity shipperHome = Robolectric.buildActivity(MainActivity.class).setup().get();
        shipperHome.findViewById(R.id.textView_hz).performClick();
        Waits.until(() -> shipperHome.findViewById(R.id.ra_order) != null);
        shipperHome.findViewById(R.id.ra_order).performClick();
        Waits.until(() -> shipperHome.findViewById(R.id.radioButton_1) != null);
        shipperHome.findViewById(R.id.radioButton_1).performClick();
        String today = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
        View toPay = shipperHome.findViewById(R.id.frameLayout_c);
        // The row must show the car and today's date in the 年月日 format, the date the car was
        // taken.
        Waits.until(() -> texts(toPay).contains("粤B12345") && texts(toPay).contains(today));
        assertEquals(View.VISIBLE, toPay.findViewById(R.id.countdown_text).getVisibility());
        Words.tap(toPay, "立即付款");
        Intent pay = shadowOf(shipperHome).getNextStartedActivity();
        assertEquals(PaymentActivity2.class.getName(), pay.getComponent().getClassName());
        assertEquals("运费", pay.getStringExtra("item"));
        // Setting up the payment screen with this intent checks that it opens from these extras.
        Robolectric.buildActivity(PaymentActivity2.class, pay).setup();
    }

    @Test
    public void aDockPickerSwitchedToADistrictWithoutDocksReturnsThatDistrict() throws Exception {
        backend.launch();
        SelectAddressActivity places = Robolectric.buildActivity(SelectAddressActivity.class,
                new Intent().putExtra("action", 1)).setup().get();   // as a car owner's route asks for a dock
        choose(places, R.id.province_type, "广东省");
        choose(places, R.id.city_type, "深圳市");
        choose(places, R.id.district_type, "盐田区");
        // A dock is picked first at the street level, so the later district switch must clear it.
        choose(places, R.id.street_type, "盐田港");
        choose(places, R.id.district_type, "福田区");   // no dock there
        places.findViewById(R.id.select_sure).performClick();
        assertEquals("福田区", shadowOf(places).getResultIntent().getStringExtra("address"));
        // The result is the district's name and code, not the dock chosen before the switch.
        assertEquals("00106150200", shadowOf(places).getResultIntent().getStringExtra("code"));
    }
}
