/*
 * Adds a report flag to the audio message holder: the player and binding go to the base class, the
 * base bind runs first, then the flag icon's drawable and tint follow message.isReported(), and
 * tapping the flag reports the binding adapter position to itemListener.onItemSelected.
 */
package app.inbox.holder;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import app.adapters.InboxConversationAdapter;
import app.audioplayer.AudioPlayer;
import app.inbox.holders.AudioMessageViewHolder;
import app.viewholder.AudioMessageBinding;

import com.innovate.RussianSocial.R;
import com.mingle.inbox.model.InboxMessage;

import java.util.ArrayList;

public class FlagTextHolder extends AudioMessageViewHolder {
    private final AudioMessageBinding binding6;

    public FlagTextHolder(AudioPlayer audioPlayer, AudioMessageBinding binding, InboxConversationAdapter.ItemActionListener clickListener, InboxConversationAdapter.MediaClickListener longClickListener, InboxConversationAdapter.MessageClickListener retryListener, Activity activity) {
        super(audioPlayer, binding, clickListener, longClickListener, retryListener, activity, true);
        // The base constructor receives true as its last argument; the AudioPlayer is only
        // forwarded, never kept here.
        this.binding6 = binding;
    }

    @Override
    public void bind(InboxMessage message, int position, int totalCount, boolean showTime, ArrayList<Long> starPositions) {
        super.bind(message, position, totalCount, showTime, starPositions);

        // Only when the layout has a flag icon; set each bind so a recycled holder matches the
        // message now shown.
        if (binding6.flagIcon != null) {
            boolean isReported = message.isReported();
            binding6.flagIcon.setImageResource(isReported ? R.drawable.ic_flag_active : R.drawable.ic_flag_inactive);
            ImageViewCompat.setImageTintList(binding6.flagIcon, ColorStateList.valueOf(ContextCompat.getColor(activityRef.get(), isReported ? R.color.tw_primaryColor : R.color.tw_gray_c0)));
            binding6.flagIcon.setOnClickListener(this::onFlagClick);
        }
    }

    private void onFlagClick(View view) {
        // Position relative to the adapter that bound this holder, which stays valid under adapter
        // concatenation.
        itemListener.onItemSelected(getBindingAdapterPosition());
    }
}
