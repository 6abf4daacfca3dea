/*
 * Gives empty implementations of every BannerCallbacks method, so a subclass can override only the
 * banner events it handles.
 */
package app.ads2

import com.appodeal.ads.BannerCallbacks

open class BannerAdapter: BannerCallbacks {
    override fun onBannerLoaded(height: Int, b: Boolean) {

    }
    override fun onBannerFailedToLoad() {

    }
    override fun onBannerShown() {}
    override fun onBannerShowFailed() {}
    override fun onBannerClicked() {}
    override fun onBannerExpired() {}
}
