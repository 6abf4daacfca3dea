/*
 * Shows one feed item, either a photo loaded into an image view or a looping video played by
 * ExoPlayer on a texture view, with a thumbnail and a buffering-percentage label until playback is
 * ready. The media arrives through the arguments bundle built by createFragment, and onViewCreated
 * reads it and, for a video, calls initPlayer. initPlayer prepares the source and starts a 300 ms
 * main-thread poll that updates the label until the player reports STATE_READY. The fields
 * resumed, ready and playbackState are shared by the lifecycle callbacks, the poller and the
 * player listener, and together they decide whether playWhenReady is set. onDestroyView must
 * release the player and cancel the poll, because both refer to the binding.
 */
package app.fans

import android.graphics.PixelFormat
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.video.VideoSize
import com.innovate.RussianSocial.R
import com.mingle.twine.activities.MainActivity
import com.mingle.twine.models.UserMedia
import com.mingle.twine.models.UserPhoto
import com.mingle.twine.models.UserVideo
import com.mingle.twine.views.scalableview.ScalableType
import app.databinding.FragmentFeedMediaItemBinding
import app.base.BaseFragment
import app.util.GlideProvider
import app.util.MediaCache
import app.util2.Logger
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * Registers itself as the player's listener, so the overrides below run on the player's callback
 * thread against the same binding.
 */
class FeedMediaItemFragment : BaseFragment(), Player.Listener {
    private var video: UserVideo? = null
    private var photo: UserPhoto? = null
    /**
     * True only between onResume and onPause; onPlaybackStateChanged reads it so a video that
     * becomes ready while the fragment is paused stays paused.
     */
    private var resumed = false

    private var exoPlayer: ExoPlayer? = null
    private var trackSelector: TrackSelector? = null
    /**
     * Set only on STATE_READY and cleared by releasePlayer; the poller stops showing percentages
     * and stops reposting once this is true.
     */
    private var ready = false

    // -1 = showing buffering text, 1 = playing, 2 = paused
    private var playbackState = 1
    private var handler: Handler? = null
    private var bufferingPoller: BufferingPoller? = null
    /**
     * The percentage label only moves forward: with 40 already shown, a reading of 35 is skipped
     * and a reading of 40 or more is shown.
     */
    private var lastBufferPercent = 0

    private lateinit var binding: FragmentFeedMediaItemBinding

    /**
     * Builds the player only once and reuses it on later calls. Each call still reattaches the
     * texture view, sets playbackState back to 1 and, for a video, sets the source again and
     * prepares it.
     */
    private fun initPlayer() {
        context?.let { context ->
            if (exoPlayer == null) {
                val factory = AdaptiveTrackSelection.Factory()
                trackSelector = DefaultTrackSelector(context, factory)
                exoPlayer = ExoPlayer.Builder(context)
                    .setTrackSelector(trackSelector as DefaultTrackSelector)
                    .build()
                exoPlayer?.addListener(this)
                exoPlayer?.volume = 1f
                exoPlayer?.playWhenReady = true
                // Loops the single video without end.
                exoPlayer?.repeatMode = Player.REPEAT_MODE_ONE
            }

            exoPlayer?.setVideoTextureView(binding.videoView)
            playbackState = 1
            video?.let { video ->
                val uri = Uri.parse(UserVideo.getVideoUrl(video))
                exoPlayer?.setMediaSource(MediaCache.createDefaultMediaSource(getContext(), uri))
                exoPlayer?.prepare()

                handler = Handler(Looper.getMainLooper())
                bufferingPoller = BufferingPoller(this)
                // Starts the first poll; updateBuffering reposts itself every 300 ms until ready.
                handler?.postDelayed(bufferingPoller!!, 300)
            }
            activity?.window?.setFormat(PixelFormat.UNKNOWN)
        }
    }

    /**
     * Does nothing when there is no player. Clearing ready makes a new player report readiness
     * again before playback resumes.
     */
    private fun releasePlayer() {
        exoPlayer?.let { player ->
            player.stop()
            player.release()
            trackSelector = null
            exoPlayer = null
            ready = false
        }
    }

    private fun showVideo() {
        GlideProvider.with(this)
            .load(UserVideo.getThumbnailUrl(video))
            .into(binding.thumbnailImage)
        initPlayer()
    }

    /**
     * False when the host is not MainActivity or its bottom navigation is null.
     */
    private fun isVideoTabSelected(): Boolean {
        val activity = activity
        return (activity is MainActivity) && activity.getBottomNavigation()?.selectedItemId == R.id.tab_action_videos
    }

    private fun pausePlayback() {
        exoPlayer?.let { player ->
            player.playWhenReady = false
            setPlaybackState(2)
        }
    }

    /**
     * The code -1 only shows the label and leaves playWhenReady as it is. The code 1 hides the
     * label and thumbnail and plays, and 2 hides the label and pauses. Any other value is stored
     * but changes nothing on screen.
     */
    private fun setPlaybackState(state: Int) {
        this.playbackState = state
        when (state) {
            -1 -> {
                binding.bufferingText.visibility = View.VISIBLE
            }
            1 -> {
                binding.bufferingText.visibility = View.GONE
                binding.thumbnailImage.visibility = View.GONE
                exoPlayer?.playWhenReady = true
            }
            2 -> {
                binding.bufferingText.visibility = View.GONE
                exoPlayer?.playWhenReady = false
            }
        }
    }

