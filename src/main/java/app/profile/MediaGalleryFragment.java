/*
 * Shows one feed user's videos and photos in a swipeable ViewPager2 with an "n/total" counter.
 * setFeedUser must be called before the view is created. onViewCreated counts the media and builds
 * mediaList with each primary item moved forward, then setupPager hands both to
 * FeedUserMediaAdapter, and pageChangeCallback keeps the counter in step. Download progress events
 * reach the visible video page, and report and block choices arrive through ReportActionListener.
 * On destroy, if the current user has blocked this feed user, the user is saved through
 * DbRepositoryKt.saveFeedUser.
 */
package app.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import app.fans.ReportBlockDialogFragment;

import app.dao.DbRepositoryKt;

import com.innovate.RussianSocial.R;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.User;
import com.mingle.twine.models.UserMedia;
import com.mingle.twine.models.eventbus.FileDownloadingEvent;
import com.mingle.twine.fragments.dialog.report.ReportDialog;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.util.DialogUtils;

import app.util2.BlockChecker;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import app.rx.SchedulerProvider;

import app.adapters.FeedUserMediaAdapter;

import app.databinding.MyProfilePreviewBinding;

import app.base.BaseFragment;

import app.session.UserSession;

public class MediaGalleryFragment extends BaseFragment implements View.OnClickListener, ReportBlockDialogFragment.ReportActionListener {

    private MyProfilePreviewBinding binding;

    /**
     * Sum of the feed user's videos and photos, recounted from zero in onViewCreated. It is the
     * denominator of the counter text.
     */
    private int mediaCount;
    private ArrayList<UserMedia> mediaList;
    private FeedUser feedUser;

    private User currentUser;

    private FeedUserMediaAdapter pagerAdapter;

    /**
     * For 5 items, selecting position 2 shows "3/5". A position equal to mediaCount hides the
     * title. With a single item neither branch runs, so the title keeps the hidden state set in
     * onViewCreated.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            if (position == mediaCount) {
                binding.tvTitle.setVisibility(View.GONE);
            } else if (mediaCount > 1) {
                binding.tvTitle.setVisibility(View.VISIBLE);
                binding.tvTitle.setText(String.format(Locale.US, "%d/%d", position + 1, mediaCount));
            }
        }
    };

    @Override
    public View createContentView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MyProfilePreviewBinding.inflate(inflater, container, false);
        binding.viewDivider.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        // The divider opens the user info dialog only when the signed-in user has test mode on.
        // The session user is read fresh here, not from the field.
        if (v == binding.viewDivider) {
            User currentUser = UserSession.getInstance().getUser();
            if (currentUser != null && currentUser.isTestModeEnabled()) {
                withActivity(this::showShareDialog);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Without a feed user there is nothing to save, so only the superclass teardown runs.
        if (feedUser == null) {
            super.onDestroy();
            return;
        }

        // The save starts only when the feed user's id is in the current user's blocked list. It
        // is scoped to the activity's ON_DESTROY because this fragment is already ending.
        if (currentUser != null && BlockChecker.isBlocked(currentUser.getBlockedUserIds(), feedUser.getId())) {
            requestPrefetch();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in setupPager.
        binding.pager.unregisterOnPageChangeCallback(pageChangeCallback);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset so that a recreated view does not add to an earlier count.
        mediaCount = 0;
        currentUser = UserSession.getInstance().getUser();

        // A missing feed user closes the host activity and skips the list and pager setup.
        if (feedUser == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }

        if (feedUser.getVideos() != null) {
            mediaCount += feedUser.getVideos().size();
        }

        if (feedUser.getPhotos() != null) {
            mediaCount += feedUser.getPhotos().size();
        }
        // With 2 videos and 3 photos, mediaCount is 5 and the title starts at "1/5". With 0 or 1
        // items the title is hidden.
        if (mediaCount > 1) {
            binding.tvTitle.setVisibility(View.VISIBLE);
            binding.tvTitle.setText(String.format(Locale.US, "%d/%d", 1, mediaCount));
        } else {
            binding.tvTitle.setVisibility(View.GONE);
        }
        // mediaList must exist before setupPager passes it to the adapter.
        buildMediaList();
        withActivity(this::setupPager);
    }

    @SuppressLint("CheckResult")
    private void requestPrefetch() {
        withActivity(this::prefetchFeedUser);
    }

    private void prefetchFeedUser(FragmentActivity activity) {
        if (feedUser != null) {
            // cacheFeedUser runs on the SchedulerProvider.background scheduler. Completion and
            // errors both go to the empty handlers below, so a failed save is not reported.
            Completable.fromCallable(this::cacheFeedUser)
                    .compose(SchedulerProvider.background())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(MediaGalleryFragment::onPrefetchDone, MediaGalleryFragment::onPrefetchError);
        }
    }

    /**
     * Returns null only to fit fromCallable's Callable shape; the value is ignored.
     */
    private Void cacheFeedUser() throws Exception {
        DbRepositoryKt.saveFeedUser(feedUser);
        return null;
    }

