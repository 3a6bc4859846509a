package com.dradenia.android.library.store.domain.model.purchase

import com.dradenia.android.library.store.domain.model.product.ProductDefinition

/**
 * Params required for voucher redeeming as a premium subscription.
 */
data class RedeemVoucherParams(

    /** Optional payload to be used in case premium subscription is set. */
    val payload: String,

    /** Actual voucher code that will be checked and if correct activated. */
    val voucherCode: String,

    /**
     * Package identifier.
     */
    val packageName: String,

    /**
     * Specific product related to the voucher.
     */
    val product: ProductDefinition

)
