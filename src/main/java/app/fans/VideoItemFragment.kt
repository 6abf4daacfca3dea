/*
 * Plays one feed video in a fragment, using an ExoPlayer that loops the clip and a runnable that
 * shows how much has buffered until the player is ready. preparePlayer builds the player once,
 * binds it to binding.E, prepares the URL from the "video" argument and starts polling every 300
 * ms. onPlaybackStateChanged and updateBufferProgress end that polling when STATE_READY arrives.
 * uiState (1 play, 2 pause, -1 progress) is written by applyState and preparePlayer and read by
 * togglePlayback and the ready handler. releasePlayer clears the player, so the next startPlayback
 * or onResume builds a new one.
 */
package app.fans

import android.graphics.PixelFormat
import android.net.Uri
import android.os.Bundle
import android.os.Handler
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
import com.mingle.twine.models.FeedVideo
import com.mingle.twine.views.scalableview.ScalableType
import app.util.GlideProvider
import app.util.MediaCache
import app.util2.Logger
import app.session.UserSession
import app.databinding.VideoPlayerItemBase
import app.base.BaseFragment
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * Registers itself as the player's listener in preparePlayer, so the player's state, error and
 * video-size events arrive here.
 */
class VideoItemFragment : BaseFragment(), Player.Listener {

    private var feedVideo: FeedVideo? = null
    /**
     * True between onResume and onPause; on STATE_READY it decides whether playWhenReady is turned
     * off.
     */
    private var resumed = false
    private var player: ExoPlayer? = null
    private var trackSelector: TrackSelector? = null
    /**
     * Set by the first STATE_READY and cleared by releasePlayer; it ends the polling and decides
     * whether pausePlayback makes binding.D visible.
     */
    private var playbackReady = false
    private var progressHandler: Handler? = null
    private var progressRunnable: PlaybackProgressRunnable? = null
    /**
     * The text is only rewritten when the new percentage is not below this value. For example,
     * with 40 stored and 25 read, nothing changes. Nothing in the shown code resets it when a new
     * player is built.
     */
    private var lastBufferedPercentage = 0

    private lateinit var binding: VideoPlayerItemBase

    // PAUSE - 2
    // -1 progress is displayed
    // PLAY - 1
    private var uiState = 1

