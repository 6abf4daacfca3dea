package com.mingle.twine.models.camera

import android.graphics.SurfaceTexture
import android.net.Uri
import android.view.Surface
import android.view.TextureView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize
import com.mingle.twine.views.scalableview.CustomExoPlayerView
import com.mingle.twine.views.scalableview.ScalableType

/**
 * VideoController handles the video playback and controls the VideoPlayer.
 * It listens to lifecycle events such as resume, pause, and destroy to manage the VideoPlayer appropriately.
 * It also provides methods to set the video URI, check if a SurfaceTexture is available, and add a PlayerCallback to the VideoPlayer.
 *
 * @param videoPlayer The VideoPlayer to control.
 * @param videoView The CustomExoPlayerView to display the video.
 */
class VideoController(
    private val videoPlayer: VideoPlayer,
    private val videoView: CustomExoPlayerView
) : LifecycleEventObserver {

    private var currentUri: Uri? = null

    private val videoListener = object : Player.Listener {
        override fun onRenderedFirstFrame() {
            // The player is paused as soon as the first frame is drawn, so setting a URI shows a
            // still preview frame rather than starting playback.
            videoPlayer.pause()
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            // The video dimensions are handed to the view so that CENTER_CROP can scale against
            // the real content size.
            videoView.contentWidth = videoSize.width
            videoView.contentHeight = videoSize.height
            videoView.setScalableType(ScalableType.CENTER_CROP)
        }
    }

    private val playerListener = object : IPlayer.PlayerCallback {
        override fun onPlayerReady(exoPlayer: ExoPlayer) {
            // With no SurfaceTexture yet, neither the listener nor the surface is attached;
            // playback is started again from onSurfaceTextureAvailable once the view has one.
            if (videoView.surfaceTexture != null) {
                exoPlayer.addListener(videoListener)
                exoPlayer.setVideoSurface(Surface(videoView.surfaceTexture))
            }
        }

        override fun onVideoUriChanged(uri: Uri) {
            videoPlayer.play(uri)
        }

        override fun onPlaybackState(playbackState: PlaybackState) {
            // no-op
        }

        override fun onSourceReplaced(prevUri: Uri?, newUri: Uri) {
            // no-op
        }

        override fun onError(message: String) {
            // no-op
        }
    }

    init {
        videoView.run {
            surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    // A URI set before the surface existed was only stored, so it is replayed here
                    // once the texture appears.
                    currentUri?.let {
                        setVideoUri(it)
                    }
                }

                override fun onSurfaceTextureSizeChanged(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    // no-op
                }

                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    // Returning true lets the TextureView release the SurfaceTexture itself; the
                    // Surface wrapped around it in onPlayerReady is not released here.
                    return true
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                    // no-op
                }
            }
        }
        videoPlayer.addCallback(playerListener)
    }

    /**
     * This function is called whenever the lifecycle state of the lifecycle owner changes.
     * It manages the VideoPlayer accordingly.
     *
     * @param source The lifecycle owner.
     * @param event The lifecycle event.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // The same playerListener is added on every resume as well as in init, so whether
                // it ends up registered more than once depends on how VideoPlayer.addCallback
                // treats duplicates.
                videoPlayer.addCallback(playerListener)
            }
            Lifecycle.Event.ON_PAUSE -> {
                videoPlayer.pause()
            }
            Lifecycle.Event.ON_DESTROY -> {
                // After destroy the player is not recreated here, so this controller should not be
                // used past ON_DESTROY.
                videoPlayer.destroy()
            }
            else -> {
                // nothing
            }
        }
    }

    /**
     * Sets the video URI to be played by the VideoPlayer.
     * If a SurfaceTexture is available, the video will be played immediately.
     *
     * @param uri The URI of the video to be played.
     */
    fun setVideoUri(uri: Uri) {
        // The URI is kept even when there is no surface yet, so it can be played later from
        // onSurfaceTextureAvailable.
        currentUri = uri
        if (hasSurface()) {
            videoPlayer.play(uri)
        }
    }

    /**
     * Checks if a SurfaceTexture is available.
     *
     * @return True if a SurfaceTexture is available, false otherwise.
     */
    private fun hasSurface(): Boolean {
        return videoView.surfaceTexture != null
    }

    /**
     * Adds a PlayerCallback to the VideoPlayer to receive player events.
     *
     * @param callback The PlayerCallback to be added.
     */
    fun addPlayerCallback(callback: IPlayer.PlayerCallback) {
        videoPlayer.addCallback(callback)
    }

    /**
     * Checks if the VideoPlayer is currently playing a video.
     *
     * @return True if a video is currently playing, false otherwise.
     */
    fun isPlaying(): Boolean {
        return videoPlayer.isPlaying()
    }

    /**
     * Pauses the VideoPlayer.
     */
    fun pause() {
        videoPlayer.pause()
    }
}
