package app.osm

import app.address2.DataSource
import locus.api.objects.geoData.Point
import org.json.JSONObject
import osm.OsmEntityType

/**
 * Which map a "v1" BravaLio point (a point of an offline POI database, app.callbacks3.DataNode)
 * comes from: the OpenAndroMaps POI database (DataSource.OAM, "v1_oam") or the app's own one
 * (DataSource.INTERNAL, "v1_bravalio"). Only INTERNAL points have a server detail
 * (PointDetailViewModel.handleAsBravaLioV1).
 */
enum class OsmLoMarkerType {
    OPEN_STREET_MAP,
    INTERNAL
}

/**
 * The OpenStreetMap element kind of a v1 point. From its callers: PointDetailViewModel and
 * app.ui6.ComposeContentLambda kind 18 map the ordinals 1, 2 and 3 to node, way and relation and
 * leave any other one without a type, so the constants stand in that order after NONE (an element
 * whose kind the POI database does not give).
 */
enum class OsmLoElementType {
    NONE,
    NODE,
    WAY,
    RELATION
}

/**
 * The OpenStreetMap link of a v1 point: the map it comes from ([type]), the element's kind
 * ([osmType]) and id ([osmId]).
 */
class OsmLoMarkerInfo(
    @JvmField val type: OsmLoMarkerType,
    @JvmField val osmType: OsmLoElementType,
    @JvmField val osmId: Long
) {

    override fun toString(): String = "OsmLoMarkerInfo(type=$type, osmType=$osmType, osmId=$osmId)"

    companion object {

        /** Extra field in which DataNode.toPoint keeps a v1 point's attributes as JSON. */
        private const val FIELD_ATTRIBUTES = 13

        /**
         * The link of [point], read from the JSON attributes that DataNode.toPoint stores in its
         * extra field 13 ("dbSource": DataSource name, "entityId", "entityType": OsmEntityType
         * code); null when the point has no such attributes.
         */
        @JvmStatic
        fun fromPoint(point: Point?): OsmLoMarkerInfo? {
            val text = point?.b(FIELD_ATTRIBUTES) ?: return null
            val attrs = try {
                JSONObject(text)
            } catch (e: Exception) {
                return null
            }
            if (!attrs.has("entityId") || !attrs.has("dbSource")) {
                return null
            }
            val id = attrs.optLong("entityId", -1L)
            if (id < 0L) {
                return null
            }
            val type = if (attrs.optString("dbSource") == DataSource.OAM.name) {
                OsmLoMarkerType.OPEN_STREET_MAP
            } else {
                OsmLoMarkerType.INTERNAL
            }
            // DataNode links POIS rows to openstreetmap.org/node and WAYS rows to /way
            val osmType = when (attrs.optString("entityType")) {
                OsmEntityType.POIS.code -> OsmLoElementType.NODE
                OsmEntityType.WAYS.code -> OsmLoElementType.WAY
                else -> OsmLoElementType.NONE
            }
            return OsmLoMarkerInfo(type, osmType, id)
        }
    }
}
