/*
 * Bottom sheet whose two show() overloads catch any exception from the superclass, log it through
 * Logger and carry on, so a failed show does not reach the caller.
 */
package app.sheet;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.util2.Logger;

public class SafeBottomSheet extends BottomSheetDialogFragment {
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (Exception e) {
            Logger.logException(e);
        }
        // A failed transaction-based show returns 0 in place of the superclass's result.
        return 0;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
