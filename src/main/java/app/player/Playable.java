/*
 * Defines what a list item must expose for playback in a list: its player view, whose on-screen
 * share PlaybackUtils.visibleAreaOffset measures, and control over a player it builds, runs and
 * releases.
 */
package app.player;

import android.view.View;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

/**
 * A list item that plays media in its player view: the list attaches a player to it, plays it
 * while it is mostly visible and releases the player when it leaves.
 */
public interface Playable {

    /**
     * The view PlaybackUtils measures to decide how much of the item shows.
     */
    View getPlayerView();

    /** Builds this item's player, resuming from the playback info. */
    void attachPlayer(Container container, PlaybackInfo playbackInfo);

    void play();

    void pause();

    boolean isPlaying();

    void release();

    /** Whether the item may start playing where it is now. */
    boolean isMostlyVisible();

    /** The item's place in the list; earlier items play first. */
    int getItemPosition();

    /** Where playback is now, to resume from later. */
    PlaybackInfo getPlaybackInfo();
}
