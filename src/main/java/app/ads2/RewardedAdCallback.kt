/*
 * Implements every RewardedVideoCallbacks method as a no-op so subclasses pick the events they
 * need, and adds two open playback hooks that none of this class's callbacks invoke.
 */
package app.ads2

import com.appodeal.ads.RewardedVideoCallbacks

open class RewardedAdCallback : RewardedVideoCallbacks {
    override fun onRewardedVideoLoaded(isPrecache: Boolean) {}
    override fun onRewardedVideoFailedToLoad() {}
    override fun onRewardedVideoShown() {}
    override fun onRewardedVideoFinished(amount: Double, name: String?) {}
    override fun onRewardedVideoShowFailed() {}
    override fun onRewardedVideoClicked() {}
    override fun onRewardedVideoClosed(finished: Boolean) {}
    override fun onRewardedVideoExpired() {}
    open fun onPlaybackFinishedAction() {
        throw NullPointerException()
    }
    open fun onPlaybackStartedAction() {}
}
