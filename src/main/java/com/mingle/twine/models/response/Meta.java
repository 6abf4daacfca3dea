package com.mingle.twine.models.response;

import com.google.gson.annotations.SerializedName;

/**
 * Paging of a user list: the page size and the next page's number.
 */
public class Meta {
    @SerializedName("per_page")
    private int per_page;
    @SerializedName("next_page")
    private int next_page;
    @SerializedName("next_cursor")
    private String next_cursor;

    public int getPerPage() {
        return per_page;
    }

    public int getNextPage() {
        return next_page;
    }

    public String getNextCursor() {
        return next_cursor;
    }
}
