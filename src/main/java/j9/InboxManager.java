/*
 * Keeps the signed-in user's inbox conversations in one list ordered by last-message time, newest
 * first, and ties together the server calls, the local store, realtime channel events and the
 * event bus. Most actions make a blocking Retrofit call on the caller's thread, then use onMain to
 * apply the change to the list on the main thread, run listChanged to refresh the paging cursors
 * and the unread count, and post an event whose status is success or failed. Every request is
 * signed through request(), which reads the session user and so needs one to be signed in.
 */
package j9;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import android.text.TextUtils;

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
import com.mingle.inbox.model.eventbus.net.InboxCanSendMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetLatestMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetMoreMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxSendMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxUploadAudioEvent;
import com.mingle.inbox.model.eventbus.net.InboxUploadEvent;
import com.mingle.inbox.model.eventbus.net.InboxUploadPhotosEvent;
import com.mingle.inbox.model.eventbus.net.InboxUploadVideoEvent;
import com.mingle.inbox.model.eventbus.net.NewConversationEvent;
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
import com.mingle.inbox.model.request.message.BroadcastMessage;
import com.mingle.inbox.model.request.message.ReportMessage;
import com.mingle.inbox.model.request.message.SendMessageAudio;
import com.mingle.inbox.model.request.message.SendMessageBase;
import com.mingle.inbox.model.request.message.SendMessagePhoto;
import com.mingle.inbox.model.request.message.SendMessageVideo;
import com.mingle.inbox.model.request.message.SendMessageGiphy;
import com.mingle.inbox.model.request.message.SendMessageText;
import com.mingle.global.model.response.S3PreSignedPost;
import com.mingle.inbox.model.response.CanSendMessageResponse;
import com.mingle.inbox.model.response.GetMessagesResponse;
import com.mingle.inbox.model.response.SendMessageResponse;
import com.mingle.inbox.net.RetrofitConnector;
import com.mingle.inbox.room.InboxDatabase;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.LeaveConversationEvent;
import com.mingle.twine.models.response.BaseError;

import app.api.ApiManager;
import app.inbox.InboxUserDeserializer;
import com.mingle.twine.models.requests.ReportUser;
import app.push.InboxEventListener;
import app.session.UserSession;
import app.util2.Logger;
import app.util2.MediaTypes;

import inbox.InboxConversationCallback;
import inbox.MessageSelectionListener;
import inbox.data.InboxConversationDao;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.greenrobot.eventbus.EventBus;
import retrofit2.HttpException;

import com.google.gson.internal.bind.DateTypeAdapter;

/**
 * The signed-in user's inbox on the chat server: the conversations (newest first, the list
 * InboxService hands to the screens), the unread count, and the realtime inbox events applied to
 * them. Server calls run on the caller's thread (InboxService calls from its IO scheduler); the
 * list changes on the main thread, and each result then goes out on the event bus.
 */
public class InboxManager implements InboxEventListener {
    /**
     * The delay between poll runs, and also before the first run after startPolling.
     */
    private static final long POLL_INTERVAL_MS = 30_000;

    private final RetrofitConnector connector;
    private final RetrofitConnector.InboxApi api;
    private final InboxConversationDao dao;
    /**
     * Carries list changes and poll runs onto the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared with the screens through getConversations; here it is mutated only inside onMain
     * blocks, so on the main thread.
     */
    private final ArrayList<InboxConversation> conversations = new ArrayList<>();
    /**
     * Parses realtime payloads: snake_case keys map onto camelCase fields, dates go through
     * DateTypeAdapter and users through InboxUserDeserializer.
     */
    private final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(Date.class, new DateTypeAdapter())
            .registerTypeAdapter(InboxUser.class, new InboxUserDeserializer())
            .create();
    /**
     * Extra query parameters (query, status, type) that withFilters adds to the conversation-list
     * calls; an entry with a null value is left out.
     */
    private final Map<String, Object> filters = new HashMap<>();
    /**
     * The number of conversations with unread messages, recomputed by listChanged; it is not a
     * total of messages.
     */
    private int unreadMessagesCount;
    /** Paging cursors, kept from the list on the main thread for the calls made off it. */
    private volatile long latestMessageId;
    private volatile String oldestMessageCreatedAt;
    /**
     * Guards startPolling, so repeated calls schedule only one chain of runs.
     */
    private boolean polling;
    /**
     * Kept as one instance so that removeCallbacks in stopPolling can find the runnable that was
     * posted.
     */
    private final Runnable pollRunnable = this::poll;

