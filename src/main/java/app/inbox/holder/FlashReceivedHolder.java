/*
 * Binds a received flash message. After the base bind it sets the left flash bubble and, unless a
 * viewed message's countdown has run out, picks a prompt and type icon from the message content,
 * loads the sender's avatar with one retry, sets up the report flag and makes the bubble
 * clickable. Bubble taps go to mediaListener with the adapter position and true; flag taps go to
 * itemListener.
 */
package app.inbox.holder;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import app.adapters.InboxConversationAdapter;
import app.feed2.PhotoMessageHolderListener;
import app.inbox.holders.MessageViewHolder;
import app.util.GlideProvider;
import app.viewholder.FlashMessageViewHolder;

import com.bumptech.glide.load.engine.GlideException;
import com.innovate.RussianSocial.R;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.inbox.model.InboxUser;
import com.mingle.twine.TwineApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class FlashReceivedHolder extends MessageViewHolder {
    /**
     * Held weakly, so this holder does not keep the listener from being garbage collected.
     */
    private final WeakReference<PhotoMessageHolderListener> listenerRef;
    private final FlashMessageViewHolder binding7;

    public FlashReceivedHolder(FlashMessageViewHolder binding, InboxConversationAdapter.ItemActionListener clickListener, InboxConversationAdapter.MediaClickListener longClickListener, InboxConversationAdapter.MessageClickListener retryListener, PhotoMessageHolderListener photoMessageHolderListener, Activity activity) {
        super(binding, clickListener, longClickListener, retryListener, activity, true);
        this.binding7 = binding;
        listenerRef = new WeakReference<>(photoMessageHolderListener);
    }

    @Override
    public void bind(InboxMessage message, int position, int totalCount, boolean showTime, ArrayList<Long> starPositions) {
        super.bind(message, position, totalCount, showTime, starPositions);
        bindFlash(message);
    }

    private void bindFlash(InboxMessage message) {
        // Set before the early return, so even an expired flash keeps the flash bubble and layout.
        binding7.bubble.setBackgroundResource(R.drawable.left_flash_bg);
        binding7.layoutFlashMessage.setVisibility(View.VISIBLE);
        long time = System.currentTimeMillis();
        // Whole seconds since viewedAt; with viewedAt 20 s ago and a flash duration of 15, seconds
        // is -5 and binding stops. When viewedAt is 0 the difference is the whole clock value,
        // seconds is far below zero, and only the viewedAt check lets an unviewed message carry
        // on.
        int count = (int) ((time - message.getViewedAt()) / 1000);
        // nothing more to bind once the countdown of a viewed flash message is over
        int seconds = message.getFlashDuration() - count;
        if (message.getViewedAt() != 0 && seconds <= 0) {
            return;
        }

        // Branches are tried in order and the first match wins: sticker or giphy type, then text
        // content not containing "Sticker", then photo, audio and video attachments, each needing
        // a local path or a remote URL; when none match, the prompt and icon already on the views
        // are left unchanged.
        if ("sticker".equalsIgnoreCase(message.getMessageType()) || "giphy".equalsIgnoreCase(message.getMessageType())) {
            //sticker flash
            binding7.tvFlashMessage.setText(binding7.tvFlashMessage.getContext().getString(R.string.tw_flash_message_click_to_view));
            binding7.ivFlashType.setImageResource(R.drawable.tw_icon_photo_flash);
        } else if (!TextUtils.isEmpty(message.getContent()) && !message.getContent().contains("Sticker")) {
            //message flash
            binding7.tvFlashMessage.setText(binding7.tvFlashMessage.getContext().getString(R.string.tw_flash_message_click_to_view));
            binding7.ivFlashType.setImageResource(R.drawable.tw_icon_text_flash);
        } else if (message.getAttachedPhoto() != null && (!TextUtils.isEmpty(message.getPhotoPath())||!TextUtils.isEmpty(message.getAttachedPhoto().getPhotoUrl()))) {
            //attached photo flash
            binding7.tvFlashMessage.setText(binding7.tvFlashMessage.getContext().getString(R.string.tw_flash_message_click_to_view));
            binding7.ivFlashType.setImageResource(R.drawable.tw_icon_photo_flash);
        } else if (message.getAttachedAudio() != null && (!TextUtils.isEmpty(message.getAudioPath())|| !TextUtils.isEmpty(message.getAttachedAudio().getAudioUrl()))) {
            //attached audio flash
            binding7.tvFlashMessage.setText(binding7.tvFlashMessage.getContext().getString(R.string.tw_flash_message_click_to_play));
            binding7.ivFlashType.setImageResource(R.drawable.tw_icon_audio_flash);
        } else if (message.getAttachedVideo() != null && (!TextUtils.isEmpty(message.getVideoPath())|| !TextUtils.isEmpty(message.getAttachedVideo().getVideoUrl()))) {
            //attached video flash
            binding7.tvFlashMessage.setText(binding7.tvFlashMessage.getContext().getString(R.string.tw_flash_message_click_to_play));
            binding7.ivFlashType.setImageResource(R.drawable.tw_icon_video_flash);
        }
        InboxUser user = message.getUser();
        // Loaded only for a user with a non-empty photo URL; otherwise the avatar view is not
        // touched.
        if (user != null && !TextUtils.isEmpty(user.getProfilePhotoUrl())) {
            GlideProvider.with(TwineApplication.getInstance())
                    .load(user.getProfilePhotoUrl()).placeholder(R.drawable.tw_small_image_holder)
                    .error(R.drawable.tw_small_image_holder).centerCrop()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Posting to the main looper defers the retry until the failed request
                            // has finished its callbacks, instead of starting a new load into the
                            // same view from inside one.
                            new Handler(Looper.getMainLooper()).post(() -> loadFallbackAvatar(user));
                            // Returning false lets Glide go on to show the error drawable, which
                            // stays until the retry replaces it.
                            return false;
                        }

                        // retries the avatar with a ".jpg" suffix after a failed load
                        private void loadFallbackAvatar(InboxUser user) {
                            // This request has no listener, so a second failure just leaves the
                            // error drawable and does not retry again.
                            GlideProvider.with(TwineApplication.getInstance())
                                    .load(user.getProfilePhotoUrl() + ".jpg").placeholder(R.drawable.tw_small_image_holder)
                                    .error(R.drawable.tw_small_image_holder).centerCrop()
                                    .into(binding7.ivAvatar);
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the loaded drawable into the avatar
                            // view as usual.
                            return false;
                        }
                    })
                    .into(binding7.ivAvatar);
        }
        // Setup flag icon
        if (binding7.flagIcon != null) {
            boolean isReported = message.isReported();
            binding7.flagIcon.setImageResource(isReported ? R.drawable.ic_flag_active : R.drawable.ic_flag_inactive);
            ImageViewCompat.setImageTintList(binding7.flagIcon, ColorStateList.valueOf(ContextCompat.getColor(activityRef.get(), isReported ? R.color.tw_primaryColor : R.color.tw_gray_c0)));
            binding7.flagIcon.setOnClickListener(this::onFlagClick);
        }
        // Reached only by binds that get past the early return.
        binding7.bubble.setOnClickListener(this::onItemClick);
    }

    private void onItemClick(View view) {
        if (mediaListener != null) {
            // Uses getAdapterPosition here, while the flag tap uses getBindingAdapterPosition.
            mediaListener.onMediaLongClick(binding7.container, getAdapterPosition(), true);
        }
    }

    private void onFlagClick(View view) {
        itemListener.onItemSelected(getBindingAdapterPosition());
    }
}
