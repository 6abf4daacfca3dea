/*
 * Wraps a TextView's TextWatcher in an Observable. Each subscription adds its own watcher, emits
 * the view's current text at once, then emits every onTextChanged value, and removes the watcher
 * when disposed. The stream never completes or errors on its own.
 */
package reactive;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.Observable;

/**
 * The text of a view as it changes: its current text first, then each change, while subscribed.
 */
public final class TextChangeObservables {
    private TextChangeObservables() {
    }

    public static Observable<CharSequence> textChanges(TextView view) {
        return Observable.create(emitter -> {
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    emitter.onNext(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            // Registered before the watcher is added, so disposing the subscription always removes
            // it.
            emitter.setCancellable(() -> view.removeTextChangedListener(watcher));
            view.addTextChangedListener(watcher);
            emitter.onNext(view.getText());
        });
    }
}
