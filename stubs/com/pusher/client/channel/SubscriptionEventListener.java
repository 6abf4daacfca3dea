// Stands in for the Pusher client's event listener (com.pusher:pusher-java-client).
package com.pusher.client.channel;

public interface SubscriptionEventListener {
    void onEvent(PusherEvent event);
}
