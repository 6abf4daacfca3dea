/*
 * Holds static checks on inbox conversations, plus an equality that tolerates nulls for comparing
 * model fields.
 */
package helpers;

import com.mingle.inbox.model.InboxConversation;

/**
 * Field comparisons for the inbox models' equals().
 */
public class ConversationHelper {
    /**
     * Two nulls are equal; a null against a value is not.
     */
    public static boolean isEqual(Object a, Object b) {
        // isEqual(null, null) is true and isEqual(null, "x") is false; otherwise a's equals
        // decides.
        return a == null ? b == null : a.equals(b);
    }

    /** A conversation is open (not null) and holds messages the user has not read. */
    public static boolean hasUnreadMessages(InboxConversation conversation) {
        // A null conversation gives false instead of failing.
        return conversation != null && conversation.hasUnreadMessages();
    }

    /** The conversation holds messages the user has not read. */
    public static boolean isUnread(InboxConversation conversation) {
        // The conversation must not be null; a count of 0 or below counts as read.
        return conversation.getNewMessagesCount() > 0;
    }

    /**
     * The conversation's members are filled in, so its row can show the other user; until then
     * the row is drawn again on every update.
     */
    public static boolean conversationTextTransformed(InboxConversation conversation) {
        // True only with at least two users; a null list or a single member gives false.
        return conversation.getUsers() != null && conversation.getUsers().size() > 1;
    }
}
