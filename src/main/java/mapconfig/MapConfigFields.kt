package mapconfig

import app.holder.AppUtils
import com.dradenia.locus.maps.core.MapConfig
import map.geo.CalibrationPoint

/**
 * A map config built from its fields, as [AppUtils.createMapConfigFromFields] builds it, for callers
 * that give the map's height as an Int (the pixel height of the map image).
 */
fun createMapConfigFromFields(
    name: String?,
    projType: String,
    ul: CalibrationPoint?,
    lr: CalibrationPoint?,
    mapWidth: Long,
    mapHeight: Int,
    resolutionX: Float,
    resolutionY: Float,
    zoomLevel: Int,
): MapConfig = AppUtils.createMapConfigFromFields(
    name, projType, ul, lr, mapWidth, mapHeight.toLong(), resolutionX, resolutionY, zoomLevel
)
