/* Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging is not served on
 * Maven Central): a push message's data payload, built as FCM's RemoteMessage.Builder builds it. */
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;

    private RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Builder {
        private final Map<String, String> data = new HashMap<>();

        /**
         * Here the destination is dropped unchecked; FCM's Builder rejects an empty one and keeps
         * it.
         */
        public Builder(String to) {
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(new HashMap<>(data));
        }
    }
}
