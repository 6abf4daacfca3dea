/*
 * Sends a list of JSON-encoded strings as one JSON array in a POST request, and turns a request
 * that runs past 20 seconds into a timeout failure rather than a null result.
 */
package com.appodeal.ads.services.sentry_analytics.mds

import com.appodeal.ads.modules.common.internal.ext.asFailure
import com.appodeal.ads.modules.common.internal.ext.jsonArray
import com.appodeal.ads.modules.libs.network.HttpClient
import com.appodeal.ads.modules.libs.network.HttpError
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

class MDSEventRequest {

    private val method = HttpClient.Method.POST
    private val json = HttpClient.Json
    private val timeoutMs = 20 * 1000
    /**
     * Parses each string into a JSONObject and silently drops any that fail to parse, so ["{}",
     * "x"] is sent as [{}].
     */
    val dataBinder = { data: List<String> ->
        jsonArray {
            val objects = mutableListOf<JSONObject>()
            for (item in data) {
                try {
                    JSONObject(item)
                } catch (e: Exception) {
                    null
                }?.let(objects::add)
            }
            putValues(objects)
        }
    }

    // fails with TimeoutError if timeoutMs is reached
    suspend operator fun invoke(url: String, data: ArrayList<String>) = withTimeoutOrNull(timeoutMs.toLong()) {
        // A null success value from the client is replaced with an empty list.
        json.enqueue(
            method = method,
            url = url,
            requestData = dataBinder(data).toString().toByteArray(),
            responseSerializer = { data }
        ).map { it ?: emptyList<String>() }
    } ?: HttpError.TimeoutError.asFailure()
}
