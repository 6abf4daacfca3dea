/*
 * Tracks per-session flags for whether the video tutorial and several ads have been shown, plus
 * three dialog flags. reset clears only the four constructor flags. equals, hashCode and toString
 * also ignore the dialog flags, so two sessions that differ only in those flags compare equal.
 */
package com.mingle.twine.models

class TwineSession(
        var hasShowVideoTutorial: Boolean,
        var hasShowRewardAd: Boolean,
        var hasShowPaAd: Boolean,
        var hasShowSaleEventCampaignAd: Boolean
) {
    /** Whether the rate, upgrade and boost prompts were shown in this session. */
    var isRateDialogShown = false
    var isUpgradeDialogShown = false
    var isBoostDialogShown = false

    /**
     * The rate, upgrade and boost flags keep their values here, so a caller that must show those
     * prompts again has to clear them separately.
     */
    fun reset() {
        hasShowVideoTutorial = false
        hasShowPaAd = false
        hasShowRewardAd = false
        hasShowSaleEventCampaignAd = false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TwineSession) return false

        if (hasShowVideoTutorial != other.hasShowVideoTutorial) return false
        if (hasShowRewardAd != other.hasShowRewardAd) return false
        if (hasShowPaAd != other.hasShowPaAd) return false
        if (hasShowSaleEventCampaignAd != other.hasShowSaleEventCampaignAd) return false

        return true
    }

    override fun hashCode(): Int {
        // Each flag counts as 1 or 0. With all four set, the hash goes 1, then 32, then 993, then
        // 30784.
        var result = if (hasShowVideoTutorial) 1 else 0
        result = 31 * result + if (hasShowRewardAd) 1 else 0
        result = 31 * result + if (hasShowPaAd) 1 else 0
        result = 31 * result + if (hasShowSaleEventCampaignAd) 1 else 0
        return result
    }

    override fun toString(): String {
        return "TwineSession(hasShowVideoTutorial=$hasShowVideoTutorial, hasShowRewardAd=$hasShowRewardAd, hasShowPaAd=$hasShowPaAd, hasShowSaleEventCampaignAd=$hasShowSaleEventCampaignAd)"
    }
}
