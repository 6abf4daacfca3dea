package j9;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.inbox.model.InboxSeenTime;
import com.mingle.inbox.model.InboxUser;
import com.mingle.inbox.model.credentials.InboxCredentials;
import com.mingle.inbox.model.eventbus.InboxUnreadMessagesCountChangedEvent;
import com.mingle.inbox.model.eventbus.net.InboxBaseEvent;
import com.mingle.inbox.model.eventbus.net.InboxConversationEvent;
import com.mingle.inbox.model.eventbus.net.InboxDeleteConversationEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetLatestMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetNewConversationsEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetOlderConversationsEvent;
import com.mingle.inbox.model.eventbus.net.InboxSendReadFlashMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxUpdateConversationStatusEvent;
import com.mingle.inbox.model.eventbus.net.InboxUpdateProfileForConversationEvent;
import com.mingle.inbox.model.eventbus.net.InboxUpdateProfileForConversationsEvent;
import com.mingle.inbox.model.eventbus.pusher.InboxConversationSeenEvent;
import com.mingle.inbox.model.eventbus.pusher.InboxMessageCreatedEvent;
import com.mingle.inbox.model.eventbus.pusher.InboxMessageDeletedEvent;
import com.mingle.inbox.model.request.BaseRequest;
import com.mingle.inbox.model.request.DeleteMessages;
import com.mingle.inbox.model.request.GetLatestMessages;
import com.mingle.inbox.model.request.GetMoreMessages;
import com.mingle.inbox.model.request.GetNewConversations;
import com.mingle.inbox.model.request.GetOlderConversations;
import com.mingle.inbox.model.request.UpdateConversationStatus;
import com.mingle.inbox.model.request.UpdateConversationViewedCount;
import com.mingle.inbox.model.request.message.ReportMessage;
import com.mingle.inbox.model.request.message.SendMessageGiphy;
import com.mingle.inbox.model.request.message.SendMessageText;
import com.mingle.inbox.model.response.GetMessagesResponse;
import com.mingle.inbox.model.response.SendMessageResponse;
import com.mingle.inbox.net.RetrofitConnector;
import com.mingle.inbox.room.InboxDatabase;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.LeaveConversationEvent;

import app.api.ApiManager;
import app.inbox.InboxUserDeserializer;
import com.mingle.twine.models.requests.ReportUser;
import app.push.InboxEventListener;
import app.session.UserSession;
import app.util2.Logger;

import inbox.InboxConversationCallback;
import inbox.MessageSelectionListener;
import inbox.data.InboxConversationDao;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import com.google.gson.internal.bind.DateTypeAdapter;

/**
 * The signed-in user's inbox on the chat server: the conversations (newest first, the list
 * InboxService hands to the screens), the unread count, and the realtime inbox events applied to
 * them. Server calls run on the caller's thread (InboxService calls from its IO scheduler); the
 * list changes on the main thread, and each result then goes out on the event bus.
 */
public class InboxManager implements InboxEventListener {
    private static final long POLL_INTERVAL_MS = 30_000;

    private final RetrofitConnector connector;
    private final RetrofitConnector.InboxApi api;
    private final InboxConversationDao dao;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<InboxConversation> conversations = new ArrayList<>();
    private final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(Date.class, new DateTypeAdapter())
            .registerTypeAdapter(InboxUser.class, new InboxUserDeserializer())
            .create();
    private final Map<String, Object> filters = new HashMap<>();
    private int unreadMessagesCount;
    /** Paging cursors, kept from the list on the main thread for the calls made off it. */
    private volatile long latestMessageId;
    private volatile String oldestMessageCreatedAt;
    private boolean polling;
    private final Runnable pollRunnable = this::poll;

    private InboxManager(Context context, InboxCredentials credentials, String authToken) {
        this.connector = new RetrofitConnector(context, credentials, authToken);
        this.api = connector.getApi();
        this.dao = InboxDatabase.getInstance(context).getInboxDao();
    }

