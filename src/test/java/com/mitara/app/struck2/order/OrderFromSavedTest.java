/*
 * Checks that an order started from a saved enquiry or route takes that entry's values into the
 * form and then into the stored order. Before each test the form is opened with the only business
 * and car type the form accepts. takeFirst() runs the list screen the form asks for, selects the
 * first entry and hands the result back. submit() fills what is still missing, moves to step two
 * and reads the stored row. A route test also saves its route through NewRouteActivity first,
 * confirming dialogs with ok().
 */
package com.mitara.app.struck2.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.Words;
import com.mitara.app.struck2.ui.HuozuXiadan2Activity;
import com.mitara.app.struck2.ui.HuozuXiadanActivity;
import com.mitara.app.struck2.ui.NewRouteActivity;
import com.mitara.app.struck2.ui.SelectXianluListActivity;
import com.mitara.app.struck2.ui.SelectXunjiadanListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Map;

import static com.mitara.app.struck2.order.Taps.find;
import static com.mitara.app.struck2.order.Taps.next;
import static com.mitara.app.struck2.order.Taps.pick;
import static com.mitara.app.struck2.order.Taps.tapIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An order started from one of the shipper's saved enquiries or routes takes their values. */
@RunWith(RobolectricTestRunner.class)
public class OrderFromSavedTest {
    @Rule
    public Backend backend = new Backend();

    private String me;
    private HuozuXiadanActivity form;

    /**
     * Runs before each test. The type picks come first because the form refuses anything else, as
     * OrderFormRulesTest shows.
     */
    @Before
    public void shipperOpensTheForm() throws Exception {
        me = backend.loginAs("13900000003", "hz");
        backend.launch();
        form = Robolectric.buildActivity(HuozuXiadanActivity.class).setup().get();
        form.findViewById(R.id.frameLayout_yewu_leixing).performClick();
        pick("码头集装箱");
        pick("出口");
        form.findViewById(R.id.frameLayout_ce_xing).performClick();
        pick("集装箱运输");
    }

