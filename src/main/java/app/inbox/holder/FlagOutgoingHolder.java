/*
 * Adds a report flag to the text message holder: the base bind runs first, then the flag icon's
 * drawable and tint are chosen from message.isReported(), and a tap on the flag reports the
 * binding adapter position to itemListener.onItemSelected. The base constructor gets true as its
 * last argument.
 */
package app.inbox.holder;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import app.adapters.InboxConversationAdapter;
import app.inbox.holders.TextMessageViewHolder;
import app.viewholder.TextMessageBinding;

import com.innovate.RussianSocial.R;
import com.mingle.inbox.model.InboxMessage;

import java.util.ArrayList;

public class FlagOutgoingHolder extends TextMessageViewHolder {
    private final TextMessageBinding binding5;

    public FlagOutgoingHolder(TextMessageBinding binding, InboxConversationAdapter.ItemActionListener clickListener, InboxConversationAdapter.MediaClickListener longClickListener, InboxConversationAdapter.MessageClickListener retryListener, Activity activity) {
        super(binding, clickListener, longClickListener, retryListener, activity, true);
        this.binding5 = binding;
    }

    @Override
    public void bind(InboxMessage message, int position, int totalCount, boolean showTime, ArrayList<Long> starPositions) {
        super.bind(message, position, totalCount, showTime, starPositions);

        // Skipped when the layout has no flag icon; set on every bind so a recycled holder shows
        // the current message's report state.
        if (binding5.flagIcon != null) {
            boolean isReported = message.isReported();
            binding5.flagIcon.setImageResource(isReported ? R.drawable.ic_flag_active : R.drawable.ic_flag_inactive);
            ImageViewCompat.setImageTintList(binding5.flagIcon, ColorStateList.valueOf(ContextCompat.getColor(activityRef.get(), isReported ? R.color.tw_primaryColor : R.color.tw_gray_c0)));
            binding5.flagIcon.setOnClickListener(this::onFlagClick);
        }
    }

    private void onFlagClick(View view) {
        // Position relative to the adapter that bound this holder, so it remains right when this
        // adapter sits inside a concatenated one.
        itemListener.onItemSelected(getBindingAdapterPosition());
    }
}
