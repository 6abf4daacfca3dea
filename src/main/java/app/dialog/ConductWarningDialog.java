/*
 * Shows a non-cancelable code-of-conduct warning whose description holds a tappable link to
 * CodeOfConductActivity, and enables the continue button only while the agree box is checked.
 * newInstance puts the show count and final flag in the arguments, onCreate reads them back, and
 * createContentView builds the text and wiring from them. Pressing continue stores the show count
 * for the current user and dismisses, and onDismiss then notifies the optional dismiss listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.innovate.RussianSocial.R;
import com.mingle.twine.activities.settings.CodeOfConductActivity;
import com.mingle.twine.models.User;

import databinding.DialogWarningInfoBinding;
import app.session.AppPreferences;
import app.session.UserSession;
import app.text.TypefaceSpan;

public class ConductWarningDialog extends BaseDialogFragment {

    public interface ConductDismissListener {
        void onDismiss();
    }

    private DialogWarningInfoBinding binding;

    private ConductDismissListener dismissListener;

    /**
     * When true, the title gets the final-warning prefix and the description gets an extra final
     * paragraph.
     */
    private boolean finalWarning;

    /**
     * Comes from the caller and is written to preferences unchanged on continue; this class never
     * increments it.
     */
    private int showedTimes;

    /**
     * Ties the continue button to the checkbox: checked gives full opacity and enabled, unchecked
     * gives half opacity and disabled.
     */
    private void updateAcceptButton(CompoundButton buttonView, boolean isChecked) {
        binding.continueButton.setAlpha(isChecked ? 1.0f : 0.5f);
        binding.continueButton.setEnabled(isChecked);
    }

    /**
     * With no session user the count is not saved, but the dialog still closes.
     * dismissAllowingStateLoss lets the close go through even after the activity state has been
     * saved.
     */
    private void onContinueClicked(View view) {
        User user2 = UserSession.getInstance().getUser2();

        if (user2 != null) {
            AppPreferences.getInstance().setWarningPopupShowCount(requireActivity(), user2.getId(), showedTimes);
        }

        dismissAllowingStateLoss();
    }

    public static ConductWarningDialog newInstance(int showedTimes, boolean finalWarning) {
        Bundle args = new Bundle();
        args.putInt("EXTRA_SHOWED_TIMES", showedTimes);
        args.putBoolean("EXTRA_IS_FINAL_WARNING", finalWarning);

        ConductWarningDialog dialog = new ConductWarningDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            showedTimes = getArguments().getInt("EXTRA_SHOWED_TIMES");
            finalWarning = getArguments().getBoolean("EXTRA_IS_FINAL_WARNING");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity(), R.style.MediumDialogFragmentStyle);
        // With both flags false, neither the back key nor an outside tap closes the dialog, so
        // continue is the only exit.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener lives only in this field, so a recreated instance reports nothing until
        // setOnDismissed is called again.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_warning_info, container,
                false);

        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.warning_popup_description));
        // Holds the index of the marker character that the link spans are first attached to.
        int startI = -1;

        // The last '%' marks where the code-of-conduct link is inserted
        for (int i = ssb.length() - 1; i >= 0; i--) {
            if (ssb.charAt(i) == '%') {
                startI = i;
                break;
            }
        }

        ClickableSpan linkAction = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(requireActivity(), CodeOfConductActivity.class));
            }
        };

        // The spans are set on the one-character marker range first. The replace below then swaps
        // the marker and the character after it for the link text at that same position.
        ssb.setSpan(linkAction, startI, startI + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new TypefaceSpan(Typeface.DEFAULT_BOLD), startI, startI + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new UnderlineSpan(), startI, startI + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Colors the link with the description's current text color.
        ssb.setSpan(new ForegroundColorSpan(binding.descriptionText.getCurrentTextColor()), startI, startI + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Replaces two characters, the marker and the one after it, with the code_of_conduct
        // string. For example, a marker at index 40 means indices 40 and 41 become the link text.
        ssb.replace(startI, startI + 2, getString(R.string.code_of_conduct));

        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        binding.descriptionText.setMovementMethod(LinkMovementMethod.getInstance());

        if (!finalWarning) {
            binding.titleText.setText(getString(R.string.warning_popup_title));
        } else {
            binding.titleText.setText(String.format("%s %s", getString(R.string.warning_popup_title_final), getString(R.string.warning_popup_title)));
            // The final paragraph is appended after the replace, so the link stays inside the base
            // description.
            ssb.append("\n").append(getString(R.string.warning_popup_description_final));
        }

        binding.descriptionText.setText(ssb);

        binding.agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> updateAcceptButton(buttonView, isChecked));
        binding.continueButton.setOnClickListener(view -> onContinueClicked(view));

        return binding.getRoot();
    }

    public void setOnDismissed(ConductDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
