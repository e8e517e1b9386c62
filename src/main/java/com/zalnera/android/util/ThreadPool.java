/*
 * Runs queued tasks on five daemon threads of one shared fixed pool. Each task is wrapped so that
 * a failure is logged rather than escaping into the worker thread.
 */
package com.zalnera.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's background work: loaders, uploads and saves run here, off the main thread.
 */
public class ThreadPool {
    private static final int THREADS = 5;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(THREADS, new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "pool-" + count.incrementAndGet());
            // Daemon threads do not keep the process alive; they are named pool-1, pool-2 and so
            // on in order of creation.
            t.setDaemon(true);
            return t;
        }
    });

    /** Queues the task; a task that throws is logged and does not stop the pool. */
    public static void add(final Runnable task) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable e) {
                    LogUtils.error("task failed: " + e, e);
                }
            }
        });
    }
}