    private static void onPrefetchDone() throws Exception {
    }

    private static void onPrefetchError(Throwable e) throws Exception {
    }

    private void setupPager(FragmentActivity activity) {
        // Built with the child fragment manager and this fragment's lifecycle, so the pages are
        // child fragments, which updateDownloadProgress looks up by tag.
        pagerAdapter = new FeedUserMediaAdapter(getChildFragmentManager(), getLifecycle(), feedUser, mediaList);
        // Attach page change callback
        binding.pager.registerOnPageChangeCallback(pageChangeCallback);
        binding.pager.setAdapter(pagerAdapter);
    }

    private void showShareDialog(FragmentActivity activity) {
        if (feedUser != null) {
            DialogUtils.showUserInfoDialog(activity, feedUser);
        }
    }

    private void updateDownloadProgress(FileDownloadingEvent message, FragmentActivity activity) {
        // Pager pages are tagged by "f" followed by the item id of their position
        Fragment fragment = pagerAdapter == null ? null : getChildFragmentManager().findFragmentByTag("f" + pagerAdapter.getItemId(binding.pager.getCurrentItem()));
        // Only a video page that is resumed, attached and not being removed gets the progress,
        // keyed by the event's download id.
        if (fragment instanceof FeedVideoFragment && fragment.isResumed() && !fragment.isRemoving() && !fragment.isDetached()) {
            ((FeedVideoFragment) fragment).updateDownloadingProgress(message.getData().getDownloadId(), message.getProgress());
        }
    }

    private void buildMediaList() {
        mediaList = new ArrayList<>();

        UserMedia primary;
        // Videos come first: the primary video goes to index 0 and the rest keep their order,
        // skipping the one whose id matches the primary. Example: videos [v1, v2] with primary v2
        // give [v2, v1].
        if (feedUser.getVideos() != null) {
            int videoCount = feedUser.getVideos().size();
            primary = feedUser.getPrimaryVideo();
            if (primary != null) {
                mediaList.add(0, primary);
                for (int idx = 0; idx < videoCount; ++idx) {
                    if (feedUser.getVideos().get(idx).getId() != primary.getId()) {
                        mediaList.add(feedUser.getVideos().get(idx));
                    }
                }
            } else {
                mediaList.addAll(feedUser.getVideos());
            }
        }

        // The primary photo is also inserted at index 0, ahead of the videos. Continuing the
        // example, photos [p1, p2, p3] with primary p3 give [p3, v2, v1, p1, p2]. With no primary,
        // the photos are appended as given.
        if (feedUser.getPhotos() != null) {
            int photoCount = feedUser.getPhotos().size();
            primary = feedUser.getPrimaryPhoto();
            if (primary != null) {
                mediaList.add(0, primary);
                for (int idx = 0; idx < photoCount; ++idx) {
                    if (feedUser.getPhotos().get(idx).getId() != primary.getId()) {
                        mediaList.add(feedUser.getPhotos().get(idx));
                    }
                }
            } else {
                mediaList.addAll(feedUser.getPhotos());
            }
        }
    }

    /**
     * Read later by onViewCreated, onDestroy and the dialog callbacks.
     */
    public void setFeedUser(FeedUser feedUser) {
        this.feedUser = feedUser;
    }

    @Override
    public void onReportSelected() {
        withActivity(this::showReportDialog);
    }

    private void showReportDialog(FragmentActivity activity) {
        ReportDialog.show(activity, feedUser.getId(), feedUser.getInboxUserId(), feedUser.getNameOrEmpty());
    }

    @Override
    public void onBlockSelected() {
        blockUser(feedUser);
    }

    /**
     * EventBus delivers this on the main thread, where the pager and fragment lookup in
     * updateDownloadProgress must run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileDownloadingEvent message) {
        withActivity(activity -> updateDownloadProgress(message, activity));
    }
}
