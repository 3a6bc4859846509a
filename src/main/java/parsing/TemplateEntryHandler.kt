package parsing

import app.calibration.ui.CalibrationEntry
import app.calibration.ui.CalibrationPoint
import app.file.StorageFile
import app.xml.XmlElementHandler
import app.xml.XmlReader
import locus.api.objects.extra.Location
import java.io.File

/**
 * Reads a map-calibration template into [entry]. [kind] 1: the `map_calibration` XML that
 * OnBoardMapCalibrator exports - a `photo` element with the photo's file name, which lies in
 * [folder] beside the template (entry.text gets its full path), and `point` elements whose
 * attributes x/y (pixel on the photo) and lon/lat are each present only when the point has them.
 */
class TemplateEntryHandler(
    private val kind: Int,
    private val entry: CalibrationEntry,
    private val folder: StorageFile,
) : XmlElementHandler {

    override fun onStartTag(reader: XmlReader, tagName: String): Boolean {
        when (kind) {
            1 -> when (tagName) {
                "photo" -> {
                    val name = reader.readText().trim()
                    if (name.isNotEmpty()) {
                        entry.text = folder.getPath2()?.let { File(it, name).absolutePath } ?: name
                    }
                }
                "point" -> {
                    // the real index is given when the point is added to the screen
                    val point = CalibrationPoint(0)
                    val x = reader.getAttribute("x", false)?.toFloatOrNull()
                    val y = reader.getAttribute("y", false)?.toFloatOrNull()
                    if (x != null && y != null) {
                        point.screenPoint.x = x
                        point.screenPoint.y = y
                    }
                    val lon = reader.getAttribute("lon", false)?.toDoubleOrNull()
                    val lat = reader.getAttribute("lat", false)?.toDoubleOrNull()
                    if (lon != null && lat != null) {
                        point.location = Location(lat, lon)
                    }
                    entry.items.add(point)
                }
            }
            else -> throw IllegalStateException("unknown template kind $kind")
        }
        return true
    }

    override fun onEndTag(reader: XmlReader, tagName: String): Boolean = true
}
