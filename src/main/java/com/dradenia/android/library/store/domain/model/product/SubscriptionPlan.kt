package com.dradenia.android.library.store.domain.model.product

import java.security.InvalidParameterException
import java.util.regex.Pattern

/**
 * Enum entity represents possible subscription plans.
 *
 * @property NONE Do not have or info about access level.
 * @property LOCUS_MAP_SILVER Locus Map Silver subscription. It is also responsible for older
 * premium subscription ID.
 * @property LOCUS_MAP_GOLD Locus Map Gold subscription. It is also responsible for older
 * premium subscription ID.
 * @property LOCUS_GIS_PREMIUM Locus GIS Premium subscription.
 */
enum class SubscriptionPlan(
    val subsSkuPatterns: Array<Pattern>? = null
) {
    NONE(
        subsSkuPatterns = null
    ),
    /**
     * The final digit picks the tier. "com.dradenia.locusmap.subs.yearly.31" is Silver and ".32" is
     * Gold. The digit before it may be any 0-9.
     */
    LOCUS_MAP_SILVER(
        subsSkuPatterns = arrayOf(
            "com\\.asamm\\.locusmap\\.subs\\.(monthly|yearly)\\.(\\d)1".toPattern(),
            "com\\.asamm\\.locusmap\\.premium\\.(monthly|yearly)\\.(\\d)1".toPattern()
        )
    ),
    LOCUS_MAP_GOLD(
        subsSkuPatterns = arrayOf(
            "com\\.asamm\\.locusmap\\.subs\\.(monthly|yearly)\\.(\\d)2".toPattern(),
            "com\\.asamm\\.locusmap\\.premium\\.(monthly|yearly)\\.(\\d)2".toPattern()
        )
    ),
    LOCUS_GIS_PREMIUM(
        subsSkuPatterns = arrayOf(
            "com\\.asamm\\.locusgis\\.subs\\.(monthly|yearly)\\.(\\d)1".toPattern()
        )
    );

    /**
     * Check if provided sku id fits the subscription plan.
     * @param productId The product ID to verify.
     */
    private fun match(productId: String): Boolean {
        // matches() requires the whole ID to fit, so extra trailing characters fail. Null
        // patterns, as on NONE, never match.
        subsSkuPatterns?.let { patterns ->
            return patterns.any { pattern ->
                pattern.matcher(productId).matches()
            }
        }

        return false
    }

    companion object {

        /**
         * Get subscription plan from provided unique ID.
         * @param productId Unique product ID.
         * @return Subscription plan if exists.
         */
        fun getPlanFromProductId(
            productId: String
        ): SubscriptionPlan {
            // Scans in declaration order. NONE never matches, so an unknown ID throws instead of
            // returning NONE.
            return SubscriptionPlan.entries.firstOrNull { item ->
                item.match(productId)
            } ?: throw InvalidParameterException("No 'plan' for ID $productId exists")
        }
    }
}
