/*
 * Wraps a lazily created ExoPlayer that plays one progressive-media Uri at a time and relays its
 * events to registered PlayerCallback listeners. play builds the player on first use, swaps the
 * media source when the Uri changes, and holds a Wi-Fi lock while playing. pause and releasePlayer
 * drop that lock, while release and destroy also free the player. The inner listener turns
 * ExoPlayer state changes and errors into callback notifications; at end of content it releases
 * the player before reporting the finished Uri. currentUri outlives the player, so state queries
 * and the end notification still carry it after release.
 */
package com.mingle.twine.models.camera

import android.content.Context
import android.net.Uri
import android.net.wifi.WifiManager
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSource

class VideoPlayer(
    private val context: Context
) : IPlayer {

    /**
     * Null before the first play and after any full release; play recreates it on demand.
     */
    private var exoPlayer: ExoPlayer? = null

    // true si el ExoPlayer fue liberado/terminado (para poder reportar STOPPED cuando exoPlayer == null)
    private var exoPlayerNullIsStopped = false

    /**
     * Kept when the player is released, so a later play with the same Uri rebuilds the player
     * instead of just resuming.
     */
    private var currentUri: Uri? = null
    fun getCurrentUri(): Uri? = currentUri

    private val eventListener = ExoPlayerEventListener()
    private val wifiLock: WifiManager.WifiLock
    private val playerCallbacks = mutableListOf<IPlayer.PlayerCallback>()

    init {
        val wifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Created once per instance and acquired only in play; releasePlayer frees it whenever it
        // is held.
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "academy_audio_lock")
    }

    /**
     * Agrega un callback si no existe.
     */
    override fun addCallback(playerCallback: IPlayer.PlayerCallback) {
        // Matching uses equals, so registering the same callback twice still yields one
        // notification per event.
        if (!playerCallbacks.contains(playerCallback)) {
            playerCallbacks += playerCallback
        }
    }

    /**
     * Elimina/vacía los callbacks.
     */
    override fun clearCallbacks() {
        playerCallbacks.clear()
    }

    override fun getPlaybackState(): PlaybackState {
        val player = exoPlayer
        // With no player, the flag tells never started (NONE) from released (STOPPED). It is only
        // set in releasePlayer and never cleared, so once it is set, every later null-player query
        // reports STOPPED.
        if (player == null) {
            val state = if (exoPlayerNullIsStopped) PlayerState.STATE_STOPPED else PlayerState.STATE_NONE
            return PlaybackState(state, currentUri)
        }

        // IDLE and ENDED both report PAUSED. Only READY with playWhenReady set counts as PLAYING,
        // so READY with playWhenReady false is PAUSED.
        val state = when (player.playbackState) {
            Player.STATE_IDLE -> PlayerState.STATE_PAUSED
            Player.STATE_BUFFERING -> PlayerState.STATE_BUFFERING
            Player.STATE_READY ->
                if (player.playWhenReady) PlayerState.STATE_PLAYING else PlayerState.STATE_PAUSED

            Player.STATE_ENDED -> PlayerState.STATE_PAUSED
            else -> PlayerState.STATE_NONE
        }
        return PlaybackState(state, currentUri)
    }

    /**
     * Reflects the requested play flag, not actual output, so it is already true while the player
     * is still buffering after play.
     */
    override fun isPlaying(): Boolean = exoPlayer?.playWhenReady == true

    /**
     * Pausa playback:
     * - playWhenReady = false
     * - suelta el WifiLock sin liberar el ExoPlayer
     */
    override fun pause() {
        // Keeps the player and its loaded source, so play with the same Uri resumes from here.
        exoPlayer?.playWhenReady = false
        releasePlayer(shouldClearPlayer = false)
    }

    /**
     * Libera recursos y deja la app sin player.
     */
    override fun release() {
        releasePlayer(shouldClearPlayer = true)
    }

    /**
     * UN SOLO PUNTO DE RELEASE:
     * - apaga wifi lock
     * - libera exo solo si se pide
     */
    private fun releasePlayer(shouldClearPlayer: Boolean) {
        val player = exoPlayer

        // Only a full release frees the player; the listener is detached and the flag set so later
        // state queries report STOPPED.
        if (shouldClearPlayer && player != null) {
            player.release()
            player.removeListener(eventListener)
            exoPlayer = null
            exoPlayerNullIsStopped = true
        }

        if (wifiLock.isHeld) wifiLock.release()
    }

    /**
     * Reproduce un Uri:
     * - Si es el mismo Uri y ExoPlayer existe, no recrea.
     * - Si cambia el Uri, carga el nuevo source (creando el ExoPlayer si no existe).
     */
    override fun play(uri: Uri) {
        // Example: after play(a), calling play(a) again only resumes. After release, play(a) takes
        // the full path and reports a source change from a to a.
        val sameUri = currentUri == uri
        val hasPlayer = exoPlayer != null

        if (sameUri && hasPlayer) {
            // Ya está configurado el mismo source
            exoPlayer?.playWhenReady = true
            return
        }

        // Cambiando source: notifica
        notifySourceChanged(oldUri = currentUri, newUri = uri)
        // Updated after the source-change notification so callbacks receive the previous Uri as
        // oldUri.
        currentUri = uri

        // cambio de uri -> suelta el wifi lock sin liberar el player
        releasePlayer(shouldClearPlayer = false)

        // The existing player is reused across Uri changes; setMediaSource below replaces its
        // content.
        if (exoPlayer == null) {
            exoPlayer = createExoPlayer()
            exoPlayer?.addListener(eventListener)
        }

        // Config de audio
        val audioAttr = AudioAttributes.Builder()
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            .setUsage(C.USAGE_MEDIA)
            .build()
        // Passing false leaves audio focus handling out of the player.
        exoPlayer?.setAudioAttributes(audioAttr, false)

        // Data source
        val dataSourceFactory = DefaultDataSource.Factory(context)
        val extractorsFactory = DefaultExtractorsFactory()
        // Progressive source only, read through DefaultDataSource so both local and network Uris
        // resolve.
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
            .createMediaSource(MediaItem.fromUri(uri))

        exoPlayer?.setMediaSource(mediaSource)
        exoPlayer?.prepare()

        // Callbacks get the player on every source load, including when an existing player is
        // reused.
        notifyExoPlayerChanged()

        // The lock was released above if held, so each play leaves at most one acquisition
        // outstanding.
        wifiLock.acquire()
        exoPlayer?.playWhenReady = true
    }

    /**
     * Mata callbacks y libera recursos.
     */
    override fun destroy() {
        // Unlike release, this also drops every registered callback, so the instance stays silent
        // until callbacks are added again.
        clearCallbacks()
        releasePlayer(shouldClearPlayer = true)
    }

    private fun createExoPlayer(): ExoPlayer {
        val trackSelector = DefaultTrackSelector(context)
        val renderersFactory = DefaultRenderersFactory(context)

        return ExoPlayer
            .Builder(context, renderersFactory)
            .setTrackSelector(trackSelector)
            .setLoadControl(DefaultLoadControl())
            .build()
    }

    // -------------------------
    // Notificaciones
    // -------------------------

    private fun notifyExoPlayerChanged() {
        // Skipped when no player exists.
        val player = exoPlayer ?: return
        playerCallbacks.forEach { it.onPlayerReady(player) }
    }

    private fun notifyStateChanged(state: PlaybackState) {
        playerCallbacks.forEach { it.onPlaybackState(state) }
    }

    private fun notifySourceChanged(oldUri: Uri?, newUri: Uri) {
        playerCallbacks.forEach { it.onSourceReplaced(oldUri, newUri) }
    }

    /**
     * Invoked only from the end-of-content path, passing the Uri that just finished.
     */
    private fun notifyPlaybackEnded(videoUri: Uri) {
        playerCallbacks.forEach { it.onVideoUriChanged(videoUri) }
    }

    private fun notifyError(errorMessage: String) {
        playerCallbacks.forEach { it.onError(errorMessage) }
    }

    /**
     * Listener interno de ExoPlayer.
     */
    private inner class ExoPlayerEventListener : Player.Listener {

        /**
         * Runs on every ExoPlayer playback state change.
         */
        override fun onPlaybackStateChanged(playbackState: Int) {
            // ENDED => se acabó el contenido: liberar y notificar fin
            if (playbackState == Player.STATE_ENDED) {
                // Releasing first means callbacks that query state see STOPPED. Release does not
                // clear currentUri, so it is still available for the notification.
                release()
                currentUri?.let { notifyPlaybackEnded(it) }
                return
            }

            // Cualquier otro estado => notificar el estado actual
            replayStateChanged()
        }

        override fun onPlayerError(error: PlaybackException) {
            // Example: a source failure with a null message yields "ExoPlayer error null", because
            // toString on a null message gives "null".
            val cause = when (error) {
                is ExoPlaybackException -> when (error.type) {
                    ExoPlaybackException.TYPE_SOURCE -> error.sourceException.message.toString()
                    ExoPlaybackException.TYPE_RENDERER -> error.rendererException.message.toString()
                    ExoPlaybackException.TYPE_UNEXPECTED -> error.unexpectedException.message.toString()
                    else -> "Unknown: $error"
                }

                else -> "Unknown: $error"
            }
            notifyError("ExoPlayer error $cause")
        }

        /**
         * This and the remaining overrides are empty, so these events are not forwarded to
         * callbacks.
         */
        override fun onIsLoadingChanged(isLoading: Boolean) {
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
        }

        override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
        }

        override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
        }

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        }

        override fun onTracksChanged(tracks: Tracks) {
        }
    }

    /**
     * Recomputes the state from the player rather than passing ExoPlayer's raw value, so callbacks
     * receive the same mapping as getPlaybackState.
     */
    private fun replayStateChanged() {
        val newState = getPlaybackState()
        notifyStateChanged(newState)
    }
}
