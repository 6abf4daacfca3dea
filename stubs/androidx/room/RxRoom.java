/* Stand-in for room-rxjava2's RxRoom (androidx.room:room-rxjava2 is not served at the 2.6.1 of the
 * app's Room): createSingle only, which the app's DAOs use for their Single<List<...>> queries. */
package androidx.room;

import io.reactivex.Single;

import java.util.concurrent.Callable;

public class RxRoom {
    /** Runs the query on each subscription; a null result or a failure reaches onError. */
    public static <T> Single<T> createSingle(final Callable<? extends T> callable) {
        // Null fails with NullPointerException, not Room's EmptyResultSetException.
        return Single.fromCallable(callable);
    }
}
