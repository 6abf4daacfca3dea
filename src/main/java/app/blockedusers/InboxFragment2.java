/*
 * Shows the inbox screen. It has a horizontal strip of new-face avatars fed by FeedManager's
 * LiveData, and a vertical conversation list that is bound to the InboxService once the
 * application's LiveData delivers one. The conversation list can carry two header rows, a fan
 * teaser and a random-reward card; both are cached in fields and handed to the adapter by
 * updateLists. Most EventBus handlers, all run on the main thread, lead to updateLists, which
 * rebuilds the headers, toggles the empty view, schedules a one-time swipe tutorial and hides the
 * loading view. Taps on avatars, headers, rows and the block and delete swipe actions go through
 * the conversation listener to dialogs, the inbox service or other activities, several of them
 * only after an interstitial closes.
 */
package app.blockedusers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.google.android.gms.common.util.CollectionUtils;
import com.innovate.RussianSocial.R;
import com.mingle.global.widgets.swipelayout.view.SwipeHorizontalLayout;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxUser;
import com.mingle.inbox.model.eventbus.net.InboxDeleteConversationEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetLatestMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetNewConversationsEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetOlderConversationsEvent;
import com.mingle.inbox.model.eventbus.net.InboxSendReadFlashMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxUnblockUserEvent;
import com.mingle.inbox.model.eventbus.net.InboxUpdateConversationStatusEvent;
import com.mingle.inbox.model.eventbus.net.InboxUpdateProfileForConversationEvent;
import com.mingle.inbox.model.eventbus.net.InboxUpdateProfileForConversationsEvent;
import com.mingle.inbox.model.eventbus.pusher.InboxMessageCreatedEvent;
import com.mingle.inbox.model.eventbus.pusher.InboxMessageDeletedEvent;
import com.mingle.inbox.services.InboxService;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.MainActivity;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.activities.feedusers.FeedProfileActivity;
import com.mingle.twine.activities.inbox.InboxConversationActivity;
import com.mingle.twine.activities.inbox.RandomRewardActivity;
import com.mingle.twine.activities.poweraccount.PowerAccountActivity;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.RandomRewardStatus;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.DiscountPackageUpdateEvent;
import com.mingle.twine.models.eventbus.DiscountRandomRewardUpdateEvent;
import com.mingle.twine.models.eventbus.FeedUsersLikedEvent;
import com.mingle.twine.models.eventbus.InteractedUserEvent;
import com.mingle.twine.models.eventbus.LeaveConversationEvent;
import com.mingle.twine.models.eventbus.MyFanUnlockedEvent;
import com.mingle.twine.models.eventbus.MyFansUnlockedEvent;
import com.mingle.twine.models.eventbus.MyFansUpdatedEvent;
import com.mingle.twine.models.eventbus.OpenWhoOnlineEvent;
import com.mingle.twine.models.eventbus.PowerAccountUpdatedEvent;
import com.mingle.twine.models.eventbus.RemoveFeedUserEvent;
import com.mingle.twine.models.eventbus.UnblockUserEvent;
import com.mingle.twine.views.recyclerview.TwineLinearLayoutManager;

import app.util.AppUtils;
import app.util.DebouncedClickListener;
import app.util.DialogUtils;
import app.util.DimenUtils;
import app.util.FeedManager;
import app.util.GlideProvider;
import app.util.TooltipFactory;

import app.tooltip.SwipeMenuController;

import app.util2.BlockChecker;

import app.ads2.ActivityCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import app.analytics.AnalyticsLogger;

import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.adapters.ConversationAdapter;
import app.adapters.EndlessScrollListener2;
import app.adapters.FeedUsersAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.session.AppPreferences2;
import app.session.UserSession;

import app.databinding.InboxFragmentBinding;

import app.click.ThrottleGuard;

import app.base.BaseFragment;

/**
 * The view-bound fields (layoutManager, conversationAdapter, scrollListener, newFacesAdapter) stay
 * null until createContentView has run and the inbox service observer has fired, so several
 * handlers check conversationAdapter for null before using it.
 */
public class InboxFragment2 extends BaseFragment {
    private InboxFragmentBinding binding;

    private MainActivity mainActivity;
    /**
     * Built in the inbox service observer; refreshConversations resets it before a full refresh.
     */
    private EndlessScrollListener2 scrollListener;
    private TwineLinearLayoutManager layoutManager;

    /**
     * Taken from inboxService.getConversations() and handed to ConversationAdapter in the same
     * step; it stays null until the service observer fires, and both the empty-state check and the
     * hint check allow for that.
     */
    private ArrayList<InboxConversation> conversations;

