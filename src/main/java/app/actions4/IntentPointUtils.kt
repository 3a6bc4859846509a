package app.actions4

import android.os.Bundle
import app.context.AppContextHolder
import app.geo.intent.PointUtils
import app.icons.IconLoader
import app.runtime.AppBase
import com.dradenia.locus.settings.PointPrefs
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point

/**
 * The point helpers that the intent handlers use ([IntentTaskHandler]): those of [PointUtils],
 * and the two that only the point editing from an intent needs.
 */
object IntentPointUtils {

    /** [PointUtils.applyLocation]. */
    @JvmStatic
    fun applyLocation(point: Point?, loc: Location?, ownCopy: Boolean, overwriteEle: Boolean) =
        PointUtils.applyLocation(point, loc, ownCopy, overwriteEle)

    /** [PointUtils.putPointInBundle]. */
    @JvmStatic
    fun putPointInBundle(bundle: Bundle, key: String, point: Point) =
        PointUtils.putPointInBundle(bundle, key, point)

    /** [PointUtils.isGeocachingPoint]. */
    @JvmStatic
    fun isGeocachingPoint(point: Point): Boolean = PointUtils.isGeocachingPoint(point)

    /** [PointUtils.hasGeocachingParent]. */
    @JvmStatic
    fun hasGeocachingParent(point: Point): Boolean = PointUtils.hasGeocachingParent(point)

    /** [PointUtils.isRouteTrack]: a waypoint of a track or route. */
    @JvmStatic
    fun isRouteTrack(point: Point): Boolean = PointUtils.isRouteTrack(point)

    /**
     * True for a point made from one recorded location of a track ([PointUtils.isRecordedTrack]).
     * Its location is the track's own, so it may not be moved in the editor.
     */
    @JvmStatic
    fun isTourTrack(point: Point): Boolean = PointUtils.isRecordedTrack(point)

    /**
     * Name of the icon that the point shows, as the point editor starts with it. Up to [levels]
     * fallbacks are tried in the order the map draws a point's icon (GeoDataUtils): the point's
     * own icon ([IconLoader.getPointIcon]), then (1) the icon of the folder [folderId], then (2)
     * the icon chosen for new points. "" when none of them gives a name.
     */
    @JvmStatic
    fun formatCoordinateText(point: Point, folderId: Long, levels: Int): String {
        val own = IconLoader.getPointIcon(point)
        if (own.isNotEmpty()) {
            return own
        }
        if (levels >= 1) {
            val folderIcon = (AppContextHolder.app as AppBase).getFolder(folderId)?.icon
            if (!folderIcon.isNullOrEmpty()) {
                return folderIcon
            }
        }
        if (levels >= 2) {
            return PointPrefs.getIconPref().resolveIcon()
        }
        return ""
    }
}
