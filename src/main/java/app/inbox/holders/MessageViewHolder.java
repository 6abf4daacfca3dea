/*
 * Base row for a chat conversation list. It holds the item binding, three adapter listeners and a
 * weak reference to the host activity, and its bind() styles every row before subclasses add their
 * content. Received rows get a left bubble, avatar visibility and the sender's avatar; sent rows
 * get a tinted right bubble, a retry control for failed sends and a seen line. Every row then gets
 * a timestamp that shows only while its id is in the shared selected list, and tapping the bubble
 * toggles that membership. The seen line depends on seenTimes being set before bind.
 */
package app.inbox.holders;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.innovate.RussianSocial.R;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.inbox.model.InboxSeenTime;
import com.mingle.inbox.model.InboxUser;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.User;

import app.adapters.InboxConversationAdapter;
import app.viewholder.FlashBaseViewHolder;
import app.date.DateParser;
import app.util2.Logger;
import app.util2.TintUtils;
import app.session.UserSession;
import app.util.DateUtils2;
import app.util.GlideProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

public class MessageViewHolder extends RecyclerView.ViewHolder {
    /**
     * Fixed at construction; it decides which side's styling bind applies for the life of the
     * holder.
     */
    protected final boolean isReceived;
    /**
     * A weak reference, so the holder does not keep the activity alive; get() can return null once
     * the activity has been collected.
     */
    protected WeakReference<Activity> activityRef;
    protected FlashBaseViewHolder binding;
    protected InboxConversationAdapter.ItemActionListener itemListener;
    protected InboxConversationAdapter.MediaClickListener mediaListener;
    protected InboxConversationAdapter.MessageClickListener messageClickListener;
    /**
     * Null until a setter is called; bindSeenStatus shows nothing while it is unset or empty.
     */
    protected ArrayList<InboxSeenTime> seenTimes;

    public MessageViewHolder(@NonNull FlashBaseViewHolder itemView,
                             InboxConversationAdapter.ItemActionListener listener,
                             InboxConversationAdapter.MediaClickListener mediaClickListener,
                             InboxConversationAdapter.MessageClickListener messageClickListener,
                             Activity activity,
                             boolean isReceived) {
        super(itemView.root);
        this.binding = itemView;
        this.isReceived = isReceived;
        this.itemListener = listener;
        this.mediaListener = mediaClickListener;
        this.messageClickListener = messageClickListener;
        this.activityRef = new WeakReference<>(activity);
    }

    /** The conversation's seen records, read when the seen status is bound. */
    public void setSeenTimestamp(ArrayList<InboxSeenTime> seenTimes) {
        this.seenTimes = seenTimes;
    }

    private void onRetryClick(InboxMessage message, View view) {
        if (messageClickListener != null) {
            // The button is hidden as soon as the resend is requested, and the next bind shows it
            // again only if the status still reads failed.
            binding.retryButton.setVisibility(View.GONE);
            messageClickListener.onMessageClick(message);
        }
    }

    private boolean onLongClick(View view) {
        if (mediaListener != null) {
            // True only for types 10 and 20.
            boolean isAction = isActionType(getItemViewType());
            // Received content types (10 to 16) may not be deleted, so delete is offered only for
            // other types.
            boolean isDeleteEnable = !isReceivedContentType(getItemViewType());
            mediaListener.onMediaClick(view, getBindingAdapterPosition(), isAction, isDeleteEnable);
        }
        return true;
    }

    private void onAvatarClick(InboxUser inboxUser, ImageView imageView, View view) {
        // Nothing happens without a signed-in user, when the message has no user, or when the
        // avatar belongs to the current user.
        User user = UserSession.getInstance().getCurrentUser();
        if (user != null && inboxUser != null) {
            if (inboxUser.getId() != user.getId() && itemListener != null) {
                itemListener.onItemMenu(imageView, getBindingAdapterPosition());

            }
        }
    }

