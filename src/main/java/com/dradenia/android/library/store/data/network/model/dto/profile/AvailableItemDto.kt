package com.dradenia.android.library.store.data.network.model.dto.profile

/**
 * An owned store item as the user profile response gives it: a purchase (JSON label
 * ITEM_PURCHASE) or a subscription (ITEM_SUBSCRIPTION).
 */
sealed class AvailableItemDto {

    /** A bought item: its id, the version bought and the end of its validity [ms]. */
    data class Purchase(
        val itemId: Long,
        val itemVersionId: Long,
        val validUntil: Long
    ) : AvailableItemDto()

    /** A subscribed item: its id, the subscription period and the expiry time [ms]. */
    data class Subscription(
        val itemId: Long,
        val subscriptionPeriod: Int,
        val expiryTimeMillis: Long
    ) : AvailableItemDto()
}
