/*
 * Eager singleton that answers connectivity questions by asking the system ConnectivityManager
 * anew on every call, through the application Context, so it keeps no network state of its own.
 */
package com.mingle.twine.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mingle.twine.TwineApplication;

/**
 * The device's current network, read from the system's ConnectivityManager.
 */
public final class ConnectivityUtil {

    private static final ConnectivityUtil instance = new ConnectivityUtil();

    private ConnectivityUtil() {
    }

    public static ConnectivityUtil getInstance() {
        return instance;
    }

    public boolean hasNetworkConnection() {
        NetworkInfo info = activeNetwork();
        // No active network counts as offline, so a null answer gives false rather than an error.
        return info != null && info.isConnected();
    }

    public boolean isMobileConnected() {
        NetworkInfo info = activeNetwork();
        // True only for a connected cellular network; Wi-Fi and other types give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) TwineApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no network, so both checks above
        // return false.
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }
}
