package app.pointaction

import app.ui.helpers.AppHelpers
import com.dradenia.android.library.dataCollector.domain.model.DcEventPoiUseEvent
import locus.api.objects.geoData.Point

/** POI-use events of the point actions, recorded by [util.AppHelpers.collectPoiUseEvent]. */
internal fun AppHelpers.collectPoiUseEvent(point: Point, event: DcEventPoiUseEvent) {
    util.AppHelpers.collectPoiUseEvent(point, event)
}
