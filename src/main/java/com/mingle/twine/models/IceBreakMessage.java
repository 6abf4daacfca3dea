/*
 * Gson maps one prewritten message onto id and content. Both are read-only after parsing, and a
 * missing id reads as 0.
 */
package com.mingle.twine.models;

import com.google.gson.annotations.SerializedName;

/**
 * A ready-made first message the chat offers (GET /v5/prewritten_messages).
 */
public class IceBreakMessage {
    @SerializedName("id")
    private int id;
    @SerializedName("content")
    private String content;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
