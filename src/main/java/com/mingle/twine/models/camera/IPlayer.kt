package com.mingle.twine.models.camera

import android.net.Uri

import com.google.android.exoplayer2.ExoPlayer

/**

Interface representing a video player.

 */
interface IPlayer {

    fun addCallback(playerCallback: PlayerCallback)

    fun clearCallbacks()

    fun getPlaybackState(): PlaybackState

    fun isPlaying(): Boolean

    fun pause()

    fun release()

    fun play(uri: Uri)

    fun destroy()

    /**

    Represents a callback for listening to video player events.
     */
    interface PlayerCallback {
        /**

        This function is called when the video player is ready.

        @param exoPlayer The video player.
         */
        fun onPlayerReady(exoPlayer: ExoPlayer)

        /**

        This function is called when the video URI is changed in the player.

        @param uri The new URI of the video.
         */
        fun onVideoUriChanged(uri: Uri)

        /**

        This function is called when the playback state of the video player changes.

        @param playbackState The playback state representing the current state and URI of the video player.
         */
        fun onPlaybackState(playbackState: PlaybackState)

        /**

        This function is called when the source of the video player is replaced.

        @param prevUri The previous URI of the video player.
        @param newUri The new URI of the video player.
         */
        fun onSourceReplaced(prevUri: Uri?, newUri: Uri)

        /**

        This function is called when there is an error in the video player.

        @param message The error message.
         */
        fun onError(message: String)
    }

    /**
     * Every callback is an empty no-op here, so a subclass overrides only the events it needs.
     * Adding a method to PlayerCallback needs an empty body here too, or every subclass stops
     * compiling.
     */
    abstract class SimplePlayerCallback : PlayerCallback {

        override fun onPlayerReady(exoPlayer: ExoPlayer) {
        }

        override fun onVideoUriChanged(uri: Uri) {

        }

        override fun onPlaybackState(playbackState: PlaybackState) {
        }

        override fun onSourceReplaced(prevUri: Uri?, newUri: Uri) {
        }

        override fun onError(message: String) {
        }
    }
}