    /**
     * Does nothing without a player. A ready player resumes through state 1; any other player
     * state goes back through initPlayer, which prepares the same player again.
     */
    private fun restartPlayback() {
        exoPlayer?.let { player ->
            if (player.playbackState == Player.STATE_READY) {
                setPlaybackState(1)
            } else {
                initPlayer()
            }
        }
    }

    // Holds the fragment weakly so a pending callback does not leak it
    private class BufferingPoller(fragment: FeedMediaItemFragment) : Runnable {
        /**
         * Holds the fragment weakly, so once the fragment is collected run() does nothing and the
         * chain of polls stops.
         */
        private val fragmentRef = WeakReference(fragment)

        override fun run() {
            fragmentRef.get()?.updateBuffering()
        }
    }

    /**
     * Runs on the main looper. Once ready, it hides the label, resumes playback and returns
     * without reposting. Otherwise it shows a label such as "57 %", where the doubled percent sign
     * prints a literal "%". With no player, it only reposts itself.
     */
    private fun updateBuffering() {
        exoPlayer?.let { player ->
            if (ready) {
                binding.bufferingText.visibility = View.GONE
                restartPlayback()
                return
            } else {
                val bufferPercent = player.bufferedPercentage
                if (bufferPercent >= lastBufferPercent) {
                    binding.bufferingText.visibility = View.VISIBLE
                    // Locale.US keeps the digits ASCII whatever the device locale is.
                    binding.bufferingText.text = String.format(Locale.US, "%d %%", bufferPercent)
                    lastBufferPercent = bufferPercent
                }
            }
        }

        bufferingPoller?.let { bufferingPoller ->
            handler?.postDelayed(bufferingPoller, 300)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(media: UserMedia?): FeedMediaItemFragment {
            return createFragment(media)
        }

        /**
         * Stores a UserVideo under "video" and a UserPhoto under "photo". A null or any other
         * media leaves the bundle empty, so the view shows neither.
         */
        fun createFragment(media: UserMedia?): FeedMediaItemFragment {
            val fragment = FeedMediaItemFragment()
            val bundle = Bundle()

            if (media is UserVideo) {
                bundle.putSerializable("video", media)
            }

            if (media is UserPhoto) {
                bundle.putSerializable("photo", media)
            }

            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFeedMediaItemBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Removing the pending poll stops it from touching the views after they are destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releasePlayer()

        bufferingPoller?.let { poller ->
            handler?.removeCallbacks(poller)
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        pausePlayback()
    }

    /**
     * On STATE_READY, playback stays off while the fragment is paused. When resumed, it plays only
     * if playbackState is 1, so a code of 2 keeps the video paused. The pending poll is cancelled
     * because readiness is already handled here.
     */
    override fun onPlaybackStateChanged(state: Int) {
        when (state) {
            Player.STATE_READY -> {
                ready = true
                if (!resumed) {
                    exoPlayer?.playWhenReady = false
                } else if (playbackState == 1) {
                    exoPlayer?.playWhenReady = true
                }

                binding.bufferingText.visibility = View.GONE
                binding.thumbnailImage.visibility = View.GONE

                bufferingPoller?.let { poller ->
                    handler?.removeCallbacks(poller)
                }
            }
            Player.STATE_IDLE -> {
                binding.bufferingText.visibility = View.GONE
            }
        }
    }

    /**
     * Logs the error and releases the player. Since exoPlayer is then null, a later onResume with
     * a video builds a fresh one through initPlayer.
     */
    override fun onPlayerError(error: PlaybackException) {
        Logger.logException(error)
        releasePlayer()
        restartPlayback()
    }

    /**
     * For a video, reuses an existing player or builds one after a release or error.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
        if (isVideoTabSelected()) {
            restartPlayback()
        }

        video?.let {
            if (exoPlayer != null) {
                restartPlayback()
            } else {
                initPlayer()
            }
        }
    }

    /**
     * Passes the decoded frame size to the scalable view and center-crops it, so a 1920x1080 video
     * in a portrait view fills the height and loses its sides.
     */
    override fun onVideoSizeChanged(videoSize: VideoSize) {
        binding.videoView.setContentWidth(videoSize.width)
        binding.videoView.setContentHeight(videoSize.height)
        binding.videoView.setScalableType(ScalableType.CENTER_CROP)
    }

    /**
     * Arguments are read here, not in onCreate, because showVideo and the photo load need the
     * binding made in createContentView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            video = it.getSerializable("video") as UserVideo?
            photo = it.getSerializable("photo") as UserPhoto?

            if (video != null) {
                showVideo()
            }

            if (photo != null) {
                GlideProvider.with(this)
                    .load(UserPhoto.getPhotoUrl(photo))
                    .into(binding.thumbnailImage)
                binding.thumbnailImage.visibility = View.VISIBLE
            }

            // Items with only a photo hide the video surface and show just the thumbnail image.
            binding.videoView.visibility = if (video == null) View.GONE else View.VISIBLE
        }
    }

    /**
     * The remaining callbacks are empty; Player.Listener supplies default implementations, so
     * overriding them adds no behavior.
     */
    override fun onIsLoadingChanged(isLoading: Boolean) {}

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {}

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {}

    override fun onRepeatModeChanged(repeatMode: Int) {}

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {}

    override fun onTracksChanged(tracks: Tracks) {}
}