    private FeedUsersAdapter newFacesAdapter;
    private ConversationAdapter conversationAdapter;
    /**
     * Header rows. Once set, pickFeedUserItem and getRandomRewardItem reuse them; event handlers
     * clear feedUserItem, while nothing in this class sets randomRewardItem back to null.
     */
    private FeedUserItem feedUserItem;
    private RandomRewardItem randomRewardItem;
    /**
     * Tooltip shown by the swipe tutorial; kept so scheduleSwipeHint can hide it and
     * dismissSwipeMenu can close it.
     */
    private SwipeMenuController swipeMenu;
    /**
     * A new one is created on each scheduleSwipeHint after the old one's pending hint is removed;
     * onDestroyView cancels through it.
     */
    private Handler handler;

    /**
     * Spaces the new-faces row. Every item gets the full spacing above and below, and neighbours
     * each give half, so with spacing 30 px the first item has 30 on the left and 15 on the right,
     * inner gaps add up to 30, and the last item ends with 30 on the right.
     */
    private static class SpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only linear layouts get offsets; any other manager leaves outRect untouched.
            if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
                return;
            }
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter == null) {
                return;
            }
            int itemPosition = parent.getChildAdapterPosition(view);
            if (itemPosition == 0) {
                outRect.set(spacing, spacing, spacing / 2, spacing);
            } else if (itemPosition == adapter.getItemCount() - 1) {
                outRect.set(spacing / 2, spacing, spacing, spacing);
            } else {
                outRect.set(spacing / 2, spacing, spacing / 2, spacing);
            }
        }
    }

    /**
     * Click listener for the new-faces avatars; ThrottleGuard, given 300 ms in setupNewFacesList,
     * decides through isThrottled whether a tap counts.
     */
    private class NewFacesItemListener extends ThrottleGuard implements FeedUsersAdapter.OnUserClickListener {
        NewFacesItemListener(long throttleDelayMs) {
            super(throttleDelayMs);
        }

        @Override
        public void onUserClick(@NotNull View view, @NotNull FeedUser feedUser) {
            if (!isThrottled()) {
                runWithActivity(activity -> openNewFaceProfile(feedUser, activity));
            }
        }

        /**
         * Hosts that are not a TwineBaseActivity do nothing; otherwise the view log and the
         * profile launch with source "new_faces" wait for the interstitial callback's
         * onClosedAction.
         */
        private void openNewFaceProfile(FeedUser feedUser, FragmentActivity activity) {
            if (activity instanceof TwineBaseActivity) {
                TwineBaseActivity twineBaseActivity = (TwineBaseActivity) activity;
                twineBaseActivity.postInterstitialCallback(new ActivityCallback() {
                    @Override
                    public void onClosedAction() {
                        AnalyticsLogger.logViewNewFace();
                        FeedProfileActivity.start(activity, feedUser.getId(), "new_faces");
                    }
                });
            }
        }
    }

    /**
     * Observer of FeedManager's feed-user LiveData. A non-null list, even an empty one, goes to
     * showNewFaces, which hides the strip when it is empty; null instead calls
     * loadFeedUsers(false).
     */
    private void onConversationsLoaded(List<FeedUser> feedUsers) {
        if (feedUsers != null) {
            showNewFaces(feedUsers);
        } else {
            FeedManager.getInstance().loadFeedUsers(false);
        }
    }

    /**
     * Sizes and wires the new-faces strip. The avatar size is computed first because the row
     * height and the decoration share the same spacing value, and the LiveData observer is
     * attached after the adapter is set, so showNewFaces finds an adapter to fill.
     */
    private void setupNewFacesList(FragmentActivity activity) {
        int spacing = DimenUtils.dpToPx(activity, 10);
        int avatarSize = computeAvatarSize(activity, getResources().getDimensionPixelSize(R.dimen.new_faces_avatar_size), spacing);

        // Row height is the avatar plus spacing above and below, matching the decoration's top and
        // bottom offsets; for example 159 + 2 * 30 = 219 px.
        AppUtils.applyLayoutParams(binding.newFacesList, layoutParams ->
                setItemHeight(spacing, avatarSize, layoutParams));
        binding.newFacesList.setHasFixedSize(true);
        binding.newFacesList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.newFacesList.addItemDecoration(new SpacingDecoration(spacing));
        binding.newFacesList.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(activity, R.anim.new_member_layout_anim));

        newFacesAdapter = new FeedUsersAdapter(GlideProvider.with(this));
        newFacesAdapter.setOnUserClickListener(new NewFacesItemListener(300));
        binding.newFacesList.setAdapter(newFacesAdapter);

        // Observed with the fragment as lifecycle owner, so delivery stops once the fragment is
        // destroyed.
        FeedManager.getInstance().getFeedUsersLiveData().observe(this, this::onConversationsLoaded);
    }

    /**
     * Binds the conversation list once an InboxService exists, and returns at once when
     * UserSession.checkUser() reports true. The observer removes itself on the first non-null
     * service, so the layout manager, adapter and endless-scroll listener are built once per call;
     * until then conversationAdapter and layoutManager stay null.
     */
    private void observeInboxService(FragmentActivity activity) {
        if (UserSession.getInstance().checkUser()) {
            return;
        }
        // The session user is read here, before the service arrives, and passed to the adapter as
        // it is.
        User user = UserSession.getInstance().getUser2();
        TwineApplication.getInstance().getInboxServiceLiveData().observe(this, new Observer<InboxService>() {
            @Override
            public void onChanged(InboxService inboxService) {
                if (inboxService == null) {
                    return;
                }
                // Removed before building, so a later service value cannot attach a second adapter
                // and scroll listener.
                TwineApplication.getInstance().getInboxServiceLiveData().removeObserver(this);

                layoutManager = new TwineLinearLayoutManager(activity);
                conversations = inboxService.getConversations();
                conversationAdapter = new ConversationAdapter(user, conversations, conversationListener);

                // Each further page request refreshes the whole inbox; page and totalItemsCount
                // are ignored, and the service is looked up fresh from the application on every
                // call.
                scrollListener = new EndlessScrollListener2(layoutManager) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount) {
                        InboxService inboxService = TwineApplication.getInstance().getInboxService();
                        if (inboxService != null) {
                            inboxService.refreshInboxAsync();
                        }
                    }
                };

                binding.conversationList.setLayoutManager(layoutManager);
                binding.conversationList.setAdapter(conversationAdapter);
                binding.conversationList.addOnScrollListener(scrollListener);

                // First fill, so the headers, empty state and tutorial follow the newly bound
                // list.
                updateLists();
            }
        });

        // Every inbox-loaded value, whatever its Boolean, triggers updateLists through
        // onUnreadChanged.
        TwineApplication.getInstance().getInboxLoadedLiveData().observe(this, this::onUnreadChanged);
    }

    /**
     * Opens the other user's profile with source "inbox_profile" once the interstitial callback
     * fires; hosts that are not a TwineBaseActivity do nothing.
     */
    private void openFeedProfile(InboxUser user, FragmentActivity activity) {
        if (activity instanceof TwineBaseActivity) {
            TwineBaseActivity twineBaseActivity = (TwineBaseActivity) activity;
            twineBaseActivity.postInterstitialCallback(new ActivityCallback() {
                @Override
                public void onClosedAction() {
                    FeedProfileActivity.start(activity, user.getId(), "inbox_profile");
                }
            });
        }
    }

    /**
     * Pull-to-refresh handler. With no conversations yet, the endless-scroll counter is reset and
     * a full refresh runs; otherwise only loadConversationsAsync is called. The InboxGetNew and
     * InboxGetOlder conversation handlers stop the spinner, so when no service exists it is
     * stopped right here instead.
     */
    private void refreshConversations() {
        InboxService inboxService = TwineApplication.getInstance().getInboxService();
        if (inboxService != null) {
            if (CollectionUtils.isEmpty(conversations)) {
                scrollListener.reset();
                inboxService.refreshInboxAsync();
            } else {
                inboxService.loadConversationsAsync();
            }
        } else {
            binding.swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Routes row gestures. Each callback first checks that position lies within the adapter's item
     * count, and header rows are told apart from conversations by their FeedUserItem and
     * RandomRewardItem types.
     */
    private final ConversationAdapter.ConversationListener conversationListener = new ConversationAdapter.ConversationListener() {
        @Override
        public void onAvatarClick(View view, int position, InboxConversation inboxConversation) {
            if (position >= 0 && position < conversationAdapter.getItemCount()) {
                openConversation(inboxConversation);
            }
        }

        @Override
        public void onItemClick(View view, int position, InboxConversation inboxConversation) {
            if (position >= 0 && position < conversationAdapter.getItemCount()) {
                // The fan header leads to the power-account screen, the reward header to the
                // reward screen, and any other row to its conversation by id.
                if (inboxConversation instanceof FeedUserItem) {
                    runWithActivity(this::openPowerAccount);
                } else if (inboxConversation instanceof RandomRewardItem) {
                    if (randomRewardItem != null) {
                        runWithActivity(this::openRandomReward);
                    }
                } else {
                    InboxConversationActivity.startConversationById(mainActivity, inboxConversation.getId());
                }
            }
        }

        // A user already in the session user's blocked ids gets an unblock confirmation; anyone
        // else gets the block confirmation. A missing service, conversation or other user ends the
        // flow silently.
        @Override
        public void onBlockClick(View view, int position, InboxConversation inboxConversation) {
            InboxService service = TwineApplication.getInstance().getInboxService();
            if (service == null || inboxConversation == null) {
                return;
            }
            if (position < 0 || position >= conversationAdapter.getItemCount()) {
                return;
            }

            InboxUser inboxUser = service.getOtherUser(inboxConversation);
            if (inboxUser == null) {
                return;
            }

            User user = UserSession.getInstance().getUser2();
            // Throws NullPointerException when no user is in session, before any dialog is shown.
            Objects.requireNonNull(user);
            if (BlockChecker.isBlocked(user.getBlockedUserIds(), inboxUser.getId())) {
                DialogUtils.showChoiceDialog(mainActivity, null, getString(R.string.tw_confirm_unblock_user), v -> unblockUser(inboxUser, v), null);
            } else {
                DialogUtils.showChoiceDialog(mainActivity, null, getString(R.string.inbox_message_conversation_block_confirm), v -> handleBlockConfirm(service, inboxUser, v), null);
            }
        }

        @Override
        public void onDeleteClick(View view, int position, InboxConversation inboxConversation) {
            if (position >= 0 && position < conversationAdapter.getItemCount()) {
                // Delete on the reward header only marks the reward as seen; real conversations
                // need a confirmation first.
                if (inboxConversation instanceof RandomRewardItem) {
                    runWithActivity(this::onRandomRewardSeen);
                } else {
                    DialogUtils.showChoiceDialog(mainActivity, null, getString(R.string.inbox_message_conversation_delete_confirm), v -> deleteConversation(inboxConversation, v), null);
                }
            }
        }

        // The clicked view is unused; MainActivity receives both the user id and the inbox user
        // id.
        private void unblockUser(InboxUser inboxUser, View v) {
            mainActivity.unblockUser(inboxUser.getId(), inboxUser.getInboxUserId());
        }

        private void deleteConversation(InboxConversation inboxConversation, View v) {
            if (inboxConversation != null) {
                InboxFragment2.this.deleteConversation(inboxConversation.getId());
            }
        }

        // On confirm, asks MainActivity to open a conversation with the user:
        // openConversationWithUser when the service finds a conversation under the user's inbox
        // id, openConversationByUser otherwise.
        private void handleBlockConfirm(InboxService service, InboxUser inboxUser, View v) {
            InboxConversation activeConversation = service.getConversationById(inboxUser.getInboxUserId());
            if (activeConversation != null) {
                mainActivity.openConversationWithUser(inboxUser.getId(), inboxUser.getInboxUserId());
            } else {
                mainActivity.openConversationByUser(inboxUser.getId(), inboxUser.getInboxUserId());
            }
        }

        // Acts only while a fan header exists, passing "inbox_msg" as the source tag.
        private void openPowerAccount(FragmentActivity activity) {
            if (feedUserItem != null) {
                Intent intent = PowerAccountActivity.createIntent(activity, "inbox_msg");
                startActivity(intent);
            }
        }

        private void onRandomRewardSeen(FragmentActivity activity) {
            if (randomRewardItem != null) {
                FeedManager.getInstance().markRandomRewardSeen();
            }
        }

        // Once the interstitial closes, the reward screen starts and then the reward is marked
        // used.
        private void openRandomReward(FragmentActivity activity) {
            if (activity instanceof TwineBaseActivity) {
                TwineBaseActivity twineBaseActivity = (TwineBaseActivity) activity;
                twineBaseActivity.postInterstitialCallback(new ActivityCallback() {
                    @Override
                    public void onClosedAction() {
                        startActivity(new Intent(activity, RandomRewardActivity.class));
                        FeedManager.getInstance().markRandomRewardUsed();
                    }
                });
            }
        }
    };

    /**
     * Avatar taps open the other participant's profile; nothing happens without a service or when
     * getOtherUser returns null.
     */
    private void openConversation(InboxConversation inboxConversation) {
        InboxService inboxService = TwineApplication.getInstance().getInboxService();
        if (inboxService != null) {
            InboxUser inboxUser = inboxService.getOtherUser(inboxConversation);
            if (inboxUser != null) {
                runWithActivity(activity -> openFeedProfile(inboxUser, activity));
            }
        }
    }

    /**
     * Who-online clicks are debounced by 300 ms and only post OpenWhoOnlineEvent on the default
     * bus.
     */
    private void setupListeners() {
        binding.swipeRefresh.setOnRefreshListener(this::refreshConversations);
        binding.whoOnlineButton.setOnClickListener(new DebouncedClickListener(300) {
            @Override
            public void onSafeClick(@Nullable View view) {
                EventBus.getDefault().post(new OpenWhoOnlineEvent());
            }
        });
    }

    /**
     * Redraws one row by conversation id; a negative or out-of-range position from
     * findPositionById is skipped.
     */
    private void refreshConversationItem(int conversationId) {
        if (conversationAdapter != null) {
            int position = conversationAdapter.findPositionById(conversationId);
            if (position >= 0 && position < conversationAdapter.getItemCount()) {
                conversationAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Central refresh, run after binding and after most events. It keeps the list pinned to the
     * top if it already is, recomputes the cached headers, hands them to the adapter, and then
     * sets the empty state, the tutorial and the loading view.
     */
    private void updateLists() {
        // canScrollVertically(-1) is false only at the top, so the scroll to 0 runs only when the
        // user has not scrolled down.
        if (!binding.conversationList.canScrollVertically(-1)) {
            binding.conversationList.scrollToPosition(0);
        }
        feedUserItem = pickFeedUserItem();
        randomRewardItem = getRandomRewardItem();
        // RecyclerView throws IllegalStateException for adapter changes during a layout pass, so
        // the headers are skipped then and picked up by the next call.
        if (conversationAdapter != null && !binding.conversationList.isComputingLayout()) {
            conversationAdapter.setHeaders(feedUserItem, randomRewardItem);
        }
        updateEmptyState();
        scheduleSwipeHint();
        // The loading view is hidden on every call, even before the adapter exists.
        binding.loadingView.setVisibility(View.GONE);
    }

    // Opens the swipe menu of the first visible conversation once, as a tutorial
    private final Runnable swipeHintRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (mainActivity == null || mainActivity.getBottomNavigation() == null)
                    return;

                int selectedItemId = mainActivity.getBottomNavigation().getSelectedItemId();
                // Runs the tutorial only while the inbox tab is selected and this fragment is the
                // inbox's current page.
                if (selectedItemId == R.id.tab_action_inbox && mainActivity.getInboxFragment() != null
                        && mainActivity.getInboxFragment().getCurrentFragment() instanceof InboxFragment2) {

                    // Bottom navigation is disabled for the loop and enabled again right after it,
                    // and in the catch block.
                    mainActivity.getBottomNavigation().setEnabled(false);

                    // Walks attached child views in layout order and stops at the first that holds
                    // a swipe layout; the bound is the conversation count, and getChildAt returns
                    // null past the attached children, so those indices are skipped.
                    for (int i = 0; i < conversations.size(); i++) {
                        View itemView = binding.conversationList.getChildAt(i);
                        if (itemView != null) {
                            SwipeHorizontalLayout swipeLayout = itemView.findViewById(R.id.swipe_layout);
                            if (swipeLayout != null) {
                                swipeLayout.smoothOpenEndMenu();
                                swipeMenu = TooltipFactory.createBlockDeleteTooltip(mainActivity, itemView, null);
                                swipeMenu.show();
                                // Clearing the preference makes the tutorial one-time, because
                                // scheduleSwipeHint checks it before posting again.
                                AppPreferences2.getInstance().setNeedToShowInboxSwipeMenuTutorial(TwineApplication.getInstance(), false);
                                break;
                            }
                        }
                    }

                    mainActivity.getBottomNavigation().setEnabled(true);
                }
                // This re-enables scrolling, which scheduleSwipeHint turned off before posting
                // this runnable, also when another tab is shown by now.
                layoutManager.setScrollEnabled(true);
            } catch (Exception ex) {
                ex.printStackTrace();
                // A failure still restores scrolling and tab switching, so the screen is not left
                // locked.
                layoutManager.setScrollEnabled(true);
                mainActivity.getBottomNavigation().setEnabled(true);
            }
        }
    };

    // Grows the avatar until the last item on screen is cut between 30% and 70%, hinting that the list scrolls
    private int computeAvatarSize(FragmentActivity activity, int avatarSize, int spacing) {
        int screenWidth = DimenUtils.getScreenWidth(activity);
        // Each step adds 1 dp in pixels, so the size only grows.
        int deltaSize = DimenUtils.dpToPx(activity, 1);
        boolean ok;
        do {
            // The remainder is the screen width left after whole avatar-plus-spacing slots; minus
            // one spacing it approximates the visible width of the partial avatar. Trace with a
            // 1080 px screen, start 150, spacing 30 and 3 px per step: 1080 % 180 - 30 = -30
            // fails; 153 gives 135, above 107.1; 156 gives 120, above 109.2; 159 gives 105, inside
            // 47.7..111.3, so 159 is returned.
            double delta = screenWidth % (avatarSize + spacing) - spacing;
            ok = (delta >= avatarSize * 0.3) && (delta <= avatarSize * 0.7);
            if (!ok) {
                avatarSize += deltaSize;
            }
        } while (!ok);
        return avatarSize;
    }

    /**
     * The empty view shows only when no conversation has any message, no fan header exists, and
     * the reward header is absent or its status is deleted; conversations without messages still
     * count as empty.
     */
    private void updateEmptyState() {
        RandomRewardStatus randomRewardStatus = randomRewardItem != null ? randomRewardItem.getStatus2() : null;
        if ((AppUtils.isNullOrEmpty(conversations) || !hasConversationContent())
                && feedUserItem == null
                && (randomRewardStatus == null || randomRewardStatus.isDeleted())) {
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.conversationList.setVisibility(View.GONE);
        } else {
            binding.emptyView.setVisibility(View.GONE);
            binding.conversationList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-empty list fills the adapter and replays the layout animation, while null or empty
     * hides the whole strip; the container is shown even if the adapter does not exist yet.
     */
    private void showNewFaces(List<FeedUser> feedUsers) {
        if (!AppUtils.isNullOrEmpty(feedUsers)) {
            binding.newFacesContainer.setVisibility(View.VISIBLE);
            if (newFacesAdapter != null) {
                newFacesAdapter.setUsers(feedUsers);
                binding.newFacesList.scheduleLayoutAnimation();
            }
        } else {
            binding.newFacesContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows MainActivity's progress and asks the service to fetch the conversation; the
     * InboxDeleteConversationEvent and message event handlers dismiss that progress. Without a
     * service nothing happens and no progress appears.
     */
    private void deleteConversation(int conversationId) {
        InboxService inboxService = TwineApplication.getInstance().getInboxService();
        if (inboxService != null) {
            mainActivity.showProgress(false);
            inboxService.fetchConversationAsync(conversationId);
        }
    }

    /**
     * Keeps an existing fan header unchanged. A new one is offered only when the power account has
     * expired and unlocked fans are not active. It is picked at random among fans who have no
     * match either way, no interaction, no reminder and no unlock-fan visibility; otherwise the
     * result is null.
     */
    private FeedUserItem pickFeedUserItem() {
        User user = UserSession.getInstance().getUser2();
        if (feedUserItem == null) {
            if (user != null && user.isPowerAccountExpired() && !user.isUnlockedFansActive()) {
                ArrayList<FeedUser> fans = FeedManager.getInstance().getMyFans();
                if (!CollectionUtils.isEmpty(fans)) {
                    ArrayList<FeedUser> availableFans = new ArrayList<>();
                    for (FeedUser fan : fans) {
                        if (!user.hasMatch(fan.getId())
                                && !fan.isMatched()
                                && !fan.hasInteraction()
                                && !fan.isReminded()
                                && !fan.isUnlockFanVisible()) {
                            availableFans.add(fan);
                        }
                    }
                    if (!CollectionUtils.isEmpty(availableFans)) {
                        Random random = new Random();
                        int randomIndex = availableFans.size() > 1 ? random.nextInt(availableFans.size() - 1) : 0;
                        FeedUser fan = availableFans.get(randomIndex);
                        return new FeedUserItem(fan);
                    }
                }
            }
            return null;
        } else {
            return feedUserItem;
        }
    }

    /**
     * Same caching as the fan header: an existing reward header is returned as it is, a new one
     * wraps FeedManager's current status, and the result is null when there is no status.
     */
    private RandomRewardItem getRandomRewardItem() {
        if (randomRewardItem == null) {
            if (FeedManager.getInstance().getRandomRewardStatus() != null) {
                return new RandomRewardItem(FeedManager.getInstance().getRandomRewardStatus());
            }
            return null;
        }
        return randomRewardItem;
    }

    /**
     * True as soon as one conversation has a non-empty message list; null or empty conversations
     * give false.
     */
    private boolean hasConversationContent() {
        if (!AppUtils.isNullOrEmpty(conversations)) {
            for (InboxConversation conversation : conversations) {
                if (!CollectionUtils.isEmpty(conversation.getMessages())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The binding is inflated before any setup step because all three write to its views; the
     * conversation list itself is bound later, when the inbox service observer fires.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = InboxFragmentBinding.inflate(inflater, container, false);
        setupInboxObservers();
        setupNewFaces();
        setupListeners();
        return binding.getRoot();
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host is not a MainActivity, since many handlers call
        // MainActivity methods through this field.
        mainActivity = (MainActivity) context;
    }

    /**
     * Cancels a pending swipe hint so it cannot run against a destroyed view; handler is null when
     * no hint was ever scheduled.
     */
    @Override
    public void onDestroyView() {
        if (handler != null) {
            handler.removeCallbacks(swipeHintRunnable);
        }
        super.onDestroyView();
    }

    /**
     * Drops the fan header once the power account is active again; updateLists runs in every case,
     * and pickFeedUserItem may build a new header if the account is still expired.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PowerAccountUpdatedEvent event) {
        User currentUser = UserSession.getInstance().getUser2();
        if (currentUser != null && !currentUser.isPowerAccountExpired()) {
            feedUserItem = null;
        }
        runWithActivity(this::onPowerAccountChanged);
    }

    /**
     * Schedules the one-time tutorial 900 ms ahead when there are conversations with messages and
     * the preference still asks for it. Scrolling is turned off first and the runnable turns it
     * back on; any old tooltip is hidden and any pending run removed, so this path keeps only one
     * hint queued.
     */
    public void scheduleSwipeHint() {
        if (conversations != null && conversations.size() > 0 && hasConversationContent()
                && AppPreferences2.getInstance().isNeedToShowInboxSwipeMenuTutorial(TwineApplication.getInstance())) {
            // layoutManager exists here because conversations is set in the same observer that
            // creates it.
            layoutManager.setScrollEnabled(false);
            if (swipeMenu != null) {
                swipeMenu.hide();
            }
            if (handler != null) {
                handler.removeCallbacks(swipeHintRunnable);
            }
            handler = new Handler();
            handler.postDelayed(swipeHintRunnable, 900);
        }
    }

    /**
     * Returns true only when a showing tooltip was dismissed, letting a caller tell whether the
     * action was consumed.
     */
    public boolean dismissSwipeMenu() {
        if (swipeMenu != null && swipeMenu.isShowing()) {
            swipeMenu.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Clears the fan header only when the session user's unlocked fans are active; otherwise
     * nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyFansUnlockedEvent event) {
        User currentUser = UserSession.getInstance().getUser2();
        if (currentUser != null && currentUser.isUnlockedFansActive()) {
            feedUserItem = null;
            runWithActivity(this::onMyFansUnlocked);
        }
    }

    /**
     * Only the unlock of the fan that the header shows drops it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyFanUnlockedEvent event) {
        if (feedUserItem != null && feedUserItem.getFeedUser().getId() == event.getUserId()) {
            feedUserItem = null;
            runWithActivity(this::onMyFanUnlocked);
        }
    }

    /**
     * On success, after updateLists, also redraws that single conversation's row by id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxUpdateProfileForConversationEvent event) {
        if (event == null) {
            return;
        }
        if (event.getStatus().equalsIgnoreCase("success")) {
            updateLists();
            if (conversationAdapter != null) {
                int position = conversationAdapter.findPositionById(event.getConversationId());
                if (position >= 0 && position < conversationAdapter.getItemCount()) {
                    conversationAdapter.notifyItemChanged(position);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxUpdateProfileForConversationsEvent event) {
        if (event.getStatus().equalsIgnoreCase("success")) {
            updateLists();
        }
    }

    /**
     * Dismisses progress, then redraws every adapter position whose item is the notified
     * conversation; header rows or empty wrappers give null or another id and are passed over.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxMessageCreatedEvent event) {
        mainActivity.dismissProgress();
        int notifiedConversationId = event.getConversationId();
        if (conversationAdapter != null) {
            for (int position = 0; position < conversationAdapter.getItemCount(); position++) {
                InboxConversation conversation = conversationAdapter.getWrapper(position).getItemContent();
                if (conversation != null && conversation.getId() == notifiedConversationId) {
                    conversationAdapter.notifyItemChanged(position);
                }
            }
        }
        updateLists();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxMessageDeletedEvent event) {
        mainActivity.dismissProgress();
        // A conversation id of 0 is treated as no target, so only the progress is dismissed.
        if (event != null && event.getConversationId() != 0) {
            refreshConversationItem(event.getConversationId());
            updateEmptyState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxUpdateConversationStatusEvent event) {
        if (event.getStatus().equalsIgnoreCase("success")) {
            updateLists();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxSendReadFlashMessageEvent event) {
        updateLists();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxGetLatestMessageEvent event) {
        // Redraws only the named conversation, and only on success with a non-zero id; headers are
        // not recomputed.
        if (event != null && event.getConversationId() != 0 && event.getStatus().equalsIgnoreCase("success")) {
            refreshConversationItem(event.getConversationId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxGetNewConversationsEvent event) {
        // Stops the pull-to-refresh spinner whatever the status; the lists are rebuilt only on
        // success.
        binding.swipeRefresh.setRefreshing(false);
        if (event.getStatus().equalsIgnoreCase("success")) {
            updateLists();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxGetOlderConversationsEvent event) {
        // Same handling as for new conversations, for older pages.
        binding.swipeRefresh.setRefreshing(false);
        if (event.getStatus().equalsIgnoreCase("success")) {
            updateLists();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxDeleteConversationEvent event) {
        // Closes the progress shown by deleteConversation whatever the status.
        mainActivity.dismissProgress();
        if (event.getStatus().equalsIgnoreCase("success")) {
            updateLists();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxUnblockUserEvent event) {
        if (event.getStatus().equalsIgnoreCase("success")) {
            updateLists();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RemoveFeedUserEvent event) {
        updateLists();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LeaveConversationEvent event) {
        // The constant is compared first, so a null status just skips the update.
        if ("leave_conversation_success".equalsIgnoreCase(event.getStatus())) {
            updateLists();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnblockUserEvent event) {
        if (event.getStatus().equalsIgnoreCase("unblock_user_success")) {
            updateLists();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyFansUpdatedEvent event) {
        // Fan list changes matter only while no fan header exists, because pickFeedUserItem keeps
        // an existing one.
        if (feedUserItem == null) {
            updateLists();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InteractedUserEvent event) {
        // Drops the fan header when the user it shows was greeted or flagged.
        if (feedUserItem != null && feedUserItem.getFeedUser().getId() == event.getUserId()
                && (event.getInteractionInfo().isSaidHi() || event.getInteractionInfo().getFlagged())) {
            feedUserItem = null;
            updateLists();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedUsersLikedEvent event) {
        // Redraws only the new-faces avatars whose ids are in the liked list; contains uses
        // equals, so ids match by value.
        List<Integer> likedUserIds = event.getUserIds();
        if (newFacesAdapter.getItemCount() > 0) {
            for (int i = 0; i < newFacesAdapter.getItemCount(); i++) {
                if (likedUserIds.contains(newFacesAdapter.getUser(i).getId())) {
                    newFacesAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DiscountPackageUpdateEvent event) {
        // Only fetches a reward header when none is cached, since an existing one is kept.
        if (randomRewardItem == null) {
            updateLists();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DiscountRandomRewardUpdateEvent event) {
        updateLists();
    }

    private void setupInboxObservers() {
        runWithActivity(this::observeInboxService);
    }

    private static void setItemHeight(int spacing, int avatarSize, ViewGroup.LayoutParams layoutParams) {
        layoutParams.height = avatarSize + 2 * spacing;
    }

    /**
     * Ignores the Boolean value; any delivery refreshes.
     */
    private void onUnreadChanged(Boolean unread) {
        updateLists();
    }

    /**
     * The activity argument is unused; this and the next two adapt updateLists to
     * runWithActivity's callback shape.
     */
    private void onPowerAccountChanged(FragmentActivity activity) {
        updateLists();
    }

    private void onMyFansUnlocked(FragmentActivity activity) {
        updateLists();
    }

    private void onMyFanUnlocked(FragmentActivity activity) {
        updateLists();
    }

    public static InboxFragment2 newInstance() {
        return new InboxFragment2();
    }

    private void setupNewFaces() {
        runWithActivity(this::setupNewFacesList);
    }

    /**
     * Fan teaser header row: an InboxConversation that carries a FeedUser so it can sit in the
     * conversation adapter; click handlers recognise it by its type.
     */
    public static class FeedUserItem extends InboxConversation {
        private final FeedUser feedUser;

        FeedUserItem(FeedUser feedUser) {
            this.feedUser = feedUser;
        }

        public FeedUser getFeedUser() {
            return feedUser;
        }
    }

    /**
     * Random-reward header row wrapping a RandomRewardStatus; a deleted status counts as absent in
     * updateEmptyState.
     */
    public static class RandomRewardItem extends InboxConversation {
        private final RandomRewardStatus status;

        RandomRewardItem(RandomRewardStatus status) {
            this.status = status;
        }

        public RandomRewardStatus getStatus2() {
            return status;
        }
    }
}
