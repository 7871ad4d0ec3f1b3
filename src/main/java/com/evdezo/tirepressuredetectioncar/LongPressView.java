package com.evdezo.tirepressuredetectioncar;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * 长按手势视图
 *
 */

public class LongPressView extends View {
    private LongPressUpListener listener;
    private Runnable mLongPressRunnable;
    private int mCounter;
    private boolean isReleased;
    private boolean isMoved;
    private int mLastMotionX;
    private int mLastMotionY;
    private static final int TOUCH_SLOP = 50;

    public LongPressView(Context context, LongPressUpListener longPressUpListener) {
        super(context);
        this.listener = longPressUpListener;
        mLongPressRunnable = new Runnable() {
            @Override
            public void run() {
                // Each DOWN posts one runnable and raises the counter, so only the runnable from
                // the latest DOWN brings it to 0. Example: DOWN at 0 s and 1 s gives 2, which
                // drops to 1 at 3 s (no fire) and to 0 at 4 s. A finger that slid past
                // TOUCH_SLOP is not a long press.
                mCounter--;
                if (mCounter <= 0 && !isReleased && !isMoved) {
                    performLongClick();
                }
            }
        };
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;
                mCounter++;
                isReleased = false;
                isMoved = false;
                // A long click needs the finger held for 3000 ms after the latest DOWN.
                postDelayed(mLongPressRunnable, 3000);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isMoved) {
                    if (Math.abs(mLastMotionX - x) > TOUCH_SLOP
                            || Math.abs(mLastMotionY - y) > TOUCH_SLOP) {
                        isMoved = true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // UP (or a cancelled touch) does not remove the posted runnable; this flag stops
                // it from firing.
                isReleased = true;
                listener.LongPressUp();
                break;
        }
        // Consumes every event, so views beneath never get touches.
        return true;
    }

    public interface LongPressUpListener {
        void LongPressUp();
    }
}
