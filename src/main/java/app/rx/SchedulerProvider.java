/*
 * Provides a single transformer that makes a stream subscribe, and so run its upstream work, on
 * IoScheduler.io() and deliver its results on MainScheduler.get(). Every static accessor returns
 * that same instance cast to the caller's element type, and a caller applies it with compose to
 * any of the five Rx stream types.
 */
package app.rx;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

import org.reactivestreams.Publisher;

import schedulers.IoScheduler;
import schedulers.MainScheduler;

/**
 * The app's one Rx transformer: work subscribes on the I/O scheduler and results arrive on the
 * main thread. One instance fits Observable, Flowable, Single, Maybe and Completable alike.
 */
public final class SchedulerProvider {

    /**
     * One instance serves every type: IoToMain has no fields and T exists only at compile time, so
     * the cast in transformer() never fails at run time.
     */
    private static final IoToMain<?> IO_TO_MAIN = new IoToMain<>();

    private SchedulerProvider() {
    }

    @SuppressWarnings("unchecked")
    public static <T> IoToMain<T> transformer() {
        return (IoToMain<T>) IO_TO_MAIN;
    }

    /**
     * This and the accessors below all return the same instance; none differs in scheduling
     * whatever its name says.
     */
    public static <T> IoToMain<T> applySchedulers() {
        return transformer();
    }

    public static <T> IoToMain<T> ioToMain() {
        return transformer();
    }

    public static <T> IoToMain<T> ioToMainTransformer() {
        return transformer();
    }

    public static <T> IoToMain<T> background() {
        return transformer();
    }

    public static <T> IoToMain<T> network() {
        return transformer();
    }

    public static <T> IoToMain<T> io() {
        return transformer();
    }

    public static <T> IoToMain<T> ioThread() {
        return transformer();
    }

    public static <T> IoToMain<T> mainThread() {
        return transformer();
    }

    public static <T> IoToMain<T> get() {
        return transformer();
    }

    /**
     * Completable carries no element type, so CompletableTransformer is implemented without T.
     */
    public static final class IoToMain<T> implements ObservableTransformer<T, T>, FlowableTransformer<T, T>,
            SingleTransformer<T, T>, MaybeTransformer<T, T>, CompletableTransformer {

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            // subscribeOn puts the subscription, and so the upstream work, on the I/O scheduler;
            // observeOn then delivers items, errors and completion on the main scheduler, so
            // downstream code never runs on the I/O thread.
            return upstream.subscribeOn(IoScheduler.io()).observeOn(MainScheduler.get());
        }

        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            // For Flowable, observeOn buffers a bounded number of items between the two threads
            // and honours backpressure.
            return upstream.subscribeOn(IoScheduler.io()).observeOn(MainScheduler.get());
        }

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            return upstream.subscribeOn(IoScheduler.io()).observeOn(MainScheduler.get());
        }

        @Override
        public MaybeSource<T> apply(Maybe<T> upstream) {
            return upstream.subscribeOn(IoScheduler.io()).observeOn(MainScheduler.get());
        }

        @Override
        public CompletableSource apply(Completable upstream) {
            return upstream.subscribeOn(IoScheduler.io()).observeOn(MainScheduler.get());
        }
    }
}
