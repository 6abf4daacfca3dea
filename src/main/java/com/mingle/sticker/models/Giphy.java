/*
 * Gson maps the answer's data array into GiphyData items and its pagination object into
 * Pagination, whose total count gives the number of results across all pages.
 */
package com.mingle.sticker.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of Giphy's trending or search answer: its GIFs and where the page stands.
 */
public class Giphy {
    @SerializedName("data")
    private List<GiphyData> data;
    @SerializedName("pagination")
    private Pagination pagination;

    public List<GiphyData> getData() {
        return data;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public static class Pagination {
        @SerializedName("total_count")
        private int totalCount;

        public int getTotalCount() {
            return totalCount;
        }
    }
}
