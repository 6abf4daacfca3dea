/*
 * Gson fills both costs from remind_cost and say_hi_cost; a missing key leaves its cost at 0.
 * Serializable, so it can travel in a bundle.
 */
package com.mingle.twine.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Coins a remind and a say-hi cost, as the channel settings give them.
 */
public class CoinCosts implements Serializable {
    @SerializedName("remind_cost")
    private int remindCost;
    @SerializedName("say_hi_cost")
    private int sayHiCost;

    public int getRemindCost() {
        return remindCost;
    }

    public int getSayHiCost() {
        return sayHiCost;
    }
}
