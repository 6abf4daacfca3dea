/*
 * Paging data Gson reads from a list answer. It can be numbered, through next_page, or
 * cursor-based, through next_cursor or next_starting_after; the class holds all three and leaves
 * the choice to the caller.
 */
package com.mingle.twine.models.response;

import com.google.gson.annotations.SerializedName;

/**
 * Paging of a user list: the page size and the next page's number.
 */
public class Meta {
    @SerializedName("per_page")
    private int per_page;
    /**
     * A primitive int, so a missing key reads as 0.
     */
    @SerializedName("next_page")
    private int next_page;
    @SerializedName("next_cursor")
    private String next_cursor;
    @SerializedName("next_starting_after")
    private String next_starting_after;
    /**
     * Boxed, so a missing count stays null and can be told apart from a real 0.
     */
    @SerializedName("viewed_me_count")
    private Integer viewed_me_count;

    public int getPerPage() {
        return per_page;
    }

    public int getNextPage() {
        return next_page;
    }

    public String getNextCursor() {
        return next_cursor;
    }

    public String getNextStartingAfter() {
        return next_starting_after;
    }

    public Integer getViewedMeCount() {
        return viewed_me_count;
    }
}
