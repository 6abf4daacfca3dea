/*
 * Shows a bottom sheet that lets the user report or block a feed user passed in through the
 * fragment arguments. newInstance stores that user, onCreate reads it back, and createDialogView
 * builds the view holder, takes the current session user and wires the click targets. Each
 * onResume sets the report icon and the block or unblock text and icon from session state. Clicks
 * hand the chosen action to a ReportActionListener and dismiss the sheet, and onStart hooks into
 * the bottom sheet behavior so that dragging the sheet hidden also dismisses it.
 */
package app.fans;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.innovate.RussianSocial.R;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.User;

import app.util.DialogUtils;

import app.util2.BlockChecker;

import app.util2.TintUtils;

import app.session.UserSession;

import app.viewholder.BlockReportViewHolder;

import app.dialog.BaseBottomSheetDialog;

public class ReportBlockDialogFragment extends BaseBottomSheetDialog implements View.OnClickListener {
    private ReportActionListener listener;
    private BlockReportViewHolder binding;
    private User currentUser;

    /**
     * The user is kept in the arguments bundle, so it is still there when the system recreates the
     * fragment.
     */
    public static ReportBlockDialogFragment newInstance(FeedUser feedUser) {
        ReportBlockDialogFragment fragment = new ReportBlockDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.innovate.RussianSocial.KEY_FEED_USER", feedUser);
        fragment.setArguments(bundle);
        return fragment;
    }

