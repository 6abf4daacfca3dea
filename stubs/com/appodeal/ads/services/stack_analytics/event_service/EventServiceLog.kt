// Stand-in for the Appodeal SDK's analytics logging and batch report (the SDK is not served):
// log lines go to logcat; a batch is reported to no server (no ad analytics leave the device).
package com.appodeal.ads.services.stack_analytics.event_service

import android.content.Context
import android.util.Log

private const val TAG = "EventService"

fun String.log(tag: String? = null) {
    Log.d(TAG, if (tag == null) this else "[$tag] $this")
}

fun String.track() {
    Log.v(TAG, this)
}

fun Throwable.logError() {
    Log.e(TAG, message, this)
}

fun reportBatch(context: Context, report: List<EventPayload>) {
    "${report.size} events not sent".log("reportBatch")
}
