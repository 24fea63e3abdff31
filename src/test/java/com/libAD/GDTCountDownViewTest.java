/*
 * Checks the countdown view's timing on Robolectric's paused main looper, where time moves only
 * through advance: a restart resets the timer, the finish comes once between four and five seconds
 * after the latest start, and a click stops it.
 */
package com.libAD;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.libAD.GDTnativeAD.GDTCountDownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GDTCountDownViewTest {
    private int starts;
    private int finishes;

    private static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void countsDownRestartsAndStopsOnSkipClick() {
        GDTCountDownView view = new GDTCountDownView(RuntimeEnvironment.getApplication());
        view.setCountDownTimerListener(new GDTCountDownView.CountDownTimerListener() {
            @Override
            public void onTimerStart() {
                starts++;
            }

            @Override
            public void onTimerFinish() {
                finishes++;
            }
        });
        view.startCountDown();
        assertEquals(1, starts);
        advance(4);
        // Restarting at 4 s must reset the count: no finish arrives at 8 s, so the first timer was
        // dropped rather than left running.
        view.startCountDown();
        advance(4);
        assertEquals(0, finishes);
        // One more second, 5 s after the restart, brings the single finish.
        advance(1);
        assertEquals(1, finishes);
        advance(10);
        assertEquals(1, finishes);

        view.startCountDown();
        // A click right after a start cancels it, so no finish arrives in the next 10 s.
        view.performClick();
        advance(10);
        assertEquals(1, finishes);
    }
}
