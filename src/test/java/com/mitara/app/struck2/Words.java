package com.mitara.app.struck2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mitara.app.struck2.ui.SearchActivity;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What a person reads on a screen: the shown view with a word, tapping the control it names, a place found by its name. */
public final class Words {
    private Words() {
    }

    /**
     * The shown control under v that this word describes (an image with its word, or the image
     * with its word inside the control that takes its taps), else the shown
     * view whose text is this word (a label may repeat the word of the control it names); null when none shows it.
     */
    public static View shown(View v, String word) {
        View control = shown(v, word, true);
        return control != null ? control : shown(v, word, false);
    }

    private static View shown(View v, String word, boolean described) {
        if (v.isShown() && (described ? (v.hasOnClickListeners() || v.getParent() instanceof View && ((View) v.getParent()).hasOnClickListeners())
                && word.equals(String.valueOf(v.getContentDescription()))
                : v instanceof TextView && word.contentEquals(((TextView) v).getText()))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = shown(((ViewGroup) v).getChildAt(i), word, described);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /**
     * In the address search that `from` just opened, types the text, picks the first place, which
     * must read as `hit` (its path), and hands the pick back to `from`.
     */
    public static void searchPlace(Activity from, String text, String hit) {
        Intent asked = shadowOf(from).getNextStartedActivityForResult().intent;
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, asked).setup().get();
        ((EditText) search.findViewById(R.id.editText_search)).setText(text);
        ListView hits = search.findViewById(R.id.listView_address);
        assertEquals(hit, hits.getItemAtPosition(0));
        hits.performItemClick(hits.getAdapter().getView(0, null, hits), 0, 0);
        shadowOf(from).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /** Taps the control (the view showing the word, or the parent that takes taps) that this word names. */
    public static void tap(View root, String word) {
        View v = shown(root, word);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}
