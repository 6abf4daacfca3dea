// Stand-in for the Appodeal SDK's JSON builder helper (the SDK is not served).
package com.appodeal.ads.modules.common.internal.ext

import org.json.JSONArray

class JsonArrayBuilder(val array: JSONArray = JSONArray()) {
    fun putValues(values: List<Any>) {
        values.forEach { array.put(it) }
    }
}

/** A JSON array filled by the block. */
fun jsonArray(block: JsonArrayBuilder.() -> Unit): JSONArray = JsonArrayBuilder().apply(block).array
