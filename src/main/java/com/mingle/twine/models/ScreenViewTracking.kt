/*
 * Carries one Gson-mapped flag for the power-account application screen, with value equality over
 * that flag.
 */
package com.mingle.twine.models

import com.google.gson.annotations.SerializedName

class ScreenViewTracking {
    @SerializedName("apply_for_power_account_screen")
    val applyForPAScreen: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScreenViewTracking) return false

        if (applyForPAScreen != other.applyForPAScreen) return false

        return true
    }

    override fun hashCode(): Int {
        // Maps the flag to 1 or 0, so equal instances always share a hash.
        return if (applyForPAScreen) 1 else 0
    }

    override fun toString(): String {
        return "ScreenViewTracking(applyForPAScreen=$applyForPAScreen)"
    }
}
