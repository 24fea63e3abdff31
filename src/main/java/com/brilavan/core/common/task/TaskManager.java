/*
 * Runs background tasks on a shared pool of daemon threads, created lazily on first use.
 */
package com.brilavan.core.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Background tasks. The pool grows as needed, so a task that runs for a long time never keeps
 * another from starting.
 */
public class TaskManager {
    private static TaskManager instance;
    /**
     * Threads are created on demand and idle ones reused. Because they are daemon threads, they
     * never keep the process alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "TaskManager");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Synchronized, so threads racing on first use still share one instance.
     */
    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
