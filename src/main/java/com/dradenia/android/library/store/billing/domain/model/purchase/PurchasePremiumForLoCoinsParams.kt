package com.dradenia.android.library.store.billing.domain.model.purchase

import com.dradenia.android.library.store.billing.domain.model.product.ProductDefinition

/**
 * Parameters for purchasing premium for LoCoins
 */
data class PurchasePremiumForLoCoinsParams(

    /**
     * Premium product that needs to be purchase
     */
    val product: ProductDefinition,

    /**
     * Payload of the purchase
     */
    val payload: String

)
