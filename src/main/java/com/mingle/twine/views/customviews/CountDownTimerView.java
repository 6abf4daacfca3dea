/*
 * Holds an RxJava subscription and disposes of it when the view is detached from its window. The
 * field is cleared after disposal, so a later detach with no new subscription does nothing.
 */
package com.mingle.twine.views.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import io.reactivex.disposables.Disposable;

public class CountDownTimerView extends AppCompatTextView {

    private Disposable timerSubscription;

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timerSubscription != null) {
            timerSubscription.dispose();
            timerSubscription = null;
        }
        super.onDetachedFromWindow();
    }
}
