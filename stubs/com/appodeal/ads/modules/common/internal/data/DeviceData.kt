// Stand-in for the Appodeal SDK's device data (the SDK is not served): only what its analytics
// files call.
package com.appodeal.ads.modules.common.internal.data

interface DeviceData {
    fun isConnected(): Boolean
}
