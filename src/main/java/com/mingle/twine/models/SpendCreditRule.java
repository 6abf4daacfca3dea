/*
 * Gson fills one offer from a SpendCreditRules list. Both values stay 0 if the JSON lacks them,
 * and Serializable lets an offer travel with its parent.
 */
package com.mingle.twine.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One offer: so many credits unlock fans for so many days.
 */
public class SpendCreditRule implements Serializable {
    @SerializedName("days")
    private int days;
    @SerializedName("credits")
    private int credits;

    public int getDays() {
        return days;
    }

    public int getCredits() {
        return credits;
    }
}
