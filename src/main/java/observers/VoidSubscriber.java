/*
 * Subscribes to a stream only to make it run; all four callbacks are empty, so items, completion
 * and errors are ignored and nothing is ever disposed.
 */
package observers;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer that only subscribes, so the request runs; items and errors are dropped.
 */
public class VoidSubscriber implements Observer<Object> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object o) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
