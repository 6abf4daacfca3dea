/*
 * Leaves onSuccess abstract for subclasses. onSubscribe discards the Disposable, so the
 * subscription can't be cancelled through this observer.
 */
package observer;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * A SingleObserver for callers that only want the value; errors are dropped.
 */
public abstract class ValueObserver<T> implements SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
    }
}
