/*
 * Shows a non-cancelable confirmation with OK and cancel buttons. Either button closes the dialog,
 * and only OK first runs the listener set by setOkListener. onViewCreated wires both buttons on
 * the binding that createContentView inflates, so inflation must happen first.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;

import app.databinding.DeleteAccountDialogBinding;

import androidx.databinding.DataBindingUtil;

/**
 *
 * Confirmation dialog for deleting the account
 */

public class DeleteAccountDialog extends BaseDialogFragment implements View.OnClickListener {
  private View.OnClickListener okListener;
  private DeleteAccountDialogBinding binding;

  /**
   * Marks the fragment non-cancelable, so back presses and outside taps do not close it and only
   * the two buttons do.
   */
  public static DeleteAccountDialog newInstance() {
    DeleteAccountDialog dialog = new DeleteAccountDialog();
    dialog.setCancelable(false);
    return dialog;
  }

  @Override
  public void onClick(View view) {
    if(view.getId() == R.id.okButton){
      if (okListener != null) {
        // The listener receives null instead of the clicked view, so it must not read its
        // argument.
        okListener.onClick(null);
      }
    }
    dismiss();
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    if(getActivity() != null){
      return new Dialog(getActivity(), R.style.MediumDialogFragmentStyle);
    }
    // With no activity attached, this falls back to a dialog on the application context, without
    // the dialog style.
    return new Dialog(TwineApplication.getInstance());
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.cancelButton.setOnClickListener(this);
    binding.okButton.setOnClickListener(this);
  }

  @Override
  protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.dialog_delete_account, container, false);
    return binding.getRoot();
  }

  public void setOkListener(View.OnClickListener okListener) {
    this.okListener = okListener;
  }

}
