/*
 * ReportViewModel drives the whole flow: it holds the current step, the reasons, the chosen
 * reason, the free text and the sending state. This dialog redraws itself when those LiveData
 * values change, and it passes taps and typed text back to the view model. The arguments carry the
 * target id, the report id and the user's name. Subclasses change only how the report starts, by
 * overriding startReport. The view model is created in onViewCreated, so nothing that reads it may
 * run earlier; the back-key listener reads it only when a key arrives.
 */
package com.mingle.twine.fragments.dialog.report;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.ReportReason;
import com.mingle.twine.models.ReportSubReason;

import java.util.List;

import app.util.DialogUtils;
import app.viewmodel.ReportViewModel;

/**
 * Reports a user in up to three steps: a reason, one of its sub-reasons and, when the sub-reason
 * asks for it, a text. Back goes one step back. The report is sent by ReportViewModel.
 */
public class ReportDialog extends DialogFragment {
    /**
     * Package-visible so ReportUserDialog can read the target id from the shared arguments.
     */
    static final String KEY_TARGET_ID = "KEY_TARGET_ID";
    private static final String KEY_REPORT_ID = "KEY_REPORT_ID";
    private static final String KEY_NAME = "KEY_NAME";

    /**
     * Protected so subclasses can start their own kind of report; it is null until onViewCreated.
     */
    protected ReportViewModel viewModel;
    private LinearLayout reasons;
    private EditText freeText;
    private Button sendButton;

    /**
     * The fragment tag is this class's simple name.
     */
    public static void show(FragmentActivity activity, int targetId, int reportId, String name) {
        ReportDialog dialog = new ReportDialog();
        dialog.setArguments(arguments(targetId, reportId, name));
        dialog.show(activity.getSupportFragmentManager(), ReportDialog.class.getSimpleName());
    }

    /**
     * Shared with ReportUserDialog, so both dialogs store their ids and the name under the same
     * keys.
     */
    static Bundle arguments(int targetId, int reportId, String name) {
        Bundle args = new Bundle();
        args.putInt(KEY_TARGET_ID, targetId);
        args.putInt(KEY_REPORT_ID, reportId);
        args.putString(KEY_NAME, name);
        return args;
    }

    /** Starts the view model's report of this dialog's user. */
    protected void startReport(Bundle args) {
        viewModel.startReport(args.getInt(KEY_TARGET_ID), args.getInt(KEY_REPORT_ID));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_report, container, false);
        reasons = view.findViewById(R.id.layoutReasons);
        freeText = view.findViewById(R.id.edtReportText);
        sendButton = view.findViewById(R.id.btnSendReport);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(getString(R.string.tw_report_title, requireArguments().getString(KEY_NAME)));
        freeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change is pushed at once, so the view model already holds the current text
                // when sendReport runs.
                viewModel.setFreeText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        sendButton.setOnClickListener(v -> viewModel.sendReport(true));
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener((d, keyCode, event) -> {
            // A step not yet set counts as 0. Only the release of back is handled, so one press
            // moves back one step. For example, at step 2 a release goes to step 1 and is
            // consumed. At step 0 the listener returns false, and the dialog's own back handling
            // closes it.
            Integer step = viewModel.getStep().getValue() != null ? viewModel.getStep().getValue().getContent() : 0;
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && step > 0) {
                viewModel.previousStep();
                return true;
            }
            return false;
        });
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this dialog, so it outlives a configuration change but not the dialog.
        viewModel = new ViewModelProvider(this).get(ReportViewModel.class);
        viewModel.getStep().observe(getViewLifecycleOwner(), step -> showStep(step.getContent()));
        viewModel.getCanSubmit().observe(getViewLifecycleOwner(), canSubmit -> sendButton.setEnabled(canSubmit.getContent()));
        viewModel.getSending().observe(getViewLifecycleOwner(), sending -> reasons.setEnabled(!sending.getContent()));
        viewModel.getReportSuccess().observe(getViewLifecycleOwner(), success -> {
            if (success.getContent()) {
                // The confirmation is shown on the activity because this dialog dismisses itself
                // right after. Allowing state loss keeps the dismiss from throwing if the result
                // lands after state was saved.
                DialogUtils.showMessageDialog(requireActivity(), getString(R.string.tw_report_sent), null);
                dismissAllowingStateLoss();
            }
        });
        viewModel.getReportError().observe(getViewLifecycleOwner(), error -> {
            // An event with null content has nothing to show.
            if (error.getContent() != null) {
                DialogUtils.showMessageDialog(requireContext(),
                        TwineApplication.getInstance().getErrorParser().getMessage(error.getContent()), null);
            }
        });
        // Only on first creation: after recreation the retained view model already holds the flow,
        // and starting again would reset it.
        if (savedInstanceState == null) {
            startReport(requireArguments());
        }
    }

    /** Step 0 lists the reasons, 1 the chosen reason's sub-reasons, 2 asks for the text. */
    private void showStep(int step) {
        // Each step rebuilds its options from scratch, so no button from the previous step
        // remains.
        reasons.removeAllViews();
        freeText.setVisibility(step == 2 ? View.VISIBLE : View.GONE);
        sendButton.setVisibility(step == 2 ? View.VISIBLE : View.GONE);
        // While the reasons or the selected reason are not there yet, the step draws no options.
        if (step == 0 && viewModel.getReasons().getValue() != null) {
            for (ReportReason reason : viewModel.getReasons().getValue()) {
                addOption(reason.getDescription(), v -> viewModel.selectReason(reason));
            }
        } else if (step == 1 && viewModel.getSelectedReason().getValue() != null) {
            List<ReportSubReason> subReasons = viewModel.getSelectedReason().getValue().getSubReasons();
            for (ReportSubReason subReason : subReasons) {
                addOption(subReason.getDescription(), v -> viewModel.selectSubReason(subReason));
            }
        }
    }

    private void addOption(String text, View.OnClickListener listener) {
        Button option = new Button(requireContext());
        option.setText(text);
        option.setOnClickListener(listener);
        reasons.addView(option);
    }
}
