package app.map.io

import geometry.GeometryUtils
import org.locationtech.jts.geom.Geometry

/**
 * Writes a geometry into bytes; built with a case number. Case 9 (OfflineSqliteMap's stored
 * coverage, read back with a WKB reader) is the WKB form of the geometry.
 */
class ContainerToWkb(private val case: Int) {

    fun toBytes(geometry: Geometry?): ByteArray = when (case) {
        9 -> GeometryUtils.toWkb(geometry)
        else -> throw IllegalStateException("case $case not written")
    }
}
