/*
 * Adds a clear button to an EditText. updateIcon shows or hides the right compound drawable
 * according to focus and text length, and it runs after every text change and every focus change.
 * onTouchEvent treats a release over that icon as a request to clear the text.
 */
package com.mitara.app.struck2.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at its right end, shown while it has focus and holds text; a tap on
 * the icon empties the field. The icon is the right drawable given in the layout, or the
 * platform's delete icon. Focus listeners set by callers are left alone.
 */
public class EditTextWithDel extends EditText {

    private Drawable delIcon;

    public EditTextWithDel(Context context) {
        this(context, null);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable[] d = getCompoundDrawables();
        // Index 2 of getCompoundDrawables is the right-hand drawable.
        delIcon = d[2];
        if (delIcon == null) {
            delIcon = context.getResources().getDrawable(android.R.drawable.ic_delete);
        }
        // setCompoundDrawables uses the drawable's current bounds, so an icon with empty bounds
        // would be invisible; its intrinsic size is applied first.
        if (delIcon != null && (delIcon.getBounds().width() == 0 || delIcon.getBounds().height() == 0)) {
            delIcon.setBounds(0, 0, delIcon.getIntrinsicWidth(), delIcon.getIntrinsicHeight());
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIcon();
            }
        });
        updateIcon();
    }

    private void updateIcon() {
        boolean show = isFocused() && length() > 0;
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged; only the right slot
        // toggles.
        setCompoundDrawables(d[0], d[1], show ? delIcon : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // With a width of 300, right padding of 10 and an icon 40 wide, taps from x = 250 to
            // 300 clear the text.
            int iconLeft = getWidth() - getPaddingRight() - delIcon.getBounds().width();
            if (event.getX() >= iconLeft && event.getX() <= getWidth()) {
                // Sending a copy as ACTION_CANCEL lets the EditText end the gesture without
                // handling the release as a normal tap; the copy is recycled afterwards.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
