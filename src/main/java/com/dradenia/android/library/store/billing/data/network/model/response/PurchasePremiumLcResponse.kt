/*
 * Carries one completed coin payment, null when absent, together with a response status that must
 * be assigned before it is read.
 */
package com.dradenia.android.library.store.billing.data.network.model.response

import com.dradenia.android.library.store.billing.data.network.model.dto.StatusEntityDto
import com.dradenia.android.library.store.billing.data.network.model.dto.purchase.LoCoinProductPaymentDto

internal class PurchasePremiumLcResponse {

    // SUCCESS PAYMENT
    var loCoinProductPayment: LoCoinProductPaymentDto? = null

    // RESPONSE STATUS
    lateinit var responseStatus: StatusEntityDto

    /**
     * Formats both fields for logging; it throws if responseStatus was never assigned.
     */
    override fun toString(): String {
        return "PremiumItemEntity[" +
                "loCoinProductPayment: $loCoinProductPayment, " +
                "responseStatus: $responseStatus]"
    }
}
