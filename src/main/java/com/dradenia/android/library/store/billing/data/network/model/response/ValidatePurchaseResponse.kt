/*
 * Holds one validated subscription record, which may be null, rather than a list, and a status
 * that must be assigned before any read.
 */
package com.dradenia.android.library.store.billing.data.network.model.response

import com.dradenia.android.library.store.billing.data.network.model.dto.StatusEntityDto
import com.dradenia.android.library.store.billing.data.network.model.dto.purchase.PremiumSubscriptionDto

internal class ValidatePurchaseResponse {

    // SUBSCRIPTION RESULT
    var userPremiumSubscriptions: PremiumSubscriptionDto? = null

    // RESPONSE STATUS
    lateinit var responseStatus: StatusEntityDto

    /**
     * Formats the response for logs; the single record prints through its own toString, and an
     * unset status throws.
     */
    override fun toString(): String {
        return "ValidatePurchaseResponse[" +
                "userPremiumSubscriptions: $userPremiumSubscriptions, " +
                "responseStatus: $responseStatus]"
    }
}
