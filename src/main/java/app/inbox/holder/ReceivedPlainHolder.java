/*
 * Reuses the photo message holder unchanged: the constructor forwards every argument and passes
 * false as the base constructor's last argument, so binding is entirely inherited.
 */
package app.inbox.holder;

import android.app.Activity;

import app.adapters.InboxConversationAdapter;
import app.inbox.holders.PhotoMessageViewHolder;
import app.viewholder.PhotoMessageBinding;

public class ReceivedPlainHolder extends PhotoMessageViewHolder {
    public ReceivedPlainHolder(PhotoMessageBinding binding, InboxConversationAdapter.ItemActionListener clickListener, InboxConversationAdapter.MediaClickListener longClickListener, InboxConversationAdapter.MessageClickListener retryListener, Activity activity) {
        super(binding, clickListener, longClickListener, retryListener, activity, false);
    }
}
