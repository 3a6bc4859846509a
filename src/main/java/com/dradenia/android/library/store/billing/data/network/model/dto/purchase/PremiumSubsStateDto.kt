/*
 * Maps integer codes to subscription states; the codes are non-contiguous, so lookup scans the
 * entries rather than using ordinals.
 */
package com.dradenia.android.library.store.billing.data.network.model.dto.purchase

/**
 * Backend enum to describe subscription state based on BE implementation.
 */
internal enum class PremiumSubsStateDto(val code: Int) {
    UNDEFINED(-1),
    ACTIVE(2),
    CANCELED(3),
    ON_HOLD(5),
    IN_GRACE_PERIOD(6),
    PAUSED(10),
    PAUSE_SCHEDULE_CHANGED(11),
    REVOKED(12),
    EXPIRED(13);

    companion object {
        fun fromCode(code: Int): PremiumSubsStateDto {
            // Unmatched codes such as 4 or 7 return UNDEFINED instead of throwing.
            return values().firstOrNull { it.code == code } ?: UNDEFINED
        }
    }
}
