/*
 * Adds tap detection to ViewPager. dispatchTouchEvent lets the pager handle every event first,
 * then tracks whether the pointer moved past the touch slop between down and up. A gesture that
 * stays within the slop fires onSingleTouch on up; a move past it, or a cancel, drops the tap.
 */
package com.syratra.taoquanb.myview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 文件介绍 :能识别单击的ViewPager;按下后未拖动就抬起时回调onSingleTouch,滑动仍正常翻页
 */
public class MViewPager extends ViewPager {

    public interface OnSingleTouchListener {
        void onSingleTouch();
    }

    private OnSingleTouchListener onSingleTouchListener;
    private final int touchSlop;
    private float downX, downY;
    private boolean tap;

    public MViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The scaled touch slop is the system's distance in pixels before a touch counts as a
        // drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super runs first, so paging is unaffected and its return value is passed through
        // unchanged.
        boolean handled = super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                tap = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with a slop of 24 px, a finger drifting 10 px still taps; 30 px on
                // either axis cancels it.
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    tap = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tap && onSingleTouchListener != null) {
                    onSingleTouchListener.onSingleTouch();
                }
                tap = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                tap = false;
                break;
        }
        return handled;
    }
}
