/*
 * Module-internal parameters combining a payload, a Google Play computation flag, current
 * subscription transition params and the next one.
 */
package com.dradenia.android.library.store.billing.data.network.model.dto.purchase

internal data class PrePurchaseResultParamsDto(
        val payload: String,
        val computeTransitionInGooglePlay: Boolean,
        val currentSubsParams: List<SubscriptionTransitionParamsDto>,
        val nextSubsParams: SubscriptionTransitionParamsDto
)
