// Stands in for the Pusher client (com.pusher:pusher-java-client) and its hosted realtime service,
// which can't be had here: the called members only. The service side is publish(): whoever starts
// the backend replacement feeds its events in (backend.addEventListener(e -> Pusher.publish(
// e.channel, e.name, e.data))), and each connected client hands them to the listeners bound on its
// subscribed channels, on the publishing thread.
package com.pusher.client;

import com.pusher.client.channel.Channel;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.connection.Connection;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Pusher {
    private static final List<Pusher> clients = new CopyOnWriteArrayList<>();

    private final Map<String, Channel> channels = new ConcurrentHashMap<>();
    private final Connection connection = new Connection();
    private ConnectionEventListener listener;

    /**
     * The apiKey is ignored.
     */
    public Pusher(String apiKey) {
        clients.add(this);
    }

    /** The service sends an event to every connected client subscribed to the channel. */
    public static void publish(String channelName, String eventName, String data) {
        for (Pusher client : clients) {
            Channel channel = client.channels.get(channelName);
            if (channel != null && client.connection.getState() == ConnectionState.CONNECTED) {
                channel.deliver(new PusherEvent(eventName, channelName, data));
            }
        }
    }

    /**
     * The states are ignored, so the listener hears every change at once, replacing any earlier
     * listener; the library connects only from DISCONNECTED, on its own thread.
     */
    public void connect(ConnectionEventListener eventListener, ConnectionState... connectionStates) {
        listener = eventListener;
        changeState(ConnectionState.CONNECTING);
        changeState(ConnectionState.CONNECTED);
    }

    public void disconnect() {
        changeState(ConnectionState.DISCONNECTING);
        changeState(ConnectionState.DISCONNECTED);
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * Subscribing again replaces the channel and its bindings; the library throws
     * IllegalArgumentException.
     */
    public Channel subscribe(String channelName) {
        Channel channel = new Channel(channelName);
        channels.put(channelName, channel);
        return channel;
    }

    public void unsubscribe(String channelName) {
        channels.remove(channelName);
    }

    private void changeState(ConnectionState state) {
        ConnectionState previous = connection.getState();
        connection.setState(state);
        if (listener != null) {
            listener.onConnectionStateChange(new ConnectionStateChange(previous, state));
        }
    }
}
