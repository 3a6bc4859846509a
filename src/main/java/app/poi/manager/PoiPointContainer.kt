package app.poi.manager

import app.callbacks3.DataNode
import app.callbacks3.Directories as PoiDatabase
import app.filter.PointFilter
import com.dradenia.locus.settings.PrefsExpert
import java.math.BigDecimal
import locus.api.objects.extra.Location
import locus.api.objects.extra.GeoDataStyles
import locus.api.objects.geoData.Point
import locus.api.objects.styles.GeoDataStyle
import pointsdata.PointCollector

/**
 * The container that the POI map session's area loads fill (PoiMapUpdater kind 1): one container
 * serves all open databases; [setParams] prepares it for the next database and empties it, a
 * database's [loadPoints] adds its rows as points, and [items] are then the points of that
 * database, each with the icon style of its folder, else the style set by [setParams].
 *
 * From its callers: PoiMapUpdater sets the params before every database load and reads `items`
 * after it as that load's points (Collection<Point>), then groups them by style. The rows become
 * points as the POI folder screen turns them (addmaps/BackgroundTask kind 3 with PointCollector).
 */
class PoiPointContainer {

    private var collector = PointCollector(1)

    /** The points of the last database load. */
    val items: ArrayList<Point>
        get() = collector.points

    /**
     * Prepares the container for the next database: [defaultStyle] is the style of points whose
     * folder brings no icon; the points of the previous load are dropped.
     */
    fun setParams(defaultStyle: GeoDataStyle?) {
        collector = PointCollector(1).also { it.defaultIcon = defaultStyle }
    }

    /** Adds [node] as a point, with the icon of its folder ([folderIcon]) when that resolves. */
    fun add(node: DataNode, folderIcon: String?) {
        collector.addPoint(node, folderIcon)
    }

    companion object {

        /**
         * The default style of POI points: the icon chosen in the icon-selection preference, as
         * the POI folder screen falls back to it (addmaps/BackgroundTask kind 3).
         */
        @JvmStatic
        fun pointsParams(): GeoDataStyle? =
            GeoDataStyles.fromIconName(PrefsExpert.getIconSelectionPref().resolveIcon(), true)
    }
}

/**
 * A container for the area loads of the open [PoiDatabaseManager.databases], or null when no
 * database is open (from its callers: a null container loads nothing, as below the zoom limit).
 */
fun PoiDatabaseManager.createContainer(): PoiPointContainer? =
    if (databases.isEmpty()) null else PoiPointContainer()

/**
 * Loads the points of this POI database inside the rectangle of [topLeft] and [bottomRight]
 * into [container], each with the icon of its sub folder; [limit] stops a load that runs too
 * long (TimeoutException).
 *
 * From its callers: the rectangle fills [PoiDatabase.areaQueryFormat]'s eight slots in the order
 * of the other version's queryArea (longitude, latitude of the four corners); rows and their tags
 * come from [PoiDatabase.loadPointsWithTags], as on the POI folder screen.
 */
fun PoiDatabase.loadPoints(
    topLeft: Location,
    bottomRight: Location,
    container: PoiPointContainer,
    limit: PointFilter,
) {
    // plain decimal text: Double.toString writes small values as "5.0E-4", which WKT does not read
    fun coord(value: Double): String = BigDecimal.valueOf(value).toPlainString()

    val sql = String.format(
        areaQueryFormat,
        coord(topLeft.E0), coord(topLeft.Z),
        coord(bottomRight.E0), coord(topLeft.Z),
        coord(bottomRight.E0), coord(bottomRight.Z),
        coord(topLeft.E0), coord(bottomRight.Z),
    )
    val rows = HashMap<Long, Any>()
    loadPointsWithTags(sql, rows)
    limit.checkTime()
    for (node in castRecords(rows.values)) {
        container.add(node, findSubFolder(node.folderSubId)?.iconName)
    }
}