    /**
     * Builds the manager for the signed-in user (its Auth-Token goes with every call).
     */
    public static InboxManager create(Context context,
                                      boolean isStaging,
                                      String stagingAuthorizationUser,
                                      String stagingAuthorizationPassword,
                                      String inboxServerAddress,
                                      String inboxServerToken,
                                      String inboxServerSalt,
                                      MessageSelectionListener listener) {
        User user = UserSession.getInstance().getUser2();
        InboxCredentials credentials = new InboxCredentials(inboxServerAddress, inboxServerSalt, inboxServerToken,
                stagingAuthorizationUser, stagingAuthorizationPassword, isStaging);
        return new InboxManager(context, credentials, user != null ? user.getAuthToken() : null);
    }

    /** Reports a user (the report screen's call through InboxService). */
    public Completable fetchInboxPage(long userId, String category, String reason, String subReason, String text) {
        return ApiManager.getInstance().reportUser((int) userId,
                new ReportUser(TwineApplication.getInstance(), (int) userId, category, reason, subReason, text));
    }

    public ActionTokenManager getActionTokenManager() {
        return connector.getInterceptor().getActionTokenManager();
    }

    /** No inbox account yet: the server made none for the user so far. */
    public boolean isUnavailable() {
        User user = UserSession.getInstance().getUser2();
        return user == null || user.getInboxUserId() == 0;
    }

    public ArrayList<InboxConversation> getConversations() {
        return conversations;
    }

    public int getUnreadMessagesCount() {
        return unreadMessagesCount;
    }

    /** How many listed conversations hold messages the user has not read. */
    public int countUnread() {
        int count = 0;
        for (InboxConversation conversation : conversations) {
            if (conversation.getNewMessagesCount() > 0) {
                count++;
            }
        }
        return count;
    }

    // ----- conversations -----

    /** Fetches the conversations with messages newer than the newest one listed. */
    public void loadConversations() {
        GetNewConversations request = request(GetNewConversations::new);
        if (latestMessageId > 0) {
            request.setLatestMessageId(String.valueOf(latestMessageId));
        }
        fetchConversations(() -> api.getNewConversations(withFilters(request.toParams())).blockingGet(),
                new InboxGetNewConversationsEvent());
    }

    /** Fetches the next page of conversations older than the oldest one listed (the first page when none is). */
    public void refreshInbox() {
        GetOlderConversations request = request(GetOlderConversations::new);
        request.setLastMessageCreatedAt(oldestMessageCreatedAt);
        fetchConversations(() -> api.getOlderConversations(withFilters(request.toParams())).blockingGet(),
                new InboxGetOlderConversationsEvent());
    }

    /** Fetches one page of conversations by its number. */
    public void fetchPage(int size, int page) {
        Map<String, Object> params = withFilters(request(BaseRequest::new).toParams());
        params.put("per_page", size);
        params.put("page", page);
        fetchConversations(() -> api.getOlderConversations(params).blockingGet(), new InboxGetOlderConversationsEvent());
    }

    /** Deletes the conversation's messages for the user; it leaves the list. */
    public void fetchConversation(int id) {
        InboxDeleteConversationEvent event = new InboxDeleteConversationEvent();
        event.setConversationId(id);
        InboxConversation conversation = getConversation(id);
        DeleteMessages request = request(DeleteMessages::new);
        if (conversation != null && !conversation.getMessages().isEmpty()) {
            List<InboxMessage> messages = conversation.getMessages();
            request.setLastDeletedMessageId(String.valueOf(messages.get(messages.size() - 1).getId()));
        }
        call(() -> {
            api.deleteMessages(id, request.toParams()).blockingAwait();
            dao.deleteConversation(id);
        }, () -> conversations.remove(conversation), event);
    }

    /** Blocks the chat user with this inbox id on the chat server. */
    public void blockUser(int inboxUserId) {
        api.blockUser(inboxUserId, request(BaseRequest::new).toParams()).blockingGet();
    }

