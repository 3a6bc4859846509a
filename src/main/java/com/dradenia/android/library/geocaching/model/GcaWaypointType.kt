package com.dradenia.android.library.geocaching.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dradenia.locus.core.R

/**
 * List of waypoint types.
 *
 * @property id             application ID
 * @property gcApiId        Geocaching API ID
 * @property label          string resource
 * @property icon           icon resource
 * @property iconCustom     special custom icon
 * @property altIds         alternative IDs
 */
enum class GcaWaypointType(
        val id: String,
        val gcApiId: Int,
        @StringRes val label: Int,
        @DrawableRes val icon: Int,
        val iconCustom: String,
        val altIds: Array<String> = arrayOf()
) {

    /**
     * Regular waypoint, not a physical stage.
     */
    VIRTUAL_STAGE(
            "Virtual Stage",
            218,
            R.string.geocache_wpt_virtual_stage,
            R.drawable.gc_wpt_question,
            "wpt_question",
            arrayOf("Question to Answer")),

    /**
     * Final location of the geocache.
     */
    FINAL(
            "Final Location",
            220,
            R.string.geocache_wpt_final_location,
            R.drawable.gc_wpt_final,
            "wpt_final"),

    /**
     * Parking Area.
     */
    PARKING(
            "Parking Area",
            217,
            R.string.geocache_wpt_parking_area,
            R.drawable.gc_wpt_parking,
            "wpt_parking"),

    /**
     * Trailhead.
     */
    TRAILHEAD(
            "Trailhead",
            221,
            R.string.geocache_wpt_trailhead,
            R.drawable.gc_wpt_trailhead,
            "wpt_trialhead"),

    /**
     * Physical Stage.
     */
    PHYSICAL_STAGE(
            "Physical Stage",
            219,
            R.string.geocache_wpt_physical_stage,
            R.drawable.gc_wpt_stage,
            "wpt_stage",
            arrayOf("Stages of a Multicache")),

    /**
     * A reference point.
     */
    REFERENCE(
            "Reference Point",
            452,
            R.string.geocache_wpt_reference_point,
            R.drawable.gc_wpt_referencepoint,
            "wpt_referencepoint")
}
