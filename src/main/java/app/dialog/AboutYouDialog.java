/*
 * Asks the user for a short free-text answer about themselves, in a dialog that neither back press
 * nor an outside touch can cancel. Callers check the static shouldShow gate first. It reads a
 * display counter and the last display time from AppPreferences2, and createContentView updates
 * both each time the view is built. Button clicks report to the inherited listener with step index
 * 0, through onSubmit with the trimmed text, skip or onDecline, and then close the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.innovate.RussianSocial.R;

import java.util.Calendar;
import java.util.Date;

import app.session.AppPreferences2;
import app.databinding.AboutYouBinding;
import app.analytics.AnalyticsLogger;

public class AboutYouDialog extends BaseActionDialog implements View.OnClickListener {

    private AboutYouBinding binding;

    /**
     * Returns false once two displays are recorded; otherwise it returns true only when today is
     * later than the stored display day by year, month or day-of-month.
     */
    public static boolean shouldShow(Context context) {

        // No more than 2 times
        int count = AppPreferences2.getInstance().getRequireAboutCount(context);
        // The counter is raised in createContentView, so it counts displays, not answers.
        if (count >= 2) {
            return false;
        }

        // Show once a day
        Calendar lastShowTime = Calendar.getInstance();
        // The stored value is epoch milliseconds, and both calendars use the device's default time
        // zone.
        lastShowTime.setTime(new Date(AppPreferences2.getInstance().getRequireAboutTime(context)));

        Calendar currentTime = Calendar.getInstance();
        currentTime.setTime(new Date(System.currentTimeMillis()));

        // Each field is compared on its own. If the dialog was last shown on 31 January and today
        // is 1 February, month 1 > 0 gives true. A second check on the same date gives false for
        // all three fields.
        return (currentTime.get(Calendar.YEAR) > lastShowTime.get(Calendar.YEAR)) ||
                (currentTime.get(Calendar.MONTH) > lastShowTime.get(Calendar.MONTH)) ||
                (currentTime.get(Calendar.DATE) > lastShowTime.get(Calendar.DATE));
    }

    @Override
    public void onClick(View view) {
        // Identity checks against the bound buttons pick the action. The text is trimmed before
        // the empty check, so whitespace-only input shows the error and keeps the dialog open.
        if (view == binding.btnSave) {
            // Submit entered text and close dialog
            if (TextUtils.isEmpty(binding.etAbout.getText().toString().trim())) {
                // Empty, show error
                binding.tvError.setVisibility(View.VISIBLE);
            } else {
                // Analytics and submit happen only when a listener is set, but the dialog closes
                // either way.
                if (listener != null) {
                    AnalyticsLogger.logInfoCollectorResponse("about_you");
                    listener.onSubmit(0, binding.etAbout.getText().toString().trim());
                }

                // Hide error
                binding.tvError.setVisibility(View.GONE);

                // Dismiss dialog
                dismiss();
            }

        } else if (view == binding.btnSkip) {
            // Skip current step
            if (listener != null) {
                listener.skip(0);
            }

            // Dismiss dialog
            dismiss();

        } else if (view == binding.btnLater) {
            // Decline current step
            if (listener != null) {
                listener.onDecline(0);
            }

            // Dismiss dialog
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The anonymous subclass overrides onBackPressed with an empty body, so back does nothing.
        Dialog dialog = new Dialog(requireActivity(), R.style.MediumDialogFragmentStyle) {

            // Back press is ignored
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
        // Increase count
        int count = AppPreferences2.getInstance().getRequireAboutCount(getContext());
        // Both values are written before inflation each time the view is built, so a recreated
        // dialog counts as another display.
        AppPreferences2.getInstance().setRequireAboutCount(getContext(), count + 1);
        AppPreferences2.getInstance().setRequireAboutTime(getContext(), System.currentTimeMillis());

        // Attaches to the parent only when a container is given.
        binding = AboutYouBinding.inflate(inflater, container, container != null);

        binding.btnSave.setOnClickListener(this);
        binding.btnSkip.setOnClickListener(this);
        binding.btnLater.setOnClickListener(this);

        return binding.getRoot();
    }

    public static AboutYouDialog newInstance() {
        return new AboutYouDialog();
    }

}
