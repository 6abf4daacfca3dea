/*
 * Renders one inbox conversation row: the other user's avatar, the name, a preview of the newest
 * visible message, a block or unblock label, and the read state, all inside a swipe layout whose
 * end menu holds block and delete buttons. The adapter calls bind for each position, and bind
 * fills the views in a fixed order and then closes the swipe menu. Row, avatar, block and delete
 * taps go through one throttled listener to the adapter's ConversationListener, together with the
 * conversation from the last bind. The block label is computed on a background thread, and dispose
 * cancels those pending loads.
 */
package app.feed2;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ConversationAdapter;
import app.session.UserSession;
import app.util.AppUtils;
import app.util.DateUtils2;
import app.util.DimenUtils;
import app.util.GlideProvider;
import app.util.ThrottledClickListener;
import app.util.YoutubeUtils;

import com.bumptech.glide.load.engine.GlideException;
import com.google.android.gms.common.util.CollectionUtils;
import com.innovate.RussianSocial.R;
import com.mingle.global.widgets.swipelayout.listener.SimpleSwipeSwitchListener;
import com.mingle.global.widgets.swipelayout.view.SwipeHorizontalLayout;
import com.mingle.global.widgets.swipelayout.view.SwipeLayout;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.inbox.model.InboxUser;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.User;

import helpers.ConversationHelper;
import de.hdodenhof.circleimageview.CircleImageView;

