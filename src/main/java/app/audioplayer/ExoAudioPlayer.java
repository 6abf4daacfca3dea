/*
 * Plays one audio message at a time with ExoPlayer while managing system audio focus, a Wi-Fi lock
 * and a headphone-unplug receiver itself. play() requests focus, builds or reuses the player for
 * the message (matched by id), and then hands off to applyVolume(). applyVolume() either starts
 * playback at full or ducked volume, or pauses when focus is missing. The focus listener and the
 * player callbacks feed back into the same shared fields (focusState, pendingPlay, currentMessage,
 * player), then into applyVolume() or the listener notifications. While the player reports
 * playing, a background scheduler posts progress ticks to the main handler, which compute a
 * progress ratio and notify listeners.
 */
package app.audioplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.innovate.RussianSocial.R;
import com.mingle.twine.models.AudioMessageModel;
import com.mingle.twine.models.PlayerStateModel;
import app.util2.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ExoAudioPlayer implements AudioPlayer {
    /**
     * Registered listeners in insertion order; addListener() skips duplicates and every notify
     * method walks this list in order.
     */
    private final List<PlaybackListener> listeners = new ArrayList<>(0);

    private final Context context;
    private ExoPlayer player;
    private final PlayerEventListener playerListener = new PlayerEventListener();
    private final AudioManager audioManager;

    /**
     * Taken when a new media source is prepared and dropped by releasePlayer(), so Wi-Fi stays up
     * while remote audio streams.
     */
    private final WifiManager.WifiLock wifiLock;

    // 0 = no focus, 1 = ducked, 2 = full focus
    int focusState = AudioManager.AUDIOFOCUS_NONE;
    /**
     * Set when playback should start as soon as focus allows; applyVolume() consumes it by
     * starting the player and clearing it.
     */
    boolean pendingPlay;
    /**
     * Message currently loaded; updateProgress() writes its progress and it is passed to state and
     * completion notifications.
     */
    AudioMessageModel currentMessage;


    /**
     * Single background thread that only ticks; the progress work itself is posted to mainHandler.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Bound to the looper of the thread that constructs this object, which is where
     * updateProgress() then reads the player.
     */
    private final Handler mainHandler = new Handler();
    /**
     * One shared instance, so release() can remove any pending posts of it.
     */
    private final Runnable progressUpdater = this::updateProgress;

    private final IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    private boolean receiverRegistered;
    /**
     * Pauses when the system broadcasts that audio is about to become noisy, such as on headphone
     * unplug; it is registered only while playback is wanted.
     */
    private final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                Logger.log("Headphones disconnected.");
                pause();
            }
        }
    };


    /**
     * Maps focus changes onto focusState and reapplies it: ducking keeps playing at reduced
     * volume, losses pause through applyVolume(), and a gain restores volume and resumes if
     * pendingPlay is set.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    focusState = 1;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    focusState = AudioManager.AUDIOFOCUS_NONE;
                    // Remembers whether the player was set to play so a later gain resumes it;
                    // e.g. playing, a transient loss sets pendingPlay true and pauses, then
                    // AUDIOFOCUS_GAIN sets focusState 2 and applyVolume() calls
                    // setPlayWhenReady(true).
                    pendingPlay = player != null && player.getPlayWhenReady();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    focusState = AudioManager.AUDIOFOCUS_NONE;
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    focusState = 2;
                    break;
            }
            // The player is null before the first play() and after a full release, when there is
            // nothing to adjust.
            if (player != null){
                applyVolume();
            }
        }
    };

    /**
     * Turns ExoPlayer callbacks into this class's notifications; only errors and the
     * play-when-ready/state callback are acted on.
     */
    final class PlayerEventListener implements Player.Listener {

        @Override
        public void onPlayerError(final PlaybackException error) {
            // Fallback text for errors that are not ExoPlaybackException or whose type is not one
            // of the three handled below.
            String errorString = "Unknown: " + error;

            if (error instanceof ExoPlaybackException) {
                ExoPlaybackException exception = (ExoPlaybackException) error;
                switch (exception.type) {
                    case ExoPlaybackException.TYPE_RENDERER:
                        errorString = exception.getRendererException().getMessage();
                        break;
                    case ExoPlaybackException.TYPE_SOURCE:
                        errorString = exception.getSourceException().getMessage();
                        break;
                    case ExoPlaybackException.TYPE_UNEXPECTED:
                        errorString = exception.getUnexpectedException().getMessage();
                        break;
                }
            }

            notifyError("ExoPlayer error " + errorString);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Uses the mapped getState() rather than the raw state: a ready player with
            // playWhenReady true (state 1) gets periodic progress ticks, anything else stops ticks
            // and reports its state once.
            switch (playbackState) {
                case Player.STATE_READY:
                case Player.STATE_BUFFERING:
                case Player.STATE_IDLE: {
                    int state = getState();
                    if (state == 1) {
                        startProgressUpdates();
                    } else {
                        cancelProgressUpdates();
                        notifyStateChanged(new PlayerStateModel(state, currentMessage));
                    }
                    break;
                }
                // Releases everything before notifying, so listeners reacting to completion see
                // getState() return 0 and can call play() to build a fresh player.
                case Player.STATE_ENDED:
                    stopAndReleasePlayer();
                    notifyCompleted(currentMessage);
            }
        }

        /**
         * This and the remaining empty callbacks take no action; only the two callbacks above
         * affect playback.
         */
        @Override
        public void onAudioAttributesChanged(AudioAttributes audioAttributes) {

        }

        @Override
        public void onAudioSessionIdChanged(int i) {

        }

        @Override
        public void onAvailableCommandsChanged(Player.Commands commands) {

        }

        @Override
        public void onCues(CueGroup cueGroup) {

        }

        @Override
        public void onCues(List list) {

        }

        @Override
        public void onDeviceInfoChanged(DeviceInfo deviceInfo) {

        }

        @Override
        public void onDeviceVolumeChanged(int i, boolean b) {

        }

        @Override
        public void onEvents(Player player, Player.Events events) {

        }

        @Override
        public void onIsLoadingChanged(boolean b) {

        }

        @Override
        public void onIsPlayingChanged(boolean b) {

        }

        @Override
        public void onLoadingChanged(boolean b) {

        }

        @Override
        public void onMaxSeekToPreviousPositionChanged(long l) {

        }

        @Override
        public void onMediaItemTransition(MediaItem mediaItem, int i) {

        }

        @Override
        public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {

        }

        @Override
        public void onMetadata(Metadata metadata) {

        }

        @Override
        public void onPlayWhenReadyChanged(boolean b, int i) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onPlaybackStateChanged(int i) {

        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int i) {

        }

        @Override
        public void onPlayerErrorChanged(PlaybackException e) {

        }

        @Override
        public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {

        }

        @Override
        public void onPositionDiscontinuity(int i) {

        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo positionInfo, Player.PositionInfo positionInfo1, int i) {

        }

        @Override
        public void onRenderedFirstFrame() {

        }

        @Override
        public void onRepeatModeChanged(int i) {

        }

        @Override
        public void onSeekBackIncrementChanged(long l) {

        }

        @Override
        public void onSeekForwardIncrementChanged(long l) {

        }

        public void onSeekProcessed() {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean b) {

        }

        @Override
        public void onSkipSilenceEnabledChanged(boolean b) {

        }

        @Override
        public void onSurfaceSizeChanged(int i, int i1) {

        }

        @Override
        public void onTimelineChanged(Timeline timeline, int i) {

        }

        @Override
        public void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {

        }

        @Override
        public void onTracksChanged(Tracks tracks) {

        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {

        }

        @Override
        public void onVolumeChanged(float v) {

        }
    }


    /**
     * Uses the application context, so the noisy receiver and system services are tied to the
     * application rather than the caller's component.
     */
    public ExoAudioPlayer(Context context) {
        this.context = context.getApplicationContext();
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        WifiManager wifiService = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        wifiLock = wifiService.createWifiLock(WifiManager.WIFI_MODE_FULL, "academy_audio_lock");
    }

    /**
     * focusState is reset only when the system confirms the abandon; otherwise it keeps its last
     * value.
     */
    private void abandonAudioFocus(){
        Logger.log("giveUpAudioFocus");
        int result = audioManager.abandonAudioFocus(focusListener);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            focusState = AudioManager.AUDIOFOCUS_NONE;
        }
    }

    /**
     * Requests exclusive focus on the music stream; the result alone decides focusState here,
     * while later changes arrive through focusListener.
     */
    private void requestAudioFocus(){
        Logger.log("tryToGetAudioFocus");
        int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            focusState = 2;
        } else {
            focusState = AudioManager.AUDIOFOCUS_NONE;
        }
    }

    /**
     * Called with the previous message (null on the first play) and the new one, before
     * currentMessage is replaced.
     */
    private void notifyTrackChanged(AudioMessageModel oldTrack, AudioMessageModel newTrack) {
        for (PlaybackListener listener : listeners) {
            listener.onTrackChanged(oldTrack, newTrack);
        }
    }

    void notifyStateChanged(PlayerStateModel playerStateModel){
        for (PlaybackListener listener : listeners) {
            listener.onStateChanged(playerStateModel);
        }
    }

    void notifyError(String errorText){
        for (PlaybackListener listener : listeners) {
            listener.onError(errorText);
        }
    }

    void notifyCompleted(AudioMessageModel audioMessage){
        for (PlaybackListener listener : listeners) {
            listener.onCompleted(audioMessage);
        }
    }

    /**
     * Called from both play() and applyVolume(); the flag makes repeated calls register once.
     */
    private void registerNoisyReceiver() {
        if (!receiverRegistered) {
            context.registerReceiver(noisyReceiver, noisyFilter);
            receiverRegistered = true;
        }
    }

    /**
     * The flag matters here because unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private void unregisterNoisyReceiver() {
        if (receiverRegistered) {
            context.unregisterReceiver(noisyReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Cancels any running task first so at most one ticker exists; the first tick fires after 100
     * ms and then every 250 ms, about four updates per second.
     */
    void startProgressUpdates(){
        cancelProgressUpdates();
        // After release() shuts the scheduler down, scheduling would throw
        // RejectedExecutionException, so no ticker is started.
        if (!scheduler.isShutdown()) {
            progressTask = scheduler.scheduleAtFixedRate(this::postProgressUpdate,
                    100L, 250L,
                    TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Runs on the scheduler thread and only hops to the main handler; it never touches the player
     * itself.
     */
    private void postProgressUpdate() {
        mainHandler.post(progressUpdater);
    }

    /**
     * Last scheduled ticker, or null before the first start.
     */
    private ScheduledFuture<?> progressTask;


    /**
     * Runs on the main thread. Progress is position over duration; e.g. 3000 ms into a 12000 ms
     * message gives 0.25, stored on currentMessage and sent with state 1.
     */
    private void updateProgress() {
        // Ticks already posted can still arrive after release() or after the player is freed, so
        // they are ignored.
        if (scheduler.isShutdown()||player==null) {
            return;
        }

        long pos = player.getCurrentPosition();
        int state = getState();
        // Ticks arriving after playback paused or stalled are dropped without notification.
        if (state == 1) {
            float ratio = (float) pos / player.getDuration();
            currentMessage.setProgress(ratio);
            notifyStateChanged(new PlayerStateModel(state, currentMessage));
        }
    }

    void cancelProgressUpdates(){
        if (progressTask != null) {
            // false lets a tick that is already running finish rather than interrupting it.
            progressTask.cancel(false);
        }
    }

    @Override
    public void addListener(PlaybackListener playbackListener) {
        // Uses equals(), so adding the same listener twice leaves one entry and one notification
        // per event.
        if (!listeners.contains(playbackListener)) {
            listeners.add(playbackListener);
        }
    }

    /**
     * Volume multiplier if we have AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK audio focus.
     */
    private static final float VOLUME_DUCK = 0.2f;

    /**
     * Volume multiplier if we have AUDIOFOCUS_GAIN audio focus.
     */
    private static final float VOLUME_NORMAL = 1.0f;

    /**
     * Single place where focusState becomes behavior; it needs a non-null player, which play() and
     * focusListener ensure before calling.
     */
    void applyVolume() {
        // Without focus the full pause path runs, which also drops the Wi-Fi lock and the noisy
        // receiver.
        if (focusState == AudioManager.AUDIOFOCUS_NONE) {
            pause();
        } else {
            // Re-registers because pause() unregisters, e.g. after a transient focus loss followed
            // by a gain.
            registerNoisyReceiver();
            if (focusState == 1) {
                // Ducked focus plays at 20 % volume; full focus restores 100 %.
                player.setVolume(VOLUME_DUCK);
            } else {
                player.setVolume(VOLUME_NORMAL);
            }
            // Playback starts only here, once focus is held, so a play() whose focus request was
            // denied pauses and leaves pendingPlay set.
            if (pendingPlay) {
                player.setPlayWhenReady(true);
                pendingPlay = false;
            }
        }
    }


    @Override
    public void play(AudioMessageModel audioMessage) {
        // A null message is ignored with no state change or notification.
        if (audioMessage == null) {
            return;
        }
        pendingPlay = true;

        // Focus is requested on every call, including resumes of the same message.
        requestAudioFocus();
        registerNoisyReceiver();

        // Tracks are told apart by getMessageId(); an equal id with a live player only resumes the current
        // one.
        boolean newTrack = currentMessage==null || audioMessage.getMessageId()!=currentMessage.getMessageId();
        if (newTrack || player == null) {
            // Stamps the incoming message with the state of the outgoing player, e.g. 1 if the
            // previous message was still playing or -1 if no player has existed yet.
            audioMessage.setState(getState());
            notifyTrackChanged(currentMessage, audioMessage);
            currentMessage = audioMessage;

            // With false this only drops the Wi-Fi lock; an existing player object is kept and
            // reused for the new source.
            releasePlayer(false);

            // Create the player on first use
            if (player == null) {
                player = new ExoPlayer
                        .Builder(context)
                        .setRenderersFactory(new DefaultRenderersFactory(context))
                        .setTrackSelector(new DefaultTrackSelector(context))
                        .setLoadControl(new DefaultLoadControl())
                        .build();

                // The listener is attached once per player instance and removed in
                // releasePlayer(true).
                player.addListener(playerListener);
            }

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                    .setUsage(C.USAGE_MEDIA)
                    .build();
            // false leaves focus handling to this class, which manages it through AudioManager and
            // focusListener.
            player.setAudioAttributes(audioAttributes, false);



            // Produces DataSource instances through which media data is loaded.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context,
                    Util.getUserAgent(context, context.getString(R.string.tw_app_name)), null);

            // Produces Extractor instances for parsing the media data.
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // A local file from getLocalFile() wins over the remote address from getSource().
            Uri uri = audioMessage.getLocalFile() == null ? Uri.parse(audioMessage.getSource()) :
                    Uri.fromFile(audioMessage.getLocalFile());
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource
                    .Factory(dataSourceFactory, extractorsFactory)
                    .createMediaSource(MediaItem.fromUri(uri));
            // Preparing a new source replaces whatever a reused player had loaded; the lock is
            // then taken for this streaming session.
            player.prepare(mediaSource);
            wifiLock.acquire();
        } else if (player.getPlaybackState() == Player.STATE_IDLE) {
            // Same message on a live player: an idle one, for example after an error, is prepared
            // again with its existing source; otherwise applyVolume() below just resumes it.
            player.prepare();
        }

        // Applies focus, volume and pendingPlay; this is what actually sets playWhenReady.
        applyVolume();
    }

    /**
     * Returns -1 = undefined, 0 = initial, 1 = playing, 2 = paused, 3 = buffering.
     */
    public int getState() {
        // A null player reports 0 after a full release and -1 before any player was created.
        if (player == null) {
            if (playerReleased){
                return 0;
            }
            return -1;
        } else {
            switch (player.getPlaybackState()) {
                case Player.STATE_IDLE:
                    // Idle and ended both report paused, so listeners see 2 after an error, or at
                    // the end until completion releases the player.
                    return 2;
                case Player.STATE_BUFFERING:
                    return 3;
                case Player.STATE_READY:
                    return player.getPlayWhenReady() ? 1
                            : 2;
                case Player.STATE_ENDED:
                    return 2;
                default:
                    return -1;
            }
        }
    }

    @Override
    public void pause() {
        // The player is kept, so a later play() with the same message resumes from its position.
        if (player != null) {
            player.setPlayWhenReady(false);
        }

        // Only the Wi-Fi lock is dropped here; focus is not abandoned.
        releasePlayer(false);
        unregisterNoisyReceiver();
    }

    public void stopAndReleasePlayer(){
        // Full teardown at end of track; unlike release(), listeners and the scheduler stay usable
        // for the next play().
        cancelProgressUpdates();
        abandonAudioFocus();
        unregisterNoisyReceiver();
        releasePlayer(true);
    }

    @Override
    public void release() {
        // Listeners are cleared first so nothing is notified during teardown; afterwards the
        // instance cannot start progress ticks again.
        clearListeners();
        scheduler.shutdown();
        // Drops ticks already posted to the main thread but not yet run.
        mainHandler.removeCallbacks(progressUpdater);
        abandonAudioFocus();
        unregisterNoisyReceiver();
        releasePlayer(true);
    }


    private void releasePlayer(boolean stopping) {
        // Only a stopping release frees the player and sets playerReleased and clears pendingPlay;
        // both modes drop the Wi-Fi lock if held.
        if (stopping) {
            if (player != null) {
                player.release();
                player.removeListener(playerListener);
                player = null;
                playerReleased = true;
                pendingPlay = false;
            }
        }
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    /**
     * Once true it stays true, even after play() creates a new player; getState() reads it only
     * while the player is null.
     */
    private boolean playerReleased;

    /**
     * Also called by release(); listeners must be added again afterwards.
     */
    public void clearListeners(){
        listeners.clear();
    }
}
