/*
 * Shows a single chat message full screen (text, photo, audio or video), chosen by the MessageType
 * that one of the four static factories stores in the arguments. onCreateView hides every content
 * view and then reveals only the one that type needs, reading the matching argument keys. Videos
 * play in a looping ExoPlayer drawn to a texture view. A thumbnail, a spinner and a
 * buffer-percentage text stay up until playback is ready. The player pauses, resumes and is
 * released with the fragment's lifecycle, the close button dismisses the dialog, and the dismiss
 * callback fires at most once.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.video.VideoSize;
import com.innovate.RussianSocial.R;
import com.mingle.twine.views.scalableview.ScalableType;

import app.databinding.ChatMessageBase;
import app.text.TextFormatter;
import app.util.AppUtils;
import app.util.GlideProvider;
import app.util.MediaCache;

import java.io.File;
import java.util.Locale;

public class MessagePreviewDialog extends AppCompatDialogFragment implements Player.Listener, View.OnClickListener {

    /**
     * Exists only after preparePlayer has run for a video, and each call to preparePlayer releases
     * the previous instance before replacing it.
     */
    private ExoPlayer player;

    private ChatMessageBase binding;

    /**
     * Both are created in preparePlayer together with the player, so they stay null for text,
     * photo and audio messages.
     */
    private Handler handler;
    private Runnable progressRunnable;

    /**
     * Cleared after its first call in onDismiss.
     */
    private DismissCallback dismissListener;

    public enum MessageType {
        TEXT, PHOTO, AUDIO, VIDEO
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(AppCompatDialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Attaches to the parent only when a container is supplied.
        binding = ChatMessageBase.inflate(inflater, container, container != null);

        // Show content
        if (getArguments() != null) {
            // A missing or unrecognised type leaves every content view hidden, so only the close
            // button shows.
            MessageType messageType = (MessageType) getArguments().get("message_type");

            // Hide all views first
            hideAllViews();

            // Show according messages
            if (messageType == MessageType.TEXT) {
                showText(getArguments().getString("text_message"));
            } else if (messageType == MessageType.PHOTO) {
                showPhoto(getArguments().getString("photo_uri"));
            } else if (messageType == MessageType.AUDIO) {
                showAudio(getArguments().getString("audio_uri"), getArguments().getInt("audio_position"));
            } else if (messageType == MessageType.VIDEO) {
                // The two IDs are used only to find a cached download of a remote video.
                showVideo(getArguments().getInt("conversation_id"), getArguments().getLong("message_id"),
                        getArguments().getString("video_thumbnail_uri"), getArguments().getString("video_uri"));
            }
        }

        // Set listener
        binding.btnClose.setOnClickListener(this);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Remove handler
        if (handler != null && progressRunnable != null) {
            // The buffer-percentage runnable keeps rescheduling itself, so it must be removed
            // before the views it writes to are destroyed.
            handler.removeCallbacks(progressRunnable);
        }
        // Release player
        releasePlayer();
        // The player is released before the base class tears down the view it renders into.
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        if (dismissListener != null) {
            dismissListener.onDismiss();
            // Nulling the listener stops a later dismissal from calling it again.
            dismissListener = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause player
        pausePlayer();
    }

    @Override
    public void onPlaybackStateChanged(final int state) {

        if (state == Player.STATE_READY) {
            // The loading overlay is hidden only when playback is meant to run, so a player that
            // becomes ready while paused keeps the thumbnail showing. The overlay goes 500 ms
            // after readiness, posted on a fresh Handler.
            if (getActivity() != null && isAdded() && player.getPlayWhenReady()) {
                new Handler().postDelayed(this::hideVideoViews, 500);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets playWhenReady even for a player that has not started yet; it does nothing when no
        // video player exists.
        resumePlayer();
    }

    @Override
    public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
        // Set video size
        binding.videoView.setContentWidth(videoSize.width);
        // The decoded dimensions go to the scalable view, so CENTER_CROP can fill it at the
        // correct aspect ratio and crop the overflow.
        binding.videoView.setContentHeight(videoSize.height);
        binding.videoView.setScalableType(ScalableType.CENTER_CROP);
    }

    /**
     * Only btnClose is registered with this listener, so any call here closes the dialog.
     */
    @Override
    public void onClick(View view) {
        // Close dialog
        dismissAllowingStateLoss();
    }

    public void setDismissListener(DismissCallback listener) {
        this.dismissListener = listener;
    }

    /**
     * This callback and the Player.Listener callbacks after it have empty bodies; only readiness
     * and video size are acted on.
     */
    @Override
    public void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlaybackParametersChanged(@NonNull PlaybackParameters playbackParameters) {
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
    }

    @Override
    public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onTimelineChanged(@NonNull Timeline timeline, int reason) {
    }

    @Override
    public void onTracksChanged(@NonNull Tracks tracks) {
    }

    //region Display content
    private void hideAllViews() {
        // Leaves only the close button visible, and each show method turns its own views back on.
        binding.tvText.setVisibility(View.GONE);
        binding.ivPhoto.setVisibility(View.GONE);
        binding.audioPlayer.setVisibility(View.GONE);
        binding.videoContainer.setVisibility(View.GONE);

        // Progress
        binding.progressBar.setVisibility(View.GONE);
        binding.tvBufferPercent.setVisibility(View.GONE);
    }

    private void hideVideoViews() {
        binding.ivVideoThumbnail.setVisibility(View.GONE);
        binding.tvBufferPercent.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);
        // Ends the buffer-percentage loop once the video is playing.
        handler.removeCallbacks(progressRunnable);
    }

    private void showAudio(String audioUri, int position) {

        // An empty URI leaves the audio view hidden.
        if (!TextUtils.isEmpty(audioUri)) {
            binding.progressBar.setVisibility(View.GONE);

            binding.audioPlayer.setVisibility(View.VISIBLE);
            binding.audioPlayer.setMediaInfo(audioUri, position);
            // Starts audio playback straight away from the given position.
            binding.audioPlayer.onPlayButtonClick();
        }
    }

    private void showPhoto(String photoUri) {

        if (!TextUtils.isEmpty(photoUri)) {
            binding.ivPhoto.setVisibility(View.VISIBLE);
            // The spinner stays until Glide reports success or failure.
            binding.progressBar.setVisibility(View.VISIBLE);
            GlideProvider.with(this)
                    .load(photoUri)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                            binding.progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide still deliver the result, or its error
                            // handling, to the ImageView target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                            binding.progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(binding.ivPhoto);
        }
    }

    private void showText(String text) {

        if (!TextUtils.isEmpty(text)) {
            binding.tvText.setVisibility(View.VISIBLE);
            // Leading and trailing whitespace is trimmed before formatting.
            binding.tvText.setText(TextFormatter.format(text.trim(), false));
        }
    }

    private void showVideo(int conversationId, long messageId, String thumbnail, String videoUri) {

        // Both the video and the thumbnail values are required, or nothing is shown. A video that
        // is neither a local file nor an http or https URL, checked case-insensitively, gets no
        // player, so the thumbnail and loading views stay up.
        if (!TextUtils.isEmpty(videoUri) && !TextUtils.isEmpty(thumbnail)) {
            binding.videoContainer.setVisibility(View.VISIBLE);
            binding.ivVideoThumbnail.setVisibility(View.VISIBLE);

            // Show loading
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.tvBufferPercent.setVisibility(View.VISIBLE);

            // Display video thumbnail (image)
            if (new File(thumbnail).exists()) {
                // Local thumbnail
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(thumbnail, MediaStore.Video.Thumbnails.MINI_KIND);
                // A thumbnail path that exists on disk is read as a video file and a frame is
                // extracted from it. ThumbnailUtils returns null when it cannot, which leaves the
                // image empty; any other value is loaded remotely through Glide.
                binding.ivVideoThumbnail.setImageBitmap(bitmap);
            } else {
                // Remote thumbnail
                GlideProvider.with(this)
                        .load(thumbnail)
                        .into(binding.ivVideoThumbnail);
            }

            // Play video
            if (new File(videoUri).exists()) {
                // Local stream
                preparePlayer(videoUri, true);
            } else if (videoUri.toLowerCase().startsWith("http")) {
                // Server stream
                String fileName = videoUri.substring(videoUri.lastIndexOf('/') + 1);
                // The file name is the text after the last slash, so a URL ending in /v/clip.mp4
                // gives clip.mp4. The two IDs are added as numbers before the name is appended, so
                // conversation 12 and message 345 give 357clip.mp4 as the hashed key, and
                // _finished is appended to the md5 in the cache directory.
                String localUri = AppUtils.getCacheDirectoryPath(getContext()) + AppUtils.md5(conversationId + messageId + fileName) + "_finished";
                // A cached copy plays as a local file.
                if (new File(localUri).exists()) {
                    preparePlayer(localUri, true);
                } else {
                    // Without a cached copy, the remote URL is streamed.
                    preparePlayer(videoUri, false);
                }
            }
        }
    }
    //endregion Display content

    //region Exoplayer
    public void releasePlayer() {
        // Stops playback and then frees the player. The method is public, so it can also be called
        // from outside the fragment.
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    private void pausePlayer() {
        if (player != null) {
            // Pausing through playWhenReady keeps the current position, so resumePlayer continues
            // from there.
            player.setPlayWhenReady(false);
        }
    }

    private void resumePlayer() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    private void preparePlayer(String videoUri, boolean isLocal) {

        // Skipped when the fragment is not attached, because the player needs an activity context.
        Activity activity = getActivity();
        if (activity != null && isAdded()) {
            // Release player first
            if (player != null) {
                // The old instance is released before it is replaced, so only one player holds
                // resources.
                player.release();
            }

            // Create player
            player = new ExoPlayer.Builder(activity)
                    .setTrackSelector(new DefaultTrackSelector(activity))
                    .build();
            // Registers this fragment so that onPlaybackStateChanged and onVideoSizeChanged
            // receive events.
            player.addListener(this);
            player.setPlayWhenReady(true);
            // The video loops until the dialog closes.
            player.setRepeatMode(Player.REPEAT_MODE_ONE);

            // Set video source
            MediaSource mediaSource = MediaCache.createDefaultMediaSource(activity, isLocal ? Uri.fromFile(new File(videoUri)) : Uri.parse(videoUri));
            // Local paths become file URIs through Uri.fromFile, and remote ones are parsed
            // unchanged before MediaCache builds the source.
            player.setMediaSource(mediaSource);
            player.prepare();
            binding.videoView.setVisibility(View.VISIBLE);
            // Frames render into the texture view, which onVideoSizeChanged sizes.
            player.setVideoTextureView(binding.videoView);

            // Progress text
            handler = new Handler();
            // Re-posts itself with no delay after each update, so the text refreshes without pause
            // until hideVideoViews or onDestroyView removes it.
            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    if (player != null) {
                        // The buffered percentage runs from 0 to 100, and 42 renders as 42%
                        // through the escaped percent sign.
                        binding.tvBufferPercent.setText(String.format(Locale.US, "%d%%", player.getBufferedPercentage()));
                    }
                    handler.post(this);
                }
            };
            // The first update runs 500 ms after preparation starts.
            handler.postDelayed(progressRunnable, 500);

            if (activity.getWindow() != null) {
                activity.getWindow().setFormat(PixelFormat.UNKNOWN);
            }
        }
    }
    //endregion Exoplayer

    public static MessagePreviewDialog newAudio(String audioUri, int audioPosition) {
        // Each factory stores the type as a Serializable, plus only the keys onCreateView reads
        // for that type.
        MessagePreviewDialog dlg = new MessagePreviewDialog();

        Bundle args = new Bundle();
        args.putSerializable("message_type", MessageType.AUDIO);
        args.putString("audio_uri", audioUri);
        args.putInt("audio_position", audioPosition);
        dlg.setArguments(args);

        return dlg;
    }

    public static MessagePreviewDialog newPhoto(String photoUri) {
        MessagePreviewDialog dlg = new MessagePreviewDialog();

        Bundle args = new Bundle();
        args.putSerializable("message_type", MessageType.PHOTO);
        args.putString("photo_uri", photoUri);
        dlg.setArguments(args);

        return dlg;
    }

    public static MessagePreviewDialog newText(String textMessage) {
        MessagePreviewDialog dlg = new MessagePreviewDialog();

        Bundle args = new Bundle();
        args.putSerializable("message_type", MessageType.TEXT);
        args.putString("text_message", textMessage);
        dlg.setArguments(args);

        return dlg;
    }

    /**
     * Both thumbnail and videoUri must be non-empty, or the preview shows nothing.
     */
    public static MessagePreviewDialog newVideo(int conversationId, long messageId, String thumbnail, String videoUri) {
        MessagePreviewDialog dlg = new MessagePreviewDialog();

        Bundle args = new Bundle();
        args.putSerializable("message_type", MessageType.VIDEO);
        args.putInt("conversation_id", conversationId);
        args.putLong("message_id", messageId);
        args.putString("video_thumbnail_uri", thumbnail);
        args.putString("video_uri", videoUri);
        dlg.setArguments(args);

        return dlg;
    }

    /**
     * Invoked at most once, from onDismiss.
     */
    public interface DismissCallback {
        void onDismiss();
    }

}
