package com.dradenia.locus.hardware.location.gnss

import app.context.Texts
import weltatra.android.locus.R
import kotlin.collections.listOf

/**
 * Each id equals the entry's ordinal, 0 through 8. textId is computed from a string resource once,
 * when the enum initializes. A null result makes that initialization throw.
 */
enum class GnssQualityIndicator(
    val id: Short, val textId: String
) {
    /**
     * No status information about the solution.
     */
    NO_FIX(0, Texts.getString(R.string.gnss_quality_value_0)!!),

    /**
     * A valid autonomous GNSS fix was achieved.
     */
    FIX(1, Texts.getString(R.string.gnss_quality_value_1)!!),

    /**
     * Differential satellite corrections were used.
     */
    DGPS_FIX(2, Texts.getString(R.string.gnss_quality_value_2)!!),

    /**
     * A valid PPS (Precise Positioning Service) or P-Code fix was achieved.
     * Usually Military.
     */
    PPS_FIX(3, Texts.getString(R.string.gnss_quality_value_3)!!),

    /**
     * A Real-Time Kinematic fix was achieved.
     */
    RTK(4, Texts.getString(R.string.gnss_quality_value_4)!!),

    /**
     * A Float Real-Time Kinematic fix was achieved.
     */
    FLOAT_RTK(5, Texts.getString(R.string.gnss_quality_value_5)!!),

    /**
     * The fix is estimated.
     */
    ESTIMATED(6, Texts.getString(R.string.gnss_quality_value_6)!!),

    /**
     * Manual Entry
     */
    MANUAL(7, Texts.getString(R.string.gnss_quality_value_7)!!),

    /**
     * The fix is simulated.
     */
    SIMULATION(8, Texts.getString(R.string.gnss_quality_value_8)!!);

    /**
     * Only these five count as solutions. PPS_FIX, ESTIMATED, MANUAL and SIMULATION are excluded.
     * FLOAT_RTK comes before RTK, so the list is not in id order.
     */
    companion object {
        // quality indicators considered as solutions
        private val solutions: List<GnssQualityIndicator> = listOf(
            NO_FIX, FIX, DGPS_FIX, FLOAT_RTK, RTK
        )
    }
}
