/*
 * Builds a photo message holder by passing the binding, the three listeners and the activity
 * unchanged to MediaMessageViewHolder, with its last argument fixed to false; it adds nothing to
 * the parent's behaviour.
 */
package app.inbox.holder;

import android.app.Activity;

import app.adapters.InboxConversationAdapter;
import app.inbox.holders.MediaMessageViewHolder;
import app.viewholder.PhotoMessageBinding;

/**
 * The user's own photo message; its image offers the message menu on a long press.
 */
public class Reactable extends MediaMessageViewHolder {
    public Reactable(PhotoMessageBinding binding, InboxConversationAdapter.ItemActionListener clickListener, InboxConversationAdapter.MediaClickListener longClickListener, InboxConversationAdapter.MessageClickListener retryListener, Activity activity) {
        super(binding, clickListener, longClickListener, retryListener, activity, false);
    }
}
