package osm

/**
 * Kind of the OpenStreetMap entity that a row of an offline POI database stands for, by the code
 * stored in its `type` column. POIS are nodes and WAYS are ways (each gets its own link to the
 * entity's page on openstreetmap.org, DataNode); a row whose code matches neither is UNKNOWN.
 * No file of the program shows the stored codes, so they are numbered in declaration order.
 */
enum class OsmEntityType(@JvmField val code: String) {
    POIS("0"),
    WAYS("1"),
    UNKNOWN("2");
}
