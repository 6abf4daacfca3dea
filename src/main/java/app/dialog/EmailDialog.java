/*
 * Collects an email address in a non-cancelable dialog and hands the trimmed address to an
 * EmailListener once AppUtils.isValidEmail accepts it; cancel closes without a callback.
 * shouldShowEmail and createContentView share a stored show count and last-shown time, which
 * limits the prompt to two showings and at most one per calendar day. An instance recreated from
 * saved state enqueues itself with PendingNavigator in onCreate.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.innovate.RussianSocial.R;

import app.util.AppUtils;
import app.util.PendingNavigator;

import java.util.Calendar;
import java.util.Date;

import app.session.AppPreferences2;

import app.databinding.AbstractEmailDialogBinding;
import app.analytics.AnalyticsLogger;

public class EmailDialog extends BaseDialogFragment implements View.OnClickListener {
    private AbstractEmailDialogBinding binding;

    public interface EmailListener {

        void onEmailSubmitted(String email);
    }

    /**
     * Held only in this field, so a recreated instance has no listener until setListener is called
     * again.
     */
    private EmailListener listener;

    /**
     * Follows the same rule as the education gate, with its own keys. It returns false from a
     * stored count of 2; otherwise it returns true when today is later than the last showing by
     * year, month or day of month. For example, last shown in March and checked in April of the
     * same year gives true.
     */
    public static boolean shouldShowEmail(Context context) {
        int count = AppPreferences2.getInstance().getRequireEmailCount(context);
        if (count >= 2) {
            return false;
        }

        Calendar calendarLast = Calendar.getInstance();
        calendarLast.setTime(new Date(AppPreferences2.getInstance().getRequireEmailTime(context)));
        Calendar calendarCurrent = Calendar.getInstance();
        calendarCurrent.setTime(new Date(System.currentTimeMillis()));

        return calendarCurrent.get(Calendar.YEAR) > calendarLast.get(Calendar.YEAR) ||
                calendarCurrent.get(Calendar.MONTH) > calendarLast.get(Calendar.MONTH) ||
                calendarCurrent.get(Calendar.DAY_OF_MONTH) > calendarLast.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.submitButton) {
            // Invalid input sets an error on the input layout and leaves the dialog open.
            if (!AppUtils.isValidEmail(binding.emailInput.getText().toString().trim())) {
                binding.emailInputLayout.setError(getString(R.string.tw_setting_invalid_email));
            } else {
                // Clears any earlier error before the address is passed on.
                binding.emailInputLayout.setError("");
                // With no listener there is no analytics event and no callback, though the dialog
                // still closes.
                if (listener != null) {
                    AnalyticsLogger.logInfoCollectorResponse("email");
                    listener.onEmailSubmitted(binding.emailInput.getText().toString().trim());
                }

                dismiss();
            }
        } else if (v == binding.cancelButton) {
            // Cancel sends nothing to the listener and does not roll back the show count.
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a restored instance, one with non-null saved state, is enqueued; a fresh one is
        // not.
        if (savedInstanceState != null) {
            PendingNavigator.getInstance().enqueue(this, false);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The empty onBackPressed and the two false flags leave submit and cancel as the only ways
        // out.
        Dialog dialog = new Dialog(requireActivity(), R.style.MediumDialogFragmentStyle) {
            @Override
            public void onBackPressed() {

            }
        };
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Count and time are updated as the view is built, so every display counts toward the
        // limit even if the user cancels.
        int count = AppPreferences2.getInstance().getRequireEmailCount(getContext());
        AppPreferences2.getInstance().setRequireEmailCount(getContext(), ++count);
        AppPreferences2.getInstance().setRequireEmailTime(getContext(), System.currentTimeMillis());

        binding = AbstractEmailDialogBinding.inflate(inflater, container, container != null);
        binding.submitButton.setOnClickListener(this);
        binding.cancelButton.setOnClickListener(this);

        return binding.getRoot();
    }

    public static EmailDialog newInstance(){
        EmailDialog emailDialog = new EmailDialog();
        return emailDialog;
    }

    public void setListener(EmailListener listener) {
        this.listener = listener;
    }
}
