package com.mingle.twine.models.eventbus;

import pusher.ConnectionState;

/**
 * Wraps a Pusher connection state change for the event bus.
 */
public class PusherConnectionEvent {
    private ConnectionState connectionState;

    public PusherConnectionEvent(ConnectionState connectionState) {
        this.connectionState = connectionState;
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }
}
