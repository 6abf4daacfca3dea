/*
 * Carries the user id, identity and language shared by the request types that extend it, and maps
 * them to the same keys Gson writes for these fields.
 */
package com.mingle.inbox.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class BaseRequest {
    private static final String PARAM_USER_ID = "user_id";
    private static final String PARAM_USER_IDENTITY = "user_identity";
    private static final String PARAM_LANGUAGE_PREFERENCE = "language_preference";

    @SerializedName(PARAM_USER_ID) protected int userId;
    @SerializedName(PARAM_USER_IDENTITY) protected String userIdentity;
    @SerializedName(PARAM_LANGUAGE_PREFERENCE) protected String languagePreference;

    public BaseRequest(int userId, String userIdentity, String languagePreference) {
        this.userId = userId;
        this.userIdentity = userIdentity;
        this.languagePreference = languagePreference;
    }

    public Map<String, Object> toParams() {
        Map<String, Object> params = new HashMap<>();
        params.put(PARAM_USER_ID, userId);
        params.put(PARAM_USER_IDENTITY, userIdentity);
        params.put(PARAM_LANGUAGE_PREFERENCE, languagePreference);
        return params;
    }
}
