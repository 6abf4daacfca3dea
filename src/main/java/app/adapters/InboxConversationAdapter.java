/*
 * Shows a chat conversation as a RecyclerView ListAdapter of InboxMessage rows. Each message maps
 * to a view type by side and content (system, empty, received 10 to 17, sent 20 to 26), and that
 * type selects both the holder class and its layout. Binding also gives each holder the next row's
 * type and a flag for whether the message closes its run; forward scans find both. refresh()
 * drives updates: it compares each received message's end-of-block flag in the last submitted
 * snapshot with the conversation's current list and marks changed ones so the diff callback
 * rebinds them. It then submits a copy and keeps that copy as the next snapshot.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.RussianSocial.R;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.inbox.model.InboxUser;
import com.mingle.twine.models.User;

import app.feed2.PhotoMessageHolderListener;
import app.feed2.InboxMessageViewHolder;
import app.feed2.SimpleViewHolder;
import app.audioplayer.AudioPlayer;
import app.inbox.holder.FlagAudioHolder;
import app.inbox.holder.FlagMediaHolder;
import app.inbox.holder.FlagOutgoingHolder;
import app.inbox.holder.FlagStickerHolder;
import app.inbox.holder.FlagTextHolder;
import app.inbox.holder.FlashReceivedHolder;
import app.inbox.holder.FlashSentHolder;
import app.inbox.holder.BlurPhotoHolder;
import app.inbox.holder.BlurPhotoOutgoingHolder;
import app.inbox.holder.ReceivedAudioHolder;
import app.inbox.holder.ReceivedMediaHolder;
import app.inbox.holder.ReceivedPlainHolder;
import app.inbox.holder.Reactable;
import app.inbox.holder.SentPlainHolder;
import app.inbox.holder.GiphySentHolder;
import app.inbox.holders.MessageViewHolder;
import app.viewholder.AudioMessageBinding;
import app.viewholder.FlashMessageViewHolder;
import app.viewholder.FlashSentBinding;
import app.viewholder.GiphyMessageBinding;
import app.viewholder.PhotoMessageBinding;
import app.viewholder.ReportedMessageBinding;
import app.viewholder.StickerMessageBinding;
import app.viewholder.TextMessageBinding;
import app.viewholder.VideoMessageBinding;
import app.session.UserSession;
import app.util2.Logger;

import app.date.IsoDateParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class InboxConversationAdapter extends ListAdapter<InboxMessage, RecyclerView.ViewHolder> {

    /**
     * Static, so every adapter instance shares one list. Each refresh() clears and refills it, and
     * the diff callback reads it to force rebinds.
     */
    private static final ArrayList<InboxMessage> pendingMessages = new ArrayList<>();
    /**
     * Passed unchanged to every holder's bind call; nothing in this adapter adds to it.
     */
    private final ArrayList<Long> messageIds = new ArrayList<>();

    /**
     * Whether a message is drawn as the end of a sender block depends on its neighbours, so a
     * message whose own fields are unchanged may still need rebinding. Reporting pending messages
     * as changed makes DiffUtil rebind them even when equals() would match.
     */
    private static class MessageDiffCallback extends DiffUtil.ItemCallback<InboxMessage> {
        @Override
        public boolean areContentsTheSame(@NonNull InboxMessage oldItem, @NonNull InboxMessage newItem) {
            if(pendingMessages.contains(oldItem) || pendingMessages.contains(newItem)) {
                return false; // Force bind
            }
            return oldItem.equals(newItem);  // use actual method to compare properties
        }

        @Override
        public boolean areItemsTheSame(@NonNull InboxMessage oldItem, @NonNull InboxMessage newItem) {
            // Rows are matched by message id alone, so a message whose fields change keeps its row
            // and is rebound rather than removed and re-inserted.
            return oldItem.getId() == newItem.getId();
        }
    }

    /**
     * Stored as a Context, but the constructor only accepts an Activity, so the casts when holders
     * are built hold.
     */
    private final Context activity;
    private final LayoutInflater inflater;
    private final ItemActionListener itemListener;
    private final MediaClickListener mediaListener;
    private final MessageClickListener messageClickListener;
    /**
     * The list returned by the conversation. refresh() submits a copy, so rows change only on
     * refresh(), but the block-end scans during bind read this list directly.
     */
    private final ArrayList<InboxMessage> messages;
    private final User currentUser;
    private final InboxConversation conversation;
    private final PhotoMessageHolderListener mediaController;
    private final AudioPlayer audioPlayer;
    /**
     * Null until the first refresh(), so that first call marks nothing as pending.
     */
    private ArrayList<InboxMessage> displayedMessages; // snapshot of last submitted list


    /**
     * Row-level callbacks handed to every holder except the empty row.
     */
    public interface ItemActionListener {
        void onItemSelected(int position);
        void onItemRemove(int position);
        void onItemMenu(View view, int position);
    }

    /**
     * Given to all content holders except the reported type 17, which receives null.
     */
    public interface MediaClickListener {
        void onMediaClick(View view, int position, boolean fromLeft, boolean isVideo);
        void onMediaLongClick(View view, int position, boolean isVideo);
    }


    /**
     * Also null for type 17 holders.
     */
    public interface MessageClickListener {
        void onMessageClick(InboxMessage userMessage);
    }


    public InboxConversationAdapter(AudioPlayer audioPlayer, Activity context, User currentUser, InboxConversation conversation, ItemActionListener listener,
                                    MediaClickListener mediaListener, PhotoMessageHolderListener videoController,
                                    MessageClickListener messageClickListener) {
        // DiffUtil compares the old and new lists with MessageDiffCallback on each submitList.
        super(new MessageDiffCallback());
        this.activity = context;
        this.currentUser = currentUser;
        this.conversation = conversation;
        this.messages = conversation.getMessages();
        this.itemListener = listener;
        this.mediaListener = mediaListener;
        this.messageClickListener = messageClickListener;
        this.inflater = LayoutInflater.from(activity);
        this.mediaController = videoController;
        this.audioPlayer = audioPlayer;

    }

    /**
     * Fills pendingMessages with the received messages whose end-of-block flag differs between the
     * last snapshot and the current list. A message absent from the snapshot has no old flag, so
     * it is always added, e.g. a newly arrived last message (new flag true, old null). Any failure
     * is logged and keeps whatever was collected so far.
     */
    private void collectChangedMessages() {
        try {
            // Cleared first so that entries from the previous refresh never force rebinds again.
            pendingMessages.clear();
            if (displayedMessages != null) {
                Map<InboxMessage, Boolean> currentFlags = buildTailFlags(displayedMessages);
                Map<InboxMessage, Boolean> newFlags = buildTailFlags(messages);

                // Only keys of the new map are visited, so messages removed since the snapshot are
                // ignored. Lookups rely on InboxMessage equality, so equal messages share one
                // entry.
                for (InboxMessage message : newFlags.keySet()) {
                    if (message == null) continue;

                    Boolean newTail = newFlags.get(message);
                    Boolean oldTail = currentFlags.get(message);

                    // Only rebind if tail status changed
                    if (newTail != null && !newTail.equals(oldTail)) {
                        pendingMessages.add(message);
                    }
                }
            }
        } catch (Throwable ex) {
            Logger.logError(ex);
        }
    }

    /**
     * Parses a server timestamp for display. A value containing Z goes through IsoDateParser;
     * anything else is parsed with a numeric-offset pattern. Times at least 86,400,000 ms before
     * now get month and day plus time, e.g. 30 hours old is 108,000,000 ms, so the longer form
     * applies; 3 hours old, or any future time, gets the time only. Both forms start with a space.
     * A null string or any parse exception yields an empty string.
     */
    public static String formatTimestamp(String timestamp) {
        try {
            SimpleDateFormat simpleDateFormat;
            Date myDate;

            if(timestamp.contains("Z")) {
                IsoDateParser iso8601DateParser = new IsoDateParser();
                myDate = iso8601DateParser.parse(timestamp);
            } else {
                simpleDateFormat =  new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
                // The device's current zone is set on the format, but the offset parsed from the
                // string still decides the instant.
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone(Time.getCurrentTimezone()));
                myDate = simpleDateFormat.parse(timestamp);
            }

            Calendar calender = Calendar.getInstance();
            Date today = new Date();
            today.setTime(calender.getTime().getTime());
            // A null parse result counts as epoch 0, which always falls in the older-than-a-day
            // branch.
            long difference = today.getTime() - (myDate != null ? myDate.getTime() : 0);
            if (difference >= 1000 * 60 * 60 * 24) {
                return (String) DateFormat.format(" MMM dd, hh:mm a", myDate);
            } else {
                return (String) DateFormat.format(" hh:mm a", myDate);
            }


        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Maps each message from another user to whether it ends that user's block: true for the last
     * row, otherwise the result of hasNextSenderChange. Messages from the session user, or with no
     * user, get no entry, so they never reach pendingMessages. It uses only the given list, not
     * adapter positions, so it works on the old snapshot as well as the current list.
     */
    private  Map<InboxMessage, Boolean> buildTailFlags(ArrayList<InboxMessage> source) {
        Map<InboxMessage, Boolean> flags = new HashMap<>();


        if (source != null) {
            int totalCount = source.size();

            for (int index = 0; index < totalCount; index++) {
                InboxMessage message = source.get(index);

                if (!isFromOtherUser(message))
                    continue;

                // Default = not tail
                flags.put(message, false);

                boolean isLastInList = (index == totalCount - 1);
                if (isLastInList) {
                    flags.put(message, true);
                } else {
                    // Check how many trailing date rows exist after index
                    boolean hasNextSenderChange = hasNextSenderChange(message, index, source);

                    flags.put(message, hasNextSenderChange);
                }
            }
        }

        return flags;
    }

    /**
     * Chooses the row type. The current user's messages take the sent types, and messages whose
     * user has a non-zero id take the received types. Anything else, including a null user,
     * becomes a system row. The sender test compares getUserId() with the current user's id.
     */
    private int resolveViewType(InboxMessage message) {

        InboxUser inboxUser = message.getUser();

        boolean isSender = inboxUser != null && inboxUser.getUserId() == currentUser.getId();
        // A received flash that has been viewed collapses to the empty row type, so it is also
        // treated as a date row by the tail scans.
        if (message.getFlashDuration() > 0 && message.getViewedAt() > 0 && !isSender) {
            return InboxMessage.MINGLE_MESSAGE_TYPE_EMPTY;
        } else if (isSender) {
            return resolveSideViewType(message, true);
        } else if (inboxUser != null && inboxUser.getId() != 0) {
            return resolveSideViewType(message, false);
        } else {
            return InboxMessage.MINGLE_MESSAGE_TYPE_SYSTEM;
        }
    }

    /**
     * Branch order sets priority: received reported messages first, then flash, sticker, giphy,
     * photo, video and audio, with text last. Each sent type is its received counterpart plus 10.
     * For example, a sent flash with a photo returns 23, not 21, because the flash test runs
     * first. Sent messages ignore reported status, and an attachment whose local path and URL are
     * both empty falls through to the next kind.
     */
    private int resolveSideViewType(InboxMessage message, boolean sender) {
        if (message == null)
            return InboxMessage.MINGLE_MESSAGE_TYPE_EMPTY;

        if (message.isReported() && !sender) {
            return 17;
        } else if (message.getFlashDuration() > 0) {
            return sender ? 23 : 13;
        } else if ("sticker".equals(message.getMessageType())) {
            return sender ? 25 : 15;
        } else if ("giphy".equals(message.getMessageType())) {
            return sender ? 26 : 16;
        } else if (message.getAttachedPhoto() != null && (!TextUtils.isEmpty(message.getPhotoPath()) || !TextUtils.isEmpty(message.getAttachedPhoto().getPhotoUrl()))) {
            return sender ? 21 : 11;
        } else if (message.getAttachedVideo() != null && (!TextUtils.isEmpty(message.getVideoPath()) || !TextUtils.isEmpty(message.getAttachedVideo().getVideoUrl()))) {
            return sender ? 22 : 12;
        } else if (message.getAttachedAudio() != null && (!TextUtils.isEmpty(message.getAudioPath()) || !TextUtils.isEmpty(message.getAttachedAudio().getAudioUrl()))) {
            return sender ? 24 : 14;
        } else {
            return sender ? 20 : 10;
        }
    }

    // Detect last message in a block from the same sender before date item or list end
    private boolean isLastInSenderBlock(InboxMessage currentMessage, int currentIndex, ArrayList<InboxMessage> messages) {
        // Despite its name, this flag ends true when the message closes its block: the first row
        // after it that is not type 3 is either not a received content type or is from a different
        // user. It stays false when that row has the same user, or when an exception such as a
        // missing user is logged.
        boolean isSameSenderAfter = false;
        try {
            // Rows after this one; equals dateCount when every following row is type 3, including
            // when there are none.
            int totalTrailing = messages.size() - currentIndex - 1;
            int dateCount = 0;

            // Loop starting after currentMessage
            for (int j = currentIndex + 1; j < messages.size(); j++) {
                int nextType = getItemViewType(j);

                // Date rows are counted and skipped
                if (nextType != 3) {
                    if (MessageViewHolder.isReceivedContentType(nextType)) {
                        // Same sender continues the block
                        if (currentMessage.getUser().getId() == messages.get(j).getUser().getId()) {
                            break;
                        }
                    } else if (MessageViewHolder.isReceivedContentType(nextType) && nextType != InboxMessage.MINGLE_MESSAGE_TYPE_SYSTEM
                            && (getItemViewType(j) != 3 || j != messages.size() - 1)) {
                        continue;
                    }
                    // Reached for any row that is not type 3 and not a same-sender received row,
                    // so such a row also ends the block.
                    isSameSenderAfter = true;
                    break;
                }
                dateCount++;
            }

            // For example, the last message has 0 trailing rows and 0 counted, so it is a block
            // end.
            if (!isSameSenderAfter && (totalTrailing == dateCount)) {
                isSameSenderAfter = true;
            }
        } catch (Throwable ex) {
            Logger.logError(ex);
        }
        return isSameSenderAfter;
    }


    /**
     * Block-end test for raw lists. It skips rows that resolveViewType maps to the empty type and
     * looks at the first other row: true when both users are present and their getId() values
     * differ. It is also true when every following row is empty-type, e.g. index 4 of 7 with rows
     * 5 and 6 empty gives 2 trailing, 2 counted. A null next row, or a missing user on either
     * side, gives false.
     */
    private boolean hasNextSenderChange(InboxMessage currentMessage, int currentIndex,
                                        ArrayList<InboxMessage> messages) {
        int totalTrailing = messages.size() - currentIndex - 1;
        int trailingDateCount = 0;
        boolean nextSenderChanged = false;

        // Loop forward to count date rows until next different sender
        for (int j = currentIndex + 1; j < messages.size(); j++) {
            InboxMessage nextMessage = messages.get(j);

            // Count consecutive date rows
            if (nextMessage != null && resolveViewType(nextMessage) == InboxMessage.MINGLE_MESSAGE_TYPE_EMPTY) {
                trailingDateCount++;
                continue;
            }

            // First non-date row: tail if its sender differs
            nextSenderChanged = currentMessage.getUser() != null
                    && messages.get(j) != null
                    && messages.get(j).getUser() != null
                    && currentMessage.getUser().getId() != messages.get(j).getUser().getId();
            break;
        }

        // All remaining rows are date rows: treat as tail
        if (!nextSenderChanged && trailingDateCount == totalTrailing) {
            nextSenderChanged = true;
        }

        return nextSenderChanged;
    }


    /**
     * True only when the message, its user and the session's getUser2() are all non-null and the
     * two ids differ; any null gives false.
     */
    private static boolean isFromOtherUser(InboxMessage message) {
        return message != null && message.getUser() != null
                && UserSession.getInstance().getUser2() != null
                && message.getUser().getUserId() != UserSession.getInstance().getUser2().getId();
    }

    /**
     * Block-end test for sent rows. Only the row right after localPosition is ever examined,
     * because the check inside the loop repeats the loop condition and so returns on the first
     * pass.
     */
    private boolean isTailOfRun(int localPosition) {
        boolean isLast = true;
        int position = localPosition;
        position += 1;
        // Returns true as soon as it meets a received content row. Reaching the end of the list, or any
        // other row type, gives false.
        while (position < messages.size() && MessageViewHolder.isReceivedContentType(getItemViewType(position))) {
            if (MessageViewHolder.isReceivedContentType(getItemViewType(position))
                    || getItemViewType(position) == InboxMessage.MINGLE_MESSAGE_TYPE_SYSTEM
                    || (getItemViewType(position) == InboxMessage.MINGLE_MESSAGE_TYPE_EMPTY && position == (messages.size() - 1))) {
                return isLast;
            }
            position++;
        }
        isLast = false;
        return isLast;
    }


    /**
     * Linear scan over the submitted rows, not the conversation list. It returns the first
     * position holding that id, or -1, which callers must check before using it as a position.
     */
    public int indexOfMessageId(long messageId) {
        for (int i = 0; i < getItemCount(); i++) {
            InboxMessage curr = getMessage(i);
            if(curr != null && curr.getId() == messageId) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public int getItemViewType(int position) {

        try {
            InboxMessage message = getMessage(position);
            if (message != null) {
                return resolveViewType(message); }
        } catch (Throwable ex) { Logger.logError(ex); }

        // A missing row, or any failure while resolving the type, falls back to the system type,
        // so a system holder is used for that row.
        return InboxMessage.MINGLE_MESSAGE_TYPE_SYSTEM;
    }


    @Nullable
    public InboxMessage getMessage(int position) {
        // getItem throws for an out-of-range position; the exception is logged and becomes null,
        // which onBindViewHolder and indexOfMessageId test for.
        try {
            return super.getItem(position);
        } catch (Exception ex) {
            Logger.logException(ex);
        }

        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int localPosition) {
        InboxMessage message = getMessage(localPosition);
        // Nothing is bound when the row cannot be read, so the holder keeps what it last showed.
        if(message == null) return;

        // Type of the following row, or -1 for the last row.
        int nextType = localPosition < (getItemCount() - 1) ? getItemViewType(localPosition + 1) : -1;
        // Switches on the type the holder was created with. Received types take their block-end
        // flag from isLastInSenderBlock. Sent types take theirs from isTailOfRun and get the
        // conversation's seen timestamp first. The empty type has no case and is never bound.
        switch (holder.getItemViewType()) {
            case InboxMessage.MINGLE_MESSAGE_TYPE_SYSTEM:
                InboxMessageViewHolder serverViewHolder = (InboxMessageViewHolder) holder;
                serverViewHolder.bind(message, messageIds);
                break;
            case 10: // LEFT - TEXT
                FlagOutgoingHolder flagTextHolder = ((FlagOutgoingHolder) holder);
                flagTextHolder.bind(message, getItemCount(), nextType, isLastInSenderBlock(message, localPosition, messages), messageIds);
                break;
            case 11: // LEFT - PHOTO
                BlurPhotoHolder photoViewHolder = (BlurPhotoHolder) holder;
                photoViewHolder.bind(message, getItemCount(), nextType, isLastInSenderBlock(message, localPosition, messages), messageIds);
                break;
            case 12: // LEFT - VIDEO
                BlurPhotoOutgoingHolder videoViewHolder = (BlurPhotoOutgoingHolder) holder;
                videoViewHolder.bind(message, getItemCount(), nextType, isLastInSenderBlock(message, localPosition, messages), messageIds);
                break;
            case 13:// LEFT - FLASH
                FlashReceivedHolder flashReceivedHolder = (FlashReceivedHolder) holder;
                flashReceivedHolder.bind(message, getItemCount(), nextType, isLastInSenderBlock(message, localPosition, messages), messageIds);
                break;

            case 14:// LEFT - AUDIO
                FlagTextHolder audioHolder = (FlagTextHolder) holder;
                audioHolder.bind(message, getItemCount(), nextType, isLastInSenderBlock(message, localPosition, messages), messageIds);
                break;

            case 15:// LEFT - STICKER
                FlagStickerHolder stickerHolder = (FlagStickerHolder) holder;
                stickerHolder.bind(message, getItemCount(), nextType, isLastInSenderBlock(message, localPosition, messages), messageIds);
                break;

            case 16:// LEFT - GIPHY
                FlagMediaHolder giphyHolder = (FlagMediaHolder) holder;
                giphyHolder.bind(message, getItemCount(), nextType, isLastInSenderBlock(message, localPosition, messages), messageIds);
                break;

            case 17:// LEFT - FLAGGED
                FlagAudioHolder flaggedHolder = (FlagAudioHolder) holder;
                flaggedHolder.bind(message, getItemCount(), nextType, isLastInSenderBlock(message, localPosition, messages), messageIds);
                break;

            case 23: // RIGHT - FLASH
                FlashSentHolder flashSentHolder = (FlashSentHolder) holder;
                flashSentHolder.setSeenTimestamp(this.conversation.getSeenTimestamp());
                flashSentHolder.bind(message, getItemCount(), nextType, isTailOfRun(localPosition), messageIds);
                break;

            case 22: // RIGHT - VIDEO
                ReceivedAudioHolder receivedAudioHolder = (ReceivedAudioHolder) holder;
                receivedAudioHolder.setSeenTimestamp(this.conversation.getSeenTimestamp());
                receivedAudioHolder.bind(message, getItemCount(), nextType, isTailOfRun(localPosition), messageIds);
                break;

            case 21: // RIGHT - PHOTO
                Reactable photoHolder = (Reactable) holder;
                photoHolder.setSeenTimestamp(this.conversation.getSeenTimestamp());
                photoHolder.bind(message, getItemCount(), nextType, isTailOfRun(localPosition), messageIds);

                break;

            case 20: // RIGHT - TEXT
                ReceivedMediaHolder textViewHolder = ((ReceivedMediaHolder) holder);
                textViewHolder.setSeenTimestamp(this.conversation.getSeenTimestamp());
                textViewHolder.bind(message, getItemCount(), nextType, isTailOfRun(localPosition), messageIds);

                break;

            case 24: // RIGHT - AUDIO
                SentPlainHolder sentPlainHolder = (SentPlainHolder) holder;
                sentPlainHolder.setSeenTimestamp(this.conversation.getSeenTimestamp());
                sentPlainHolder.bind(message, getItemCount(), nextType, isTailOfRun(localPosition), messageIds);
                break;

            case 25: // RIGHT - STICKER
                ReceivedPlainHolder receivedPlainHolder = (ReceivedPlainHolder) holder;
                receivedPlainHolder.setSeenTimestamp(this.conversation.getSeenTimestamp());
                receivedPlainHolder.bind(message, getItemCount(), nextType, isTailOfRun(localPosition), messageIds);

                break;

            case 26: // RIGHT - GIPHY
                GiphySentHolder giphyViewHolder = (GiphySentHolder) holder;
                giphyViewHolder.setSeenTimestamp(this.conversation.getSeenTimestamp());
                giphyViewHolder.bind(message, getItemCount(), nextType, isTailOfRun(localPosition), messageIds);

                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;


        // Each known type pairs a holder with its layout. Audio holders also get the shared
        // AudioPlayer, and flash holders the PhotoMessageHolderListener.
        switch (viewType) {
            case InboxMessage.MINGLE_MESSAGE_TYPE_SYSTEM:
                viewHolder = new InboxMessageViewHolder(inflater.inflate(R.layout.view_system_message_item, parent, false), itemListener);
                break;
            case 10: // LEFT - TEXT
                viewHolder = new FlagOutgoingHolder(new TextMessageBinding(inflater, parent,
                        R.layout.view_left_message_text), itemListener, mediaListener, messageClickListener, (Activity) activity);
                break;
            case 11: // LEFT - PHOTO
                viewHolder = new BlurPhotoHolder(new PhotoMessageBinding(inflater, parent,
                        R.layout.view_left_message_photo), itemListener, mediaListener, messageClickListener, (Activity) activity);
                break;
            case 12: // LEFT - VIDEO
                viewHolder = new BlurPhotoOutgoingHolder(new VideoMessageBinding(inflater, parent,
                        R.layout.view_left_message_video), itemListener, mediaListener, messageClickListener, (Activity) activity);
                break;
            case 13: // LEFT - FLASH
                viewHolder = new FlashReceivedHolder(new FlashMessageViewHolder(inflater, parent,
                        R.layout.view_left_message_flash), itemListener, mediaListener, messageClickListener, mediaController, (Activity) activity);
                break;

            case 14: // LEFT - AUDIO
                viewHolder = new FlagTextHolder(audioPlayer, new AudioMessageBinding(inflater, parent,
                        R.layout.view_left_message_audio), itemListener, mediaListener, messageClickListener, (Activity)  activity);
                break;

            case 15: // LEFT - STICKER
                viewHolder = new FlagStickerHolder(new StickerMessageBinding(inflater, parent,
                        R.layout.view_left_message_sticker), itemListener, mediaListener, messageClickListener, (Activity) activity);
                break;

            case 16: // LEFT - GIPHY
                viewHolder = new FlagMediaHolder(new GiphyMessageBinding(inflater, parent,
                        R.layout.view_left_message_giphy), itemListener, mediaListener, messageClickListener, (Activity) activity);
                break;

            case 17: // LEFT - FLAGGED
                // Reported rows get no media or message click listener.
                viewHolder = new FlagAudioHolder(new ReportedMessageBinding(inflater, parent,
                        R.layout.view_left_message_reported), itemListener, null, null, (Activity) activity);
                break;

            case 23: // RIGHT - FLASH
                viewHolder = new FlashSentHolder(new FlashSentBinding(inflater, parent,
                        R.layout.view_right_message_flash), itemListener, mediaListener, messageClickListener, mediaController, (Activity) activity);
                break;

            case 22: // RIGHT - VIDEO
                viewHolder = new ReceivedAudioHolder(new VideoMessageBinding(inflater, parent,
                        R.layout.view_right_message_video), itemListener, mediaListener, messageClickListener, (Activity) activity);
                break;

            case 21: // RIGHT - PHOTO
                viewHolder = new Reactable(new PhotoMessageBinding(inflater, parent,
                        R.layout.view_right_message_photo), itemListener, mediaListener, messageClickListener, (Activity) activity);
                break;

            case 20: // RIGHT - TEXT
                viewHolder = new ReceivedMediaHolder(new TextMessageBinding(inflater, parent,
                        R.layout.view_right_message_text), itemListener, mediaListener, messageClickListener, (Activity) activity);
                break;

            case 24: // RIGHT - AUDIO
                viewHolder = new SentPlainHolder(audioPlayer, new AudioMessageBinding(inflater, parent,
                        R.layout.view_right_message_audio), itemListener, mediaListener, messageClickListener, (Activity) activity);
                break;

            case 25: // RIGHT - STICKER
                viewHolder = new ReceivedPlainHolder(new StickerMessageBinding(inflater, parent,
                        R.layout.view_right_message_sticker), itemListener, mediaListener, messageClickListener, (Activity) activity);
                break;

            case 26: // RIGHT - GIPHY
                viewHolder = new GiphySentHolder(new GiphyMessageBinding(inflater, parent,
                        R.layout.view_right_message_giphy), itemListener, mediaListener, messageClickListener, (Activity) activity);
                break;

            // Empty rows use a plain holder with no listeners.
            case InboxMessage.MINGLE_MESSAGE_TYPE_EMPTY:
                viewHolder = new SimpleViewHolder(inflater.inflate(R.layout.view_empty_item, parent, false));
                break;
        }
        return viewHolder;
    }


    /**
     * Call after the conversation's messages change. collectChangedMessages must run before
     * displayedMessages is replaced, because it compares the previous snapshot with the current
     * list.
     */
    public void refresh() {
        collectChangedMessages(); // Populates pendingMessages
        // A fresh copy each time: ListAdapter ignores a submit of the same list instance, and the
        // copy keeps the snapshot fixed even if messages is edited later.
        ArrayList<InboxMessage> stableList = new ArrayList<>(messages);

        submitList(stableList);
        displayedMessages = stableList; // save raw copy for future comparison
    }

}
