/*
 * Confirmation dialog that shows a title and message given to the constructor, with close, primary
 * and secondary buttons. A primary or secondary click goes to its listener when one is set, and
 * the dialog stays open for that listener to close. A close click, or a button without a listener,
 * dismisses with state loss allowed. onCreateDialog blocks back, outside taps and cancel.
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

import app.databinding.UnlockFanDialogBinding;

import androidx.databinding.DataBindingUtil;

public class UnlockFanDialog extends BaseDialogFragment implements View.OnClickListener {
  // initial state
  private final CharSequence title;
  private final CharSequence message;
  // click listener
  private View.OnClickListener primaryListener;
  private View.OnClickListener secondaryListener;
  // view
  private UnlockFanDialogBinding binding;

  public UnlockFanDialog() {
    // The no-arg form leaves title and message null, so both text views show empty text.
    this(null, null);
  }

  public UnlockFanDialog(CharSequence title, CharSequence message) {
    this.title = title;
    this.message = message;
  }

  @Override
  public void onClick(View view) {
    // check primary button click
    if (view == binding.primaryButton) {
      if (primaryListener != null) {
        primaryListener.onClick(view);
        return;
      }
    }
    // check secondary button click
    if (view == binding.secondaryButton) {
      // Also reached after a primary click without a listener. If the secondary listener is
      // missing too, control falls to dismissAllowingStateLoss, which does not throw once the
      // activity has saved its state.
      if (secondaryListener != null) {
        secondaryListener.onClick(view);
        return;
      }
    }
    // others, just dismiss
    dismissAllowingStateLoss();
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // requireActivity throws IllegalStateException when the fragment is not attached to an
    // activity.
    Dialog dialog = new Dialog(requireActivity(), R.style.MediumDialogFragmentStyle);
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  @Nullable
  @Override
  protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.dialog_unlock_fan_confirm, container, false);
    // text
    binding.titleText.setText(title);
    binding.messageText.setText(message);
    // listener
    binding.closeButton.setOnClickListener(this);
    binding.primaryButton.setOnClickListener(this);
    binding.secondaryButton.setOnClickListener(this);
    // done
    return binding.getRoot();
  }

  public void setPrimaryListener(View.OnClickListener primaryListener) {
    this.primaryListener = primaryListener;
  }

  public void setSecondaryListener(View.OnClickListener secondaryListener) {
    this.secondaryListener = secondaryListener;
  }
}
