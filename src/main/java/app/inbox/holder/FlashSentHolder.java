/*
 * Binds a sent flash message. After the base bind it sets the right flash bubble and, while the
 * message has not been viewed, chooses a prompt and a white type icon from the content and makes
 * the bubble clickable. A send with status "failed" shows a retry view, whose tap hides it and
 * hands the message to messageClickListener. Bubble taps reach mediaListener with the adapter
 * position and false.
 */
package app.inbox.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.adapters.InboxConversationAdapter;
import app.feed2.PhotoMessageHolderListener;
import app.inbox.holders.MessageViewHolder;
import app.viewholder.SentFlashMessageBinding;

import com.innovate.RussianSocial.R;
import com.mingle.inbox.model.InboxMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FlashSentHolder extends MessageViewHolder {
    /**
     * Held weakly, so the holder does not keep the listener from being garbage collected.
     */
    private final WeakReference<PhotoMessageHolderListener> listenerRef;
    private final SentFlashMessageBinding binding11;

    public FlashSentHolder(SentFlashMessageBinding binding, InboxConversationAdapter.ItemActionListener clickListener, InboxConversationAdapter.MediaClickListener longClickListener, InboxConversationAdapter.MessageClickListener retryListener, PhotoMessageHolderListener photoMessageHolderListener, Activity activity) {
        // Unlike the received flash holder, false goes to the base constructor here.
        super(binding, clickListener, longClickListener, retryListener, activity, false);
        this.binding11 = binding;
        listenerRef = new WeakReference<>(photoMessageHolderListener);
    }

    @Override
    public void bind(InboxMessage message, int position, int totalCount, boolean showTime, ArrayList<Long> starPositions) {
        super.bind(message, position, totalCount, showTime, starPositions);
        bindFlash(message);
    }

    private void bindFlash(InboxMessage message) {
        // Applied before the null check, so every bind sets the right bubble and shows the flash
        // layout.
        binding11.bubble.setBackgroundResource(R.drawable.right_flash_bg);
        binding11.layoutFlashMessage.setVisibility(View.VISIBLE);

        long time = System.currentTimeMillis();
        if (message == null) {
            return;
        }
        // flash content is only bound while the message has not been viewed yet
        if (message.getViewedAt() == 0) {
            binding11.layoutFlashMessage.setVisibility(View.VISIBLE);

            // First match wins, in the same order as for received flashes: sticker or giphy, text
            // without "Sticker", then photo, audio and video, each needing a path or URL; text
            // flashes share the white photo icon.
            if ("sticker".equalsIgnoreCase(message.getMessageType()) || "giphy".equalsIgnoreCase(message.getMessageType()) ) {
                //sticker flash
                binding11.tvFlashMessage.setText(binding11.tvFlashMessage.getContext().getString(R.string.tw_flash_message_click_to_view));
                binding11.ivFlashType.setImageResource(R.drawable.tw_icon_photo_flash_white);
            } else if (!TextUtils.isEmpty(message.getContent()) && !message.getContent().contains("Sticker")) {
                //message flash
                binding11.tvFlashMessage.setText(binding11.tvFlashMessage.getContext().getString(R.string.tw_flash_message_click_to_view));
                binding11.ivFlashType.setImageResource(R.drawable.tw_icon_photo_flash_white);
            } else if (message.getAttachedPhoto() != null && (!TextUtils.isEmpty(message.getPhotoPath()) || !TextUtils.isEmpty(message.getAttachedPhoto().getPhotoUrl()))) {
                //attached photo flash
                binding11.tvFlashMessage.setText(binding11.tvFlashMessage.getContext().getString(R.string.tw_flash_message_click_to_view));
                binding11.ivFlashType.setImageResource(R.drawable.tw_icon_photo_flash_white);
            } else if (message.getAttachedAudio() != null && (!TextUtils.isEmpty(message.getAudioPath()) || !TextUtils.isEmpty(message.getAttachedAudio().getAudioUrl()))) {
                //attached audio flash
                binding11.tvFlashMessage.setText(binding11.tvFlashMessage.getContext().getString(R.string.tw_flash_message_click_to_play));
                binding11.ivFlashType.setImageResource(R.drawable.tw_icon_audio_flash_white);
            } else if (message.getAttachedVideo() != null && (!TextUtils.isEmpty(message.getVideoPath()) || !TextUtils.isEmpty(message.getAttachedVideo().getVideoUrl()))) {
                //attached video flash
                binding11.tvFlashMessage.setText(binding11.tvFlashMessage.getContext().getString(R.string.tw_flash_message_click_to_play));
                binding11.ivFlashType.setImageResource(R.drawable.tw_icon_video_flash_white);
            }
            // Attached only while the message is unviewed.
            binding11.bubble.setOnClickListener(this::onItemClick);


        }
        // Any status other than "failed", in any case, hides the retry view; a null status also
        // hides it, since equalsIgnoreCase on a literal returns false for null.
        if ("failed".equalsIgnoreCase(message.getStatus())) {
            binding11.retryView.setVisibility(View.VISIBLE);
            binding11.retryView.setOnClickListener(view -> onRetryClick2(message, view));
        } else {
            binding11.retryView.setVisibility(View.GONE);
        }
    }

    private void onRetryClick2(InboxMessage photoMessage, View view) {
        if (messageClickListener != null) {
            // Hidden before the callback, so a second tap cannot repeat the call before the next
            // bind; with no listener the view stays visible and the tap does nothing.
            binding11.retryView.setVisibility(View.GONE);
            messageClickListener.onMessageClick(photoMessage);

        }
    }

    private void onItemClick(View view) {
        if (mediaListener != null) {
            // Passes false here where the received flash holder passes true.
            mediaListener.onMediaLongClick(binding11.container, getAdapterPosition(), false);
        }
    }
}
