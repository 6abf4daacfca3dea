/*
 * Every callback is a no-op, so it can be subscribed as is. Errors are swallowed unless a subclass
 * overrides onError.
 */
package observers;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/**
 * A CompletableObserver that ignores the result; subclasses override what they need.
 */
public class VoidObserver implements CompletableObserver {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
