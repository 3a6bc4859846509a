package com.dradenia.android.library.store.domain.model.profile

/**
 * An item of the store that the user owns.
 */
sealed class AvailableItem {

    /** Id of the store item. */
    abstract val itemId: Long

    /**
     * A bought item: the version bought and the end of its validity [ms] (0 when it does not
     * expire).
     */
    data class Purchase(
        override val itemId: Long,
        val itemVersionId: Long,
        val validUntil: Long
    ) : AvailableItem()

    /**
     * A subscribed item: the subscription period (negative when none is active) and its expiry
     * time [ms].
     */
    data class Subscription(
        override val itemId: Long,
        val subscriptionPeriod: Int,
        val expiryTimeMillis: Long
    ) : AvailableItem()
}
