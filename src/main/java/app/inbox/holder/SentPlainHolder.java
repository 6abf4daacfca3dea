/*
 * Reuses the audio message holder unchanged: the constructor forwards the AudioPlayer, the binding
 * and the listeners, and passes false as the base constructor's last argument; all binding is
 * inherited.
 */
package app.inbox.holder;

import android.app.Activity;

import app.adapters.InboxConversationAdapter;
import app.audioplayer.AudioPlayer;
import app.inbox.holders.AudioMessageViewHolder;
import app.viewholder.AudioMessageBinding;

public class SentPlainHolder extends AudioMessageViewHolder {
    public SentPlainHolder(AudioPlayer audioPlayer, AudioMessageBinding binding, InboxConversationAdapter.ItemActionListener clickListener, InboxConversationAdapter.MediaClickListener longClickListener, InboxConversationAdapter.MessageClickListener retryListener, Activity activity) {
        super(audioPlayer, binding, clickListener, longClickListener, retryListener, activity, false);
    }
}
