package com.dradenia.android.library.store.billing.domain.model.product

/**
 * Basic definition of purchasable product's kind.
 *
 * [IN_APP] represent single item to buy, without any periodic payments integrated.
 * Also is targeted to allow anonymous purchases.
 *
 * [SUBSCRIPTION] represent purchase, which is typically paid periodically. Also is often
 * bound to user's account. Anonymous subscription is typically *not* possible.
 */
enum class ProductType(val gpId: String) {

    /**
     * gpId holds the Google Play Billing product type string for in-app items.
     */
    IN_APP("inapp"),

    /**
     * "subs" is the Google Play Billing type string for subscriptions.
     */
    SUBSCRIPTION("subs")
}
