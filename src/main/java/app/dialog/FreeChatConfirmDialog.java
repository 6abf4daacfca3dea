/*
 * Confirmation dialog built from a title, a message and two flags passed to the constructor.
 * createContentView applies them once to the inflated layout. It chooses either an extended layout
 * with the title and primary and secondary buttons, or a compact one with a single OK button.
 * Primary and secondary clicks go to their listeners when set, and those listeners then own
 * dismissing. Any other click, or a button without a listener, dismisses the dialog.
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

import app.databinding.ButtonPanelBinding;

import androidx.databinding.DataBindingUtil;

public class FreeChatConfirmDialog extends BaseDialogFragment implements View.OnClickListener {
  // initial state
  private final CharSequence title;
  private final CharSequence message;
  private final boolean showExtendedLayout;
  private final boolean showPrimaryButton;
  // click listener
  private View.OnClickListener primaryListener;
  private View.OnClickListener secondaryListener;
  // view
  private ButtonPanelBinding binding;

  /**
   * The no-arg form yields null texts and the compact layout, since both flags are false.
   */
  public FreeChatConfirmDialog() {
    this(null, null, false, false);
  }

  public FreeChatConfirmDialog(CharSequence title,
                               CharSequence message,
                               boolean showExtendedLayout,
                               boolean showPrimaryButton) {
    this.title = title;
    this.message = message;
    this.showExtendedLayout = showExtendedLayout;
    this.showPrimaryButton = showPrimaryButton;
  }

  @Override
  public void onClick(View view) {
    // check primary button click
    if (view == binding.primaryButton) {
      // Returning here skips the dismiss below, so the dialog stays open unless the listener
      // closes it. With no listener the click falls through and dismisses.
      if (primaryListener != null) {
        primaryListener.onClick(view);
        return;
      }
    }
    // check secondary button click
    if (view == binding.secondaryButton) {
      // Close and OK clicks, and primary or secondary clicks with no listener, skip both branches
      // and reach dismissAllowingStateLoss. Unlike dismiss, it does not throw once the activity
      // has saved its state.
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
    // requireActivity throws when the fragment is not attached, unlike the application-context
    // fallback in DeleteAccountDialog.
    Dialog dialog = new Dialog(requireActivity(), R.style.MediumDialogFragmentStyle);
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  @Nullable
  @Override
  protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.dialog_free_chat_confirm, container, false);
    // text
    binding.titleText.setText(title);
    binding.messageText.setText(message);
    // visibility
    if (showExtendedLayout) {
      // For example, showExtendedLayout true with showPrimaryButton false shows the title and only
      // the secondary button, and hides OK. With showExtendedLayout false, showPrimaryButton is
      // ignored.
      binding.titleText.setVisibility(View.VISIBLE);
      binding.primaryButton.setVisibility(showPrimaryButton ? View.VISIBLE : View.GONE);
      binding.secondaryButton.setVisibility(View.VISIBLE);
      binding.okButton.setVisibility(View.GONE);
    } else {
      binding.titleText.setVisibility(View.GONE);
      binding.primaryButton.setVisibility(View.GONE);
      binding.secondaryButton.setVisibility(View.GONE);
      binding.okButton.setVisibility(View.VISIBLE);
    }
    // listener
    binding.closeButton.setOnClickListener(this);
    binding.primaryButton.setOnClickListener(this);
    binding.secondaryButton.setOnClickListener(this);
    binding.okButton.setOnClickListener(this);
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
