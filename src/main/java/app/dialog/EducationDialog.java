/*
 * Asks the user for their education in a non-cancelable dialog and reports the entered text, a
 * decline or a skip to the ActionListener, always with dialog id 1. shouldShowEducation gates
 * display through a stored show count and last-shown time, and createContentView updates both each
 * time the view is built. The two must therefore stay in step: at most two showings, and not twice
 * on the same calendar day.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.innovate.RussianSocial.R;

import java.util.Calendar;
import java.util.Date;

import app.session.AppPreferences2;

import databinding.AbstractEducationDialogBinding;
import app.analytics.AnalyticsLogger;

public class EducationDialog extends BaseActionDialog implements View.OnClickListener {

    private AbstractEducationDialogBinding binding;

    /**
     * Returns false once the stored count reaches 2. Otherwise it returns true when the current
     * date is later than the last-shown date by year, month or day of month. Last shown at 23:00
     * on the 5th and checked at 01:00 on the 6th gives 6 > 5, so true; checked later on the 5th
     * gives false.
     */
    public static boolean shouldShowEducation(Context context) {
        int count = AppPreferences2.getInstance().getRequireEducationCount(context);
        if (count >= 2) {
            return false;
        }

        Calendar calendarLast = Calendar.getInstance();
        calendarLast.setTime(new Date(AppPreferences2.getInstance().getRequireEducationTime(context)));
        Calendar calendarCurrent = Calendar.getInstance();
        calendarCurrent.setTime(new Date(System.currentTimeMillis()));

        return calendarCurrent.get(Calendar.YEAR) > calendarLast.get(Calendar.YEAR) ||
                calendarCurrent.get(Calendar.MONTH) > calendarLast.get(Calendar.MONTH) ||
                calendarCurrent.get(Calendar.DAY_OF_MONTH) > calendarLast.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.submitButton) {
            // Input is trimmed, so whitespace-only text counts as empty, shows the error and
            // leaves the dialog open.
            if (TextUtils.isEmpty(binding.educationInput.getText().toString().trim())) {
                binding.errorText.setVisibility(View.VISIBLE);
            } else {
                // With no listener, both the analytics event and the callback are skipped, but the
                // dialog still closes.
                if (listener != null) {
                    AnalyticsLogger.logInfoCollectorResponse("education");
                    listener.onSubmit(1, binding.educationInput.getText().toString().trim());
                }

                binding.errorText.setVisibility(View.GONE);
                dismiss();
            }
        } else if (v == binding.skipButton) {
            if (listener != null) {
                listener.skip(1);
            }

            dismiss();
        } else if (v == binding.declineButton) {
            if (listener != null) {
                listener.onDecline(1);
            }

            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An empty onBackPressed swallows the back key, so only the three buttons can close the
        // dialog.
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
        // The count goes up and the time is stamped when the view is built, not when the user
        // answers. A dialog that is shown but never answered still counts toward the limit of two.
        int count = AppPreferences2.getInstance().getRequireEducationCount(getContext());
        AppPreferences2.getInstance().setRequireEducationCount(getContext(), ++count);

        AppPreferences2.getInstance().setRequireEducationTime(getContext(), System.currentTimeMillis());

        // Attaches to the container only when one is given.
        binding = AbstractEducationDialogBinding.inflate(inflater, container, container != null);

        binding.submitButton.setOnClickListener(this);
        binding.skipButton.setOnClickListener(this);
        binding.declineButton.setOnClickListener(this);

        return binding.getRoot();
    }

    public static EducationDialog newInstance(){
        EducationDialog dialog = new EducationDialog();
        return dialog;
    }
}
