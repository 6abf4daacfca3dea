// Stand-in for the Appodeal SDK's result helper (the SDK is not served).
package com.appodeal.ads.modules.common.internal.ext

/** The error as a failed result. */
fun Throwable.asFailure(): Result<Nothing> = Result.failure(this)
