/*
 * Shows the user's fans in a grid backed by MyFansViewModel, with native ad slots, and lets the
 * user unlock hidden fans by watching an ad, spending credits on a duration rule, or upgrading to
 * a power account. onViewCreated subscribes one handler per view-model LiveData before asking for
 * the first page. Those handlers drive the list, the empty view, the refresh spinner, the progress
 * indicator and the sliding credit-rules panel. Reaching the bottom of the list, through either
 * the scroll listener or the reached-end signal, goes through requestMoreFans, which either slides
 * the rules panel up or opens the power account screen. Media picked through the result launcher
 * is size-checked and handed to FeedManager for upload.
 */
package app.fans;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.FeedFragment;

import com.appodeal.ads.Appodeal;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.activities.coin.GetCoinsActivity;
import com.mingle.twine.activities.feedusers.FeedProfileActivity;
import com.mingle.twine.activities.feedusers.MyFansActivity;
import com.mingle.twine.activities.poweraccount.PowerAccountActivity;
import com.mingle.twine.models.DiscountReward;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.SpendCreditRule;
import com.mingle.twine.models.response.BaseError;

import app.contract.IntentResultContract;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.DebouncedClickListener;
import app.util.FeedManager;
import app.util.ImageLoader;

import ads.AppodealManager;
import ads.NativeAdManager;

import app.util.DimenUtils;

import colors.ColorUtils;

import decoration.SpacingItemDecoration;

import app.ads2.ActivityCallback;
import app.ads2.RewardedAdCallback;

import app.adapters.EndlessScrollListener2;
import app.adapters.FeedAdapter;

import app.databinding.GetCoinsBinding;

import app.viewholder.PowerAccountViewHolder;

import app.dialog.UnlockFanDialog;
import app.dialog.UnlockSuccessDialog;

import app.viewmodel.MyFansViewModel;

