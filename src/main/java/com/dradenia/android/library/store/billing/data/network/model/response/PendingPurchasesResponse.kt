/*
 * Carries the pending coin product payments as a nullable array, with a status that must be set
 * before it is read.
 */
package com.dradenia.android.library.store.billing.data.network.model.response

import com.dradenia.android.library.store.billing.data.network.model.dto.StatusEntityDto
import com.dradenia.android.library.store.billing.data.network.model.dto.purchase.LoCoinProductPaymentDto

internal class PendingPurchasesResponse {

    // LIST OF PENDING PURCHASES
    var loCoinProductPayments: Array<LoCoinProductPaymentDto>? = null

    // RESPONSE STATUS
    lateinit var responseStatus: StatusEntityDto

    /**
     * The array is joined so its entries show; a lateinit status that was never assigned makes
     * this throw.
     */
    override fun toString(): String {
        return "PendingPurchasesResponse[loCoinProductPayments: ${loCoinProductPayments?.joinToString()}, responseStatus: $responseStatus]"
    }
}
