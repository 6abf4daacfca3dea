/*
 * Gson fills a channel's credit prices from the server's keys. The object and its SpendCreditRule
 * offers are all Serializable, so the whole set can be passed on as one value.
 */
package com.mingle.twine.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What credits buy in a channel: the offers to unlock fans, the cost of a reminder (amount) and
 * of unlocking a viewer (credit_cost).
 */
public class SpendCreditRules implements Serializable {
    /**
     * Null, not an empty list, when the JSON has no rules key.
     */
    @SerializedName("rules")
    private ArrayList<SpendCreditRule> rules;
    @SerializedName("amount")
    private int amount;
    /**
     * Reads 0 when the key is absent, and so does amount.
     */
    @SerializedName("credit_cost")
    private int credit_cost;

    public ArrayList<SpendCreditRule> getRules() {
        return rules;
    }

    public int getAmount() {
        return amount;
    }

    public int getCreditCost() {
        return credit_cost;
    }
}
