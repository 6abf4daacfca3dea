/*
 * Builds a GIF message holder by passing its binding, the three listeners and the activity
 * unchanged to GiphyMessageViewHolder, with false as the last argument; it adds no behaviour of
 * its own.
 */
package app.inbox.holder;

import android.app.Activity;

import app.adapters.InboxConversationAdapter;
import app.inbox.holders.GiphyMessageViewHolder;
import app.viewholder.GiphyMessageBinding;

/**
 * The user's own GIF message.
 */
public class GiphySentHolder extends GiphyMessageViewHolder {
    public GiphySentHolder(GiphyMessageBinding binding, InboxConversationAdapter.ItemActionListener clickListener, InboxConversationAdapter.MediaClickListener longClickListener, InboxConversationAdapter.MessageClickListener retryListener, Activity activity) {
        super(binding, clickListener, longClickListener, retryListener, activity, false);
    }
}
