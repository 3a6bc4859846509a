package com.dradenia.android.library.geocaching.view.model

import com.dradenia.locus.core.R

/**
 * List of all supported Waypoint types.
 *
 * @param id
 * Name of particular type (received from API).
 * @param gcApiId
 * ID from Geocaching API.
 * @param label
 * Resolved label.
 * @param icon
 * Icon associated with this type.
 * @param altIds
 * Alternate Ids for different sources.
 */
enum class GcaWaypointType(
        val id: String,
        val gcApiId: Int,
        val label: Int,
        val icon: Int,
        val iconCustom: String,
        val altIds: Array<String> = arrayOf()) {

    /**
     * 'altIds' lists other names for the same type from other sources. An entry that omits it gets
     * an empty array.
     */
    VIRTUAL_STAGE("Virtual Stage", 218, R.string.geocache_wpt_virtual_stage, R.drawable.gc_wpt_question, "wpt_question", arrayOf("Question to Answer")),
    FINAL("Final Location", 220, R.string.geocache_wpt_final_location, R.drawable.gc_wpt_final, "wpt_final"),
    PARKING("Parking Area", 217, R.string.geocache_wpt_parking_area, R.drawable.gc_wpt_parking, "wpt_parking"),
    TRAILHEAD("Trailhead", 221, R.string.geocache_wpt_trailhead, R.drawable.gc_wpt_trailhead, "wpt_trialhead"),
    PHYSICAL_STAGE("Physical Stage", 219, R.string.geocache_wpt_physical_stage, R.drawable.gc_wpt_stage, "wpt_stage", arrayOf("Stages of a Multicache")),
    /**
     * The API id 452 stands apart from the 217–221 run used by the other types.
     */
    REFERENCE("Reference Point", 452, R.string.geocache_wpt_reference_point, R.drawable.gc_wpt_referencepoint, "wpt_referencepoint");

}
