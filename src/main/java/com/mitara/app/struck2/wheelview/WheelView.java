/*
 * Draws rows from a WheelViewAdapter around a fixed middle slot and turns vertical drags into
 * changes of the current item. The adapter's views are measured once at the content width and a
 * shared item height, then cached by index in itemViews. onDraw shifts each cached row by its
 * distance from the current item plus scrollOffset. Touch moves feed scrollBy, which moves the
 * current item by whole rows and keeps the remainder in scrollOffset. On release, settle animates
 * that remainder to zero and then notifies the listeners. Adapter data changes and size changes
 * drop the cached views and the item height, so the next measure or draw rebuilds them.
 */
package com.mitara.app.struck2.wheelview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.mitara.app.struck2.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker. It shows visibleItems rows of the adapter's item views with the
 * current item in the middle, between two lines. Dragging moves the wheel one row per item
 * height; on release it settles on the nearest item and tells the scrolling listeners that
 * scrolling finished.
 *
 * A non-cyclic wheel stops at its first and last items; a cyclic one wraps around.
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    /**
     * Duration in milliseconds of the animation that returns the rows to rest after a drag.
     */
    private static final int SETTLE_MILLIS = 300;
    private static final int LINE_COLOR = 0xFFD0D0D0;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic;
    private Interpolator interpolator = new DecelerateInterpolator();

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    /** Item views by adapter index, laid out at the current width and item height. */
    private final SparseArray<View> itemViews = new SparseArray<View>();
    /** The parent handed to the adapter, so item views get layout params; never attached. */
    private final FrameLayout itemParent;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Cached row height in pixels. A value of 0 means it has not been measured yet; dataChanged
     * and onSizeChanged reset it to 0.
     */
    private int itemHeight;

    /** How far the rows are dragged from their rest position; positive moves them down. */
    private float scrollOffset;
    private float lastTouchY;
    /**
     * Set by the first non-zero move and cleared only in finishScrolling, so the started and
     * finished callbacks come in pairs.
     */
    private boolean scrolling;
    /**
     * The running settle animation, or null when the rows are at rest.
     */
    private ValueAnimator settleAnimator;

    /**
     * Both callbacks rebuild from scratch, because the cached views and the item height may
     * reflect the old data.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged();
        }

        @Override
        public void onInvalidated() {
            dataChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemParent = new FrameLayout(context);
        linePaint.setColor(LINE_COLOR);
        // Keeps the line at least one pixel thick on screens where 1dp is less than a pixel.
        linePaint.setStrokeWidth(Math.max(1f, dp(1)));
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // Stops the previous adapter's data changes from reaching this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Runs for a null adapter too, dropping views cached from the previous adapter.
        dataChanged();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item. Out of range, it is clamped to the first or last item, or
     * wrapped around on a cyclic wheel.
     */
    public void setCurrentItem(int index) {
        // The animation is cancelled first, because a later update from it would overwrite the
        // reset offset.
        stopSettling();
        scrollOffset = 0;
        currentItem = normalize(index);
        invalidate();
    }

    public void setVisibleItems(int count) {
        // Zero or a negative count becomes a single row.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        currentItem = normalize(currentItem);
        invalidate();
    }

    /** The easing of the settle movement after a drag; null restores the default. */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator != null ? interpolator : new DecelerateInterpolator();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Maps an index into the data. For example, with 5 items a cyclic wheel turns -1 into 4 and 7
     * into 2, while a non-cyclic wheel turns 7 into 4. With no data, a negative index becomes 0
     * and any other index is kept.
     */
    private int normalize(int index) {
        int count = itemsCount();
        if (count <= 0) {
            return Math.max(0, index);
        }
        if (cyclic) {
            int mod = index % count;
            return mod < 0 ? mod + count : mod;
        }
        return Math.max(0, Math.min(index, count - 1));
    }

    private void dataChanged() {
        itemViews.clear();
        itemHeight = 0;
        currentItem = normalize(currentItem);
        requestLayout();
        invalidate();
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    // ---------------------------------------------------------------- measuring and drawing

    private int contentWidth() {
        // The width left for a row after horizontal padding, never below zero.
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    /** The item height: the tallest of the first item and the empty item, or 40dp without any. */
    private int itemHeight(int width) {
        if (itemHeight > 0) {
            return itemHeight;
        }
        int height = 0;
        if (viewAdapter != null) {
            // Uses the exact width once it is known; otherwise the sample row chooses its own
            // width.
            int widthSpec = width > 0
                    ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Only one sample row is measured; itemView later forces every row to this height.
            View sample = itemsCount() > 0 ? viewAdapter.getItem(0, null, itemParent)
                    : viewAdapter.getEmptyItem(null, itemParent);
            if (sample != null) {
                sample.measure(widthSpec, heightSpec);
                height = sample.getMeasuredHeight();
            }
        }
        if (height <= 0) {
            height = Math.round(dp(DEFAULT_ITEM_HEIGHT_DP));
        }
        // The height is cached only when measured at a real width, so a guess made before layout
        // is measured again.
        if (width > 0) {
            itemHeight = height;
        }
        return height;
    }

    /**
     * Used only to size a wrap-content width. It builds and measures a fresh view for every item,
     * and none of these views are cached.
     */
    private int maxItemWidth() {
        int max = 0;
        int count = itemsCount();
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < count; i++) {
            View v = viewAdapter.getItem(i, null, itemParent);
            if (v != null) {
                v.measure(spec, spec);
                max = Math.max(max, v.getMeasuredWidth());
            }
        }
        return max;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            // The widest item plus horizontal padding, limited by any at-most size from the
            // parent.
            width = Math.max(getSuggestedMinimumWidth(), maxItemWidth() + getPaddingLeft() + getPaddingRight());
            width = resolveSize(width, widthMeasureSpec);
        }
        // For example, 80-pixel rows with 5 visible items give 400 pixels plus vertical padding.
        int height = itemHeight(width - getPaddingLeft() - getPaddingRight()) * visibleItems
                + getPaddingTop() + getPaddingBottom();
        height = resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached views were laid out at the old width, so they and the height are rebuilt on
        // demand.
        itemViews.clear();
        itemHeight = 0;
    }

    /** The laid-out view of item index; the empty item for an index outside the data. */
    private View itemView(int index) {
        View view = itemViews.get(index);
        if (view != null) {
            return view;
        }
        int count = itemsCount();
        view = index >= 0 && index < count ? viewAdapter.getItem(index, null, itemParent)
                : viewAdapter.getEmptyItem(null, itemParent);
        if (view == null) {
            return null;
        }
        int width = contentWidth();
        // Each row is forced to the content width and item height, so it fills exactly one slot.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(itemHeight(width), MeasureSpec.EXACTLY));
        view.layout(0, 0, width, itemHeight(width));
        itemViews.put(index, view);
        return view;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        int h = itemHeight(contentWidth());
        // The top of the middle slot. For example, a 400-pixel view with no padding and 80-pixel
        // rows gives 160.
        float centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2f;
        // Draws one row beyond each visible edge, so rows sliding in during a drag are already
        // painted. For example, 5 visible items give i from -3 to 3, which is 7 rows.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = normalize(index);
            } else if (index < 0 || index >= count) {
                continue;
            }
            View view = itemView(index);
            if (view == null) {
                continue;
            }
            canvas.save();
            // Row i sits i slots from the middle, shifted by the drag offset.
            canvas.translate(getPaddingLeft(), centerTop + i * h + scrollOffset);
            view.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
    }

    // ---------------------------------------------------------------- touch scrolling

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data or when disabled, the wheel leaves the event to the default handling.
        if (!isEnabled() || itemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling snaps the offset to zero through the end callback and skips the
                // finish report. scrolling stays set, so the next release settles and reports only
                // once.
                stopSettling();
                lastTouchY = event.getY();
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // Claiming the down event is what makes the rest of the gesture arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastTouchY;
                lastTouchY = event.getY();
                if (dy != 0) {
                    if (!scrolling) {
                        scrolling = true;
                        // Iterates over a copy, so a listener that adds a listener during the
                        // callback does not break the loop.
                        for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                            l.onScrollingStarted(this);
                        }
                    }
                    scrollBy(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap with no movement reports nothing.
                if (scrolling) {
                    settle();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Moves the rows by dy pixels. Every full half item passed makes the neighbouring item the
     * current one; a non-cyclic wheel lets its end items move at most half an item.
     */
    private void scrollBy(float dy) {
        int count = itemsCount();
        int h = itemHeight(contentWidth());
        scrollOffset += dy;
        // Rounds the offset to whole rows. For example, with h = 80 and an offset of 45, steps is
        // 1: the previous item becomes current and the offset drops to -35.
        int steps = Math.round(scrollOffset / h);
        if (steps != 0) {
            int target = currentItem - steps;
            int moved = steps;
            if (!cyclic) {
                // moved counts only the steps actually taken. For example, at item 0 with an
                // offset of 45, moved is 0 and the offset is kept, then capped at 40 below.
                target = Math.max(0, Math.min(target, count - 1));
                moved = currentItem - target;
            }
            currentItem = normalize(target);
            scrollOffset -= moved * h;
        }
        if (!cyclic) {
            // At either end, the rows can be pulled at most half a row past the edge.
            if (currentItem == 0 && scrollOffset > 0) {
                scrollOffset = Math.min(scrollOffset, h / 2f);
            }
            if (currentItem == count - 1 && scrollOffset < 0) {
                scrollOffset = Math.max(scrollOffset, -h / 2f);
            }
        }
        invalidate();
    }

    /** Brings the rows back to rest on the current item, then reports the end of scrolling. */
    private void settle() {
        stopSettling();
        // An offset already at zero needs no animation, so the end is reported at once.
        if (scrollOffset == 0) {
            finishScrolling();
            return;
        }
        // The current item was already chosen during the drag, so settling only moves the rows
        // back into their slots.
        settleAnimator = ValueAnimator.ofFloat(scrollOffset, 0f);
        settleAnimator.setDuration(SETTLE_MILLIS);
        settleAnimator.setInterpolator(interpolator);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            // Android calls onAnimationEnd after onAnimationCancel as well. This flag keeps a
            // cancelled settle from reporting the end of scrolling.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scrollOffset = 0;
                invalidate();
                if (!cancelled) {
                    finishScrolling();
                }
            }
        });
        settleAnimator.start();
    }

    private void stopSettling() {
        if (settleAnimator != null) {
            // The field is cleared before cancel(), so the callbacks that run inside cancel()
            // already see no current animator.
            ValueAnimator animator = settleAnimator;
            settleAnimator = null;
            animator.cancel();
        }
    }

    /**
     * Ends the scroll session and notifies each listener through a copy of the list.
     */
    private void finishScrolling() {
        scrolling = false;
        for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            l.onScrollingFinished(this);
        }
    }
}
