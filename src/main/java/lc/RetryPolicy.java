/*
 * Builds an RxJava Maybe transformer from settings made by chained calls: retryOn picks the error
 * types, and maxRetries and delay set the limits. The lambda from build reads the fields as each
 * failure arrives, so setter calls made after build also change transformers already handed out.
 */
package lc;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Flowable;
import io.reactivex.MaybeTransformer;

/**
 * Retries a request that failed with one of the given errors, a set number of times, waiting a
 * set delay before each retry. Any other error, or one past the last retry, goes through.
 */
public final class RetryPolicy {
    private final List<Class<? extends Throwable>> errors;
    /**
     * Starts at 0, which means no retries, because the first failure already counts as 1.
     */
    private int maxRetries;
    private long delay;
    private TimeUnit unit = TimeUnit.MILLISECONDS;

    private RetryPolicy(List<Class<? extends Throwable>> errors) {
        this.errors = errors;
    }

    @SafeVarargs
    public static RetryPolicy retryOn(Class<? extends Throwable>... errors) {
        return new RetryPolicy(Arrays.asList(errors));
    }

    public RetryPolicy maxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public RetryPolicy delay(long delay, TimeUnit unit) {
        this.delay = delay;
        this.unit = unit;
        return this;
    }

    public <T> MaybeTransformer<T, T> build() {
        return upstream -> upstream.retryWhen(failures -> {
            // There is one counter per subscription, and it counts every failure, retried or not.
            // With maxRetries 2, the third failure gives 3 > 2 and is passed on.
            AtomicInteger retries = new AtomicInteger();
            // A timer emission tells retryWhen to resubscribe after the delay, while
            // Flowable.error ends the chain with the original error.
            return failures.flatMap(error -> retries.incrementAndGet() <= maxRetries && isRetried(error)
                    ? Flowable.timer(delay, unit) : Flowable.error(error));
        });
    }

    private boolean isRetried(Throwable error) {
        // An empty list matches nothing, so no error is retried. isInstance also matches
        // subclasses of each listed type.
        for (Class<? extends Throwable> type : errors) {
            if (type.isInstance(error)) {
                return true;
            }
        }
        return false;
    }
}
