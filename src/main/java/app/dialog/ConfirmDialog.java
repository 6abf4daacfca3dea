/*
 * Shows a title, a message and up to three buttons, with the texts fixed at construction rather
 * than stored in arguments. Clicks on the primary or secondary button go to their listeners and
 * leave the dialog open, so those listeners must dismiss it themselves. The dismiss button, or any
 * button whose listener is unset, closes the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.innovate.RussianSocial.R;

import app.databinding.ConfirmBinding;

public class ConfirmDialog extends BaseDialogFragment implements View.OnClickListener {

    private final String title;
    private final String message;
    private final String buttonText;
    /**
     * Controls only whether the primary button is visible; buttonText labels the secondary button.
     */
    private final boolean showExtraButton;

    private ConfirmBinding binding;

    private View.OnClickListener secondaryClickListener;
    private View.OnClickListener primaryClickListener;

    /**
     * The framework uses this constructor when it recreates the fragment, which leaves every text
     * null and the primary button hidden.
     */
    public ConfirmDialog() {
        this(null, null, null, false);
    }

    public ConfirmDialog(String title, String message, String buttonText, boolean showExtraButton) {
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.showExtraButton = showExtraButton;
    }

    @Override
    public void onClick(View view) {
        // A match without a listener falls through to the final branch, so tapping such a button
        // dismisses the dialog.
        if (view == binding.btnPrimary && primaryClickListener != null) {
            primaryClickListener.onClick(view);
        } else if (view == binding.btnSecondary && secondaryClickListener != null) {
            secondaryClickListener.onClick(view);
        } else {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity(), R.style.MediumDialogFragmentStyle);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated through DataBindingUtil and is not attached to the container.
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_unlock_viewed_me_confirm, container, false);

        binding.tvTitle.setText(title);
        binding.tvMessage.setText(message);
        binding.btnSecondary.setText(buttonText);
        binding.btnPrimary.setVisibility(showExtraButton ? View.VISIBLE : View.GONE);

        binding.btnDismiss.setOnClickListener(this);
        binding.btnPrimary.setOnClickListener(this);
        binding.btnSecondary.setOnClickListener(this);

        return binding.getRoot();
    }

    /**
     * Both listeners live only in fields, so they are not restored when the fragment is recreated.
     */
    public void setSecondaryClickListener(View.OnClickListener listener) {
        this.secondaryClickListener = listener;
    }

    public void setPrimaryClickListener(View.OnClickListener listener) {
        this.primaryClickListener = listener;
    }

}
