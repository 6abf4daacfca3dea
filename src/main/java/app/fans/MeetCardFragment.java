/*
 * Drives a swipeable deck of profile cards. Profiles are read from a local Room cache first and
 * topped up page by page from ApiManager.getFeeds. They are saved back with ordered timestamps and
 * turned into MeetCardFeedUser cards, with promo and native ad cards mixed in at intervals. Card
 * buttons and swipes arrive as MeetCardInteractEvent through EventBus and go to the like, say-hi,
 * rewind, skip, message and profile-sheet handlers, most of which reach the host activity through
 * withActivity. The mutable fields (top user, page, loading flag, ad position, once-per-feed promo
 * flags, swipe counters) are shared by the loading, ad and event paths, and reloadCards or
 * resetFeed put them back. Two seconds after the view is created, a chain of startup dialogs runs
 * in a fixed order, each step starting the next: conduct warning, login bonus, sale popup, then
 * the one-time feed notice.
 */
package app.fans;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import app.analytics.AnalyticsLogger;
import app.analytics.TrackingState;
import app.api.ApiManager;
import app.base.BaseFragment;
import app.dao.DbRepositoryKt;
import app.databinding.IncludeFeedProfileSheetBinding;
import app.databinding.SwipeProfileBase;
import app.dialog.AdCountdownDialog;
import app.dialog.ConductWarningDialog;
import app.dialog.SingleButtonDialogFragment;
import app.dialog.LoginBonusDialog;
import app.dialog.SaleEventDialogFragment;
import app.dialog.SayHiConfirmDialogFragment;
import app.media.UserDialogFragment;
import app.session.AppPreferences;
import app.session.AppPreferences2;
import app.session.UserSession;
import app.util.AppUtils;
import app.util.DebouncedClickListener;
import app.util.DialogUtils;
import app.util.FeedManager;
import app.util.LocaleManager;
import app.util.PendingNavigator;
import app.util2.BlockChecker;
import app.util2.Logger;
import ads.AppodealManager;
import ads.NativeAdManager;
import schedulers.IoScheduler;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import callbacks.ProceedCallback;
import app.date.DateParser;
import logging.ErrorReporter;
import schedulers.MainScheduler;
import app.rx.SchedulerProvider;
import ui.widget.OnPreDrawOnceListener;
import ui.widget.TagViewFactory;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NativeAd;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.innovate.RussianSocial.R;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.activities.feedusers.DailySetOfLikeActivity;
import com.mingle.twine.activities.feedusers.FeedFilterActivity;
import com.mingle.twine.activities.inbox.InboxConversationActivity;
import com.mingle.twine.activities.poweraccount.PowerAccountActivity;
import com.mingle.twine.fragments.dialog.report.ReportDialog;
import com.mingle.twine.models.AvailableItem;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.Label;
import com.mingle.twine.models.MeetCardPlayableEvent;
import com.mingle.twine.models.SaleEventCampaign;
import com.mingle.twine.models.User;
import com.mingle.twine.models.WarningInfo;
import com.mingle.twine.models.eventbus.FeedSearchHiddenChanged;
import com.mingle.twine.models.eventbus.FeedUserFilterChanged;
import com.mingle.twine.models.eventbus.FeedUserRemindedEvent;
import com.mingle.twine.models.eventbus.FeedUsersLikedEvent;
import com.mingle.twine.models.eventbus.InteractedUserEvent;
import com.mingle.twine.models.eventbus.NewMatchedNotificationEvent;
import com.mingle.twine.models.eventbus.PowerAccountUpdatedEvent;
import com.mingle.twine.models.eventbus.ReloadRewardVideoEvent;
import com.mingle.twine.models.eventbus.RemoveFeedUserEvent;
import com.mingle.twine.models.eventbus.UserReloadedEvent;
import com.mingle.twine.room.TwineRoomDatabase;
import com.mingle.twine.views.adapters.viewholder.meetcard.MeetCardCallback;
import com.mingle.twine.views.adapters.viewholder.meetcard.MeetCardFeedUser;
import com.mingle.twine.views.adapters.viewholder.meetcard.MeetCardNative;
import com.mingle.twine.views.adapters.viewholder.meetcard.MeetCardRewardVideo;
import com.mingle.twine.views.adapters.viewholder.meetcard.MeetCardSaleEventCampaign;
import com.mingle.twine.views.adapters.viewholder.meetcard.MeetCardUpgradeAccount;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

/**
 * Also acts as the report/block menu listener: onBlockSelected and onReportSelected act on
 * currentFeedUser, the profile on top when the menu was used.
 */
public class MeetCardFragment extends BaseFragment implements ReportBlockDialogFragment.ReportActionListener {
    /**
     * Root view binding; null until createContentView runs, which is why stopSwipe and reloadCards
     * copy it and check it for null.
     */
    private SwipeProfileBase binding;
    /**
     * Binding for the profile bottom sheet, created the first time a name-and-age tap inflates the
     * ViewStub; null until then, so resetFeed and hideProfileSheetAndSwipe check it first.
     */
    private IncludeFeedProfileSheetBinding sheetBinding;
    /**
     * Built on the first showProfileSheet call that finds a behavior, and reused by later calls.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback;
    /**
     * saleShown, upgradeShown and rewardVideoShown each let maybeAddPromoCard add that card type
     * once until resetFeed clears them; UserReloadedEvent also clears the first two when the sale
     * state flips.
     */
    private boolean saleShown;
    private boolean upgradeShown;
    private boolean rewardVideoShown;
    /**
     * Profile on the top card, set by meetCardCallback and possibly null; read by the sheet, the
     * more menu, report/block and the interacted and remove events.
     */
    private FeedUser currentFeedUser;
    /**
     * Makes checkFeedNotice run its check at most once per fragment instance.
     */
    private boolean feedNoticeChecked;
    /**
     * True while a network page request is in flight; loadFeedUsers returns early while it is set,
     * and both result handlers clear it.
     */
    private boolean loading;
    /**
     * Set from outside through setNeedsSwipeSetup and consumed once in onResume to rerun
     * setupSwipeView.
     */
    private boolean needsSwipeSetup;
    /**
     * Interactions counted toward the next interstitial countdown; reset to 0 after each countdown
     * finishes.
     */
    private int swipeCount = 0;
    /**
     * Next API page to request. Starts at 1, goes up after each successful load, and goes back to
     * 1 only in resetFeed.
     */
    private int page = 1;
    /**
     * Interstitial countdowns finished in this fragment instance, compared with the channel's
     * session cap.
     */
    private int rewardCount = 0;
    /**
     * Index of the next profile card added to the deck, passed to maybeAddAdCard as the position;
     * reset with lastAdPosition whenever the deck is rebuilt.
     */
    private int cardCount = 0;
    /**
     * Position at which the last promo or native card was placed; 0 means none has been placed in
     * this deck yet.
     */
    private int lastAdPosition = 0;
    /**
     * Number of profile cards between ad slots for the meet placement, read once when the fragment
     * is constructed.
     */
    private final int adInterval = NativeAdManager.getNativeCount(NativeAdManager.NativeAdPlacement.MEET);
    /**
     * No-argument Handler bound to the looper of the thread that constructs the fragment; runs the
     * delayed undo and notice callbacks.
     */
    private final Handler handler = new Handler();
    /**
     * Runs dismissTutorial, which shows the multi say-hi notice if its preference flag is still
     * set; posted 400 ms after each say-hi.
     */
    private final Runnable hideSheetRunnable = MeetCardFragment.this::dismissTutorial;
    /**
     * Passed to every card so the deck can report which card is now on top.
     */
    private final MeetCardCallback meetCardCallback = new MeetCardCallback() {
        @Override
        public void onTopCardChanged(@Nullable FeedUser user) {
            // Stored even when null, so handlers reading currentFeedUser see that no profile is on
            // top; only a non-null user counts toward interstitials.
            currentFeedUser = user;
            if (user != null) {
                onCardInteracted();
            }
        }
    };

