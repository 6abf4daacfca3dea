/*
 * Base for AppCompat dialog fragments that build their view in createContentView. An out-of-memory
 * failure is recorded to Crashlytics and followed by AppUtils.resetApp instead of a crash.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.util.AppUtils;

import app.util.PendingNavigator;

public abstract class TopSheetDialogFragment extends AppCompatDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        try {
            return createContentView(inflater, container, savedInstanceState);
        } catch (OutOfMemoryError e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            AppUtils.resetApp();
            // Returning null leaves the fragment without a view.
            return null;
        }

    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // PendingNavigator is told before the framework's own dismissal handling.
        PendingNavigator.getInstance().dismiss(this);
        super.onDismiss(dialog);
    }

    @Override
    public void dismiss() {
        // Every dismiss request goes through dismissAllowingStateLoss.
        dismissAllowingStateLoss();
    }
}
