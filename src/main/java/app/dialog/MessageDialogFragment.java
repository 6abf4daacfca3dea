/*
 * Shows a title and message with a retry button and an optional cancel button. The dialog cannot
 * be closed by back or an outside touch. Each button runs its listener. The dialog then dismisses
 * itself only when the cancellable argument is true, which is also the default.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.innovate.RussianSocial.R;

import app.databinding.MessageDialogBinding2;

/**
 * This dialog cannot be dismissed with back button or by touching outside of the dialog
 */
public class MessageDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private String title;
    private String message;
    private String retryText;
    private boolean showCancelButton;
    /**
     * Despite the name, this does not affect back or outside touches. It only decides whether the
     * buttons close the dialog. When false, the caller must dismiss it.
     */
    private boolean cancellable;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    private MessageDialogBinding2 binding;

    public static MessageDialogFragment newInstance(String title, String message) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The retry label, cancel-button visibility and cancellable flag are stored for onCreate to
     * read. newInstance leaves them out, so the defaults apply.
     */
    public static MessageDialogFragment newInstanceWithRetry(String title, String message, String retryText, boolean showCancelButton, boolean cancellable) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("retry", retryText);
        args.putBoolean("cancel", showCancelButton);
        args.putBoolean("cancellable", cancellable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // The retry button reports through confirmListener.
        if (v == binding.btnRetry) {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
            if (cancellable) dismiss();
        } else if (v == binding.btnCancel) {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
            if (cancellable) dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // newInstance stores only title and message, so it gets the tw_retry label, a visible
            // cancel button and cancellable true. Null title or message also fall back to "".
            title = args.getString("title", "");
            message = args.getString("message", "");
            retryText = args.getString("retry", getString(R.string.tw_retry));
            showCancelButton = args.getBoolean("cancel", true);
            cancellable = args.getBoolean("cancellable", true);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The empty onBackPressed plus setCancelable(false) leaves the buttons as the only way to
        // act.
        Dialog dialog = new Dialog(getActivity(), R.style.MediumDialogFragmentStyle) {
            @Override
            public void onBackPressed() {
            }
        };
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is attached to container only when one is given.
        binding = MessageDialogBinding2.inflate(inflater, container, container != null);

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

        binding.btnRetry.setText(retryText);
        // The cancel button keeps its click listener even when hidden.
        binding.btnCancel.setVisibility(showCancelButton ? View.VISIBLE : View.GONE);

        binding.btnRetry.setOnClickListener(this);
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