import kotlin.Pair;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class MyFansFragment extends FeedFragment {

    /**
     * View holder for the inflated layout, assigned in createContentView; nearly every handler
     * below reads it, so they all assume the view has been created.
     */
    private PowerAccountViewHolder binding;

    private MyFansViewModel viewModel;
    private FeedAdapter fansAdapter;

    /**
     * Kept as a field so onRefresh can reset it and onLoadMore can clear its loading flag.
     */
    private EndlessScrollListener2 scrollListener;

    /**
     * Time of the last accepted requestMoreFans call, in milliseconds since the epoch; calls
     * within 800 ms of it are dropped.
     */
    private long lastClickTime = 0;

    /**
     * Screen name passed through newInstance; it stays null without arguments, and the
     * power-account and profile screens then fall back to "fans" and "fans_profile".
     */
    private String trackingName;

    /**
     * Registered in a field initializer, so registration happens while the fragment is
     * constructed, as the Activity Result API requires before the fragment is created;
     * launchIntent is the only caller of launch.
     */
    private final ActivityResultLauncher<Intent> pickMediaLauncher =
            registerForActivityResult(
                    new IntentResultContract(),
                    this::onPickMediaResult
            );


    /* →→→→→→→→→→→→→→→→→
     ◌   RESULT METHODS  ◌
     →→→→→→→→→→→→→→→→→→ */

    private void onPickMediaResult(ActivityResult result) {
        Intent data = result.getData();

        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            Context context = TwineApplication.getInstance().getApplicationContext();
            // The video path is checked first, so when both a video and a photo path are present
            // only the video is uploaded; a cancelled result or one without data does nothing.
            if (data.getStringExtra("video_path") != null &&
                    !"".equalsIgnoreCase(data.getStringExtra("video_path"))) {
                String videoPath = data.getStringExtra("video_path");
                String filename = data.getStringExtra("file_name");
                Objects.requireNonNull(videoPath);
                File sourceFile = new File(videoPath);
                // File.length returns 0 for a file that does not exist, so such a path passes the
                // size check and is left to checkAndUploadVideo.
                long sourceFileSize = sourceFile.length();

                // videos are limited to 25 MB
                if (sourceFileSize > 26214400L) {
                    Toast.makeText(context, context.getString(R.string.global_maximum_file_size_is_mb, 25), Toast.LENGTH_LONG).show();
                } else
                    FeedManager.getInstance().checkAndUploadVideo(requireActivity(), filename, videoPath);

            } else if (data.getStringExtra("photo_path") != null &&
                    !"".equalsIgnoreCase(data.getStringExtra("photo_path"))) {
                String imagePath = data.getStringExtra("photo_path");
                String filename = data.getStringExtra("file_name");

                // Photos get no size check here and are uploaded with the application context,
                // while videos use the host activity.
                FeedManager.getInstance().checkAndUploadPhoto(context, filename, imagePath);
            }
        }
    }

    /**
     * The profile opens only after the activity's interstitial step, through
     * postInterstitialCallback; a host that is not the base activity type opens nothing.
     */
    private void openFeedProfile(FeedUser feedUser, FragmentActivity activity) {

        if (activity instanceof TwineBaseActivity) {
            ActivityCallback callback = new ActivityCallback() {
                @Override
                public void onClosedAction() {
                    FeedProfileActivity.start(activity, feedUser.getId(), !TextUtils.isEmpty(trackingName) ? trackingName : "fans_profile");
                }
            };

            ((TwineBaseActivity) activity).postInterstitialCallback(callback);
        }
    }


    /**
     * Puts the day count into one unit: at most 1 day gives the hour string with 24, 2 to 6 stay
     * days, 7 to 29 become whole weeks, 30 to 364 whole months, and 365 or more leaves the empty
     * string. For example, 14 days gives 14 / 7 = 2 weeks with suffix "s", and 45 days gives 45 /
     * 30 = 1 month with an empty suffix.
     */
    private String formatDuration(SpendCreditRule spendCreditRule) {
        String duration = "";
        if (spendCreditRule.getDays() <= 1) {
            duration = String.format(Locale.US, getString(R.string.tw_duration_hour), 24, "s");
        } else if (spendCreditRule.getDays() < 7) {
            duration = String.format(Locale.US, getString(R.string.tw_duration_day), spendCreditRule.getDays(), "s");
        } else if (spendCreditRule.getDays() < 30) {
            int weeks = (spendCreditRule.getDays() / 7);
            duration = String.format(Locale.US, getString(R.string.tw_duration_week), weeks, weeks == 1 ? "" : "s");
        } else if (spendCreditRule.getDays() < 365) {
            int month = (spendCreditRule.getDays() / 30);
            duration = String.format(Locale.US, getString(R.string.tw_duration_month), month, month == 1 ? "" : "s");
        }
        return duration;
    }

    /* →→→→→→→→→→→→→→→→→→→→→→→→→→→→→
      ◌   OBSERVERS & HANDLERS      ◌
     →→→→→→→→→→→→→→→→→→→→→→→→→→→→→  */

    private void onRulesLoaded(Boolean reload) {
        // Only a true value rebuilds the rows; null or false leave the current rule rows in place.
        if (reload != null && reload) {
            populateRules();
        }
    }

    /**
     * One flag drives both the pull-to-refresh spinner and the switch between skeleton and
     * content.
     */
    private void onRefreshingChanged(Boolean refreshing) {
        if (refreshing != null) {
            binding.swipeRefresh.setRefreshing(refreshing);
            updateLoadingState(refreshing);
        }
    }

    /**
     * Fed by getLoadingMore: true asks toggleAutoPlay to append the adapter's trailing ad item,
     * false removes it, and null is ignored.
     */
    private void onAutoPlayEnabledChanged(Boolean enabled) {
        if (enabled != null) {
            toggleAutoPlay(enabled);
        }
    }

    /**
     * Same gate as the scroll listener's idle check. With power access active and locked fans
     * present, and with isChannelOptionG false and no cursor for a next page, the upsell opens
     * through requestMoreFans once the list cannot scroll further down.
     */
    private void loadMoreIfAllowed(Boolean reachedEnd) {
        if (reachedEnd != null && reachedEnd) {
            if (Boolean.TRUE.equals(viewModel.getPowerAccessActive().getValue())
                    && Boolean.TRUE.equals(viewModel.getHasLockedFans().getValue())) {

                if (viewModel.isChannelOptionG()
                        || viewModel.hasCursor()) {
                    return;
                }

                if (recyclerView != null && !recyclerView.canScrollVertically(1)) {
                    requestMoreFans();
                }
            }
        }
    }

    /**
     * Eligible users get an ad. A rewarded video unlocks only if it was watched to the end, while
     * an interstitial unlocks when it closes, whether or not it finished. Without a loaded ad only
     * the initializing toast appears and nothing is unlocked. Ineligible users get the out-of-free
     * toast.
     */
    private void onUnlockClicked(UnlockFanDialog dialog, FeedUser feedUser, View v) {
        if (viewModel.isUserEligible()) {
            if (AppodealManager.isRewardedLoaded()) {
                AppodealManager.showRewardedAd(requireActivity(), new RewardedAdCallback() {
                    @Override
                    public void onPlaybackFinishedAction() {
                        Toast.makeText(requireContext(), getText(R.string.tw_reward_video_is_initializing), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPlaybackStartedAction() {
                        // The dialog is dismissed only when playback starts, so it stays open if
                        // the ad never starts.
                        dialog.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onRewardedVideoClosed(boolean finished) {
                        if (finished) {
                            unlockFan(feedUser.getId());
                        }
                    }
                }, "unlock_fan");

            } else if (AppodealManager.isInterstitialLoaded()) {
                AppodealManager.showInterstitial(requireActivity(), new ActivityCallback() {
                    @Override
                    public void onFinishedAction() {
                        Toast.makeText(requireContext(), getText(R.string.tw_reward_video_is_initializing), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onStartedAction() {
                        dialog.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onInterstitialClosed() {
                        // Replaces Appodeal's interstitial callbacks with a plain ActivityCallback
                        // before the unlock request is sent.
                        Appodeal.setInterstitialCallbacks(new ActivityCallback());
                        unlockFan(feedUser.getId());
                    }
                });
            } else {
                Toast.makeText(requireContext(), getText(R.string.tw_reward_video_is_initializing), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(requireContext(), getString(R.string.tw_unlock_out_of_free), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the upgrade screen, then closes the unlock dialog; the allowing-state-loss dismissal
     * does not throw if the fragment state has already been saved.
     */
    private void onUpgradeClicked(UnlockFanDialog dialog, View v) {
        startPowerAccount(requireActivity());
        dialog.dismissAllowingStateLoss();
    }

    private void openPowerAccount(FragmentActivity activity) {
        startPowerAccount(activity);
        // Reports the choice to the view model with the tag "pa", as the power-account row click
        // does.
        viewModel.showSpendToast(null, "pa");
    }

    /**
     * The source is read back into trackingName in createContentView.
     */
    public static MyFansFragment newInstance(String source) {
        final Bundle args = new Bundle();
        args.putString("TRACKING_SCREEN_NAME", source);

        final MyFansFragment myFansFragment = new MyFansFragment();
        myFansFragment.setArguments(args);

        return myFansFragment;
    }

    /**
     * Falls back to "fans" when no tracking name was passed.
     */
    private void startPowerAccount(Activity activity) {
        startActivity(PowerAccountActivity.createIntent(activity, !TextUtils.isEmpty(trackingName) ? trackingName : "fans"));
    }

    /**
     * The observer is registered before the request starts so the result cannot be missed, and it
     * removes itself after the first new value so repeated unlocks do not pile up observers.
     */
    private void unlockFan(int id) {

        // LiveData hands its current value to a new observer straight away, so the value held
        // before this unlock is captured and compared by reference to skip that replay.
        final Pair<Boolean, Throwable> previousResult = viewModel.getFanUnlockResult().getValue();
        viewModel.getFanUnlockResult().observe(getViewLifecycleOwner(), new Observer<Pair<Boolean, Throwable>>() {
            @Override
            public void onChanged(final Pair<Boolean, Throwable> booleanThrowableValueOrError) {
                if (booleanThrowableValueOrError == previousResult) {
                    return;
                }
                Boolean result = booleanThrowableValueOrError.getFirst();
                Throwable error = booleanThrowableValueOrError.getSecond();

                // A true result marks the fan's card through the adapter. Otherwise, an error is
                // parsed and shown in a message dialog, unless parsing gives null or its code is
                // "under_maintenance".
                if (result != null && result) {
                    fansAdapter.markFavorited(id);
                } else if (error != null) {
                    BaseError baseError = TwineApplication.getInstance().getRetrofitHelper().parseError(error);
                    if (baseError != null &&
                            !"under_maintenance".equals(baseError.getCode())) {
                        DialogUtils.showMessageDialog(requireContext(), baseError.getMessage(), null);
                    }
                }
                viewModel.getFanUnlockResult().removeObserver(this);
            }
        });
        viewModel.unlockFan(id);
    }

    /**
     * Fed by getUnlocking: true shows a progress indicator, false dismisses it, null is ignored.
     */
    private void onPowerAccountChanged(Boolean showPowerAccount) {
        if (showPowerAccount != null) {
            if (showPowerAccount) {
                showProgress(false);
            } else {
                dismissProgress();
            }
        }
    }

    /**
     * Fed by isPowerAccount: true runs the activity's ad-eligibility check and false hides its
     * banner, but only when the host is MyFansActivity.
     */
    private void onActivityModeChanged(Boolean fragmentActive) {
        if (fragmentActive != null) {
            toggleActivityToolbar(fragmentActive);
        }
    }

    /**
     * Fed by getInsufficientCredits; a true value opens the out-of-coins dialog tagged
     * "unlock_fans".
     */
    private void onUnlockFansChanged(Boolean unlockCount) {
        if (unlockCount != null && unlockCount) {
            DialogUtils.showOutOfCoinDialog(getActivity(), "unlock_fans", null);
        }
    }

    private void onEmptyStateChanged(Boolean empty) {
        if (empty != null) {
            setEmptyState(empty);
        }
    }

    /**
     * Only a false value hides the panel; a true value leaves it alone until requestMoreFans opens
     * it.
     */
    private void onSpendPanelChanged(Boolean isPowerAccessActive) {
        if (isPowerAccessActive != null && !isPowerAccessActive) {
            setPowerPanelVisible(false);
        }
    }

    /**
     * Swaps the empty layout and the list, so exactly one of them is visible.
     */
    private void setEmptyState(boolean empty) {
        if (empty) {
            binding.layoutEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            binding.layoutEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * With locked fans the power-account banner appears and the refresh layout gets the app bar
     * scrolling behavior, which lays it out below the bar; without them the banner is hidden and
     * the behavior removed.
     */
    private void onLayoutModeChanged(Boolean hasLockedFans) {
        if (hasLockedFans) {
            binding.getPowerAccountView.setVisibility(View.VISIBLE);
            ((CoordinatorLayout.LayoutParams) binding.swipeRefresh.getLayoutParams()).setBehavior(new AppBarLayout.ScrollingViewBehavior());
        } else {
            binding.getPowerAccountView.setVisibility(View.GONE);
            ((CoordinatorLayout.LayoutParams) binding.swipeRefresh.getLayoutParams()).setBehavior(null);
        }

        // Online indicators change only once power-access status is known. They are shown when
        // power access is active and hidden when isChannelOptionG is true and fans are locked; the
        // whole list is then rebound to apply this.
        if (viewModel.getPowerAccessActive().getValue() != null) {
            boolean hideOnlineStatus = viewModel.isChannelOptionG() && hasLockedFans;
            boolean showOnlineStatus = Boolean.TRUE.equals(viewModel.getPowerAccessActive().getValue());

            fansAdapter.setOnlineState(showOnlineStatus, hideOnlineStatus);
            fansAdapter.notifyDataSetChanged();
        }

        // Requests a new layout pass so the changed behavior takes effect.
        binding.swipeRefresh.requestLayout();
    }

    /**
     * The raw Pair's first element is cast to String; a null or empty message shows nothing and
     * loads nothing.
     */
    private void showUnlockMessage(Pair unlockResult) {
        String rewardMessage = (String) unlockResult.getFirst();

        if (!TextUtils.isEmpty(rewardMessage)) {

            // load more when the list is already scrolled to its end
            if (recyclerView != null && !recyclerView.canScrollVertically(1)) {
                viewModel.loadMoreFans();
            }

            UnlockSuccessDialog dialog = UnlockSuccessDialog.newInstance(
                    R.drawable.tw_my_fans_unlock,
                    getString(R.string.tw_my_fans),
                    rewardMessage);
            // Shown through the child fragment manager, so it belongs to this fragment, while the
            // unlock dialog is added to the activity's manager.
            dialog.show(getChildFragmentManager(), UnlockSuccessDialog.class.getName());
        }
    }

    /**
     * A null or empty list is not pushed, so the adapter keeps its previous items; emptiness is
     * shown through isListEmpty instead.
     */
    private void onFansUpdated(List<FeedUser> fans) {
        if (fansAdapter != null && !CollectionUtils.isEmpty(fans)) {
            fansAdapter.setFeedUsers(fans);
        }
    }

    /**
     * Resetting the scroll listener along with the refresh keeps its load-more tracking in step
     * with the reloaded list.
     */
    private void onRefresh() {
        viewModel.refreshFans(true);
        scrollListener.reset();
    }

    /* →→→→→→→→→→→→→→→→→→→→→→→→→→→
         ◌   HELPER METHODS       ◌
        →→→→→→→→→→→→→→→→→→→→→→→→→→→  */

    private void toggleActivityToolbar(boolean show) {
        // Only a MyFansActivity host is touched; it is cast to the base activity type to reach the
        // banner methods.
        FragmentActivity activity = getActivity();
        if (activity instanceof MyFansActivity) {
            if (show) {
                ((TwineBaseActivity) activity).checkAdEligibility();
            } else {
                ((TwineBaseActivity) activity).hideBanner();
            }
        }
    }

    /**
     * The layout listener is removed first, so repeated calls never register it twice. When
     * enabling without a trailing ad, the ad is appended at once if the list already has child
     * views; otherwise the append waits for layoutListener. Disabling removes the ad.
     */
    private void toggleAutoPlay(boolean enabled) {
        if (fansAdapter != null) {
            binding.list.removeOnLayoutChangeListener(layoutListener);
            if (enabled) {
                if (!fansAdapter.hasTrailingAd()) {
                    if (binding.list.getChildCount() > 0) {
                        fansAdapter.addTrailingAd();
                    } else {
                        binding.list.addOnLayoutChangeListener(layoutListener);
                    }
                }
            } else {
                fansAdapter.removeTrailingAd();
            }
        }
    }

    private void updateLoadingState(boolean status) {
        if (status) {
            showSkeleton();
        } else {
            showContent();
        }
    }

    /**
     * The null check covers calls that arrive before onViewCreated has created the view model.
     */
    public void clearAllData() {
        if (viewModel != null) {
            viewModel.loadFansIfEmpty();
            viewModel.clearNewFansCount();
        }
    }

    /**
     * Shows the dialog that offers to unlock the given fan.
     */
    private void showUnlockDialog(FeedUser feedUser) {
        // Ads are cached when the dialog opens, so one may be loaded by the time the unlock button
        // is tapped.
        AppodealManager.cacheAds(requireActivity());

        final FragmentTransaction fragmentManager = requireActivity().getSupportFragmentManager().beginTransaction();
        final UnlockFanDialog unlockFanDialog = new UnlockFanDialog(
                getString(R.string.tw_my_fans_want_to_know),
                getString(R.string.tw_my_fans_want_to_know_description));
        unlockFanDialog.setPrimaryListener(v -> onUnlockClicked(unlockFanDialog, feedUser, v));
        unlockFanDialog.setSecondaryListener(v -> onUpgradeClicked(unlockFanDialog, v));
        // With commitAllowingStateLoss, adding the dialog after the activity saved its state does
        // not throw; the dialog may then be missing after a restore.
        fragmentManager.add(unlockFanDialog, UnlockFanDialog.class.getSimpleName());
        fragmentManager.commitAllowingStateLoss();
    }

    private void requestMoreFans() {

        // Calls too close together are dropped. For example, with the last call at 10,000 ms and a
        // new one at 10,500, the difference of 500 is not above 800, so the idle-scroll and
        // reached-end signals firing together open the panel only once.
        if (System.currentTimeMillis() - lastClickTime > 800) {
            lastClickTime = System.currentTimeMillis();

            // Premium users see the credit-rules panel and the power-account row; others go
            // straight to the power account screen.
            if (viewModel.hasPremiumAccess()) {
                setPowerPanelVisible(true);
                binding.layoutPowerAccount.setVisibility(View.VISIBLE);
            } else {
                withActivity(this::openPowerAccount);
            }
        }
    }

    /**
     * Rows are built only if rules exist and none were built yet, so reopening the panel reuses
     * them; onRulesLoaded forces a rebuild.
     */
    private void setPowerPanelVisible(boolean visible) {
        if (visible) {
            List<SpendCreditRule> rules = viewModel.getSpendCreditRules();

            if (!AppUtils.isNullOrEmpty(rules) && binding.layoutCoins.getChildCount() == 0) {
                populateRules();
            }

            animateRulesPanel(true);
        } else {
            animateRulesPanel(false);
        }
    }

    /**
     * Clears the container before adding one row per rule. Every row gets the same discount
     * percentage, or 0 without a discount, a fixed width from resources and a small bottom margin.
     */
    private void populateRules() {
        List<SpendCreditRule> rules = viewModel.getSpendCreditRules();
        if (!CollectionUtils.isEmpty(rules)) {
            binding.layoutCoins.removeAllViews();
            DiscountReward discount = viewModel.getDiscount();

            int widthPx = (int) getResources().getDimension(R.dimen.tw_get_coin_row_width);
            int bottomMargin = (int) getResources().getDimension(R.dimen.tw_dimen_margin_small);

            for (SpendCreditRule item : rules) {
                int percentOff = discount != null ? discount.getDiscountPercentage() : 0;

                binding.layoutCoins.addView(createRuleView(item, percentOff, widthPx, ViewGroup.LayoutParams.WRAP_CONTENT, bottomMargin));
            }
        }
    }

    private void animateRulesPanel(boolean visible) {

        // animate() returns the view's single animator for both directions, and its listener
        // persists. The hide listener therefore clears itself after it runs, or a later show
        // animation would end by hiding the panel again.
        ViewPropertyAnimator animate = binding.layoutUpgrade.animate();
        if (visible) {
            binding.layoutUpgrade.setVisibility(View.VISIBLE);

            // A panel resting at 0 is first pushed down by its own height so it slides up from
            // below; before the first layout its height is 0, so it simply appears.
            if (binding.layoutUpgrade.getTranslationY() == 0) {
                binding.layoutUpgrade.setTranslationY(binding.layoutUpgrade.getHeight());
            }

            animate.translationY(0)
                    .setDuration(400)
                    .start();
        } else {
            // Slides the panel down by its height over 400 ms; it is set to GONE whether the
            // animation ends or is cancelled.
            animate.translationY(binding.layoutUpgrade.getHeight()).setDuration(400);
            animate.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    binding.layoutUpgrade.setVisibility(View.GONE);
                    animate.setListener(null);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    binding.layoutUpgrade.setVisibility(View.GONE);
                    animate.setListener(null);
                }
            }).start();
        }
    }

    /**
     * The duration text shown on the row is passed to the view model as the tag.
     */
    private void onRuleClicked(SpendCreditRule spendCreditRule, String tag, View v) {
        viewModel.spendCreditsToUnlock(spendCreditRule, tag);
    }

    /**
     * Builds one clickable rule row. Without a discount it shows the credit price and a 40 dp
     * minimum width. With a discount it shows the original price struck through in gray, the
     * discounted price beneath it and a 70 dp minimum width.
     */
    private View createRuleView(SpendCreditRule rule, int percentOff, int widthPx, int heightPx, int bottomMargin) {
        // Inflated with a null parent, so the layout params are set explicitly below.
        GetCoinsBinding binding = GetCoinsBinding.inflate(LayoutInflater.from(getContext()), null, false);
        final String title = formatDuration(rule);
        binding.actionText.setText(title);
        if (percentOff != 0) {
            SpannableString spanTitle = new SpannableString(String.valueOf(rule.getCredits()));
            spanTitle.setSpan(new StrikethroughSpan(), 0, spanTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            binding.titleText.setTextColor(ContextCompat.getColor(binding.titleText.getContext(), R.color.tw_line_gray_color));
            binding.titleText.setText(spanTitle);

            // The discounted price is rounded up. For example, 99 credits at 15% off gives 99 -
            // 14.85 = 84.15, which becomes 85; 100 credits at 15% gives exactly 85.
            int updateItemPrice = (int) Math.ceil(rule.getCredits() - (rule.getCredits() * percentOff) / 100f);
            binding.subtitleText.setText(String.valueOf(updateItemPrice));
            binding.subtitleText.setVisibility(View.VISIBLE);
            binding.container.setMinimumWidth(DimenUtils.dpToPx(binding.container.getContext(), 70f));
        } else {
            binding.titleText.setText(String.valueOf(rule.getCredits()));
            binding.container.setMinimumWidth(DimenUtils.dpToPx(binding.container.getContext(), 40f));
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthPx, heightPx);
        params.setMargins(0, 0, 0, bottomMargin);
        binding.getRoot().setLayoutParams(params);
        binding.getRoot().setClickable(true);

        binding.getRoot().setOnClickListener(v -> onRuleClicked(rule, title, v));
        return binding.getRoot();
    }

    /**
     * Deferred half of toggleAutoPlay. It fires on list layout, waits for a non-zero measured
     * size, then detaches itself. It appends the trailing ad only if getLoadingMore is still true
     * at that point.
     */
    private final View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (v.getMeasuredWidth() > 0 && v.getMeasuredHeight() > 0 && viewModel != null) {
                binding.list.removeOnLayoutChangeListener(this);
                if (Boolean.TRUE.equals(viewModel.getLoadingMore().getValue())) {
                    toggleAutoPlay(true);
                }
            }
        }
    };

    @Override
    protected String getScreenName() {
        return "fans";
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The auto-play layout is used when FeedManager reports offline and the regular one
        // otherwise; this class reads the same holder views from either.
        binding = new PowerAccountViewHolder(
                inflater,
                FeedManager.getInstance().isOffline() ? R.layout.fragment_my_fans_auto_play : R.layout.fragment_my_fans,
                container,
                false
        );

        if (getArguments() != null) {
            trackingName = getArguments().getString("TRACKING_SCREEN_NAME");
        }

        // The banner background is the primary color at 20% alpha.
        binding.getPowerAccountView.setBackgroundColor(ColorUtils.withAlpha(ContextCompat.getColor(requireContext(), R.color.tw_primaryColor), 0.2f));

        recyclerView = binding.list;
        recyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.tw_feed_spacing)));

        // The span count comes from the inherited filter field.
        gridLayoutManager = new GridLayoutManager(getContext(), filter);
        // Span sizes are read from fansAdapter at layout time, so fansAdapter, created in
        // onViewCreated, has to exist before the first layout.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return fansAdapter.getSpanSize(position);
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);

        Typeface boldTypeface = Typeface.DEFAULT_BOLD;
        String boldText = getString(R.string.tw_plus_power_account);
        String originalString = getString(R.string.tw_plus_power_account_unlock_fan);

        // The bold phrase is inserted into the sentence by format, then located and emphasized by
        // highlightText.
        String message = String.format(Locale.US, originalString, boldText);

        if (boldTypeface != null) {
            SpannableStringBuilder spannable = AppUtils.highlightText(message, boldTypeface, boldText);
            binding.tvPowerAccountDesc.setText(spannable, TextView.BufferType.SPANNABLE);
        } else {
            binding.tvPowerAccountDesc.setText(message);
        }

        binding.tvGetCoins.setOnClickListener(clickListener);
        binding.btnMyFansUpload.setOnClickListener(clickListener);
        binding.layoutPowerAccount.setOnClickListener(clickListener);
        binding.getPowerAccountView.setOnClickListener(clickListener);
        binding.btnClose.setOnClickListener(clickListener);

        return binding.inflatedView;
    }

    /**
     * Debounced by 300 ms and dispatched by the identity of the clicked view; an unmatched view
     * does nothing.
     */
    private final DebouncedClickListener clickListener = new DebouncedClickListener(300L) {
        @Override
        public void onSafeClick(View v) {
            if (v == binding.tvGetCoins) {
                Intent intent = GetCoinsActivity.createIntent(getActivity(), "unlock_fans_popup");
                startActivity(intent);
            } else if (v == binding.layoutPowerAccount) {
                withActivity(activity -> {
                    startPowerAccount(activity);
                    viewModel.showSpendToast(null, "pa");
                });
            } else if (v == binding.btnMyFansUpload) {
                FragmentActivity context = getActivity();
                if (context instanceof TwineBaseActivity) {
                    ((TwineBaseActivity) context).openProfileMedia();
                }
            } else if (v == binding.getPowerAccountView) {
                startPowerAccount(requireActivity());
            } else if (v == binding.btnClose) {
                // Closing reports "none" to the view model before sliding the panel away.
                viewModel.showSpendToast(null, "none");
                setPowerPanelVisible(false);
            }
        }
    };


    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every observer uses the view lifecycle owner and is registered before refreshFansDefault
        // starts loading, so the first results reach the handlers and delivery stops when the view
        // is destroyed.
        viewModel = new ViewModelProvider(this).get(MyFansViewModel.class);
        viewModel.getReloadRequest().observe(getViewLifecycleOwner(), this::onRulesLoaded);
        viewModel.getRefreshing().observe(getViewLifecycleOwner(), this::onRefreshingChanged);
        viewModel.getLoadingMore().observe(getViewLifecycleOwner(), this::onAutoPlayEnabledChanged);
        viewModel.getReachedEnd().observe(getViewLifecycleOwner(), this::loadMoreIfAllowed);
        viewModel.isPowerAccount().observe(getViewLifecycleOwner(), this::onActivityModeChanged);
        viewModel.getUnlocking().observe(getViewLifecycleOwner(), this::onPowerAccountChanged);
        viewModel.getInsufficientCredits().observe(getViewLifecycleOwner(), this::onUnlockFansChanged);
        viewModel.isListEmpty().observe(getViewLifecycleOwner(), this::onEmptyStateChanged);
        viewModel.getPowerAccessActive().observe(getViewLifecycleOwner(), this::onSpendPanelChanged);
        viewModel.getHasLockedFans().observe(getViewLifecycleOwner(), this::onLayoutModeChanged);

        viewModel.getUnlockResult().observe(getViewLifecycleOwner(), this::showUnlockMessage);
        viewModel.getFans().observe(getViewLifecycleOwner(), this::onFansUpdated);

        viewModel.refreshFansDefault();


        // The native ad slot count and placement name for the fans placement configure the
        // adapter.
        NativeAdManager.NativeAdPlacement placement = NativeAdManager.NativeAdPlacement.MY_FAN;
        int adsCount = NativeAdManager.getNativeCount(placement);
        String placementName = NativeAdManager.getPlacementName(placement);

        fansAdapter = new FeedAdapter(adsCount, placementName, this);
        binding.swipeRefresh.setOnRefreshListener(this::onRefresh);

        // Assigned inline so onRefresh and onLoadMore can reach the listener through the field.
        recyclerView.addOnScrollListener(scrollListener = new EndlessScrollListener2(gridLayoutManager) {

            private boolean scrollingDown;

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Without a cursor there is no next page, so the loading flag is cleared instead,
                // which lets a later scroll trigger onLoadMore again.
                if (viewModel.hasCursor()) {
                    viewModel.loadMoreFans();
                } else {
                    scrollListener.setLoading(false);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Acts only when scrolling comes to rest or settles after a fling; active dragging
                // is ignored.
                if (newState != RecyclerView.SCROLL_STATE_IDLE && newState != RecyclerView.SCROLL_STATE_SETTLING) {
                    return;
                }

                if (scrollingDown && !recyclerView.canScrollVertically(1)) {
                    if (Boolean.TRUE.equals(viewModel.getPowerAccessActive().getValue())
                            && Boolean.TRUE.equals(viewModel.getHasLockedFans().getValue())) {

                        if (viewModel.isChannelOptionG()
                                || viewModel.hasCursor()) {
                            return;
                        }
                        requestMoreFans();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The last delta sets the direction; a zero delta counts as not moving down.
                scrollingDown = dy > 0;
            }
        });

        // Background image for the sliding upgrade panel.
        ImageLoader.loadBackground(getContext(), binding.layoutUpgrade, R.drawable.tw_blur_bg);
    }

    /**
     * Clears the new-fans counter without triggering any load.
     */
    public void clearPendingState() {
        if (viewModel != null) {
            viewModel.clearNewFansCount();
        }
    }

    @Override
    public void launchIntent(Intent intent) {
        // Results arrive in onPickMediaResult.
        pickMediaLauncher.launch(intent);
    }

    /**
     * When isChannelOptionG is true, tapping a video opens the unlock dialog for that fan;
     * otherwise the tap goes through the throttled requestMoreFans path.
     */
    @Override
    public void onVideoClicked(FeedUser feedUser) {
        if (viewModel.isChannelOptionG()) {
            showUnlockDialog(feedUser);
        } else {
            requestMoreFans();
        }
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Returns null until onViewCreated builds the adapter.
        return fansAdapter;
    }

    @Override
    public void onProfileClicked(FeedUser mFeedUser, RecyclerView.ViewHolder holder) {
        // Null users are ignored; the profile opens through withActivity and openFeedProfile.
        if (mFeedUser != null) {
            withActivity(activity -> openFeedProfile(mFeedUser, activity));
        }
    }
}
