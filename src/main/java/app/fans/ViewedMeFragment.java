/*
 * Shows a paged grid of the users who viewed the current profile, with native ad slots, and offers
 * ways to unlock them: power account upsell, coins, or a rewarded or interstitial ad.
 * createContentView builds the list, grid and click wiring. onViewCreated then subscribes to the
 * view model's LiveData streams, starts loading and creates the adapter and the endless-scroll
 * listener. View model values drive the banner, empty state, trailing ad item, swipe spinner and
 * skeleton. Unlock results come back through a one-shot observer that marks the unlocked card in
 * the adapter. Media picked through resultLauncher is routed to FeedManager for upload.
 */
package app.fans;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mingle.twine.activities.feedusers.FeedProfileActivity;
import com.mingle.twine.activities.feedusers.WhoViewedMeActivity;
import com.mingle.twine.activities.poweraccount.PowerAccountActivity;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.response.BaseError;

import app.contract.IntentResultContract;

import app.util.DialogUtils;
import app.util.FeedManager;
import app.util.DebouncedClickListener;

import ads.AppodealManager;
import ads.NativeAdManager;

import decoration.SpacingItemDecoration;

import app.ads2.ActivityCallback;
import app.ads2.RewardedAdCallback;

import app.util2.Logger;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.viewmodel.ViewedMeViewModel;

import app.adapters.EndlessScrollListener2;
import app.adapters.FeedAdapter;

import app.viewholder.WhoViewedMeViewHolder;

import colors.ColorUtils;

import kotlin.Pair;

import app.dialog.ConfirmDialog;

/**
 * Feed screen built on FeedFragment, which supplies recyclerView, gridLayoutManager, filter and
 * the loading, skeleton and withActivity helpers used here.
 */
public class ViewedMeFragment extends FeedFragment {

    /**
     * Scoped to this fragment through ViewModelProvider(this), so it survives configuration
     * changes but not removal of the fragment.
     */
    private ViewedMeViewModel viewModel;
    /**
     * Created in onViewCreated, after createContentView has already installed a span lookup that
     * reads it, so the lookup depends on layout passes running after onViewCreated.
     */
    private FeedAdapter adapter;
    /**
     * Read from the arguments in createContentView; when empty, profile and power account launches
     * fall back to fixed screen names.
     */
    private String trackingScreenName;
    private WhoViewedMeViewHolder binding;
    /**
     * Assigned in onViewCreated; refreshFeed calls reset on it without a null check, so a swipe
     * refresh relies on onViewCreated having run.
     */
    private EndlessScrollListener2 scrollListener;

