/*
 * Stores setter values but offers no getters, unlike Branch's LinkProperties, which exposes them.
 */
package io.branch.referral.util;

import java.util.HashMap;

/**
 * Stand-in for Branch's link properties (the SDK is not served): keeps what the app sets.
 */
public class LinkProperties {
    private String channel;
    private String feature;
    private String campaign;
    private final HashMap<String, String> controlParams = new HashMap<>();

    public LinkProperties setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public LinkProperties setFeature(String feature) {
        this.feature = feature;
        return this;
    }

    public LinkProperties setCampaign(String campaign) {
        this.campaign = campaign;
        return this;
    }

    public LinkProperties addControlParameter(String key, String value) {
        controlParams.put(key, value);
        return this;
    }
}
