/*
 * Stores two conversations through the Room DAO, stores one of them again after raising its unread
 * count, and marks one message as reported. It then reads every stored conversation back and
 * checks the fields, the messages and the reported lookup. Every DAO call goes through a
 * single-thread executor, and the test waits on the Future's get(). Any failure inside the worker
 * therefore surfaces as an ExecutionException that fails the test.
 */
package inbox.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.inbox.model.InboxMessageReported;
import com.mingle.inbox.room.InboxDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * The inbox cache on the real Room and SQLite: conversations with their messages go in and come
 * back; Room refuses the main thread here, so the DAO runs on a worker as InboxManager's would.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxConversationDaoTest {

    @Test
    public void conversationsAreStoredWithTheirMessagesAndListed() throws Exception {
        InboxConversationDao dao = InboxDatabase.getInstance(ApplicationProvider.getApplicationContext()).getInboxDao();
        // By the helper's rule, conversation 5 holds message 51 and conversation 8 holds message
        // 81. The later timestamp belongs to conversation 8.
        InboxConversation older = conversation(5, "2024-05-01T10:00:00.000Z", "hello");
        InboxConversation newer = conversation(8, "2024-05-02T10:00:00.000Z", "again");
        // The assertArrayEquals below checks that this int array survives being written and read
        // back.
        newer.setLeftUserIds(new int[]{9});

        List<InboxConversation> listed = Executors.newSingleThreadExecutor().submit(() -> {
            dao.insertConversations(Arrays.asList(older, newer));
            // A page fetched again replaces the stored row instead of adding one.
            newer.setNewMessagesCount(2);
            dao.insertConversation(newer);
            dao.insertReportedMessage(new InboxMessageReported(81));
            // blockingGet waits on the worker for the query's single result. The Future then hands
            // that result back to the test thread.
            return dao.getConversations().blockingGet();
        }).get();

        // the database outlives a test's app: earlier tests' rows may be there too
        listed = new ArrayList<>(listed);
        // If storing conversation 8 again had added a row, this filter would leave three entries
        // and the size check would fail.
        listed.removeIf(conversation -> conversation.getId() != 5 && conversation.getId() != 8);
        assertEquals(2, listed.size());
        // The order of rows is not assumed, so the conversation with id 8 is picked from whichever
        // position it holds.
        InboxConversation stored = listed.get(0).getId() == 8 ? listed.get(0) : listed.get(1);
        assertEquals(2, stored.getNewMessagesCount());
        assertEquals("2024-05-02T10:00:00.000Z", stored.getLastMessageCreatedAt());
        // The messages are read back with the conversation: exactly the one message set by the
        // helper, not a copy per insert.
        assertEquals(1, stored.getMessages().size());
        assertEquals("again", stored.getMessages().get(0).getContent());
        assertEquals(InboxMessage.MESSAGE_TYPE_TEXT, stored.getMessages().get(0).getMessageType());
        assertArrayEquals(new int[]{9}, stored.getLeftUserIds());
        // 81 is conversation 8's message id (8 * 10 + 1). 80 was never reported, so its lookup
        // must be false.
        assertTrue(Executors.newSingleThreadExecutor().submit(() -> dao.isMessageReported(81)).get());
        assertFalse(Executors.newSingleThreadExecutor().submit(() -> dao.isMessageReported(80)).get());
    }

    /**
     * Builds a conversation holding one text message whose id is id * 10 + 1 (5 gives 51). The
     * message's createdAt equals the conversation's lastMessageCreatedAt. The list is copied into
     * an ArrayList because Arrays.asList is fixed-size and cannot grow.
     */
    private static InboxConversation conversation(int id, String lastMessageAt, String text) {
        InboxMessage message = new InboxMessage();
        message.setId(id * 10 + 1);
        message.setConversationId(id);
        message.setContent(text);
        message.setMessageType(InboxMessage.MESSAGE_TYPE_TEXT);
        message.setCreatedAt(lastMessageAt);
        InboxConversation conversation = new InboxConversation();
        conversation.setId(id);
        conversation.setLastMessageCreatedAt(lastMessageAt);
        conversation.setMessages(new ArrayList<>(Arrays.asList(message)));
        return conversation;
    }
}
