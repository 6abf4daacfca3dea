/*
 * Previews one photo or video passed in fragment arguments and offers delete and reorder actions
 * that report back to MyProfileMediasActivity. createContentView reads the arguments and sets the
 * status banner and buttons from the media's approval status. It then loads a thumbnail and, for a
 * video, builds an ExoPlayer that loops the clip on a texture view. As Player.Listener, the
 * fragment sizes the view to the video, hides the thumbnail once playback is ready and shows an
 * error dialog on failure. Pause, resume and destroy control play state and release the player.
 */
package app.profile;

import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;
import com.innovate.RussianSocial.R;
import com.mingle.twine.activities.myprofile.MyProfileMediasActivity;
import com.mingle.twine.models.User;
import com.mingle.twine.models.UserMedia;
import com.mingle.twine.models.UserPhoto;
import com.mingle.twine.models.UserVideo;
import com.mingle.twine.views.scalableview.ScalableType;

import app.util.GlideProvider;
import app.util.DialogUtils;
import app.util.MediaCache;

import java.io.File;
import java.util.List;

import app.session.UserSession;

import app.databinding.MediaPreviewBinding;

import app.base.BaseFragment;

import app.dialog.MessageDialog;

public class MediaPreviewFragment extends BaseFragment implements Player.Listener {

    private MediaPreviewBinding binding;
    /**
     * Created only for a video in preparePlayer and null for photos, which is why every lifecycle
     * callback checks it.
     */
    private ExoPlayer player;

    private UserVideo video = null;
    private UserPhoto photo = null;
    /**
     * videoUrl only decides in setClickListeners whether taps toggle playback; the player's source
     * comes from the video object.
     */
    private String videoUrl = null;
    private String photoUrl = null;

    /**
     * True when the media's id equals the current user's primary video or photo id. That item
     * never shows the reorder button.
     */
    boolean isOwnMedia = false;

    @Override
    public View createContentView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // populateFromArguments must run before setClickListeners, which depends on videoUrl
        // already being filled in.
        binding = MediaPreviewBinding.inflate(inflater, container, false);
        populateFromArguments();
        setClickListeners();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // The player lives until the fragment itself is destroyed, not just its view.
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // Pausing keeps the loaded media and position, and onResume sets play-when-ready again
            // so playback continues.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
        // Giving the decoded size to the scalable view lets it centre-crop the frame into its
        // bounds.
        binding.videoView.setContentWidth(videoSize.width);
        binding.videoView.setContentHeight(videoSize.height);
        binding.videoView.setScalableType(ScalableType.CENTER_CROP);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // The thumbnail covers the texture view until the player can play; other states leave it
        // as it is.
        if (playbackState == Player.STATE_READY) {
            binding.videoThumbnail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException e) {
        // Any playback failure shows a dialog, and the player is stopped only when the user
        // confirms it.
        withActivity(this::showInvalidVideoDialog);
    }

    private void stopPlayback(View view) {
        player.stop();
    }

    private void showInvalidVideoDialog(FragmentActivity activity) {
        MessageDialog errorDialog = MessageDialog.newInstance("", getString(R.string.tw_camera_invalid_video));
        errorDialog.setOnConfirmListener(this::stopPlayback);
        // Not cancelable, so the confirm button, which stops the player, is the only way out. The
        // dialog is added by a transaction tagged with its simple class name.
        errorDialog.setCancelable(false);
        activity.getSupportFragmentManager().beginTransaction()
                .add(errorDialog, MessageDialog.class.getSimpleName())
                .commit();
    }

