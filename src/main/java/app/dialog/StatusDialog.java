/*
 * Full-window status dialog that shows one text and a confirm button with a caller-supplied label.
 * newInstance stores the status, button text and a dim flag as arguments. onCreate reads them and
 * sets the no-title AppTheme style, and createContentView fills the views. Clicks reach the
 * confirm button through a DebouncedClickListener, which runs the listener and then dismisses.
 */
package app.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.innovate.RussianSocial.R;

import app.util.DebouncedClickListener;

import org.jetbrains.annotations.Nullable;

import app.databinding.StatusDialogBinding;

import androidx.core.content.ContextCompat;

/**
 *
 * Use for basic dialog display status
 */

public class StatusDialog extends BaseDialogFragment {
  private String status;
  private View.OnClickListener confirmListener;
  private String buttonText;
  private StatusDialogBinding binding;
  private boolean backgroundDimEnabled;

  /**
   * Shorthand for newInstance with backgroundDimEnabled false.
   */
  public static StatusDialog newInstanceNoDim(@NonNull String status, @NonNull String buttonText) {
    return newInstance(status, buttonText, false);
  }

  public static StatusDialog newInstance(@NonNull String status, @NonNull String buttonText, boolean backgroundDimEnabled) {
    StatusDialog dialog = new StatusDialog();
    Bundle bundle = new Bundle();
    bundle.putString("STATUS", status);
    bundle.putString("BUTTON_TEXT", buttonText);
    bundle.putString("BUTTON_TEXT", buttonText);
    bundle.putBoolean("BACKGROUND_DIM_ENABLE", backgroundDimEnabled);
    dialog.setArguments(bundle);
    return dialog;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setStyle only takes effect if called before the dialog is created, which is why it sits in
    // onCreate.
    setStyle(STYLE_NO_TITLE, R.style.AppTheme);
    if (getArguments() != null) {
      status = getArguments().getString("STATUS");
      buttonText = getArguments().getString("BUTTON_TEXT");
      backgroundDimEnabled = getArguments().getBoolean("BACKGROUND_DIM_ENABLE");
    }
  }

  @Nullable
  @Override
  public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = StatusDialogBinding.inflate(inflater, container, false);
    // Without a context, neither the window background nor the dim colour can be resolved, so both
    // are skipped and only the texts are set.
    if (getContext() != null) {
      if (getDialog() != null) {
        getDialog().setCanceledOnTouchOutside(false);
        if (getDialog().getWindow() != null) {
          // A transparent window background leaves rootLayout to draw whatever backdrop the dialog
          // shows.
          getDialog().getWindow().setBackgroundDrawable((new ColorDrawable(ContextCompat.getColor(getContext(), R.color.tw_transparent))));
        }
      }

      // With dimming off, rootLayout keeps the background from its layout file.
      if(backgroundDimEnabled) {
        binding.rootLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.tw_70_percent_black_color));
      }
    }
    binding.statusText.setText(status);
    binding.confirmButton.setText(buttonText);
    binding.confirmButton.setOnClickListener(confirmClickListener);
    return binding.getRoot();
  }

  /**
   * Built with 300L, this listener delivers clicks through onSafeClick. It reads binding at click
   * time, so it only works once createContentView has run.
   */
  private final View.OnClickListener confirmClickListener = new DebouncedClickListener(300L) {
    @Override
    public void onSafeClick(@Nullable View view) {
      if (view == binding.confirmButton) {
        if (confirmListener != null) {
          confirmListener.onClick(view);
        }
        dismiss();
      }
    }
  };

  public void setConfirmListener(View.OnClickListener confirmListener) {
    this.confirmListener = confirmListener;
  }

}
