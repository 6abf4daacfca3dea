package io.branch.referral.util;

import java.util.HashMap;

/**
 * Stand-in for Branch's link metadata (the SDK is not served): keeps the custom entries.
 */
public class ContentMetadata {
    private final HashMap<String, String> customMetadata = new HashMap<>();

    public ContentMetadata addCustomMetadata(String key, String value) {
        customMetadata.put(key, value);
        return this;
    }
}
