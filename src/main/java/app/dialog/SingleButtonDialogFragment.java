/*
 * Shows a dialog the user cannot cancel, whose only button closes it.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.innovate.RussianSocial.R;

import app.databinding.DialogBaseBinding;

public class SingleButtonDialogFragment extends BaseDialogFragment{

    private DialogBaseBinding binding;

    /**
     * Ignores the clicked view; dismissAllowingStateLoss closes the dialog even after the host
     * state has been saved.
     */
    private void onButtonClicked(View v) {
      	dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Cancel and outside-touch are off, so the button is the expected way to close.
        Dialog dialog = new Dialog(getActivity(), R.style.MediumDialogFragmentStyle);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogBaseBinding.inflate(inflater, container, container != null);
        binding.btnOk.setOnClickListener(this::onButtonClicked);
        return binding.getRoot();
    }
}
