/*
 * Error body that Gson fills, with read-only accessors. Either field is null when the JSON omits
 * its key, so check code for null before comparing it.
 */
package com.mingle.twine.models.response;

import com.google.gson.annotations.SerializedName;

/**
 * The body of an API error: a machine code ("under_maintenance", "account_is_not_found" ...) and
 * a message for the user.
 */
public class BaseError {
    @SerializedName("code")
    private String code;
    @SerializedName("message")
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
