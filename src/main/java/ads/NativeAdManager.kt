/*
 * Keeps two sources of native ads. Appodeal natives are pulled one at a time and tracked by weak
 * reference; Google Mobile Ads natives sit in a small pool held by strong reference. Appodeal ads
 * enter nativeAdRefs newest first and overflow into expiredNativeAdRefs, and destroyAllNativeAds
 * destroys whatever both lists can still reach. Google ads arrive asynchronously through
 * onAdmobAdLoaded once initNativeAds has initialized MobileAds and requested three. getNativeCount
 * and isNativeAdEnabled read the session user's channel settings.
 */
package ads

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.appodeal.ads.Appodeal
import com.appodeal.ads.NativeAd
import com.appodeal.ads.NativeCallbacks
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.mingle.twine.TwineApplication
import com.mingle.twine.models.User
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import kotlin.random.Random
import app.util2.Logger
import app.session.UserSession
import utils.ActivityUtils
import com.google.android.gms.ads.nativead.NativeAd as GoogleNativeAd

object NativeAdManager {
    /**
     * Each placement maps to an impression count in getNativeCount and to a string key in
     * getPlacementName.
     */
    enum class NativeAdPlacement {
        MEET,
        VIDEOS,
        ONLINE,
        VIEWED_ME,
        MY_FAN,
        INBOX_CONVERSATION,
        INBOX_SAY_HI,
        PEOPLE_I_LIKED
    }

    /**
     * Newest ad at index 0. Entries are weak, so get() may return null once an ad has been
     * collected.
     */
    private val nativeAdRefs: ArrayDeque<WeakReference<NativeAd?>> = ArrayDeque()
    /**
     * Holds refs pushed out of nativeAdRefs, kept only so destroyAllNativeAds can still destroy
     * them.
     */
    private val expiredNativeAdRefs: ArrayDeque<WeakReference<NativeAd?>> = ArrayDeque()
    /**
     * Newest at the head, capped at three by onAdmobAdLoaded. An ad handed out by getAdmobNativeAd
     * leaves this deque, so destroyAllNativeAds never reaches it; destroyAdmobAd destroys a given
     * ad and removes it if it is still here.
     */
    private val admobNativeAds: ArrayDeque<GoogleNativeAd> = ArrayDeque()

    @JvmStatic
    fun getNativeCount(placement: NativeAdPlacement?): Int {
        // The default of 10 stays when there is no user, no channel setting, or a null placement.
        // For example, MEET with a setting present returns appodealNativesMeetImpression.
        var nativeCount = 10
        val user: User? = UserSession.getInstance().user

        if (user != null) {
            user.channelSetting?.let {
                when (placement) {
                    NativeAdPlacement.MEET -> nativeCount =
                        user.channelSetting!!.appodealNativesMeetImpression
                    // VIDEOS reuses the meet impression value.
                    NativeAdPlacement.VIDEOS -> nativeCount =
                        user.channelSetting!!.appodealNativesMeetImpression
                    // These three placements share the who-viewed-me value.
                    NativeAdPlacement.PEOPLE_I_LIKED,
                    NativeAdPlacement.ONLINE,
                    NativeAdPlacement.VIEWED_ME -> nativeCount =
                        user.channelSetting!!.appodealNativesWhoViewedMeImpression
                    NativeAdPlacement.MY_FAN -> nativeCount =
                        user.channelSetting!!.appodealNativesMyFansImpression
                    NativeAdPlacement.INBOX_CONVERSATION -> nativeCount =
                        user.channelSetting!!.appodealNativesInboxMessageImpression
                    NativeAdPlacement.INBOX_SAY_HI -> nativeCount =
                        user.channelSetting!!.appodealNativesInboxHiImpression
                    else -> {
                    }
                }
            }
        }

        return nativeCount
    }

    @JvmStatic
    val isNativeAdEnabled: Boolean
        get() {
            val user: User? = UserSession.getInstance().user
            // no native ads while the power account is still active
            if (user != null && !user.isPowerAccountExpired) {
                return false
            }

            // A null user also ends here and yields false, as does a user with no channel setting.
            return if (user != null && user.channelSetting != null) {
                user.channelSetting?.isAppodealNativeEnabled!!
            } else false
        }

    @JvmStatic
    fun destroyAdmobAd(nativeAd: GoogleNativeAd) {
        // Works for ads already taken out of the deque; remove then simply finds nothing.
        nativeAd.destroy()
        admobNativeAds.remove(nativeAd)
    }

    @JvmStatic
    fun destroyAllNativeAds() {
        // Expired refs are handled before live ones, and both lists are cleared. After this call
        // no Appodeal ad is tracked, including ones already handed to callers.
        if (!expiredNativeAdRefs.isEmpty()) {
            for (nativeAdRef in expiredNativeAdRefs) {
                val nativeAd = nativeAdRef.get()
                nativeAd?.destroy()
            }

            expiredNativeAdRefs.clear()
        }

        if (!nativeAdRefs.isEmpty()) {
            for (nativeAdRef in nativeAdRefs) {
                val nativeAd = nativeAdRef.get()
                nativeAd?.destroy()
            }

            nativeAdRefs.clear()
        }
    }

