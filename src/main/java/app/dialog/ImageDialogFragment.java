/*
 * Shows a top-anchored notice with optional content text, a description, a left profile image and
 * an optional right image. The static show methods pack their inputs into arguments and queue the
 * fragment through PendingNavigator. Building the content view starts a 2000 ms timer that closes
 * the notice and reports onAutoDismiss. Tapping the notice closes it early, cancels the timer and
 * reports onTap instead.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.innovate.RussianSocial.R;

import app.databinding.FeedCommentBaseBinding;
import app.text.TextFormatter;
import app.util.BlurTransformation;
import app.util.GlideProvider;
import app.util.PendingNavigator;

public class ImageDialogFragment extends TopSheetDialogFragment implements View.OnClickListener {
    /**
     * Set only by the static factories and not saved in arguments, so a fragment recreated from
     * saved state has no listener.
     */
    private ActionListener actionListener;
    private boolean blurLeftImage = false;
    /**
     * 0 means no right image resource; the right image URL is then used instead.
     */
    private int rightImageRes;

    private FeedCommentBaseBinding binding;
    private String content;
    private String description;
    private String profileImageUrl;
    private String rightImageUrl;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the fragment.
     */
    private final Handler handler = new Handler();
    /**
     * A single Runnable instance, so removeCallbacks in onClick can find and cancel the posted
     * task.
     */
    private final Runnable autoDismissTask = this::dismissIfShowing;

    /*
     * Runs after the auto-dismiss delay: closes the dialog if it is still showing
     * and notifies the listener.
     */
    private void dismissIfShowing() {
        // The isShowing check stops the timer from dismissing again, or reporting onAutoDismiss,
        // after the dialog has already closed.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.isShowing()) {
            this.dismiss();
            if (actionListener != null) {
                actionListener.onAutoDismiss();
            }
        }
    }

    private void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Gives no profile URL, so the left image shows the app icon.
     */
    public static void showWithRightImage(String description, int rightImageResId, ActionListener actionListener) {
        ImageDialogFragment f = new ImageDialogFragment();
        Bundle b = new Bundle();
        b.putString("com.innovate.RussianSocial.ARG_DESCRIPTION", description);
        b.putInt("com.innovate.RussianSocial.ARG_IMG_RIGHT", rightImageResId);
        f.setArguments(b);
        f.setActionListener(actionListener);

        PendingNavigator.getInstance().show(f);
    }

    /**
     * The only factory that sets content text. With content, the description is gray and not
     * centred.
     */
    public static void showWithContent(String content, String description, String profileImageUrl, boolean blurLeftImage, int rightImageResId, ActionListener actionListener) {
        ImageDialogFragment f = new ImageDialogFragment();
        Bundle b = new Bundle();
        b.putString("com.innovate.RussianSocial.ARG_CONTENT", content);
        b.putString("com.innovate.RussianSocial.ARG_DESCRIPTION", description);
        b.putString("com.innovate.RussianSocial.ARG_IMG_PROFILE", profileImageUrl);
        b.putInt("com.innovate.RussianSocial.ARG_IMG_RIGHT", rightImageResId);
        b.putBoolean("com.innovate.RussianSocial.ARG_BLUR_IMG_LEFT", blurLeftImage);
        f.setArguments(b);
        f.setActionListener(actionListener);

        PendingNavigator.getInstance().show(f);
    }

    /**
     * Sets no ARG_IMG_RIGHT, so rightImageRes reads 0 and the right image URL is used.
     */
    public static void showWithRightImageUrl(String description, String profileImageUrl, boolean blurLeftImage, String rightImageUrl, ActionListener actionListener) {
        ImageDialogFragment f = new ImageDialogFragment();
        Bundle b = new Bundle();
        b.putString("com.innovate.RussianSocial.ARG_DESCRIPTION", description);
        b.putString("com.innovate.RussianSocial.ARG_IMG_PROFILE", profileImageUrl);
        b.putString("com.innovate.RussianSocial.ARG_IMG_RIGHT_URL", rightImageUrl);
        b.putBoolean("com.innovate.RussianSocial.ARG_BLUR_IMG_LEFT", blurLeftImage);
        f.setArguments(b);
        f.setActionListener(actionListener);

        PendingNavigator.getInstance().show(f);
    }

    @Override
    public void onClick(View v) {
        // Removing the callback keeps the timer from firing later, so a tap produces onTap and
        // never onAutoDismiss.
        if (v == binding.layoutDialog) { // dismiss
            dismiss();
            handler.removeCallbacks(autoDismissTask);
            if (actionListener != null) {
                actionListener.onTap();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the top-sheet theme before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.Theme_Design_TopSheetDialog);

        // A restored instance is handed back to PendingNavigator's queue, since the framework
        // re-adds it outside the show factories.
        if (savedInstanceState != null) {
            PendingNavigator.getInstance().enqueue(this, false);
        }

        Bundle b = getArguments();
        if (b != null) {
            content = b.getString("com.innovate.RussianSocial.ARG_CONTENT");
            description = b.getString("com.innovate.RussianSocial.ARG_DESCRIPTION");
            blurLeftImage = b.getBoolean("com.innovate.RussianSocial.ARG_BLUR_IMG_LEFT");
            // Defaults to 0 when absent, which means no right image resource.
            rightImageRes = b.getInt("com.innovate.RussianSocial.ARG_IMG_RIGHT", 0);
            profileImageUrl = b.getString("com.innovate.RussianSocial.ARG_IMG_PROFILE");
            rightImageUrl = b.getString("com.innovate.RussianSocial.ARG_IMG_RIGHT_URL");
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FeedCommentBaseBinding.inflate(inflater, container, false);

        binding.layoutDialog.setOnClickListener(this);

        // Started on each view creation, so a recreated view restarts the 2000 ms countdown.
        handler.postDelayed(autoDismissTask, 2000L);

        // With content text, the description is gray. Without it, the description uses the unread
        // colour and is centred. The null-context checks skip only the colour.
        if (!TextUtils.isEmpty(content)) {
            binding.tvContent.setVisibility(View.VISIBLE);
            binding.tvContent.setText(content);
            Context ctx = getContext();
            if (ctx != null) {
                binding.tvDescription.setTextColor(ContextCompat.getColor(ctx, R.color.tw_inbox_gray_color));
            }
        } else {
            if (getContext() != null) {
                binding.tvDescription.setTextColor(ContextCompat.getColor(getContext(), R.color.charm_name_color_unread));
            }
            binding.tvDescription.setGravity(Gravity.CENTER);
        }

        // TextFormatter.format is applied to the description with false as its flag; an empty
        // description hides the view.
        if (!TextUtils.isEmpty(description)) {
            binding.tvDescription.setVisibility(View.VISIBLE);
            binding.tvDescription.setText(TextFormatter.format(description, false));
        } else {
            binding.tvDescription.setVisibility(View.GONE);
        }

        // The left image is always visible: a null URL gives the app icon. A URL gives a Glide
        // load with a placeholder, and blurred when requested, with 100 passed to
        // BlurTransformation.
        binding.ivLeft.setVisibility(View.VISIBLE);
        if (profileImageUrl != null) {
            if (blurLeftImage) {
                GlideProvider.with(this).load(profileImageUrl)
                        .transform(new BlurTransformation(getContext(), 100))
                        .placeholder(R.drawable.tw_small_image_holder)
                        .error(R.drawable.tw_small_image_holder)
                        .into(binding.ivLeft);
            } else {
                GlideProvider.with(this).load(profileImageUrl)
                        .placeholder(R.drawable.tw_small_image_holder)
                        .error(R.drawable.tw_small_image_holder)
                        .into(binding.ivLeft);
            }
        } else {
            binding.ivLeft.setImageResource(R.mipmap.tw_app_icon);
        }

        // A resource id wins over a URL. With neither, ivRight keeps whatever visibility the
        // layout gives it.
        if (rightImageRes != 0) {
            binding.ivRight.setVisibility(View.VISIBLE);
            GlideProvider.with(this).load(rightImageRes).into(binding.ivRight);
        } else if (rightImageUrl != null) {
            binding.ivRight.setVisibility(View.VISIBLE);
            GlideProvider.with(this).load(rightImageUrl).into(binding.ivRight);
        }

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Window size and gravity are set in onStart, once the dialog window exists: full width,
        // content height, pinned to the top.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.TOP);
            }
        }
    }

    /**
     * For each display, at most one of these runs through this class: onTap after a tap, or
     * onAutoDismiss when the timer closes it.
     */
    public interface ActionListener {
        /**
         * called when user taps on dialog
         */
        void onTap();

        /**
         * called when auto-dismiss is performed, but not when user taps the dialog
         */
        void onAutoDismiss();
    }
}
