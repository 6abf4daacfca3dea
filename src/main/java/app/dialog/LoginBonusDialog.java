/*
 * Tells the user how many coins a login bonus gave and waits for the OK button. The count travels
 * in the EXTRA_EARN_COIN argument, is read in onCreate and is placed into an HTML string in
 * onViewCreated, after createContentView has built the binding. Every dismissal, from OK or
 * otherwise, reaches the optional dismiss listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.innovate.RussianSocial.R;

import app.databinding.LoginBonusBinding;

public class LoginBonusDialog extends BaseDialogFragment {
    /**
     * Stays 0 when no arguments were set.
     */
    private int coins;

    public interface LoginBonusDismissListener {
        void onDismiss();
    }

    private LoginBonusBinding binding;
    private LoginBonusDismissListener dismissListener;

    /**
     * Keeping the count in the arguments bundle lets it survive fragment recreation, which a
     * constructor field would not.
     */
    public static LoginBonusDialog newInstance(final int coins) {
        Bundle args = new Bundle();
        args.putInt("EXTRA_EARN_COIN", coins);

        LoginBonusDialog dialog = new LoginBonusDialog();
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            coins = getArguments().getInt("EXTRA_EARN_COIN");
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
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base dismissal. The listener is not cleared, so each dismissal calls it
        // again.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // FROM_HTML_MODE_LEGACY needs API 24; older devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The count fills two placeholders in the format string, so 50 coins appears as 50 in
            // both places.
            binding.tvDescription.setText(Html.fromHtml(String.format(getString(R.string.login_bonus_description), coins, coins), Html.FROM_HTML_MODE_LEGACY));
        } else {
            binding.tvDescription.setText(Html.fromHtml(String.format(getString(R.string.login_bonus_description), coins, coins)));
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_login_bonus, container, false);
        // The text is set in onViewCreated because the binding exists only after createContentView.
        binding.btnOk.setOnClickListener(this::dismissDialog);
        return binding.getRoot();
    }

    /**
     * Matches the View.OnClickListener signature so it can be passed as a method reference.
     */
    private void dismissDialog(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * Held only in a field, so a recreated dialog has no listener until this is called again.
     */
    public void setOnDismissed(final LoginBonusDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
