package com.ironsource.mediationsdk.c

import com.ironsource.mediationsdk.logger.IronLog

object a_2 {

    /**
     * Returns first unless it is null, then second.
     */
    @JvmStatic
    fun <T> a(first: T?, second: T): T {
        return first ?: second
    }

    /**
     * Checks that an object reference is not null and logs `errorMessage` if it is.
     *
     * @param reference an object reference
     * @return true if `reference` is not null, false otherwise
     */
    @JvmStatic
    fun <T : Any?> a(reference: T?, errorMessage: String): Boolean {
        // Logs only on null; callers decide what to do with the false result.
        if (reference != null) {
            return true
        }
        
        IronLog.API.error(errorMessage)
        return false
    }
}
