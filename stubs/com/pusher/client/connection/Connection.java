// Stands in for the Pusher client's connection (com.pusher:pusher-java-client): its state only.
package com.pusher.client.connection;

public class Connection {
    private volatile ConnectionState state = ConnectionState.DISCONNECTED;

    public ConnectionState getState() {
        return state;
    }

    public void setState(ConnectionState state) {
        this.state = state;
    }
}
