// Stand-in for the Appodeal SDK's native ad settings (the SDK is not served).
package com.appodeal.ads;

public final class Native {
    public enum NativeAdType {
        Auto
    }

    public enum MediaAssetType {
        ALL
    }

    private Native() {
    }
}
