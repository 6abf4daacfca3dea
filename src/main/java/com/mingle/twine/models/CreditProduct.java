/*
 * A purchasable product bound from JSON by Gson, with coin amounts, price, product ids and display
 * flags. Getters return values as received, with two exceptions: hasTierPricingId reduces the tier
 * id to a yes or no, and setLabel lets callers replace the label after binding.
 */
package com.mingle.twine.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreditProduct implements Serializable {

    private int coin;

    private int duration;

    @SerializedName("extra_coin")
    private int extraCoin;

    private String label;

    @SerializedName("lifetime_package")
    private boolean lifetimePackage;

    @SerializedName("is_user_discount_package")
    private boolean isUserDiscountPackage;

    private String price;

    private String product_id;

    @SerializedName("start_date")
    private String startDate;

    @SerializedName("end_date")
    private String endDate;

    @SerializedName("tiered_pricing_id")
    private int tierPricingId;

    private boolean visible;

    @SerializedName("original_product_id")
    private String originProductId;

    @SerializedName("bg_color")
    private String bgColor;
    @SerializedName("one_time_bonus")
    private int oneTimeBonus;

    public int getCoin() {
        return coin;
    }

    public int getDuration() {
        return duration;
    }

    public int getExtraCoin() {
        return extraCoin;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Comes from original_product_id, which is separate from the product_id returned by
     * getProductId.
     */
    public String getOriginProductId() {
        return originProductId;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return product_id;
    }

    public boolean isLifetimePackage() {
        return lifetimePackage;
    }

    /**
     * 0 counts as no tier, and 0 is also what the field holds when the tiered_pricing_id key is
     * absent.
     */
    public boolean hasTierPricingId() {
        return tierPricingId != 0;
    }

    public boolean isUserDiscountPackage() {
        return isUserDiscountPackage;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
