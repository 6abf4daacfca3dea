/*
 * Reuses the video message holder unchanged: the constructor forwards every argument and passes
 * false as the base constructor's last argument, and all binding behaviour is inherited.
 */
package app.inbox.holder;

import android.app.Activity;

import app.adapters.InboxConversationAdapter;
import app.inbox.holders.VideoMessageViewHolder;
import app.viewholder.VideoMessageBinding;

public class ReceivedAudioHolder extends VideoMessageViewHolder {
    public ReceivedAudioHolder(VideoMessageBinding binding, InboxConversationAdapter.ItemActionListener clickListener, InboxConversationAdapter.MediaClickListener longClickListener, InboxConversationAdapter.MessageClickListener retryListener, Activity activity) {
        super(binding, clickListener, longClickListener, retryListener, activity, false);
    }
}