import app.text.TextFormatter;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class InboxConversationViewHolder extends RecyclerView.ViewHolder {

    /**
     * May be null; every click branch checks it before calling back, so a null listener makes the
     * row inert rather than crashing.
     */
    private final ConversationAdapter.ConversationListener listener;
    /**
     * Compared by id with a message's sender to choose the "sent" or "received" wording for
     * attachment previews.
     */
    private final User currentUser;

    /**
     * Collects the block-label subscriptions from every bind until dispose; after dispose, RxJava
     * disposes anything added at once, so later binds no longer update the label.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final SwipeHorizontalLayout swipeLayout;
    private final ConstraintLayout contentLayout;
    private final CircleImageView avatarView;
    private final CircleImageView verifiedBadge;
    private final TextView nameView;
    private final ImageView messageTypeIcon;
    private final EmojiAppCompatTextView messageView;
    private final TextView timeView;
    private final TextView unreadCountView;
    private final TextView blockButton;
    private final TextView deleteButton;

    /**
     * Set by bind and passed to each listener callback; it stays null until the first bind with a
     * non-null conversation.
     */
    private InboxConversation currentConversation;

    public InboxConversationViewHolder(View itemView, ConversationAdapter.ConversationListener listener, User currentUser) {
        super(itemView);
        this.listener = listener;
        this.currentUser = currentUser;

        // The item's root view must itself be a SwipeHorizontalLayout, or this cast throws
        // ClassCastException.
        swipeLayout = (SwipeHorizontalLayout) itemView;
        contentLayout = itemView.findViewById(R.id.swipeLayoutContent);
        avatarView = itemView.findViewById(R.id.avatarView);
        verifiedBadge = itemView.findViewById(R.id.imgVerified);
        nameView = itemView.findViewById(R.id.tv_friend_user_name);
        messageTypeIcon = itemView.findViewById(R.id.iv_message_type);
        messageView = itemView.findViewById(R.id.tv_message);
        timeView = itemView.findViewById(R.id.tv_time_description);
        unreadCountView = itemView.findViewById(R.id.tv_new_message_count);
        blockButton = itemView.findViewById(R.id.tv_block_unblock);
        deleteButton = itemView.findViewById(R.id.tv_delete);

        // A mask of 0 turns off automatic link detection, so URLs or numbers in the preview are
        // not made clickable.
        messageView.setAutoLinkMask(0);

        // Both menu open and menu close clear the content's pressed state, so a swipe does not
        // leave the row drawn as pressed.
        swipeLayout.setSwipeListener(new SimpleSwipeSwitchListener() {
            @Override
            public void endMenuClosed(SwipeLayout layout) {
                super.endMenuClosed(layout);
                contentLayout.setPressed(false);
            }

            @Override
            public void endMenuOpened(SwipeLayout layout) {
                super.endMenuOpened(layout);
                contentLayout.setPressed(false);
            }
        });

        // One listener instance serves all four views and dispatches on view id; each branch also
        // requires a valid adapter position so a tap during removal or a pending update is
        // dropped.
        ThrottledClickListener clickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                int viewId = v.getId();
                // The root is registered under this id, so the root view's id must be swipe_layout
                // or row taps match no branch.
                if (viewId == R.id.swipe_layout) {
                    if (InboxConversationViewHolder.this.listener != null && isPositionValid()) {
                        InboxConversationViewHolder.this.listener.onItemClick(v, getBindingAdapterPosition(), currentConversation);
                    }
                } else if (viewId == R.id.avatarView) {
                    if (InboxConversationViewHolder.this.listener != null && isPositionValid()) {
                        InboxConversationViewHolder.this.listener.onAvatarClick(avatarView, getBindingAdapterPosition(), currentConversation);
                    }
                } else if (viewId == R.id.tv_block_unblock) {
                    if (InboxConversationViewHolder.this.listener != null && isPositionValid()) {
                        InboxConversationViewHolder.this.listener.onBlockClick(blockButton, getBindingAdapterPosition(), currentConversation);
                    }
                } else if (viewId == R.id.tv_delete) {
                    if (InboxConversationViewHolder.this.listener != null && isPositionValid()) {
                        InboxConversationViewHolder.this.listener.onDeleteClick(deleteButton, getBindingAdapterPosition(), currentConversation);
                    }
                }
            }
        };

        swipeLayout.setOnClickListener(clickListener);
        avatarView.setOnClickListener(clickListener);
        blockButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
    }

    /**
     * Returns before touching any view when the conversation or the inbox manager is null, so the
     * row keeps whatever it showed from its previous bind.
     */
    public void bind(InboxConversation conversation) {
        if (conversation == null || TwineApplication.getInstance().getInboxManager() == null) return;
        this.currentConversation = conversation;

        // Computed once and shared by the avatar border and the text styling so both reflect the
        // same unread state.
        boolean hasUnread = ConversationHelper.isUnread(conversation);
        InboxUser user = TwineApplication.getInstance().getInboxManager().getOtherUser(conversation);

        bindAvatar(user, hasUnread);
        bindName(conversation, user);
        bindLastMessage(conversation);
        loadBlockLabel(user);
        bindReadState(conversation, hasUnread);

        // Closes any menu left open from the conversation this recycled row showed before.
        swipeLayout.smoothCloseMenu();
    }

    /**
     * Precedence is the conversation's own name, then the other user's name, then an empty string,
     * which also clears a recycled row's old name.
     */
    private void bindName(InboxConversation conversation, InboxUser user) {
        String name;
        if (!TextUtils.isEmpty(conversation.getName())) {
            name = conversation.getName();
        } else if (user != null && !TextUtils.isEmpty(user.getName())) {
            name = user.getName();
        } else {
            name = "";
        }
        nameView.setText(name);
    }

    /**
     * Picks the message to preview and then sets the type icon and the preview text; every path
     * sets both views so no recycled content remains.
     */
    private void bindLastMessage(InboxConversation conversation) {
        Context context = itemView.getContext();

        ArrayList<InboxMessage> messages = conversation.getMessages();
        if (!CollectionUtils.isEmpty(messages)) {
            // Newest message, skipping flash messages that were already viewed
            InboxMessage lastMessage = null;
            // Walks from the end of the list. With [text A, viewed flash B, viewed flash C], C and
            // B are skipped and A is used; a flash message with viewedAt 0 still counts.
            for (int i = messages.size() - 1; i >= 0; i--) {
                InboxMessage message = messages.get(i);
                if (message != null && (message.getFlashDuration() <= 0 || message.getViewedAt() == 0)) {
                    lastMessage = message;
                    break;
                }
            }

            if (lastMessage != null) {

                if (lastMessage.getFlashDuration() > 0) {
                    messageTypeIcon.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(lastMessage.getContent())) {
                        messageTypeIcon.setImageResource(R.drawable.tw_icon_text_flash);
                    } else if (lastMessage.getAttachedPhoto() != null && (!TextUtils.isEmpty(lastMessage.getPhotoPath()) || !TextUtils.isEmpty(lastMessage.getAttachedPhoto().getPhotoUrl()))) {
                        messageTypeIcon.setImageResource(R.drawable.tw_icon_photo_flash);
                    } else if (lastMessage.getAttachedAudio() != null && (!TextUtils.isEmpty(lastMessage.getAudioPath()) || !TextUtils.isEmpty(lastMessage.getAttachedAudio().getAudioUrl()))) {
                        messageTypeIcon.setImageResource(R.drawable.tw_icon_audio_flash);
                    } else if (lastMessage.getAttachedVideo() != null && (!TextUtils.isEmpty(lastMessage.getVideoPath()) || !TextUtils.isEmpty(lastMessage.getAttachedVideo().getVideoUrl()))) {
                        messageTypeIcon.setImageResource(R.drawable.tw_icon_video_flash);
                    }
                }

                // A reported message shows only the reported notice; this return leaves just this
                // method, and bind still goes on to the block label and the read state.
                if (lastMessage.isReported()) {
                    messageTypeIcon.setVisibility(View.GONE);
                    messageView.setText(R.string.flag_message_reported);
                    return;
                }

                // Text stays null for sticker and "giphy" messages so they fall through to the
                // attachment branches below; the match greeting is compared case-insensitively and
                // swapped for a localized string.
                String text = null;
                if ("You two have been matched!".equalsIgnoreCase(lastMessage.getContent())) {
                    text = context.getString(R.string.inbox_message_you_two_have_been_matched);
                } else if (TextUtils.isEmpty(lastMessage.getStickerUrl()) && !"giphy".equals(lastMessage.getMessageType())) {
                    text = lastMessage.getContent();
                }

                if (!TextUtils.isEmpty(text)) {
                    // Text that comes with a thumbnail URL is previewed as a photo instead of its
                    // text.
                    if (!TextUtils.isEmpty(lastMessage.getThumbnailUrl())) {
                        messageTypeIcon.setVisibility(View.VISIBLE);
                        messageTypeIcon.setImageResource(R.drawable.tw_icon_photo_message);
                        // With no sender or no current user the received wording is used.
                        if (lastMessage.getUser() != null && currentUser != null && lastMessage.getUser().getUserId() == currentUser.getId()) {
                            messageView.setText(context.getResources().getString(R.string.inbox_conversation_message_photo_attached_sent));
                        } else {
                            messageView.setText(context.getResources().getString(R.string.inbox_conversation_message_photo_attached_received));
                        }
                    } else if (YoutubeUtils.extractYoutubeId(text) != null) {
                        messageTypeIcon.setVisibility(View.VISIBLE);
                        messageTypeIcon.setImageResource(R.drawable.tw_icon_video_message);
                        messageView.setText(context.getResources().getString(R.string.inbox_conversation_message_video_attached_received));
                    } else {
                        messageTypeIcon.setVisibility(View.GONE);
                        messageView.setText(TextFormatter.format(text, false));
                    }
                } else if (TextUtils.isEmpty(lastMessage.getStickerUrl()) && lastMessage.getAttachedPhoto() != null && (!TextUtils.isEmpty(lastMessage.getPhotoPath()) || !TextUtils.isEmpty(lastMessage.getAttachedPhoto().getPhotoUrl()))) {
                    messageTypeIcon.setVisibility(View.VISIBLE);
                    messageTypeIcon.setImageResource(R.drawable.tw_icon_photo_message);
                    if (lastMessage.getUser() != null && lastMessage.getUser().getUserId() == currentUser.getId()) {
                        messageView.setText(context.getResources().getString(R.string.inbox_conversation_message_photo_attached_sent));
                    } else {
                        messageView.setText(context.getResources().getString(R.string.inbox_conversation_message_photo_attached_received));
                    }
                } else if (lastMessage.getAttachedAudio() != null && (!TextUtils.isEmpty(lastMessage.getAudioPath()) || !TextUtils.isEmpty(lastMessage.getAttachedAudio().getAudioUrl()))) {
                    messageTypeIcon.setVisibility(View.VISIBLE);
                    messageTypeIcon.setImageResource(R.drawable.tw_icon_audio_message);
                    if (lastMessage.getUser() != null && lastMessage.getUser().getUserId() == currentUser.getId()) {
                        messageView.setText(context.getResources().getString(R.string.inbox_conversation_message_audio_attached_sent));
                    } else {
                        messageView.setText(context.getResources().getString(R.string.inbox_conversation_message_audio_attached_received));
                    }
                } else if (lastMessage.getAttachedVideo() != null && (!TextUtils.isEmpty(lastMessage.getVideoPath()) || !TextUtils.isEmpty(lastMessage.getAttachedVideo().getVideoUrl()))) {
                    messageTypeIcon.setVisibility(View.VISIBLE);
                    messageTypeIcon.setImageResource(R.drawable.tw_icon_video_message);
                    if (lastMessage.getUser() != null && lastMessage.getUser().getUserId() == currentUser.getId()) {
                        messageView.setText(context.getResources().getString(R.string.inbox_conversation_message_video_attached_sent));
                    } else {
                        messageView.setText(context.getResources().getString(R.string.inbox_conversation_message_video_attached_received));
                    }
                } else if (!TextUtils.isEmpty(lastMessage.getStickerUrl())) {
                    // Stickers reuse the photo icon and only the wording differs.
                    messageTypeIcon.setVisibility(View.VISIBLE);
                    messageTypeIcon.setImageResource(R.drawable.tw_icon_photo_message);
                    if (lastMessage.getUser() != null && lastMessage.getUser().getUserId() == currentUser.getId()) {
                        messageView.setText(context.getString(R.string.inbox_conversation_message_sticker_attached_sent));
                    } else {
                        messageView.setText(context.getString(R.string.inbox_conversation_message_sticker_attached_received));
                    }
                } else if ("giphy".equals(lastMessage.getMessageType())) {
                    // GIF messages also reuse the photo icon.
                    messageTypeIcon.setVisibility(View.VISIBLE);
                    messageTypeIcon.setImageResource(R.drawable.tw_icon_photo_message);
                    if (lastMessage.getUser() != null && lastMessage.getUser().getUserId() == currentUser.getId()) {
                        messageView.setText(context.getString(R.string.inbox_conversation_message_gif_attached_sent));
                    } else {
                        messageView.setText(context.getString(R.string.inbox_conversation_message_gif_attached_received));
                    }
                } else {
                    messageTypeIcon.setVisibility(View.GONE);
                    messageView.setText("");
                }
            } else {
                // Every message was null or an already viewed flash message.
                messageTypeIcon.setVisibility(View.GONE);
                messageView.setText("");
            }
        } else {
            // A null or empty message list clears the preview.
            messageTypeIcon.setVisibility(View.GONE);
            messageView.setText("");
        }
    }


    /**
     * Loads the profile photo with a placeholder and, on failure, retries once with ".jpg"
     * appended; the border marks the unread state in both cases.
     */
    private void bindAvatar(InboxUser user, boolean hasUnread) {
        if (user != null) {
            if (!TextUtils.isEmpty(user.getProfilePhotoUrl())) {
                GlideProvider.with(avatarView.getContext()).load(user.getProfilePhotoUrl()).placeholder(R.drawable.tw_small_image_holder).error(R.drawable.tw_small_image_holder).centerCrop().listener(new RequestListener<Drawable>() {
                    // The retry has no listener of its own, so it cannot trigger another fallback;
                    // it is skipped when AppUtils.isActivityAlive rejects the context.
                    private void loadFallbackAvatar(InboxUser user) {
                        Context context = avatarView.getContext();
                        if (AppUtils.isActivityAlive(context)) {
                            GlideProvider.with(context).load(user.getProfilePhotoUrl() + ".jpg").placeholder(R.drawable.tw_small_image_holder).error(R.drawable.tw_small_image_holder).centerCrop().into(avatarView);
                        }
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Retry with the ".jpg" variant of the URL on the main thread
                        new Handler(Looper.getMainLooper()).post(() -> loadFallbackAvatar(user));

                        // Returning false lets Glide still apply the error drawable while the
                        // retry is pending.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                }).into(avatarView);
            } else {
                // Clearing cancels any request still in flight for the previous user, so its image
                // cannot land on this recycled view after the placeholder is set.
                GlideProvider.with(avatarView).clear(avatarView);
                avatarView.setImageResource(R.drawable.tw_small_image_holder);
            }
            verifiedBadge.setVisibility(user.isVerified() ? View.VISIBLE : View.GONE);
        } else {
            GlideProvider.with(avatarView).clear(avatarView);
            avatarView.setImageResource(R.drawable.tw_small_image_holder);
        }

        // Unread rows get a 2dp border in the secondary color; read rows get a 1dp border in the
        // inbox border color.
        if (hasUnread) {
            avatarView.setBorderColor(ContextCompat.getColor(avatarView.getContext(), R.color.tw_secondaryColor));
            avatarView.setBorderWidth(DimenUtils.dpToPx(avatarView.getContext(), 2));
        } else {
            avatarView.setBorderColor(ContextCompat.getColor(avatarView.getContext(), R.color.tw_inbox_border_color));
            avatarView.setBorderWidth(DimenUtils.dpToPx(avatarView.getContext(), 1));
        }
    }

    /**
     * Returns the "block" text when the user is null or not blocked in UserSession; it runs on an
     * io thread from loadBlockLabel.
     */
    private String buildBlockLabel(InboxUser user) throws Exception {
        if (user == null || !UserSession.getInstance().isUserBlocked(user.getUserId())) {
            return blockButton.getContext().getString(R.string.tw_block);
        } else {
            return blockButton.getContext().getString(R.string.tw_unblock);
        }
    }

    /**
     * The blocked check runs on the io scheduler and the label is set on the main thread; a
     * failure is only printed, and the button keeps its previous text.
     */
    private void loadBlockLabel(InboxUser user) {
        disposables.add(Single.fromCallable(() -> buildBlockLabel(user)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(blockButton::setText, Throwable::printStackTrace));
    }

    /**
     * Unread rows use bold name and preview text, the unread color and a badge with the
     * new-message count; read rows hide the badge with INVISIBLE, so its layout space is kept.
     */
    private void bindReadState(InboxConversation conversation, boolean hasUnread) {
        Context context = itemView.getContext();

        if (hasUnread) {
            nameView.setTypeface(null, Typeface.BOLD);
            messageView.setTypeface(null, Typeface.BOLD);
            messageView.setTextColor(ContextCompat.getColor(context, R.color.charm_name_color_unread));
            AppUtils.setBadgeCount(unreadCountView, conversation.getNewMessagesCount());
        } else {
            nameView.setTypeface(null, Typeface.NORMAL);
            messageView.setTypeface(null, Typeface.NORMAL);
            messageView.setTextColor(ContextCompat.getColor(context, R.color.charm_name_color_read));
            unreadCountView.setVisibility(View.INVISIBLE);
        }

        // The pattern given to timeAgo is the format that the last-message timestamp string is
        // expected to follow.
        timeView.setText(DateUtils2.timeAgo(context, conversation.getLastMessageCreatedAt(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ"));
    }

    /**
     * Meant to be called when the holder is discarded; the check avoids disposing twice.
     */
    public void dispose() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * NO_POSITION is reported while the holder is being removed or the adapter has pending
     * changes.
     */
    private boolean isPositionValid() {
        return getBindingAdapterPosition() != RecyclerView.NO_POSITION;
    }
}
