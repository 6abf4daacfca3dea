/*
 * A single shared pending flag gates delivery. setValue raises the flag, and whichever wrapped
 * observer sees the value first clears it and receives the value, so with several observers only
 * one gets each value.
 */
package app.util;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.atomic.AtomicBoolean;

// Delivers each newly set value to observers at most once.
public class SingleEventLiveData<T> extends MutableLiveData<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void setValue(T value) {
        pending.set(true);
        super.setValue(value);
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        super.observe(owner, value -> dispatchOnce(observer, value));
    }

    private void dispatchOnce(Observer<? super T> observer, T value) {
        // compareAndSet clears the flag atomically, so a value redelivered later, for example on
        // resubscribe, is dropped.
        if (pending.compareAndSet(true, false)) {
            observer.onChanged(value);
        }
    }
}
