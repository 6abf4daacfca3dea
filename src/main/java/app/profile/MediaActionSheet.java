/*
 * A bottom sheet with two action buttons: a tap on either one calls the matching ActionListener
 * method and then dismisses the sheet. createDialogView wires both buttons to this class. onStart
 * hooks the sheet's BottomSheetBehavior so that dragging the sheet fully hidden also closes the
 * dialog.
 */
package app.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.databinding.ActionSheetBinding;

import app.dialog.BaseBottomSheetDialog;

public class MediaActionSheet extends BaseBottomSheetDialog implements View.OnClickListener {

    /**
     * Receives the user's choice. Each method runs before the sheet is dismissed.
     */
    public interface ActionListener {

        void onPrimaryAction();

        void onSecondaryAction();
    }

    private ActionSheetBinding binding;
    private ActionListener listener;

    /**
     * Only the hidden state is handled here, so a swipe-away closes the dialog just as a button
     * tap does. The state-loss variant avoids a failure if state has already been saved.
     */
    private final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismissAllowingStateLoss();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Stays true for either action button even when no listener is set, so those taps still
        // dismiss the sheet. Clicks from any other view leave it open.
        boolean callListener = true;
        if (v == binding.primaryAction) {
            if (listener != null) {
                listener.onPrimaryAction();
            }
        } else if (v == binding.secondaryAction) {
            if (listener != null) {
                listener.onSecondaryAction();
            }
        } else {
            callListener = false;
        }

        if (callListener) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The content view's parent carries the CoordinatorLayout params that hold the sheet
        // behavior. Each instanceof check skips the hook when the container is not laid out that
        // way.
        View view = getView();
        if (view != null) {
            View parent = (View) view.getParent();
            ViewGroup.LayoutParams params = parent.getLayoutParams();
            if (params instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
                if (behavior instanceof BottomSheetBehavior) {
                    ((BottomSheetBehavior) behavior).addBottomSheetCallback(bottomSheetCallback);
                }
            }
        }
    }

    @Override
    public View createDialogView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ActionSheetBinding.inflate(inflater, container, false);
        binding.primaryAction.setOnClickListener(this);
        binding.secondaryAction.setOnClickListener(this);
        return binding.getRoot();
    }

    /**
     * A null listener makes both buttons just dismiss the sheet.
     */
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }
}