    private void populateFromArguments() {
        // With no signed-in user or no arguments, nothing is read and no media loads, so the
        // default layout stays.
        if (UserSession.getInstance().isUserMissing()) {
            return;
        }
        User currentUser = UserSession.getInstance().getUser();
        Bundle arguments = getArguments();
        if (currentUser == null || arguments == null) {
            return;
        }
        // A video argument takes priority: if both keys are present, the photo is ignored.
        if (arguments.getSerializable("video") != null) {
            videoUrl = arguments.getString("video_url");
            video = (UserVideo) arguments.getSerializable("video");
            if (video != null) {
                // Example: if the user's primary video id is 12 and this video's id is 12,
                // isOwnMedia is true and the reorder button stays hidden even when the video is
                // approved.
                isOwnMedia = currentUser.getPrimaryVideoId() == video.getId();
                // Status is compared ignoring case. "approved" hides the banner, and "unapproved"
                // shows the waiting icon and text. Any other status shows the banned icon, the raw
                // status text and the media's message. Delete stays visible in every case.
                if ("approved".equalsIgnoreCase(video.getStatus())) {
                    binding.statusContainer.setVisibility(View.GONE);
                    binding.reorderButton.setVisibility(isOwnMedia ? View.GONE : View.VISIBLE);
                    binding.deleteButton.setVisibility(View.VISIBLE);

                } else {
                    binding.statusContainer.setVisibility(View.VISIBLE);
                    binding.reorderButton.setVisibility(View.GONE);
                    binding.deleteButton.setVisibility(View.VISIBLE);

                    if ("unapproved".equalsIgnoreCase(video.getStatus())) {
                        binding.statusIcon.setImageResource(R.drawable.tw_waiting_ico);
                        binding.statusText.setText(getString(R.string.tw_my_profile_awaiting_approval));
                        binding.statusDetail.setVisibility(View.GONE);
                    } else {
                        binding.statusIcon.setImageResource(R.drawable.tw_banned_ico);
                        binding.statusText.setText(video.getStatus());
                        binding.statusDetail.setVisibility(View.VISIBLE);
                        binding.statusDetail.setText(video.getMessage());
                    }
                }
            }
        } else if (arguments.getSerializable("photo") != null) {
            // Same logic as the video branch, but compared against the primary photo id.
            photo = (UserPhoto) arguments.getSerializable("photo");
            photoUrl = arguments.getString("photo_url");
            if (photo != null) {
                isOwnMedia = currentUser.getPrimaryPhotoId() == photo.getId();
                if ("approved".equalsIgnoreCase(photo.getStatus())) {
                    binding.statusContainer.setVisibility(View.GONE);
                    binding.reorderButton.setVisibility(isOwnMedia ? View.GONE : View.VISIBLE);
                    binding.deleteButton.setVisibility(View.VISIBLE);
                } else {
                    binding.statusContainer.setVisibility(View.VISIBLE);
                    binding.reorderButton.setVisibility(View.GONE);
                    binding.deleteButton.setVisibility(View.VISIBLE);

                    if ("unapproved".equalsIgnoreCase(photo.getStatus())) {
                        binding.statusIcon.setImageResource(R.drawable.tw_waiting_ico);
                        binding.statusText.setText(getString(R.string.tw_my_profile_awaiting_approval));
                        binding.statusDetail.setVisibility(View.GONE);
                    } else {
                        binding.statusIcon.setImageResource(R.drawable.tw_banned_ico);
                        binding.statusText.setText(photo.getStatus());
                        binding.statusDetail.setVisibility(View.VISIBLE);
                        binding.statusDetail.setText(photo.getMessage());
                    }
                }
            }
        }

        // Only a video gets a player. The thumbnail is loaded for whichever media was found, and
        // nothing loads when neither was.
        if (video != null) {
            preparePlayer();
        }
        loadThumbnail(video != null ? video : photo);
    }

