package app.util;

import android.net.Uri;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ToroErrorMediaSource extends ik.e_2 {

    // Reports the player error message to Crashlytics.
    @Override
    protected void A(String msg) {
        // The exception is thrown and caught so that Crashlytics records a real stack trace with
        // the message.
        try {
            throw new IllegalArgumentException("Toro error " + msg);
        } catch (Throwable ignored) {
            FirebaseCrashlytics.getInstance().recordException(ignored);
        }
    }

    public ToroErrorMediaSource(ik.d_2 dataSourceFactory, Uri uri, String title) {
        super(dataSourceFactory, uri, title);
    }
}
