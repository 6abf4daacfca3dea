/*
 * Event passing a Pusher client ConnectionState value, unchanged, from the sender to its
 * subscribers.
 */
package com.mingle.twine.models.eventbus;

import com.pusher.client.connection.ConnectionState;

public class PusherConnectionEvent {
    private ConnectionState connectionState;

    public PusherConnectionEvent(ConnectionState connectionState) {
        this.connectionState = connectionState;
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }
}
