package promo

/**
 * Values of the "startSource" extra of the premium screen: where it was opened from. The promo
 * values are the purchase keys of the promo sheet (PremiumPromoFragment.PROMO_SILVER_KEY and
 * PROMO_GOLD_KEY), which opens the screen for the matching tier.
 */
object StartSource {

    /** Opened from the silver promo. */
    const val PROMO_SILVER = "PURCHASE__subs_promo_silver"

    /** Opened from the gold promo. */
    const val PROMO_GOLD = "PURCHASE__subs_promo_gold"
}
