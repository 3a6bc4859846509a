/*
 * Holds the result of buying Premium with LoCoins: an optional payment record and a required
 * status, both assigned after construction.
 */
package com.dradenia.android.library.store.billing.data.network.model.response

import com.dradenia.android.library.store.billing.data.network.model.dto.StatusEntityDto
import com.dradenia.android.library.store.billing.data.network.model.dto.purchase.LoCoinProductPaymentDto

/**
 * Represents result of purchasing Premium for LoCoins
 */
internal class PurchasePremiumLcResult {
    var loCoinProductPayment: LoCoinProductPaymentDto? = null
    /**
     * lateinit means reading it before assignment throws UninitializedPropertyAccessException, and
     * toString reads it.
     */
    lateinit var responseStatus: StatusEntityDto
    override fun toString(): String {
        // A null payment appears as "null".
        return "PremiumItemEntity[loCoinProductPayment: " + loCoinProductPayment + ", responseStatus: " + responseStatus + "]"
    }
}
