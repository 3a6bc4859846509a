package shared

import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.PrecisionModel

/**
 * JTS geometry factory (floating precision) whose geometries carry the spatial reference id
 * [srid]. DeviceUtils.computeRequiredScale builds its screen-space probe lines with it and
 * intersects them with the visible map area.
 */
class GeometryBuilder(srid: Int) : GeometryFactory(PrecisionModel(), srid)
