// Stands in for the Pusher client's channel (com.pusher:pusher-java-client): listeners bound to
// event names get the channel's events.
package com.pusher.client.channel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Channel {
    private final String name;
    private final Map<String, List<SubscriptionEventListener>> listeners = new ConcurrentHashMap<>();

    public Channel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void bind(String eventName, SubscriptionEventListener listener) {
        // Binding a listener twice doubles its events; the library keeps each listener once per
        // event.
        listeners.computeIfAbsent(eventName, name -> new CopyOnWriteArrayList<>()).add(listener);
    }

    /** The service hands the channel an event. */
    public void deliver(PusherEvent event) {
        for (SubscriptionEventListener listener : listeners.getOrDefault(event.getEventName(), List.of())) {
            listener.onEvent(event);
        }
    }
}
