/*
 * Paged list of FeedUser results with paging metadata.
 */
package com.mingle.twine.models.response;

import com.google.gson.annotations.SerializedName;
import com.mingle.twine.models.FeedUser;

import app.util.AppUtils;

import java.util.Collections;
import java.util.List;

public class WhoOnlineResponse {
    private Meta meta;

    @SerializedName("search_result")
    private List<FeedUser> searchResult;

    /**
     * Returns the next page only when a full page arrived. With 20 per page, 20 users give meta's
     * next page, while 19 users, none, or a missing meta give -1.
     */
    public int getNextPage() {
        if (meta != null && !AppUtils.isNullOrEmpty(getSearchResult()) && getSearchResult().size() >= meta.getPerPage()) {
            return meta.getNextPage();
        }

        return -1;
    }

    /**
     * Never null; a missing list becomes an immutable empty list.
     */
    public List<FeedUser> getSearchResult() {
        return searchResult == null ? Collections.emptyList() : searchResult;
    }
}
