/*
 * Basic dialog with an optional title, an optional message and one confirm button. newInstance
 * stores the title, message and a gravity under fixed keys, and onCreate reads them back.
 * createContentView then hides each text view whose string is empty. The confirm button runs the
 * listener, if any, and then dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.innovate.RussianSocial.R;

import app.databinding.DialogMessageBaseBinding;

/**
 *
 * Use for basic dialog with message
 */

public class MessageDialog extends BaseDialogFragment implements View.OnClickListener{
  private String title;
  private String message;
  private int gravity;
  private View.OnClickListener confirmListener;
  private DialogMessageBaseBinding binding;

  public static MessageDialog newInstance(@NonNull String title, @NonNull String message) {
    MessageDialog dialog = new MessageDialog();
    Bundle bundle = new Bundle();
    bundle.putString("title", title);
    bundle.putString("message", message);
    // Always stores Gravity.CENTER, so every instance made here centers its message.
    bundle.putInt("justify", Gravity.CENTER);
    dialog.setArguments(bundle);
    return dialog;
  }

  @Override
  public void onClick(View view) {
    if (view == binding.confirmButton) {
      if (confirmListener != null) {
        confirmListener.onClick(view);
      }
      // Clicks on any other view are ignored, so only the confirm button closes the dialog, after
      // the listener has run.
      dismiss();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // Missing keys give an empty string, which hides the matching view, and a missing justify
      // key falls back to Gravity.CENTER.
      title = getArguments().getString("title", "");
      message = getArguments().getString("message", "");
      gravity = getArguments().getInt("justify", Gravity.CENTER);
    }
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new Dialog(getActivity(), R.style.MediumDialogFragmentStyle);
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  @Nullable
  @Override
  public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The third argument attaches the inflated view to the container only when a container is
    // given.
    binding = DialogMessageBaseBinding.inflate(inflater, container, container != null);
    if (TextUtils.isEmpty(title)) {
      binding.titleText.setVisibility(View.GONE);
    } else {
      binding.titleText.setVisibility(View.VISIBLE);
      binding.titleText.setText(title);
    }

    if (TextUtils.isEmpty(message)) {
      binding.messageText.setVisibility(View.GONE);
    } else {
      binding.messageText.setVisibility(View.VISIBLE);
      binding.messageText.setText(message);
      // Gravity is applied only when the message is shown.
      binding.messageText.setGravity(gravity);
    }
    binding.confirmButton.setOnClickListener(this);
    return binding.getRoot();
  }

  public void setOnConfirmListener(View.OnClickListener confirmListener) {
    this.confirmListener = confirmListener;
  }

}
