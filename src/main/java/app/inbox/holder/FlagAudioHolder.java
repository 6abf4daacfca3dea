/*
 * Adds a report flag to the reported message holder: after the base bind, the flag icon's image
 * and tint are set from message.isReported(), and tapping the flag passes this holder's position
 * to itemListener.onItemSelected. The base constructor receives true as its last argument.
 */
package app.inbox.holder;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import app.adapters.InboxConversationAdapter;
import app.inbox.holders.ReportedMessageViewHolder;
import app.viewholder.ReportedMessageBinding;

import com.innovate.RussianSocial.R;
import com.mingle.inbox.model.InboxMessage;

import java.util.ArrayList;

public class FlagAudioHolder extends ReportedMessageViewHolder {
    private final ReportedMessageBinding binding10;

    public FlagAudioHolder(ReportedMessageBinding binding, InboxConversationAdapter.ItemActionListener clickListener, InboxConversationAdapter.MediaClickListener longClickListener, InboxConversationAdapter.MessageClickListener retryListener, Activity activity) {
        super(binding, clickListener, longClickListener, retryListener, activity, true);
        this.binding10 = binding;
    }

    @Override
    public void bind(InboxMessage message, int position, int totalCount, boolean showTime, ArrayList<Long> starPositions) {
        super.bind(message, position, totalCount, showTime, starPositions);

        // Skipped when the layout has no flag icon; re-applied on every bind because a recycled
        // holder may still show the previous message's state.
        if (binding10.flagIcon != null) {
            boolean isReported = message.isReported();
            binding10.flagIcon.setImageResource(isReported ? R.drawable.ic_flag_active : R.drawable.ic_flag_inactive);
            ImageViewCompat.setImageTintList(binding10.flagIcon, ColorStateList.valueOf(ContextCompat.getColor(activityRef.get(), isReported ? R.color.tw_primaryColor : R.color.tw_gray_c0)));
            binding10.flagIcon.setOnClickListener(this::onFlagClick);
        }

    }

    private void onFlagClick(View view) {
        // getLayoutPosition gives the position from the last layout pass, which can differ from
        // the adapter position while adapter updates are still pending.
        itemListener.onItemSelected(getLayoutPosition());
    }
}
