/*
 * Groups three purchase currency and country codes so that a mismatch can be sent to Crashlytics
 * as a non-fatal exception. Equality and hashing cover all three strings.
 */
package com.mingle.twine.models

import com.google.firebase.crashlytics.FirebaseCrashlytics

class TransactionLog(
        private val ggPlayCurrency: String,
        private val currencyCountryCode: String,
        private val countryCodeForPurchase: String) {

    /**
     * Records the exception without throwing it. Its message joins the three codes with " - " in
     * constructor order, for example "Transaction Tier2: USD - US - VN".
     */
    fun reportTier2Error() {
        FirebaseCrashlytics.getInstance().recordException(IllegalStateException("Transaction Tier2: $ggPlayCurrency - $currencyCountryCode - $countryCodeForPurchase"))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransactionLog) return false

        if (ggPlayCurrency != other.ggPlayCurrency) return false
        if (currencyCountryCode != other.currencyCountryCode) return false
        if (countryCodeForPurchase != other.countryCodeForPurchase) return false

        return true
    }

    /**
     * Folds the three string hashes in constructor order with multiplier 31, matching the fields
     * compared in equals.
     */
    override fun hashCode(): Int {
        var result = ggPlayCurrency.hashCode()
        result = 31 * result + currencyCountryCode.hashCode()
        result = 31 * result + countryCodeForPurchase.hashCode()
        return result
    }

    override fun toString(): String {
        return "TransactionLog(ggPlayCurrency=$ggPlayCurrency, currencyCountryCode=$currencyCountryCode, countryCodeForPurchase=$countryCodeForPurchase)"
    }

}
