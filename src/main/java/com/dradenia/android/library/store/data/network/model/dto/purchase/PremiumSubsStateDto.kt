/*
 * Pairs each subscription state with an integer code. fromCode checks the constants in order and
 * returns the first one whose code equals the input.
 */
package com.dradenia.android.library.store.data.network.model.dto.purchase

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
                for (type in values()) {
                    if (type.code == code) {
                        return type
                    }
                }

                // Any code not listed, such as 1 or 4, gives UNDEFINED.
                return UNDEFINED
            }
    }
}
