/*
 * Extends the video message holder with a report flag and a blur overlay. Each bind draws a
 * blurred copy of the video thumbnail into the overlay, and the visibility button flips whether
 * the overlay is shown. The state is read from and written to the message, so it survives view
 * recycling as long as the same message object is rebound.
 */
package app.inbox.holder;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import app.adapters.InboxConversationAdapter;
import app.inbox.holders.VideoMessageViewHolder;
import app.util.BlurTransformation;
import app.util.GlideProvider;
import app.viewholder.VideoMessageBinding;

import com.innovate.RussianSocial.R;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.twine.TwineApplication;

import java.util.ArrayList;

public class BlurPhotoOutgoingHolder extends VideoMessageViewHolder {
    /**
     * Kept as the concrete binding type so the flag, overlay and toggle views are reachable
     * without casts.
     */
    private final VideoMessageBinding binding;

    public BlurPhotoOutgoingHolder(VideoMessageBinding binding, InboxConversationAdapter.ItemActionListener clickListener, InboxConversationAdapter.MediaClickListener longClickListener, InboxConversationAdapter.MessageClickListener retryListener, Activity activity) {
        super(binding, clickListener, longClickListener, retryListener, activity, true);
        this.binding = binding;
    }

    @Override
    public void bind(InboxMessage message, int position, int totalCount, boolean showTime, ArrayList<Long> starPositions) {
        super.bind(message, position, totalCount, showTime, starPositions);

        // Only when the layout includes a flag icon; the icon and its tint colour are chosen from
        // message.isReported() each time the holder is bound.
        if (binding.flagIcon != null) {
            boolean isReported = message.isReported();
            binding.flagIcon.setImageResource(isReported ? R.drawable.ic_flag_active : R.drawable.ic_flag_inactive);
            ImageViewCompat.setImageTintList(binding.flagIcon, ColorStateList.valueOf(ContextCompat.getColor(activityRef.get(), isReported ? R.color.tw_primaryColor : R.color.tw_gray_c0)));
            binding.flagIcon.setOnClickListener(this::onFlagClick);
        }

        if (binding.blurOverlay != null && binding.ivVisibility != null) {
            // dontAnimate() makes the blurred thumbnail appear at once instead of fading in; the
            // load runs on every bind so unblurring needs no new request.
            GlideProvider.with(TwineApplication.getInstance())
                    .load(message.getAttachedVideo().getThumbnailUrl()).dontAnimate()
                    .placeholder(new ColorDrawable(ContextCompat.getColor(activityRef.get(), R.color.tw_primaryColor))).transform(new BlurTransformation(TwineApplication.getInstance(), 40))
                    .into(binding.blurOverlay);

            setBlurred(message.isBlurred());

            // Rebinding replaces this listener, so the captured message is always the one
            // currently displayed.
            binding.ivVisibility.setOnClickListener(view -> onVisibilityToggle(message, view));
        }
    }

    /**
     * VISIBLE overlay plus the "off" icon when blurred, GONE plus the normal icon otherwise;
     * guarded again since the toggle handler also calls it.
     */
    private void setBlurred(boolean blurred) {
        if (binding.blurOverlay != null && binding.ivVisibility != null) {
            if (blurred) {
                binding.blurOverlay.setVisibility(View.VISIBLE);
                binding.ivVisibility.setImageResource(R.drawable.ic_visibility_off);
            } else {
                binding.blurOverlay.setVisibility(View.GONE);
                binding.ivVisibility.setImageResource(R.drawable.ic_visibility);
            }
        }
    }



    private void onVisibilityToggle(InboxMessage message, View view) {
        // Stores the flipped state on the message first, so later binds of this message show what
        // the user chose.
        boolean newState = !message.isBlurred();
        message.setBlurred(newState);
        setBlurred(newState);
    }

    private void onFlagClick(View view) {
        itemListener.onItemSelected(getBindingAdapterPosition());
    }
}
