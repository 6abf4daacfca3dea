/*
 * Walks getBaseContext() from each ContextWrapper until one is a ComponentActivity. A context that
 * is not a wrapper ends the walk with null.
 */
package utils;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.activity.ComponentActivity;

/**
 * Finds the activity behind a context, unwrapping context wrappers; null when there is none.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static ComponentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            // Checked inside the loop because an activity is itself a ContextWrapper.
            if (context instanceof ComponentActivity) {
                return (ComponentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
