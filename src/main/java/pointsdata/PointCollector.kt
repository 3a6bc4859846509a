package pointsdata

import app.callbacks3.DataNode
import locus.api.objects.extra.GeoDataStyles
import locus.api.objects.geoData.Point
import locus.api.objects.styles.GeoDataStyle

/**
 * Collects rows of the POI database (kind 1: [DataNode] rows that
 * app.callbacks3.Directories.loadPointsWithTags loaded) as Locus points, in the order they are
 * added, each with the icon style of its folder.
 */
class PointCollector(val kind: Int) {

    /**
     * Style given to a point that brings no icon of its own, or whose icon can't be resolved.
     */
    var defaultIcon: GeoDataStyle? = null

    /**
     * The collected points.
     */
    val points = ArrayList<Point>()

    /**
     * Converts [record] to a point ([DataNode.toPoint]) and adds it. A non-null [iconName] (the
     * folder's icon) gives the point that icon's style when it resolves, else the point gets
     * [defaultIcon].
     */
    fun addPoint(record: DataNode, iconName: String?) {
        val point = record.toPoint()
        var style: GeoDataStyle? = null
        if (iconName != null) {
            style = GeoDataStyles.fromIconName(iconName, true)
        }
        point.f = style ?: defaultIcon
        points.add(point)
    }
}
