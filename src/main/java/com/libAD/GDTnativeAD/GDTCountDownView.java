/*
 * A TextView that counts down on a main-looper Handler, redrawing its label each second, and calls
 * onTimerFinish when the count reaches zero. startCountDown, the tick Runnable, performClick and
 * onDetachedFromWindow share the one Handler and secondsLeft. Every stop path works by removing
 * the pending tick, and a stopped countdown never reports finish.
 */
package com.libAD.GDTnativeAD;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The skip button of a splash: counts down the seconds left, then reports the end. A click is a
 * skip, so it stops the countdown; detaching the view stops it too.
 */
public class GDTCountDownView extends TextView {
    private static final int COUNT_DOWN_SECONDS = 5;
    /**
     * Bound to the main looper, so every tick and every onTimerFinish call runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountDownTimerListener listener;
    private int secondsLeft;

    public interface CountDownTimerListener {
        void onTimerStart();

        void onTimerFinish();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Trace from startCountDown: 5 is shown, then the ticks at 1, 2, 3 and 4 seconds show
            // 4, 3, 2 and 1. The tick at 5 seconds reaches 0 and calls onTimerFinish without
            // posting again.
            secondsLeft--;
            if (secondsLeft > 0) {
                showSeconds();
                handler.postDelayed(this, 1000);
            } else if (listener != null) {
                listener.onTimerFinish();
            }
        }
    };

    public GDTCountDownView(Context context) {
        super(context);
    }

    public GDTCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownTimerListener(CountDownTimerListener listener) {
        this.listener = listener;
    }

    /**
     * Starts from the full time; a countdown already running starts over.
     */
    public void startCountDown() {
        // Removing any pending tick first keeps two tick chains from running at once, which would
        // count down twice as fast.
        handler.removeCallbacks(tick);
        secondsLeft = COUNT_DOWN_SECONDS;
        showSeconds();
        if (listener != null) {
            listener.onTimerStart();
        }
        handler.postDelayed(tick, 1000);
    }

    private void showSeconds() {
        setText("跳过 " + secondsLeft);
    }

    @Override
    public boolean performClick() {
        handler.removeCallbacks(tick);
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
