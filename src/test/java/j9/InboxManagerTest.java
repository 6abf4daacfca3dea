/*
 * Signs in one fresh user who has messages from two other users, builds the InboxManager the way
 * the chat service does, and loads the conversations on a worker thread. Results arrive on other
 * threads, so the test keeps running the main looper until the list fills. It then checks that the
 * list is ordered by latest message and that each listed conversation is also a stored row. Last,
 * it loads Anna's latest page and then the page before her held message, and checks that no
 * message appears twice.
 */
package j9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.AppTest.waitUntil;


import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.room.InboxDatabase;
import com.mingle.twine.TwineApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Executors;

import backend.Backend;
import config.AppConfig;
import testing.AppTest;

/** The signed-in user's inbox as the chat service's manager loads it: kept in SQLite, listed newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TwineApplication.class)
public class InboxManagerTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        // The shared replacement backend, started once with AppConfig's addresses pointed at it.
        // This is why InboxManager.create below can use AppConfig.INBOX_URL.
        backend = AppTest.backend();
    }

    @Test
    public void fetchedConversationsAreStoredAndListedNewestFirst() throws Exception {
        // nanoTime keeps the address unique because the backend outlives each test. The other two
        // users get the same address with an "a" or "v" in front.
        String email = "inbox" + System.nanoTime() + "@example.com";
        int me = backend.addUser(email, "secret123", "Mila", "female").get("id").getAsInt();
        int anna = backend.addUser("a" + email, "secret123", "Anna", "female").get("id").getAsInt();
        int vera = backend.addUser("v" + email, "secret123", "Vera", "female").get("id").getAsInt();
        // This must come before signIn, because the screens that signIn opens would otherwise bind
        // the chat service.
        AppTest.leaveInboxUnbound();
        AppTest.signIn(email, "secret123");
        long now = System.currentTimeMillis();
        // Vera wrote 1 minute ago. Anna wrote 2 hours and then 1 hour ago, so Vera's conversation
        // is the newest and Anna's last message is "older".
        backend.addMessage(vera, me, "newer", now - 60_000);
        backend.addMessage(anna, me, "first", now - 7_200_000);
        backend.addMessage(anna, me, "older", now - 3_600_000);
        TwineApplication app = TwineApplication.getInstance();
        // made as the chat service makes it from the app's bind intent (the host binds the service)
        InboxManager inbox = InboxManager.create(app, false, null, null, AppConfig.INBOX_URL, null, null, null);
        // off the main thread, as the service runs it
        Executors.newSingleThreadExecutor().submit(inbox::loadConversations).get();
        // loadConversations returns before the list is filled.
        waitUntil(() -> inbox.getConversations().size() == 2);

        // Index 0 is Vera's conversation, whose last message is 1 minute old. Index 1 is Anna's
        // conversation, whose last message is 1 hour old.
        assertEquals("newer", last(inbox.getConversations().get(0)));
        assertEquals("older", last(inbox.getConversations().get(1)));
        List<InboxConversation> stored = Executors.newSingleThreadExecutor().submit(() ->
                InboxDatabase.getInstance(app).getInboxDao().getConversations().blockingGet()).get();
        // the database outlives a test's app: other tests' rows may be there too
        for (InboxConversation listed : inbox.getConversations()) {
            assertTrue(stored.contains(listed));
        }

        // the chat's page before the held message answers after its latest page: no message twice
        InboxConversation annas = inbox.getConversations().get(1);
        // The id of the message Anna's conversation already held from the listing, taken before
        // any page is loaded.
        int held = (int) annas.getMessages().get(0).getId();
        Executors.newSingleThreadExecutor().submit(() -> inbox.loadMessages(annas.getId(), 0, 0L)).get();
        waitUntil(() -> annas.getMessages().size() == 2);
        Executors.newSingleThreadExecutor().submit(() -> inbox.loadMessages(annas.getId(), held, 0L)).get();
        // idle(0) runs whatever the second load posted to the main looper. The count stays 2 only
        // if no message was added twice.
        AppTest.idle(0);
        assertEquals(2, annas.getMessages().size());
    }

    /**
     * Returns the content of the final element in the messages list. An empty list would throw
     * IndexOutOfBoundsException.
     */
    private static String last(InboxConversation conversation) {
        return conversation.getMessages().get(conversation.getMessages().size() - 1).getContent();
    }
}
