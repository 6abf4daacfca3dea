/*
 * Extends the Toro ExoPlayable so that player error messages are recorded in Crashlytics as
 * non-fatal exceptions; the constructor only passes its arguments to the superclass.
 */
package app.util;

import android.net.Uri;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ToroErrorMediaSource extends im.ene.toro.exoplayer.ExoPlayable {

    // Reports the player error message to Crashlytics.
    @Override
    protected void onErrorMessage(String msg) {
        try {
            throw new IllegalArgumentException("Toro error " + msg);
        } catch (Throwable ignored) {
            FirebaseCrashlytics.getInstance().recordException(ignored);
        }
    }

    public ToroErrorMediaSource(im.ene.toro.exoplayer.ExoCreator dataSourceFactory, Uri uri, String title) {
        super(dataSourceFactory, uri, title);
    }
}
