/*
 * Adds an optional new viewed count to the common request parameters. The count is held as a
 * String, so callers convert numbers before setting it.
 */
package com.mingle.inbox.model.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class UpdateConversationViewedCount extends BaseRequest {
    private static final String PARAM_NEW_VIEWED_COUNT = "new_viewed_count";

    @SerializedName(PARAM_NEW_VIEWED_COUNT) private String newViewedCount;

    public UpdateConversationViewedCount(int userId, String userIdentity, String languagePreference) {
        super(userId, userIdentity, languagePreference);
    }

    public void setNewViewedCount(String newViewedCount) {
        this.newViewedCount = newViewedCount;
    }

    @Override
    public Map<String, Object> toParams() {
        Map<String, Object> params = super.toParams();

        // An unset or empty count leaves new_viewed_count out entirely rather than sending zero or
        // a blank.
        if (!TextUtils.isEmpty(newViewedCount)) {
            params.put(PARAM_NEW_VIEWED_COUNT, newViewedCount);
        }

        return params;
    }
}
