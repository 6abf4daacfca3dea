/*
 * Bound Android service that owns one InboxManager and exposes the inbox to bound clients. Most
 * write-style methods wrap a single manager call in an RxJava Completable that runs on
 * IoScheduler.io(), is observed on IoScheduler.mainThread(), and is disposed when the service
 * lifecycle reaches ON_DESTROY; the private helpers they call only forward to the manager.
 * Getter-style methods call the manager directly on the caller's thread. The manager is only built
 * in onBind from intent extras, so a client must bind with those extras before calling anything
 * that reaches it. Selection events come back through MessageSelectionListener and are forwarded
 * to a registered MessageSelectionCallback.
 */
package com.mingle.inbox.services;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleService;

import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxMessage;
import com.mingle.inbox.model.InboxUser;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import inbox.InboxConversationCallback;
import inbox.MessageSelectionCallback;
import inbox.MessageSelectionListener;

import io.reactivex.Completable;

import j9.InboxManager;

import java.util.ArrayList;

import schedulers.IoScheduler;

public class InboxService extends LifecycleService implements MessageSelectionListener {
    /**
     * Handed to every binding client; one instance for the service's lifetime.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * Null until a bind whose intent carries extras; only setQuery, startPolling and stopPolling
     * check for that.
     */
    private InboxManager inboxManager;
    private InboxConversation activeConversation;