    /** Leaves the conversation; it leaves the list. */
    public void hideConversation(int id) {
        InboxConversation conversation = getConversation(id);
        try {
            api.leaveConversation(id, request(BaseRequest::new).toParams()).blockingAwait();
            dao.deleteConversation(id);
            onMain(() -> {
                conversations.remove(conversation);
                listChanged();
                EventBus.getDefault().post(new LeaveConversationEvent("leave_conversation_success"));
            });
        } catch (RuntimeException e) {
            Logger.logException(e);
            onMain(() -> EventBus.getDefault().post(new LeaveConversationEvent("leave_conversation_failed")));
        }
    }

    /** The conversation with the given user, as the server has it (made when there is none). */
    public void syncConversation(int inboxUserId, InboxConversationCallback callback) {
        deliver(() -> api.getConversationByInboxUserId(inboxUserId, request(BaseRequest::new).toParams()).blockingGet(), callback);
    }

    /** The conversation with its latest messages, as the server has it. */
    public void fetchMessages(int id, InboxConversationCallback callback) {
        deliver(() -> api.getConversation(id, request(BaseRequest::new).toParams()).blockingGet(), callback);
    }

    public void createConversation(InboxConversation conversation) {
        onMain(() -> {
            merge(Collections.singletonList(conversation));
            listChanged();
            post(new InboxGetNewConversationsEvent(), "success");
        });
    }

    /** Marks the conversation seen on the server; its messages no longer count as unread. */
    public void markConversationRead(InboxConversation conversation) {
        call(() -> api.markConversationAsSeen(conversation.getId(), request(BaseRequest::new).toParams()).blockingAwait(),
                () -> conversation.setNewMessagesCount(0), statusEvent(conversation));
    }

    /** Tells the server how many of the conversation's messages the user has viewed. */
    public void updateConversation(InboxConversation conversation) {
        UpdateConversationViewedCount request = request(UpdateConversationViewedCount::new);
        request.setNewViewedCount(String.valueOf(conversation.getMessages().size()));
        call(() -> api.updateConversationViewedCount(conversation.getId(), request.toParams()).blockingAwait(),
                () -> { }, statusEvent(conversation));
    }

    public void archiveConversation(InboxConversation conversation) {
        updateStatus(conversation, "archived");
    }

    public void unarchiveConversation(InboxConversation conversation) {
        updateStatus(conversation, "active");
    }

    private void updateStatus(InboxConversation conversation, String status) {
        UpdateConversationStatus body = request((id, identity, language) -> new UpdateConversationStatus(id, identity, language, status));
        call(() -> api.updateConversationStatus(body, conversation.getId(), request(BaseRequest::new).toParams()).blockingAwait(),
                () -> conversation.setStatus(status), statusEvent(conversation));
    }

    /** Drops the listed conversations with the given user (main user id), e.g. after a report. */
    public void setLastSyncTime(long userId) {
        onMain(() -> {
            for (InboxConversation conversation : new ArrayList<>(conversations)) {
                InboxUser other = getOtherUser(conversation);
                if (other != null && String.valueOf(userId).equals(other.getUserIdentity())) {
                    conversations.remove(conversation);
                }
            }
            listChanged();
            post(new InboxGetNewConversationsEvent(), "success");
        });
    }

    /** Forgets the inbox (the user signed out). */
    public void resetInbox() {
        stopPolling();
        onMain(() -> {
            conversations.clear();
            listChanged();
        });
    }

    // ----- messages -----

