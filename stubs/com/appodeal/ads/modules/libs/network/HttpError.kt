// Stand-in for the Appodeal SDK's network errors (the SDK is not served).
package com.appodeal.ads.modules.libs.network

sealed class HttpError(message: String) : Exception(message) {
    object TimeoutError : HttpError("timeout")
}
