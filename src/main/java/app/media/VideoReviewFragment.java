/*
 * Review screen that plays one video through a VideoController, lets the user flip an auto-delete
 * choice, and hands the video's file path to the host activity. The URI and flags come from the
 * arguments in onCreate, playback begins as soon as the view is built, and one throttled listener
 * routes taps to play/pause, delivery, back and the auto-delete toggle. A still image in imgClose
 * stands in for the player during the shared-element enter transition; transitionReady is false
 * from shared-element mapping until that transition ends or is cancelled, and back navigation
 * checks it through canExit. Delivery resolves the path off the main thread.
 */
package app.media;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.innovate.RussianSocial.R;
import com.mingle.twine.activities.mymedia.CameraActivity;
import com.mingle.twine.activities.mymedia.GalleryActivity;
import com.mingle.twine.gallery.ui.MediaPreviewActivity;
import com.mingle.twine.models.camera.IPlayer;
import com.mingle.twine.models.camera.PlaybackState;
import com.mingle.twine.models.camera.VideoController;
import com.mingle.twine.models.camera.VideoPlayer;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.util.TooltipFactory;
import app.util.AppUtils;

import app.util2.FileHelper;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import app.databinding.FragmentVideoReviewBinding;

import app.base.BaseFragment;

import app.click.ThrottleGuard;

import app.transition.TransitionListener;

import app.session.AppPreferences2;

import app.util2.UriUtils;

public class VideoReviewFragment extends BaseFragment {

    private FragmentVideoReviewBinding binding;
    private Uri videoUri;
    /**
     * Starts true; only onMapSharedElements sets it false, and the shared transition's end or
     * cancel sets it true again.
     */
    private boolean transitionReady = true;
    /**
     * Read by setupTransitions at view creation to show the still in place of the player.
     */
    private boolean fromGallery;
    private VideoController videoController;

    /**
     * Starts true; togglePlayback clears it when it applies the URI and onVideoUriChanged sets it
     * again. While true, a tap reapplies the URI instead of pausing.
     */
    private boolean playbackIdle = true;

    /**
     * Shortcut that passes fromGallery as false.
     */
    public static Fragment newInstance(Uri uri, boolean enableAutoDelete) {
        return newInstance(uri, false, enableAutoDelete);
    }

    public static Fragment newInstance(Uri uri, boolean fromGallery, boolean enableAutoDelete) {
        VideoReviewFragment fragment = new VideoReviewFragment();
        Bundle bundle = new Bundle();
        // onCreate reads the URI and from-gallery back; onCreateContentView reads
        // ENABLE_AUTO_DELETE.
        bundle.putParcelable("video-uri", uri);
        bundle.putBoolean("from-gallery", fromGallery);
        bundle.putBoolean("from-gallery", fromGallery);
        bundle.putBoolean("ENABLE_AUTO_DELETE", enableAutoDelete);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentVideoReviewBinding.inflate(inflater, container, false);
        ReviewClickListener clickListener = new ReviewClickListener();
        binding.videoPlayer.setOnClickListener(clickListener);
        binding.imgMore.setOnClickListener(clickListener);
        binding.imgShare.setOnClickListener(clickListener);
        binding.layoutContainer.setOnClickListener(clickListener);

        if (getArguments() != null) {
            // The auto-delete toggle is visible only when ENABLE_AUTO_DELETE is true; without
            // arguments its inflated visibility stays.
            binding.layoutContainer.setVisibility(getArguments().getBoolean("ENABLE_AUTO_DELETE") ? View.VISIBLE : View.GONE);
        }

        if (getContext() != null) {
            // As a lifecycle observer the controller receives this fragment's lifecycle events;
            // without a context no controller exists and togglePlayback does nothing.
            videoController = new VideoController(new VideoPlayer(getContext()), binding.videoPlayer);
            videoController.addPlayerCallback(playerCallback);
            getLifecycle().addObserver(videoController);
            // onCreate has already set videoUri and playbackIdle is still true, so this call
            // applies the URI rather than pausing.
            togglePlayback();
        }

        //Prepare the transitions and/or animation
        setupTransitions();

        //Return the root view
        return binding.getRoot();
    }

