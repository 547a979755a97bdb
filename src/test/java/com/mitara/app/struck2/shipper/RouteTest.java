/*
 * Drives a shipper's route list through creating, editing and removing a route, and then loads
 * more than ten saved routes. Child screens are built by hand from the Intents the list starts.
 * Their results are passed back with receiveResult, so that the list reloads as it would on a
 * device. The shared helpers ok, viewWithText and texts are also used by the other shipper tests
 * to confirm dialogs and read visible text.
 */
package com.mitara.app.struck2.shipper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.ui.NewRouteActivity;
import com.mitara.app.struck2.ui.RouteModificationActivity;
import com.mitara.app.struck2.ui.RouteSetActivity;
import com.mitara.app.struck2.ui.SearchActivity;
import com.mitara.app.struck2.Waits;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void createEditRemoveRoute() throws Exception {
        String uid = backend.loginAs("13800000001", "hz");
        Intent routes = Home.tap(R.id.my_driver);
        assertEquals(RouteSetActivity.class.getName(), routes.getComponent().getClassName());
        RouteSetActivity set = Robolectric.buildActivity(RouteSetActivity.class, routes).setup().get();

        // create
        set.findViewById(R.id.textView_right).performClick();
        Intent create = shadowOf(set).getNextStartedActivity();
        NewRouteActivity form = Robolectric.buildActivity(NewRouteActivity.class, create).setup().get();
        form.findViewById(R.id.top_right_text).performClick();
        // Saving with no name stops at the first check, before any address is asked for.
        assertEquals("路线名不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.route_name, "深圳-盐田");
        form.findViewById(R.id.shipping_address_text).performClick();
        Intent search = shadowOf(form).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // Simulates SearchActivity returning a picked place: keyd and city are 深圳市, and name is
        // 南山区.
        shadowOf(form).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("keyd", "深圳市").putExtra("name", "南山区").putExtra("city", "深圳市"));
        form.findViewById(R.id.top_right_text).performClick();
        // With the area chosen, the next missing field reported is the detail address.
        assertEquals("请选择装货地址详细地址", ShadowToast.getTextOfLatestToast());
        type(form, R.id.detail_address, "科技园1号");
        form.findViewById(R.id.arrival_time).performClick();
        // Each ok() accepts whichever AlertDialog is latest at that moment, so the two calls
        // confirm the dialogs that tapping arrival_time brings up, one after the other.
        ok();
        ok();
        type(form, R.id.load_time, "2");
        form.findViewById(R.id.top_right_text).performClick();
        Waits.until(form::isFinishing);
        List<Map<String, String>> rows = backend.rows("routeInfoController");
        assertEquals(1, rows.size());
        assertEquals("深圳-盐田", rows.get(0).get("name"));
        assertEquals(uid, rows.get(0).get("userId"));
        // The form's result code and Intent are passed back to the list, which then reloads and
        // shows the new route.
        shadowOf(set).receiveResult(create, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        Waits.until(() -> texts(set).contains("深圳-盐田"));

        // edit
        View item = row(set);
        item.findViewById(R.id.route_amend).performClick();
        Intent edit = shadowOf(set).getNextStartedActivity();
        assertEquals(RouteModificationActivity.class.getName(), edit.getComponent().getClassName());
        RouteModificationActivity mod = Robolectric.buildActivity(RouteModificationActivity.class, edit).setup().get();
        Waits.until(() -> "深圳-盐田".equals(((TextView) mod.findViewById(R.id.route_name)).getText().toString()));
        Spinner cabs = mod.findViewById(R.id.spi_cabinet_type);
        // The spinner is filled by a request; nine cabinet types must arrive before a position can
        // be picked.
        Waits.until(() -> cabs.getCount() == 9);   // the cabinet types are offered
        cabs.setSelection(2);   // 40HQ, id 3
        // Lets the selection listener run before the fields are typed and saved.
        shadowOf(Looper.getMainLooper()).idle();
        type(mod, R.id.route_name, "深圳-蛇口");
        type(mod, R.id.preMoney_edt, "500");
        type(mod, R.id.loadPlace_edt, "某工厂");
        type(mod, R.id.loadContact_edt, "张三");
        type(mod, R.id.loadContactMobile1_edt, "13900000000");
        type(mod, R.id.email_edt, "a@b.com");
        mod.findViewById(R.id.top_right_text).performClick();
        Waits.until(mod::isFinishing);
        assertEquals("深圳-蛇口", backend.rows("routeInfoController").get(0).get("name"));
        // Position 2 is stored as containerType "3": positions count from 0, and the ids from 1.
        assertEquals("3", backend.rows("routeInfoController").get(0).get("containerType"));
        shadowOf(set).receiveResult(edit, shadowOf(mod).getResultCode(), shadowOf(mod).getResultIntent());
        Waits.until(() -> texts(set).contains("深圳-蛇口"));

        // remove
        row(set).findViewById(R.id.route_delete).performClick();
        ok();
        // The row is deleted on the backend first; the list only changes after the answer arrives.
        Waits.until(() -> backend.rows("routeInfoController").isEmpty());
        Waits.until(() -> !texts(set).contains("深圳-蛇口"));   // the row goes when the server's answer comes

        // eleven routes saved before are all listed, past the first ten
        for (int i = 1; i <= 11; i++) { backend.insert("routeInfoController", "userId", uid, "name", "线路" + i); }
        // Tapping tv_ok reloads the list from the backend.
        set.findViewById(R.id.tv_ok).performClick();
        // A count of 11 shows that the rows past the first ten were loaded too.
        Waits.until(() -> ((RecyclerView) set.findViewById(R.id.route_list)).getAdapter().getItemCount() == 11);
    }

    /**
     * Clicks the positive button of the latest AlertDialog, then idles the main looper so that
     * work posted by the click runs before the caller goes on.
     */
    static void ok() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * Returns the first child view of the route list, meaning the top row currently laid out.
     */
    private static View row(RouteSetActivity set) {
        ViewGroup list = (ViewGroup) set.findViewById(R.id.route_list);
        return list.getChildAt(0);
    }

    /** The shown TextView whose text is s. */
    static TextView viewWithText(Activity a, String s) {
        // Searches the whole window, starting from the decor view.
        return find(a.getWindow().getDecorView(), s);
    }

    /**
     * Depth-first, parent before children: returns the first shown TextView (EditTexts included)
     * whose full text equals s, or null when none matches.
     */
    private static TextView find(View v, String s) {
        if (v instanceof TextView && v.isShown() && s.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        // The instanceof test sits in the loop condition, so a plain View never enters the loop.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), s);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /**
     * Joins the text of every shown TextView in the window, each followed by '\n', in depth-first
     * order. Callers test for substrings, and the newline lets them match a whole field, as in
     * "￥1250\n".
     */
    static String texts(Activity a) {
        StringBuilder sb = new StringBuilder();
        collect(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView && v.isShown()) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
