/*
 * Declares the inbox storage operations: bulk and single conversation writes, delete by id, a
 * reactive read of all conversations, a lookup by id, and recording and checking reported
 * messages.
 */
package inbox.data;

import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxMessageReported;

import io.reactivex.Single;

import java.util.List;

public interface InboxConversationDao {
    void insertConversations(List<InboxConversation> conversations);

    void deleteConversation(int conversationId);

    Single<List<InboxConversation>> getConversations();

    InboxConversation getConversation(int id);

    boolean isMessageReported(long messageId);

    Long insertReportedMessage(InboxMessageReported inboxMessageReported);

    Long insertConversation(InboxConversation conversation);

}
