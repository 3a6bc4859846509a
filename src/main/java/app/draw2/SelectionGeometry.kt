package app.draw2

import app.options.DistanceUnit
import app.locus.background.PaidStorage
import geometry.GeometryConverter
import geometry.GeometryUtils
import org.locationtech.jts.geom.Geometry

/**
 * The area that a map selection defines, as a JTS geometry (longitude x, latitude y, as
 * [GeometryConverter] builds it).
 */
object SelectionGeometry {

    /**
     * An AREA selection gives the polygon of its points. A LINE selection gives its path; with
     * [buffered] the corridor around it, half the path width (metres) to each side. Null when the
     * selection has too few points or no such mode.
     */
    @JvmStatic
    fun of(selection: MapSelection, buffered: Boolean): Geometry? {
        val locations = selection.getPointLocations().filterNotNull()
        return when (selection.mode) {
            GeometryType.AREA -> GeometryConverter.toPolygon2(locations)
            GeometryType.LINE -> {
                val line = GeometryConverter.toLineString2(locations) ?: return null
                if (buffered) GeometryUtils.bufferByMeters(line, pathWidthMetres(selection) / 2.0, false) else line
            }
            else -> null
        }
    }

    /**
     * The path width in metres: the selection's own when it is set in metres, otherwise the one
     * stored for the line mode (MapSelection.startLineMode reads the same key and default).
     */
    private fun pathWidthMetres(selection: MapSelection): Double {
        val style = selection.settings.style
        return if (style != null && style.Z == DistanceUnit.METRES) {
            style.Y.toDouble()
        } else {
            PaidStorage.prim.getValue(5000, "KEY_I_MODE_PATH_WIDTH_METRES").toDouble()
        }
    }
}
