// Stands in for the Pusher client's state change (com.pusher:pusher-java-client).
package com.pusher.client.connection;

/**
 * Holds one change's previous and current connection state, set once.
 */
public class ConnectionStateChange {
    private final ConnectionState previousState;
    private final ConnectionState currentState;

    public ConnectionStateChange(ConnectionState previousState, ConnectionState currentState) {
        this.previousState = previousState;
        this.currentState = currentState;
    }

    public ConnectionState getPreviousState() {
        return previousState;
    }

    public ConnectionState getCurrentState() {
        return currentState;
    }
}
