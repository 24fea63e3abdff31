/*
 * Forwards each runnable to the TaskManager singleton, which chooses the thread it runs on.
 */
package com.brilavan.core.common.utils;

import com.brilavan.core.common.task.TaskManager;

/**
 * Runs work on a background thread.
 */
public class ThreadUtil {
    public static void run(Runnable runnable) {
        TaskManager.getInstance().execute(runnable);
    }
}