    /** Loads the conversation's latest messages, or the page before lastMessageId when it is set. */
    public void loadMessages(int conversationId, int lastMessageId, long timestamp) {
        Map<String, Object> params;
        if (lastMessageId > 0) {
            GetMoreMessages request = request(GetMoreMessages::new);
            request.setConversationId(String.valueOf(conversationId));
            request.setLastMessageId(String.valueOf(lastMessageId));
            params = request.toParams();
        } else {
            GetLatestMessages request = request(GetLatestMessages::new);
            request.setConversationId(String.valueOf(conversationId));
            params = request.toParams();
        }
        InboxGetLatestMessageEvent event = new InboxGetLatestMessageEvent();
        event.setConversationId(conversationId);
        GetMessagesResponse[] response = new GetMessagesResponse[1];
        call(() -> response[0] = api.getMessages(params).blockingGet(), () -> {
            InboxConversation conversation = getConversation(conversationId);
            if (conversation != null && response[0] != null && response[0].getMessages() != null) {
                ArrayList<InboxMessage> messages = new ArrayList<>(response[0].getMessages());
                if (lastMessageId > 0) {
                    messages.addAll(conversation.getMessages());
                }
                conversation.setMessages(messages);
            }
        }, event);
    }

    /** Sends a text or GIF message to the conversation with the given inbox user. */
    public void sendMessage(InboxMessage message, int userId, String imageName, boolean overrideServerState) {
        User user = UserSession.getInstance().getUser2();
        List<Integer> userIds = Arrays.asList(user.getInboxUserId(), userId);
        SendMessageResponse response;
        if (InboxMessage.MESSAGE_TYPE_GIPHY.equals(message.getMessageType())) {
            response = api.sendMessageGiphy(new SendMessageGiphy(user.getInboxUserId(), String.valueOf(user.getId()),
                    user.getLanguagePreference(), message.getConversationId(), userIds, message.getFlashDuration(),
                    message.getGiphyContent())).blockingGet().body();
        } else {
            response = api.sendMessageText(new SendMessageText(user.getInboxUserId(), String.valueOf(user.getId()),
                    user.getLanguagePreference(), message.getConversationId(), userIds, message.getFlashDuration(),
                    message.getContent())).blockingGet().body();
        }
        if (response != null && response.getMessage() != null) {
            if (overrideServerState) {
                message.setStatus(response.getMessage().getStatus());
            }
            message.setId(response.getMessage().getId());
            InboxConversation conversation = getConversation(response.getMessage().getConversationId());
            addMessage(conversation != null ? conversation : response.getConversation(), response.getMessage());
        }
    }

    /** Sends a new message of the type, its content given as params, to the inbox user. */
    public void createMessage(int userId, String type, String params, String encryptedParams) {
        InboxMessage message = new InboxMessage();
        message.setMessageType(type);
        message.setContent(params);
        sendMessage(message, userId, null, true);
    }

    /** Adds the message to its conversation, which moves to the top. */
    public void addMessage(InboxConversation conversation, InboxMessage message) {
        onMain(() -> {
            InboxConversation listed = getConversation(conversation.getId());
            if (listed == null) {
                merge(Collections.singletonList(conversation));
                listed = conversation;
            }
            if (!listed.getMessages().contains(message)) {
                listed.getMessages().add(message);
            }
            listed.setLastMessageCreatedAt(message.getCreatedAt());
            sort();
            listChanged();
            EventBus.getDefault().post(new InboxMessageCreatedEvent(listed.getId()));
        });
    }

    /** Replaces the message of the same id in its conversation. */
    public void editMessage(int conversationId, InboxMessage message) {
        onMain(() -> {
            InboxConversation conversation = getConversation(conversationId);
            if (conversation != null) {
                ArrayList<InboxMessage> messages = conversation.getMessages();
                for (int i = 0; i < messages.size(); i++) {
                    if (messages.get(i).getId() == message.getId()) {
                        messages.set(i, message);
                    }
                }
                EventBus.getDefault().post(new InboxMessageCreatedEvent(conversationId));
            }
        });
    }

    /** Moves the message to the end of its conversation (it is sent again). */
    public void moveMessage(int conversationId, int messageId) {
        onMain(() -> {
            InboxConversation conversation = getConversation(conversationId);
            InboxMessage message = conversation == null ? null : findMessage(conversation, messageId);
            if (message != null) {
                conversation.getMessages().remove(message);
                conversation.getMessages().add(message);
            }
        });
    }

