/*
 * Base for bottom sheets whose subclasses build their view in createDialogView. Running out of
 * memory while building it is recorded to Crashlytics and triggers AppUtils.resetApp instead of
 * crashing.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.sheet.SafeBottomSheet;

import app.util.AppUtils;

public abstract class BaseBottomSheetDialog extends SafeBottomSheet
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        try {
            return createDialogView(inflater, container, savedInstanceState);
        } catch (OutOfMemoryError e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            AppUtils.resetApp();
            return null;
        }

    }

    protected abstract View createDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void dismiss() {
        // Routes every dismiss call, including calls from subclasses, to dismissAllowingStateLoss.
        dismissAllowingStateLoss();
    }
}
