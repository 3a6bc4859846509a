package app.viewpoints

import app.drarino.request.DataResponse
import app.error.ErrorInfo
import app.map.draw.PointIcon
import app.map.draw.PointRenderer
import app.map.action.MapContent
import app.map.action.MapPositionProvider
import app.overlay.ItemStore
import app.overlay.PointLayer
import app.pointdraw.DisplayedPointsHelper
import app.resource.BackupSuccess
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point

/**
 * The points answer that a successful bounding-box request carries: the POI repository's
 * fetchContentByBBox wraps PoiConverter.buildContentPoints' result (basic points, then the
 * highlighted ones) in the success.
 */
internal val BackupSuccess.response: DataResponse
    get() = value as DataResponse

/**
 * [DisplayedPointsHelper.filterUndisplayed] for the layer's loaded items, which the layer receives
 * as an untyped list: they are the points of the request's answer ([response]), so the list is
 * handed on as the points list it is.
 */
@Suppress("UNCHECKED_CAST")
internal fun DisplayedPointsHelper.filterUndisplayed(
    itemStore: ItemStore,
    list: List<*>,
    excludeItem: PointLayer?
): List<Point> = filterUndisplayed(itemStore, list as List<Point>, null, excludeItem)

/**
 * The map's zoom level on the internal scale (tile zoom + 8) that the points request works from:
 * the camera's zoom, from which the request subtracts 8 for the usual map zoom.
 */
internal val MapContent.zoomLevel: Int
    get() = cameraZoom

/**
 * The bounding corners of the visible map area, {top-left, bottom-right}: the two points of the
 * bounding box that the points request sends (the same corners that the POI map updater queries).
 */
internal val MapPositionProvider.locations: Array<Location>
    get() = corners

/**
 * Icon of the layer's drawn points: the renderer's [PointRenderer.pointIcon].
 */
internal var PointRenderer.icon: PointIcon?
    get() = pointIcon
    set(value) {
        pointIcon = value
    }

/**
 * Code of a failed result's error ([app.resource.BackupResult.info], which a
 * [app.resource.BackupError] always sets to its error); -1, the code of a failure of unknown
 * cause (as BackupError() gives), when no error is known.
 */
internal val ErrorInfo?.code: Int
    get() = this?.code ?: -1
