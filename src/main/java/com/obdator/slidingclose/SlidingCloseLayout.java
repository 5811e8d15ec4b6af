package com.obdator.slidingclose;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a screen's content. A swipe to the right that starts at the left edge drags the content
 * along; released past a third of the width it calls the listener, otherwise it slides back.
 */
public class SlidingCloseLayout extends FrameLayout {
    private SlidingCloseListener listener;
    private boolean slidingEnabled = true;
    private final int edge;
    private final int touchSlop;
    private float downX, downY;
    private boolean dragging;

    public SlidingCloseLayout(Context context) {
        super(context);
        edge = (int) (24 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlidingCloseListener(SlidingCloseListener listener) {
        this.listener = listener;
    }

    /**
     * false for screens that must not close by swiping, such as the main screen.
     */
    public void setSlidingEnabled(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
    }

    private boolean track(MotionEvent ev) {
        if (!slidingEnabled)
            return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (!dragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            dragging = downX < edge && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!track(ev))
            return slidingEnabled && downX < edge;
        View content = getChildAt(0);
        float dx = Math.max(0, ev.getX() - downX);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            content.setTranslationX(dx);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            if (action == MotionEvent.ACTION_UP && dx > getWidth() / 3f && listener != null)
                listener.onClose();
            else
                content.animate().translationX(0);
        }
        return true;
    }
}