    /**
     * Handles both the heart button (fromButton true) and a right swipe (false). A button press
     * swipes the card itself, while a swipe has already moved it, so a refused swipe gesture is
     * rolled back with scheduleUndoSwipe. Does nothing when there is no session user or no
     * profile.
     */
    private void handleLike(FeedUser user, boolean fromButton, ImageView likeView, FragmentActivity activity) {
        User me = UserSession.getInstance().getUser();
        if (me != null && user != null) {
            // A profile that is already liked is not liked again; the button only moves past it.
            if (user.isLiked()) {
                if (fromButton) {
                    binding.swipePlaceHolderView.doSwipe(true);
                }
                return;
            }
            // Only activated accounts may like; other accounts get the profile-setup dialog.
            if (me.isActivated()) {
                // Liking a blocked user needs an unblock first, confirmed through the dialog; a
                // swiped card comes back because the like did not happen.
                if (BlockChecker.isBlocked(me.getId(), user.getId())) {
                    DialogUtils.showConfirmDialog(activity, "", getString(R.string.tw_unblock_required),
                            view -> onUnblockForLike(activity, user, view), null);
                    if (!fromButton) {
                        scheduleUndoSwipe();
                    }
                } else {
                    if (fromButton) {
                        binding.swipePlaceHolderView.doSwipe(true);
                    }
                    // Marks the profile as removed from the feed before sending the like, so later
                    // cache loads filter it out.
                    removeFromFeed(user);
                    // Sets the analytics screen name before likeUser so the like is recorded
                    // against meet.
                    TrackingState.screen = "meet";
                    ((TwineBaseActivity) activity).likeUser(user, true, "ALL_SCREEN");
                    // Switches the heart icon that came with the event to its active state.
                    likeView.setImageResource(R.drawable.ic_heart_active);
                }
            } else {
                if (!fromButton) {
                    scheduleUndoSwipe();
                }
                requestUserDialog();
            }
        }
    }

    /**
     * Opens the conversation screen for this profile with source meet; does nothing without a
     * session user or a profile.
     */
    private static void launchConversation(FeedUser user, FragmentActivity activity) {
        if (UserSession.getInstance().getUser() != null && user != null) {
            InboxConversationActivity.start((TwineBaseActivity) activity, user.getId(), user.getInboxUserId(),
                    user.getName(), user.getDisplayImageUrl(), user.getGender(), user.isVerified(), true, "meet");
        }
    }

    /**
     * Uses currentFeedUser, the profile on top when the options menu was opened.
     */
    private void showReportDialog(FragmentActivity activity) {
        ReportDialog.show(activity, currentFeedUser.getId(), currentFeedUser.getInboxUserId(),
                currentFeedUser.getName());
    }

