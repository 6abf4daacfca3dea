/*
 * Shows a non-cancellable "not satisfied" dialog offering two choices: respond or don't. The
 * feedbackType argument picks which analytics event is logged and what the respond button does.
 * For type 1, respond opens an e-mail to support and leaves the dialog open. The response listener
 * fires later, from onResume, when the user comes back. For any other type, each button calls its
 * listener straight away and then dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.innovate.RussianSocial.R;

import app.analytics.AnalyticsLogger;
import app.databinding.BadFeedbackDialogBinding;
import app.util.AppUtils;

/**
 * User is not satisfied.
 */
public class BadFeedbackDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Read from the "feedback_type" argument in onCreate, defaulting to 0; only the value 1 takes
     * the e-mail path.
     */
    private int feedbackType;
    private View.OnClickListener noResponseListener;
    private View.OnClickListener responseListener;
    /**
     * True between launching the e-mail app and the next onResume, so the response is reported
     * once, on return, rather than at click time.
     */
    private boolean pendingEmailSent = false;

    private BadFeedbackDialogBinding binding;

    // Called on resume: after returning from the e-mail app, report the response and close.
    private void notifyPendingResponse() {
        // If no response listener is set, the flag stays true and the dialog stays open; the
        // respond path for type 1 then has no other way to close.
        if (pendingEmailSent && responseListener != null) {
            pendingEmailSent = false;
            responseListener.onClick(null);
            dismiss();
        }
    }

    public static BadFeedbackDialogFragment newInstance(int feedbackType) {
        BadFeedbackDialogFragment fragment = new BadFeedbackDialogFragment();
        Bundle args = new Bundle();
        args.putInt("feedback_type", feedbackType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by identity against the binding, which createContentView must
        // already have filled.
        if (v == binding.btnRespond) {
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                // With no activity attached, a respond click does nothing, not even dismiss.
                if (feedbackType == 1) {
                    AnalyticsLogger.logDeleteAccSatisfaction("unhappy_with_response");
                    String email = getString(R.string.tw_support_email);
                    AppUtils.sendEmail(activity, email, "", "");
                    // No dismiss here; the flag lets onResume call the listener with a null view
                    // and close the dialog after the mail app returns.
                    pendingEmailSent = true;
                } else {
                    AnalyticsLogger.logCustomersSatisfaction("unhappy_with_response");
                    if (responseListener != null) {
                        responseListener.onClick(v);
                    }
                    dismiss();
                }
            }
        } else if (v == binding.btnNoResponse) {
            // Either type logs its own event, then the no-response listener runs and the dialog
            // closes.
            if (feedbackType == 1) {
                AnalyticsLogger.logDeleteAccSatisfaction("unhappy_without_response");
            } else {
                AnalyticsLogger.logCustomersSatisfaction("unhappy_without_response");
            }
            if (noResponseListener != null) {
                noResponseListener.onClick(v);
            }
            dismiss();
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
        // Back is swallowed, and cancel and outside-touch are off, so only the two buttons can end
        // the dialog.
        Dialog dialog = new Dialog(requireActivity(), R.style.MediumDialogFragmentStyle) {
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
    public void onResume() {
        super.onResume();
        notifyPendingResponse();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept so onClick can compare the clicked view against both buttons.
        binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_cs_bad_feedback, container, false);
        binding.btnRespond.setOnClickListener(this);
        binding.btnNoResponse.setOnClickListener(this);
        return binding.getRoot();
    }

    public int getFeedbackType() {
        return feedbackType;
    }

    public void setNoResponseListener(View.OnClickListener listener) {
        noResponseListener = listener;
    }

    public void setResponseListener(View.OnClickListener listener) {
        responseListener = listener;
    }
}