    companion object {

        /**
         * Stores the video under the key "video", which onViewCreated reads back; a null video
         * leaves no URL, so preparePlayer prepares nothing.
         */
        fun newInstance(video: FeedVideo?): VideoItemFragment {
            val fragment = VideoItemFragment()
            val args = Bundle()
            args.putSerializable("video", video)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Holds the fragment weakly so pending posts do not keep it alive; once it is collected, run
     * does nothing, and since only updateBufferProgress posts again, the polling stops.
     */
    private class PlaybackProgressRunnable(feedMediaVideoFragment: VideoItemFragment) : Runnable {

        private val fragmentRef: WeakReference<VideoItemFragment> = WeakReference(feedMediaVideoFragment)

        override fun run() {
            val fragment = fragmentRef.get()
            fragment?.apply {
                updateBufferProgress()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releasePlayer()
        // Removing the pending post stops any further polling run from touching binding after the
        // view is gone.
        progressRunnable?.let {
            progressHandler?.removeCallbacks(it)
        }
    }

    @Suppress("DEPRECATION")
    private fun preparePlayer() {
        // Returns without doing anything when the fragment is detached. The player is built only
        // once, but every call binds the texture view again and prepares the URL again.
        val c = context ?: return
        if (player == null) {
            val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
            trackSelector = DefaultTrackSelector(c, videoTrackSelectionFactory)
            player = ExoPlayer.Builder(c).setTrackSelector(trackSelector as DefaultTrackSelector).build()
            player?.addListener(this)
            player?.volume = 1f
            player?.playWhenReady = false
            // Loops the single media item.
            player?.repeatMode = Player.REPEAT_MODE_ONE
        }
        player?.setVideoTextureView(binding.E)
        // Resetting to play lets the STATE_READY handler start playback once the media is ready.
        uiState = 1
        feedVideo?.full_url?.let { url ->
            val uri = Uri.parse(url)
            player?.prepare(MediaCache.createDefaultMediaSource(c, uri))
            // Each prepare with a URL replaces the handler and runnable and starts a new 300 ms
            // polling cycle.
            progressHandler = Handler()
            progressRunnable = PlaybackProgressRunnable(this)
            progressHandler?.postDelayed(progressRunnable!!, 300)
        }
        activity?.window?.setFormat(PixelFormat.UNKNOWN)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VideoPlayerItemBase.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Does nothing without a player. binding.D only becomes visible after the player has been
     * ready once.
     */
    fun pausePlayback() {
        player?.let {
            it.playWhenReady = false
            if (playbackReady) {
                binding.D.visibility = View.VISIBLE
            }
            applyState(2)
        }
    }

    /**
     * With no player, it prepares one and returns, and playback then starts from the STATE_READY
     * handler. With a player that is not ready yet, it leaves the choice to that handler.
     */
    fun startPlayback() {
        val p = player ?: run {
            preparePlayer()
            return
        }
        if (p.playbackState == Player.STATE_READY) {
            applyState(1)
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        pausePlayback()
    }

    override fun onPlaybackStateChanged(state: Int) {
        when (state) {
            Player.STATE_BUFFERING -> {
                binding.D.visibility = View.GONE
            }

            Player.STATE_IDLE -> {
                binding.F.visibility = View.GONE
            }

            Player.STATE_READY -> {
                playbackReady = true
                // When ready arrives while paused by the lifecycle, for example after onPause,
                // playback stays off even if it was requested.
                if (!resumed) {
                    player?.playWhenReady = false
                } else if (uiState == 1 && isVideoTabSelected()) {
                    player?.playWhenReady = true
                    binding.D.visibility = View.GONE
                }
                binding.F.visibility = View.GONE
                binding.G.visibility = View.GONE
                // Ready means buffering has finished, so the pending polling post is dropped.
                progressRunnable?.let {
                    progressHandler?.removeCallbacks(it)
                }
            }
        }
    }

    /**
     * Drops the player and leaves the page paused; a tap on play or the next resume builds a
     * fresh player and prepares the same URL again.
     */
    override fun onPlayerError(error: PlaybackException) {
        Logger.e(error)
        progressRunnable?.let {
            progressHandler?.removeCallbacks(it)
        }
        releasePlayer()
        applyState(2)
    }

    private fun togglePlayback() {
        // State -1 is ignored here, so a tap while progress is shown does nothing.
        if (uiState == 2) {
            startPlayback()
        } else if (uiState == 1) {
            pausePlayback()
        }
    }

    private fun releasePlayer() {
        // The guard makes binding.D visible only when a player existed. Clearing trackSelector
        // makes the next preparePlayer build a new one.
        if (player != null) {
            player?.stop()
            player?.release()
            trackSelector = null
            player = null
            playbackReady = false
            binding.D.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // Playback starts automatically only on the videos tab and when the user's
        // isFeedSearchHidden flag is false; a missing user counts as false.
        if (isVideoTabSelected() && !isFeedSearchHidden()) {
            if (player != null) {
                startPlayback()
            } else {
                preparePlayer()
            }
        }
    }

    /**
     * Returns false for any host other than MainActivity, so such hosts never start playback
     * automatically.
     */
    private fun isVideoTabSelected() =
        (activity is MainActivity) && (activity as MainActivity).getBottomNavigation()?.selectedItemId == R.id.tab_action_videos

    private fun isFeedSearchHidden(): Boolean {
        return (UserSession.getInstance().user2?.isFeedSearchHidden ?: false)
    }

    /**
     * The overrides below with empty bodies take no action for these player events.
     */
    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    override fun onTracksChanged(tracks: Tracks) {
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // Passing the video's size to binding.E lets it center-crop the frame instead of
        // stretching it.
        binding.E.setContentWidth(videoSize.width)
        binding.E.setContentHeight(videoSize.height)
        binding.E.setScalableType(ScalableType.CENTER_CROP)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.E.setOnClickListener {
            togglePlayback()
        }
        binding.D.setOnClickListener {
            togglePlayback()
        }
        // Reading the argument here also triggers loadThumbnail and preparePlayer; without
        // arguments, no player is built until onResume.
        if (arguments != null) {
            feedVideo = arguments?.getSerializable("video") as FeedVideo?
            loadThumbnail()
        }
    }

    private fun loadThumbnail() {
        // Calling this again reloads the thumbnail into binding.G and goes through preparePlayer
        // again.
        GlideProvider.with(this).load(feedVideo?.large_thumbnail_url).into(binding.G)
        preparePlayer()
    }

    /** Plays the page's video afresh: a new player prepares the same URL. */
    fun reloadVideo() {
        releasePlayer()
        startPlayback()
    }

    /** Shows the page again: its thumbnail, and the video prepared again. */
    fun refresh() {
        loadThumbnail()
    }

    /**
     * uiState is stored even when there is no player, so a later STATE_READY follows it. States 1
     * and 2 change the player only when it exists, and -1 only makes binding.F visible.
     */
    private fun applyState(state: Int) {
        uiState = state
        when (state) {
            1 -> {
                binding.F.visibility = View.GONE
                binding.G.visibility = View.GONE
                if (player != null) {
                    player?.playWhenReady = true
                    binding.D.visibility = View.GONE
                }
            }

            2 -> {
                binding.F.visibility = View.GONE
                if (player != null) {
                    player?.playWhenReady = false
                    binding.D.visibility = View.VISIBLE
                }
            }

            -1 -> {
                binding.F.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Runs every 300 ms. For example, reads of 10 then 35 show "10 %" and then "35 %". Once ready,
     * it calls startPlayback, which applies state 1 if the player is ready, and returns without
     * posting again.
     */
    private fun updateBufferProgress() {
        player?.let {
            if (playbackReady) {
                binding.F.visibility = View.GONE
                startPlayback()
                // Ready to play: stop polling the buffer progress
                return
            } else {
                val currentBufferedPercentage = it.bufferedPercentage
                if (currentBufferedPercentage >= lastBufferedPercentage) {
                    binding.F.visibility = View.VISIBLE
                    // Locale.US keeps the digits the same whatever the device locale.
                    binding.F.text = String.format(Locale.US, "%d %%", currentBufferedPercentage)
                    lastBufferedPercentage = currentBufferedPercentage
                }
            }
        }
        // Posting again keeps the polling going until the ready branch returns or the post is
        // removed.
        progressRunnable?.let {
            progressHandler?.postDelayed(it, 300)
        }
    }
}
