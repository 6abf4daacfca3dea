// Stand-in for the Appodeal SDK's stack analytics data provider (the SDK is not served).
package com.appodeal.ads.services.stack_analytics

interface EventDataProvider {
    fun isOnline(): Boolean
}
