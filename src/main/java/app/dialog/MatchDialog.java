/*
 * Shows a full-screen match celebration with both users' photos, a description naming the other
 * user, and buttons to message them or close. onCreate reads the friend's user id, inbox user id
 * and avatar from the arguments and looks up an inbox conversation. createContentView inflates the
 * layout and calls loadImages, which fades the title in and then slides the photos and buttons
 * into place. The friend's photo and name come from the inbox conversation when it has a photo;
 * otherwise they come from the cached FeedUser, refreshed through LoadUserProfileJob when the
 * cache is stale. Send opens or starts a conversation, and both buttons log the choice.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.innovate.RussianSocial.R;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxUser;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.activities.inbox.InboxConversationActivity;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.User;
import com.mingle.twine.models.UserPhoto;
import com.mingle.twine.models.UserVideo;
import com.mingle.twine.net.jobs.LoadUserProfileJob;

import app.util.AppUtils;
import app.util.DimenUtils;
import app.util.GlideProvider;
import app.analytics.AnalyticsLogger;
import app.dao.DbRepositoryKt;
import app.session.UserSession;

import java.util.ArrayList;
import java.util.Locale;

import databinding.AbstractMatchDialogBinding;

public class MatchDialog extends BaseDialogFragment implements View.OnClickListener {

    private TwineApplication app;
    private AbstractMatchDialogBinding binding;
    /**
     * Is 0 when absent from the arguments, which makes loadFriendProfile do nothing.
     */
    private int friendUserId;
    /**
     * Also serves as the key for getConversationById in onCreate.
     */
    private int inboxUserId;
    /**
     * Null when the inbox service is unavailable or has no conversation for inboxUserId. Both the
     * photo lookup and the send action branch on it.
     */
    private InboxConversation inboxConversation;
    /**
     * Filled by the FeedUser observer and null until a cached row arrives, so onClick falls back
     * to empty values.
     */
    private FeedUser friendUser;
    private String friendAvatar;

    public interface MatchDismissListener {

        void onDismissed();
    }

    private MatchDismissListener dismissListener;

    /**
     * The image loads start while the title fade is still running. When the inbox user has a
     * photo, that load targets the same view as friendAvatar and replaces it. Only a missing photo
     * or a missing conversation falls through to the FeedUser path.
     */
    private void loadImages() {
        animateTitleIn();

        User user = UserSession.getInstance().getUser2();
        if (user != null) {
            GlideProvider.with(this)
                    .load(user.getPrimaryImageUrl())
                    .placeholder(R.drawable.tw_image_holder)
                    .error(R.drawable.tw_image_holder)
                    .centerCrop()
                    .into(binding.myPhotoImage);
        }

        if (!TextUtils.isEmpty(friendAvatar)) {
            GlideProvider.with(this)
                    .load(friendAvatar)
                    .placeholder(R.drawable.tw_image_holder)
                    .error(R.drawable.tw_image_holder)
                    .centerCrop()
                    .into(binding.friendPhotoImage);
        }

        if (inboxConversation != null) {
            InboxUser inboxUser = app.getInboxService().getOtherUser(inboxConversation);
            if (inboxUser != null && !TextUtils.isEmpty(inboxUser.getProfilePhotoUrl())) {
                GlideProvider.with(this)
                        .load(inboxUser.getProfilePhotoUrl())
                        .placeholder(R.drawable.tw_image_holder)
                        .error(R.drawable.tw_image_holder)
                        .centerCrop()
                        .into(binding.friendPhotoImage);
                // The description is set only here or from the FeedUser observer.
                setMatchDescription(inboxUser.getName());
            } else {
                loadFriendProfile();
            }
        } else {
            loadFriendProfile();
        }
    }

    /**
     * Reads the laid-out x, jumps to the left edge and slides back over 500 ms. It relies on
     * running at pre-draw, after layout, so that getX holds the final position.
     */
    private boolean animateMyPhotoIn(){
        float xMyPhoto =  binding.myPhotoImage.getX();
        binding.myPhotoImage.setX(0);
        binding.myPhotoImage.animate()
                .x(  xMyPhoto)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(500)
                .start();
        return false;
    }

    /**
     * Starts the photo at xOffset, the screen width, so it enters from the right edge. A photo
     * laid out at x 600 on a 1080-wide screen jumps to 1080 and decelerates back to 600 in 500 ms.
     */
    private boolean animateFriendPhotoIn(int xOffset){
        float friendUserImageX = binding.friendPhotoImage.getX();
        binding.friendPhotoImage.setX(xOffset);
        binding.friendPhotoImage.animate()
                .x(friendUserImageX)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(500)
                .start();
        return false;
    }

    /**
     * Rises from yOffset, the screen height, to its laid-out y while fading from half to full
     * opacity. When that ends, the celebration animation fades in over 300 ms and plays.
     */
    private boolean animateSendButtonIn(int yOffset){

        float sendMessageBtnY = binding.sendMessageButton.getY();
        binding.sendMessageButton.setY(yOffset);
        binding.sendMessageButton.setAlpha(0.5f);
        binding.sendMessageButton.animate()
                .y( sendMessageBtnY)
                .alpha(1.0f)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (binding != null) {
                            binding.celebrationAnimation.setAlpha(0.0f);
                            binding.celebrationAnimation.animate().alpha(1.0f).setDuration(300).start();
                            binding.celebrationAnimation.setVisibility(View.VISIBLE);
                            binding.celebrationAnimation.playAnimation();
                        }
                    }
                })
                .setDuration(500)
                .start();
        return false;
    }

    /**
     * Uses the same entry as the send button but starts 100 ms later, giving a staggered arrival.
     */
    private boolean animateNoneButtonIn(int yOffset){
        float noneButtonY = binding.noneButton.getY();
        binding.noneButton.setY(yOffset);
        binding.noneButton.setAlpha(0.5f);
        binding.noneButton.animate()
                .setStartDelay(100)
                .y(noneButtonY)
                .alpha(1.0f)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(500)
                .start();
        return false;
    }

    /**
     * Observes the local FeedUser row for friendUserId, with this fragment as lifecycle owner.
     * Each emission keeps the latest non-null row. A row cached within
     * FeedUser.VALID_CACHE_TIME_IN_MILLISECONDS sets the photo (primary photo first, then primary
     * video URL) and the name, and the observer then removes itself. A stale or missing row
     * enqueues a profile load and leaves the observer attached, so each later emission is checked
     * again and may enqueue another load.
     */
    private void loadFriendProfile() {

        if (UserSession.getInstance().isUserMissing()) {
            return;
        }
        if (friendUserId != 0) {
            LiveData<FeedUser> feedUserLiveData = DbRepositoryKt.observeFeedUser(friendUserId);

            feedUserLiveData.observe(this, new Observer<FeedUser>() {
                @Override
                public void onChanged(FeedUser cachedUser) {

                    // Emissions that arrive after the fragment is detached are ignored.
                    if (!isAdded() || getActivity() == null) {
                        return;
                    }

                    if (cachedUser != null) {
                        // A null emission keeps the previous friendUser, which is then checked for
                        // freshness as before.
                        friendUser = cachedUser;
                    }

                    // Cached profile is used only if younger than 30 minutes
                    if (friendUser != null && System.currentTimeMillis()
                            - friendUser.getCacheTime() <= FeedUser.VALID_CACHE_TIME_IN_MILLISECONDS) {
                        if (friendUser.getPrimaryPhoto() != null) {
                            GlideProvider.with(getActivity())
                                    .load(UserPhoto.getImageUrl(friendUser.getPrimaryPhoto()))
                                    .placeholder(R.drawable.tw_image_holder)
                                    .error(R.drawable.tw_image_holder)
                                    .centerCrop()
                                    .into(binding.friendPhotoImage);
                        } else if (friendUser.getPrimaryVideo() != null) {
                            GlideProvider.with(getActivity())
                                    .load(UserVideo.getVideoUrl(friendUser.getPrimaryVideo()))
                                    .placeholder(R.drawable.tw_image_holder)
                                    .error(R.drawable.tw_image_holder)
                                    .centerCrop()
                                    .into(binding.friendPhotoImage);
                        }

                        setMatchDescription(friendUser.getNameOrEmpty());
                        feedUserLiveData.removeObserver(this);
                    } else {
                        fetchUserProfile();
                    }
                }
            });
        }
    }

    /**
     * The argument keys are read back in onCreate, where both ids default to 0.
     */
    public static MatchDialog newInstance(int friendUserId, int friendInboxUserId, String friendAvatar) {
        MatchDialog dialog = new MatchDialog();
        Bundle args = new Bundle();
        args.putInt("friend_user_id", friendUserId);
        args.putInt("friend_inbox_user_id", friendInboxUserId);
        args.putString("friend_avatar", friendAvatar);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Wraps friendUserId in a one-element string list for LoadUserProfileJob.
     */
    private void fetchUserProfile() {
        ArrayList<String> userIds = new ArrayList<>();
        userIds.add(String.valueOf(friendUserId));
        LoadUserProfileJob.enqueueUserProfiles(userIds, null, false, true);
    }

    /**
     * Does nothing until both binding and a name exist. The name is formatted into
     * tw_match_description with Locale.US and then shown in bold through AppUtils.highlightText.
     */
    private void setMatchDescription(String friendDisplayName) {
        if (binding != null && friendDisplayName != null) {
            Typeface typeface = Typeface.DEFAULT_BOLD;
            String message = String.format(Locale.US, getString(R.string.tw_match_description),
                    friendDisplayName);
            if (typeface != null) {
                SpannableStringBuilder ssb = AppUtils.highlightText(message, typeface, friendDisplayName);
                binding.descriptionText.setText(ssb, TextView.BufferType.SPANNABLE);
            } else {
                binding.descriptionText.setText(message);
            }
        }
    }

    /**
     * The 700 ms title fade gates everything else: showViewsAndAnimate runs only when it ends.
     */
    private void animateTitleIn(){
        binding.titleView.setAlpha(0.0f);
        binding.titleView.animate()
                .alpha(1.0f)
                .setDuration(700)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showViewsAndAnimate();
                    }
                })
                .start();
    }

    /**
     * Screen width and height serve as off-screen start positions. Views are made visible first,
     * and each slide is deferred through AppUtils.runOnPreDraw so the animate methods read
     * positions only at that point.
     */
    private void showViewsAndAnimate(){

        int xOffset = DimenUtils.getScreenWidth(TwineApplication.getInstance());
        int yOffset = DimenUtils.getScreenHeight(TwineApplication.getInstance());

        binding.myPhotoImage.setVisibility(View.VISIBLE);
        binding.friendPhotoImage.setVisibility(View.VISIBLE);
        binding.sendMessageButton.setVisibility(View.VISIBLE);
        binding.noneButton.setVisibility(View.VISIBLE);
        binding.descriptionText.setVisibility(View.VISIBLE);

        AppUtils.runOnPreDraw(binding.myPhotoImage, this::animateMyPhotoIn);

        AppUtils.runOnPreDraw(binding.friendPhotoImage, () -> animateFriendPhotoIn(xOffset));

        // The description only fades in over 500 ms; it does not slide.
        binding.descriptionText.setAlpha(0.0f);
        binding.descriptionText.animate()
                .alpha(1.0f)
                .setDuration(500)
                .start();

        AppUtils.runOnPreDraw(binding.sendMessageButton, () -> animateSendButtonIn(yOffset));

        AppUtils.runOnPreDraw(binding.noneButton, () -> animateNoneButtonIn(yOffset));
    }

    @Override
    public void onClick(View v) {
        // When the fragment has no activity, nothing happens, not even a dismiss. The activity is
        // cast to TwineBaseActivity, so the host must be one.
        if (v == binding.sendMessageButton) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                if (inboxConversation != null) {
                    InboxConversationActivity.startConversationById((TwineBaseActivity) activity,
                            inboxConversation.getId());
                } else {
                    // Without a conversation, a new one is started for the user. Missing profile
                    // data falls back to empty strings and to unverified.
                    InboxConversationActivity.startConversationForUser(
                            (TwineBaseActivity) activity, friendUserId, inboxUserId,
                            friendUser != null ? friendUser.getNameOrEmpty() : "",
                            friendUser != null ? friendUser.getDisplayImageUrl() : "",
                            friendUser != null ? friendUser.getGender() : "",
                            friendUser != null && friendUser.isVerified(), false, "matching_dialog");
                }

                // Dismiss runs before logging, and both buttons report their choice along with
                // friendUserId.
                dismiss();
                AnalyticsLogger.logMatchesMade("send msg", friendUserId);
            }
        } else if (v == binding.noneButton) {
            dismiss();
            AnalyticsLogger.logMatchesMade("none", friendUserId);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is created, for the no-title full-screen style
        // to take effect.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
        app = TwineApplication.getInstance();
        Bundle args = getArguments();
        if (args != null) {
            friendUserId = args.getInt("friend_user_id", 0);
            inboxUserId = args.getInt("friend_inbox_user_id", 0);
            friendAvatar = args.getString("friend_avatar");
            // Skipped when the inbox service is unavailable, which leaves inboxConversation null.
            if (app.getInboxService() != null) {
                inboxConversation = app.getInboxService().getConversationById(
                        inboxUserId);
            }
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is not saved with the fragment, so it must be set again after recreation.
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        binding = AbstractMatchDialogBinding.inflate(inflater,
                        container,
                        container != null);

        binding.noneButton.setOnClickListener(this);
        binding.sendMessageButton.setOnClickListener(this);

        // loadImages reads binding, so it runs only after inflation.
        loadImages();

        return binding.getRoot();
    }

    public void setDismissListener(MatchDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
