/*
 * Shows one photo or one video full screen, chosen by the intent's reviewer_type extra, which
 * setupViewMode reads once setupContent has bound the layout. For a photo, Glide loads the bitmap
 * through a DownloadProgressTarget that drives the progress bar and status text. Once the view is
 * laid out, the photo is scaled and moved onto the thumbnail bounds passed in the intent and then
 * animated back to full size. A drag exits and a long press opens a share dialog. For a video, an
 * ExoPlayer loops the source into a texture view while a Handler runnable mirrors the buffered
 * percentage until the player is ready or fails; taps toggle pause and resume, and onPause and
 * onDestroy pause or release the player.
 */
package com.mingle.twine.activities.mymedia;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.innovate.RussianSocial.R;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.views.customviews.photoview.DragPhotoView;
import com.mingle.twine.views.scalableview.ScalableType;

import app.databinding.MediaViewerBinding;
import dialog.PhotoOptionsDialog;
import app.util2.ExifUtils;
import app.util.GlideProvider;
import app.util.MediaCache;

import java.util.List;
import java.util.Locale;

import progress.ProgressTarget;

import target.ImageTarget;
import target.PhotoBitmapTarget;

/**
 * {@link MediaViewerActivity} displays photo or video to full screen
 */
public class MediaViewerActivity extends TwineBaseActivity implements View.OnClickListener, Player.Listener {

    /**
     * Set in setupContent, and every other method uses it, so none of them may run before it.
     */
    private MediaViewerBinding binding;

    /**
     * Created only for videos and stays null in photo mode, which the null checks in
     * pausePlayback, resumePlayback and onDestroy rely on.
     */
    private ExoPlayer player;

    /**
     * Defaults to true, so an intent without reviewer_type shows a photo.
     */
    private boolean isPhoto = true;

    /**
     * Runs progressUpdater on the main thread; setupVideoPlayer replaces it each time, after
     * removing its pending callbacks.
     */
    private Handler handler;

    private String videoUri = "";

    /**
     * Geometry for the opening animation, all filled in the first layout pass: the start values
     * are the thumbnail bounds from the intent, the view values are the photo view's size, and the
     * scale and translate values map the view onto the thumbnail.
     */
    private float scaleYFactor;
    private float scaleXFactor;
    private float viewWidth;
    private float translateX;
    private int startHeight;
    private int startLeft;
    private int startTop;
    private int startWidth;
    private float translateY;
    private float viewHeight;
    private int startCenterY;
    private int startCenterX;
    /**
     * Reposts itself, so it keeps updating until removeCallbacks is called for it on handler.
     */
    private Runnable progressUpdater;

    /**
     * The path comes from arg_image_path, and the animation waits for the first layout because the
     * view's size and screen position are 0 until then.
     */
    private void setupPhotoViewer() {
        loadMedia(getIntent().getStringExtra("arg_image_path"));

        binding.photoView.setOnExitListener(this::closeOnDrag);
        binding.photoView.setOnLongClickListener(this::sharePhotoOnLongPress);


        binding.photoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the setup runs only on the first layout, not on every later
                // one.
                binding.photoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);


                // With no extras all start values are 0, so both scale factors are 0 and the photo
                // grows from nothing at the screen's top-left corner.
                startLeft = getIntent().getIntExtra("left", 0);
                startTop = getIntent().getIntExtra("top", 0);
                startHeight = getIntent().getIntExtra("height", 0);
                startWidth = getIntent().getIntExtra("width", 0);
                // Integer division: a width of 201 gives a half of 100.
                startCenterX = startLeft + startWidth / 2;
                startCenterY = startTop + startHeight / 2;


                // Example: a 200-px-wide thumbnail at left 100 has its centre at 200, and a
                // 1000-px view at x 0 has its centre at 500, so scaleXFactor is 0.2 and translateX
                // is -300. Matching centres works because a view scales about its centre by
                // default.
                int[] viewPosition = new int[2];
                binding.photoView.getLocationOnScreen(viewPosition);

                // Determine Width and height of the view
                viewHeight = binding.photoView.getHeight();
                viewWidth = binding.photoView.getWidth();

                // Determine scale factor
                scaleXFactor = startWidth / viewWidth;
                scaleYFactor = startHeight / viewHeight;

