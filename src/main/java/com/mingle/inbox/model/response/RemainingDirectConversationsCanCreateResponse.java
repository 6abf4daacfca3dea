/*
 * Gson fills the single count from its long JSON key, and the getter hands it back unchanged, so
 * the -1 case reaches callers as is.
 */
package com.mingle.inbox.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * How many direct conversations the user may still start today; -1 means no limit.
 */
public class RemainingDirectConversationsCanCreateResponse {
    @SerializedName("number_of_remaining_direct_conversations_to_create_today") private int remaining;

    public int getRemaining() {
        return remaining;
    }
}