    private void togglePlayback(View view) {
        if (player != null) {
            // The play icon is shown while paused and hidden while playing.
            if (player.getPlayWhenReady()) {
                binding.playIcon.setVisibility(View.VISIBLE);
                player.setPlayWhenReady(false);
            } else {
                player.setPlayWhenReady(true);
                binding.playIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing unless hosted by MyProfileMediasActivity. It is also the confirm action of the
     * delete warning.
     */
    private void onEditMedia(View view) {
        if (getActivity() instanceof MyProfileMediasActivity) {
            ((MyProfileMediasActivity) getActivity()).returnMediaSelection();
        }
    }

    private void onDeleteClicked(View view) {
        // Confirming the warning calls onEditMedia.
        DialogUtils.showChoiceDialog(getContext(), "", getString(R.string.tw_setting_delete_media_warning),
                this::onEditMedia, null);
    }

    private void onReorderMedia(View view) {
        // Also does nothing outside MyProfileMediasActivity.
        if (getActivity() instanceof MyProfileMediasActivity) {
            ((MyProfileMediasActivity) getActivity()).returnMediaDeletion();
        }
    }

    private void preparePlayer() {
        if (getContext() == null) {
            return;
        }
        // Any earlier player is released before a new one replaces it, so only one player is kept.
        if (player != null) {
            player.release();
        }

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(getContext());
        player = new ExoPlayer.Builder(getContext())
                .setTrackSelector(trackSelector)
                .build();
        player.addListener(this);
        // Set before preparing so playback starts as soon as the source is ready. REPEAT_MODE_ONE
        // loops the single clip.
        player.setPlayWhenReady(true);
        player.setRepeatMode(Player.REPEAT_MODE_ONE);

        // A non-empty local path wins over the remote URL. An existing file goes through
        // MediaCache.createDefaultMediaSource, while a path whose file is gone leaves the player
        // with no source. Only when the path is empty is UserVideo.getVideoUrl streamed through
        // MediaCache.createMediaSource.
        if (video != null && !TextUtils.isEmpty(video.getLocalPath())) {
            File file = new File(video.getLocalPath());
            if (file.exists()) {
                Uri videoUri = Uri.fromFile(file);
                MediaSource mediaSource = MediaCache.createDefaultMediaSource(getContext(), videoUri);
                player.setMediaSource(mediaSource);
                player.prepare();
            }
        } else if (video != null) {
            Uri videoUri = Uri.parse(UserVideo.getVideoUrl(video));
            MediaSource mediaSource = MediaCache.createMediaSource(videoUri);
            player.setMediaSource(mediaSource);
            player.prepare();
        }

        // The texture view is shown and attached even when no source was set.
        binding.videoView.setVisibility(View.VISIBLE);
        player.setVideoTextureView(binding.videoView);

        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setFormat(PixelFormat.UNKNOWN);
        }
    }

    private void setClickListeners() {
        // Tap-to-toggle is wired only for a video argument that came with a URL.
        if (videoUrl != null) {
            binding.videoView.setOnClickListener(this::togglePlayback);
        }
        binding.deleteButton.setOnClickListener(this::onDeleteClicked);
        binding.reorderButton.setOnClickListener(this::onReorderMedia);
    }

    private void loadThumbnail(UserMedia media) {
        // A local file is preferred and always goes to photoView, even for a video; if that file
        // is missing, nothing is loaded. Without a local path, a video shows its remote thumbnail
        // in videoThumbnail and a photo its remote image in photoView.
        if (media != null && !TextUtils.isEmpty(media.getLocalPath())) {
            File file = new File(media.getLocalPath());
            if (file.exists()) {
                binding.photoView.setVisibility(View.VISIBLE);
                GlideProvider.with(this).load(file)
                        .into(binding.photoView);
            }
        } else if (media instanceof UserVideo) {
            binding.videoThumbnail.setVisibility(View.VISIBLE);
            GlideProvider.with(this).load(UserVideo.getThumbnailUrl((UserVideo) media))
                    .into(binding.videoThumbnail);
        } else if (media instanceof UserPhoto) {
            binding.photoView.setVisibility(View.VISIBLE);
            GlideProvider.with(this).load(UserPhoto.getPhotoUrl((UserPhoto) media))
                    .into(binding.photoView);
        }
    }

    /**
     * This and the remaining Player.Listener callbacks have no effect here.
     */
    @Override
    public void onAudioAttributesChanged(@NonNull AudioAttributes audioAttributes) {
    }

    @Override
    public void onAudioSessionIdChanged(int i) {

    }

    @Override
    public void onAvailableCommandsChanged(@NonNull Player.Commands availableCommands) {

    }

    @Override
    public void onCues(@NonNull CueGroup cueGroup) {

    }

    @Override
    public void onCues(List<Cue> list) {

    }

    @Override
    public void onDeviceInfoChanged(@NonNull DeviceInfo deviceInfo) {

    }

    @Override
    public void onDeviceVolumeChanged(int i, boolean b) {

    }

    @Override
    public void onEvents(@NonNull Player player, @NonNull Player.Events events) {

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
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int i) {

    }

    @Override
    public void onMediaMetadataChanged(@NonNull MediaMetadata mediaMetadata) {

    }

    @Override
    public void onMetadata(@NonNull Metadata metadata) {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean b, int i) {

    }

    @Override
    public void onPlaybackParametersChanged(@NonNull PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

    }

    @Override
    public void onPlayerErrorChanged(@Nullable PlaybackException e) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onPlaylistMetadataChanged(@NonNull MediaMetadata mediaMetadata) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason) {

    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {

    }

    @Override
    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {

    }

    public void onSeekProcessed() {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {

    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {

    }

    @Override
    public void onTimelineChanged(@NonNull Timeline timeline, int reason) {

    }

    @Override
    public void onTrackSelectionParametersChanged(@NonNull TrackSelectionParameters trackSelectionParameters) {

    }

    @Override
    public void onTracksChanged(@NonNull Tracks tracks) {

    }

    @Override
    public void onVolumeChanged(float volume) {

    }
}
