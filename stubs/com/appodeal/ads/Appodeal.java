// Stand-in for the Appodeal ad mediation SDK (not served on Maven Central): no ad network is
// reached, so nothing ever loads; a cache request tells the registered callbacks it failed and a
// show request tells them the ad could not be shown.
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.initializing.ApdInitializationCallback;
import com.appodeal.ads.regulator.CCPAUserConsent;
import com.appodeal.ads.regulator.GDPRUserConsent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER = 4;
    public static final int REWARDED_VIDEO = 128;
    public static final int NATIVE = 512;

    private static final Set<Integer> autoCache = new HashSet<>();
    private static InterstitialCallbacks interstitialCallbacks;
    private static RewardedVideoCallbacks rewardedVideoCallbacks;
    private static NativeCallbacks nativeCallbacks;

    private Appodeal() {
    }

    public static void initialize(Context context, String appKey, int adTypes, ApdInitializationCallback callback) {
        if (callback != null) {
            callback.onInitializationFinished(null);
        }
    }

    public static void setUserId(String userId) {
    }

    public static void setSmartBanners(boolean enabled) {
    }

    public static void setBannerAnimation(boolean enabled) {
    }

    public static void setNativeAdType(Native.NativeAdType type) {
    }

    public static void setRequiredNativeMediaAssetType(Native.MediaAssetType type) {
    }

    public static void updateGDPRUserConsent(GDPRUserConsent consent) {
    }

    public static void updateCCPAUserConsent(CCPAUserConsent consent) {
    }

    /**
     * The whole adTypes value is stored as one key, so after setAutoCache(INTERSTITIAL |
     * REWARDED_VIDEO, true), isAutoCacheEnabled(INTERSTITIAL) is false, while the SDK reads
     * adTypes as a mask of separate types.
     */
    public static void setAutoCache(int adTypes, boolean enabled) {
        if (enabled) {
            autoCache.add(adTypes);
        } else {
            autoCache.remove(adTypes);
        }
    }

    public static boolean isAutoCacheEnabled(int adType) {
        return autoCache.contains(adType);
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    public static void setNativeCallbacks(NativeCallbacks callbacks) {
        nativeCallbacks = callbacks;
    }

    /** No ad network answers: each requested type reports a failed load. */
    public static void cache(Activity activity, int adTypes, int count) {
        // A BANNER bit reaches no callback, as this stub keeps no banner callbacks.
        if ((adTypes & INTERSTITIAL) == INTERSTITIAL && interstitialCallbacks != null) {
            interstitialCallbacks.onInterstitialFailedToLoad();
        }
        if ((adTypes & REWARDED_VIDEO) != 0 && rewardedVideoCallbacks != null) {
            rewardedVideoCallbacks.onRewardedVideoFailedToLoad();
        }
        if ((adTypes & NATIVE) != 0 && nativeCallbacks != null) {
            nativeCallbacks.onNativeFailedToLoad();
        }
    }

    public static boolean isLoaded(int adType) {
        return false;
    }

    public static boolean canShow(int adType) {
        return false;
    }

    public static boolean show(Activity activity, int adType) {
        if (adType == INTERSTITIAL && interstitialCallbacks != null) {
            interstitialCallbacks.onInterstitialShowFailed();
        } else if (adType == REWARDED_VIDEO && rewardedVideoCallbacks != null) {
            rewardedVideoCallbacks.onRewardedVideoShowFailed();
        }
        return false;
    }

    /**
     * The placement is ignored here, unlike in the SDK.
     */
    public static boolean show(Activity activity, int adType, String placement) {
        return show(activity, adType);
    }

    public static List<NativeAd> getNativeAds(int count) {
        return new ArrayList<>();
    }

    public static void destroy(int adTypes) {
    }
}
