/*
 * Gathers the device and app fields shared by request bodies and exposes them as a map through
 * toMap. The constructor resolves the device id in three steps. It tries stored preferences first,
 * then a device_id entry in the saved session JSON, then a freshly computed id. Any value found by
 * the later steps is written back to preferences, so the next construction finds it at once.
 * getAuthToken follows the same preference-then-session lookup for the token, does not store it,
 * and never returns null.
 */
package com.mingle.twine.models.requests;

import android.content.Context;
import android.text.TextUtils;

import com.innovate.RussianSocial.R;

import app.session.AppPreferences2;
import app.util.AppUtils;
import app.util.DeviceIdStore;
import app.util.LocaleManager;

import app.util2.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Base {
    private final String appName;
    private final String deviceType;
    private final String idfa;
    private final boolean isAdsTrackingEnabled;
    private final String languagePreference;
    private String deviceId;

    public Base(Context context) {
        deviceId = AppPreferences2.getInstance().getDeviceId(context);

        // The session lookup runs only when preferences return exactly an empty string; a null
        // skips it and falls through to the computed id below.
        if ("".equalsIgnoreCase(deviceId)) {
            String session = DeviceIdStore.readSavedSession(context);
            if (session != null && !"".equals(session)) {
                try {
                    JSONObject sessionObj = new JSONObject(session);
                    if (sessionObj.has("device_id")) {
                        deviceId = sessionObj.getString("device_id");
                        AppPreferences2.getInstance().setDeviceId(context, deviceId);
                    }
                } catch (JSONException e) {
                    // On malformed session JSON the id stays empty, so the fallback below still
                    // fills it.
                    Logger.logException(e);
                }
            }
        }

        // Covers both null and empty, the two cases the steps above can leave.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = AppUtils.getDeviceId(context);
            AppPreferences2.getInstance().setDeviceId(context, deviceId);
        }

        deviceType = context.getString(R.string.tw_device_type);
        idfa = AppPreferences2.getInstance().getGoogleAdsId(context);
        appName = "russiancupid";
        isAdsTrackingEnabled = AppPreferences2.getInstance().isAdsTrackingEnabled(context);
        languagePreference = LocaleManager.getLanguage(context);
    }

    public static String getAuthToken(Context context) {
        String authToken = AppPreferences2.getInstance().getAuthToken(context);

        // Unlike the constructor, a token read from the session is not saved back, so each call
        // with an empty stored token parses the session again.
        if ("".equalsIgnoreCase(authToken)) {
            String session = DeviceIdStore.readSavedSession(context);
            if (session != null && !"".equals(session)) {
                try {
                    JSONObject sessionObj = new JSONObject(session);
                    if (sessionObj.has("auth_token")) {
                        authToken = sessionObj.getString("auth_token");
                    } else {
                        authToken = "";
                    }
                } catch (JSONException e) {
                    Logger.logException(e);
                }
            }
        }

        if (authToken == null) {
            authToken = "";
        }
        return authToken;
    }

    public Map<String, Object> toMap() {
        HashMap<String, Object> hm = new HashMap<>();
        hm.put("device_id", deviceId);
        hm.put("app_name", appName);
        hm.put("device_type", deviceType);
        hm.put("idfa", idfa);
        hm.put("is_ads_tracking_enabled", isAdsTrackingEnabled);
        hm.put("language_preference", languagePreference);
        return hm;
    }
}
