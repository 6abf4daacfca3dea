/*
 * Gson fills the two rules from the female and others keys. Every getter returns one of these two
 * fields, so the names for the female rule are interchangeable, and so are the names for the other
 * rule. Either rule is null when its key is missing.
 */
package com.mingle.twine.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A channel's two ways of earning credits: one for women looking for men (named primary, special
 * or premium by its callers), one for everyone else (default, standard).
 */
public class CreditRules implements Serializable {
    @SerializedName("female")
    private CreditRule female;
    @SerializedName("others")
    private CreditRule others;

    public CreditRule female() {
        return female;
    }

    public CreditRule others() {
        return others;
    }

    public CreditRule getPrimaryRule() {
        return female;
    }

    public CreditRule getSpecialRule() {
        return female;
    }

    public CreditRule getPremiumRule() {
        return female;
    }

    public CreditRule getDefaultRule() {
        return others;
    }

    public CreditRule getStandardRule() {
        return others;
    }
}
