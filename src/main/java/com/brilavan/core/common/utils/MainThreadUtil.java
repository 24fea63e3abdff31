/*
 * Runs a task on the main thread, either at once or posted.
 */
package com.brilavan.core.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: at once when already there, otherwise posted to it.
 */
public class MainThreadUtil {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void run(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread, the task runs inline, before run returns.
            runnable.run();
        } else {
            // Otherwise it is queued behind work already posted to the main looper.
            handler.post(runnable);
        }
    }
}
