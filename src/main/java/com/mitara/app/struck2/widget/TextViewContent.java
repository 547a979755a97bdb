package com.mitara.app.struck2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

/**
 * Multi-line comment box: an EditText whose text starts at the top left unless the layout
 * gives a gravity. Disabled, it shows its
 * text read-only, without a cursor.
 */
public class TextViewContent extends EditText {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public TextViewContent(Context context) {
        this(context, null);
    }

    public TextViewContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "gravity") == null) {
            setGravity(Gravity.TOP | Gravity.START);
        }
        setSingleLine(false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setCursorVisible(enabled);
    }
}
