// Stand-in for Google Mobile Ads' native ad loader (play-services-ads is not served): no ad
// network answers, so every load reports a failure to the ad listener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final AdListener listener;

    private AdLoader(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The failure reaches the listener before loadAds returns, and count is ignored, while the SDK
     * answers later on the main thread.
     */
    public void loadAds(AdRequest request, int count) {
        if (listener != null) {
            listener.onAdFailedToLoad(new LoadAdError());
        }
    }

    public static class Builder {
        private AdListener listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onNativeAdLoaded) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
