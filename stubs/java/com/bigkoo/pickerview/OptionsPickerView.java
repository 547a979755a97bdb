/*
 * Stand-in written for this project: a small replacement of an options picker dialog, NOT the
 * real library. It carries only what the app calls.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with up to three wheel columns and 取消 / 确定 buttons. With linkage the second
 * column lists {@code options2Items.get(first)} and the third
 * {@code options3Items.get(first).get(second)}; without it each column lists the first entry of
 * its list. 确定 closes the dialog and passes the chosen indexes (0 for an absent column) to the
 * {@link OnOptionsSelectListener}. An item's label is its {@link IPickerViewData} text, else its
 * getPickerViewText() method, else its toString().
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private TextView titleView;

    private List<?> items1 = new ArrayList<Object>();
    private List<? extends List<?>> items2;
    private List<? extends List<? extends List<?>>> items3;
    private boolean linkage;
    private final boolean[] cyclic = new boolean[3];
    private final int[] selected = new int[3];
    private CharSequence title;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setPicker(ArrayList<?> options1Items, ArrayList<? extends List<?>> options2Items,
                          boolean linkage) {
        setPicker(options1Items, options2Items, null, linkage);
    }

    public void setPicker(ArrayList<?> options1Items, ArrayList<? extends List<?>> options2Items,
                          ArrayList<? extends List<? extends List<?>>> options3Items, boolean linkage) {
        this.items1 = options1Items == null ? new ArrayList<Object>() : options1Items;
        this.items2 = options2Items;
        this.items3 = options3Items;
        this.linkage = linkage;
        if (dialog != null) {
            fill(0);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        cyclic[0] = cyclic1;
        cyclic[1] = cyclic2;
        cyclic[2] = cyclic3;
        if (dialog != null) {
            fill(0);
        }
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        if (dialog != null) {
            fill(0);
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog == null) {
            build();
        }
        fill(0);
        dialog.show();
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                context.getResources().getDisplayMetrics());
    }

    private void build() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        if (title != null) {
            titleView.setText(title);
        }
        TextView ok = button("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] chosen = new int[3];
                for (int i = 0; i < 3; i++) {
                    chosen[i] = wheels[i].getVisibility() == View.VISIBLE ? wheels[i].getValue() : 0;
                    selected[i] = chosen[i];
                }
                dialog.dismiss();
                if (listener != null) {
                    listener.onOptionsSelect(chosen[0], chosen[1], chosen[2]);
                }
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        bar.addView(titleView, new LinearLayout.LayoutParams(0, dp(44), 1f));
        bar.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout columns = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            final int column = i;
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    selected[column] = newVal;
                    if (linkage && column < 2) {
                        // A new parent starts its child columns at their first entry.
                        for (int k = column + 1; k < 3; k++) {
                            selected[k] = 0;
                        }
                        fill(column + 1);
                    }
                }
            });
            wheels[i] = wheel;
            columns.addView(wheel, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView button(String text) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setGravity(Gravity.CENTER);
        b.setPadding(dp(16), 0, dp(16), 0);
        b.setTextColor(Color.rgb(0x1E, 0x88, 0xE5));
        return b;
    }

    /** The entries of a column for the current choice of the columns before it. */
    private List<?> column(int i) {
        if (i == 0) {
            return items1;
        }
        if (i == 1) {
            if (items2 == null || items2.isEmpty()) {
                return null;
            }
            int p = linkage ? selected[0] : 0;
            return p < items2.size() ? items2.get(p) : null;
        }
        if (items3 == null || items3.isEmpty()) {
            return null;
        }
        int p = linkage ? selected[0] : 0;
        if (p >= items3.size() || items3.get(p) == null || items3.get(p).isEmpty()) {
            return null;
        }
        List<? extends List<?>> byParent = items3.get(p);
        int q = linkage ? selected[1] : 0;
        return q < byParent.size() ? byParent.get(q) : null;
    }

    /** Refills the columns from {@code from} on and applies the stored selection. */
    private void fill(int from) {
        for (int i = from; i < 3; i++) {
            NumberPicker wheel = wheels[i];
            List<?> entries = column(i);
            if (entries == null || entries.isEmpty()) {
                wheel.setVisibility(i == 0 ? View.INVISIBLE : View.GONE);
                selected[i] = 0;
                continue;
            }
            String[] labels = new String[entries.size()];
            for (int k = 0; k < labels.length; k++) {
                labels[k] = label(entries.get(k));
            }
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(labels.length - 1);
            wheel.setDisplayedValues(labels);
            selected[i] = Math.max(0, Math.min(selected[i], labels.length - 1));
            wheel.setValue(selected[i]);
            wheel.setWrapSelectorWheel(cyclic[i]);
            wheel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An item that has a getPickerViewText() method but does not implement IPickerViewData gets
     * that method's text here, through reflection. The library's wheel shows toString() for any
     * item that is not an IPickerViewData.
     */
    private static String label(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof IPickerViewData) {
            return String.valueOf(((IPickerViewData) item).getPickerViewText());
        }
        try {
            Method m = item.getClass().getMethod("getPickerViewText");
            return String.valueOf(m.invoke(item));
        } catch (Exception e) {
            return item.toString();
        }
    }
}
