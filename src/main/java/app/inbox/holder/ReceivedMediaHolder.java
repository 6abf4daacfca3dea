/*
 * Reuses the text message holder unchanged: the constructor forwards every argument and passes
 * false as the base constructor's last argument, leaving all binding to the base class.
 */
package app.inbox.holder;

import android.app.Activity;

import app.adapters.InboxConversationAdapter;
import app.inbox.holders.TextMessageViewHolder;
import app.viewholder.TextMessageBinding;

public class ReceivedMediaHolder extends TextMessageViewHolder {
    public ReceivedMediaHolder(TextMessageBinding binding, InboxConversationAdapter.ItemActionListener clickListener, InboxConversationAdapter.MediaClickListener longClickListener, InboxConversationAdapter.MessageClickListener retryListener, Activity activity) {
        super(binding, clickListener, longClickListener, retryListener, activity, false);
    }
}
