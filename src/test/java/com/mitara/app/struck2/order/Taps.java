package com.mitara.app.struck2.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitara.app.struck2.Waits;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** What a person does on the order screens: tap options in the popup on top, follow to the next screen. */
final class Taps {
    private Taps() {
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the view with this id in the popup on top. */
    static void tapIn(int id) {
        popup().getContentView().findViewById(id).performClick();
    }

    /** Taps the option showing this text in the popup on top, once its list has loaded. */
    static void pick(String text) throws Exception {
        final PopupWindow popup = popup();
        final View[] hit = new View[1];
        Waits.until(() -> {
            View root = popup.getContentView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            return (hit[0] = find(root, text)) != null;
        });
        View v = hit[0];
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** The next screen of this type that `from` starts, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        Waits.until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                && started[0].getComponent() != null && type.getName().equals(started[0].getComponent().getClassName()));
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }
}
