package com.dradenia.android.library.store.billing.domain.model.purchase

import com.dradenia.android.library.store.billing.domain.model.product.ProductDefinition

/**
 * Parameters for redeeming a voucher code for a product.
 */
data class RedeemVoucherParams(
    val payload: String,
    val voucherCode: String,
    val packageName: String,
    val product: ProductDefinition
)
