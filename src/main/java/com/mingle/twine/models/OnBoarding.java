/*
 * Gson fills the sign-up choices from the onboarding response, and the class only exposes them.
 * The lists hold the server's strings as sent. age_range stays one unparsed string, so the caller
 * has to split it at the comma.
 */
package com.mingle.twine.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Sign-up options from GET /v5/onboarding. age_range is "min,max", e.g. "18,99".
 */
public class OnBoarding {
    @SerializedName("genders")
    private ArrayList<String> genders;
    @SerializedName("seeking_options")
    private ArrayList<String> seeking_options;
    @SerializedName("age_range")
    private String age_range;
    @SerializedName("login_types")
    private ArrayList<String> login_types;

    public ArrayList<String> getGenders() {
        return genders;
    }

    public ArrayList<String> getSeekingOptions() {
        return seeking_options;
    }

    public String getAgeRange() {
        return age_range;
    }

    /**
     * Returns the same unparsed string as getAgeRange.
     */
    public String getRange() {
        return age_range;
    }

    public ArrayList<String> getLoginTypes() {
        return login_types;
    }
}
