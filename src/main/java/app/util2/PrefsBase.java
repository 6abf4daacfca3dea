/*
 * Wraps a SharedPreferences store, and every helper fetches that store afresh from getAppPrefs for
 * the given context. Each put or remove opens its own editor and applies it. Several puts are
 * therefore separate writes, not one atomic change.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed get/put helpers over the SharedPreferences store that a subclass names.
 */
public abstract class PrefsBase {

    /**
     * Called on every get and put, so a value put is read back only when this returns the same
     * store again.
     */
    protected abstract SharedPreferences getAppPrefs(Context context);

    protected String getString(Context context, String key, String defValue) {
        // The default comes back only when the key is missing. A key stored with another type
        // throws ClassCastException.
        return getAppPrefs(context).getString(key, defValue);
    }

    protected void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        getAppPrefs(context).edit().putString(key, value).apply();
    }

    protected boolean getBoolean(Context context, String key, boolean defValue) {
        return getAppPrefs(context).getBoolean(key, defValue);
    }

    protected void putBoolean(Context context, String key, boolean value) {
        getAppPrefs(context).edit().putBoolean(key, value).apply();
    }

    protected int getInt(Context context, String key, int defValue) {
        return getAppPrefs(context).getInt(key, defValue);
    }

    protected void putInt(Context context, String key, int value) {
        getAppPrefs(context).edit().putInt(key, value).apply();
    }

    protected long getLong(Context context, String key, long defValue) {
        return getAppPrefs(context).getLong(key, defValue);
    }

    protected void putLong(Context context, String key, long value) {
        getAppPrefs(context).edit().putLong(key, value).apply();
    }

    protected boolean contains(Context context, String key) {
        return getAppPrefs(context).contains(key);
    }

    protected void remove(Context context, String key) {
        getAppPrefs(context).edit().remove(key).apply();
    }

    /** Clears the store synchronously. */
    @SuppressLint("ApplySharedPref")
    protected void clearPrefs(Context context) {
        // commit blocks until the disk write ends, unlike the apply used by the other writers.
        getAppPrefs(context).edit().clear().commit();
    }
}
