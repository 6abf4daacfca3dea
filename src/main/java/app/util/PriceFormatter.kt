/*
 * Formats Play Billing product prices for display and builds the feature lists shown for the Plus
 * offer. formatPriceDivided turns the micro-unit price into a localized currency string,
 * optionally split into a per-month amount, and formatPrice is its undivided form. The two list
 * builders return fixed, ordered sets of localized strings from resources.
 */
package app.util

import android.content.Context
import app.billing.BillingUtils
import com.android.billingclient.api.ProductDetails
import com.innovate.RussianSocial.R
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Currency

object PriceFormatter {

    @JvmStatic
    fun formatPrice(skuDetails: ProductDetails?): String? {
        return formatPriceDivided(skuDetails, 1)
    }

    @JvmStatic
    fun formatPriceDivided(skuDetails: ProductDetails?, month: Int): String? {
        // A null product gives an empty string rather than null.
        if (skuDetails == null) return ""
        // Price is given in micros
        val priceDouble = (BillingUtils.getPriceMicros(skuDetails).toDouble() / 1E6)
        // An unknown or invalid currency code falls back to USD.
        val currency: Currency? = try {
            Currency.getInstance(BillingUtils.getCurrencyCode(skuDetails))
        } catch (e: Throwable) {
            Currency.getInstance("USD")
        }
        val currencyFormat: NumberFormat = NumberFormat.getCurrencyInstance()
        // Decimal places depend on the undivided price text: 4990000 micros gives 4.99, which is
        // four characters, so two decimals are shown, while 12.99 has five characters and is shown
        // whole as 13.
        currencyFormat.maximumFractionDigits = if (priceDouble.toString().length > 4) 0 else 2
        currencyFormat.roundingMode =
            if (month == 1) RoundingMode.HALF_DOWN else RoundingMode.UP
        if (currency != null) currencyFormat.currency = currency
        return currencyFormat.format(if (month > 1) priceDouble / month else priceDouble)
    }

    @JvmStatic
    fun buildPlusFeatures(context: Context, showFreeChat: Boolean): List<String> {
        val featureList = mutableListOf<String>()
        // The free-chat line is optional and, when shown, comes first.
        if (showFreeChat) {
            featureList.add(context.getString(R.string.tw_plus_free_chat_description))
        }
        featureList.add(context.getString(R.string.tw_plus_unlock_who_likes_description))
        featureList.add(context.getString(R.string.tw_plus_unlock_get_featured_description))
        featureList.add(context.getString(R.string.tw_plus_unlock_read_receipt_description))
        featureList.add(context.getString(R.string.tw_plus_unlock_world_pass_description))
        featureList.add(context.getString(R.string.tw_plus_unlock_no_ads_description))
        featureList.add(context.getString(R.string.tw_plus_bonus_reward_description))
        featureList.add(context.getString(R.string.tw_plus_rewind_description))
        featureList.add(context.getString(R.string.tw_plus_who_viewed_me_description))
        return featureList
    }

    @JvmStatic
    fun buildPlusSaleFeatures(context: Context): List<String> {
        val features = mutableListOf<String>()
        features.add(context.getString(R.string.tw_plus_free_chat_sale))
        features.add(context.getString(R.string.tw_plus_unlock_who_likes_description))
        features.add(context.getString(R.string.tw_plus_unlock_read_receipt_description))
        features.add(context.getString(R.string.tw_plus_unlock_get_featured_description))
        features.add(context.getString(R.string.tw_plus_unlock_no_ads))
        features.add(context.getString(R.string.tw_plus_world_pass_sale))
        features.add(context.getString(R.string.tw_plus_bonus_reward_description))
        features.add(context.getString(R.string.tw_plus_rewind_description))
        features.add(context.getString(R.string.tw_plus_who_viewed_me_description))
        return features
    }
}
