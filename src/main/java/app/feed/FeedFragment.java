/*
 * Base feed screen that turns taps on feed cards and event-bus events into actions through the
 * hosting TwineBaseActivity: reminds, say-hi, super-likes and opening a conversation. Each tap
 * action first needs a session user and a TwineBaseActivity host, then checks verification, coin
 * balance and block lists before sending. Event handlers search the adapter from createAdapter()
 * for the affected feed user and redraw only the matching row. A skeleton that uses the shimmer
 * built in onCreate() stands in for content until showContent() hides it. prepareSharedElements()
 * holds the activity's enter transition until the list's next pre-draw.
 */
package app.feed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.Shimmer;
import com.innovate.RussianSocial.R;
import com.mingle.global.model.eventbus.OutOfMemoryEvent;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxUser;
import com.mingle.inbox.model.eventbus.net.InboxDeleteConversationEvent;
import com.mingle.inbox.model.eventbus.net.InboxUnblockUserEvent;
import com.mingle.inbox.model.eventbus.net.NewConversationEvent;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.activities.inbox.InboxConversationActivity;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.NativeAdWrapper;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.FeedUserChangeEvent;
import com.mingle.twine.models.eventbus.FeedUsersLikedEvent;
import com.mingle.twine.models.eventbus.NewMatchEvent;

