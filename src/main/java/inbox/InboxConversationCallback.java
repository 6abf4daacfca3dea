/*
 * Delivers one asynchronous result: either a loaded InboxConversation or the failure.
 */
package inbox;

import com.mingle.inbox.model.InboxConversation;

public interface InboxConversationCallback {
    void onSuccess(InboxConversation conversation);

    void onError(Throwable error);
}
