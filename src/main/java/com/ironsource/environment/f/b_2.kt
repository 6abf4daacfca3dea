/*
 * Passes the string array a, set once in init from a_2.a, to r_2.a. The companion a then swaps the
 * result's "md" entry for the output of com.ironsource.environment.c.b_2.a, but only when that
 * output is non-null.
 */
package com.ironsource.environment.f

import com.ironsource.mediationsdk.r_2
import org.json.JSONException
import org.json.JSONObject

class b_2 {

    val a: Array<String>
    private val b = r_2()
    
    init {
        a = a_2.a()
    }
    
    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun a(json: JSONObject): JSONObject {
            com.ironsource.environment.c.b_2.a(json.optJSONObject("md"))?.apply {
                json.put("md", this)
            }
            return json
        }
    }
    
    @Throws(JSONException::class)
    fun a(): JSONObject =
        r_2.a(a)
                .let {a(it)}
    
}
