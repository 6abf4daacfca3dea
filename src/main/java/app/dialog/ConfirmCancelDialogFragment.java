/*
 * Asks the user to confirm or cancel, with an optional title and message and customisable button
 * labels. The factories store the texts as arguments, and onCreate reads them back with defaults.
 * createContentView shows only the non-empty texts. Either button runs its listener and then
 * always dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.innovate.RussianSocial.R;

import app.databinding.ConfirmCancelDialogBinding;

/**
 * This dialog cannot be dismissed with back button or by touching outside of the dialog
 */
public class ConfirmCancelDialogFragment
        extends BaseDialogFragment
        implements View.OnClickListener {

    /**
     * Filled in onCreate; they stay null if the fragment has no arguments, and TextUtils.isEmpty
     * then hides the views.
     */
    private String title;
    private String message;
    private String confirmText;
    private String cancelText;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    private ConfirmCancelDialogBinding binding;

    public static ConfirmCancelDialogFragment newInstance(String title, String message) {
        ConfirmCancelDialogFragment fragment = new ConfirmCancelDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like newInstance, but also stores the two button labels. A null label falls back to the
     * default OK or Cancel string.
     */
    public static ConfirmCancelDialogFragment newInstanceWithButtons(String title, String message, String confirmText, String cancelText) {
        ConfirmCancelDialogFragment fragment = new ConfirmCancelDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("confirm_text", confirmText);
        args.putString("cancel_text", cancelText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // The listener runs first, then the dismiss below happens for either button, even if no
        // listener is set.
        if (v == binding.btnConfirm) {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        } else if (v == binding.btnCancel) {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        }
        // dismissAllowingStateLoss lets a click close the dialog even after the host state has
        // been saved.
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getString with a default returns the default both when the key is missing and
            // when it holds null. So newInstance gets "" texts only for nulls, plus the OK and
            // Cancel labels.
            title = args.getString("title", "");
            message = args.getString("message", "");
            // getString needs an attached context, which onCreate has.
            confirmText = args.getString("confirm_text", getString(R.string.tw_ok));
            cancelText = args.getString("cancel_text", getString(R.string.tw_cancel));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // No back override here; setCancelable(false) already stops the back key and outside
        // touches from cancelling.
        Dialog dialog = new Dialog(getActivity(), R.style.MediumDialogFragmentStyle);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ConfirmCancelDialogBinding.inflate(inflater, container, false);

        // An empty or null title or message is hidden rather than shown as a blank row.
        if (TextUtils.isEmpty(title)) {
            binding.tvTitle.setVisibility(View.GONE);
        } else {
            binding.tvTitle.setVisibility(View.VISIBLE);
            binding.tvTitle.setText(title);
        }

        if (TextUtils.isEmpty(message)) {
            binding.tvMessage.setVisibility(View.GONE);
        } else {
            binding.tvMessage.setVisibility(View.VISIBLE);
            binding.tvMessage.setText(message);
        }

        // Labels are always set, since onCreate supplied defaults.
        binding.btnConfirm.setText(confirmText);
        binding.btnCancel.setText(cancelText);

        binding.btnConfirm.setOnClickListener(this);
        binding.btnCancel.setOnClickListener(this);

        return binding.getRoot();
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }
}
