/*
 * Feed card that plays a user's primary video through a Playable contract driven by a Toro
 * Container. onBindContent stores the video URI and loads a plain or blurred thumbnail with Glide.
 * attachPlayer builds a cached, muted PlayerController from that URI, so setVideoUri must run
 * before attachPlayer. play schedules the thumbnail to hide 600 ms later, and pause shows it
 * again. mainHandler is shared by play, the error listener and release, and each of them clears
 * pending hide callbacks.
 */
package app.feed2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.innovate.RussianSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.UserVideo;

import app.adapters.FeedAdapter;
import app.exo.DataSourceFactory;
import app.exo.PlayerController;
import app.exo.PlayerFactory;
import app.player.Playable;
import app.player.PlaybackUtils;
import app.transition.TransitionFactory;
import app.util.BlurTransformation;
import app.util.GlideProvider;
import app.util.MediaCache;
import app.util.ToroErrorMediaSource;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

public class VideoViewHolder extends FeedViewHolder implements Playable {
    PlayerController player;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Uri videoUri;
    private final app.viewholder.VideoViewHolder binding3;


    public VideoViewHolder(app.viewholder.VideoViewHolder binding, FeedAdapter.FeedActionListener listener) {
        super(binding, listener);
        this.binding3 = binding;
    }

    @Override
    public View getPlayerView() {
        // When videoPlayer is absent, a new detached View is returned, so callers never get null.
        return binding3.videoPlayer != null ? binding3.videoPlayer : new View(itemView.getContext());
    }

    @Override
    public void attachPlayer(Container container, PlaybackInfo playbackInfo) {
        DataSourceFactory dsf = PlayerFactory.create(getPlayerView().getContext()).withCache(PlaybackUtils.createConfig(MediaCache.getCache()));
        ToroErrorMediaSource mediaSource = new ToroErrorMediaSource(dsf, videoUri, null);
         // This sets volume 0 on the passed PlaybackInfo before initialize, so playback starts
         // muted.
         playbackInfo.getVolumeInfo().setVolume(0);
         player = new PlayerController(this, mediaSource);
        player.initialize(container, playbackInfo);
        player.addPlayerListener(new Player.Listener() {
            @Override
            public void onPlayerError(PlaybackException error) {
                // Dropping the pending hide keeps the thumbnail visible after an error.
                mainHandler.removeCallbacksAndMessages(null);
                // Show alternate thumbnail if there is an error.
                binding3.thumbnail.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onBindContent() {
        UserVideo video = user.getPrimaryVideo();
        if (video != null) {
            setVideoUri(Uri.parse(UserVideo.getVideoUrl(video)));
            binding3.imgPlay.setVisibility(View.GONE);
            binding3.thumbnail.setVisibility(View.VISIBLE);
            // blurred comes from FeedViewHolder; blurred cards load the thumbnail with a blur of
            // 100.
            if (blurred) {
                GlideProvider.with(itemView.getContext())
                        .load(UserVideo.getThumbnailUrl(video))
                        .placeholder(R.drawable.tw_image_holder)
                        .transition(TransitionFactory.defaults())
                        .transform(new BlurTransformation(TwineApplication.getInstance(), 100))
                        .listener(new ImageLoadListener())
                        .into(binding3.thumbnail);
            } else {
                GlideProvider.with(itemView.getContext())
                        .load(UserVideo.getThumbnailUrl(video))
                        .placeholder(R.drawable.tw_image_holder)
                        .transition(TransitionFactory.defaults())
                        .listener(new ImageLoadListener())
                        .into(binding3.thumbnail);
            }
        } else {
            // With no primary video, only the placeholder image is shown.
            binding3.thumbnail.setImageResource(R.drawable.tw_image_holder);
            binding3.thumbnail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            // The thumbnail is shown over the player before pausing.
            binding3.thumbnail.setVisibility(View.VISIBLE);
            player.pause();
        }
    }

    @Override
    public void play() {
        if (player != null) {
            // Clearing earlier callbacks leaves only one hide pending, timed from the latest play
            // call.
            mainHandler.removeCallbacksAndMessages(null);
            // Hide the thumbnail shortly after playback starts
            mainHandler.postDelayed(this::hideThumbnail, 600);
            player.play();
        }
    }

    @Override
    public void release() {
        if (mainHandler != null) mainHandler.removeCallbacksAndMessages(null);

        if(player != null) {
            player.release();
            // Nulling the player makes play, pause and isPlaying act as detached, and
            // getPlaybackInfo return a new PlaybackInfo.
            player = null;
        }
    }

    public void setVideoUri(Uri videoUri) {
        if (binding3.videoPlayer != null) {
            int width = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
            // The height is two-thirds of screen width with integer division first: 1080 gives
            // 720, and 1000 gives 333 * 2 = 666.
            binding3.videoPlayer.getLayoutParams().height = (width / 3) * 2;
            binding3.videoPlayer.requestLayout();
        }
        // The thumbnail gets the same height, so it exactly covers the player.
        adjustHeight();
        this.videoUri = videoUri;
    }

    public void adjustHeight() {
        int width = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
        binding3.thumbnail.getLayoutParams().height = (width / 3) * 2;
        binding3.thumbnail.requestLayout();
    }

    private void hideThumbnail() {
        binding3.thumbnail.setVisibility(View.GONE);
    }

    @Override
    public boolean isMostlyVisible() {
        // Blurred cards never count as visible; the others need at least 0.85 of their area on
        // screen.
        return !blurred && PlaybackUtils.visibleAreaOffset(this, itemView.getParent()) >= 0.85;
    }

    @Override
    public int getItemPosition() {
        return getBindingAdapterPosition();
    }

    @Override
    public PlaybackInfo getPlaybackInfo() {
        // Without a player, a new PlaybackInfo is returned instead of null.
        return player != null ? player.getLatestPlaybackInfo() : new PlaybackInfo();
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public View getOverlayView() {
        return binding3.tvName;
    }

    public View getThumbnailView() {
        return binding3.thumbnail;
    }
}
