/*
 * Shows an error description in a dialog the user cannot cancel, with an optional OK button.
 * Clicking OK runs the OK listener and then dismisses, allowing state loss.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.innovate.RussianSocial.R;

import app.databinding.CommonErrorDialogBinding;

/**
 * This dialog cannot be dismissed with back button or by touching outside of the dialog
 */
public class CommonErrorDialogFragment extends BaseDialogFragment {
    private String description;
    /**
     * Read from "ARG_WITH_OK_BTN" with a default of true; newInstance never puts that key, so
     * instances it builds always show the button.
     */
    private boolean withOkButton;
    private View.OnClickListener okListener;

    private CommonErrorDialogBinding binding;
    /**
     * Calls the listener before dismissing, so it runs while the dialog is still attached.
     * dismissAllowingStateLoss lets the click close the dialog even after the host has saved its
     * state.
     */
    private void onOkClicked(View v) {
        if (okListener != null) {
            okListener.onClick(v);
        }
        dismissAllowingStateLoss();
    }

    public static CommonErrorDialogFragment newInstance(String description) {
        CommonErrorDialogFragment fragment = new CommonErrorDialogFragment();
        Bundle args = new Bundle();
        args.putString("ARG_DESCRIPTION", description);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            description = args.getString("ARG_DESCRIPTION");
            withOkButton = args.getBoolean("ARG_WITH_OK_BTN", true);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back is ignored and cancelling is off, so the OK button is the only close path this
        // class offers.
        Dialog dialog = new Dialog(getActivity(), R.style.MediumDialogFragmentStyle){
            @Override
            public void onBackPressed() {
                // ignore
            }
        };
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The text is set here, after createContentView has assigned the binding.
        binding.tvDescription.setText(description);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding =
                DataBindingUtil.inflate(inflater, R.layout.dialog_common_error_layout, container, false);

        // When the button is GONE, nothing in this class dismisses the dialog.
        binding.btnOk.setVisibility(withOkButton ? View.VISIBLE : View.GONE);
        binding.btnOk.setOnClickListener(this::onOkClicked);
        return binding.getRoot();
    }

    public void setOkListener(View.OnClickListener listener) {
        okListener = listener;
    }
}
