/*
 * Holds at most one survey callback. register replaces it, unregister clears it, and startSurvey
 * answers with onNotAvailable. startSurvey does nothing while no callback is registered.
 */
package ads

import android.app.Activity

/**
 * Rewarded surveys for the out-of-coins dialog. No survey provider is reachable from this build, so
 * a started survey is reported as not available to the registered callback.
 */
class SurveyManager {
    interface SurveyCallback {
        fun onNotEligible()
        fun onNotAvailable()
        fun onCompleted()
        fun onInitializing()
        fun onUserNotEligible()
    }

    private var callback: SurveyCallback? = null

    fun register(activity: Activity?, callback: SurveyCallback) {
        this.callback = callback
    }

    fun unregister() {
        callback = null
    }

    fun startSurvey() {
        callback?.onNotAvailable()
    }
}
