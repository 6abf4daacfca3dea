/*
 * Binds a chat row that carries an audio attachment. The base class first sets up the bubble,
 * avatar and timestamp; this class then clears the bubble background and drives the player view
 * from the attachment's state and progress. A play/pause tap builds an AudioMessageModel for the
 * message and passes it to the AudioPlayer given to the constructor, preferring a local file over
 * the remote URL. A long press forwards the row to the media listener.
 */
package app.inbox.holders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.innovate.RussianSocial.R;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.twine.models.AudioMessageModel;
import com.mingle.twine.views.customviews.audioplayerview.AudioPlayerView;

import app.adapters.InboxConversationAdapter;
import app.audioplayer.AudioPlayer;
import app.viewholder.AudioMessageBinding;

import java.io.File;
import java.util.ArrayList;

public class AudioMessageViewHolder extends MessageViewHolder {
    private final AudioPlayer audioPlayer;
    protected final AudioMessageBinding audioBinding;

    public AudioMessageViewHolder(AudioPlayer audioPlayer,
                                  @NonNull AudioMessageBinding itemView,
                                  InboxConversationAdapter.ItemActionListener listener,
                                  InboxConversationAdapter.MediaClickListener mediaClickListener,
                                  InboxConversationAdapter.MessageClickListener messageClickListener,
                                  Activity activity,
                                  boolean isReceived) {
        super(itemView, listener, mediaClickListener, messageClickListener, activity, isReceived);
        this.audioBinding = itemView;
        this.audioPlayer = audioPlayer;
    }

    /**
     * Received messages get no long-press menu, so the delete flag passed here is always true.
     */
    private boolean onAudioLongClick(int pos, View view) {
        // isAction is true only for types 10 and 20, and type 10 is excluded by this check, so
        // only type 20 reaches the listener with isAction set.
        if (mediaListener != null && !MessageViewHolder.isReceivedContentType(getItemViewType())) {
            boolean isAction = isActionType(getItemViewType());
            boolean isDeleteEnable = !MessageViewHolder.isReceivedContentType(getItemViewType());
            mediaListener.onMediaClick(view, pos, isAction, isDeleteEnable);
        }
        // Returns true even when no menu is shown, so the long press is always consumed and no
        // click follows it.
        return true;
    }

    private void onPlayPauseClick(InboxMessage message) {
        // state 1 is the playing state
        if (message.getAttachedAudio().getState() != 1) {
            // The local copy is used only when the message is local, the path is non-empty and the
            // file still exists. For example, a local message whose file was deleted streams from
            // getAudioUrl() instead.
            String uri = (message.isLocal() && !TextUtils.isEmpty(message.getAudioPath()) && new File(message.getAudioPath()).exists())
                    ? message.getAudioPath()
                    : message.getAttachedAudio().getAudioUrl();
            AudioMessageModel audioMessageModel = new AudioMessageModel(message.getId(), uri);
            audioPlayer.play(audioMessageModel);
        } else {
            // Only state 1 pauses, so a tap during state 3, which bindAudio shows as buffering,
            // calls play again rather than pause.
            audioPlayer.pause();
        }
    }

    private void bindAudio(AudioPlayerView audioPlayerView, InboxMessage message) {
        // The view is hidden when there is no attachment, or when neither a local path nor a
        // remote URL is set; either one is enough to show it.
        if (message.getAttachedAudio() == null || (TextUtils.isEmpty(message.getAudioPath()) && TextUtils.isEmpty(message.getAttachedAudio().getAudioUrl()))) {
            audioPlayerView.setVisibility(View.GONE);
            return;
        }
        audioPlayerView.setVisibility(View.VISIBLE);
        audioPlayerView.setOnLongClickListener(v -> onAudioLongClick(getBindingAdapterPosition(), v));
        // State 1 shows the stop icon, state 3 shows buffering, and any other value shows the play
        // icon.
        if (message.getAttachedAudio().getState() == 1) {
            audioPlayerView.showStopIcon();
        } else if (message.getAttachedAudio().getState() == 3) {
            audioPlayerView.showBuffering();
        } else {
            audioPlayerView.showPlayIcon();
        }
        // Progress comes from the attachment on each bind, so a recycled row shows this message's
        // position and not the previous one's.
        audioPlayerView.setProgress(message.getAttachedAudio().getProgress());
        // The lambda captures the message bound now, so a tap always acts on the row's latest
        // message.
        audioPlayerView.setOnPlayPauseClickListener(() -> onPlayPauseClick(message));
    }

    @Override
    public void bind(InboxMessage message, int totalSize, int type, boolean isLastInGroup, ArrayList<Long> selected) {
        // The base bind runs first, and the transparent color set next replaces the bubble
        // drawable it chose.
        super.bind(message, totalSize, type, isLastInGroup, selected);

        // reset background
        audioBinding.bubble.setBackgroundColor(ContextCompat.getColor(audioBinding.bubble.getContext(), R.color.tw_transparent_color));
        // The long-press menu reads the adapter position at press time, so it reports the current
        // position.
        bindAudio(audioBinding.audioPlayerView, message);
    }
}
