/*
 * Carries the prepared purchase data, which may be null, alongside a response status that must be
 * assigned before any read.
 */
package com.dradenia.android.library.store.billing.data.network.model.response

import com.dradenia.android.library.store.billing.data.network.model.dto.StatusEntityDto
import com.dradenia.android.library.store.billing.data.network.model.dto.purchase.PrePurchaseResultParamsDto

internal class PrePurchaseParamsResponse {

    // PREPARED DATA FOR PURCHASE
    var prePurchaseResultParams: PrePurchaseResultParamsDto? = null

    // RESPONSE STATUS
    lateinit var responseStatus: StatusEntityDto

    /**
     * Builds a log string; it throws if the lateinit status was never assigned.
     */
    override fun toString(): String {
        return "PremiumItemEntity[" +
                "prePurchaseResultParams: $prePurchaseResultParams, " +
                "responseStatus: $responseStatus]"
    }
}
