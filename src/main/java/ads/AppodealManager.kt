/*
 * Wraps the Appodeal SDK behind static calls. initAds sets the user id, banner style, caching
 * modes and consent, initializes all four ad types, and starts the Google native pipeline in
 * NativeAdManager. Rewarded video, and interstitial when the flag is false, begin with auto-cache
 * off; cacheAds and enableAutoCache switch it on later, so they belong after initAds. Both show
 * methods check isLoaded first. When nothing is ready they still invoke the caller's finish
 * callbacks instead of showing anything.
 */
package ads

import android.app.Activity
import app.ads2.ActivityCallback
import app.ads2.RewardedAdCallback
import com.appodeal.ads.Appodeal
import com.appodeal.ads.Native
import com.appodeal.ads.initializing.ApdInitializationCallback
import com.appodeal.ads.initializing.ApdInitializationError
import com.appodeal.ads.regulator.CCPAUserConsent
import com.appodeal.ads.regulator.GDPRUserConsent
import com.innovate.RussianSocial.R
import app.session.AppPreferences2
import app.session.UserSession

object AppodealManager {
    @JvmStatic
    fun initAds(activity: Activity, cacheInterstitial: Boolean) {
        // With no session user the id falls back to 0, so the SDK receives the user id "0".
        val userId = UserSession.getInstance().user?.id ?: 0
        val appKey = activity.getString(R.string.tw_appodeal_key)

        Appodeal.setUserId(userId.toString())

        Appodeal.setSmartBanners(true)
        Appodeal.setBannerAnimation(true)

        Appodeal.setAutoCache(Appodeal.BANNER, true)
        // Interstitial auto-cache follows the caller's flag. Rewarded video stays off here and is
        // loaded only by the explicit cache call below or by cacheAds.
        Appodeal.setAutoCache(Appodeal.INTERSTITIAL, cacheInterstitial)
        Appodeal.setAutoCache(Appodeal.REWARDED_VIDEO, false)
        Appodeal.setAutoCache(Appodeal.NATIVE, true)

        Appodeal.setNativeAdType(Native.NativeAdType.Auto)
        Appodeal.setRequiredNativeMediaAssetType(Native.MediaAssetType.ALL)

        // Consent is updated only when the ads preference is on; otherwise initialize runs with no
        // consent update sent from here.
        if (AppPreferences2.getInstance().isEnableAds(activity)) {
            Appodeal.updateGDPRUserConsent(GDPRUserConsent.Personalized)
            Appodeal.updateCCPAUserConsent(CCPAUserConsent.OptIn)
        }

        Appodeal.initialize(
            activity, appKey, Appodeal.BANNER or Appodeal.INTERSTITIAL or
                    Appodeal.REWARDED_VIDEO or Appodeal.NATIVE,
            object : ApdInitializationCallback {
                // Initialization errors are ignored, and the cache calls below run right away
                // without waiting for this callback.
                override fun onInitializationFinished(errors: List<ApdInitializationError>?) {
                }
            }
        )

        // Requests three natives and one rewarded video explicitly; rewarded video needs this
        // because its auto-cache was just set off.
        Appodeal.cache(activity, Appodeal.NATIVE, 3)
        Appodeal.cache(activity, Appodeal.REWARDED_VIDEO, 1)

        NativeAdManager.initNativeAds(activity)
    }

    @JvmStatic
    fun destroyAds() {
        // Tracked native ads are destroyed first, then each of the four ad types is destroyed
        // separately.
        NativeAdManager.destroyAllNativeAds()
        Appodeal.destroy(Appodeal.BANNER)
        Appodeal.destroy(Appodeal.INTERSTITIAL)
        Appodeal.destroy(Appodeal.NATIVE)
        Appodeal.destroy(Appodeal.REWARDED_VIDEO)
    }

    @JvmStatic
    fun cacheAds(activity: Activity) {
        // A type gets one immediate cache request only while its auto-cache is off, and auto-cache
        // is then turned on. Repeated calls therefore issue no further explicit requests.
        if (!Appodeal.isAutoCacheEnabled(Appodeal.REWARDED_VIDEO)) {
            Appodeal.cache(activity, Appodeal.REWARDED_VIDEO, 1)
            Appodeal.setAutoCache(Appodeal.REWARDED_VIDEO, true)
        }

        if (!Appodeal.isAutoCacheEnabled(Appodeal.INTERSTITIAL)) {
            Appodeal.cache(activity, Appodeal.INTERSTITIAL, 1)
            Appodeal.setAutoCache(Appodeal.INTERSTITIAL, true)
        }
    }

    @JvmStatic
    fun enableAutoCache() {
        // Unlike cacheAds, this only turns auto-cache on and requests nothing immediately.
        if (!Appodeal.isAutoCacheEnabled(Appodeal.INTERSTITIAL)) {
            Appodeal.setAutoCache(Appodeal.INTERSTITIAL, true)
        }
    }

    @JvmStatic
    fun showInterstitial(activity: Activity, callback: ActivityCallback?) {
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            // Callbacks are set before show so events from this display reach them;
            // onStartedAction fires as soon as show is requested.
            Appodeal.setInterstitialCallbacks(callback)
            Appodeal.show(activity, Appodeal.INTERSTITIAL)

            if (callback != null) {
                callback.onStartedAction()
            }
        } else {
            // With no interstitial loaded, onFinishedAction then onClosedAction run in that order.
            // An exception from onClosedAction is printed and swallowed, while one from
            // onFinishedAction propagates.
            if (callback != null) {
                callback.onFinishedAction()

                try {
                    callback.onClosedAction()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    @JvmStatic
    fun isInterstitialLoaded(): Boolean {
        return Appodeal.isLoaded(Appodeal.INTERSTITIAL)
    }

    @JvmStatic
    fun isRewardedLoaded(): Boolean {
        return Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)
    }

    @JvmStatic
    fun showRewardedAd(activity: Activity, callback: RewardedAdCallback? = null, placement: String? = null) {
        if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
            Appodeal.setRewardedVideoCallbacks(callback)
            // A null or empty placement falls back to the default show call.
            if (placement != null && placement.isNotEmpty()) {
                Appodeal.show(activity, Appodeal.REWARDED_VIDEO, placement)
            } else {
                Appodeal.show(activity, Appodeal.REWARDED_VIDEO)
            }

            if (callback != null) {
                callback.onPlaybackStartedAction()
            }
        } else {
            // With no rewarded video loaded, only onPlaybackFinishedAction is called, with no
            // matching started call.
            if (callback != null) {
                callback.onPlaybackFinishedAction()
            }
        }
    }

    @JvmStatic
    fun showRewardedVideo(activity: Activity, callback: RewardedAdCallback?) {
        // Delegates with no placement, so the default show path is used.
        showRewardedAd(activity, callback)
    }
}
