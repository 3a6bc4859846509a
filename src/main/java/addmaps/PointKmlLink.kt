package addmaps

import app.common.AppUtils
import app.export3.KmlExporter
import app.export3.TrackExporter
import app.picker.StoragePaths
import app.share.api.LinkProvider
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import files.toTypeItem
import locus.api.objects.geoData.Point

/**
 * The link of a point for Google Earth: the point exported into a KML file ("ge_<time>.kml" in the
 * export cache); its path is the link. The point menu's Google Earth item (ActionTask kind 3)
 * builds it as `BackgroundTask(point)` and hands it to BackgroundTask mode 2, which opens the file
 * in Google Earth.
 */
fun BackgroundTask(point: Point): LinkProvider = PointKmlLink(point)

/** Exports [point] as KML, the way the track's Google Earth export (ViewDelegate kind 2) does. */
class PointKmlLink(private val point: Point) : LinkProvider {

    /** The KML file's path, or null when the export failed (logged). */
    override fun getLink(): String? {
        try {
            val dir = AppUtils.getDirCache2(StoragePaths.EXPORT)
            val exporter: TrackExporter = KmlExporter(
                dir.toTypeItem(), "ge_" + System.currentTimeMillis() + ".kml", true, true, true,
                false, true
            )
            exporter.writeWaypoint(point)
            return exporter.finishExport()
        } catch (e: Exception) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 6) {
                (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), "getLink(), point: ${point.b}", e)
            }
            return null
        }
    }
}
