package com.dradenia.android.library.store.billing.domain.model.purchase

/**
 * State of a subscription, identified by its numeric code.
 */
enum class SubscriptionState(val code: Int) {
    UNDEFINED(-1),
    ACTIVE(2),
    CANCELED(3),
    ON_HOLD(5),
    IN_GRACE_PERIOD(6),
    PAUSED(10),
    PAUSE_SCHEDULE_CHANGED(11),
    REVOKED(12),
    EXPIRED(13);

    /**
     * Unlisted codes such as 4, 7 or 9 resolve to UNDEFINED instead of throwing.
     */
    companion object {
        /** Return state object from passed code, or [UNDEFINED] if no state matches. */
        fun fromCode(code: Int): SubscriptionState = values().firstOrNull { it.code == code } ?: UNDEFINED
    }
}
