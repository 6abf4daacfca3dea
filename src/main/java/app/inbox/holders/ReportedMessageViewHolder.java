/*
 * Binds a row for a flagged message. The base class styles the bubble, timestamp and avatar, and
 * then the row shows a fixed reported notice in place of the message content. A null message
 * returns before the notice is touched, so the view keeps whatever a previous bind set.
 */
package app.inbox.holders;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.innovate.RussianSocial.R;
import com.mingle.inbox.model.InboxMessage;

import java.util.ArrayList;

import app.adapters.InboxConversationAdapter;
import app.viewholder.ReportedMessageBinding;

public class ReportedMessageViewHolder extends MessageViewHolder {
    protected final ReportedMessageBinding reportedBinding;

    public ReportedMessageViewHolder(@NonNull ReportedMessageBinding itemView,
                                     InboxConversationAdapter.ItemActionListener listener,
                                     InboxConversationAdapter.MediaClickListener mediaClickListener,
                                     InboxConversationAdapter.MessageClickListener messageClickListener,
                                     Activity activity,
                                     boolean isReceived) {
        super(itemView, listener, mediaClickListener, messageClickListener, activity, isReceived);
        this.reportedBinding = itemView;
    }

    @Override
    public void bind(InboxMessage message, int totalSize, int type, boolean isLastInGroup, ArrayList<Long> selected) {
        super.bind(message, totalSize, type, isLastInGroup, selected);
        if (message == null) {
            return;
        }
        // The notice comes from a string resource and does not depend on the message's content.
        reportedBinding.reportedText.setVisibility(View.VISIBLE);
        reportedBinding.reportedText.setText(R.string.flag_message_reported);
    }
}
