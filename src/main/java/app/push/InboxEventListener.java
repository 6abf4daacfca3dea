/*
 * Callback contract for the three inbox message events, each passed the channel name, event name
 * and raw payload.
 */
package app.push;

public interface InboxEventListener {
    void onInboxMessageCreated(String channelName, String eventName, String data);

    void onConversationSeen(String channelName, String eventName, String data);

    void onInboxMessageDeleted(String channelName, String eventName, String data);
}
