package app.osm.surface

import app.osm.OsmEntity

/**
 * Surface based rules for highway layer set.
 *
 * @property roadTypes List of roads
 */
class HighwaySurfaceRules(
        val variant: Int
) : BaseSurfaceRules() {

    /** Types of roads supported by layer.  */
    val roadTypes: Set<String> = when(variant) {
        // Neither set has tertiary or residential, unlike the base class. Only variant 1 keeps
        // secondary and secondary_link.
        1 -> setOf("motorway",
                "trunk", "primary", "secondary",
                "motorway_link", "trunk_link", "primary_link", "secondary_link")
        else -> setOf("motorway",
                "trunk", "primary", "motorway_link", "trunk_link", "primary_link")
    }


    /**
     * Check if we can add 'surface' tag and set it if so.
     * @param entity entity to check
     * @return `true` if tag was set
     */
    override fun applyTags(entity: OsmEntity): Boolean {
        // Other variants still run the base rules, but the base code calls the overridden
        // getHighwayTypes. For example, highway=secondary then gets no asphalt.
        return if (variant != 1) {
            super.applyTags(entity)
        } else {
            // Same as the base rules, except that a track with no tracktype also gets unpaved.
            if (getHighwayTypes().contains(entity.tags["highway"]) && !hasTrackType(entity, roughGrades)) {
                // highway without problematic tracktype, set asphalt
                setSurface(entity, "asphalt")
            } else if (entity.tags["highway"] == "path") {
                // path should not be combined with unpaved tag, typically it's a simple unpaved track
                setSurface(entity, "unpaved")
            } else if (hasTrackType(entity, earthGrades)) {
                // earth
                setSurface(entity, "earth")
            } else if (hasTrackType(entity, roughGrades) || (entity.tags["highway"] == "track" && entity.tags["tracktype"] == null)) {
                // unpaved or missing tracktype -> track
                setSurface(entity, "unpaved")
            } else {
                // Nothing was set, so the entity's tags are unchanged.
                return false
            }

            // done
            true
        }
    }

    override fun getHighwayTypes(): Set<String> {
        return roadTypes
    }
}
