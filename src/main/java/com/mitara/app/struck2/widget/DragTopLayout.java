package com.mitara.app.struck2.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Two-child layout: the first child is a top panel, the second the content (usually a list)
 * laid out below it. Dragging up slides the content over the panel until the panel is hidden;
 * dragging down brings the panel back, but only while touch mode is on, which the caller sets
 * when its list is scrolled to its top ({@link #setTouchMode(boolean)}). On release the panel
 * settles fully open or fully closed.
 */
public class DragTopLayout extends FrameLayout {

    private View topView;
    private View contentView;
    /** Top edge of the content: 0 = panel hidden, panel height = panel fully shown. */
    private int contentTop = -1;
    private boolean touchMode = true;
    private final int touchSlop;
    private float downY, lastY;
    private boolean dragging;
    private ValueAnimator settle;

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * @param touchMode true when the content is at its top, so a downward drag reopens the panel;
     *                  false hands downward drags to the content
     */
    public void setTouchMode(boolean touchMode) {
        this.touchMode = touchMode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() < 2) {
            return;
        }
        topView = getChildAt(0);
        contentView = getChildAt(1);
        // The content is as tall as the layout, so it fills it once the panel is hidden.
        contentView.measure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (topView == null || contentView == null) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        int panel = topView.getMeasuredHeight();
        if (contentTop < 0 || contentTop > panel) {
            contentTop = panel;
        }
        placeChildren();
    }

    private void placeChildren() {
        int w = getMeasuredWidth();
        int panel = topView.getMeasuredHeight();
        topView.layout(0, contentTop - panel, w, contentTop);
        contentView.layout(0, contentTop, w, contentTop + contentView.getMeasuredHeight());
    }

    private void moveTo(int newTop) {
        int panel = topView.getMeasuredHeight();
        contentTop = Math.max(0, Math.min(panel, newTop));
        placeChildren();
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (topView == null || contentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settle != null) {
                    settle.cancel();
                }
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfAllowed(ev);
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (topView == null || contentView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settle != null) {
                    settle.cancel();
                }
                downY = lastY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfAllowed(ev);
                } else {
                    moveTo(contentTop + (int) (ev.getY() - lastY));
                    lastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return true;
                }
                dragging = false;
                int panel = topView.getMeasuredHeight();
                settleTo(contentTop * 2 >= panel ? panel : 0);
                return true;
            default:
                return true;
        }
    }

    /** Starts a drag once the finger has moved past the slop in an allowed direction. */
    private void startDragIfAllowed(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (Math.abs(dy) > touchSlop) {
            boolean up = dy < 0 && contentTop > 0;
            boolean down = dy > 0 && touchMode && contentTop < topView.getMeasuredHeight();
            if (up || down) {
                dragging = true;
                lastY = ev.getY();
            }
        }
    }

    private void settleTo(int target) {
        if (target == contentTop) {
            return;
        }
        settle = ValueAnimator.ofInt(contentTop, target);
        settle.setDuration(200);
        settle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        settle.start();
    }
}