    private void bindTimestamp(View view, TextView textView, InboxMessage message, ArrayList<Long> selected) {
        if (textView == null) {
            return;
        }
        // The creation time is parsed as a date-time string with a zone offset and shown relative
        // to now.
        textView.setText(DateUtils2.timeAgo(textView.getContext(), message.getCreatedAt(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ"));
        // The timestamp line is visible only for messages whose id is in the shared selected list.
        if (selected.contains(message.getId())) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        // Tapping anywhere on the passed-in view toggles this message's selection.
        view.setOnClickListener(v -> onMessageClick(message, selected, v));
    }

    /**
     * Shows "seen" only for the current user's own non-flash messages, and only when the partner's seen
     * record for this message is at or after its creation time.
     */
    private void bindSeenStatus(TextView textView, InboxMessage message) {
        // Signed-out sessions and normal accounts never get a seen line.
        User user = UserSession.getInstance().getCurrentUser();
        if (user == null || user.isNormalAccount()) {
            return;
        }
        // A parse result of zero or less makes the loop match nothing, because each match requires
        // messageTime > 0.
        long messageTime = DateParser.parseToMillis(message.getCreatedAt(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        // Returning here leaves the view as bind left it, which for sent rows is GONE.
        if (seenTimes == null || activityRef == null || activityRef.get() == null || seenTimes.size() <= 0) {
            return;
        }
        for (InboxSeenTime seenTime : seenTimes) {
            if (seenTime.getMessageId() == message.getId() && seenTime.getInboxUserId() != user.getInboxUserId() && message.getUser().getId() == user.getId()
                    && message.getFlashDuration() == 0 && messageTime > 0L) {
                // The first matching record whose seen time parses to a value at or after the
                // creation time wins, and the return that follows ignores any later records.
                String seenTimeStr = seenTime.getSeenAt();
                if (!TextUtils.isEmpty(seenTimeStr)
                        && messageTime <= DateParser.parseToMillis(seenTimeStr, "yyyy-MM-dd'T'HH:mm:ssZZZZZ")) {
                    textView.setVisibility(View.VISIBLE);
                    // The text is the seen string resource and the formatted seen time joined by
                    // one space.
                    textView.setText(String.format(Locale.getDefault(), "%s %s", activityRef.get().getString(R.string.tw_inbox_seen), InboxConversationAdapter.formatTimestamp(seenTimeStr)));
                    return;
                }
            }
        }
    }

    private void bindAvatar(ImageView imageView, InboxMessage message) {
        InboxUser inboxUser = message.getUser();
        ImageView badge = binding.onlineBadge;
        // The badge is hidden first, so a recycled row never keeps the previous user's online
        // state.
        if (badge != null) {
            badge.setVisibility(View.GONE);
        }
        if (inboxUser != null) {
            if (!TextUtils.isEmpty(inboxUser.getProfilePhotoUrl())) {
                GlideProvider.with(TwineApplication.getInstance()).load(inboxUser.getProfilePhotoUrl())
                        .placeholder(R.drawable.tw_small_image_holder).error(R.drawable.tw_small_image_holder)
                        .centerCrop().listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                                // The fallback load is posted to the main looper rather than
                                // started from inside the failure callback.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    loadFallbackAvatar(inboxUser, imageView);
                                });
                                // Returning false lets the error drawable show until the fallback
                                // load replaces it.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, @NonNull Object model, @NonNull Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }

                            private static void loadFallbackAvatar(InboxUser user, ImageView imageView) {
                                // The fallback retries the same URL with .jpg appended, so
                                // .../photo becomes .../photo.jpg. If that load also fails, the
                                // placeholder stays and no further retry is made.
                                String urlWithV = user.getProfilePhotoUrl() + ".jpg";
                                GlideProvider.with(TwineApplication.getInstance()).load(urlWithV)
                                        .placeholder(R.drawable.tw_small_image_holder)
                                        .error(R.drawable.tw_small_image_holder)
                                        .centerCrop()
                                        .into(imageView);
                            }
                        }).into(imageView);
            } else {
                // Clearing cancels any pending load for an earlier user, so it cannot overwrite
                // the placeholder set next.
                GlideProvider.with(imageView).clear(imageView);
                imageView.setImageResource(R.drawable.tw_small_image_holder);
            }
            // The badge shows only when the avatar is VISIBLE and the user is online; an INVISIBLE
            // avatar keeps it hidden.
            if (binding.avatar != null && binding.avatar.getVisibility() == View.VISIBLE) {
                if (binding.onlineBadge != null) {
                    if (inboxUser.isOnline()) {
                        binding.onlineBadge.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Set even when the message has no user, in which case onAvatarClick does nothing.
        imageView.setOnClickListener(v -> onAvatarClick(inboxUser, imageView, v));
    }

    protected void bind(InboxMessage message, int totalSize, int type, boolean isLastInGroup, ArrayList<Long> selected) {
        // A null message leaves the row as previously bound, and subclass bind methods still
        // continue after this returns.
        if (message == null) {
            return;
        }
        if (isReceived) {
            // The last adapter row always gets the end bubble with the avatar, whatever its type;
            // for example, with totalSize 5 this is position 4.
            if (getBindingAdapterPosition() == totalSize - 1) {
                binding.bubble.setBackgroundResource(R.drawable.tw_message_end_left);
                binding.avatar.setVisibility(View.VISIBLE);
            } else if (isReceivedContentType(type)) {
                binding.avatar.setVisibility(View.INVISIBLE);
                binding.bubble.setBackgroundResource(R.drawable.tw_message_left);
            } else if (type == InboxMessage.MINGLE_MESSAGE_TYPE_EMPTY || (isReceivedContentType(type) && type != InboxMessage.MINGLE_MESSAGE_TYPE_SYSTEM)) {
                // Types 10 to 16 are taken by the branch above, so this branch applies to the
                // empty type, where the last row of a group gets the end bubble and the avatar.
                if (isLastInGroup) {
                    binding.avatar.setVisibility(View.VISIBLE);
                    binding.bubble.setBackgroundResource(R.drawable.tw_message_end_left);
                } else {
                    binding.avatar.setVisibility(View.INVISIBLE);
                    binding.bubble.setBackgroundResource(R.drawable.tw_message_left);
                }
            } else {
                // Every other received type shows the avatar and the end bubble.
                binding.avatar.setVisibility(View.VISIBLE);
                binding.bubble.setBackgroundResource(R.drawable.tw_message_end_left);
            }
            bindAvatar(binding.avatar, message);
        } else {
            // The seen line is hidden on each bind, and bindSeenStatus turns it on only when a
            // record matches.
            if (binding.seenStatus != null) {
                binding.seenStatus.setVisibility(View.GONE);
            }
            if (getBindingAdapterPosition() == totalSize - 1) {
                // Sent rows use the right-hand drawables tinted with the primary color, and the
                // last adapter row again gets the end style.
                TintUtils.tintBackgroundTheme(binding.bubble, R.drawable.tw_message_end_right, R.color.tw_primaryColor);
            } else if (!isReceivedContentType(type)) {
                // Types outside 10 to 16 get the plain right bubble; the next branch gives types
                // 10 to 16 the end bubble.
                TintUtils.tintBackgroundTheme(binding.bubble, R.drawable.tw_message_right, R.color.tw_primaryColor);
            } else if (isReceivedContentType(type) || type == InboxMessage.MINGLE_MESSAGE_TYPE_SYSTEM) {
                TintUtils.tintBackgroundTheme(binding.bubble, R.drawable.tw_message_end_right, R.color.tw_primaryColor);
            } else if (isLastInGroup) {
                TintUtils.tintBackgroundTheme(binding.bubble, R.drawable.tw_message_end_right, R.color.tw_primaryColor);
            } else {
                TintUtils.tintBackgroundTheme(binding.bubble, R.drawable.tw_message_right, R.color.tw_primaryColor);
            }

            // The comparison ignores case, and any other status hides the retry button.
            if ("failed".equalsIgnoreCase(message.getStatus())) {
                binding.retryButton.setVisibility(View.VISIBLE);
                binding.retryButton.setOnClickListener(v -> onRetryClick(message, v));
            } else {
                binding.retryButton.setVisibility(View.GONE);
            }
            bindSeenStatus(binding.seenStatus, message);
        }

        // When the row has no timestamp view, bindTimestamp returns early, so the bubble also gets
        // no selection click listener.
        bindTimestamp(binding.bubble, binding.timestamp, message, selected);
        binding.bubble.setOnLongClickListener(v -> onLongClick(v));
    }

    public void toggleSelection(InboxMessage message, ArrayList<Long> selected) {
        // Adds the id if absent and removes it if present. Long.valueOf makes remove() take the
        // value as an object instead of treating it as a list index.
        if (selected.contains(message.getId())) {
            selected.remove(Long.valueOf(message.getId()));
        } else {
            selected.add(Long.valueOf(message.getId()));
        }
        try {
            if (itemListener != null) {
                // The listener is called only while the row is bound to an adapter item.
                if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemListener.onItemRemove(getBindingAdapterPosition());
                }
            }
        } catch (Exception ex) {
            Logger.log(ex);
        }
    }

    /**
     * Types 10 to 16 inclusive are the received content rows; any other value is not one.
     */
    public static boolean isReceivedContentType(int messageType) {
        switch (messageType) {
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                return true;
            default:
                return false;

        }
    }

    private void onMessageClick(InboxMessage message, ArrayList<Long> selected, View view) {
        toggleSelection(message, selected);
    }

    /**
     * Only types 10 and 20 count as action messages; 20 is not a received content type, so it can still be
     * deleted.
     */
    protected boolean isActionType(int messageType) {
        return messageType == 10 || messageType == 20;
    }

    /**
     * Same effect as setSeenTimestamp; either setter replaces the list reference.
     */
    public void setSeenTimes(ArrayList<InboxSeenTime> seenTimes) {
        this.seenTimes = seenTimes;
    }
}