    /** Deletes the user's own message on the server and from its conversation. */
    public void deleteMessage(int conversationId, int messageId) {
        api.deleteMessage(messageId, request(BaseRequest::new).toParams()).blockingAwait();
        removeMessage(conversationId, messageId);
    }

    public void reportMessage(InboxMessage message) {
        api.reportMessage(message.getId(), request((id, identity, language) -> new ReportMessage(id, identity, language, "inappropriate"))).blockingAwait();
        onMain(() -> message.setReported(true));
    }

    /** Tells the server a view-once message was seen. */
    public void markAsSeen(int messageId) {
        call(() -> api.sendReadFlashMessage(messageId, request(BaseRequest::new).toParams()).blockingAwait(),
                () -> { }, new InboxSendReadFlashMessageEvent());
    }

    // ----- users -----

    /** The user of the conversation that is not the signed-in one. */
    public InboxUser getOtherUser(InboxConversation conversation) {
        User me = UserSession.getInstance().getUser2();
        for (InboxUser user : conversation.getUsers()) {
            if (me == null || user.getInboxUserId() != me.getInboxUserId()) {
                return user;
            }
        }
        return null;
    }

    /** The signed-in user as the conversation lists them. */
    public InboxUser getUser(InboxConversation conversation) {
        User me = UserSession.getInstance().getUser2();
        for (InboxUser user : conversation.getUsers()) {
            if (me != null && user.getInboxUserId() == me.getInboxUserId()) {
                return user;
            }
        }
        return null;
    }

    /** The inbox user ids of the conversation's members. */
    public ArrayList<Integer> getUserIds(int conversationId) {
        ArrayList<Integer> ids = new ArrayList<>();
        InboxConversation conversation = getConversation(conversationId);
        if (conversation != null) {
            for (InboxUser user : conversation.getUsers()) {
                ids.add(user.getInboxUserId());
            }
        }
        return ids;
    }

    /** Puts the detailed users into the conversation; with addOtherUsers, ones it lacks are added too. */
    public void addUsers(int conversationId, ArrayList<InboxUser> users, boolean addOtherUsers) {
        onMain(() -> {
            InboxConversation conversation = getConversation(conversationId);
            if (conversation != null) {
                conversation.attachUsers(byInboxId(users));
                if (addOtherUsers) {
                    for (InboxUser user : users) {
                        if (!getUserIds(conversationId).contains(user.getInboxUserId())) {
                            conversation.getUsers().add(user);
                        }
                    }
                }
                InboxUpdateProfileForConversationEvent event = new InboxUpdateProfileForConversationEvent();
                event.setConversationId(conversationId);
                post(event, "success");
            }
        });
    }

    /** Puts the detailed users into every listed conversation that holds them. */
    public void updateUsers(ArrayList<Integer> inboxUserIds, ArrayList<InboxUser> users) {
        onMain(() -> {
            for (InboxConversation conversation : conversations) {
                conversation.attachUsers(byInboxId(users));
            }
            post(new InboxUpdateProfileForConversationsEvent(), "success");
        });
    }

    /** The member that left the conversation is taken off its users. */
    public void removeParticipant(int conversationId, int inboxUserId) {
        onMain(() -> {
            InboxConversation conversation = getConversation(conversationId);
            if (conversation != null) {
                conversation.getUsers().removeIf(user -> user.getInboxUserId() == inboxUserId);
                post(new InboxGetNewConversationsEvent(), "success");
            }
        });
    }

    // ----- lookups and filters -----

    public InboxConversation getConversation(int id) {
        for (InboxConversation conversation : conversations) {
            if (conversation.getId() == id) {
                return conversation;
            }
        }
        return null;
    }

