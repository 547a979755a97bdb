/*
 * Lays out nine touch points in a centred square grid and records the order in which one finger
 * stroke reaches them. onSizeChanged fixes the point centres and radius, onTouchEvent hit-tests
 * each down or move position and passes hits to select, and onDraw renders the shared path and
 * selected state. ACTION_DOWN clears the previous stroke. ACTION_UP hands the digit string to the
 * callback and clears the state again, so a finished stroke stays drawn only until the finger
 * lifts.
 */
package com.mitara.app.struck2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 3 x 3 gesture pad. The points are numbered 1-9, row by row from the top left. A stroke joins
 * the points the finger passes (a point skipped over in a straight line is joined too) and, when
 * the finger lifts, the numbers in order ("1235789") go to the {@link CallBack}.
 */
public class Lock9View extends View {

    public interface CallBack {
        void onFinish(String password);
    }

    private static final int NORMAL = Color.rgb(0xBD, 0xBD, 0xBD);
    private static final int ACTIVE = Color.rgb(0x1E, 0x88, 0xE5);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel centres of points 1 to 9 at index digit minus one, filled by onSizeChanged; they stay
     * zero until the first layout.
     */
    private final float[] cx = new float[9];
    private final float[] cy = new float[9];
    private float radius;
    /**
     * selected and path stay in step: every digit in path has its flag set, which stops a point
     * from entering one stroke twice.
     */
    private final boolean[] selected = new boolean[9];
    private final StringBuilder path = new StringBuilder();
    private float fingerX, fingerY;
    private boolean tracking;
    private CallBack callBack;

    public Lock9View(Context context) {
        this(context, null);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int side = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? Math.min(w, h) : w;
        // An exact height is kept; otherwise the height equals the width, so a wrap_content height
        // gives a square, e.g. 300 wide gives 300x300.
        setMeasuredDimension(w, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? h : side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The grid is the largest centred square: for w=300, h=500 the cell is 100, top is 100 and
        // radius is 20, so point 5 (i=4) sits at (150, 250).
        float side = Math.min(w, h);
        float cell = side / 3f;
        float left = (w - side) / 2f, top = (h - side) / 2f;
        radius = cell / 5f;
        for (int i = 0; i < 9; i++) {
            cx[i] = left + cell * (i % 3) + cell / 2f;
            cy[i] = top + cell * (i / 3) + cell / 2f;
        }
    }

    private int hit(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - cx[i], dy = y - cy[i];
            // The touch area is 1.5 radii, 0.3 of a cell, so the areas of neighbouring points, a
            // cell apart, never overlap.
            if (dx * dx + dy * dy <= radius * radius * 2.25f) {
                return i;
            }
        }
        return -1;
    }

    private void select(int i) {
        if (selected[i]) {
            return;
        }
        if (path.length() > 0) {
            int last = path.charAt(path.length() - 1) - '1';
            // The point halfway between two points of one line, row, column or diagonal.
            if ((last / 3 + i / 3) % 2 == 0 && (last % 3 + i % 3) % 2 == 0) {
                // Both sums are even only when the two points share row and column parity, so the
                // exact midpoint is a grid point: last 0 and i 8 give mid 4, so "19" becomes
                // "159".
                int mid = (last + i) / 2;
                if (mid != last && !selected[mid]) {
                    selected[mid] = true;
                    path.append((char) ('1' + mid));
                }
            }
        }
        selected[i] = true;
        path.append((char) ('1' + i));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                tracking = true;
                // Keeps a scrolling parent from taking over the stroke once the finger moves.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                int i = hit(fingerX, fingerY);
                if (i >= 0) {
                    select(i);
                }
                break;
            case MotionEvent.ACTION_UP:
                tracking = false;
                // Copied before reset, which empties the builder; an empty stroke never reaches
                // the callback.
                String password = path.toString();
                reset();
                if (password.length() > 0 && callBack != null) {
                    callBack.onFinish(password);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                reset();
                break;
            default:
                break;
        }
        invalidate();
        // Claiming the down event is what makes the later move and up events arrive here.
        return true;
    }

    private void reset() {
        path.setLength(0);
        for (int i = 0; i < 9; i++) {
            selected[i] = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStrokeWidth(radius / 4f);
        paint.setColor(ACTIVE);
        paint.setStyle(Paint.Style.STROKE);
        // Each consecutive pair of digits in path is joined, in touch order.
        for (int k = 1; k < path.length(); k++) {
            int a = path.charAt(k - 1) - '1', b = path.charAt(k) - '1';
            canvas.drawLine(cx[a], cy[a], cx[b], cy[b], paint);
        }
        // While the finger is down, a line also runs from the last joined point to the finger.
        if (tracking && path.length() > 0) {
            int last = path.charAt(path.length() - 1) - '1';
            canvas.drawLine(cx[last], cy[last], fingerX, fingerY, paint);
        }
        for (int i = 0; i < 9; i++) {
            paint.setColor(selected[i] ? ACTIVE : NORMAL);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(cx[i], cy[i], radius, paint);
            paint.setStyle(Paint.Style.FILL);
            // Every point gets a ring; the inner dot is larger (radius/2.5 against radius/4) and
            // blue when selected.
            canvas.drawCircle(cx[i], cy[i], radius / (selected[i] ? 2.5f : 4f), paint);
        }
    }
}
