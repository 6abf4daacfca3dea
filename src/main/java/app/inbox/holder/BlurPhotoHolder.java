/*
 * Extends the media message holder with a report flag and a blur overlay. Each bind draws a
 * blurred copy of the attached photo into the overlay, and a toggle button shows or hides it. The
 * blurred state is stored on the message itself, so rebinding the same message in a recycled
 * holder shows the state last chosen.
 */
package app.inbox.holder;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import app.adapters.InboxConversationAdapter;
import app.inbox.holders.MediaMessageViewHolder;
import app.util.BlurTransformation;
import app.util.GlideProvider;
import app.viewholder.MediaMessageBinding;

import com.innovate.RussianSocial.R;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.twine.TwineApplication;

import java.util.ArrayList;

public class BlurPhotoHolder extends MediaMessageViewHolder {
    /**
     * Kept as the concrete binding type so the flag and blur views can be reached directly.
     */
    private final MediaMessageBinding binding9;

    public BlurPhotoHolder(MediaMessageBinding binding, InboxConversationAdapter.ItemActionListener clickListener, InboxConversationAdapter.MediaClickListener longClickListener, InboxConversationAdapter.MessageClickListener retryListener, Activity activity) {
        super(binding, clickListener, longClickListener, retryListener, activity, true);
        this.binding9 = binding;
    }

    @Override
    public void bind(InboxMessage message, int position, int totalCount, boolean showTime, ArrayList<Long> starPositions) {
        super.bind(message, position, totalCount, showTime, starPositions);

        // Set up only when the bound layout has a flag icon; image and tint both follow
        // message.isReported() and are reset on every bind.
        if (binding9.flagIcon != null) {
            boolean isReported = message.isReported();
            binding9.flagIcon.setImageResource(isReported ? R.drawable.ic_flag_active : R.drawable.ic_flag_inactive);
            ImageViewCompat.setImageTintList(binding9.flagIcon, ColorStateList.valueOf(ContextCompat.getColor(activityRef.get(), isReported ? R.color.tw_primaryColor : R.color.tw_gray_c0)));
            binding9.flagIcon.setOnClickListener(this::onFlagClick);
        }

        if(binding9.blurOverlay != null && binding9.ivVisibility != null) {
            // The blurred copy is loaded on every bind, blurred or not, so a toggle only changes
            // visibility and never waits for a download; the solid colour placeholder fills the
            // overlay until the load ends.
            GlideProvider.with(TwineApplication.getInstance())
                    .load(message.getAttachedPhoto().getPhotoUrl())
                    .placeholder(new ColorDrawable(ContextCompat.getColor(activityRef.get(), R.color.tw_primaryColor))).transform(new BlurTransformation(TwineApplication.getInstance(), 40))
                    .into(binding9.blurOverlay);

            setBlurred(message.isBlurred());

            // The lambda captures this bind's message, and each bind replaces the listener, so a
            // tap always flips the message now shown.
            binding9.ivVisibility.setOnClickListener(view -> onVisibilityToggle(message, view));
        }
    }
    /**
     * Shows the overlay with the "off" icon when blurred and hides it otherwise; checks both views
     * again because the click handler also calls it.
     */
    private void setBlurred(boolean blurred) {
        if (binding9.blurOverlay != null && binding9.ivVisibility != null) {
            if (blurred) {
                binding9.blurOverlay.setVisibility(View.VISIBLE);
                binding9.ivVisibility.setImageResource(R.drawable.ic_visibility_off);
            } else {
                binding9.blurOverlay.setVisibility(View.GONE);
                binding9.ivVisibility.setImageResource(R.drawable.ic_visibility);
            }
        }
    }



    private void onVisibilityToggle(InboxMessage message, View view) {
        // The message is updated before the views so the next bind reads the same state.
        boolean newState = !message.isBlurred();
        message.setBlurred(newState);
        setBlurred(newState);
    }

    private void onFlagClick(View view) {
        itemListener.onItemSelected(getBindingAdapterPosition());
    }
}
