/*
 * Occupation prompt whose buttons report type 2. isPromptDue gates it on a shown count and a
 * last-shown time kept in AppPreferences2, and building the view bumps both. The buttons report
 * submit, skip or decline to the listener before dismissing, and back press and outside touches
 * cannot cancel the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.innovate.RussianSocial.R;

import java.util.Calendar;
import java.util.Date;

import app.analytics.AnalyticsLogger;

import app.databinding.OccupationDialogBinding;

import app.session.AppPreferences2;

public class OccupationDialog extends BaseActionDialog implements View.OnClickListener{

    private OccupationDialogBinding binding;

    public static boolean isPromptDue(Context context){
        int requireOccupationCount = AppPreferences2.getInstance().getRequireOccupationCount(context);
        // The count grows each time the view is built, so after two showings the prompt is never
        // due again.
        if (requireOccupationCount >= 2)
            return false;
        Calendar dateSet = Calendar.getInstance();
        dateSet.setTime(new Date(AppPreferences2.getInstance().getRequireOccupationTime(context)));
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTime(new Date(System.currentTimeMillis()));
        // Year, month and day are compared in turn, and the first one that is greater returns
        // true. Example: last shown on 10 May and now 11 May of the same year gives day 11 > 10,
        // so the prompt is due. The same day gives false.
        if(currentDate.get(Calendar.YEAR) > dateSet.get(Calendar.YEAR))
            return true;
        if(currentDate.get(Calendar.MONTH) > dateSet.get(Calendar.MONTH))
            return true;
        if(currentDate.get(Calendar.DAY_OF_MONTH) > dateSet.get(Calendar.DAY_OF_MONTH))
            return true;
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view == binding.submitButton)
        {
            if (TextUtils.isEmpty(binding.occupationInput.getText().toString().trim()))
            {
                binding.errorText.setVisibility(View.VISIBLE);
            } else
            {
                // Analytics are logged only when a listener will receive the answer, but the
                // dialog still dismisses without one.
                if (listener != null)
                {
                    AnalyticsLogger.logInfoCollectorResponse("occupation");
                    // Sends the trimmed text under type 2, the same number that the skip and
                    // decline paths report.
                    listener.onSubmit(2, binding.occupationInput.getText().toString().trim());
                }
                binding.errorText.setVisibility(View.GONE);
                dismiss();
            }
        }
        else if (view == binding.skipButton)
        {
            if (listener != null)
            {
                listener.skip(2);
            }
            dismiss();
        }
        else if (view == binding.declineButton)
        {
            if (listener != null)
            {
                listener.onDecline(2);
            }
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = new Dialog(requireActivity(), R.style.MediumDialogFragmentStyle)
        {
            @Override
            public void onBackPressed()
            {
                // Back press is ignored.
            }
        };
        // Together with the ignored back press, this leaves the buttons as the user's way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        int requireOccupationCount = AppPreferences2.getInstance().getRequireOccupationCount(getContext());

        // Runs on every view creation, so a recreated view also counts as a showing and refreshes
        // the stored time.
        AppPreferences2.getInstance().setRequireOccupationCount(getContext(), requireOccupationCount + 1);
        AppPreferences2.getInstance().setRequireOccupationTime(getContext(), System.currentTimeMillis());
        // Attaches to the parent only when a container is given.
        binding = OccupationDialogBinding.inflate(inflater, container, container != null);
        binding.submitButton.setOnClickListener(this);
        binding.skipButton.setOnClickListener(this);
        binding.declineButton.setOnClickListener(this);
        return binding.getRoot();
    }

    public static OccupationDialog newInstance() {
        OccupationDialog fragment = new OccupationDialog();
        return fragment;
    }
}
