/*
 * Writes an int to the default shared preferences. apply() updates the in-memory values at once
 * and writes to disk in the background.
 */
package util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Values the sticker module keeps in the app's default preferences.
 */
public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    public static void putInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
