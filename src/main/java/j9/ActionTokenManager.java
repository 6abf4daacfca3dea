/*
 * Computes the Action-Token value for a request. tokenFor walks the stored action-token settings,
 * and for the first one whose API path matches it hashes the salt, the method, the path and the
 * concatenated query values of that setting's encrypted fields. The list starts empty, so no token
 * is made until reload has read the store.
 */
package j9;

import android.content.Context;

import com.mingle.global.model.ActionTokenSetting;
import com.mingle.global.model.response.ActionTokenSettingResponse;

import app.dao2.ActionTokenStore;
import app.util2.HashHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * Signs the inbox calls that the action-token settings name: the token hashes the salt, the HTTP
 * method, the path and the values of the setting's encrypted fields. The settings are the ones the
 * main API hands out (FeedManager stores them and calls reload).
 */
public class ActionTokenManager {
    private final Context context;
    private final String salt;
    /**
     * reload swaps in a new list instead of editing this one, so interceptor threads can iterate
     * it while a reload runs.
     */
    private volatile List<ActionTokenSetting> settings = new ArrayList<>();

    public ActionTokenManager(Context context, String salt) {
        this.context = context.getApplicationContext();
        this.salt = salt == null ? "" : salt;
    }

    /** Reads the stored settings again; runs off the main thread (the store is a database). */
    public void reload() {
        ActionTokenSettingResponse stored = ActionTokenStore.load(context);
        // A missing record or a missing list falls back to an empty list, which turns tokens off.
        settings = stored != null && stored.getSettings() != null ? stored.getSettings() : new ArrayList<>();
    }

    /** The token of the call, or null when no setting names its path. */
    public void onActionTokenSettingsChanged() {
        reload();
    }

    /**
     * Returns null when no setting matches, and the interceptor then sends the request without the
     * header; only the first matching setting is used. A field absent from the query adds nothing,
     * so fields a and b with only b=7 present contribute "7".
     */
    public String tokenFor(String method, String path, HttpUrl url) {
        for (ActionTokenSetting setting : settings) {
            if (setting.matchesApiPath(path)) {
                StringBuilder fields = new StringBuilder();
                for (String field : setting.getEncryptedFields()) {
                    String value = url.queryParameter(field);
                    fields.append(value == null ? "" : value);
                }
                return HashHelper.Sha256Hasher.hash(salt, method, path, fields.toString());
            }
        }
        return null;
    }
}
