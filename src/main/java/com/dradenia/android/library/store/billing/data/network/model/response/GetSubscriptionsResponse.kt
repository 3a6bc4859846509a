/*
 * Holds one decoded subscriptions reply: a nullable list of current subscription records, and a
 * status that must be assigned before anything reads it.
 */
package com.dradenia.android.library.store.billing.data.network.model.response

import com.dradenia.android.library.store.billing.data.network.model.dto.StatusEntityDto
import com.dradenia.android.library.store.billing.data.network.model.dto.purchase.PremiumSubscriptionDto

internal class GetSubscriptionsResponse {

    // LIST OF CURRENT SUBSCRIPTIONS
    var userPremiumSubscriptions: List<PremiumSubscriptionDto>? = null

    // RESPONSE STATUS
    lateinit var responseStatus: StatusEntityDto

    /**
     * Reading the lateinit status here throws if it was never assigned, so logging an unfilled
     * response fails.
     */
    override fun toString(): String {
        return "ValidatePurchaseResponse[" +
                "userPremiumSubscriptions: $userPremiumSubscriptions, " +
                "responseStatus: $responseStatus]"
    }
}
