package com.dradenia.locus.settings.values

import android.view.View
import app.map.action.MapContent
import com.dradenia.locus.maps.MapScreenView

/**
 * The map content the auto-zoom dialog ([PrefAutoZoom.PrefFragment]) works on once its map view is
 * ready: a copy of the view's content (the same camera and coordinate transform, its own layers and
 * item store), rendered at the display density of [container], the dialog view that shows the
 * map. [AutoZoomAdapter] sets each entry's scale on it to measure the entry's resolution, so the
 * shown map itself is not moved; the dialog releases it with [MapContent.destroyMapContent2].
 */
fun MapContent(mapView: MapScreenView?, container: View): MapContent {
    return MapContent.copyOf(mapView!!.mapContent, container.resources.displayMetrics.density, 0)
}
