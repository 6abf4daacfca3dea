/*
 * Binds a chat row that shows a sticker image. After the base bind, bindPhoto shows the image view
 * and loads the message's sticker URL when it has one, and replaces the bubble background with a
 * transparent tint of the right-hand bubble drawable. Without a sticker URL the image view is
 * hidden and the bubble keeps the base styling.
 */
package app.inbox.holders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.innovate.RussianSocial.R;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.twine.TwineApplication;

import app.adapters.InboxConversationAdapter;
import app.viewholder.PhotoMessageBinding;
import app.util2.TintUtils;
import app.util.GlideProvider;

import java.util.ArrayList;

public class PhotoMessageViewHolder extends MessageViewHolder {
    protected final PhotoMessageBinding photoBinding;

    public PhotoMessageViewHolder(@NonNull PhotoMessageBinding itemView,
                                  InboxConversationAdapter.ItemActionListener listener,
                                  InboxConversationAdapter.MediaClickListener mediaClickListener,
                                  InboxConversationAdapter.MessageClickListener messageClickListener,
                                  Activity activity,
                                  boolean isReceived) {
        super(itemView, listener, mediaClickListener, messageClickListener, activity, isReceived);
        this.photoBinding = itemView;
    }

    private void bindPhoto(View parent, ImageView imgPhoto, InboxMessage message) {
        if (!TextUtils.isEmpty(message.getStickerUrl())) {
            // Applied for both sides, so a received sticker also gets the right-hand drawable
            // instead of the left bubble the base bind set.
            TintUtils.tintBackgroundTheme(parent, R.drawable.tw_message_right, R.color.tw_transparent_color);
            imgPhoto.setVisibility(View.VISIBLE);
            // The same holder image serves as placeholder and error image, so a failed load looks
            // the same as a pending one.
            GlideProvider.with(TwineApplication.getInstance()).load(message.getStickerUrl())
                    .placeholder(R.drawable.tw_image_holder)
                    .error(R.drawable.tw_image_holder)
                    .into(imgPhoto);
        } else {
            imgPhoto.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(InboxMessage message, int totalSize, int type, boolean isLastInGroup, ArrayList<Long> selected) {
        super.bind(message, totalSize, type, isLastInGroup, selected);
        bindPhoto(photoBinding.bubble, photoBinding.photoImage, message);
    }
}