    /** The listed conversation with the given inbox user. */
    public InboxConversation getConversationById(int inboxUserId) {
        for (InboxConversation conversation : conversations) {
            InboxUser other = getOtherUser(conversation);
            if (other != null && other.getInboxUserId() == inboxUserId) {
                return conversation;
            }
        }
        return null;
    }

    /** The conversation lists ask the server for conversations whose name holds the term. */
    public void setQuery(String term) {
        filters.put("query", term);
    }

    public void setSearchTerm(String searchTerm) {
        setQuery(searchTerm);
    }

    public void setStatusFilter(String status) {
        filters.put("status", status);
    }

    public void setTypeFilter(String type) {
        filters.put("type", type);
    }

    /** While polling, new conversations are fetched every 30 s (the realtime channel may be down). */
    public void startPolling() {
        if (!polling) {
            polling = true;
            mainHandler.postDelayed(pollRunnable, POLL_INTERVAL_MS);
        }
    }

    public void stopPolling() {
        polling = false;
        mainHandler.removeCallbacks(pollRunnable);
    }

    private void poll() {
        Completable.fromAction(this::loadConversations).subscribeOn(Schedulers.io()).subscribe(() -> { }, Logger::logException);
        mainHandler.postDelayed(pollRunnable, POLL_INTERVAL_MS);
    }

    // ----- realtime (the user's inbox channel) -----

    @Override
    public void onInboxMessageCreated(String channelName, String eventName, String data) {
        InboxMessage message = gson.fromJson(data, InboxMessage.class);
        InboxConversation conversation = getConversation(message.getConversationId());
        if (conversation == null) {
            // A conversation not listed yet (new, or on a later page) is fetched with its messages.
            conversation = api.getConversation(message.getConversationId(), request(BaseRequest::new).toParams()).blockingGet();
        } else if (!isMine(message)) {
            conversation.setNewMessagesCount(conversation.getNewMessagesCount() + 1);
        }
        addMessage(conversation, message);
    }

    @Override
    public void onInboxMessageDeleted(String channelName, String eventName, String data) {
        JsonObject deleted = JsonParser.parseString(data).getAsJsonObject();
        removeMessage(deleted.get("conversation_id").getAsInt(), deleted.get("id").getAsLong());
    }

    @Override
    public void onConversationSeen(String channelName, String eventName, String data) {
        JsonObject seen = JsonParser.parseString(data).getAsJsonObject();
        seen.add("inbox_user_id", seen.get("user_id"));
        InboxSeenTime seenTime = gson.fromJson(seen, InboxSeenTime.class);
        int conversationId = seen.get("conversation_id").getAsInt();
        onMain(() -> {
            InboxConversation conversation = getConversation(conversationId);
            if (conversation != null) {
                ArrayList<InboxSeenTime> seenTimes = conversation.getSeenTimestamp();
                seenTimes.removeIf(time -> time.getInboxUserId() == seenTime.getInboxUserId());
                seenTimes.add(seenTime);
                EventBus.getDefault().post(new InboxConversationSeenEvent(conversationId));
            }
        });
    }

    // ----- helpers -----

    private interface RequestFactory<T extends BaseRequest> {
        T make(int userId, String userIdentity, String languagePreference);
    }

    private interface ServerCall {
        void run();
    }

    private interface ServerAnswer<T> {
        T get();
    }

    /** A request signed as the current user (inbox user id, main user id, language). */
    private static <T extends BaseRequest> T request(RequestFactory<T> factory) {
        User user = UserSession.getInstance().getUser2();
        return factory.make(user.getInboxUserId(), String.valueOf(user.getId()), user.getLanguagePreference());
    }

    private Map<String, Object> withFilters(Map<String, Object> params) {
        for (Map.Entry<String, Object> filter : filters.entrySet()) {
            if (filter.getValue() != null) {
                params.put(filter.getKey(), filter.getValue());
            }
        }
        return params;
    }

