package com.dradenia.android.library.store.domain.model.purchase

/**
 * Enum defining all possible states of subscription.
 *
 * @property code code of this state
 */
enum class SubscriptionState(val code: Int){

    /** State of subscription is not defined. */
    UNDEFINED(-1),

    /** Subscription is active. */
    ACTIVE(2),

    /** Subscription is cancelled. */
    CANCELED(3),

    /** Subscription is on hold. */
    ON_HOLD(5),

    /** Subscription is in grace period. */
    @Suppress("unused")
    IN_GRACE_PERIOD(6),

    /** Subscription is paused. */
    @Suppress("unused")
    PAUSED(10),

    /** Pause schedule has been changed. */
    @Suppress("unused")
    PAUSE_SCHEDULE_CHANGED(11),

    /**
     * The subscription has been revoked.
     */
    @Suppress("unused")
    REVOKED(12),

    /**
     * Subscription has expired.
     */
    @Suppress("unused")
    EXPIRED(13),

    ;

    companion object {

        /**
         * Convert integer code of state into suitable [SubscriptionState].
         */
        fun fromCode(code: Int): SubscriptionState {
            // Codes are distinct, so the first match is the only match. Each call copies the
            // values array and scans it linearly.
            for (type in SubscriptionState.values()) {
                if (type.code == code) {
                    return type
                }
            }
            // Any code without a matching constant, such as 1 or 4, falls back to UNDEFINED
            // instead of throwing, the same as -1.
            return UNDEFINED
        }

        /** The subscription has ended: [EXPIRED], under the name that the premium screen uses. */
        @JvmField
        val SUBSCRIPTION_ENDED = EXPIRED

        /**
         * Cancelled, yet still running until it expires: [CANCELED], under the name that the
         * premium screen uses.
         */
        @JvmField
        val CANCELING = CANCELED
    }
}