                // Determine center of the view
                float viewCenterX = (viewPosition[0]) + (viewWidth / 2);
                float viewCenterY = viewPosition[1] + (viewHeight / 2);

                // Determine the translation values
                translateX = startCenterX - viewCenterX;
                translateY = startCenterY - viewCenterY;

                // Set starting values for properties we're going to animate. These
                // values scale and position the full size version down to the thumbnail
                // size/location, from which we'll animate it back up
                binding.photoView.setTranslationX(translateX);
                binding.photoView.setTranslationY(translateY);

                binding.photoView.setScaleX(scaleXFactor);
                binding.photoView.setScaleY(scaleYFactor);

                animateIntoPlace();
                // The smallest allowed zoom is the thumbnail's width ratio, e.g. 0.2 for a 200-px
                // thumbnail in a 1000-px view.
                binding.photoView.setMinScale(scaleXFactor);
            }
        });
    }

    /**
     * Builds and starts a looping player for the video_uri extra, then starts the buffering
     * display that runs until playback begins.
     */
    private void setupVideoPlayer() {
        if (getIntent().getExtras() != null) {
            videoUri = getIntent().getStringExtra("video_uri");
        }

        // Any earlier player is released before a new one replaces it.
        if (player != null) {
            player.release();
        }

        player = new ExoPlayer.Builder(getCurrentActivity())
                .setTrackSelector(new DefaultTrackSelector(getCurrentActivity()))
                .build();

        // Add a listener to receive events from the player
        player.addListener(this);

        // Set the media item to be played
        player.setPlayWhenReady(true);
        // REPEAT_MODE_ONE replays the single item endlessly.
        player.setRepeatMode(ExoPlayer.REPEAT_MODE_ONE);
        // MediaCache supplies the media source for the parsed URI.
        player.setMediaSource(MediaCache.createDefaultMediaSource(getCurrentActivity(), Uri.parse(videoUri)));

        // Prepare the player.
        player.prepare();

        // Removes the runnable from an earlier call so the old loop stops before the handler is
        // replaced.
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
        handler = new Handler();

        progressUpdater = new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    int percent = player.getBufferedPercentage();
                    // The format argument is just percent as a float: 42 becomes 42.0 after
                    // multiplying and dividing by 100.
                    binding.tvEmpty.setText(String.format(Locale.US, getString(R.string.tw_media_download_downloading), (float) percent * 100.0f / 100.0f));
                    binding.progressLoading.setIndeterminate(false);
                    binding.progressLoading.setProgress(percent);
                }
                // Posted with no delay, so it runs again on the next turn of the message loop.
                handler.post(this);
            }
        };


        player.setVideoTextureView(binding.playerView);

        // The first update comes after 500 ms; onPlaybackStateChanged or onPlayerError removes the
        // loop.
        handler.postDelayed(progressUpdater, 500L);

        getWindow().setFormat(PixelFormat.UNKNOWN);
    }


    /**
     * Shares only when the photo is not being dragged and the progress bar is not visible, that
     * is, once loading is over. Returning false leaves the long click unconsumed, and any failure
     * while capturing or showing the dialog is sent to Crashlytics instead of crashing the screen.
     */
    private boolean sharePhotoOnLongPress(View v) {
        try {
            if (!binding.photoView.isDragging() && binding.progressLoading.getVisibility() != View.VISIBLE) {
                Bitmap shareBitmap = ExifUtils.captureBitmap(binding.photoView);
                new PhotoOptionsDialog(MediaViewerActivity.this, shareBitmap).display();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return false;
    }

    /**
     * Runs 500 ms after playback starts: it hides the status text, progress bar and close button,
     * and routes taps on the frame and the close button to onClick.
     */
    private void initPlaybackControls() {
        binding.tvEmpty.setVisibility(View.GONE);
        binding.progressLoading.setVisibility(View.GONE);
        binding.btnClose.setVisibility(View.GONE);

        binding.btnClose.setOnClickListener(this);
        binding.frameContainer.setOnClickListener(this);
    }

    /**
     * While photo_isUploading is true nothing is loaded, and only an indeterminate bar and a
     * status of 0 are shown.
     */
    private void loadMedia(String path) {
        if (!getIntent().getBooleanExtra("photo_isUploading", false)) {
            loadPhotoWithProgress(path);
        } else {
            binding.progressLoading.setIndeterminate(true);
            binding.progressLoading.setVisibility(View.VISIBLE);
            binding.tvEmpty.setVisibility(View.VISIBLE);
            binding.tvEmpty.setText(String.format(Locale.US, getString(R.string.tw_media_download_downloading), 0f));
        }
    }

    /**
     * The target wraps a PhotoBitmapTarget on the photo view and reports progress to the bar and
     * status text; setModel is given the same path that Glide then loads.
     */
    private void loadPhotoWithProgress(String path) {
        ProgressTarget target = new DownloadProgressTarget<>(MediaViewerActivity.this, new PhotoBitmapTarget(binding.photoView), binding.progressLoading, binding.tvEmpty);
        target.setModel(MediaViewerActivity.this, path);
        GlideProvider.with(MediaViewerActivity.this)
                .asBitmap()
                .load(path)
                .placeholder(R.drawable.tw_place_holder_black)
                .dontAnimate()
                .into(target);
    }

    /**
     * Four animators run together for 300 ms each: X and Y go from where the translation placed
     * the view to 0, and both scales go from the thumbnail factors to 1, so the photo grows out of
     * the thumbnail into place.
     */
    private void animateIntoPlace() {
        float position = binding.photoView.getX();
        ValueAnimator animX = ValueAnimator.ofFloat(position, 0);
        animX.addUpdateListener(this::applyAnimatedX);
        animX.setDuration(300);
        animX.start();

        position = binding.photoView.getY();
        ValueAnimator animY = ValueAnimator.ofFloat(position, 0);
        animY.addUpdateListener(this::applyAnimatedY);
        animY.setDuration(300);
        animY.start();

        ValueAnimator animScY = ValueAnimator.ofFloat(scaleYFactor, 1);
        animScY.addUpdateListener(this::applyAnimatedScaleY);
        animScY.setDuration(300);
        animScY.start();

        ValueAnimator animScX = ValueAnimator.ofFloat(scaleXFactor, 1);
        animScX.addUpdateListener(this::applyAnimatedScaleX);
        animScX.setDuration(300);
        animScX.start();
    }

    /**
     * A photo is shown only when reviewer_type equals type_photo. Any other non-null value means
     * video, and a missing extra keeps the photo default.
     */
    private void setupViewMode() {
        binding.btnRetry.setOnClickListener(this);

        if (getIntent().getStringExtra("reviewer_type") != null) {
            isPhoto = "type_photo".equals(getIntent().getStringExtra("reviewer_type"));
        }

        if (isPhoto) {
            binding.photoView.setVisibility(View.VISIBLE);
            binding.frameContainer.setVisibility(View.GONE);

            setupPhotoViewer();
        } else {
            binding.photoView.setVisibility(View.GONE);
            binding.frameContainer.setVisibility(View.VISIBLE);
            setupVideoPlayer();
        }
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // Must come before setupViewMode, which reads binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_media_viewer);
        setupViewMode();
    }

    /**
     * Clearing playWhenReady stops playback, and the close button stays visible while paused.
     */
    public void pausePlayback() {
        if (player != null) {
            player.setPlayWhenReady(false);
            binding.btnClose.setVisibility(View.VISIBLE);
        }
    }

    public void resumePlayback() {
        if (player != null) {
            // After an error this tries the address again; a prepared player is left as it is.
            player.prepare();
            player.setPlayWhenReady(true);
            binding.btnClose.setVisibility(View.GONE);
        }
    }

    /**
     * Retry closes the screen. Taps on the frame or the close button toggle playback only in video
     * mode; in photo mode player is null and these taps do nothing.
     */
    @Override
    public void onClick(View view) {
        if (view == binding.btnRetry) finish();

        if (view == binding.btnClose || view == binding.frameContainer) {
            if (!isPhoto) {
                if (!player.getPlayWhenReady()) {
                    resumePlayback();
                } else {
                    pausePlayback();
                }
            }
        }
    }

    /**
     * Stops the progress loop and releases the player before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(progressUpdater);
        }
        if (player != null) {
            player.release();
        }

        super.onDestroy();
    }

    /**
     * Leaving the screen pauses a video, so the close button is showing on return.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (!isPhoto) {
            pausePlayback();
        }
    }

    /**
     * Each time the player is ready with play requested, the controls are set up 500 ms later on a
     * new Handler and the buffering loop stops.
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Playback state changed to "playing"
        if (playbackState == ExoPlayer.STATE_READY && player.getPlayWhenReady()) {
            new Handler().postDelayed(this::initPlaybackControls, 500);
            handler.removeCallbacks(progressUpdater);
        }
    }

    /**
     * Passes the video's pixel size to the scalable texture view so that CENTER_CROP fills the
     * view and crops whichever side overflows.
     */
    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        binding.playerView.setContentWidth(videoSize.width);
        binding.playerView.setContentHeight(videoSize.height);
        binding.playerView.setScalableType(ScalableType.CENTER_CROP);
    }

    /**
     * Any drag exit closes the screen; the drag values are ignored.
     */
    private void closeOnDrag(DragPhotoView view, float startX, float startY, float offset, float maxOffset) {
        finish();
    }

    /**
     * The applyAnimated methods copy each animator frame's value into the matching photo view
     * property.
     */
    private void applyAnimatedX(ValueAnimator va) {
        float animatedValue = (float) va.getAnimatedValue();
        binding.photoView.setX(animatedValue);
    }

    private void applyAnimatedY(ValueAnimator va) {
        float animatedValue = (float) va.getAnimatedValue();
        binding.photoView.setY(animatedValue);
    }

    private void applyAnimatedScaleY(ValueAnimator va) {
        float animatedValue = (float) va.getAnimatedValue();
        binding.photoView.setScaleY(animatedValue);
    }

    private void applyAnimatedScaleX(ValueAnimator va) {
        float animatedValue = (float) va.getAnimatedValue();
        binding.photoView.setScaleX(animatedValue);
    }

    /**
     * Glide progress target that shows connecting, percentage and completion on the given bar and
     * text, while the image itself goes to the wrapped target.
     */
    private static class DownloadProgressTarget<Z> extends ProgressTarget<String, Z> {
        private final ProgressBar progressBar;
        private final TextView statusText;
        private final Context context;

        public DownloadProgressTarget(Context context, ImageTarget<Z> target, ProgressBar progressBar, TextView statusText) {
            super(target);
            this.progressBar = progressBar;
            this.statusText = statusText;
            this.context = context;
        }

        @Override
        protected void onConnecting() {
            // Before any bytes arrive the size is unknown, so the bar is indeterminate and the
            // status shows 0.
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(String.format(Locale.US, context.getString(R.string.tw_media_download_downloading), 0f));
        }

        @Override
        protected void onDelivered() {
            // INVISIBLE keeps their space in the layout, and the hidden bar is what lets
            // sharePhotoOnLongPress open the dialog.
            progressBar.setVisibility(View.INVISIBLE);
            statusText.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onDownloaded() {
            // Downloaded but not yet delivered: the status shows 100 while the bar spins again.
            progressBar.setIndeterminate(true);
            statusText.setText(String.format(Locale.US, context.getString(R.string.tw_media_download_downloading), 100f));
        }

        @Override
        protected void onProgress(long bytesRead, long expectedLength) {
            progressBar.setIndeterminate(false);
            // Long arithmetic comes before the cast, so 512 of 2048 bytes gives 51200 / 2048 = 25.
            // The text uses float math, so 513 of 2048 shows about 25.05.
            progressBar.setProgress((int) (100 * bytesRead / expectedLength));
            statusText.setText(String.format(Locale.US, context.getString(R.string.tw_media_download_downloading), (float) bytesRead * 100.0f / expectedLength));
        }

        @Override
        public float getGranularityPercentage() {
            return 0.1f;
        }
    }

    /**
     * From here on, apart from onPlayerError, the listener overrides only call the Player.Listener
     * defaults or have empty bodies.
     */
    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
        Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
        Player.Listener.super.onAvailableCommandsChanged(availableCommands);
    }

    @Override
    public void onCues(CueGroup cueGroup) {
        Player.Listener.super.onCues(cueGroup);
    }

    @Override
    public void onCues(List<Cue> cues) {
        Player.Listener.super.onCues(cues);
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.Listener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // A failed address is not rebuilt in a loop: the progress loop stops and playback pauses,
        // so the close button shows, and a tap prepares the player again.
        handler.removeCallbacks(progressUpdater);
        pausePlayback();
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
    }

    @Override
    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(parameters);
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
    }

    @Override
    public void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }
}
