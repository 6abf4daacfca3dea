/*
 * Adds a report flag to the photo message holder: after the base bind, the flag icon's drawable
 * and tint reflect message.isReported(), and tapping the flag passes the binding adapter position
 * on to itemListener.onItemSelected. The base constructor is given true as its last argument.
 */
package app.inbox.holder;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import app.adapters.InboxConversationAdapter;
import app.inbox.holders.PhotoMessageViewHolder;
import app.viewholder.PhotoMessageBinding;

import com.innovate.RussianSocial.R;
import com.mingle.inbox.model.InboxMessage;

import java.util.ArrayList;

public class FlagStickerHolder extends PhotoMessageViewHolder {
    private final PhotoMessageBinding binding4;

    public FlagStickerHolder(PhotoMessageBinding binding, InboxConversationAdapter.ItemActionListener clickListener, InboxConversationAdapter.MediaClickListener longClickListener, InboxConversationAdapter.MessageClickListener retryListener, Activity activity) {
        super(binding, clickListener, longClickListener, retryListener, activity, true);
        this.binding4 = binding;
    }

    @Override
    public void bind(InboxMessage message, int position, int totalCount, boolean showTime, ArrayList<Long> starPositions) {
        super.bind(message, position, totalCount, showTime, starPositions);

        // Runs only for layouts with a flag icon; image and tint are both reset on every bind so
        // recycling cannot leave a stale state.
        if (binding4.flagIcon != null) {
            boolean isReported = message.isReported();
            binding4.flagIcon.setImageResource(isReported ? R.drawable.ic_flag_active : R.drawable.ic_flag_inactive);
            ImageViewCompat.setImageTintList(binding4.flagIcon, ColorStateList.valueOf(ContextCompat.getColor(activityRef.get(), isReported ? R.color.tw_primaryColor : R.color.tw_gray_c0)));
            binding4.flagIcon.setOnClickListener(this::onFlagClick);
        }

    }
    private void onFlagClick(View view) {
        // Uses the position within the adapter that bound this holder rather than the layout
        // position.
        itemListener.onItemSelected(getBindingAdapterPosition());
    }
}
