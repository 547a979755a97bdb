package com.mitara.app.struck2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * Scrolling one-line notice. {@link #setText(CharSequence)} puts the text into the hidden line
 * and {@link #next()} rolls it in from below while the shown line leaves upwards.
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private static final long ROLL_MILLIS = 400;

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        setInAnimation(roll(1f, 0f));
        setOutAnimation(roll(0f, -1f));
    }

    private static Animation roll(float fromY, float toY) {
        TranslateAnimation a = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(ROLL_MILLIS);
        return a;
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setSingleLine(true);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        t.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return t;
    }

    /** Sets the text of the line that the next {@link #next()} rolls in; the shown line stays. */
    @Override
    public void setText(CharSequence text) {
        ((TextView) getNextView()).setText(text);
    }

    /** Rolls the line set by {@link #setText(CharSequence)} into view. */
    public void next() {
        showNext();
    }
}
