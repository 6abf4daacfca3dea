// Stands in for the Pusher client's event (com.pusher:pusher-java-client): name, channel, JSON data.
package com.pusher.client.channel;

public class PusherEvent {
    private final String eventName;
    private final String channelName;
    private final String data;

    public PusherEvent(String eventName, String channelName, String data) {
        this.eventName = eventName;
        this.channelName = channelName;
        this.data = data;
    }

    public String getEventName() {
        return eventName;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getData() {
        return data;
    }
}
