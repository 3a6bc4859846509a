package com.dradenia.android.library.store.billing.domain.model.product

/**
 * UNDEFINED marks a source that was never set.
 */
enum class ProductSource {

    /**
     * State has been never set
     */
    UNDEFINED,

    /**
     * Purchased via internal store and managed as subscription
     */
    STORE_SUBSCRIPTION,

    /**
     * Purchases as "in app", which means managed as single item, not with
     * automatically with periodic payments
     */
    STORE_IN_APP,

    /**
     * Without any relation to "gp" store.
     */
    LOCOIN_PURCHASE,

    /**
     * Source from voucher
     */
    VOUCHER
}
