/*
 * Shows one feed item as either a looping video or a still photo, chosen from the serialized
 * UserPhoto and UserVideo arguments read in onCreate. loadThumbnail sets hasMedia from those
 * arguments and draws the thumbnail, and onResume then builds an ExoPlayer through preparePlayer,
 * which plays the local file when it exists and otherwise the remote URL. Taps go through
 * clickListener, which switches between the playing (1) and paused (2) playbackState codes or,
 * when playback is disabled, opens the profile preview after an interstitial callback. The
 * buffering percentage is polled by ProgressRunnable and can also be pushed in through
 * updateDownloadingProgress, and either source only raises the shown number. Lifecycle calls pause
 * the player on onPause, release it on onDestroy and save the position, so that a rebuilt player
 * seeks back to it.
 */
package app.profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.video.VideoSize;
import com.innovate.RussianSocial.R;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.activities.myprofile.MyProfilePreviewActivity;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.UserPhoto;
import com.mingle.twine.models.UserVideo;
import com.mingle.twine.views.scalableview.ScalableType;

import app.util.GlideProvider;
import app.util.MediaCache;

import app.util2.Logger;

import app.ads2.ActivityCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

import app.databinding.FragmentVideoBinding;

import app.base.BaseFragment;

public class FeedVideoFragment
extends BaseFragment
implements Player.Listener, View.OnClickListener {
    private FragmentVideoBinding binding;
    private ExoPlayer player;
    private TrackSelector trackSelector;
    /**
     * Fragment-level play code: 1 means playing, 2 means paused, and -1 (acted on only by
     * applyPlaybackState) shows the progress text. It can differ from the player's own state,
     * because onClick(View) toggles the player without touching it.
     */
    private int playbackState;
    /**
     * -1 means no saved position, so preparePlayer skips the seek. Otherwise it holds the media
     * item index from saveResumePosition or from the restored bundle.
     */
    private int resumeWindow = -1;
    /**
     * Content position in milliseconds, clamped at 0 when saved.
     */
    private long resumePosition;
    private ProgressRunnable progressRunnable;
    private FeedUser feedUser;
    private Handler handler;
    private UserPhoto photo = null;
    private UserVideo video = null;
    /**
     * True once loadThumbnail sees a video argument. Every path that builds or resumes the player
     * checks it, so photo-only instances never create a player.
     */
    private boolean hasMedia = false;
    /**
     * Set on STATE_READY and cleared on release. Until it is set, pausing leaves the play button
     * as it is and the buffering poll keeps running.
     */
    private boolean isReady = false;
    /**
     * Comes from EXTRA_ENABLE_PLAY_VIDEO and defaults to true. When false, preparePlayer returns
     * at once and any tap opens the profile preview.
     */
    private boolean enablePlayVideo = true;
    /**
     * Highest percentage shown so far, shared by player buffering and download updates. It is
     * never reset, so a later, lower value is ignored.
     */
    private int bufferedPercent = 0;
    private final View.OnClickListener clickListener = new View.OnClickListener(){

        // Only a TwineBaseActivity can take the interstitial callback, so any other activity does
        // nothing on the tap. The preview starts once the callback's onClosedAction runs.
        private void openProfilePreview(FragmentActivity activity) {
            if (activity instanceof TwineBaseActivity) {
                ((TwineBaseActivity)activity).postInterstitialCallback(new ActivityCallback(){

                    @Override
                    public void onClosedAction() {
                        FeedVideoFragment.this.startActivity(new Intent(activity, MyProfilePreviewActivity.class));
                    }
                });
            }
        }

        public void onClick(View view) {
            if (FeedVideoFragment.this.enablePlayVideo) {
                // Taps on clickOverlay fail this test, so they do nothing while playback is
                // enabled. Photo-only items ignore taps as well.
                if ((view == FeedVideoFragment.this.binding.videoView || view == FeedVideoFragment.this.binding.playButton) && FeedVideoFragment.this.hasMedia) {
                    // The choice rests on the fragment's own code. For example, after onPause has
                    // set 2, the next tap goes to resumePlayback.
                    if (FeedVideoFragment.this.playbackState == 2) {
                        FeedVideoFragment.this.resumePlayback();
                    } else if (FeedVideoFragment.this.playbackState == 1) {
                        FeedVideoFragment.this.pausePlayer();
                    }
                }
            } else {
                // With playback disabled, a tap on any of the three views opens the profile
                // preview instead.
                FeedVideoFragment.this.runWithActivity(activity -> this.openProfilePreview(activity));
            }
        }
    };

    /**
     * Builds the player once and reuses it afterwards. It then attaches the texture view, seeks to
     * any saved position, sets the media source, prepares, and starts the buffering poll after 500
     * ms. It returns early when there is no context or playback is disabled.
     */
    private void preparePlayer() {
        if (this.getContext() == null || !this.enablePlayVideo) {
            return;
        }
        if (this.player == null) {
            AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory();
            this.trackSelector = new DefaultTrackSelector(this.getContext(), factory);
            this.player = new ExoPlayer.Builder(this.getContext()).setTrackSelector(this.trackSelector).build();
            this.player.addListener(this);
            this.player.setVolume(1.0f);
            this.player.setPlayWhenReady(true);
            // The single clip loops until paused.
            this.player.setRepeatMode(Player.REPEAT_MODE_ONE);
        }
        // Reattached on every call so that a kept player draws into the current binding's view.
        this.player.setVideoTextureView(this.binding.videoView);
        // Marked as playing before preparation finishes, so the first tap pauses.
        this.playbackState = 1;
        boolean hasResumePosition = this.resumeWindow != -1;
        // Example: a player released 12.3 s into item 0 leaves window 0 and position 12300, so it
        // seeks there. Window -1 skips the seek.
        if (hasResumePosition) {
            this.player.seekTo(this.resumeWindow, this.resumePosition);
        }
        // Prefer the locally stored file, fall back to the remote video URL
        Uri uri = null;
        // Every caller checks hasMedia, which is true only when a video argument exists, so one of
        // these branches sets uri.
        if (this.video != null && !TextUtils.isEmpty(this.video.getLocalPath()) && new File(this.video.getLocalPath()).exists()) {
            uri = Uri.fromFile(new File(this.video.getLocalPath()));
        } else {
            if (this.video != null) {
                uri = Uri.parse(UserVideo.videoUrlOf(this.video));
            }
        }
        this.player.setMediaSource(MediaCache.createDefaultMediaSource(this.getContext(), uri));
        this.player.prepare();
        // A fresh Handler on the calling thread and a fresh runnable are made on each prepare.
        // onDestroy and onPlayerError cancel this pair.
        this.handler = new Handler();
        this.progressRunnable = new ProgressRunnable(this);
        this.handler.postDelayed(this.progressRunnable, 500L);
        if (this.getActivity() != null && this.getActivity().getWindow() != null) {
            this.getActivity().getWindow().setFormat(PixelFormat.UNKNOWN);
        }
    }

    /**
     * Together with window -1, C.TIME_UNSET makes the next prepare start from the beginning.
     */
    private void resetResumePosition() {
        this.resumeWindow = -1;
        this.resumePosition = C.TIME_UNSET;
    }

    /**
     * Saves the position before stopping so that a later prepare resumes there. Clearing isReady
     * makes the next player count as not ready for the poll and for taps.
     */
    private void releasePlayer() {
        if (this.player != null) {
            this.saveResumePosition();
            this.player.stop();
            this.player.release();
            this.trackSelector = null;
            this.player = null;
            this.isReady = false;
            this.binding.playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets code 2 even with no player, so the next tap goes to resumePlayback. The play button
     * appears only if the player has already been ready.
     */
    private void pausePlayer() {
        if (this.hasMedia) {
            if (this.player != null) {
                this.player.setPlayWhenReady(false);
                if (this.isReady) {
                    this.binding.playButton.setVisibility(View.VISIBLE);
                }
            }
            this.setPlaybackState(2);
        }
    }

    /**
     * With a live player it resumes only in STATE_READY, so a tap while buffering or idle is
     * dropped. Without a player it rebuilds one, which seeks to the saved position.
     */
    private void resumePlayback() {
        if (this.hasMedia) {
            if (this.player != null) {
                if (this.player.getPlaybackState() == Player.STATE_READY) {
                    this.applyPlaybackState(1);
                }
            } else {
                this.preparePlayer();
            }
        }
    }

    /**
     * Runs from ProgressRunnable. Once the player is ready it hides the text and stops reposting.
     * Otherwise it shows the buffered percentage unless that fell, and it reposts every 300 ms,
     * even while the player is null.
     */
    private void updateBufferingProgress() {
        int bufferedPercent;
        if (this.player != null) {
            if (this.isReady) {
                this.binding.progressText.setVisibility(View.GONE);
                return;
            }
            bufferedPercent = this.player.getBufferedPercentage();
            if (bufferedPercent >= this.bufferedPercent) {
                this.binding.progressText.setVisibility(View.VISIBLE);
                // Example: 42 percent buffered gives the text "42 %".
                this.binding.progressText.setText(String.format(Locale.US, "%d %%", bufferedPercent));
                this.bufferedPercent = bufferedPercent;
            }
        }
        this.handler.postDelayed(this.progressRunnable, 300L);
    }

    private void saveResumePosition() {
        this.resumeWindow = this.player.getCurrentMediaItemIndex();
        // Negative positions are clamped to 0.
        this.resumePosition = Math.max(0L, this.player.getContentPosition());
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.binding = FragmentVideoBinding.inflate(layoutInflater, viewGroup, false);
        // Runs right after inflation, so it uses the arguments from onCreate and sets hasMedia
        // before onResume checks it.
        this.loadThumbnail();
        new ProgressDialog(this.getActivity()).setMessage(this.getString(R.string.tw_please_wait));
        this.binding.playButton.setOnClickListener(this.clickListener);
        this.binding.videoView.setOnClickListener(this.clickListener);
        this.binding.clickOverlay.setOnClickListener(this.clickListener);
        return this.binding.getRoot();
    }

    /**
     * A video sets hasMedia and shows the texture view, with its local file as the image when that
     * file exists and the remote thumbnail URL otherwise. A photo hides the play button and the
     * texture view, then loads its local file, or its URL when the path is empty. A photo whose
     * non-empty path points at a missing file loads nothing. With neither argument, hasMedia keeps
     * its previous value.
     */
    public void loadThumbnail() {
        if (this.video != null) {
            this.hasMedia = true;
        } else if (this.photo != null) {
            this.hasMedia = false;
            this.binding.playButton.setVisibility(View.GONE);
        }
        this.binding.videoView.setVisibility(this.hasMedia ? View.VISIBLE : View.GONE);
        if (this.hasMedia) {
            if (this.video != null && !TextUtils.isEmpty(this.video.getLocalPath()) && new File(this.video.getLocalPath()).exists()) {
                GlideProvider.with(this).load(new File(this.video.getLocalPath())).into(this.binding.thumbnailView);
            } else if (this.video != null) {
                GlideProvider.with(this).load(UserVideo.thumbnailUrlOf(this.video)).into(this.binding.thumbnailView);
            }
        } else if (this.photo != null) {
            File file;
            if (this.photo.getLocalPath() != null && !TextUtils.isEmpty(this.photo.getLocalPath())) {
                file = new File(this.photo.getLocalPath());
                if (file.exists()) {
                    GlideProvider.with(this).load(file).into(this.binding.thumbnailView);
                }
            } else {
                GlideProvider.with(this).load(UserPhoto.urlOf(this.photo)).into(this.binding.thumbnailView);
            }
        }
    }

    /**
     * Code 1 plays and hides the play button and thumbnail, code 2 pauses and shows the play
     * button, and -1 only shows the progress text. Other codes are stored with no effect. The
     * player steps are skipped when no player exists.
     */
    public void applyPlaybackState(int state) {
        this.playbackState = state;
        if (this.playbackState == -1) {
            this.binding.progressText.setVisibility(View.VISIBLE);
        } else if (this.playbackState == 1) {
            this.binding.progressText.setVisibility(View.GONE);
            if (this.player != null) {
                this.player.setPlayWhenReady(true);
                this.binding.playButton.setVisibility(View.GONE);
                this.binding.thumbnailView.setVisibility(View.GONE);
            }
        } else if (this.playbackState == 2) {
            this.binding.progressText.setVisibility(View.GONE);
            if (this.player != null) {
                this.player.setPlayWhenReady(false);
                this.binding.playButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * An update counts when it matches the feed user's primary
     * video or this fragment's video. It shares bufferedPercent with player buffering, so the
     * shown value only rises across both sources.
     */
    public void updateDownloadingProgress(int videoId, int percent) {
        // Ignored once the activity is finishing and for photo-only items. feedUser must have been
        // set through setFeedUser before a call reaches the next check.
        if (this.getActivity() != null && !this.getActivity().isFinishing() && this.hasMedia) {
            // && binds tighter than ||, so a match on either the primary video or this fragment's
            // video counts. Example: with 40 shown, an update of 35 is dropped and 60 is shown as
            // "60 %".
            if (this.feedUser.getPrimaryVideo() != null && videoId == this.feedUser.getPrimaryVideo().getId() || this.video != null && videoId == this.video.getId()) {
                Logger.debug("updateDownloadingProgress current progress %d, new progress %d", this.bufferedPercent, percent);
                if (percent >= this.bufferedPercent) {
                    this.bufferedPercent = percent;
                    this.binding.progressText.setVisibility(View.VISIBLE);
                    this.binding.progressText.setText(String.format(Locale.US, "%d %%", percent));
                }
            }
        }
    }

    /**
     * Flips play-when-ready on a ready player and mirrors it in the play button, without changing
     * playbackState.
     */
    public void onClick(View view) {
        if (this.player != null && this.isReady) {
            boolean playWhenReady = !this.player.getPlayWhenReady();
            this.binding.playButton.setVisibility(playWhenReady ? View.GONE : View.VISIBLE);
            this.player.setPlayWhenReady(playWhenReady);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle bundle2 = this.getArguments();
        // Without arguments, photo and video stay null and playback stays enabled.
        if (bundle2 != null) {
            this.photo = (UserPhoto)bundle2.getSerializable("EXTRA_PHOTO_DATA");
            this.video = (UserVideo)bundle2.getSerializable("EXTRA_VIDEO_DATA");
            this.enablePlayVideo = bundle2.getBoolean("EXTRA_ENABLE_PLAY_VIDEO", true);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the poll before releasing, so no queued post outlives the fragment.
        if (this.handler != null && this.progressRunnable != null) {
            this.handler.removeCallbacks(this.progressRunnable);
        }
        if (this.hasMedia) {
            this.releasePlayer();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is only paused here, not released, and onResume resumes it if it is ready.
        if (this.hasMedia) {
            this.pausePlayer();
        }
    }

    /**
     * Reaching ready stops the buffering poll for good, since polling is restarted only by
     * preparePlayer.
     */
    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_IDLE) {
            // Idle puts back the play drawable and hides the percentage, while buffering hides the
            // play button.
            this.binding.playButton.setBackgroundResource(R.drawable.tw_btn_play);
            this.binding.progressText.setVisibility(View.GONE);
        } else if (state == Player.STATE_BUFFERING) {
            this.binding.playButton.setVisibility(View.GONE);
        } else if (state == Player.STATE_READY) {
            this.isReady = true;
            this.binding.progressText.setVisibility(View.GONE);
            this.handler.removeCallbacks(this.progressRunnable);
        }
    }

    /**
     * Recovery drops the saved position and releases the player, so the next attempt starts again
     * from the beginning. The fragment is left paused; a tap on play or the next resume rebuilds it.
     */
    @Override
    public void onPlayerError(PlaybackException playbackException) {
        Logger.error(playbackException);
        if (this.handler != null && this.progressRunnable != null) {
            this.handler.removeCallbacks(this.progressRunnable);
        }
        // Release saves the position and the reset that follows discards it. Reversed, the two
        // calls would keep the failed position.
        this.releasePlayer();
        this.resetResumePosition();
        this.applyPlaybackState(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.hasMedia) {
            // A kept player resumes only if it is ready, while a released one is rebuilt.
            if (this.player != null) {
                this.resumePlayback();
            } else {
                this.preparePlayer();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Writes only while a player exists. resumeWindow is written as last saved, so if it is
        // still -1 the restored position is stored but never sought.
        if (this.player != null) {
            this.resumePosition = Math.max(0L, this.player.getContentPosition());
            bundle.putInt("EXTRA_RESUME_WINDOW", this.resumeWindow);
            bundle.putLong("EXTRA_RESUME_POSITION", this.resumePosition);
        }
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        // The view gets the decoded size, so CENTER_CROP fills it in the source's aspect ratio.
        this.binding.videoView.setContentWidth(videoSize.width);
        this.binding.videoView.setContentHeight(videoSize.height);
        this.binding.videoView.setScalableType(ScalableType.CENTER_CROP);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (bundle != null) {
            // A missing position defaults to 0, and the window default of -1 still prevents a
            // seek.
            this.resumeWindow = bundle.getInt("EXTRA_RESUME_WINDOW", -1);
            this.resumePosition = bundle.getLong("EXTRA_RESUME_POSITION", 0L);
        }
    }

    public void setFeedUser(FeedUser feedUser) {
        this.feedUser = feedUser;
    }

    /**
     * Stores the code only. Unlike applyPlaybackState, it touches neither the player nor the
     * views.
     */
    public void setPlaybackState(int state) {
        this.playbackState = state;
    }

    /**
     * Required by Player.Listener. Loading, timeline and track events need no handling here.
     */
    @Override
    public void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
    }

    // Polls the buffered percentage until the player is ready
    private static class ProgressRunnable
    implements Runnable {
        /**
         * Weak so that a pending post does not keep a destroyed fragment reachable. Once the
         * fragment is collected, run does nothing and the polling chain ends.
         */
        private final WeakReference<FeedVideoFragment> owner;

        @Override
        public void run() {
            FeedVideoFragment feedVideoFragment = this.owner.get();
            if (feedVideoFragment != null) {
                feedVideoFragment.updateBufferingProgress();
            }
        }

        private ProgressRunnable(FeedVideoFragment feedVideoFragment) {
            this.owner = new WeakReference<FeedVideoFragment>(feedVideoFragment);
        }
    }

}