    /** Runs the server call, then on the main thread the change and the event ("failed" if the call threw). */
    private void call(ServerCall serverCall, Runnable change, InboxBaseEvent event) {
        try {
            serverCall.run();
        } catch (RuntimeException e) {
            Logger.logException(e);
            onMain(() -> post(event, "failed"));
            return;
        }
        onMain(() -> {
            change.run();
            listChanged();
            post(event, "success");
        });
    }

    private void fetchConversations(ServerAnswer<List<InboxConversation>> answer, InboxBaseEvent event) {
        List<InboxConversation>[] fetched = new List[1];
        call(() -> {
            fetched[0] = answer.get();
            dao.insertConversations(fetched[0]);
        }, () -> merge(fetched[0]), event);
    }

    private void deliver(ServerAnswer<InboxConversation> answer, InboxConversationCallback callback) {
        InboxConversation conversation = answer.get();
        onMain(() -> {
            merge(Collections.singletonList(conversation));
            listChanged();
            callback.onSuccess(getConversation(conversation.getId()));
        });
    }

    /** Each conversation replaces the listed one of the same id or joins the list; newest first. */
    private void merge(List<InboxConversation> fetched) {
        for (InboxConversation conversation : fetched) {
            int index = conversations.indexOf(conversation);
            if (index >= 0) {
                conversations.set(index, conversation);
            } else {
                conversations.add(conversation);
            }
        }
        sort();
    }

    private void sort() {
        // The server writes ISO-8601 times of one zone, so their text sorts as the times do.
        conversations.sort((a, b) -> String.valueOf(b.getLastMessageCreatedAt()).compareTo(String.valueOf(a.getLastMessageCreatedAt())));
    }

    private void removeMessage(int conversationId, long messageId) {
        onMain(() -> {
            InboxConversation conversation = getConversation(conversationId);
            InboxMessage message = conversation == null ? null : findMessage(conversation, messageId);
            if (message != null) {
                conversation.getMessages().remove(message);
                listChanged();
            }
            EventBus.getDefault().post(new InboxMessageDeletedEvent(conversationId));
        });
    }

    private static InboxMessage findMessage(InboxConversation conversation, long messageId) {
        for (InboxMessage message : conversation.getMessages()) {
            if (message.getId() == messageId) {
                return message;
            }
        }
        return null;
    }

    private static HashMap<String, InboxUser> byInboxId(List<InboxUser> users) {
        HashMap<String, InboxUser> map = new HashMap<>();
        for (InboxUser user : users) {
            map.put(String.valueOf(user.getInboxUserId()), user);
        }
        return map;
    }

    private static boolean isMine(InboxMessage message) {
        User me = UserSession.getInstance().getUser2();
        return me != null && message.getUserId() == me.getInboxUserId();
    }

    private static InboxConversationEvent statusEvent(InboxConversation conversation) {
        InboxUpdateConversationStatusEvent event = new InboxUpdateConversationStatusEvent();
        event.setConversationId(conversation.getId());
        return event;
    }

    /**
     * After every change of the list: the paging cursors follow it, and the unread count is told
     * to the badges and the inbox screen.
     */
    private void listChanged() {
        long latest = 0;
        for (InboxConversation conversation : conversations) {
            for (InboxMessage message : conversation.getMessages()) {
                latest = Math.max(latest, message.getId());
            }
        }
        latestMessageId = latest;
        oldestMessageCreatedAt = conversations.isEmpty() ? null : conversations.get(conversations.size() - 1).getLastMessageCreatedAt();
        unreadMessagesCount = countUnread();
        EventBus.getDefault().post(new InboxUnreadMessagesCountChangedEvent());
        TwineApplication.getInstance().getInboxLoadedLiveData().setValue(unreadMessagesCount > 0);
    }

    private static void post(InboxBaseEvent event, String status) {
        event.setStatus(status);
        EventBus.getDefault().post(event);
    }

    private void onMain(Runnable change) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            change.run();
        } else {
            mainHandler.post(change);
        }
    }
}
