package com.dradenia.android.library.arView.domain.model

/**
 * Qualitative heading-source accuracy.
 */
enum class ArMagAccuracy {
    /** Unknown accuracy (no data yet). */
    UNKNOWN,
    /** Unreliable accuracy. */
    UNRELIABLE,
    /** Low precision.*/
    LOW,
    /** Medium precision. */
    MEDIUM,
    /** High precision. */
    HIGH
}
