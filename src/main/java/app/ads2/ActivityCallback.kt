/*
 * Adapts InterstitialCallbacks so subclasses override only what they need: every callback is empty
 * except onInterstitialClosed, which runs onClosedAction and catches any exception it throws;
 * onStartedAction and onFinishedAction are not called from this class.
 */
package app.ads2

import com.appodeal.ads.InterstitialCallbacks

open class ActivityCallback: InterstitialCallbacks {
    override fun onInterstitialLoaded(b: Boolean) {

    }
    override fun onInterstitialFailedToLoad() {}
    override fun onInterstitialShown() {}
    override fun onInterstitialShowFailed() {}
    override fun onInterstitialClicked() {}
    override fun onInterstitialClosed() {
        try {
            onClosedAction()
        }catch(ex: Exception){
            ex.printStackTrace()
        }
    }
    override fun onInterstitialExpired() {}
    open fun onClosedAction() {}
    open fun onStartedAction() {}
    open fun onFinishedAction() {}
}
