// Stands in for the Pusher client's channel listener (com.pusher:pusher-java-client).
package com.pusher.client.channel;

public interface ChannelEventListener extends SubscriptionEventListener {
    void onSubscriptionSucceeded(String channelName);
}
