package com.mitara.app.struck2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** What a person reads on a screen: the shown view with a word, and tapping the control it names. */
public final class Words {
    private Words() {
    }

    /** The shown view under v whose text is this word; null when none shows it. */
    public static View shown(View v, String word) {
        if (v instanceof TextView && v.isShown() && word.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = shown(((ViewGroup) v).getChildAt(i), word);
            if (hit != null) {
                return hit;
            }
        }
        return null;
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
