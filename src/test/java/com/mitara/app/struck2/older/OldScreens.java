package com.mitara.app.struck2.older;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.Waits;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a person sees and taps on the older order screens. */
final class OldScreens {
    private OldScreens() {
    }

    /** Phones of the orders' other people (their names: "测试" + phone). */
    static final String SHIPPER = "13700000001", OWNER = "13700000002", DRIVER = "13700000003";

    /** The car owner's car as his car and binding screens leave it, the driver bound to it. */
    static void car(Backend backend, String carId, String ownerId, String plate, String driverId) {
        backend.insert("carRegisterController", "carId", carId, "userId", ownerId, "carBrand", plate,
                "driverId", driverId, "driverBinding", "1");
    }

    /** The payment service confirmed the shipper's payment of the taken order. */
    static void paid(Backend backend, Map<String, String> taken) {
        backend.insert("carownerreceiveorderController", "id", taken.get("id"), "prepayfinsih", "1");
    }

    /** The old screens' bus (de.greenrobot 2.x) starts empty, as in a new process. */
    static void newOldBus() throws Exception {
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** A screen holding the fragment, as a host activity adds it. */
    static FragmentActivity host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        a.getSupportFragmentManager().executePendingTransactions();
        return a;
    }

    /** The texts shown in the view and the views in it, "|" after each ("" while it is hidden). */
    static String texts(View v) {
        if (!v.isShown()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString().replace('\u00a0', ' ');
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The texts of every row of the list, scrolled into view one by one, "|" after each text. */
    static String texts(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list.isShown() && i < list.getAdapter().getItemCount(); i++) {
            sb.append(texts(scrollTo(list, i)));
        }
        return sb.toString();
    }

    /** The row of the list that shows this text, scrolled into view. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = scrollTo(list, i);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    private static View scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the item of the list dialog on top, once it shows (over the wait dialog), that shows this text. */
    static void pick(String item) throws Exception {
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems() != null);
        ShadowAlertDialog s = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        int i = Arrays.asList(s.getItems()).indexOf(item);
        assertTrue(item + " is not among " + Arrays.toString(s.getItems()), i >= 0);
        s.clickOnItem(i);
    }

    /** The items of the list dialog shown last. */
    static String items() {
        return Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
    }
}
