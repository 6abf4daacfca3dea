/* Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging is not
 * served on Maven Central): no push service delivers here; whoever plays the push service (the
 * start or a test) creates the app's service and hands it a RemoteMessage or a new token. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
