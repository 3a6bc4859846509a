package com.dradenia.android.library.store.domain.model.purchase

import com.dradenia.android.library.store.domain.model.product.ProductDefinition

/**
 * Params required for purchasing Premium subscription / product with LoCoins.
 */
data class PurchasePremiumForLoCoinsParams(

    /** Product to be purchased **/
    val product: ProductDefinition,

    /** Optional store payload */
    val payload: String
)
