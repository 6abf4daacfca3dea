package app.threading;

import android.annotation.SuppressLint;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * ExecutorProvider.java
 * ----------------------
 * Provides a global access point for ExecutorFactories
 * to create ExecutorService instances.
 */
public class ExecutorProvider {

    // Default factory
    private static final ExecutorFactory defaultFactory = new DefaultExecutorFactory();

    // Currently active factory (volatile for thread-safe visibility)
    private static volatile ExecutorFactory currentFactory = defaultFactory;

    /**
     * Returns the currently active ExecutorFactory.
     */
    public static ExecutorFactory getCurrentFactory() {
        // Reads the volatile field, so the latest assigned factory is seen from any thread.
        return currentFactory;
    }

    /**
     * Default implementation of ExecutorFactory.
     * Creates unconfigurable ThreadPoolExecutors with core-thread timeout enabled.
     */
    private static class DefaultExecutorFactory implements ExecutorFactory {

        /**
         * Core and max size are both threadCount, and the queue is unbounded, so extra tasks wait
         * instead of being rejected. threadCount below 1 makes the constructor throw
         * IllegalArgumentException.
         */
        @SuppressLint("ThreadPoolCreation")
        public ExecutorService createPool(int threadCount,
                                          ThreadFactory threadFactory,
                                          ExecutorOptions options) {

            // Create a thread pool with a 60-second idle timeout
            ThreadPoolExecutor executor = new ThreadPoolExecutor(
                    threadCount,
                    threadCount,
                    60, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(),
                    threadFactory
            );

            // Allow idle threads to time out even if they're core threads
            executor.allowCoreThreadTimeOut(true);

            // Make the executor unconfigurable
            return Executors.unconfigurableExecutorService(executor);
        }

        @Override
        public ExecutorService createSingleThreadExecutor(ThreadFactory threadFactory,
                                                          ExecutorOptions options) {
            // One thread runs tasks one at a time, in the order they were queued.
            return createPool(1, threadFactory, options);
        }
    }
}