    /**
     * Takes its API from the connector and uses the shared Room DAO; instances are built only
     * through create.
     */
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
        // With no session a null auth token is passed rather than failing here.
        User user = UserSession.getInstance().getUser2();
        InboxCredentials credentials = new InboxCredentials(inboxServerAddress, inboxServerSalt, inboxServerToken,
                stagingAuthorizationUser, stagingAuthorizationPassword, isStaging);
        return new InboxManager(context, credentials, user != null ? user.getAuthToken() : null);
    }

    /** Reports a user (the report screen's call through InboxService). */
    public Completable fetchInboxPage(long userId, String category, String reason, String subReason, String text) {
        // Both the path id and the report body take the id cast to int, so only ids within int
        // range pass through unchanged.
        return ApiManager.getInstance().reportUser((int) userId,
                new ReportUser(TwineApplication.getInstance(), (int) userId, category, reason, subReason, text));
    }

    public ActionTokenManager getActionTokenManager() {
        // Reaches the token manager held by the connector's interceptor, the one that signs later
        // inbox calls.
        return connector.getInterceptor().getActionTokenManager();
    }

    /** No inbox account yet: the server made none for the user so far. */
    public boolean isUnavailable() {
        User user = UserSession.getInstance().getUser2();
        // An inbox user id of 0 means there is no inbox account.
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
        // Counts conversations, not messages: two chats with 3 and 1 new messages give 2.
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
        // With nothing listed the cursor is 0 and no latest id is sent.
        GetNewConversations request = request(GetNewConversations::new);
        if (latestMessageId > 0) {
            request.setLatestMessageId(String.valueOf(latestMessageId));
        }
        // blockingGet makes this a synchronous call on the caller's thread; fetchConversations
        // stores and merges its result.
        fetchConversations(() -> api.getNewConversations(withFilters(request.toParams())).blockingGet(),
                new InboxGetNewConversationsEvent());
    }

    /** Fetches the next page of conversations older than the oldest one listed (the first page when none is). */
    public void refreshInbox() {
        GetOlderConversations request = request(GetOlderConversations::new);
        // The cursor is the last-message time of the list's last, oldest entry, as set by
        // listChanged.
        request.setLastMessageCreatedAt(oldestMessageCreatedAt);
        fetchConversations(() -> api.getOlderConversations(withFilters(request.toParams())).blockingGet(),
                new InboxGetOlderConversationsEvent());
    }

    /** Fetches one page of conversations by its number. */
    public void fetchPage(int size, int page) {
        // per_page and page are put in after the filters, so they win over a filter of the same
        // name.
        Map<String, Object> params = withFilters(request(BaseRequest::new).toParams());
        params.put("per_page", size);
        params.put("page", page);
        // Results merge into the list by id instead of replacing it, so successive pages add up.
        fetchConversations(() -> api.getOlderConversations(params).blockingGet(), new InboxGetOlderConversationsEvent());
    }

    /** Deletes the conversation's messages for the user; it leaves the list. */
    public void fetchConversation(int id) {
        InboxDeleteConversationEvent event = new InboxDeleteConversationEvent();
        event.setConversationId(id);
        // Looked up before the call; when the conversation is not listed it stays null and the
        // removal later removes nothing.
        InboxConversation conversation = getConversation(id);
        DeleteMessages request = request(DeleteMessages::new);
        // The id of the last held message is sent as the last deleted one; with no messages held,
        // no id is sent.
        if (conversation != null && !conversation.getMessages().isEmpty()) {
            List<InboxMessage> messages = conversation.getMessages();
            request.setLastDeletedMessageId(String.valueOf(messages.get(messages.size() - 1).getId()));
        }
        // The local store row is deleted only after the server accepted; a thrown error skips both
        // steps and posts the event as failed.
        call(() -> {
            api.deleteMessages(id, request.toParams()).blockingAwait();
            dao.deleteConversation(id);
        }, () -> conversations.remove(conversation), event);
    }

    /** Blocks the chat user with this inbox id on the chat server. */
    public void blockUser(int inboxUserId) {
        // Runs synchronously and throws to the caller on failure; no event or list change follows.
        api.blockUser(inboxUserId, request(BaseRequest::new).toParams()).blockingGet();
    }

    /** Leaves the conversation; it leaves the list. */
    public void hideConversation(int id) {
        // Unlike call, this reports through LeaveConversationEvent with a success or failed status
        // string instead of a conversation event.
        InboxConversation conversation = getConversation(id);
        try {
            api.leaveConversation(id, request(BaseRequest::new).toParams()).blockingAwait();
            // The store row goes only after the server accepted the leave.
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
        // Runs through deliver, so errors reach the caller and only a success reaches the
        // callback.
        deliver(() -> api.getConversationByInboxUserId(inboxUserId, request(BaseRequest::new).toParams()).blockingGet(), callback);
    }

    /** The conversation with its latest messages, as the server has it. */
    public void fetchMessages(int id, InboxConversationCallback callback) {
        deliver(() -> api.getConversation(id, request(BaseRequest::new).toParams()).blockingGet(), callback);
    }

    public void createConversation(InboxConversation conversation) {
        // Adds or replaces by id without any server call, then reports it like a fetch of new
        // conversations.
        onMain(() -> {
            merge(Collections.singletonList(conversation));
            listChanged();
            post(new InboxGetNewConversationsEvent(), "success");
        });
    }

    /** Marks the conversation seen on the server; its messages no longer count as unread. */
    public void markConversationRead(InboxConversation conversation) {
        // The unread count drops to 0 only after the server call succeeds; the change then reaches
        // listChanged through call.
        call(() -> api.markConversationAsSeen(conversation.getId(), request(BaseRequest::new).toParams()).blockingAwait(),
                () -> conversation.setNewMessagesCount(0), statusEvent(conversation));
    }

    /** Tells the server how many of the conversation's messages the user has viewed. */
    public void updateConversation(InboxConversation conversation) {
        UpdateConversationViewedCount request = request(UpdateConversationViewedCount::new);
        // The count sent is the number of messages the conversation holds locally right now.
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
        // The status travels in the body, while the signing params also go in the query, from a
        // second request built the same way.
        UpdateConversationStatus body = request((id, identity, language) -> new UpdateConversationStatus(id, identity, language, status));
        call(() -> api.updateConversationStatus(body, conversation.getId(), request(BaseRequest::new).toParams()).blockingAwait(),
                () -> conversation.setStatus(status), statusEvent(conversation));
    }

    /** Drops the listed conversations with the given user (main user id), e.g. after a report. */
    public void setLastSyncTime(long userId) {
        // Compares against the other member's user identity, which holds the main user id as text,
        // so userId 42 matches identity "42".
        onMain(() -> {
            // Iterates over a copy because the list shrinks during the loop.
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
        // Polling stops at once, while the clearing runs on the main thread, possibly later.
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
        // A positive lastMessageId asks for the page before that message; 0 or less asks for the
        // latest page.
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
        InboxGetMoreMessageEvent more = new InboxGetMoreMessageEvent();
        // For paging back, more is also the event that gets posted; for the latest page it only
        // collects the messages and is never posted.
        InboxConversationEvent event = lastMessageId > 0 ? more : new InboxGetLatestMessageEvent();
        event.setConversationId(conversationId);
        // A one-slot array lets the call run on the caller's thread hand its answer to the change
        // run on the main thread.
        GetMessagesResponse[] response = new GetMessagesResponse[1];
        call(() -> response[0] = api.getMessages(params).blockingGet(), () -> {
            InboxConversation conversation = getConversation(conversationId);
            if (conversation != null && response[0] != null && response[0].getMessages() != null) {
                ArrayList<InboxMessage> messages = new ArrayList<>(response[0].getMessages());
                more.setMessages(new ArrayList<>(messages));
                // For the latest page the held messages are replaced by the answer outright.
                if (lastMessageId > 0) {
                    // the latest page may have come meanwhile and hold some of these
                    messages.removeIf(m -> conversation.getMessages().stream().anyMatch(held -> held.getId() == m.getId()));
                    // Older page first, then the held messages: fetched 11-30 with 21-40 held keep
                    // 11-20 and end as 11-40 in order.
                    messages.addAll(conversation.getMessages());
                }
                // in place: the open chat's list shows this same list
                conversation.getMessages().clear();
                conversation.getMessages().addAll(messages);
            }
        }, event);
    }

    /**
     * Sends the message to its conversation, or with none (id 0) to the given inbox user, which
     * makes the conversation. Text and GIFs go in the body; a photo, voice or video message's file
     * then goes to the pre-signed post the server answers, and the message is announced to the
     * other member (broadcast). The stored message takes the place of the local one. The outcome
     * goes out as InboxSendMessageEvent (with NewConversationEvent for a new conversation).
     */
    public void sendMessage(InboxMessage message, int userId, String imageName, boolean overrideServerState) {
        // A signed-in user is required, since its inbox id is read at once.
        User user = UserSession.getInstance().getUser2();
        // The sender's and the recipient's inbox ids go in every send request.
        List<Integer> userIds = Arrays.asList(user.getInboxUserId(), userId);
        // Conversation id 0 marks a message to a user with whom there is no conversation yet.
        boolean newConversation = message.getConversationId() == 0;
        SendMessageResponse response;
        try {
            response = send(user, message, userIds);
        } catch (RuntimeException e) {
            Logger.logException(e);
            // A failure before the server answered is posted with the message's original
            // conversation id.
            onMain(() -> postSendFailed(message.getConversationId(), newConversation, e));
            return;
        }
        // A null answer, or one without a message, ends the method with no event posted.
        if (response != null && response.getMessage() != null) {
            // Only with overrideServerState does the local copy take the server's status; the id
            // is replaced in every case.
            if (overrideServerState) {
                message.setStatus(response.getMessage().getStatus());
            }
            message.setId(response.getMessage().getId());
            // Only an answer carrying pre-signed posts leads to the upload and broadcast steps.
            if (response.getPreSignedPosts() != null && !response.getPreSignedPosts().isEmpty()) {
                // A failed upload has already posted its own upload event, so nothing more is
                // posted here.
                if (!upload(message, response.getPreSignedPosts())) {
                    return;
                }
                try {
                    // The broadcast request runs only after the upload succeeded.
                    api.requestBroadcastNewMessage(message.getId(), request(BroadcastMessage::new)).blockingAwait();
                } catch (RuntimeException e) {
                    Logger.logException(e);
                    onMain(() -> postSendFailed(message.getConversationId(), newConversation, e));
                    return;
                }
            }
            // The listed conversation is used when there is one; otherwise the answer's
            // conversation, which addMessage then adds to the list.
            InboxConversation conversation = getConversation(response.getMessage().getConversationId());
            InboxConversation target = conversation != null ? conversation : response.getConversation();
            onMain(() -> {
                // The local message is removed by InboxMessage.equals before the stored copy is
                // added, so the chat does not hold both.
                target.getMessages().remove(message);
                addMessage(target, response.getMessage());
                InboxSendMessageEvent event = new InboxSendMessageEvent();
                event.setConversationId(target.getId());
                event.setNewConversation(newConversation);
                post(event, "success");
                if (newConversation) {
                    NewConversationEvent created = new NewConversationEvent();
                    created.setConversationId(target.getId());
                    post(created, "success");
                }
            });
        }
    }

    /**
     * Picks the request by which file path is set, checking photo, audio and video in that order,
     * then the GIF type; anything else is sent as text. A message with both a photo and a video
     * path goes as a photo.
     */
    private SendMessageResponse send(User user, InboxMessage message, List<Integer> userIds) {
        String identity = String.valueOf(user.getId());
        String language = user.getLanguagePreference();
        int conversationId = message.getConversationId();
        int flash = message.getFlashDuration();
        if (!TextUtils.isEmpty(message.getPhotoPath())) {
            File file = new File(message.getPhotoPath());
            // Only the file's name, type and size in bytes go with the request; the bytes follow
            // through upload.
            return answered(api.sendMessagePhoto(new SendMessagePhoto(user.getInboxUserId(), identity, language, conversationId, userIds, flash,
                    file.getName()), fileParams(file, "image/jpeg")));
        } else if (!TextUtils.isEmpty(message.getAudioPath())) {
            File file = new File(message.getAudioPath());
            return answered(api.sendMessageAudio(new SendMessageAudio(user.getInboxUserId(), identity, language, conversationId, userIds, flash,
                    file.getName()), fileParams(file, "audio/mp4")));
        } else if (!TextUtils.isEmpty(message.getVideoPath())) {
            File file = new File(message.getVideoPath());
            return answered(api.sendMessageVideo(new SendMessageVideo(user.getInboxUserId(), identity, language, conversationId, userIds, flash,
                    file.getName()), fileParams(file, "video/mp4")));
        } else if (InboxMessage.MESSAGE_TYPE_GIPHY.equals(message.getMessageType())) {
            return answered(api.sendMessageGiphy(new SendMessageGiphy(user.getInboxUserId(), identity, language, conversationId, userIds, flash,
                    message.getGiphyContent())));
        }
        return answered(api.sendMessageText(new SendMessageText(user.getInboxUserId(), identity,
                language, conversationId, userIds, flash, message.getContent())));
    }

    /** The stored message of the server's answer; a refusal (an error status) is thrown as HttpException. */
    private static SendMessageResponse answered(io.reactivex.Maybe<retrofit2.Response<SendMessageResponse>> call) {
        retrofit2.Response<SendMessageResponse> answer = call.blockingGet();
        // A non-2xx answer becomes an HttpException, so postSendFailed can parse the server's
        // error code from it.
        if (!answer.isSuccessful()) {
            throw new HttpException(answer);
        }
        // The body may be null even on success, and sendMessage then posts nothing.
        return answer.body();
    }

    private static Map<String, Object> fileParams(File file, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put(SendMessageBase.PARAM_FILE_TYPE, type);
        params.put(SendMessageBase.PARAM_FILE_SIZE, file.length());
        return params;
    }

    /**
     * Puts the message's file to the last pre-signed post (a video's first one is for its
     * thumbnail, which is not made here). A failure goes out as the upload event of the type.
     */
    private boolean upload(InboxMessage message, List<S3PreSignedPost> posts) {
        // The list is never empty here, since sendMessage checks it before calling.
        S3PreSignedPost post = posts.get(posts.size() - 1);
        String path;
        InboxUploadEvent event;
        if (!TextUtils.isEmpty(message.getPhotoPath())) {
            path = message.getPhotoPath();
            event = new InboxUploadPhotosEvent();
        } else if (!TextUtils.isEmpty(message.getAudioPath())) {
            path = message.getAudioPath();
            event = new InboxUploadAudioEvent();
        } else {
            path = message.getVideoPath();
            event = new InboxUploadVideoEvent();
        }
        event.setMessage(message);
        event.setConversationId(message.getConversationId());
        try {
            // The pre-signed form fields are sent together with the file, which goes as raw bytes
            // under the key file.
            Map<String, RequestBody> fields = MediaTypes.mapRequestData(post.getFields().toMap());
            fields.put("file", RequestBody.create(new File(path), MediaType.parse("application/octet-stream")));
            connector.getS3Api().uploadMediaToS3(post.getUrl(), fields).blockingAwait();
        } catch (RuntimeException e) {
            Logger.logException(e);
            onMain(() -> post(event, "failed"));
            return false;
        }
        onMain(() -> post(event, "success"));
        return true;
    }

    private static void postSendFailed(int conversationId, boolean newConversation, Throwable error) {
        InboxSendMessageEvent event = new InboxSendMessageEvent();
        event.setConversationId(conversationId);
        event.setNewConversation(newConversation);
        event.setError(error);
        if (error instanceof HttpException) {
            // Only an HttpException is parsed; when parsing yields nothing, the event carries just
            // the throwable.
            BaseError parsed = TwineApplication.getInstance().getErrorParser().parse(error);
            if (parsed != null) {
                event.setErrorCode(parsed.getCode());
            }
        }
        post(event, "failed");
    }

    /** Asks the server whether the user may write to the inbox user now; the answer goes out as InboxCanSendMessageEvent. */
    public void checkCanSendMessage(int inboxUserId) {
        // The event carries either the response or the error, never both.
        CanSendMessageResponse response;
        try {
            response = api.canSendMessage(inboxUserId, request(BaseRequest::new).toParams()).blockingGet();
        } catch (RuntimeException e) {
            Logger.logException(e);
            onMain(() -> EventBus.getDefault().post(new InboxCanSendMessageEvent(inboxUserId, null, e)));
            return;
        }
        onMain(() -> EventBus.getDefault().post(new InboxCanSendMessageEvent(inboxUserId, response, null)));
    }

    /** The conversation's members as the server has them now. */
    public ArrayList<InboxUser> fetchConversationUsers(int conversationId) {
        // Throws to the caller on failure; the fetched users are not put into the list.
        return api.getConversation(conversationId, request(BaseRequest::new).toParams()).blockingGet().getUsers();
    }

    /** Keeps the conversation in the device's inbox store. */
    public void saveConversation(InboxConversation conversation) {
        // Writes on the caller's thread; the in-memory list is left untouched.
        dao.insertConversations(Collections.singletonList(conversation));
    }

    /** Sends a new message of the type, its content given as params, to the inbox user. */
    public void createMessage(int userId, String type, String params, String encryptedParams) {
        // Runs sendMessage on the caller's thread with overrideServerState true, so the message
        // takes the server's status.
        InboxMessage message = new InboxMessage();
        message.setMessageType(type);
        message.setContent(params);
        sendMessage(message, userId, null, true);
    }

    /** Adds the message to its conversation, which moves to the top. */
    public void addMessage(InboxConversation conversation, InboxMessage message) {
        onMain(() -> {
            InboxConversation listed = getConversation(conversation.getId());
            // A conversation that is not listed yet is merged in first, so a message for a new
            // chat also adds the chat.
            if (listed == null) {
                merge(Collections.singletonList(conversation));
                listed = conversation;
            }
            // contains uses InboxMessage.equals, so a message that is already held, such as one
            // the user just sent, is not added twice.
            if (!listed.getMessages().contains(message)) {
                listed.getMessages().add(message);
            }
            // The conversation takes this message's time, so sort moves it to the top.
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
                    // Every message with that id is replaced; the loop does not stop at the first
                    // match.
                    if (messages.get(i).getId() == message.getId()) {
                        messages.set(i, message);
                    }
                }
                // An edit posts the same created event as a new message and skips listChanged.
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
                // remove followed by add moves the message to the end; a message that is not found
                // leaves the list as it is.
                conversation.getMessages().remove(message);
                conversation.getMessages().add(message);
            }
        });
    }

    /** Deletes the user's own message on the server and from its conversation. */
    public void deleteMessage(int conversationId, int messageId) {
        // The server call comes first: if it throws, the message stays held and the exception
        // reaches the caller.
        api.deleteMessage(messageId, request(BaseRequest::new).toParams()).blockingAwait();
        removeMessage(conversationId, messageId);
    }

    public void reportMessage(InboxMessage message) {
        reportMessage(message.getId());
        // The reported flag is set only after the server call returned, and on the main thread.
        onMain(() -> message.setReported(true));
    }

    /** Flags the message on the server. */
    public void reportMessage(long messageId) {
        // The report always carries the category inappropriate.
        api.reportMessage(messageId, request((id, identity, language) -> new ReportMessage(id, identity, language, "inappropriate"))).blockingAwait();
    }

    /** Tells the server a view-once message was seen. */
    public void markAsSeen(int messageId) {
        // No local change follows; only the event's status reports the outcome.
        call(() -> api.sendReadFlashMessage(messageId, request(BaseRequest::new).toParams()).blockingAwait(),
                () -> { }, new InboxSendReadFlashMessageEvent());
    }

    // ----- users -----

    /** The user of the conversation that is not the signed-in one. */
    public InboxUser getOtherUser(InboxConversation conversation) {
        User me = UserSession.getInstance().getUser2();
        for (InboxUser user : conversation.getUsers()) {
            // With no signed-in user the first member is returned; when every member has the
            // user's inbox id, the result is null.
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
        // An unlisted conversation gives an empty list.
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
                // The map is keyed by inbox id as text.
                conversation.attachUsers(byInboxId(users));
                if (addOtherUsers) {
                    for (InboxUser user : users) {
                        // getUserIds is recomputed on every turn, so a user repeated in users is
                        // added only once.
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
                // Every listed conversation gets the same map of users keyed by inbox id.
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
                // Posts a new-conversations success without running listChanged.
                post(new InboxGetNewConversationsEvent(), "success");
            }
        });
    }

    // ----- lookups and filters -----

    public InboxConversation getConversation(int id) {
        // A linear search by id that gives null when the conversation is not listed; it is also
        // called off the main thread.
        for (InboxConversation conversation : conversations) {
            if (conversation.getId() == id) {
                return conversation;
            }
        }
        return null;
    }

    /** The listed conversation with the given inbox user. */
    public InboxConversation getConversationById(int inboxUserId) {
        // Matches on the other member's inbox user id, not on the conversation id; the first match
        // in list order, the newest, wins.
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
        // A null term stays in the map, but withFilters leaves it out.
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
        // The first poll runs one interval after this call, not at once.
        if (!polling) {
            polling = true;
            mainHandler.postDelayed(pollRunnable, POLL_INTERVAL_MS);
        }
    }

    public void stopPolling() {
        polling = false;
        // Removing the callback drops a pending run, so no further poll is scheduled.
        mainHandler.removeCallbacks(pollRunnable);
    }

    private void poll() {
        // The fetch runs on an IO thread because loadConversations blocks; errors that reach this
        // point are only logged.
        Completable.fromAction(this::loadConversations).subscribeOn(Schedulers.io()).subscribe(() -> { }, Logger::logException);
        // Rescheduling right away keeps a fixed 30 s rhythm however long the fetch takes.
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
            // Only other members' messages raise the unread count; a fetched conversation keeps
            // the server's count.
            conversation.setNewMessagesCount(conversation.getNewMessagesCount() + 1);
        }
        // addMessage applies the change and runs listChanged on the main thread.
        addMessage(conversation, message);
    }

    @Override
    public void onInboxMessageDeleted(String channelName, String eventName, String data) {
        JsonObject deleted = JsonParser.parseString(data).getAsJsonObject();
        // The payload must hold conversation_id and id; without them get returns null and the call
        // throws out of the listener.
        removeMessage(deleted.get("conversation_id").getAsInt(), deleted.get("id").getAsLong());
    }

    @Override
    public void onConversationSeen(String channelName, String eventName, String data) {
        JsonObject seen = JsonParser.parseString(data).getAsJsonObject();
        // The payload names the member user_id, while InboxSeenTime reads inbox_user_id, so the
        // value is copied under that key before parsing.
        seen.add("inbox_user_id", seen.get("user_id"));
        InboxSeenTime seenTime = gson.fromJson(seen, InboxSeenTime.class);
        int conversationId = seen.get("conversation_id").getAsInt();
        onMain(() -> {
            InboxConversation conversation = getConversation(conversationId);
            if (conversation != null) {
                ArrayList<InboxSeenTime> seenTimes = conversation.getSeenTimestamp();
                // Keeps one seen time per member: the earlier entry for that user is replaced.
                seenTimes.removeIf(time -> time.getInboxUserId() == seenTime.getInboxUserId());
                seenTimes.add(seenTime);
                EventBus.getDefault().post(new InboxConversationSeenEvent(conversationId));
            }
        });
    }

    // ----- helpers -----

    private interface RequestFactory<T extends BaseRequest> {
        /**
         * Builds a request from the three signing values, so request() can fill them for any
         * request class, including ones with extra constructor arguments as in updateStatus.
         */
        T make(int userId, String userIdentity, String languagePreference);
    }

    /**
     * A blocking call with no result; any RuntimeException it throws counts as a failure in call.
     */
    private interface ServerCall {
        void run();
    }

    /**
     * A blocking call that returns the server's result.
     */
    private interface ServerAnswer<T> {
        T get();
    }

    /** A request signed as the current user (inbox user id, main user id, language). */
    private static <T extends BaseRequest> T request(RequestFactory<T> factory) {
        User user = UserSession.getInstance().getUser2();
        // Reads the session user on every call, so each request carries whoever is signed in at
        // that moment; one must be signed in.
        return factory.make(user.getInboxUserId(), String.valueOf(user.getId()), user.getLanguagePreference());
    }

    /**
     * Writes into the given map and returns it; a filter overwrites a request key of the same
     * name.
     */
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
        // Only RuntimeException is caught, which covers HttpException and the errors that Rx
        // blocking calls rethrow.
        try {
            serverCall.run();
        } catch (RuntimeException e) {
            Logger.logException(e);
            onMain(() -> post(event, "failed"));
            return;
        }
        // The change, listChanged and the event run in that order on the main thread, so listeners
        // see the updated list and count.
        onMain(() -> {
            change.run();
            listChanged();
            post(event, "success");
        });
    }

    private void fetchConversations(ServerAnswer<List<InboxConversation>> answer, InboxBaseEvent event) {
        // A one-slot array carries the page from the server lambda to the main-thread merge.
        List<InboxConversation>[] fetched = new List[1];
        call(() -> {
            fetched[0] = answer.get();
            // The store gets the fetched page before the in-memory list does.
            dao.insertConversations(fetched[0]);
        }, () -> merge(fetched[0]), event);
    }

    private void deliver(ServerAnswer<InboxConversation> answer, InboxConversationCallback callback) {
        // Runs on the caller's thread and lets failures propagate, so the callback only ever sees
        // a success.
        InboxConversation conversation = answer.get();
        onMain(() -> {
            merge(Collections.singletonList(conversation));
            listChanged();
            // Hands back the listed instance after merge, which is the fetched one, since merge
            // replaces by id.
            callback.onSuccess(getConversation(conversation.getId()));
        });
    }

    /** Each conversation replaces the listed one of the same id or joins the list; newest first. */
    private void merge(List<InboxConversation> fetched) {
        for (InboxConversation conversation : fetched) {
            // indexOf uses InboxConversation.equals to find the entry to replace.
            int index = conversations.indexOf(conversation);
            if (index >= 0) {
                conversations.set(index, conversation);
            } else {
                conversations.add(conversation);
            }
        }
        // Sorts once after every entry is placed.
        sort();
    }

    /**
     * A null time becomes the text "null", which compares above any digit-led time, so in this
     * descending order such conversations go to the top.
     */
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
            // The deleted event is posted even when nothing was found, for example for an unlisted
            // conversation; listChanged runs only when a message was removed.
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
        // Keys are inbox ids as text; a duplicate id keeps the last user.
        HashMap<String, InboxUser> map = new HashMap<>();
        for (InboxUser user : users) {
            map.put(String.valueOf(user.getInboxUserId()), user);
        }
        return map;
    }

    private static boolean isMine(InboxMessage message) {
        User me = UserSession.getInstance().getUser2();
        // With no session nothing counts as mine, so every incoming message raises the unread
        // count.
        return me != null && message.getUserId() == me.getInboxUserId();
    }

    private static InboxConversationEvent statusEvent(InboxConversation conversation) {
        // Shared by the read, viewed-count and archive calls, so all of them report through one
        // event type.
        InboxUpdateConversationStatusEvent event = new InboxUpdateConversationStatusEvent();
        event.setConversationId(conversation.getId());
        return event;
    }

    /**
     * After every change of the list: the paging cursors follow it, and the unread count is told
     * to the badges and the inbox screen.
     */
    private void listChanged() {
        // latest becomes the highest message id held in any conversation: chats holding ids up to
        // 57 and 90 give 90, and with none held it stays 0.
        long latest = 0;
        for (InboxConversation conversation : conversations) {
            for (InboxMessage message : conversation.getMessages()) {
                latest = Math.max(latest, message.getId());
            }
        }
        latestMessageId = latest;
        // The list is newest first, so its last entry gives the oldest time that refreshInbox
        // pages from.
        oldestMessageCreatedAt = conversations.isEmpty() ? null : conversations.get(conversations.size() - 1).getLastMessageCreatedAt();
        unreadMessagesCount = countUnread();
        EventBus.getDefault().post(new InboxUnreadMessagesCountChangedEvent());
        // LiveData.setValue must run on the main thread; every caller here reaches listChanged
        // inside onMain.
        TwineApplication.getInstance().getInboxLoadedLiveData().setValue(unreadMessagesCount > 0);
    }

    private static void post(InboxBaseEvent event, String status) {
        // The status is set on the event before it is posted.
        event.setStatus(status);
        EventBus.getDefault().post(event);
    }

    private void onMain(Runnable change) {
        // On the main thread the change runs at once, keeping its order with the code around it;
        // from any other thread it is queued and runs later, after the caller has moved on.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            change.run();
        } else {
            mainHandler.post(change);
        }
    }
}
