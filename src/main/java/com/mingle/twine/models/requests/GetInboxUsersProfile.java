/*
 * Request for several chat partners' profiles. The id list is stored as given, not copied, so
 * later changes the caller makes to it show through.
 */
package com.mingle.twine.models.requests;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Profiles of chat partners by their inbox user ids; the ids go in the query apart from the
 * common fields.
 */
public class GetInboxUsersProfile extends Base {
    private final List<Integer> userIds;

    public GetInboxUsersProfile(Context context, List<Integer> userIds) {
        super(context);
        this.userIds = userIds;
    }

    public List<Integer> getUserIds() {
        return userIds;
    }

    /**
     * Delegates to the inherited toMap; the id list is read separately through getUserIds.
     */
    public Map<String, Object> getOptions() {
        return toMap();
    }
}
