/*
 * First step of a feedback flow, shown in a dialog the user cannot cancel. The positive button
 * hands off to RatingDialog and the negative one to BadFeedbackDialogFragment. Both get the same
 * feedbackType. This dialog is dismissed first, and the next one is shown on the activity's
 * fragment manager. Each time its view is created, it bumps a feedback-shown counter in
 * AppPreferences.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;

import app.databinding.ConfirmDialogBaseBinding2;
import app.session.AppPreferences;

/**
 * Lets the user choose between the RatingDialog and the BadFeedbackDialog.
 */

public class FeedbackOptionsDialogFragment
        extends BaseDialogFragment
        implements View.OnClickListener {

    /**
     * Passed through unchanged to the next dialog; 0 if the argument is absent.
     */
    private int feedbackType = 0;
	
    private ConfirmDialogBaseBinding2 binding;

    /**
     * The activity's fragment manager is used, so the next dialog does not depend on this one,
     * which is dismissed just before. If the activity is gone, nothing happens and this dialog
     * stays open.
     */
    private void showBadFeedbackDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            dismiss();
            BadFeedbackDialogFragment fragment = BadFeedbackDialogFragment.newInstance(feedbackType);
            fragment.show(activity.getSupportFragmentManager(), null);
        }
    }

    /**
     * Same hand-off as showBadFeedbackDialog, but to RatingDialog.
     */
    private void showRatingDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            dismiss();
            RatingDialog fragment = RatingDialog.newInstance(feedbackType);
            fragment.show(activity.getSupportFragmentManager(), null);
        }
    }

    public static FeedbackOptionsDialogFragment newInstance(int feedbackType) {
        FeedbackOptionsDialogFragment fragment = new FeedbackOptionsDialogFragment();
        Bundle args = new Bundle();
        args.putInt("feedback_type", feedbackType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnPositive) {
            showRatingDialog();
        } else if (v == binding.btnNegative) {
            showBadFeedbackDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            feedbackType = args.getInt("feedback_type", 0);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back is swallowed, so the user must pick one of the two buttons.
        Dialog dialog = new Dialog(getActivity(), R.style.MediumDialogFragmentStyle){
            @Override
            public void onBackPressed() {
                // block
            }
        };
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on every view creation, so a recreated view (for example after rotation) counts
        // again. The application context is used rather than the fragment's.
        AppPreferences.getInstance().incrementFeedbackShowCount(TwineApplication.getInstance().getApplicationContext());
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ConfirmDialogBaseBinding2.inflate(inflater, container, false);
        binding.btnPositive.setOnClickListener(this);
        binding.btnNegative.setOnClickListener(this);
        return binding.getRoot();
    }
}
