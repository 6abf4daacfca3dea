/*
 * Non-cancellable dialog whose only exit for the user is its OK button, which dismisses it while
 * allowing state loss.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.innovate.RussianSocial.R;

import app.databinding.DialogMultiSayHiBinding;

import app.util.PendingNavigator;

public class SplashFragment extends BaseDialogFragment implements View.OnClickListener {

    private DialogMultiSayHiBinding binding;

    @Override
    public void onClick(View view) {
        if (view == binding.okButton) {
            // dismissAllowingStateLoss avoids the exception that a plain dismiss can raise after
            // the activity has saved its state.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Only when restored from saved state does the fragment enqueue itself with
            // PendingNavigator, passing false as the second argument.
            PendingNavigator.getInstance().enqueue(this, false);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity(), R.style.MediumDialogFragmentStyle);
        // Back press and outside touches do not cancel the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogMultiSayHiBinding.inflate(inflater, container, false);
        binding.okButton.setOnClickListener(this);
        return binding.getRoot();
    }
}
