/*
 * Builds a MediaMessageViewHolder from a video message binding; every argument, including
 * isReceived, passes to the parent unchanged, so all drawing and click handling is the parent's.
 */
package app.inbox.holders;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.adapters.InboxConversationAdapter;
import app.viewholder.VideoMessageBinding;

/**
 * Holder for video messages: the video's thumbnail drawn as a media message.
 */
public class VideoMessageViewHolder extends MediaMessageViewHolder {
    public VideoMessageViewHolder(@NonNull VideoMessageBinding itemView,
                                  InboxConversationAdapter.ItemActionListener listener,
                                  InboxConversationAdapter.MediaClickListener mediaClickListener,
                                  InboxConversationAdapter.MessageClickListener messageClickListener,
                                  Activity activity,
                                  boolean isReceived) {
        // Here the caller chooses isReceived, whereas the GIF and photo holders always pass false.
        super(itemView, listener, mediaClickListener, messageClickListener, activity, isReceived);
    }
}
