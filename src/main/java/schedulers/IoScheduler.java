/*
 * Static accessors for Rx schedulers. io, get, background and subscribeScheduler all return
 * Schedulers.io(), while mainThread and observeScheduler delegate to MainScheduler. Call sites can
 * use whichever name suits them.
 */
package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's one place that names its Rx schedulers: background work runs on Schedulers.io(),
 * results go back to the main thread.
 */
public final class IoScheduler {

    private IoScheduler() {
    }

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler get() {
        return io();
    }

    public static Scheduler background() {
        return io();
    }

    public static Scheduler subscribeScheduler() {
        return io();
    }

    public static Scheduler mainThread() {
        return MainScheduler.get();
    }

    public static Scheduler observeScheduler() {
        return MainScheduler.get();
    }
}
