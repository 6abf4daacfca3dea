/*
 * Adds a report flag to the giphy message holder: once the base bind has run, the flag icon's
 * drawable and tint follow message.isReported(), and tapping the flag sends the binding adapter
 * position to itemListener.onItemSelected. The base constructor receives true as its last
 * argument.
 */
package app.inbox.holder;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import app.adapters.InboxConversationAdapter;
import app.inbox.holders.GiphyMessageViewHolder;
import app.viewholder.GiphyMessageBinding;

import com.innovate.RussianSocial.R;
import com.mingle.inbox.model.InboxMessage;

import java.util.ArrayList;

public class FlagMediaHolder extends GiphyMessageViewHolder {
    private final GiphyMessageBinding binding8;

    public FlagMediaHolder(GiphyMessageBinding binding, InboxConversationAdapter.ItemActionListener clickListener, InboxConversationAdapter.MediaClickListener longClickListener, InboxConversationAdapter.MessageClickListener retryListener, Activity activity) {
        super(binding, clickListener, longClickListener, retryListener, activity, true);
        this.binding8 = binding;
    }

    @Override
    public void bind(InboxMessage message, int position, int totalCount, boolean showTime, ArrayList<Long> starPositions) {
        super.bind(message, position, totalCount, showTime, starPositions);

        // Only when the layout has a flag icon; both image and tint are set each bind so recycled
        // views never keep an old state.
        if (binding8.flagIcon != null) {
            boolean isReported = message.isReported();
            binding8.flagIcon.setImageResource(isReported ? R.drawable.ic_flag_active : R.drawable.ic_flag_inactive);
            ImageViewCompat.setImageTintList(binding8.flagIcon, ColorStateList.valueOf(ContextCompat.getColor(activityRef.get(), isReported ? R.color.tw_primaryColor : R.color.tw_gray_c0)));
            binding8.flagIcon.setOnClickListener(this::onFlagClick);
        }

    }

    private void onFlagClick(View view) {
        // getBindingAdapterPosition is the position within the adapter that bound this holder,
        // which stays correct when adapters are concatenated.
        itemListener.onItemSelected(getBindingAdapterPosition());
    }
}
