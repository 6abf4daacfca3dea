/*
 * Read-only profile fields that Gson fills from the server. Each one is null when its key is
 * missing, and the birthday stays a string that callers parse themselves.
 */
package com.mingle.twine.models.response;

import com.google.gson.annotations.SerializedName;

/**
 * What the server read from the user's Google profile, used to pre-fill sign-up; the birthday is
 * a date string such as "1990-05-01".
 */
public class GoogleAccountModel {
    @SerializedName("name")
    private String name;
    /**
     * Kept as the server's string; nothing here maps it to a fixed set of values.
     */
    @SerializedName("gender")
    private String gender;
    @SerializedName("birthday")
    private String birthday;

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }
}