    @JvmStatic
    fun getAppodealNativeAd(): NativeAd? {
        // Asks the SDK cache for at most one ad.
        val nativeAds: List<NativeAd> = Appodeal.getNativeAds(1)

        if (nativeAds.isNotEmpty()) {
            val nativeAd = nativeAds[0]

            nativeAdRefs.addFirst(WeakReference(nativeAd))

            // keep at most 10 recent ads, older ones wait in the expired list until destroyed
            if (nativeAdRefs.size > 10) {
                // Example: the eleventh ad pushes the tail, the oldest, into the expired list, so
                // nativeAdRefs is back to 10.
                expiredNativeAdRefs.add(nativeAdRefs.last())
                nativeAdRefs.removeLast()
            }

            return nativeAd
        } else {
            // With no fresh ad, a tracked one is reused. Random.nextInt(size - 1) yields 0 to size
            // - 2, so the oldest entry is never picked; at size 10 the index is 0 to 8. The result
            // can be null if that ad was collected, and it is null when nothing is tracked.
            if (!nativeAdRefs.isEmpty()) {
                return if (nativeAdRefs.size > 1) {
                    nativeAdRefs[Random.nextInt(nativeAdRefs.size - 1)].get()
                } else {
                    nativeAdRefs[0].get()
                }
            }
        }

        return null
    }

    @JvmStatic
    fun getAdmobNativeAd(): GoogleNativeAd? {
        // Loading is asynchronous, so the ad requested here lands in the pool later. This call
        // hands out what earlier loads stored, or null if the pool is empty.
        loadAdmobAds(1)

        return if (!admobNativeAds.isEmpty()) {
            // removeFirst takes the most recently loaded ad.
            admobNativeAds.removeFirst()
        } else null
    }

    @JvmStatic
    fun initNativeAds(context: Context) {
        // Runs only when an activity can be found from the context; the work is disposed when that
        // activity reaches ON_DESTROY.
        ActivityUtils.findActivity(context)?.let {
            // MobileAds.initialize runs on the io scheduler, and its completion listener triggers
            // the first load of three ads.
            Completable.fromAction { initMobileAds(context) }
                .subscribeOn(Schedulers.io())
                .`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(it, Lifecycle.Event.ON_DESTROY)))
                .subscribe({ doNothing() }, { e -> Logger.logError(e) })
        }
    }

    private fun doNothing() {

    }

    private fun loadAdmobAds(adsCount: Int) {
        val builder =
            AdLoader.Builder(TwineApplication.getInstance().applicationContext, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")

        // Every ad delivered by this loader goes through onAdmobAdLoaded into the pool.
        builder.forNativeAd(OnNativeAdLoadedListener { nativeAd: GoogleNativeAd ->
            onAdmobAdLoaded(nativeAd)
        })

        // Video starts unmuted, and any media aspect ratio is accepted.
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(false)
            .build()

        val adOptions = NativeAdOptions.Builder()
            .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_ANY)
            .setVideoOptions(videoOptions)
            .build()

        builder.withNativeAdOptions(adOptions)

        val adLoader: AdLoader = builder.withAdListener(AdmobLoadListener()).build()
        // adsCount is how many ads this one request asks for.
        adLoader.loadAds(AdRequest.Builder().build(), adsCount)
    }

    private class AdmobLoadListener : AdListener() {
        /**
         * Failures are only logged; nothing is retried and the pool stays as it is.
         */
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            Logger.logWarning("Failed to load admob native ads")
        }
    }

    private fun onAdmobAdLoaded(nativeAd: GoogleNativeAd) {
        admobNativeAds.addFirst(nativeAd)
        // Cap of three. A fourth ad destroys the oldest at the tail and drops it, leaving the
        // three newest.
        if (admobNativeAds.size > 3) {
            admobNativeAds.last().destroy()
            admobNativeAds.removeLast()
        }
    }

    private fun initMobileAds(context: Context) {
        MobileAds.initialize(context) { status: InitializationStatus ->
            onMobileAdsInitialized(status)
        }
    }

    private fun onMobileAdsInitialized(status: InitializationStatus) {
        // The status is ignored, and three ads are requested whatever it reports.
        loadAdmobAds(3)
    }

    @JvmStatic
    fun getPlacementName(placement: NativeAdPlacement?): String {
        // A null placement returns the empty string.
        var placementName = ""

        when (placement) {
            NativeAdPlacement.MEET -> placementName = "meet"
            NativeAdPlacement.VIDEOS -> placementName = "videos"
            NativeAdPlacement.MY_FAN -> placementName = "fans"
            NativeAdPlacement.INBOX_CONVERSATION -> placementName = "inbox_msg"
            NativeAdPlacement.INBOX_SAY_HI -> placementName = "inbox_hi"
            NativeAdPlacement.ONLINE -> placementName = "who_online"
            NativeAdPlacement.VIEWED_ME -> placementName = "viewed_me"
            NativeAdPlacement.PEOPLE_I_LIKED -> placementName = "people_i_liked"
            else -> {
            }
        }

        return placementName
    }

    @JvmStatic
    fun registerNativeCallbacks() {
        // Every callback body is empty, so native events reach this object but trigger nothing.
        Appodeal.setNativeCallbacks(object : NativeCallbacks {
            override fun onNativeLoaded() {

            }

            override fun onNativeFailedToLoad() {

            }

            override fun onNativeShown(nativeAd: NativeAd?) {

            }

            override fun onNativeShowFailed(nativeAd: NativeAd?) {

            }

            override fun onNativeClicked(nativeAd: NativeAd?) {

            }

            override fun onNativeExpired() {

            }
        })
    }
}
