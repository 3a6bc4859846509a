package com.dradenia.android.library.store.domain.model.product

/**
 * Except product types.
 *
 * @property IN_APP One time purchase.
 * @property SUBSCRIPTION Subscription type (renewable).
 */
enum class ProductType(val gpId: String) {
    /**
     * gpId equals the Google Play Billing product type strings exactly.
     */
    IN_APP(gpId = "inapp"),
    SUBSCRIPTION(gpId = "subs")
}
