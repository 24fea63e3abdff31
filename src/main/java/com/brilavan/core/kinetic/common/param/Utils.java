/*
 * Wraps SystemClock.elapsedRealtime, a clock that changes to the wall clock do not move.
 */
package com.brilavan.core.kinetic.common.param;

import android.os.SystemClock;

public class Utils {
    /**
     * Milliseconds since boot, sleep included.
     */
    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
