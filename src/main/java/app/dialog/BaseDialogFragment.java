/*
 * Base for app dialogs that guards view creation and showing. Subclasses supply createContentView,
 * and failures during inflation or show are logged and recorded to Crashlytics rather than thrown.
 * On dismissal, PendingNavigator is told before the framework runs its own handling.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.util.AppUtils;

import app.util.PendingNavigator;

import app.util2.Logger;

public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        try {
            return createContentView(inflater, container, savedInstanceState);
        } catch (OutOfMemoryError | InflateException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            AppUtils.resetApp();
            return null;
        }

    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Called before super so that PendingNavigator learns of the dismissal first.
        PendingNavigator.getInstance().dismiss(this);
        super.onDismiss(dialog);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (Exception e){
            Logger.logException(e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Returns 0 in place of a back stack id when showing failed.
        return 0;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e){
            Logger.logException(e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void dismiss() {
        // dismiss maps to dismissAllowingStateLoss for this class and its subclasses.
        dismissAllowingStateLoss();
    }
}