import app.adapters.FeedAdapter;
import app.analytics.TrackingState;
import app.base.BaseFragment;
import app.dialog.OutOfCoinDialog;
import app.dialog.RemindInfoDialogFragment;
import app.dialog.SayHiConfirmDialogFragment;
import app.feed2.FeedViewHolder;
import app.feed2.InboxPhotoViewHolder;
import app.feed2.VideoViewHolder;
import app.session.AppPreferences2;
import app.session.UserSession;
import app.skeleton.SkeletonBuilder;
import app.skeleton.SkeletonScreen;
import app.transition.SharedElementCallback2;
import app.util.DialogUtils;
import app.util2.BlockChecker;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class FeedFragment extends BaseFragment implements FeedAdapter.FeedActionListener {
    protected Shimmer shimmer;
    /**
     * Raw adapter position of the card whose views feed the exit shared-element callback in
     * prepareSharedElements(); it is mapped through adjustedPosition() before the holder lookup.
     */
    protected int pendingPosition;
    protected RecyclerView recyclerView;
    protected GridLayoutManager gridLayoutManager;
    /**
     * Created on the first showSkeleton() call and reused afterwards; once it exists,
     * showContent() hides it instead of setting an adapter.
     */
    protected SkeletonScreen skeleton;

    protected int filter = 2;

    /**
     * Binds the meet_skeleton_view placeholder layout to the list with eight placeholder items,
     * the shared shimmer and the adapter returned by createAdapter().
     */
    private SkeletonScreen createSkeleton() {
        return SkeletonBuilder.bind(recyclerView, R.layout.meet_skeleton_view)
                .adapter(createAdapter())
                .shimmer(shimmer)
                .count(8)
                .build();
    }

    /**
     * Returns null here; event handlers and refreshUser() cast the result to FeedAdapter, and
     * several of them do nothing unless it is one.
     */
    protected RecyclerView.Adapter createAdapter() {
        return null;
    }

    protected abstract String getScreenName();

    /**
     * If a skeleton was ever created, hiding it is the only step; otherwise the list gets the
     * adapter from createAdapter(). With neither a skeleton nor a list, nothing happens.
     */
    protected void showContent() {
        if (skeleton != null) {
            skeleton.hide();
        } else if (recyclerView != null) {
            recyclerView.setAdapter(createAdapter());
        }
    }

    /**
     * Needs recyclerView to be set and onCreate() to have run first, because the skeleton is built
     * with the shimmer; the list is made visible before the placeholders show.
     */
    protected void showSkeleton() {
        recyclerView.setVisibility(View.VISIBLE);
        if (skeleton == null) {
            skeleton = createSkeleton();
        }
        skeleton.show();
    }

    /**
     * Confirm action of the remind-info dialog: sends the remind tagged with this fragment's class
     * name, then greys out the card's remind control. The cast holds because onLikeClicked only
     * opens this dialog for FeedViewHolder cards.
     */
    private void handleUnlock(TwineBaseActivity activity, FeedUser user, RecyclerView.ViewHolder viewHolder, View view) {
            activity.sendRemind(user, this.getClass().getName());
            ((FeedViewHolder) viewHolder).applyDisabledRemindStyle();
        }

    /**
     * Remind flow: returns early without a session user, target user or TwineBaseActivity host, or
     * when the target is already among the user's reminded ids. Only FeedViewHolder cards go
     * further; unverified users get the verification screen whatever the channel settings say.
     */
    @Override
    public void onLikeClicked(final FeedUser user, final RecyclerView.ViewHolder viewHolder) {
        User loggedinUser = UserSession.getInstance().getCurrentUser();
        if (loggedinUser == null || user == null) {
            return;
        }
        if (getActivity() == null || !(getActivity() instanceof TwineBaseActivity)) {
            return;
        }

        final TwineBaseActivity activity = (TwineBaseActivity) getActivity();
        if (BlockChecker.contains(loggedinUser.getRemindedUserIds(), user.getId())) {
            return;
        }
        if (viewHolder instanceof FeedViewHolder) {
            if (loggedinUser.isVerified()) {
                // Uses >=, so a balance equal to the remind cost is enough: 10 credits against a
                // cost of 10 passes, 9 does not and opens the out-of-coin dialog tagged remind.
                if (loggedinUser.getCredits() >= loggedinUser.getChannelSetting().getCoinCosts().getRemindCost()) {
                    // A blocked target must be unblocked first; confirming that dialog only
                    // unblocks, and no remind is sent on that path.
                    if (BlockChecker.contains(loggedinUser.getBlockedUserIds(), user.getId())) {
                        DialogUtils.showConfirmDialog(activity, "", getString(R.string.tw_unblock_required), view ->
                                openProfileAfterReminder(activity, user, view), null);
                    } else {
                        // Unless the user opted out of the info dialog, the remind waits for its
                        // confirm button; otherwise it is sent at once with the same two steps as
                        // handleUnlock().
                        if (!AppPreferences2.getInstance().isRemindInfoDontAskEnabled(activity)) {
                            RemindInfoDialogFragment remindInfoDialogFragment = RemindInfoDialogFragment.newInstance(user.getGender());
                            remindInfoDialogFragment.setOnConfirmListener(view -> handleUnlock(activity, user, viewHolder, view));
                            remindInfoDialogFragment.show(activity.getSupportFragmentManager(),
                            RemindInfoDialogFragment.class.getSimpleName());
                        } else {
                            activity.sendRemind(user, this.getClass().getName());
                            ((FeedViewHolder) viewHolder).applyDisabledRemindStyle();
                        }
                    }
                } else {
                    DialogUtils.showOutOfCoinDialog(activity, "remind", null);
                }
            } else {
                activity.showVerification();
            }
        }
    }

    /**
     * Say-hi flow: unlike remind, verification is needed only when the channel settings require
     * it, and the card type is not checked before sending.
     */
    @Override
    public void onMatchClicked(final FeedUser user, final RecyclerView.ViewHolder viewHolder) {
        User loggedinUser = UserSession.getInstance().getCurrentUser();
        if (loggedinUser == null || user == null) {
            return;
        }
        if (getActivity() == null || !(getActivity() instanceof TwineBaseActivity)) {
            return;
        }
        final TwineBaseActivity activity = (TwineBaseActivity) getActivity();

        if (loggedinUser.isVerified() || !loggedinUser.getChannelSetting().isVerificationRequired()) {
            if (loggedinUser.getCredits() >= loggedinUser.getChannelSetting().getCoinCosts().getSayHiCost()) {
                if (BlockChecker.contains(loggedinUser.getBlockedUserIds(), user.getId())) {
                    DialogUtils.showConfirmDialog(activity, "", getString(R.string.tw_unblock_required), view ->
                            openProfileAfterCoins(activity, user, view), null);
                } else if (AppPreferences2.getInstance().getSayHiConfirmCount(activity) < 1) {
                    AppPreferences2.getInstance().setSayHiConfirmCount(activity, AppPreferences2.getInstance().getSayHiConfirmCount(activity) + 1);
                    DialogUtils.showSayHiConfirmDialog(activity, user, new SayHiConfirmDialogFragment.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Each send path sets the shared tracking source screen just before
                            // sending.
                            TrackingState.sourceScreen = getScreenName();
                            // Inside this anonymous listener getClass() is the listener's own
                            // class, so the name sent here differs from the
                            // FeedFragment.this.getClass() name used on the direct path.
                            activity.sendSayHi(user, "coin", getClass().getName());
                            scheduleTransition(viewHolder, user);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    TrackingState.sourceScreen = getScreenName();
                    activity.sendSayHi(user, "coin", FeedFragment.this.getClass().getName());
                    scheduleTransition(viewHolder, user);
                }
            } else {
                // When credits are short, say-hi is sent with the ads method once the out-of-coin
                // dialog's listener reports close, and no card animation is scheduled.
                DialogUtils.showOutOfCoinDialog(activity, "say_hi", new OutOfCoinDialog.AdRewardListener() {
                    @Override
                    public void onClose() {
                        TrackingState.sourceScreen = getScreenName();
                        activity.sendSayHi(user, "ads", getClass().getName());
                    }
                });
            }
        } else {
            activity.showVerification();
        }
    }

    /**
     * Opens the conversation screen with the feed user's id, inbox user id, name, display image,
     * gender and online flag, plus this screen's name for tracking.
     */
    @Override
    public void onPhotoClicked(final FeedUser user) {
        if (user == null || getActivity() == null) {
            return;
        }

        if (!(getActivity() instanceof TwineBaseActivity)) {
            return;
        }

        TwineBaseActivity activity = (TwineBaseActivity) getActivity();
        InboxConversationActivity.start(activity, user.getId(),  user.getInboxUserId(),
                user.getName(), user.getDisplayImageUrl(), user.getGender(), user.isOnline(), true, getScreenName());
    }

    /**
     * Super-like flow: skips banned targets, uses the same optional verification rule as say-hi,
     * has no coin check here, and pauses the card's animation after sending.
     */
    @Override
    public void onSuperLikeClicked(final FeedUser user, final RecyclerView.ViewHolder viewHolder) {
        if (user == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        if (!(getActivity() instanceof TwineBaseActivity)) {
            return;
        }

        final TwineBaseActivity activity = (TwineBaseActivity) getActivity();
        User loggedinUser = UserSession.getInstance().getCurrentUser();
        if (loggedinUser == null) {
            return;
        }
        // check disable status
        if (user.isBanned()) {
            return;
        }
        if (loggedinUser.isVerified() || !loggedinUser.getChannelSetting().isVerificationRequired()) {

            if (BlockChecker.contains(loggedinUser.getBlockedUserIds(), user.getId())) {
                DialogUtils.showConfirmDialog(activity, "", getString(R.string.tw_unblock_required), view ->
                        openProfileAfterUnblock(activity, user, view), null);
            } else {
                TrackingState.sourceScreen = getScreenName();
                activity.sendSuperLike(user, true, this.getClass().getName());

                if (viewHolder instanceof FeedViewHolder) {
                    ((FeedViewHolder) viewHolder).pauseAnimation();
                }
            }
        } else {
            activity.showVerification();
        }
    }

    /**
     * The shimmer has to exist before showSkeleton() builds the skeleton; it is created once per
     * fragment with a 1500 ms duration.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        shimmer = new Shimmer.AlphaHighlightBuilder()
                .setDuration(1500)
                .setRepeatMode(-1)
                .build();
    }

    @Override
    public void onVideoClicked(FeedUser user) {
    }

    /**
     * Acts only when the event applies to this fragment and the adapter is a non-empty
     * FeedAdapter; the event's feed id goes to refreshUser(), which compares it with card user
     * ids.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedUserChangeEvent event) {
        if (event.appliesTo(this) && createAdapter() instanceof FeedAdapter && createAdapter().getItemCount() > 0) {
            refreshUser(event.getFeedId());
        }
    }

    /**
     * Redraws every row whose feed user id is in the liked list, scanning the whole adapter rather
     * than only the visible range; rows without item content, such as ad rows, are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedUsersLikedEvent event) {
        List<Integer> users = event.getUserIds();
        FeedAdapter adapter = (FeedAdapter) createAdapter();
        if (adapter.getItemCount() > 0) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                NativeAdWrapper<FeedUser> wrapper = adapter.getWrapper(i);
                if (wrapper.hasItemContent() && users.contains(wrapper.getItemContent().getId())) {
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }


    /**
     * Redraws the visible row of the unblocked user, if there is one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final InboxUnblockUserEvent event) {
        refreshUser(event.getUserId());
    }

    /**
     * Redraws the row of the first participant who is not the logged-in user, then stops, so one
     * row at most updates even when the conversation lists more users.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final InboxDeleteConversationEvent event) {
        InboxConversation conversation = event.getConversation();
        User loggedInUser = UserSession.getInstance().getCurrentUser();
        if (null == loggedInUser || null == conversation || conversation.getUsers() == null) {
            return;
        }

        for (InboxUser inboxUser : conversation.getUsers()) {
            if (inboxUser != null && inboxUser.getUserId() != loggedInUser.getId()) {
                refreshUser(inboxUser.getUserId());
                break;
            }
        }
    }

    /**
     * Acts only on a success status, compared ignoring case. For each row with content it looks up
     * the inbox conversation under the row's inbox user id and redraws the first row whose
     * conversation id equals the event's; rows are skipped while there is no inbox service.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewConversationEvent event) {
        if (!"success".equalsIgnoreCase(event.getStatus())) {
            return;
        }

        if (!(createAdapter() instanceof FeedAdapter)) {
            return;
        }

        int conversationId = event.getConversationId();
        FeedAdapter adapter = (FeedAdapter) createAdapter();
        if (adapter != null) {
            int itemCount = adapter.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                NativeAdWrapper<FeedUser> wrapper = adapter.getWrapper(i);
                if (wrapper != null && wrapper.getItemContent() != null) {
                    if (TwineApplication.getInstance().getInboxService() == null) continue;
                    InboxConversation existingConversation = TwineApplication.getInstance().getInboxService().getConversationById(wrapper.getItemContent().getInboxUserId());
                    if (null != existingConversation && existingConversation.getId() == conversationId) {
                        createAdapter().notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * A match carries two user ids; the first row whose user is one of them, but not the logged-in
     * user, is redrawn. Example: event (5, 9) with logged-in user 5 matches only a row for user 9.
     * With no session user, loggedUserId stays 0, so either id can match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewMatchEvent event) {
        int userId1 = event.getFirstUserId();
        int userId2 = event.getSecondUserId();
        if (!(createAdapter() instanceof FeedAdapter)) {
            return;
        }

        FeedAdapter adapter = (FeedAdapter) createAdapter();
        if (adapter != null) {
            int itemCount = adapter.getItemCount();
            int loggedUserId = 0;
            User loggedUser = UserSession.getInstance().getCurrentUser();
            if (loggedUser != null) {
                loggedUserId = loggedUser.getId();
            }
            for (int i = 0; i < itemCount; i++) {
                NativeAdWrapper<FeedUser> wrapper = adapter.getWrapper(i);
                if (wrapper == null || wrapper.getItemContent() == null) {
                    continue;
                }
                if ((loggedUserId != userId1 && wrapper.getItemContent().getId() == userId1 ||
                        loggedUserId != userId2 && wrapper.getItemContent().getId() == userId2)) {
                    // Marks the card matched in the model before redrawing; the say-hi animation
                    // plays only if the holder found at the ad-adjusted position still shows this
                    // user, since RecyclerView reuses holders.
                    wrapper.getItemContent().setMatched(true);
                    createAdapter().notifyItemChanged(i);
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(((FeedAdapter) createAdapter()).adjustedPosition(i));
                    if (viewHolder instanceof FeedViewHolder && ((FeedViewHolder) viewHolder).getUserId() == wrapper.getItemContent().getId()) {
                        ((FeedViewHolder) viewHolder).animateSayHi();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Scans only the visible range, clamped to the adapter: a negative first becomes 0, and a last
     * past the end or before first becomes itemCount - 1. Example: first -1 and last -1 with 12
     * items scans 0 to 11. Returns early without a layout manager and redraws the first match
     * only.
     */
    private void refreshUser(int userId) {
        FeedAdapter adapter = (FeedAdapter) createAdapter();
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

        if (null == layoutManager) return;
        int last = layoutManager.findLastVisibleItemPosition();
        int first = layoutManager.findFirstVisibleItemPosition();
        if (first < 0) {
            first = 0;
        }
        if (last > adapter.getItemCount() - 1 || last < first) {
            last = adapter.getItemCount() - 1;
        }
        for (int i = first; i <= last; i++) {
            NativeAdWrapper<FeedUser> w = adapter.getWrapper(i);
            if (w.hasItemContent() && w.getItemContent().getId() == userId) {
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }


    /**
     * These three callbacks behave alike: each only unblocks the user by feed id and inbox user
     * id, and the interrupted action is not repeated here.
     */
    private static void openProfileAfterUnblock(TwineBaseActivity activity, FeedUser user, View view) {
        activity.unblockUser(user.getId(), user.getInboxUserId());
    }

    private static void openProfileAfterReminder(TwineBaseActivity activity, FeedUser user, View view) {
        activity.unblockUser(user.getId(), user.getInboxUserId());
    }

    private static void openProfileAfterCoins(TwineBaseActivity activity, FeedUser user, View view) {
        activity.unblockUser(user.getId(), user.getInboxUserId());
    }

    /**
     * Passes animateItem to withActivity from the base fragment, which supplies the
     * FragmentActivity used to read preferences.
     */
    private void scheduleTransition(RecyclerView.ViewHolder viewHolder, FeedUser user) {
        withActivity(context -> animateItem(viewHolder, user, context));
    }

    /**
     * Pauses any running card animation first. Then, only for FeedViewHolder cards of a user in
     * the session's selected set, it either queues the splash dialog for the animation's end
     * (while the preference flag is set) or sets the heart active; onDisplayed() runs in both
     * cases.
     */
    private void animateItem(RecyclerView.ViewHolder viewHolder, final FeedUser user, final FragmentActivity context) {
        // reset previous animation if there is any
        stopAnimation(viewHolder);
        if (viewHolder instanceof FeedViewHolder && UserSession.getInstance().isSelectedUser(user.getId())) {
            // show splash dialog only first time if user select multi selection
            if (AppPreferences2.getInstance().isDisplayMultiSayHiDialog(context)) {
                ((FeedViewHolder) viewHolder).addAnimationListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The fragment may be detached by the time the animation ends, so the
                        // splash and the preference write are skipped when there is no activity.
                        if (getActivity() != null) {
                            DialogUtils.showSplashDialog();
                            AppPreferences2.getInstance().setDisplayMultiSayHiDialog(getActivity(), false);
                        }
                    }
                });
            } else {
                ((FeedViewHolder) viewHolder).setHeartActive();
            }
            ((FeedViewHolder) viewHolder).onDisplayed();
        }
    }

    private void stopAnimation(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof FeedViewHolder) {
            ((FeedViewHolder) viewHolder).pauseAnimation();
        }
    }


    /**
     * Postpones the activity's enter transition and restarts it on the list's next pre-draw, then
     * sets an exit shared-element callback built from the card at pendingPosition. Does nothing
     * without an activity or a FeedAdapter.
     */
    public void prepareSharedElements() {
        if (getActivity() == null || !(createAdapter() instanceof FeedAdapter)) {
            return;
        }

        final Activity activity = getActivity();
        activity.postponeEnterTransition();
        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                try {
                    // Returning true without removing the listener keeps it registered, so the
                    // transition starts on a later pre-draw once an activity is present again.
                    if (getActivity() == null) {
                        return true;
                    }

                    recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    getActivity().startPostponedEnterTransition();
                } catch (OutOfMemoryError e) {
                    EventBus.getDefault().post(new OutOfMemoryEvent());
                }

                return true;
            }
        });

        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(((FeedAdapter) createAdapter()).adjustedPosition(pendingPosition));
        // When no holder is bound at that position, for example after it scrolled off, no
        // shared-element callback is set, though the pre-draw listener still restarts the
        // transition.
        if (viewHolder == null) {
            return;
        }

        View imageView = null;
        View rootView = null;

        // Photo cards supply their image and root view, video cards their thumbnail and overlay;
        // any other holder type leaves both views null for the callback.
        if (viewHolder instanceof InboxPhotoViewHolder) {
            imageView = ((InboxPhotoViewHolder) viewHolder).getImageView();
            rootView = ((InboxPhotoViewHolder) viewHolder).getRootView();

        } else if (viewHolder instanceof VideoViewHolder) {
            imageView = ((VideoViewHolder) viewHolder).getThumbnailView();
            rootView = ((VideoViewHolder) viewHolder).getOverlayView();
        }
        activity.setExitSharedElementCallback(new SharedElementCallback2(imageView, rootView));
    }

    /**
     * Empty hooks for subclasses; nothing in this class calls them.
     */
    protected void onActionResult(boolean success, String message) {
    }

    protected void onRequestResult(boolean success, String message) {
    }

    protected void onUpdateResult(boolean success, String message) {
    }

    protected void onSubmitResult(boolean success, String message) {
    }

}
