/*
 * A discount bound from JSON, with a percentage, a type, expiry and use times, and the reward it
 * came from. Equality follows type alone. isUsable decides whether the discount can still be
 * applied.
 */
package com.mingle.twine.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.date.DateParser;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class DiscountReward implements Serializable {

    public static final String TYPE_POWER_ACCOUNT = "power_account";
    public static final String TYPE_RANDOM_REWARD = "random_reward";
    public static final String TYPE_MY_FANS = "my_fans";

    @SerializedName("created_at")
    private String createdAt;

    private String description;

    private int discount_percentage;

    @SerializedName("expired_at")
    private String expiredAt;

    @SerializedName("expired_in_hours")
    private int expiredInHours;

    private String type;

    @SerializedName("used_at")
    private String usedAt;

    @SerializedName("created_from_reward")
    private String createdFromReward;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DiscountReward that = (DiscountReward) o;
        // A null type makes this reward equal to nothing but itself, since the identity check
        // above runs first.
        if (this.type != null){
            return type.equals(that.type);
        }
        return false;
    }

    public boolean isUsable() {
        // A zero percentage is never usable. Only rewards created from a random reward also check
        // expiry and use; other types ignore expiredAt and usedAt.
        boolean isUsable = discount_percentage != 0;
        if (TYPE_RANDOM_REWARD.equals(createdFromReward)) {
            Calendar currentTime = Calendar.getInstance();
            Calendar expiredAtTime = Calendar.getInstance();
            Date date = DateParser.parse(expiredAt, "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            if (date != null) {
                expiredAtTime.setTimeInMillis(date.getTime());
            } else {
                // An expiry that is missing or fails to parse becomes time 0, so the reward counts
                // as expired.
                expiredAtTime.setTimeInMillis(0);
            }
            // An expiry exactly equal to now is not before it and still counts. For example, 20
            // percent with an expiry an hour ahead and an empty usedAt gives true, while a
            // non-empty usedAt gives false.
            isUsable = isUsable && !expiredAtTime.before(currentTime) && TextUtils.isEmpty(usedAt);
        }
        return isUsable;
    }

    public String getCreatedFromReward() {
        return createdFromReward;
    }

    public String getDescription() {
        return description;
    }

    public int getDiscountPercentage() {
        return discount_percentage;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public int getExpiredInHours() {
        return expiredInHours;
    }

    public String getType() {
        return type;
    }
}