    /**
     * Pattern shared by the Async methods: fromAction defers the call until subscription,
     * subscribeOn moves it to IoScheduler.io(), and AutoDispose disposes the stream at ON_DESTROY.
     * The no-argument subscribe supplies no error consumer, so an exception from the manager goes
     * to RxJava's global error handler rather than to the caller. The lambda captures the two
     * lists by reference, so changes a caller makes before the action runs are seen by the
     * manager.
     */
    public void updateUsersAsync(ArrayList<Integer> ids, ArrayList<InboxUser> users) {
        Completable.fromAction(() -> updateUsers(ids, users))
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY))).subscribe();
    }

    /**
     * Asks for messages with 0 and 0L as the last two arguments, the same call loadMoreMessages
     * makes when it finds no messages.
     */
    public void loadMessagesAsync(int id) {
        Completable.fromAction(() -> loadMessages(id))
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY))).subscribe();
    }

    /**
     * The conversation id travels to the manager as its first argument, unchanged.
     */
    public void deleteMessageAsync(int conversationId, int messageId) {
        Completable.fromAction(() -> deleteMessage(conversationId, messageId))
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY))).subscribe();
    }

    /**
     * Call returns at once; the removal happens later on the io scheduler.
     */
    public void removeParticipantAsync(int conversationId, int userId) {
        Completable.fromAction(() -> removeParticipant(conversationId, userId))
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY))).subscribe();
    }

    /**
     * The conversation object is captured, not copied here, so the manager sees its state when the
     * action runs.
     */
    public void archiveConversationAsync(InboxConversation conversation) {
        Completable.fromAction(() -> archiveConversation(conversation))
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY))).subscribe();
    }

    public void unarchiveConversationAsync(InboxConversation conversation) {
        Completable.fromAction(() -> unarchiveConversation(conversation))
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY))).subscribe();
    }

    /** Blocks the user in the chat too; the chat server knows the user by the inbox id. */
    public void blockInboxUser(int userId, int inboxUserId) {
        // Calls the manager directly instead of through a private helper; errors take the same
        // global path as the Async methods.
        Completable.fromAction(() -> inboxManager.blockUser(inboxUserId))
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY))).subscribe();
    }

    /**
     * Same deferred pattern; the caller gets no completion signal.
     */
    public void hideConversationAsync(int id) {
        Completable.fromAction(() -> hideConversation(id))
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY))).subscribe();
    }

    /**
     * The state value is handed on as the second argument of inboxManager.moveMessage.
     */
    public void moveMessageAsync(int id, int state) {
        Completable.fromAction(() -> moveMessage(id, state))
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY))).subscribe();
    }

    /**
     * Forwards the whole message object to the manager's report call.
     */
    public void reportMessageAsync(InboxMessage message) {
        Completable.fromAction(() -> reportMessage(message))
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY))).subscribe();
    }

    public void markConversationReadAsync(InboxConversation conversation) {
        // No result reaches the caller; anything the UI shows must come from the manager's own
        // state.
        Completable.fromAction(() -> markConversationRead(conversation))
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY))).subscribe();
    }

    public void updateConversationAsync(InboxConversation conversation) {
        // Shares the deferred pattern; a failure is not reported back.
        Completable.fromAction(() -> updateConversation(conversation))
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY))).subscribe();
    }

    public void createMessageAsync(final int userId,
                                   final String type,
                                   String params,
                                   String encryptedParams) {
        // isUnavailable is checked at call time on the caller's thread; when it returns true the
        // request is dropped with no error and no callback.
        if (!inboxManager.isUnavailable()) {
            Completable.fromAction(() -> createMessage(userId, type, params, encryptedParams))
                    .subscribeOn(IoScheduler.io())
                    .observeOn(IoScheduler.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                            .from(this, Lifecycle.Event.ON_DESTROY))).subscribe();
        }
    }

    public void loadConversationsAsync() {
        // Runs the manager's full conversation load off the caller's thread.
        Completable.fromAction(() -> loadConversations())
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY))).subscribe();
    }

    public void editMessageAsync(int conversationId, InboxMessage message) {
        // Edits run through the same deferred pattern.
        Completable.fromAction(() -> editMessage(conversationId, message))
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY))).subscribe();
    }

    public void refreshInboxAsync() {
        // Fire-and-forget refresh; overlapping calls each start their own stream.
        Completable.fromAction(() -> refreshInbox())
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY))).subscribe();
    }

    public void createConversationAsync(InboxConversation createConversation) {
        // The new conversation object is passed through unchanged.
        Completable.fromAction(() -> createConversation(createConversation))
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY))).subscribe();
    }

    public void addMessageAsync(InboxConversation conversation, InboxMessage message) {
        // Message and conversation are captured together and forwarded as a pair.
        Completable.fromAction(() -> addMessage(conversation, message))
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY))).subscribe();
    }

    public void fetchPageAsync(int size, int page) {
        // Size and page pass through unchanged, in that order.
        Completable.fromAction(() -> fetchPage(size, page))
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY))).subscribe();
    }

    public void addUsersAsync(int id, ArrayList<InboxUser> users, boolean addOtherUsers) {
        // The addOtherUsers flag is forwarded as the manager's third argument.
        Completable.fromAction(() -> addUsers(id, users, addOtherUsers))
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY))).subscribe();
    }

    public void fetchConversationAsync(int id) {
        // Fetch by id on the io scheduler.
        Completable.fromAction(() -> fetchConversation(id))
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY))).subscribe();
    }

    public void sendMessageAsync(InboxMessage message, int id, String imageName, boolean overrideServerState) {
        // Same sending call that sendMessage and sendFirstMessage reach through run, but with the
        // caller's own image name and override flag.
        Completable.fromAction(() -> sendMessage(message, id, imageName, overrideServerState))
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY))).subscribe();
    }

    public void markAsSeenAsync(int id) {
        // Forwards the id to markAsSeen on the io scheduler.
        Completable.fromAction(() -> markAsSeen(id))
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY))).subscribe();
    }

    /**
     * Unlike the other Async methods, this one has an error consumer: an exception from
     * fetchMessages is delivered on IoScheduler.mainThread() to notifyError, which passes it to
     * callback.onError, and a successful completion hits noOp.
     */
    public void fetchMessagesAsync(final int id, final InboxConversationCallback callback) {
        Completable.fromAction(() -> fetchMessagesWithCallback(id, callback))
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(
                        InboxService::noOp,
                        (Throwable exception) ->
                                notifyError(callback, exception));
    }

    public void syncConversationAsync(int id, InboxConversationCallback callback) {
        // The callback reaches the manager, but an exception thrown here is not routed to it; it
        // goes to the global handler.
        Completable.fromAction(() -> syncConversation(id, callback))
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY))).subscribe();
    }

    /** The conversation the chat screen shows. */
    public void setActiveConversation(InboxConversation conversation) {
        // Only stored; the other methods here take their conversation as an argument.
        this.activeConversation = conversation;
    }

    public InboxUser getMyInboxUser(InboxConversation conversation) {
        // A null conversation short-circuits to null without touching the manager.
        return conversation == null ? null : inboxManager.getUser(conversation);
    }

    public InboxUser getPartnerInboxUser(InboxConversation conversation) {
        // Null-safe in the same way as getMyInboxUser.
        return conversation == null ? null : inboxManager.getOtherUser(conversation);
    }

    /** Keeps the conversation on the device. */
    public void saveConversation(InboxConversation conversation) {
        run(() -> inboxManager.saveConversation(conversation));
    }

    /** Fetches the page of messages before the oldest one the conversation holds. */
    public void loadMoreMessages(int conversationId) {
        // Looked up synchronously on the caller's thread. Example: a conversation whose messages
        // list starts with id 512 yields loadMessages(conversationId, 512, 0L); a missing
        // conversation or empty list yields 0.
        InboxConversation conversation = getConversation(conversationId);
        int oldest = conversation == null || conversation.getMessages().isEmpty() ? 0
                : (int) conversation.getMessages().get(0).getId();
        run(() -> inboxManager.loadMessages(conversationId, oldest, 0L));
    }

    public void checkCanSendMessage(int ownerUserId, int friendUserId) {
        // Wrapped in run, so a failure is logged.
        run(() -> inboxManager.checkCanSendMessage(friendUserId));
    }

    /** The conversation's members as the server has them now (blocking). */
    public ArrayList<InboxUser> fetchConversationUsers(int conversationId) {
        // Calls the manager on the caller's thread; no scheduler is applied.
        return inboxManager.fetchConversationUsers(conversationId);
    }

    /** Sends the message to the conversation's other member. */
    public void sendMessage(InboxConversation conversation, InboxMessage message) {
        // Resolved on the caller's thread before scheduling; with no partner the id falls back to
        // 0, so the call becomes sendMessage(message, 0, null, true).
        InboxUser partner = getPartnerInboxUser(conversation);
        int partnerId = partner == null ? 0 : partner.getInboxUserId();
        run(() -> inboxManager.sendMessage(message, partnerId, null, true));
    }

    /** Sends the first message to the inbox user, which makes their conversation. */
    public void sendFirstMessage(InboxMessage message, int targetUserId, String name, boolean isDirectChatByAd) {
        // Passes targetUserId as the recipient, no image name and true for the override flag.
        run(() -> inboxManager.sendMessage(message, targetUserId, null, true));
    }

    /**
     * Shared runner for the non-Async helpers: same threading and disposal as the Async methods,
     * but completion is ignored and errors go to app.util2.Logger.logException.
     */
    private void run(io.reactivex.functions.Action action) {
        Completable.fromAction(action)
                .subscribeOn(IoScheduler.io())
                .observeOn(IoScheduler.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider
                        .from(this, Lifecycle.Event.ON_DESTROY))).subscribe(() -> { }, app.util2.Logger::logException);
    }

    public void setQuery(String term) {
        // Null guard lets this be called before a bind with extras has built the manager.
        if (inboxManager != null) {
            inboxManager.setQuery(term);
        }
    }

    public void startPolling() {
        // Same guard; nothing starts until the manager exists.
        if (inboxManager != null) {
            inboxManager.startPolling();
        }
    }

    public void stopPolling() {
        // Same guard, which also keeps onDestroy from failing when no manager was ever built.
        if (inboxManager != null) {
            inboxManager.stopPolling();
        }
    }

    /**
     * Private forwarders called from inside the Completables above, so they run on the io
     * scheduler and any exception they throw becomes the stream's error.
     */
    private void loadConversations() throws Exception {
        inboxManager.loadConversations();
    }

    private void fetchPage(int size, int page) throws Exception {
        inboxManager.fetchPage(size, page);
    }

    private void editMessage(int conversationId,
                             InboxMessage message) throws Exception {
        inboxManager.editMessage(conversationId, message);
    }

    private void addMessage(final InboxConversation conversation,
                            final InboxMessage message) throws Exception {
        inboxManager.addMessage(conversation, message);
    }

    private void createMessage(final int userId,
                               final String type,
                               String params,
                               String encryptedParams) throws Exception {
        inboxManager.createMessage(userId, type, params, encryptedParams);
    }

    private void reportMessage(InboxMessage message) throws Exception {
        inboxManager.reportMessage(message);
    }

    private void sendMessage(InboxMessage message,
                             int userId,
                             String imageName,
                             boolean overrideServerState) throws Exception {
        inboxManager.sendMessage(message, userId, imageName, overrideServerState);
    }

    private void loadMessages(int userId) throws Exception {
        // Both the offset and the timestamp are fixed at zero for this initial load.
        inboxManager.loadMessages(userId, 0, 0L);
    }

    private void markConversationRead(InboxConversation conversation) throws Exception {
        inboxManager.markConversationRead(conversation);
    }

    private void deleteMessage(int userId, int messageId) throws Exception {
        inboxManager.deleteMessage(userId, messageId);
    }

    private void removeParticipant(int conversationId, int userId) throws Exception {
        inboxManager.removeParticipant(conversationId, userId);
    }

    private void archiveConversation(InboxConversation conversation) throws Exception {
        inboxManager.archiveConversation(conversation);
    }

    private void unarchiveConversation(InboxConversation conversation) throws Exception {
        inboxManager.unarchiveConversation(conversation);
    }

    private void hideConversation(int id) throws Exception {
        inboxManager.hideConversation(id);
    }

    private void moveMessage(int conversationId, int messageId) throws Exception {
        // The second argument, called state by moveMessageAsync, arrives here as messageId.
        inboxManager.moveMessage(conversationId, messageId);
    }

    private void updateConversation(InboxConversation createConversation) throws Exception {
        inboxManager.updateConversation(createConversation);
    }

    private void refreshInbox() throws Exception {
        inboxManager.refreshInbox();
    }

    private void fetchConversation(int id) throws Exception {
        inboxManager.fetchConversation(id);
    }

    private void addUsers(int id, ArrayList<InboxUser> users, boolean addOtherUser) throws Exception {
        inboxManager.addUsers(id, users, addOtherUser);
    }

    private void updateUsers(ArrayList<Integer> users, ArrayList<InboxUser> usersDataList) throws Exception {
        inboxManager.updateUsers(users, usersDataList);
    }

    private void createConversation(InboxConversation createConversation) throws Exception {
        inboxManager.createConversation(createConversation);
    }

    private void markAsSeen(int messageId) throws Exception {
        inboxManager.markAsSeen(messageId);
    }

    private void fetchMessagesWithCallback(final int id,
                                           final InboxConversationCallback callback) throws Exception {
        // The callback reaches the manager as is; errors thrown here reach it only through the
        // handler in fetchMessagesAsync.
        inboxManager.fetchMessages(id, callback);
    }

    private void syncConversation(int id, InboxConversationCallback callback) throws Exception {
        inboxManager.syncConversation(id, callback);
    }

    public Completable fetchInboxPage(long userId,
                                      String providerId,
                                      String version,
                                      String hashKey,
                                      String apiToken) {
        // The manager's Completable is returned as is, with no scheduler or auto-dispose applied;
        // the caller subscribes and picks threads.
        return inboxManager.fetchInboxPage(userId, providerId, version, hashKey, apiToken);
    }

    public void resetInbox() {
        // Runs synchronously on the caller's thread.
        inboxManager.resetInbox();
    }

    public boolean hasUnread() {
        // True for any positive count: 0 gives false, 3 gives true. Uses countUnread, a different
        // manager call from getUnreadCount.
        return inboxManager.countUnread() > 0;
    }

    /**
     * Receives selection events forwarded by onMessageSelected and onSelectionChanged; when null
     * those events are dropped.
     */
    private MessageSelectionCallback listener;

    public void setListener(MessageSelectionCallback listener) {
        this.listener = listener;
    }

    public ArrayList<InboxConversation> getConversations() {
        // Returns whatever list the manager holds, read on the caller's thread.
        return inboxManager.getConversations();
    }

    public void setSearchTerm(String searchTerm) {
        // Forwards straight to the manager, unlike setQuery, which first checks it exists.
        inboxManager.setSearchTerm(searchTerm);
    }

    public InboxUser getOtherUser(InboxConversation conversation) {
        return inboxManager.getOtherUser(conversation);
    }

    public void setStatusFilter(String status) {
        // The status filter goes straight to the manager.
        inboxManager.setStatusFilter(status);
    }

    public ArrayList<Integer> getUserIds(int id) {
        return inboxManager.getUserIds(id);
    }

    public void setTypeFilter(String type) {
        // The type filter goes straight to the manager.
        inboxManager.setTypeFilter(type);
    }

    public InboxConversation getConversation(int id) {
        // Used by loadMoreMessages to find the conversation's first message.
        return inboxManager.getConversation(id);
    }

    public InboxConversation getConversationById(int id) {
        // Forwards to the manager's by-id lookup, a separate manager call from getConversation.
        return inboxManager.getConversationById(id);
    }

    public InboxUser getUser(InboxConversation conversation) {
        return inboxManager.getUser(conversation);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // LifecycleService needs super.onBind to advance its lifecycle, which the AutoDispose
        // scopes above depend on.
        super.onBind(intent);
        // The manager is created once, from the extras of the first bind that carries them.
        if (inboxManager == null && intent.getExtras() != null) {
            // getBoolean gives false and getString gives null for any key the extras lack; those
            // defaults flow into InboxManager.create.
            boolean isStaging = intent.getExtras().getBoolean("IS_STAGING");
            String stagingAuthorizationUser = intent.getExtras().getString("STAGING_AUTHORIZATION_USER");
            String stagingAuthorizationPassword = intent.getExtras().getString("STAGING_AUTHORIZATION_PASSWORD");
            String inboxServerAddress = intent.getExtras().getString("INBOX_SERVER_ADDRESS");
            String inboxServerToken = intent.getExtras().getString("INBOX_SERVER_TOKEN");
            String inboxServerSalt = intent.getExtras().getString("INBOX_SERVER_SALT");
            // The service passes itself as the last argument; being a MessageSelectionListener, it
            // then forwards selection events to listener.
            inboxManager = InboxManager.create(
                    getApplicationContext(),
                    isStaging,
                    stagingAuthorizationUser,
                    stagingAuthorizationPassword,
                    inboxServerAddress,
                    inboxServerToken,
                    inboxServerSalt,
                    this);
        }
        // Returned even when no manager was built, so a client can bind successfully and still
        // find inboxManager null.
        return binder;
    }

    public int getUnreadCount() {
        // Uses getUnreadMessagesCount, not the countUnread call behind hasUnread.
        return inboxManager.getUnreadMessagesCount();
    }

    /**
     * Works only for clients in the same process: getService hands back the service object itself,
     * so calls run on the client's thread.
     */
    public class LocalBinder extends Binder {
        public InboxService getService() {
            return InboxService.this;
        }
    }

    public void setLastSyncTime(long conversationSyncedAt) {
        // The sync time goes straight to the manager.
        inboxManager.setLastSyncTime(conversationSyncedAt);
    }

    @Override
    public void onMessageSelected(int userId, ArrayList<Integer> selectedMessages, boolean hasUnread) {
        // Events arriving while no listener is set are dropped, not queued.
        if (listener != null) {
            listener.onMessageSelected(userId, selectedMessages, hasUnread);
        }
    }

    @Override
    public void onSelectionChanged(ArrayList<Integer> selectedMessages, ArrayList<Integer> deselectedMessages) {
        // Same forwarding rule as onMessageSelected.
        if (listener != null) {
            listener.onSelectionChanged(selectedMessages, deselectedMessages);
        }
    }

    /**
     * Completion consumer for fetchMessagesAsync; success needs no further action.
     */
    private static void noOp() throws Exception {

    }

    private static void notifyError(InboxConversationCallback callback, Throwable exception)
            throws Exception {
        // Tolerates a null callback by skipping it.
        if (callback != null) {
            callback.onError(exception);
        }
    }

    @Override
    public void onDestroy() {
        // Polling stops before super.onDestroy, which moves the lifecycle to ON_DESTROY and so
        // disposes every pending AutoDispose stream.
        stopPolling();
        super.onDestroy();
    }

    public InboxManager getInboxManager() {
        // Null until a bind with extras has run onBind.
        return inboxManager;
    }

}
