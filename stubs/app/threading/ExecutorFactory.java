// Stand-in for the executor-factory interface of the library that app.threading was taken from
// (not served under these names).
package app.threading;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public interface ExecutorFactory {
    ExecutorService createSingleThreadExecutor(ThreadFactory threadFactory, ExecutorOptions options);
}
