/*
 * Wraps one ExoPlayable for one Playable list item. initialize must come first; play, pause and
 * the state queries then go straight to the ExoPlayable, and release ends its use.
 * getLatestPlaybackInfo lets the caller save the position and hand it to a later initialize.
 */
package app.exo;

import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import app.player.Playable;
import im.ene.toro.exoplayer.ExoPlayable;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

/**
 * Plays a media item in a list item's player view.
 */
public class PlayerController {
    private final Playable item;
    private final ExoPlayable media;

    public PlayerController(Playable item, ExoPlayable media) {
        this.item = item;
        this.media = media;
    }

    /** Prepares the player from the playback info and shows it in the item's player view. */
    public void initialize(Container container, PlaybackInfo playbackInfo) {
        // Set before prepare, so the saved info is in place when the player is prepared.
        media.setPlaybackInfo(playbackInfo);
        media.prepare();
        View view = item.getPlayerView();
        // A player view of any other type is left without the player.
        if (view instanceof StyledPlayerView) {
            media.setPlayerView((StyledPlayerView) view);
        }
    }

    public void addPlayerListener(Player.Listener listener) {
        media.addEventListener(listener);
    }

    public void play() {
        media.play();
    }

    public void pause() {
        media.pause();
    }

    public boolean isPlaying() {
        return media.isPlaying();
    }

    public PlaybackInfo getLatestPlaybackInfo() {
        return media.getPlaybackInfo();
    }

    public void release() {
        media.release();
    }
}
