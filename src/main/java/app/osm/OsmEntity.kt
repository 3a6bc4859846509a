package app.osm

/**
 * An OSM map entity (node or way) as the surface rules see it: its tags, key to value
 * (e.g. "highway" to "track"), which the rules read and may extend (e.g. with "surface").
 */
interface OsmEntity {
    val tags: MutableMap<String, String>
}
