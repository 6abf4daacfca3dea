// Stands in for the Pusher client's connection listener (com.pusher:pusher-java-client).
package com.pusher.client.connection;

public interface ConnectionEventListener {
    void onConnectionStateChange(ConnectionStateChange change);

    void onError(String message, String code, Exception e);
}