    private FeedUser feedUser;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.feedUser = (FeedUser) bundle.getSerializable("com.innovate.RussianSocial.KEY_FEED_USER");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume keeps the icons in step if the report or block state changed
        // while the dialog was in the background.
        refreshActionButtons();
    }

    @Override
    public View createDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = new BlockReportViewHolder(inflater,
                R.layout.fragment_upgrade_profile_action_dialog, null);
        // Read once when the view is built; refreshActionButtons uses this user's blocked id list
        // to choose between block and unblock.
        currentUser = UserSession.getInstance().getUser2();

        // btnCancel and tvBlockDescription are checked for null before use, since the holder may
        // not provide them.
        if (binding.btnCancel != null) {
            binding.btnCancel.setOnClickListener(this);
        }

        binding.layoutFlag.setOnClickListener(this);
        binding.layoutBlock.setOnClickListener(this);

        return binding.inflatedView;
    }

    private void refreshActionButtons() {
        if (feedUser != null) {
            // When the session reports this feed user through isFeedUserBlocked, the report button
            // shows the flagged icon instead of the plain report icon.
            if (UserSession.getInstance().isFeedUserBlocked(feedUser)) {
                binding.btnReport.setImageDrawable(buildFlaggedIcon());
            } else {
                binding.btnReport.setImageDrawable(buildReportIcon());
            }
            // A match in the current user's blocked ids switches the button to unblock, with its
            // matching text, description and icon.
            if (BlockChecker.contains(currentUser.getBlockedUserIds(), feedUser.getId())) {
                binding.tvBlockUnblock.setText(R.string.tw_unblock);
                if (binding.tvBlockDescription != null) {
                    binding.tvBlockDescription.setText(R.string.tw_unblock_description);
                }
                binding.btnBlockUnblock.setImageDrawable(buildUnblockIcon());
            } else {
                binding.tvBlockUnblock.setText(R.string.tw_block);
                if (binding.tvBlockDescription != null) {
                    binding.tvBlockDescription.setText(R.string.tw_block_description);
                }
                binding.btnBlockUnblock.setImageDrawable(buildBlockIcon());
            }
        }
    }

    /**
     * Pressed and focused states share the darker tint; the empty state set is added last because
     * a StateListDrawable uses the first state that matches. Without a context the method returns
     * null, which leaves the button with no image.
     */
    private StateListDrawable buildReportIcon() {
        if (getContext() != null) {
            StateListDrawable selectors = new StateListDrawable();
            Drawable pressedIcon = TintUtils.getThemeTintedDrawable(getContext(),
                    R.drawable.tw_report_ico, R.color.tw_primaryColorDarker);
            Drawable normalIcon = TintUtils.getThemeTintedDrawable(getContext(),
                    R.drawable.tw_report_ico, R.color.tw_primaryColor);
            selectors.addState(new int[]{android.R.attr.state_pressed}, pressedIcon);
            selectors.addState(new int[]{android.R.attr.state_focused}, pressedIcon);
            selectors.addState(new int[]{}, normalIcon);
            return selectors;
        }
        return null;
    }

    /**
     * Same selector layout as the report icon, built from the block drawable.
     */
    private StateListDrawable buildBlockIcon() {
        if (getContext() != null) {
            StateListDrawable selectors = new StateListDrawable();
            Drawable pressedIcon = TintUtils.getThemeTintedDrawable(getContext(),
                    R.drawable.tw_block_ico, R.color.tw_primaryColorDarker);
            Drawable normalIcon = TintUtils.getThemeTintedDrawable(getContext(),
                    R.drawable.tw_block_ico, R.color.tw_primaryColor);
            selectors.addState(new int[]{android.R.attr.state_pressed}, pressedIcon);
            selectors.addState(new int[]{android.R.attr.state_focused}, pressedIcon);
            selectors.addState(new int[]{}, normalIcon);
            return selectors;
        }
        return null;
    }

    /**
     * Built from the selected block drawable, shown when the feed user is already blocked.
     */
    private StateListDrawable buildUnblockIcon() {
        if (getContext() != null) {
            StateListDrawable selectors = new StateListDrawable();
            Drawable pressedIcon = TintUtils.getThemeTintedDrawable(getContext(),
                    R.drawable.tw_block_selected_ico, R.color.tw_primaryColorDarker);
            Drawable normalIcon = TintUtils.getThemeTintedDrawable(getContext(),
                    R.drawable.tw_block_selected_ico, R.color.tw_primaryColor);
            selectors.addState(new int[]{android.R.attr.state_pressed}, pressedIcon);
            selectors.addState(new int[]{android.R.attr.state_focused}, pressedIcon);
            selectors.addState(new int[]{}, normalIcon);
            return selectors;
        }
        return null;
    }

    /**
     * Built from the selected report drawable, shown when the session reports the user through
     * isFeedUserBlocked.
     */
    private StateListDrawable buildFlaggedIcon() {
        if (getContext() != null) {
            StateListDrawable selectors = new StateListDrawable();
            Drawable pressedIcon = TintUtils.getThemeTintedDrawable(getContext(),
                    R.drawable.tw_report_selected_ico, R.color.tw_primaryColorDarker);
            Drawable normalIcon = TintUtils.getThemeTintedDrawable(getContext(),
                    R.drawable.tw_report_selected_ico, R.color.tw_primaryColor);
            selectors.addState(new int[]{android.R.attr.state_pressed}, pressedIcon);
            selectors.addState(new int[]{android.R.attr.state_focused}, pressedIcon);
            selectors.addState(new int[]{}, normalIcon);
            return selectors;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // The isAdded check comes before getActivity and getString, which need the fragment to be
        // attached.
        if (v == binding.layoutFlag) {
            if (!isAdded()) {
                return;
            }

            // An already flagged user gets a message dialog and the sheet stays open; otherwise
            // the listener is told and the sheet closes.
            if (!UserSession.getInstance().isFeedUserBlocked(feedUser)) {
                if (listener != null) {
                    listener.onReportSelected();
                }
                dismissAllowingStateLoss();
            } else {
                DialogUtils.showMessageDialog(getActivity(),
                        getString(R.string.tw_already_flagged_user), null);
            }
        } else if (v == binding.layoutBlock) {
            if (listener != null) {
                listener.onBlockSelected();
            }
            dismissAllowingStateLoss();
        } else if (v == binding.btnCancel) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Set by the host through setListener; with no listener set, a report or block tap only
     * dismisses the sheet.
     */
    public interface ReportActionListener {
        void onReportSelected();
        void onBlockSelected();
    }

    public void setListener(ReportActionListener listener) {
        this.listener = listener;
    }

    /**
     * Swiping the sheet fully down only hides it; dismissing here also removes the fragment.
     */
    private final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismissAllowingStateLoss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            // No-op
        }
    };

    /**
     * The content view's parent is the sheet container, and its CoordinatorLayout params carry the
     * BottomSheetBehavior that the callback is added to.
     */
    @Override
    public void onStart() {
        super.onStart();
        View view = getView();
        if (view != null) {
            ViewGroup.LayoutParams params = ((View) view.getParent()).getLayoutParams();
            if (params instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.LayoutParams coordLayoutParams = (CoordinatorLayout.LayoutParams) params;
                CoordinatorLayout.Behavior behavior = coordLayoutParams.getBehavior();
                if (behavior instanceof BottomSheetBehavior) {
                    ((BottomSheetBehavior) behavior).addBottomSheetCallback(bottomSheetCallback);
                }
            }
        }
    }
}
