/*
 * Gson fills the three strings from the key, name and value entries; a missing entry leaves its
 * field null. Serializable, so an item can be put into a bundle or intent.
 */
package com.mingle.twine.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One choice of a channel's option list (ethnicity, religion, height ...): key and value identify
 * it, name is shown.
 */
public class AvailableItem implements Serializable {
    @SerializedName("key")
    private String key;
    @SerializedName("name")
    private String name;
    @SerializedName("value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