    /** Opens the list behind this button, selects the first entry and brings it back to the form. */
    private void takeFirst(int button, Class<? extends Activity> list) throws Exception {
        form.findViewById(button).performClick();
        // The list is started with the form's own request intent, so it gets the same extras, and
        // the result goes back against that intent.
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity screen = Robolectric.buildActivity(list, asked).setup().get();
        // Entries load asynchronously. The wait ends when the first 选择 button appears, and the
        // next line taps that one.
        Waits.until(() -> find(screen.getWindow().getDecorView(), "选择") != null);
        find(screen.getWindow().getDecorView(), "选择").performClick();
        shadowOf(form).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /** Fills what the saved entry leaves open, submits, and answers the stored order. */
    private Map<String, String> submit() throws Exception {
        ((EditText) form.findViewById(R.id.editText_useCarNum)).setText("1");
        ((EditText) form.findViewById(R.id.editText_so)).setText("SO-1");
        form.findViewById(R.id.tb_13).performClick();
        pick("0");
        form.findViewById(R.id.linearLayout_r).performClick();
        next(form, HuozuXiadan2Activity.class);
        // Row 0 is the only order these tests create. It is read as soon as step two has opened,
        // with nothing submitted there.
        return backend.rows("orderInfoController").get(0);
    }

    @Test
    public void orderFromAnEnquiry() throws Exception {
        backend.insert("askPriceController", "quotationId", "XJ-01", "userId", me, "pickUpCode", "00106150604",
                "pickUpPlace", "盐田港", "returnCode", "00106150604", "returnPlace", "盐田港", "loadingPlace", "东莞市长安镇",
                "goodWeight", "20", "loadingTime", "4", "baoGuanModel", "false", "emptyWeight", "true");
        // The arrival time is not taken from the enquiry, so it is chosen next through the time
        // row's picker.
        takeFirst(R.id.textView100, SelectXunjiadanListActivity.class);
        form.findViewById(R.id.tableRow_comingDate).performClick();
        tapIn(R.id.textView200);
        assertEquals("东莞市长安镇", text(R.id.textView_zhuanghuoquyu));
        // The enquiry's emptyWeight "true" shows as 是 and is stored back as "true" under the key
        // EmptyWeight.
        assertEquals("是", text(R.id.txt_emptyPound));

        Map<String, String> order = submit();
        assertEquals(me, order.get("userId"));
        assertEquals("00106150604", order.get("pickUpCode"));
        assertEquals("00106150604", order.get("returnCode"));
        assertEquals("20", order.get("goodWeight"));
        assertEquals("4", order.get("loadingTime"));
        assertEquals("true", order.get("EmptyWeight"));
    }

    @Test
    public void anEnquiryAndARouteKeepTheCodesThatTheListsNoLongerHave() throws Exception {
        backend.insert("askPriceController", "quotationId", "XJ-02", "userId", me, "pickUpCode", "00106159901",
                "pickUpPlace", "旧码头", "returnCode", "00106159902", "returnPlace", "旧堆场", "loadingPlace", "东莞市长安镇",
                "goodWeight", "20", "loadingTime", "4", "baoGuanModel", "false");
        // The codes 00106159901 and 00106159902 come with places that no picker list offers, and
        // the order must still carry them.
        takeFirst(R.id.textView100, SelectXunjiadanListActivity.class);
        form.findViewById(R.id.tableRow_comingDate).performClick();
        tapIn(R.id.textView200);
        backend.insert("routeInfoController", "userId", me, "name", "旧线路", "cabType", "12");   // a container type no longer listed
        // The route is inserted only now, so the route list read by takeFirst holds just this one
        // entry.
        takeFirst(R.id.textView200, SelectXianluListActivity.class);
        Map<String, String> order = submit();
        assertEquals("00106159901", order.get("pickUpCode"));
        assertEquals("00106159902", order.get("returnCode"));
        assertEquals("12", order.get("containerType"));
    }

    @Test
    public void everySavedRouteIsOffered() throws Exception {
        for (int i = 1; i <= 11; i++) {
            backend.insert("routeInfoController", "userId", me, "name", "线路" + i);
        }
        form.findViewById(R.id.textView200).performClick();
        Activity routes = Robolectric.buildActivity(SelectXianluListActivity.class,
                shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
        // The wait ends only when all eleven routes are in the adapter.
        Waits.until(() -> ((RecyclerView) routes.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 11);
    }

    /** Confirms the date or time dialog on top. */
    private static void ok() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void orderFromASavedRoute() throws Exception {
        // the route, saved on its own screen, its loading place found by the address search
        NewRouteActivity route = Robolectric.buildActivity(NewRouteActivity.class).setup().get();
        ((EditText) route.findViewById(R.id.route_name)).setText("沙头角-大铲湾");
        // The loading place is chosen by searching 沙头角 and taking the entry with that full region
        // path.
        route.findViewById(R.id.shipping_address_text).performClick();
        Words.searchPlace(route, "沙头角", "广东省/深圳市/盐田区/沙头角街道");
        ((EditText) route.findViewById(R.id.detail_address)).setText("沙头角工业区1号");
        // The arrival field opens a date dialog and then a time dialog, so OK is pressed twice
        // before the text is read.
        route.findViewById(R.id.arrival_time).performClick();
        ok();
        ok();
        String arrival = ((TextView) route.findViewById(R.id.arrival_time)).getText().toString();
        ((EditText) route.findViewById(R.id.load_time)).setText("5");
        ((EditText) route.findViewById(R.id.contact_man)).setText("王五");
        route.findViewById(R.id.top_right_text).performClick();
        // The route screen finishes once the route is saved, so the route list opened next can
        // offer it.
        Waits.until(route::isFinishing);

        takeFirst(R.id.textView200, SelectXianluListActivity.class);
        Waits.until(() -> "大铲湾".equals(text(R.id.editText_returnPlace)));   // the first dock, the route's return dock
        assertEquals(arrival, text(R.id.textView_comingDate));
        assertEquals("王五", text(R.id.editText_loadingContactMan));
        form.findViewById(R.id.textView_zhuanghuoquyu).performClick();
        // Answers the loading area request by hand with code 521, the address and its code,
        // without running the picker screen.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, 521,
                new Intent().putExtra("address", "沙头角街道").putExtra("code", "00106150602"));
        ((EditText) form.findViewById(R.id.editText_goodWeight)).setText("15");

        Map<String, String> order = submit();
        // This return code is one the test never enters, so it comes with the route's return dock.
        assertEquals("00106150112", order.get("returnCode"));
        assertEquals("5", order.get("loadingTime"));
        assertEquals("王五", order.get("loadingContactMan"));
        // The stored arriveTime must equal the shown minute text parsed in the default time zone,
        // in milliseconds.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(arrival).getTime(), Long.parseLong(order.get("arriveTime")));
    }
}