    /**
     * Rewind needs a power account: expired accounts are sent to the purchase screen with source
     * meet_card_rewind instead.
     */
    private void rewind(FragmentActivity activity) {
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            if (user.isPowerAccountExpired()) {
                startActivity(PowerAccountActivity.createIntent(activity, "meet_card_rewind"));
            } else {
                // The card that an undo would bring back, as reported by the swipe view.
                com.mindorks.placeholderview.c_2 restoreResolverOnUndo =
                        binding.swipePlaceHolderView.getRestoreResolverOnUndo();
                // Only profile cards are restored through the activity; other card types are
                // simply undone in the deck.
                if (restoreResolverOnUndo instanceof MeetCardFeedUser) {
                    FeedUser feedUser = ((MeetCardFeedUser) restoreResolverOnUndo).getFeedUser();
                    // Clears the liked and said-hi flags so the returned card can be liked or
                    // greeted again.
                    feedUser.setLiked(false);
                    feedUser.setInteractionSayHi(false);
                    ((TwineBaseActivity) activity).restoreFeedUser(feedUser, "ALL_SCREEN");
                }
                binding.swipePlaceHolderView.undoLastSwipe();
            }
        }
    }

    /**
     * Say-hi costs coins. With enough credits it is sent after a block check and, the first time
     * only, a confirmation dialog; otherwise the out-of-coin dialog offers to send it after an ad.
     * Accounts that are not activated get the profile-setup dialog.
     */
    private void handleSayHi(FeedUser user, ImageView likeView, ImageView hiView, FragmentActivity activity) {
        User me = UserSession.getInstance().getUser();
        if (me != null && user != null) {
            if (me.isActivated()) {
                // Example: 20 credits with a sayHiCost of 20 passes; 19 credits does not.
                if (me.getCredits() >= me.getChannelSetting().getCoinCosts().getSayHiCost()) {
                    if (BlockChecker.isBlocked(me.getId(), user.getId())) {
                        DialogUtils.showConfirmDialog(activity, "", getString(R.string.tw_unblock_required),
                                view -> onUnblockForSayHi(activity, user, view), null);
                    } else if (AppPreferences2.getInstance().getSayHiConfirmCount(activity) < 1) {
                        // The count goes from 0 to 1 before the dialog shows, so later say-his
                        // skip the confirmation even if this one is cancelled.
                        AppPreferences2.getInstance().setSayHiConfirmCount(activity,
                                AppPreferences2.getInstance().getSayHiConfirmCount(activity) + 1);
                        DialogUtils.showSayHiConfirmDialog(activity, user, new SayHiConfirmDialogFragment.ConfirmListener() {
                            @Override
                            public void onCancel() {}

                            @Override
                            public void onConfirm() {
                                // Method coin marks a paid say-hi; sayHiWithAd passes ads instead.
                                requestSendSayHi(user, "coin", likeView, hiView);
                            }
                        });
                    } else {
                        requestSendSayHi(user, "coin", likeView, hiView);
                    }
                } else {
                    // Not enough coins: offer watching an ad instead
                    DialogUtils.showOutOfCoinDialog(activity, "say_hi", () -> sayHiWithAd(user, likeView, hiView));
                }
            } else {
                requestUserDialog();
            }
        }
    }

    /**
     * Shared last step of both say-hi paths. It posts the notice runnable 400 ms ahead, greys the
     * hi icon, swipes the card right, removes the profile from the feed and sends through the
     * activity. Activities that are not a TwineBaseActivity skip all of it.
     */
    private void sendSayHi(ImageView hiView, FeedUser user, String method, ImageView likeView,
                           FragmentActivity activity) {
        if (activity instanceof TwineBaseActivity) {
            handler.postDelayed(hideSheetRunnable, 400L);
            if (hiView != null) {
                hiView.setImageResource(R.drawable.ic_hi_inactive);
            }
            binding.swipePlaceHolderView.doSwipe(true);
            removeFromFeed(user);
            TrackingState.screen = "meet";
            ((TwineBaseActivity) activity).sendSayHi(user, method, "ALL_SCREEN");
            // A profile already liked keeps its heart shown as active after the swipe.
            if (user.isLiked()) {
                likeView.setImageResource(R.drawable.ic_heart_active);
            }
        }
    }

    /**
     * The user dialog's action button leads to profile setup in the base activity.
     */
    private static void onUserDialogAction(FragmentActivity activity, View view) {
        if (activity instanceof TwineBaseActivity) {
            ((TwineBaseActivity) activity).showProfileSetup();
        }
    }

    /**
     * Shown to accounts that are not activated. commitAllowingStateLoss lets the add go through
     * even after the activity has saved its state, at the cost of losing the dialog if that state
     * is restored.
     */
    private static void showUserDialog(FragmentActivity activity) {
        UserDialogFragment dialog = new UserDialogFragment();
        dialog.setOnActionClickListener(view -> onUserDialogAction(activity, view));
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(dialog, UserDialogFragment.class.getName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Appends one card per profile in list order, offering an ad slot after each. Example with
     * adInterval 5 on an empty deck: profiles at positions 0 to 4 are added, and after position 4
     * maybeAddAdCard may insert an ad card, which becomes the sixth card.
     */
    private void addFeedUserCards(List<FeedUser> users) {
        if (users != null) {
            for (FeedUser user : users) {
                SwipePlaceHolderView swipeView = binding.swipePlaceHolderView;
                swipeView.addView(new MeetCardFeedUser(swipeView, user, meetCardCallback));
                maybeAddAdCard(cardCount);
                cardCount++;
            }
            // When a card is waiting for undo, the first profile card in the deck refreshes its
            // rewind state; the return stops after that one card and ends the method.
            if (binding.swipePlaceHolderView.getRestoreResolverOnUndo() != null) {
                for (Object resolver : binding.swipePlaceHolderView.getAllResolvers()) {
                    if (resolver instanceof MeetCardFeedUser) {
                        ((MeetCardFeedUser) resolver).updateRewindStatus();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Fills the bottom sheet from the given profile and expands it. Every section is made visible
     * first because the sheet views are reused between profiles and an earlier profile may have
     * hidden some. Each section is then hidden again when this profile has no data for it.
     */
    private void showProfileSheet(FeedUser user) {
        FragmentActivity activity = getActivity();
        if (user != null && activity != null) {
            binding.profileSheetContainer.setVisibility(View.VISIBLE);
            BottomSheetBehavior behavior = getBottomSheetBehavior(sheetBinding.profileSheet);
            if (behavior != null) {
                // Created once, so repeated calls reuse the same callback object.
                if (bottomSheetCallback == null) {
                    bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(View view, int state) {
                            // On a full hide, scrolls the sheet back to the top for the next
                            // profile, hides its container and tells the top card its info view
                            // closed through a false MeetCardProfileInfoEvent.
                            if (state == BottomSheetBehavior.STATE_HIDDEN) {
                                sheetBinding.profileSheet.scrollTo(0, 0);
                                binding.profileSheetContainer.setVisibility(View.GONE);
                                if (currentFeedUser != null) {
                                    EventBus.getDefault().post(new MeetCardFeedUser.MeetCardProfileInfoEvent(
                                            currentFeedUser.getId(), false));
                                }
                            }
                        }

                        @Override
                        public void onSlide(View view, float slideOffset) {}
                    };
                }
                behavior.addBottomSheetCallback(bottomSheetCallback);
                // Expansion waits for the header's next pre-draw, so the sheet content is laid out
                // before it opens.
                OnPreDrawOnceListener.attach(sheetBinding.sheetHeader, () -> expandProfileSheet(behavior));
                sheetBinding.closeButton.setOnClickListener(view -> hideProfileSheet(behavior, view));
            }
            sheetBinding.moreButton.setOnClickListener(view -> onMoreClicked(activity, view));
            // Age is shown only when the profile's settings allow it. Locale.US fixes the number
            // format; a name with a trailing space and age 25 gives the trimmed name, a comma, a
            // space and 25.
            if (user.getUserSetting() != null && user.getUserSetting().isShowAge()) {
                sheetBinding.nameAgeText.setText(String.format(Locale.US, "%s, %d",
                        user.getName().trim(), user.getAge()));
            } else {
                sheetBinding.nameAgeText.setText(user.getName());
            }
            sheetBinding.locationText.setText(user.getLocationOrDefault(activity.getString(R.string.tw_setting_unknown_location)));
            showViews(sheetBinding.aboutIcon, sheetBinding.aboutTitle, sheetBinding.aboutText);
            if (!TextUtils.isEmpty(user.getAboutYou())) {
                sheetBinding.aboutText.setText(user.getAboutYou());
            } else {
                sheetBinding.aboutIcon.setVisibility(View.GONE);
                sheetBinding.aboutTitle.setVisibility(View.GONE);
                sheetBinding.aboutText.setVisibility(View.GONE);
            }
            showViews(sheetBinding.occupationIcon, sheetBinding.occupationTitle, sheetBinding.occupationText);
            if (!TextUtils.isEmpty(user.getOccupation())) {
                sheetBinding.occupationText.setText(user.getOccupation());
            } else {
                sheetBinding.occupationIcon.setVisibility(View.GONE);
                sheetBinding.occupationTitle.setVisibility(View.GONE);
                sheetBinding.occupationText.setVisibility(View.GONE);
            }
            showViews(sheetBinding.educationIcon, sheetBinding.educationTitle, sheetBinding.educationText);
            if (!TextUtils.isEmpty(user.getEducation())) {
                sheetBinding.educationText.setText(user.getEducation());
            } else {
                sheetBinding.educationIcon.setVisibility(View.GONE);
                sheetBinding.educationTitle.setVisibility(View.GONE);
                sheetBinding.educationText.setVisibility(View.GONE);
            }
            User me = UserSession.getInstance().getUser();
            showViews(sheetBinding.heightIcon, sheetBinding.heightTitle, sheetBinding.heightText);
            // Height is shown only when the profile has a major value and the channel offers at
            // least one option list to map keys to names.
            if (!TextUtils.isEmpty(user.getHeightMajor()) && me != null && me.getChannelSetting() != null
                    && (!AppUtils.isNullOrEmpty(me.getChannelSetting().getHeightMajorOptions())
                    || !AppUtils.isNullOrEmpty(me.getChannelSetting().getHeightMinorOptions()))) {
                // Builds the major name plus a space, then the minor name, each from the first
                // option whose key matches case-insensitively. Unmatched keys add nothing, so the
                // text can be empty or end in a space.
                StringBuilder builder = new StringBuilder();
                if (!AppUtils.isNullOrEmpty(me.getChannelSetting().getHeightMajorOptions())) {
                    for (AvailableItem item : me.getChannelSetting().getHeightMajorOptions()) {
                        if (item.getKey().equalsIgnoreCase(user.getHeightMajor())) {
                            builder.append(item.getName());
                            builder.append(" ");
                            break;
                        }
                    }
                }
                if (!AppUtils.isNullOrEmpty(me.getChannelSetting().getHeightMinorOptions())) {
                    for (AvailableItem item : me.getChannelSetting().getHeightMinorOptions()) {
                        if (item.getKey().equalsIgnoreCase(user.getHeightMinor())) {
                            builder.append(item.getName());
                            break;
                        }
                    }
                }
                sheetBinding.heightText.setText(builder.toString());
            } else {
                sheetBinding.heightIcon.setVisibility(View.GONE);
                sheetBinding.heightTitle.setVisibility(View.GONE);
                sheetBinding.heightText.setVisibility(View.GONE);
            }
            showViews(sheetBinding.languagesIcon, sheetBinding.languagesTitle, sheetBinding.languagesText);
            if (!AppUtils.isNullOrEmpty(user.getIspeakLanguages())) {
                List<String> languages = new ArrayList<>(user.getIspeakLanguages().size());
                for (String language : user.getIspeakLanguages()) {
                    // Language codes are shown by display name; when LocaleManager returns an
                    // empty name, the raw code is kept.
                    String languageName = LocaleManager.getDisplayName(language);
                    if (!TextUtils.isEmpty(languageName)) {
                        language = languageName;
                    }
                    languages.add(language);
                }
                sheetBinding.languagesText.setText(TextUtils.join(", ", languages));
            } else {
                sheetBinding.languagesIcon.setVisibility(View.GONE);
                sheetBinding.languagesTitle.setVisibility(View.GONE);
                sheetBinding.languagesText.setVisibility(View.GONE);
            }
            showViews(sheetBinding.ethnicityIcon, sheetBinding.ethnicityTitle, sheetBinding.ethnicityText);
            // A list of ethnicity keys takes priority over the single ethnicity field; each key is
            // mapped to the channel's item name, and the names are joined with commas.
            if (!AppUtils.isNullOrEmpty(user.getEthnicities())) {
                if (me != null && me.getChannelSetting() != null) {
                    List<String> names = new ArrayList<>();
                    for (String key : user.getEthnicities()) {
                        for (AvailableItem item : me.getChannelSetting().getAvailableEthnicities()) {
                            if (item.getKey().equalsIgnoreCase(key)) {
                                names.add(item.getName());
                                break;
                            }
                        }
                    }
                    // Text is set only when at least one key matched.
                    if (!names.isEmpty()) {
                        sheetBinding.ethnicityText.setText(TextUtils.join(", ", names));
                    }
                }
            } else if (!TextUtils.isEmpty(user.getEthnicity()) && me != null && me.getChannelSetting() != null
                    && !AppUtils.isNullOrEmpty(me.getChannelSetting().getAvailableEthnicities())) {
                // Single-value case: the first case-insensitive key match supplies the name.
                for (AvailableItem item : me.getChannelSetting().getAvailableEthnicities()) {
                    if (item.getKey().equalsIgnoreCase(user.getEthnicity())) {
                        sheetBinding.ethnicityText.setText(item.getName());
                        break;
                    }
                }
            } else {
                sheetBinding.ethnicityIcon.setVisibility(View.GONE);
                sheetBinding.ethnicityTitle.setVisibility(View.GONE);
                sheetBinding.ethnicityText.setVisibility(View.GONE);
            }
            showViews(sheetBinding.labelsIcon, sheetBinding.labelsTitle, sheetBinding.labelsContainer);
            if (!AppUtils.isNullOrEmpty(user.getLabels())) {
                // Cleared first so tags from the previous profile do not pile up.
                sheetBinding.labelsContainer.removeAllViews();
                for (Label label : user.getLabels()) {
                    sheetBinding.labelsContainer.addView(TagViewFactory.createSuggestTagView(activity, label, 0, R.color.tw_whitePrimary));
                }
            } else {
                sheetBinding.labelsIcon.setVisibility(View.GONE);
                sheetBinding.labelsTitle.setVisibility(View.GONE);
                sheetBinding.labelsContainer.setVisibility(View.GONE);
                sheetBinding.labelsContainer.removeAllViews();
            }
        }
    }

    /**
     * Requests the next feed page unless one is already loading. The request leaves out the liked
     * user ids kept in preferences, drops profiles marked unviewFeed and stores the rest in Room
     * with ordered timestamps. It ends in onFeedUsersLoaded or onFeedUsersLoadFailed, and
     * AutoDispose drops the result if the fragment is destroyed first.
     */
    private void loadFeedUsers() {
        User user = UserSession.getInstance().getUser();
        if (!loading && user != null) {
            loading = true;
            // The full-screen spinner shows only for a first page into an empty deck; later pages
            // load behind the existing cards.
            if (page == 1 && binding.swipePlaceHolderView.getChildCount() <= 0) {
                binding.loadingView.setVisibility(View.VISIBLE);
            }
            AnalyticsLogger.logLoadData("meet");
            List<String> filter = AppPreferences.getInstance().getLikedUserIds(getContext(), user.getId());
            ApiManager.getInstance().getFeeds(page, filter)
                    .compose(SchedulerProvider.applySchedulers())
                    .map(users -> filterHiddenUsers(users))
                    .flatMap(users -> saveFeedUsersAsync(users))
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(users -> onFeedUsersLoaded(users), error -> onFeedUsersLoadFailed(error));
        }
    }

    // Inserts a promo or native ad card once enough feed cards have been added since the last one
    private void maybeAddAdCard(int position) {
        // The first ad slot needs position >= adInterval - 1, later slots position >=
        // lastAdPosition + adInterval. Example with adInterval 5: the first slot comes after
        // position 4, lastAdPosition becomes 4, and the next slot comes after position 9. A promo
        // card wins over a native ad. When neither is available, lastAdPosition stays put, so the
        // very next profile tries again.
        if (UserSession.getInstance().getUser() != null) {
            int lastPosition = lastAdPosition;
            if (lastPosition == 0) {
                if (position >= adInterval - 1) {
                    if (maybeAddPromoCard()) {
                        lastAdPosition = position;
                        return;
                    }
                    // A native ad is added only when native ads are enabled and an ad object is
                    // ready.
                    if (NativeAdManager.isNativeAdEnabled()) {
                        NativeAd ad = NativeAdManager.getAppodealNativeAd();
                        if (ad != null) {
                            lastAdPosition = position;
                            binding.swipePlaceHolderView.addView(new MeetCardNative(ad, meetCardCallback));
                        }
                    }
                }
            } else if (position >= lastPosition + adInterval) {
                if (maybeAddPromoCard()) {
                    lastAdPosition = position;
                    return;
                }
                if (NativeAdManager.isNativeAdEnabled()) {
                    NativeAd ad = NativeAdManager.getAppodealNativeAd();
                    if (ad != null) {
                        lastAdPosition = position;
                        binding.swipePlaceHolderView.addView(new MeetCardNative(ad, meetCardCallback));
                    }
                }
            }
        }
    }

    // True once the account is older (in hours) than the configured interstitial delay
    private boolean isInterstitialDue(User user) {
        // Hours are whole hours from integer division. Example: an account created 50.5 hours ago
        // with a 48-hour setting gives 50 >= 48, so it is due. If createdAt does not parse, the
        // fallback 0 measures from the epoch and gives a very large hour count; an empty createdAt
        // leaves the result false.
        boolean due = false;
        if (user != null) {
            long now = Calendar.getInstance().getTime().getTime();
            long fallback = 0L;
            if (!TextUtils.isEmpty(user.getCreatedAt())) {
                Date createdAt = DateParser.parse(user.getCreatedAt(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
                if ((now - (createdAt != null ? createdAt.getTime() : fallback)) / 3600000L
                        >= user.getChannelSetting().getInterstitialAdsHoursAfterRegistration()) {
                    due = true;
                }
            }
        }
        return due;
    }

    // Adds a reward video, sale event or upgrade card when one is due; returns whether a card was added
    private boolean maybeAddPromoCard() {
        // Priority is reward video, then sale event, then upgrade; the first that qualifies is
        // added, and the others wait for a later ad slot. Nothing is added when createdAt is
        // empty.
        User user = UserSession.getInstance().getUser();
        if (user != null && user.getChannelSetting() != null) {
            long now = Calendar.getInstance().getTime().getTime();
            long fallback = 0L;
            if (!TextUtils.isEmpty(user.getCreatedAt())) {
                Date createdAt = DateParser.parse(user.getCreatedAt(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
                // Same whole-hour age check as isInterstitialDue, but against the reward/upgrade
                // delay; the sale card does not use it.
                boolean promoDue = (now - (createdAt != null ? createdAt.getTime() : fallback)) / 3600000L
                        >= user.getChannelSetting().getRewardUpgradeAdHoursAfterRegistration();
                // Reward video only for expired power accounts that can be rewarded by video and
                // do not already have enough credits.
                if (promoDue && !rewardVideoShown && user.isPowerAccountExpired()
                        && FeedManager.getInstance().getCreditAmount() > 0
                        && !FeedManager.getInstance().isRewardVideoCardDisabled() && user.isVideoRewardable()
                        && !FeedManager.getInstance().hasEnoughCredits()) {
                    SwipePlaceHolderView swipeView = binding.swipePlaceHolderView;
                    swipeView.addView(new MeetCardRewardVideo(swipeView, FeedManager.getInstance().getCreditAmount(),
                            meetCardCallback));
                    rewardVideoShown = true;
                    return true;
                }
                if (!saleShown && user.isPowerAccountExpired() && FeedManager.getInstance().isSaleActive()
                        && !FeedManager.getInstance().isSaleEventCardDisabled()) {
                    SaleEventCampaign campaign = FeedManager.getInstance().getSaleEventCampaign();
                    SwipePlaceHolderView swipeView = binding.swipePlaceHolderView;
                    swipeView.addView(new MeetCardSaleEventCampaign(swipeView, campaign, meetCardCallback));
                    saleShown = true;
                    return true;
                }
                // The upgrade card is offered only when no sale is running, so it never goes in
                // alongside a new sale card.
                if (promoDue && !upgradeShown && user.isPowerAccountExpired() && !FeedManager.getInstance().isSaleActive()
                        && !FeedManager.getInstance().isUpgradeCardDisabled()) {
                    SwipePlaceHolderView swipeView = binding.swipePlaceHolderView;
                    swipeView.addView(new MeetCardUpgradeAccount(swipeView, meetCardCallback));
                    upgradeShown = true;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the behavior from the view's CoordinatorLayout params; returns null when the view is
     * not in a CoordinatorLayout or has another behavior.
     */
    private BottomSheetBehavior getBottomSheetBehavior(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();
            if (behavior instanceof BottomSheetBehavior) {
                return (BottomSheetBehavior) behavior;
            }
        }
        return null;
    }

    /**
     * Called by the swipe view's item-remove listener with the remaining card count. At 8 or fewer
     * it asks for more, and loadFeedUsers ignores the call while a load runs. At 0 it shows the
     * spinner if a load is pending, otherwise the empty view.
     */
    private void onCardCountChanged(int count) {
        if (count <= 8) {
            loadFeedUsers();
        }
        if (count <= 0) {
            if (loading) {
                binding.loadingView.setVisibility(View.VISIBLE);
            } else {
                showEmptyState(true);
            }
        }
    }

    // Counts card interactions and shows an interstitial after the configured number of swipes
    private void onCardInteracted() {
        // Example with frequency 10 and cap 3: the counter reaches 11 on the eleventh counted
        // interaction, and the countdown shows if an interstitial is loaded. After it finishes,
        // the counter restarts at 0 and rewardCount goes up; after three such rounds counting
        // stops. Cap 0 means no limit; a frequency of 0 or below turns counting off.
        User user = UserSession.getInstance().getUser();
        boolean interstitialDue = isInterstitialDue(user);
        if (interstitialDue) {
            // Auto-caching is switched on as soon as the account is old enough, even for power
            // accounts that never see the dialog.
            AppodealManager.enableAutoCache();
        }
        if (user != null && user.isPowerAccountExpired() && user.getChannelSetting() != null && interstitialDue) {
            int interval = user.getChannelSetting().getSwipeCardFrequency();
            int limit = user.getChannelSetting().getSwipeCardSessionCap();
            if (interval > 0 && (limit == 0 || rewardCount < limit)) {
                swipeCount++;
                if (getContext() != null && swipeCount > interval && Appodeal.isLoaded(3)) {
                    // Non-cancellable 2-second countdown; onInterstitialShown resets the counter
                    // only after it finishes.
                    AdCountdownDialog dialog = AdCountdownDialog.newInstance(2000L);
                    dialog.setCancelable(false);
                    dialog.setOnFinished(() -> onInterstitialShown());
                    dialog.show(getChildFragmentManager(), AdCountdownDialog.class.getName());
                }
            }
        }
    }

    /**
     * Second startup step, reached directly or after a warning dialog is dismissed.
     */
    private void checkLoginBonus() {
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            withActivity(activity -> showLoginBonus(user, activity));
        }
    }

    /**
     * Rebuilds the deck from the Room cache without changing page or the promo flags. The undo
     * card is saved before removeAllViews and put back, so a rewind still works after the rebuild.
     * Clearing loading lets a top-up start.
     */
    private void reloadCards() {
        SwipeProfileBase currentBinding = binding;
        if (currentBinding != null) {
            com.mindorks.placeholderview.c_2 restoreResolverOnUndo =
                    currentBinding.swipePlaceHolderView.getRestoreResolverOnUndo();
            binding.swipePlaceHolderView.removeAllViews();
            binding.swipePlaceHolderView.setRestoreResolverOnUndo(restoreResolverOnUndo);
            loading = false;
            cardCount = 0;
            lastAdPosition = 0;
            loadCachedFeedUsers();
        }
    }

    /**
     * Waits 2 seconds, then starts the startup dialog chain on the main thread; disposed if the
     * fragment is destroyed first.
     */
    private void scheduleStartupDialogs() {
        io.reactivex.Completable.timer(2000L, TimeUnit.MILLISECONDS).observeOn(MainScheduler.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(),
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe(() -> showStartupDialogs());
    }

    /**
     * Full restart after a filter change: page 1, ad bookkeeping and all promo flags cleared, deck
     * emptied and a network load started. The profile sheet is also hidden if it was ever
     * inflated.
     */
    private void resetFeed() {
        page = 1;
        cardCount = 0;
        lastAdPosition = 0;
        rewardVideoShown = false;
        upgradeShown = false;
        saleShown = false;
        binding.swipePlaceHolderView.removeAllViews();
        loadFeedUsers();
        if (sheetBinding != null) {
            binding.profileSheetContainer.setVisibility(View.GONE);
            BottomSheetBehavior behavior = getBottomSheetBehavior(sheetBinding.profileSheet);
            if (behavior != null) {
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }
    }

    /**
     * Deletes the cached profiles through the scheduler pair and calls resetFeed only after that
     * completes; on error it only logs, and the feed is not reset.
     */
    private void clearCachedFeed() {
        io.reactivex.Completable.fromAction(DbRepositoryKt::clearFeedUsers).compose(SchedulerProvider.applySchedulers())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(() -> resetFeed(), Logger::logError);
    }

    /**
     * Marks the profile unviewFeed and stores it through FeedManager, so filterHiddenUsers skips
     * it on later loads.
     */
    private void removeFromFeed(FeedUser user) {
        if (user != null) {
            user.setUnviewFeed(true);
            FeedManager.getInstance().updateFeedUser(user, false);
        }
    }

    /**
     * Loads the cached profiles, drops those marked unviewFeed and hands the rest to
     * onCachedFeedUsersLoaded, which decides whether the network is needed.
     */
    private void loadCachedFeedUsers() {
        DbRepositoryKt.loadFeedUsers().compose(SchedulerProvider.applySchedulers())
                .map(users -> filterHiddenUsers(new ArrayList<>(users)))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(users -> onCachedFeedUsersLoaded(users));
    }

    /**
     * Opens the sheet only while a profile is on top, and tells that card its info is showing.
     */
    private void expandProfileSheet(BottomSheetBehavior behavior) {
        if (currentFeedUser != null) {
            EventBus.getDefault().post(new MeetCardFeedUser.MeetCardProfileInfoEvent(currentFeedUser.getId(), true));
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Sizes the cards from the swipe view's current width and height, so it must run after layout.
     * onViewCreated defers it to the global layout pass, and onResume reruns it when
     * needsSwipeSetup was set.
     */
    private void setupSwipeView() {
        binding.swipePlaceHolderView.n();
        binding.swipePlaceHolderView.getBuilder().a(3).c(true).e(15.0F).b(15.0F)
                .d(new com.mindorks.placeholderview.SwipeDecor().setViewWidth(binding.swipePlaceHolderView.getWidth())
                        .setViewHeight(binding.swipePlaceHolderView.getHeight()).setViewGravity(48).setSwipeAnimTime(350).setSwipeMaxChangeAngle(1.0F)
                        .setSwipeRotationAngle(15).setRelativeScale(0.0F).setSwipeOutMsgLayoutId(R.layout.meet_card_swipe_out).setSwipeInMsgLayoutId(R.layout.meet_card_swipe_in));
    }

    /**
     * Switches between the deck and the empty view.
     */
    private void showEmptyState(boolean empty) {
        binding.swipePlaceHolderView.setVisibility(empty ? View.GONE : View.VISIBLE);
        binding.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private static void showViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the user options menu for the top profile, with this fragment receiving the report or
     * block choice.
     */
    private void onMoreClicked(FragmentActivity activity, View view) {
        FeedUser user = currentFeedUser;
        if (user != null) {
            DialogUtils.showUserOptions(activity, user, this);
        }
    }

    // Daily likes are shown at most once per day of the year
    private static Boolean shouldShowDailyLikes(FragmentActivity activity) {
        // Only when isLikeShowOnDaily is set. Example: last shown on day 40; on day 40 again it
        // returns false, and on day 41 it stores 41 and returns true. The day is written before
        // returning, and checkDailyLikes runs this off the main thread.
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            int accountId = user.getId();
            if (AppPreferences.getInstance().isLikeShowOnDaily(activity, accountId)) {
                int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                if (AppPreferences.getInstance().getLikeShowedDay(activity, accountId) != today) {
                    AppPreferences.getInstance().setLikeShowedDay(activity, accountId, today);
                    return Boolean.TRUE;
                }
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Hides the sheet if it exists, then swipes the top card out: true in the same direction as a
     * like, false in the skip direction.
     */
    private void hideProfileSheetAndSwipe(boolean swipeIn) {
        IncludeFeedProfileSheetBinding sheet = this.sheetBinding;
        if (sheet != null) {
            BottomSheetBehavior behavior = getBottomSheetBehavior(sheet.profileSheet);
            if (behavior != null) {
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }
        binding.swipePlaceHolderView.doSwipe(swipeIn);
    }

    /**
     * In a base activity the daily-likes screen opens through proceedAfterAd; in any other
     * activity it opens directly.
     */
    private void onDailyLikesChecked(FragmentActivity activity, Boolean show) {
        if (show) {
            if (activity instanceof TwineBaseActivity) {
                ((TwineBaseActivity) activity).proceedAfterAd(new ProceedCallback() {
                    @Override
                    public void onProceed() {
                        DailySetOfLikeActivity.start(activity);
                    }
                });
            } else {
                DailySetOfLikeActivity.start(activity);
            }
        }
    }

    private void checkDailyLikes(FragmentActivity activity) {
        io.reactivex.Maybe.fromCallable(() -> shouldShowDailyLikes(activity)).subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(),
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe(show -> onDailyLikesChecked(activity, show));
    }

    /**
     * Completion callback of the interstitial countdown dialog.
     */
    private void onInterstitialShown() {
        rewardCount++;
        swipeCount = 0;
    }

    /**
     * The bonus dialog appears at most once per day of the year per account, and the day is stored
     * before queueing. Either way the chain moves on to the sale popup check, right away or when
     * the dialog is dismissed.
     */
    private void showLoginBonus(User user, FragmentActivity activity) {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (user.getDailyCoinsLoginBonus() > 0
                && AppPreferences.getInstance().getLoginBonusDay(activity, user.getId()) != today) {
            AppPreferences.getInstance().setLoginBonusDay(activity, user.getId(), today);
            LoginBonusDialog dialog = LoginBonusDialog.newInstance(user.getDailyCoinsLoginBonus());
            dialog.setOnDismissed(() -> requestSalePopupCheck());
            PendingNavigator.getInstance().enqueue(dialog);
        } else {
            requestSalePopupCheck();
        }
    }

    /**
     * Queues the sale dialog when allowed; both buttons dismiss it, and its dismissal continues to
     * the feed notice. When it is not shown, the chain goes straight there.
     */
    private void onSalePopupChecked(SaleEventCampaign campaign, FragmentActivity activity, User user, Boolean show) {
        if (show) {
            SaleEventDialogFragment dialog = SaleEventDialogFragment.newInstance(campaign.getColor(),
                    campaign.getBannerUrl(), campaign.getEndDate());
            dialog.setPrimaryListener(view -> onSaleBuyClicked(activity, dialog, view));
            dialog.setSecondaryListener(view -> onSaleDontShowAgainClicked(activity, user, dialog, view));
            dialog.setDismissCallback(() -> requestFeedNoticeCheck());
            PendingNavigator.getInstance().enqueue(dialog);
        } else {
            requestFeedNoticeCheck();
        }
    }

    /**
     * Computes shouldShowSalePopup through the scheduler pair; on error it only prints the stack
     * trace, and the chain stops there.
     */
    private void checkSalePopup(FragmentActivity activity) {
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            SaleEventCampaign campaign = FeedManager.getInstance().getSaleEventCampaign();
            Single.fromCallable(() -> shouldShowSalePopup(campaign, activity, user)).compose(SchedulerProvider.applySchedulers())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(show -> onSalePopupChecked(campaign, activity, user, show), Throwable::printStackTrace);
        }
    }

    /**
     * True only for an active campaign, with FeedManager enabled and isNotificationDue false for
     * this account.
     */
    private static Boolean shouldShowSalePopup(SaleEventCampaign campaign, FragmentActivity activity, User user) {
        return campaign != null && campaign.isActive() && FeedManager.getInstance().isEnabled()
                && !FeedManager.getInstance().isNotificationDue(activity, user.getId());
    }

    private void onSaleBuyClicked(FragmentActivity activity, SaleEventDialogFragment dialog, View view) {
        startActivity(PowerAccountActivity.createIntent(activity, "sale_event_popup"));
        dialog.dismissAllowingStateLoss();
    }

    /**
     * Records the choice through FeedManager.scheduleNotification for this account, then
     * dismisses.
     */
    private static void onSaleDontShowAgainClicked(FragmentActivity activity, User user,
                                                   SaleEventDialogFragment dialog, View view) {
        FeedManager.getInstance().scheduleNotification(activity, user.getId());
        dialog.dismissAllowingStateLoss();
    }

    /**
     * Reads and clears the tutorial flag in one step, so the notice appears only once.
     */
    private static Boolean consumeFeedNoticeFlag(FragmentActivity activity) {
        boolean show = AppPreferences2.getInstance().isNeedToShowMeetTutorial(activity);
        if (show) {
            AppPreferences2.getInstance().setNeedToShowMeetTutorial(activity, false);
        }
        return show;
    }

    private static void onFeedNoticeChecked(FragmentActivity activity, Boolean show) {
        if (show) {
            new SingleButtonDialogFragment().show(activity.getSupportFragmentManager(), null);
        }
    }

    /**
     * Last startup step. It runs once per fragment instance and only while the user is visible in
     * feed search; the flag read goes through the scheduler pair.
     */
    private void checkFeedNotice(FragmentActivity activity) {
        User user = UserSession.getInstance().getUser();
        if (!feedNoticeChecked && user != null && !user.isFeedSearchHidden()) {
            feedNoticeChecked = true;
            Single.fromCallable(() -> consumeFeedNoticeFlag(activity)).compose(SchedulerProvider.applySchedulers())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(show -> onFeedNoticeChecked(activity, show), Throwable::printStackTrace);
        }
    }

    // Shows the highest conduct warning level reached that has not been shown yet
    private void checkWarning(User user, FragmentActivity activity) {
        // Thresholds are indexed by level minus one and scanned from the highest. Example:
        // thresholds 3, 5, 10, shown level 1, harassment 6: level 3 fails (6 < 10) and level 2
        // passes (1 < 2 and 6 >= 5). The level 2 dialog is queued first, with the last-level flag
        // false because index 1 is not the last.
        WarningInfo info = user.getWarningInfo();
        ArrayList<Integer> thresholds = user.getChannelSetting().getWarningPopupSettings();
        if (info != null && !CollectionUtils.isEmpty(thresholds)) {
            int shownLevel = AppPreferences.getInstance().getWarningPopupShowCount(activity, user.getId());
            int size = thresholds.size();
            boolean isLast = true;
            for (int index = size - 1; index >= 0; index--) {
                int level = index + 1;
                if (shownLevel < level && (info.getHarassment() >= thresholds.get(index)
                        || info.getHateSpeechOrViolence() >= thresholds.get(index)
                        || info.getOther() >= thresholds.get(index))) {
                    ConductWarningDialog dialog = ConductWarningDialog.newInstance(level,
                            index != thresholds.size() - 1 ? false : isLast);
                    // Dismissing the warning continues the chain to the login bonus; when no level
                    // qualifies, the chain continues straight after the loop.
                    dialog.setOnDismissed(() -> checkLoginBonus());
                    dialog.setCancelable(false);
                    PendingNavigator.getInstance().enqueueFirst(dialog);
                    return;
                }
            }
        }
        checkLoginBonus();
    }

    /**
     * Entry point of the startup dialog chain, started by scheduleStartupDialogs.
     */
    private void showStartupDialogs() {
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            withActivity(activity -> checkWarning(user, activity));
        }
    }

    /**
     * An empty cache goes straight to the network. A small cache of 8 or fewer is shown and topped
     * up at once, the same threshold onCardCountChanged uses.
     */
    private void onCachedFeedUsersLoaded(List users) {
        if (AppUtils.isNullOrEmpty(users)) {
            loadFeedUsers();
        } else {
            addFeedUserCards(users);
            if (users.size() <= 8) {
                loadFeedUsers();
            }
        }
    }

    /**
     * Returns a new list of the profiles not marked unviewFeed, keeping their order.
     */
    private static List<FeedUser> filterHiddenUsers(ArrayList<FeedUser> users) {
        List<FeedUser> visibleUsers = new ArrayList<>();
        for (FeedUser user : users) {
            if (user.isUnviewFeed()) {
                continue;
            }
            visibleUsers.add(user);
        }
        return visibleUsers;
    }

    // Stores loaded users with increasing timestamps so they keep their order
    private static List saveFeedUsers(List<FeedUser> users) {
        // Each user gets the current time plus its index in milliseconds; with now at 1000, three
        // users get 1000, 1001 and 1002. It also clears unviewFeed so freshly loaded profiles are
        // visible. The Room insert blocks, so it is called through saveFeedUsersAsync.
        int offset = 0;
        for (FeedUser user : users) {
            user.setUnviewFeed(false);
            long time = System.currentTimeMillis() + offset;
            user.setLoadedTime(time);
            user.setUpdatedAt(time);
            offset++;
        }
        TwineRoomDatabase.getDatabase(TwineApplication.getInstance()).dao().insertFeedUsers(users);
        return users;
    }

    /**
     * Wraps the save in a Single on the scheduler pair so it fits the flatMap in loadFeedUsers.
     */
    private static SingleSource<List> saveFeedUsersAsync(List<FeedUser> users) {
        return Single.fromCallable(() -> saveFeedUsers(users)).compose(SchedulerProvider.applySchedulers());
    }

    /**
     * Advances page only on success, then adds the cards and shows the empty view if the deck is
     * still empty.
     */
    private void onFeedUsersLoaded(List users) {
        page++;
        binding.loadingView.setVisibility(View.GONE);
        addFeedUserCards(users);
        showEmptyState(binding.swipePlaceHolderView.getChildCount() <= 0);
        loading = false;
    }

    /**
     * Leaves page unchanged, so the next trigger requests the same page again; the error goes to
     * ErrorReporter.
     */
    private void onFeedUsersLoadFailed(Throwable error) {
        loading = false;
        binding.loadingView.setVisibility(View.GONE);
        showEmptyState(binding.swipePlaceHolderView.getChildCount() <= 0);
        ErrorReporter.report(error);
    }

    /**
     * Shows the multi say-hi notice once and clears its preference flag.
     */
    private static void showSayHiNoticeIfNeeded(FragmentActivity activity) {
        if (AppPreferences2.getInstance().isDisplayMultiSayHiDialog(activity)) {
            DialogUtils.showSplashDialog();
            AppPreferences2.getInstance().setDisplayMultiSayHiDialog(activity, false);
        }
    }

    /**
     * First-time setup of the inflated sheet. It starts hidden and hideable, and its peek height
     * is set from the sheet's first non-zero measured height, after which the layout listener
     * removes itself.
     */
    private void onProfileSheetInflated(MeetCardFeedUser.MeetCardInteractEvent event, ViewStub stub, View view) {
        sheetBinding = IncludeFeedProfileSheetBinding.bind(view);
        BottomSheetBehavior behavior = getBottomSheetBehavior(sheetBinding.profileSheet);
        if (behavior != null) {
            behavior.setHideable(true);
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        sheetBinding.profileSheet.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (v.getMeasuredWidth() > 0 && v.getMeasuredHeight() > 0) {
                    sheetBinding.profileSheet.removeOnLayoutChangeListener(this);
                    BottomSheetBehavior sheetBehavior = getBottomSheetBehavior(sheetBinding.profileSheet);
                    if (sheetBehavior != null) {
                        sheetBehavior.setPeekHeight(v.getMeasuredHeight());
                    }
                }
            }
        });
        showProfileSheet(event.getFeedUser());
    }

    /**
     * Inflates the root binding that the rest of the fragment uses.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SwipeProfileBase.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Public hook for the host; the copied binding check allows calls before the view exists.
     */
    public void stopSwipe() {
        SwipeProfileBase currentBinding = binding;
        if (currentBinding != null) {
            currentBinding.swipePlaceHolderView.k();
        }
    }

    /**
     * A block request from the options menu acts on the profile currently on top.
     */
    @Override
    public void onBlockSelected() {
        FeedUser user = currentFeedUser;
        if (user != null) {
            blockUser(user);
        }
    }

    /**
     * Routes card button and swipe events; each action value is checked in its own if. A
     * name-and-age tap inflates the sheet stub on first use and shows the sheet once it is
     * inflated; later taps reuse it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MeetCardFeedUser.MeetCardInteractEvent event) {
        if (event != null && event.getFeedUser() != null) {
            if (event.action == MeetCardFeedUser.MeetCardInteractEvent.ACTION.NAME_AND_AGE) {
                if (sheetBinding == null) {
                    ViewStub stub = binding.profileSheetStub.getViewStub();
                    if (stub != null) {
                        stub.setOnInflateListener((inflatedStub, inflated) ->
                                onProfileSheetInflated(event, inflatedStub, inflated));
                        stub.inflate();
                    }
                } else {
                    showProfileSheet(event.getFeedUser());
                }
            }
            if (event.action == MeetCardFeedUser.MeetCardInteractEvent.ACTION.REWIND) {
                requestRewind(event.getFeedUser());
            }
            // Skip removes the profile from the feed and swipes it out in the skip direction.
            if (event.action == MeetCardFeedUser.MeetCardInteractEvent.ACTION.SKIP) {
                removeFromFeed(event.getFeedUser());
                hideProfileSheetAndSwipe(false);
            }
            if (event.action == MeetCardFeedUser.MeetCardInteractEvent.ACTION.MESSAGE) {
                openConversation(event.getFeedUser());
            }
            // The heart button and a right swipe share handleLike; the flag tells it whether the
            // card still has to be swiped.
            if (event.action == MeetCardFeedUser.MeetCardInteractEvent.ACTION.LIKE) {
                requestLike(event.getFeedUser(), event.getHeartImageView(), true);
            }
            if (event.action == MeetCardFeedUser.MeetCardInteractEvent.ACTION.HI) {
                requestSayHi(event.getFeedUser(), event.getHeartImageView(), event.ivSwipeIn);
            }
            // A left swipe only marks the profile as removed from the feed.
            if (event.action == MeetCardFeedUser.MeetCardInteractEvent.ACTION.SWIPED_OUT) {
                removeFromFeed(event.getFeedUser());
            }
            if (event.action == MeetCardFeedUser.MeetCardInteractEvent.ACTION.SWIPED_IN) {
                requestLike(event.getFeedUser(), event.getHeartImageView(), false);
            }
        }
    }

    /**
     * Runs the deferred swipe-view setup requested through setNeedsSwipeSetup.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needsSwipeSetup) {
            needsSwipeSetup = false;
            setupSwipeView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posts MeetCardPlayableEvent true while started; onStop posts the matching false.
        EventBus.getDefault().post(new MeetCardPlayableEvent(true));
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().post(new MeetCardPlayableEvent(false));
    }

    /**
     * Order: swipe setup waits for layout, the remove listener drives top-ups, the cache load
     * fills the deck, and then the startup chain and the daily-likes check begin.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppUtils.runOnGlobalLayout(binding.swipePlaceHolderView, () -> setupSwipeView());
        binding.swipePlaceHolderView.addItemRemoveListener(count -> onCardCountChanged(count));
        loadCachedFeedUsers();
        scheduleStartupDialogs();
        requestDailyLikesCheck();
        // Debounced by 300 ms; the filter screen opens through proceedAfterAd in a base activity.
        binding.filterButton.setOnClickListener(new DebouncedClickListener(300L) {
            private void openFilter(FragmentActivity activity) {
                if (activity instanceof TwineBaseActivity) {
                    ((TwineBaseActivity) activity).proceedAfterAd(new ProceedCallback() {
                        @Override
                        public void onProceed() {
                            MeetCardFragment.this.startActivity(new Intent(activity, FeedFilterActivity.class));
                        }
                    });
                }
            }

            @Override
            public void onSafeClick(@Nullable View clickedView) {
                MeetCardFragment.this.withActivity(activity -> openFilter(activity));
            }
        });
    }

    /**
     * A filter change clears the cache and restarts the feed from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedUserFilterChanged changed) {
        clearCachedFeed();
    }

    /**
     * Promo cards depend on power-account state, so the deck is rebuilt only if it holds a native,
     * reward, sale or upgrade card.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PowerAccountUpdatedEvent event) {
        for (Object resolver : binding.swipePlaceHolderView.getAllResolvers()) {
            if (resolver instanceof MeetCardNative || resolver instanceof MeetCardRewardVideo
                    || resolver instanceof MeetCardSaleEventCampaign || resolver instanceof MeetCardUpgradeAccount) {
                reloadCards();
                break;
            }
        }
    }

    /**
     * Rebuilds the deck from the cache when any liked id still belongs to a card in it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedUsersLikedEvent event) {
        for (Object resolver : binding.swipePlaceHolderView.getAllResolvers()) {
            if (!(resolver instanceof MeetCardFeedUser)) {
                continue;
            }
            FeedUser feedUser = ((MeetCardFeedUser) resolver).getFeedUser();
            if (event.getUserIds().contains(feedUser.getId())) {
                reloadCards();
                break;
            }
        }
    }

    /**
     * When the sale state no longer matches the promo card shown (sale active but upgrade shown,
     * or sale over but sale card shown), both flags clear. The deck is then rebuilt if a sale or
     * upgrade card is still in it. && binds tighter than ||, which gives that grouping.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserReloadedEvent event) {
        boolean saleActive = FeedManager.getInstance().isSaleActive();
        if (saleActive && upgradeShown || !saleActive && saleShown) {
            upgradeShown = false;
            saleShown = false;
            for (Object resolver : binding.swipePlaceHolderView.getAllResolvers()) {
                if (!(resolver instanceof MeetCardSaleEventCampaign) && !(resolver instanceof MeetCardUpgradeAccount)) {
                    continue;
                }
                reloadCards();
                return;
            }
        }
    }

    /**
     * When the user becomes visible in search, the feed notice check is requested again;
     * feedNoticeChecked still limits it to once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedSearchHiddenChanged changed) {
        if (!changed.isHidden()) {
            requestFeedNoticeCheck();
        }
    }

    /**
     * If the top profile was liked or greeted elsewhere, it is swiped out in the like direction.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InteractedUserEvent event) {
        FeedUser user = currentFeedUser;
        if (user != null && user.getId() == event.getUserId()
                && (event.getInteractionInfo().isLiked() || event.getInteractionInfo().isSaidHi())) {
            hideProfileSheetAndSwipe(true);
        }
    }

    /**
     * Removal of the top profile turns off undo on its card, then swipes it out in the skip
     * direction; removals of other users are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RemoveFeedUserEvent event) {
        FeedUser user = currentFeedUser;
        if (user != null && user.getId() == event.getUserId()) {
            for (Object resolver : binding.swipePlaceHolderView.getAllResolvers()) {
                if (!(resolver instanceof MeetCardFeedUser)) {
                    continue;
                }
                MeetCardFeedUser card = (MeetCardFeedUser) resolver;
                FeedUser feedUser = card.getFeedUser();
                if (feedUser != null && feedUser.getId() == event.getUserId()) {
                    card.setEnabledForUndo(false);
                    break;
                }
            }
            hideProfileSheetAndSwipe(false);
            return;
        }
    }

    /**
     * Acts on the swipe view only when the card waiting for undo belongs to the reminded user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedUserRemindedEvent event) {
        com.mindorks.placeholderview.c_2 restoreResolverOnUndo = binding.swipePlaceHolderView.getRestoreResolverOnUndo();
        if (restoreResolverOnUndo instanceof MeetCardFeedUser) {
            FeedUser feedUser = ((MeetCardFeedUser) restoreResolverOnUndo).getFeedUser();
            if (feedUser != null && feedUser.getId() == event.getUserId()) {
                binding.swipePlaceHolderView.l();
            }
        }
    }

    /**
     * A match with the undo card's user is handled like a reminder; if the matched user is
     * anywhere in the deck, the deck is rebuilt from the cache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewMatchedNotificationEvent event) {
        com.mindorks.placeholderview.c_2 restoreResolverOnUndo = binding.swipePlaceHolderView.getRestoreResolverOnUndo();
        if (restoreResolverOnUndo instanceof MeetCardFeedUser) {
            FeedUser feedUser = ((MeetCardFeedUser) restoreResolverOnUndo).getFeedUser();
            if (feedUser != null && feedUser.getId() == event.getMatchUserId()) {
                binding.swipePlaceHolderView.l();
            }
        }
        for (Object resolver : binding.swipePlaceHolderView.getAllResolvers()) {
            if (!(resolver instanceof MeetCardFeedUser)) {
                continue;
            }
            FeedUser feedUser = ((MeetCardFeedUser) resolver).getFeedUser();
            if (feedUser != null && feedUser.getId() == event.getMatchUserId()) {
                reloadCards();
                break;
            }
        }
    }

    /**
     * Rebuilds the deck when a reward video card is present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReloadRewardVideoEvent event) {
        for (Object resolver : binding.swipePlaceHolderView.getAllResolvers()) {
            if (resolver instanceof MeetCardRewardVideo) {
                reloadCards();
                break;
            }
        }
    }

    /**
     * Unblock confirmation from the like path; only the unblock is sent here.
     */
    private static void onUnblockForLike(FragmentActivity activity, FeedUser user, View view) {
        ((TwineBaseActivity) activity).unblockUser(user.getId(), user.getInboxUserId());
    }

    private static void onUnblockForSayHi(FragmentActivity activity, FeedUser user, View view) {
        ((TwineBaseActivity) activity).unblockUser(user.getId(), user.getInboxUserId());
    }

    /**
     * Out-of-coin path: the same send as a paid say-hi, but with method ads.
     */
    private void sayHiWithAd(FeedUser user, ImageView likeView, ImageView hiView) {
        requestSendSayHi(user, "ads", likeView, hiView);
    }

    /**
     * Brings the last swiped card back; scheduleUndoSwipe calls it 600 ms after a refused swipe
     * gesture.
     */
    private void undoSwipe(FragmentActivity activity) {
        binding.swipePlaceHolderView.undoLastSwipe();
    }

    private void requestUndoSwipe() {
        withActivity(activity -> undoSwipe(activity));
    }

    private void requestLike(FeedUser user, ImageView likeView, boolean fromButton) {
        withActivity(activity -> handleLike(user, fromButton, likeView, activity));
    }

    private void requestDailyLikesCheck() {
        withActivity(activity -> checkDailyLikes(activity));
    }

    private void requestRewind(FeedUser user) {
        withActivity(activity -> rewind(activity));
    }

    private void requestSayHi(FeedUser user, ImageView likeView, ImageView hiView) {
        withActivity(activity -> handleSayHi(user, likeView, hiView, activity));
    }

    private void requestSalePopupCheck() {
        withActivity(activity -> checkSalePopup(activity));
    }

    private void requestSendSayHi(FeedUser user, String method, ImageView likeView, ImageView hiView) {
        withActivity(activity -> sendSayHi(hiView, user, method, likeView, activity));
    }

    private void requestFeedNoticeCheck() {
        withActivity(activity -> checkFeedNotice(activity));
    }

    private static void hideProfileSheet(BottomSheetBehavior behavior, View view) {
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    private void requestUserDialog() {
        withActivity(activity -> showUserDialog(activity));
    }

    /**
     * Delays the undo by 600 ms after the refused swipe.
     */
    private void scheduleUndoSwipe() {
        handler.postDelayed(() -> requestUndoSwipe(), 600L);
    }

    private void openConversation(FeedUser user) {
        withActivity(activity -> launchConversation(user, activity));
    }

    private void dismissTutorial() {
        withActivity(activity -> showSayHiNoticeIfNeeded(activity));
    }

    /**
     * Consumed by the next onResume.
     */
    public void setNeedsSwipeSetup(boolean needsSwipeSetup) {
        this.needsSwipeSetup = needsSwipeSetup;
    }

    /**
     * A report request from the options menu, for the profile on top.
     */
    @Override
    public void onReportSelected() {
        withActivity(activity -> showReportDialog(activity));
    }
}