    private void togglePlayback() {
        if (videoUri != null && videoController != null) {
            // Pauses only when the controller reports playing and playbackIdle is false; in every
            // other case, paused included, the URI is set again and imgPrevious hidden.
            if (videoController.isPlaying() && !playbackIdle) {
                videoController.pause();
                binding.imgPrevious.setVisibility(View.VISIBLE);
            } else {
                playbackIdle = false;
                videoController.setVideoUri(videoUri);
                binding.imgPrevious.setVisibility(View.GONE);            }
        }
    }

    /**
     * Shows the still if shared-element mapping gave it a transition name, so it is visible for
     * the return transition. Returns false while the enter transition runs, which makes handleBack
     * ignore the press.
     */
    public boolean canExit() {
        if (!TextUtils.isEmpty(binding.imgClose.getTransitionName())) {
            binding.imgClose.setVisibility(View.VISIBLE);
        }
        return transitionReady;
    }

    public void setVideoUri(Uri videoUri) {
        setVideo(videoUri, false);
    }

    /**
     * Replaces the URI and flag and goes through togglePlayback, which does nothing until the view
     * has created the controller.
     */
    public void setVideo(Uri uri, boolean fromGallery) {
        this.videoUri = uri;
        this.fromGallery = fromGallery;
        togglePlayback();
    }

    private void setupTransitions() {
        // Glide draws a still of the video URI into imgClose, bypassing the memory cache.
        Glide.with(this)
                .load(videoUri)
                .apply(RequestOptions.centerCropTransform())
                .apply(RequestOptions.skipMemoryCacheOf(true))
                .into(binding.imgClose);

        setEnterTransition(TransitionInflater.from(getContext())
                .inflateTransition(R.transition.review_enter_transition));

        setReturnTransition(TransitionInflater.from(getContext())
                .inflateTransition(R.transition.review_return_transition));

        // From the gallery only the still is shown; player and imgPrevious appear when the shared
        // transition ends.
        if (fromGallery) {
            binding.imgClose.setVisibility(View.VISIBLE);
            binding.videoPlayer.setVisibility(View.INVISIBLE);
            binding.imgPrevious.setVisibility(View.INVISIBLE);
        }

        Transition transition = TransitionInflater.from(getContext())
                .inflateTransition(R.transition.review_shared_enter_transition);
        transition.addListener(new TransitionListener() {
            @Override
            public void onTransitionEnd(Transition transition) {
                // The listener removes itself, so it acts on a single transition.
                if (transition != null) {
                    transition.removeListener(this);
                }

                // Hide the still image shortly after the transition ends
                binding.imgClose.postDelayed(() -> hideTransitionImage(), 300L);
                // The player appears at once, while the still posted above hides 300 ms later.
                binding.videoPlayer.setVisibility(View.VISIBLE);
                binding.imgPrevious.setVisibility(View.VISIBLE);
                transitionReady = true;
            }

            @Override
            public void onTransitionCancel(Transition transition) {
                if (transition != null) {
                    transition.removeListener(this);
                }
                // A cancel unblocks back navigation but leaves view visibility unchanged.
                transitionReady = true;
            }

            /**
             * Hide the transition/still image
             */
            private void hideTransitionImage() {
                binding.imgClose.setVisibility(View.GONE);
            }
        });
        setSharedElementEnterTransition(transition);

        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);

                // Only the first requested name is mapped, to imgClose, which is named after the
                // URI's last path segment; a URI ending in /videos/clip.mp4 gives clip.mp4.
                if (!AppUtils.isNullOrEmpty(names) && sharedElements != null) {
                    binding.imgClose.setTransitionName(videoUri.getLastPathSegment());
                    sharedElements.put(names.get(0), binding.imgClose);

                    transitionReady = false;
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Runs before onCreateContentView, so the first togglePlayback and setupTransitions
            // already see these values.
            videoUri = bundle.getParcelable("video-uri");
            fromGallery = bundle.getBoolean("from-gallery");
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tooltip only applies when the auto-delete toggle was made visible.
        if (binding.layoutContainer.getVisibility() == View.VISIBLE) {
            showDialogWhenAttached();
        }
    }

    private void showDialogWhenAttached() {
        runWithActivity(this::showDialogDelayed);
    }

