package com.dradenia.locus.hardware.location.gnss

import gf.t_2
import weltatra.android.locus.R
import yc.b_2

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
    NO_FIX(0, t_2.l(R.string.gnss_quality_value_0)!!),

    /**
     * A valid autonomous GNSS fix was achieved.
     */
    FIX(1, t_2.l(R.string.gnss_quality_value_1)!!),

    /**
     * Differential satellite corrections were used.
     */
    DGPS_FIX(2, t_2.l(R.string.gnss_quality_value_2)!!),

    /**
     * A valid PPS (Precise Positioning Service) or P-Code fix was achieved.
     * Usually Military.
     */
    PPS_FIX(3, t_2.l(R.string.gnss_quality_value_3)!!),

    /**
     * A Real-Time Kinematic fix was achieved.
     */
    RTK(4, t_2.l(R.string.gnss_quality_value_4)!!),

    /**
     * A Float Real-Time Kinematic fix was achieved.
     */
    FLOAT_RTK(5, t_2.l(R.string.gnss_quality_value_5)!!),

    /**
     * The fix is estimated.
     */
    ESTIMATED(6, t_2.l(R.string.gnss_quality_value_6)!!),

    /**
     * Manual Entry
     */
    MANUAL(7, t_2.l(R.string.gnss_quality_value_7)!!),

    /**
     * The fix is simulated.
     */
    SIMULATION(8, t_2.l(R.string.gnss_quality_value_8)!!);

    /**
     * Only these five count as solutions. PPS_FIX, ESTIMATED, MANUAL and SIMULATION are excluded.
     * FLOAT_RTK comes before RTK, so the list is not in id order.
     */
    companion object {
        // quality indicators considered as solutions
        private val solutions: List<GnssQualityIndicator> = b_2.N(
            NO_FIX, FIX, DGPS_FIX, FLOAT_RTK, RTK
        )
    }
}
