/* Stand-in for Firebase Cloud Messaging's FirebaseMessaging (firebase-messaging is not served on
 * Maven Central): there is no push service here, so asking for the device's token fails as it does
 * on a device without Google Play services. */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