    private void showDialogDelayed(FragmentActivity activity) {
        // new Handler() uses the calling thread's looper; the tooltip is shown after a 300 ms
        // delay.
        new Handler()
                .postDelayed(() -> showSharedTip(activity), 300);
    }

    private void showSharedTip(FragmentActivity activity) {
        // The stored flag is cleared after the first display, so the tooltip is shown once.
        if (AppPreferences2.getInstance().isNeedToShowAutoDeleteTutorial(activity)) {
            TooltipFactory.createAutoDeleteTooltip(activity, binding.imgNext, null)
                    .show();
            AppPreferences2.getInstance().setNeedToShowAutoDeleteTutorial(activity, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void onBackClicked() {
        runWithActivity(this::handleBack);
    }

    private void handleBack(FragmentActivity activity) {
        // With an empty back stack the activity finishes even mid-transition; otherwise back goes
        // to the activity only when canExit allows it.
        if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            activity.finish();
        } else {
            if (canExit()) {
                activity.onBackPressed();
            }
        }
    }

    private void prepareAndDeliver() {
        // The path lookup runs on the IO scheduler and delivery on the main thread; the
        // subscription is disposed at ON_DESTROY, so nothing is delivered after that. Errors,
        // including a null path, which RxJava 2's fromCallable turns into a NullPointerException,
        // are only printed.
        Single.fromCallable(this::resolveVideoPath)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::deliverVideoResult, Throwable::printStackTrace);
    }

    private String resolveVideoPath() throws Exception {
        return UriUtils.getPath(getContext(), videoUri);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void deliverVideoResult(final String videoPath) throws Exception {
        FragmentActivity activity = getActivity();
        String fileName = AppUtils.randomString() + ".mp4";
        // Nothing is delivered for an empty or missing path. Each delivery uses a fresh random
        // .mp4 name and imgNext's selected state, which layoutContainer taps toggle.
        if (!TextUtils.isEmpty(videoPath) && FileHelper.exists(videoPath)) {
            if (activity instanceof CameraActivity) {
                ((CameraActivity) activity).onVideoRecorded(fileName, videoPath, binding.imgNext.isSelected());
            } else if (activity instanceof GalleryActivity) {
                ((GalleryActivity) activity).finishWithVideo(fileName, videoPath, binding.imgNext.isSelected());
            }

            // Checked on its own, not as a third branch of the chain above.
            if (activity instanceof MediaPreviewActivity) {
                ((MediaPreviewActivity) activity).finishWithVideo(fileName, videoPath, binding.imgNext.isSelected());
            }
        }
    }

    /**
     * Clicks that the guard, configured with 300L, reports as throttled are dropped. The player
     * toggles playback, imgMore delivers, imgShare goes back, and layoutContainer flips imgNext's
     * selection.
     */
    private class ReviewClickListener extends ThrottleGuard implements View.OnClickListener {

        ReviewClickListener() {
            super(300L);
        }

        @Override
        public void onClick(View v) {
            if (!isThrottled()) {
                if (v == binding.videoPlayer) {
                    togglePlayback();
                } else if (v == binding.imgMore) {
                    prepareAndDeliver();
                } else if (v == binding.imgShare) {
                    onBackClicked();
                } else if (v == binding.layoutContainer) {
                    binding.imgNext.setSelected(!binding.imgNext.isSelected());
                }
            }
        }
    }

    private final IPlayer.SimplePlayerCallback playerCallback = new IPlayer.SimplePlayerCallback() {
        @Override
        public void onVideoUriChanged(@NotNull Uri uri) {
            // Reset the state, the video source has changed at this point
            playbackIdle = true;
        }

        @Override
        public void onPlaybackState(@NotNull PlaybackState playbackState) {
            // imgPrevious shows whenever playback is not running and hides while playing; states
            // not listed leave it unchanged.
            switch (playbackState.getState()) {
                case STATE_NONE:
                case STATE_STOPPED:
                case STATE_BUFFERING:
                case STATE_PAUSED:
                    binding.imgPrevious.setVisibility(View.VISIBLE);
                    break;

                case STATE_PLAYING:
                    binding.imgPrevious.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    };
}
