/*
 * Runs posted work one task at a time on one daemon thread, in the order it was posted.
 */
package com.brilavan.core.common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The task thread: one background thread that runs posted work in the order it was posted.
 */
public class ThreadHelper {
    private static ThreadHelper instance;
    /**
     * With a single thread, a slow task delays every task posted after it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ThreadHelper");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Synchronized, so every caller shares one instance and one thread.
     */
    public static synchronized ThreadHelper getInstance() {
        if (instance == null) {
            instance = new ThreadHelper();
        }
        return instance;
    }

    public void post(Runnable runnable) {
        executor.execute(runnable);
    }
}
