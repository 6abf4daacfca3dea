/*
 * get, getInstance, mainThread and main are four static names for the same RxAndroid main-thread
 * scheduler; the other three delegate to get().
 */
package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The main-thread Rx scheduler.
 */
public final class MainScheduler {

    private MainScheduler() {
    }

    public static Scheduler get() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler getInstance() {
        return get();
    }

    public static Scheduler mainThread() {
        return get();
    }

    public static Scheduler main() {
        return get();
    }
}
