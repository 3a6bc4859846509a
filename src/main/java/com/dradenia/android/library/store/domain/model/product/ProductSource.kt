package com.dradenia.android.library.store.domain.model.product

/**
 * Product purchase source.
 *
 * @property UNDEFINED Default value, will be handles as not active product.
 * @property GOOGLE_STORE_SUBSCRIPTION Product is subscription processed by google store.
 * @property GOOGLE_STORE_IN_APP Product is InApp purchase processed by google store.
 * @property APPLE_STORE_SUBSCRIPTION Product is subscription processed by apple store.
 * @property LOCOIN_PURCHASE Ask NPS to store this purchase.
 * @property VOUCHER Voucher related products.
 */
enum class ProductSource {
    /**
     * Names differ from SubscriptionSourceDto (GOOGLE_STORE vs GOOGLE_PLAY), and
     * APPLE_STORE_SUBSCRIPTION sits fourth, so ordinals don't line up.
     */
    UNDEFINED,
    GOOGLE_STORE_SUBSCRIPTION,
    GOOGLE_STORE_IN_APP,
    APPLE_STORE_SUBSCRIPTION,
    LOCOIN_PURCHASE,
    VOUCHER
}
