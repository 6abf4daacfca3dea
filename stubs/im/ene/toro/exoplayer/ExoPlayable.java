// Stands in for ExoPlayable of the Toro library's ExoPlayer extension (im.ene.toro3:toro-ext-exoplayer,
// not served): one media item played by a player from its ExoCreator, shown in a player view, resumed
// from a PlaybackInfo. A player error becomes a message for onErrorMessage (a toast by default).
package im.ene.toro.exoplayer;

import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.media.VolumeInfo;

import java.util.ArrayList;
import java.util.List;

public class ExoPlayable {
    private final ExoCreator creator;
    private final Uri mediaUri;
    private final String fileExt;
    private final List<Player.Listener> listeners = new ArrayList<>();
    private final Player.Listener errorListener = new Player.Listener() {
        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            String message = error.getMessage();
            onErrorMessage(message != null ? message : error.getErrorCodeName());
        }
    };
    private ExoPlayer player;
    private StyledPlayerView playerView;
    private PlaybackInfo playbackInfo = new PlaybackInfo();

    public ExoPlayable(ExoCreator creator, Uri uri, String fileExt) {
        this.creator = creator;
        this.mediaUri = uri;
        this.fileExt = fileExt;
    }

    /** Creates the player, if not yet, and loads the media from the resume point. */
    public void prepare() {
        if (player != null) return;
        player = creator.createPlayer();
        player.addListener(errorListener);
        for (Player.Listener listener : listeners) player.addListener(listener);
        VolumeInfo volumeInfo = playbackInfo.getVolumeInfo();
        player.setVolume(volumeInfo.isMute() ? 0f : volumeInfo.getVolume());
        player.setMediaSource(creator.createMediaSource(mediaUri, fileExt));
        if (playbackInfo.getResumeWindow() != C.INDEX_UNSET) {
            player.seekTo(playbackInfo.getResumeWindow(), playbackInfo.getResumePosition());
        }
        player.prepare();
        if (playerView != null) playerView.setPlayer(player);
    }

    public void setPlayerView(StyledPlayerView playerView) {
        if (this.playerView == playerView) return;
        if (this.playerView != null) this.playerView.setPlayer(null);
        this.playerView = playerView;
        if (playerView != null) playerView.setPlayer(player);
    }

    public void play() {
        if (player != null) player.setPlayWhenReady(true);
    }

    public void pause() {
        if (player != null) player.setPlayWhenReady(false);
    }

    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady();
    }

    /** Where the player is now; kept for the next prepare after a release. */
    public PlaybackInfo getPlaybackInfo() {
        if (player != null) {
            playbackInfo = new PlaybackInfo(player.getCurrentMediaItemIndex(),
                    Math.max(0, player.getContentPosition()),
                    new VolumeInfo(false, player.getVolume()));
        }
        return playbackInfo;
    }

    public void setPlaybackInfo(PlaybackInfo playbackInfo) {
        // Only stored for the next prepare; the library also seeks a live player to it.
        this.playbackInfo = playbackInfo != null ? playbackInfo : new PlaybackInfo();
    }

    public void addEventListener(Player.Listener listener) {
        listeners.add(listener);
        if (player != null) player.addListener(listener);
    }

    public void release() {
        getPlaybackInfo();
        setPlayerView(null);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Tells the user what failed; subclasses may report it another way. */
    protected void onErrorMessage(@NonNull String message) {
        if (playerView != null) {
            Toast.makeText(playerView.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
