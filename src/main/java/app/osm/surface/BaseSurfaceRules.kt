package app.osm.surface

import app.osm.OsmEntity

/**
 * Helper class that initialize surface markers based on common/standard rules.
 * @constructor Default constructor
 */
open class BaseSurfaceRules {

    /** Types of highways that can have surface tag.  */
    private val highwayTypes = setOf("motorway",
            "trunk", "primary", "secondary", "tertiary",
            "motorway_link", "trunk_link", "primary_link", "secondary_link", "residential")

    /** Character grades that have low quality.  */
    val roughGrades = setOf("grade2", "grade3", "grade4", "grade5")

    /** Character grades that have very low quality.  */
    val earthGrades = setOf("grade4", "grade5")

    /**
     * Check if we can add 'surface' tag and set it if so.
     * @param entity entity to check
     * @return `true` if tag was set
     */
    open fun applyTags(entity: OsmEntity): Boolean {
        // Branch order matters: roughGrades contains both earthGrades values, so the earth check
        // must come before the rough check. A listed highway with tracktype grade1, or no
        // tracktype, gets asphalt; with grade4 it falls through to earth.
        if (getHighwayTypes().contains(entity.tags["highway"]) && !hasTrackType(entity, roughGrades)) {
            // highway without problematic tracktype, set asphalt
            setSurface(entity, "asphalt")
        } else if (entity.tags["highway"] == "path") {
            // path should not be combined with unpaved tag, typically it's a simple unpaved track
            setSurface(entity, "unpaved")
        } else if (hasTrackType(entity, earthGrades)) {
            // earth
            setSurface(entity, "earth")
        } else if (hasTrackType(entity, roughGrades)) {
            // unpaved
            setSurface(entity, "unpaved")
        } else {
            // No branch matched, so the entity's tags stay untouched.
            return false
        }

        return true
    }

    /**
     * Add proper tag to map.
     * @param entity entity to create tag for
     * @param surface value to write to tag
     */
    fun setSurface(entity: OsmEntity, surface: String) {
        // add questionmark to this value
        var checkedSurface: String = surface + "?"

        // write surface to entity
        if (checkedSurface.isNotBlank()
                && checkedSurface.length <= 60) {
            // The value written always ends with "?", so "earth" becomes "earth?". Any existing
            // surface is overwritten; input longer than 59 characters writes nothing.
            entity.tags["surface"] = checkedSurface
        }
    }

    // HELPER METHODS

    /**
     * Check if entity has needed tracktype or not.
     *
     * @param entity entity to check
     * @param set allowed values of 'tracktype' tag
     * @return `true` if 'tracktype' tag has defined value in set
     */
    fun hasTrackType(entity: OsmEntity, set: Set<String>): Boolean {
        // A missing tracktype gives null, which is never in the set, so the result is false.
        return set.contains(entity.tags["tracktype"])
    }

    /**
     * applyTags reads the paved highway values through this method, so an override changes which
     * highways get asphalt.
     */
    open fun getHighwayTypes(): Set<String> {
        return highwayTypes
    }
}