    /**
     * Registered at construction time, as the Activity Result API requires registration before the
     * fragment is started; each result is handled by onMediaPicked.
     */
    private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new IntentResultContract(),
            this::onMediaPicked);

    /**
     * Debounced by 300 ms, so repeated taps within that window reach onSafeClick only once; both
     * clickable views share this single listener.
     */
    private final DebouncedClickListener clickListener = new DebouncedClickListener(300L) {
        @Override
        public void onSafeClick(View v) {
            if (v == binding.getPowerAccountView) {
                openPowerAccount();
            } else if (v == binding.btnWhoViewedMeUpload) {
                // Profile media opening is a host activity feature, so nothing happens when the
                // host is not a TwineBaseActivity.
                FragmentActivity activity = getActivity();
                if (activity instanceof TwineBaseActivity) {
                    ((TwineBaseActivity) activity).openProfileMedia();
                }
            }
        }
    };

    /**
     * Stores the tracking name under KEY_TRACKING_SCREEN_NAME, which createContentView reads back.
     */
    public static ViewedMeFragment newInstance(String trackingScreenName) {
        Bundle args = new Bundle();
        args.putString("KEY_TRACKING_SCREEN_NAME", trackingScreenName);
        ViewedMeFragment fragment = new ViewedMeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the auto-play layout variant when FeedManager reports offline mode, otherwise the
        // standard layout.
        int layout = FeedManager.getInstance().isOffline()
                ? R.layout.fragment_viewed_me_auto_play
                : R.layout.fragment_viewed_me;

        binding = new WhoViewedMeViewHolder(inflater, layout, container, false);
        // Without arguments, trackingScreenName keeps whatever setTrackingScreenName set before
        // the view was created.
        if (getArguments() != null) {
            trackingScreenName = getArguments().getString("KEY_TRACKING_SCREEN_NAME");
        }

        // Tints the power account banner with the primary colour at 20% alpha.
        binding.getPowerAccountView.setBackgroundColor(ColorUtils.withAlpha(ContextCompat.getColor(requireContext(), R.color.tw_primaryColor), 0.2f));

        int spacingPx = getResources().getDimensionPixelSize(R.dimen.tw_feed_spacing);
        recyclerView = binding.list;
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacingPx));

        // The span count comes from the inherited filter field.
        gridLayoutManager = new GridLayoutManager(getContext(), filter);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Each item's width in spans is chosen by the adapter, so ad or footer items can
                // span differently from user cards.
                return adapter.getSpanSize(position);
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);

        // A pull-to-refresh reloads page one through refreshFeed.
        binding.swipeLayout.setOnRefreshListener(this::refreshFeed);
        binding.getPowerAccountView.setOnClickListener(clickListener);
        binding.btnWhoViewedMeUpload.setOnClickListener(clickListener);
        return binding.inflatedView;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(ViewedMeViewModel.class);

        // All observers are bound to the view lifecycle, so they are dropped when the view is
        // destroyed and re-added on the next onViewCreated.
        viewModel.getPowerAccount().observe(getViewLifecycleOwner(), this::onPowerAccountChanged);
        viewModel.getRefreshing().observe(getViewLifecycleOwner(), this::onRefreshStateChanged);
        viewModel.getEmptyState().observe(getViewLifecycleOwner(), this::onShimmerStateChanged);
        viewModel.getNoFeedsEvent().observe(getViewLifecycleOwner(), this::checkAutoLoadMore);
        viewModel.getUnlockInProgress().observe(getViewLifecycleOwner(), this::setLoadingMore);
        viewModel.getNoFeedsLeft().observe(getViewLifecycleOwner(), this::onNoFeedsLeftChanged);
        viewModel.getUnlockAllVisible().observe(getViewLifecycleOwner(), this::onPremiumStateChanged);
        viewModel.getFeedUsers().observe(getViewLifecycleOwner(), this::submitFeedUsers);
        // Loading starts before the adapter is created; submitFeedUsers and setShimmerEnabled both
        // skip their work while adapter is null.
        viewModel.startLoading();


        int nativeCount = NativeAdManager.getNativeCount(NativeAdManager.NativeAdPlacement.VIEWED_ME);
        String placementName = NativeAdManager.getPlacementName(NativeAdManager.NativeAdPlacement.VIEWED_ME);
        // The native ad count and placement for the viewed-me placement let the adapter insert ad
        // slots among the users; the fragment acts as the item click listener.
        adapter = new FeedAdapter(
                nativeCount,
                placementName,
                this
        );

        scrollListener = new EndlessScrollListener2(gridLayoutManager) {

            private boolean scrolledDown;

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Paging continues only while the view model holds a cursor for the next page;
                // otherwise the loading flag is cleared so later scrolls can trigger onLoadMore
                // again.
                if (viewModel.hasStartingAfter()) {
                    viewModel.loadMoreFeeds();
                } else {
                    scrollListener.setLoading(false);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                // Checked when scrolling settles or stops, not on every frame.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE || scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // True only when the last scroll moved downwards and the list cannot move
                    // further down, that is, the user pushed against the bottom.
                    if (scrolledDown && !view.canScrollVertically(1)) {
                        // At the bottom, the power account screen opens only for a user who was a
                        // power account, has the unlock-all state visible, cannot see viewers, is
                        // not filtered as unverified, and has no further page to load.
                        if (Boolean.TRUE.equals(viewModel.getWasPowerAccount().getValue())
                                && Boolean.TRUE.equals(viewModel.getUnlockAllVisible().getValue())
                                && !viewModel.canSeeViewedMe()
                                && !viewModel.shouldFilterUnverified()
                                && !viewModel.hasStartingAfter()
                        ) {
                            openPowerAccount();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Stores only the direction of the most recent scroll event; a small upward drag
                // just before stopping clears it.
                scrolledDown = dy > 0;
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Null values, which LiveData can hold before the first load, are ignored.
     */
    private void onPowerAccountChanged(Boolean isPowerAccount) {
        if (isPowerAccount != null) {
            setWhoViewedMeVisible(isPowerAccount);
        }
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return adapter;
    }

    @Override
    protected String getScreenName() {
        return "viewed_me";
    }

    @Override
    public void launchIntent(Intent intent) {
        // Every intent launched through this callback reports back to onMediaPicked.
        resultLauncher.launch(intent);
    }

    /**
     * Reloads from the first page, and resets the scroll listener so its page counter and loading
     * flag match the fresh list.
     */
    private void refreshFeed() {
        if (viewModel != null) {
            viewModel.reloadFeeds();
        }
        scrollListener.reset();
    }

    /**
     * Only rechecks the viewed-me count; the list itself is not reloaded.
     */
    public void reloadFeed() {
        if (viewModel != null) {
            viewModel.checkViewedMeCount();
        }
    }

    @Override
    public void onProfileClicked(FeedUser fu, RecyclerView.ViewHolder holder) {
        if (fu != null) {
            // The profile is opened through the host activity, after any interstitial it shows.
            withActivity(activity -> openProfileWithAd(fu, activity));
        }
    }

    @Override
    public void onVideoClicked(final FeedUser feedUser) {
        // Users who can see viewers, or who are filtered as unverified, get the unlock dialog for
        // this card; anyone else is sent to the power account screen.
        if (viewModel.canSeeViewedMe() || viewModel.shouldFilterUnverified()) {
            showPremiumDialog(feedUser);
        } else {
            openPowerAccount();
        }
    }

    /**
     * The empty-state flag adds or removes the adapter's trailing ad item.
     */
    private void onShimmerStateChanged(Boolean enabled) {
        if (enabled != null) {
            setShimmerEnabled(enabled);
        }
    }

    private void onNoFeedsLeftChanged(Boolean enabled) {
        if (enabled != null) {
            setEmptyStateVisible(enabled);
        }
    }

    private void onRefreshStateChanged(Boolean isRefreshing) {
        if (isRefreshing != null) {
            binding.swipeLayout.setRefreshing(isRefreshing);
            // The swipe spinner and the skeleton follow the same refresh flag, so both show and
            // hide together.
            setListLoading(isRefreshing);
        }
    }

    private void openProfileWithAd(FeedUser user, FragmentActivity activity) {
        // The profile opens from the interstitial's closed callback; when the host is not a
        // TwineBaseActivity, nothing opens.
        if (activity instanceof TwineBaseActivity) {
            ((TwineBaseActivity) activity).postInterstitialCallback(new ActivityCallback() {
                @Override
                public void onClosedAction() {
                    FeedProfileActivity.start(
                            activity,
                            user.getId(),
                            !TextUtils.isEmpty(trackingScreenName)
                                    ? trackingScreenName
                                    : "viewed_me_profile"
                    );
                }
            });
        }
    }

    private void onMediaPicked(ActivityResult result) {
        Intent data = result.getData();
        // Cancelled picks or results without data are ignored.
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            Context context = TwineApplication.getInstance().getApplicationContext();
            // A non-empty video path takes priority; the photo path is checked only when the video
            // path is null or empty.
            if (data.getStringExtra("video_path") != null && !"".equalsIgnoreCase(data.getStringExtra("video_path"))) {
                String videoPath = data.getStringExtra("video_path");
                String fileName = data.getStringExtra("file_name");
                // requireNonNull cannot fail here, because the branch condition already rejected a
                // null path.
                long length = new File(Objects.requireNonNull(videoPath)).length();
                // 25 MB limit
                if (length > 26214400L) {
                    Toast.makeText(context, context.getString(R.string.global_maximum_file_size_is_mb, 25), Toast.LENGTH_LONG).show();
                    return;
                }
                // Videos upload with the activity as context, while photos below use the
                // application context and have no size check.
                FeedManager.getInstance().checkAndUploadVideo(requireActivity(), fileName, videoPath);

            } else if (data.getStringExtra("photo_path") != null && !"".equalsIgnoreCase(data.getStringExtra("photo_path"))) {

                String photoPath = data.getStringExtra("photo_path");
                String fileName = data.getStringExtra("file_name");
                FeedManager.getInstance().checkAndUploadPhoto(context, fileName, photoPath);
            }
        }
    }

    private void showPremiumDialog(final FeedUser user) {
        // Asks the ad manager to cache ads before the dialog appears, so a rewarded or
        // interstitial ad may be ready when the user picks the ad option.
        AppodealManager.cacheAds(requireActivity());
        FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
        // Inserts the view model's unlock cost into the localized label with US number formatting.
        var unlockLabel = String.format(Locale.US, getString(R.string.tw_viewed_me_unlock_with), viewModel.getUnlockCost());
        var showUnlockFree = viewModel.shouldFilterUnverified();
        final ConfirmDialog dialog = new ConfirmDialog(
                getString(R.string.tw_plus_who_viewed_me),
                getString(R.string.tw_plus_who_viewed_me_description),
                unlockLabel,
                showUnlockFree
        );

        // The primary button unlocks through an ad and the secondary through coins; both act on
        // the card that was tapped.
        dialog.setPrimaryClickListener(v -> onUnlockWithRewardedVideo(dialog, user, v));
        dialog.setSecondaryClickListener(v -> onUnlockWithCoins(user, dialog, v));

        ft.add(dialog, ConfirmDialog.class.getSimpleName());
        // Commits even after state has been saved, so the dialog may be lost if the activity is
        // restored.
        ft.commitAllowingStateLoss();
    }

    private void onUnlockWithCoins(FeedUser user, ConfirmDialog dialog, View v) {
        // The dialog is dismissed right away; the unlock result arrives later through the observer
        // in unlockViewedMe.
        unlockViewedMe(user.getId(), "coin");
        dialog.dismissAllowingStateLoss();
    }

    private void unlockViewedMe(int userId, String method) {
        try {
            // Only coin unlocks check the balance first; ad unlocks go straight to the request.
            if ("coin".equalsIgnoreCase(method)) {
                viewModel.getViewedMeCount();
                // Compares the value held by getViewedMeCount with getUnlockCost; for example, a
                // value of 3 against a cost of 5 shows the out-of-coin dialog and sends no
                // request. A null value skips the check.
                if (viewModel.getViewedMeCount().getValue() != null && viewModel.getViewedMeCount().getValue() < viewModel.getUnlockCost()) {
                    DialogUtils.showOutOfCoinDialog(getActivity(), "unlock_who_viewed_me", null);
                    return;
                }
            }

            // A fresh observer is attached on every unlock attempt and bound to the view
            // lifecycle; it captures userId so that the right card is marked once the result
            // arrives. The value held from an earlier unlock is skipped.
            final Pair<Boolean, Throwable> previousResult = viewModel.getUnlockResult().getValue();
            viewModel.getUnlockResult().observe(getViewLifecycleOwner(), new Observer<Pair<Boolean, Throwable>>() {
                @Override
                public void onChanged(Pair<Boolean, Throwable> vo) {
                    // The comparison is by identity: LiveData hands a new observer its current
                    // value at once, and that old pair is skipped, while any newly posted pair
                    // passes, even if its contents are equal.
                    if (vo == previousResult) {
                        return;
                    }
                    var result = vo.getFirst();
                    var error = vo.getSecond();
                    if (result != null && result) {
                        // A successful unlock marks only the card for the captured userId.
                        adapter.markMatched(userId);
                    } else if (error != null) {
                        BaseError baseError = TwineApplication.getInstance().getRetrofitHelper().parseError(error);
                        // Errors coded under_maintenance produce no dialog; other parsed errors
                        // show their message.
                        if (baseError != null && !"under_maintenance".equals(baseError.getCode())) {
                            DialogUtils.showMessageDialog(requireContext(), baseError.getMessage(), null);
                        }
                    }
                    // Each observer handles exactly one new result and then detaches, so earlier
                    // attempts cannot mark their cards again when a later result arrives.
                    viewModel.getUnlockResult().removeObserver(this);
                }
            });
            // The request is sent only after the observer is attached, so its result cannot arrive
            // before anyone is listening.
            viewModel.unlockViewedMe(userId, method);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    private void onUnlockWithRewardedVideo(final ConfirmDialog dialog, final FeedUser user, View v) {
        // Ad unlocks require a verified user; others see the out-of-free toast.
        if (viewModel.isVerified()) {
            // A loaded rewarded ad is preferred, an interstitial is the fallback, and with neither
            // loaded the user only sees the initializing toast.
            if (AppodealManager.isRewardedLoaded()) {
                AppodealManager.showRewardedAd(requireActivity(), new RewardedAdCallback() {
                    @Override
                    public void onPlaybackFinishedAction() {
                        Toast.makeText(requireContext(), getText(R.string.tw_reward_video_is_initializing), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPlaybackStartedAction() {
                        // The dialog closes when playback starts rather than when the button is
                        // tapped, so it stays visible if the ad fails to begin.
                        dialog.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onRewardedVideoClosed(final boolean finished) {
                        // The unlock is sent only when the rewarded video was watched to the end.
                        if (finished) {
                            unlockViewedMe(user.getId(), "ads");
                        }
                    }
                }, "unlock_who_viewed_me");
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
                        // Replaces this one-off handler with a plain callback before unlocking, so
                        // a later interstitial does not trigger another unlock.
                        Appodeal.setInterstitialCallbacks(new ActivityCallback());
                        // Interstitials unlock on close regardless of how long they were watched.
                        unlockViewedMe(user.getId(), "ads");
                    }
                });
            } else {
                Toast.makeText(requireContext(), getText(R.string.tw_reward_video_is_initializing), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(requireContext(), getString(R.string.tw_unlock_out_of_free), Toast.LENGTH_SHORT).show();
        }
    }


    private void checkAutoLoadMore(Boolean noFeeds) {
        if (noFeeds != null && noFeeds) {
            // Applies the same bottom-of-list conditions as the scroll listener, but is triggered
            // by the no-feeds event.
            if (Boolean.TRUE.equals(viewModel.getWasPowerAccount().getValue())
                    && Boolean.TRUE.equals(viewModel.getUnlockAllVisible().getValue())
                    && !viewModel.canSeeViewedMe()
                    && !viewModel.shouldFilterUnverified()
                    && recyclerView != null
                    && !recyclerView.canScrollVertically(1)) {
                openPowerAccount();
            }
        }
    }

    private void submitFeedUsers(List<FeedUser> feedUsers) {
        // Null or empty lists are ignored, so an empty result leaves the previous cards in the
        // adapter.
        if (adapter != null && !CollectionUtils.isEmpty(feedUsers)) {
            adapter.setFeedUsers(feedUsers);
        }
    }

    // Toggles the power account banner and its scrolling behaviour, then refreshes the adapter state
    private void onPremiumStateChanged(Boolean showViewWhoViewedMe) {
        if (showViewWhoViewedMe) {
            binding.getPowerAccountView.setVisibility(View.VISIBLE);
            ((CoordinatorLayout.LayoutParams) binding.swipeLayout.getLayoutParams()).setBehavior(new AppBarLayout.ScrollingViewBehavior());
        } else {
            binding.getPowerAccountView.setVisibility(View.GONE);
            ((CoordinatorLayout.LayoutParams) binding.swipeLayout.getLayoutParams()).setBehavior(null);
        }
        // The adapter state is updated only once the power account flag has a value.
        if (viewModel.getWasPowerAccount().getValue() != null) {
            // Viewers are shown only when the banner is visible and the user can see viewers or is
            // filtered as unverified; for example, canSeeViewedMe true with the banner hidden
            // gives false.
            var canSeeWhoViewedMe = (viewModel.canSeeViewedMe() || viewModel.shouldFilterUnverified()) && showViewWhoViewedMe;
            adapter.setNearbyState(Boolean.TRUE.equals(viewModel.getWasPowerAccount().getValue()), canSeeWhoViewedMe);
            adapter.notifyDataSetChanged();
        }
        // Lays out again so the new behaviour and banner visibility take effect.
        binding.swipeLayout.requestLayout();
    }

    private void openPowerAccount() {
        startActivity(PowerAccountActivity.createIntent(
                requireActivity(),
                !TextUtils.isEmpty(trackingScreenName)
                        ? trackingScreenName
                        : "viewed_me"
        ));
    }

    private void setShimmerEnabled(boolean isVisible) {
        if (adapter != null) {
            if (isVisible) {
                adapter.addTrailingAd();
            } else {
                adapter.removeTrailingAd();
            }
        }
    }

    private void setEmptyStateVisible(boolean isVisible) {
        if (isVisible) {
            binding.layoutEmpty.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the list's space in the layout while the empty view is shown.
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            binding.layoutEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void setWhoViewedMeVisible(boolean isVisible) {
        FragmentActivity activity = getActivity();
        // Ad handling applies only when the host is a WhoViewedMeActivity; other hosts ignore
        // power account changes.
        if (activity instanceof WhoViewedMeActivity) {
            if (isVisible) {
                ((TwineBaseActivity) activity).checkAdEligibility();
            } else {
                ((TwineBaseActivity) activity).hideBanner();
            }
        }
    }

    public void setTrackingScreenName(String trackingScreenName) {
        // A value set before the view is created is replaced in createContentView whenever the
        // fragment has arguments.
        this.trackingScreenName = trackingScreenName;
    }

    private void setListLoading(boolean isLoading) {
        // True shows the skeleton placeholders; false shows the loaded content.
        if (isLoading) {
            showSkeleton();
        } else {
            showContent();
        }
    }

    private void setLoadingMore(Boolean isLoading) {
        // Null counts as not loading and hides the indicator.
        if (isLoading != null && isLoading) {
            showLoading(false);
        } else {
            hideLoading();
        }
    }
}
