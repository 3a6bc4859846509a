package app.panels

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.base2.MainActivityBase
import app.features.Feature
import app.map.view.ParentBounds
import kotlinx.coroutines.launch
import mapoverlay.VisibleArea
import org.locationtech.jts.geom.Envelope
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.util.AffineTransformation

/**
 * Feature of the main screen that tells the map which part of it the panels leave free: it
 * follows the free area the feature manager computes from all features (window pixels,
 * FeatureManager.freeArea) and hands it to the map view as its visible area (view pixels,
 * MapScreenView.visibleArea), then redraws the map, so what the map fits into its visible part
 * (scale of a zoom-to-area, arrows to off-screen targets) keeps clear of the panels.
 *
 * It has no views of its own and no configurable visibility (id -1).
 */
class MapPanelController(activity: MainActivityBase) : Feature(activity) {

    override fun getViews(): Array<View> = emptyArray()

    /** The view this controller works on: the map view. */
    override fun getContentView(): View = activity.mapView

    /** Always working while the screen exists; it shows nothing itself. */
    override fun isVisible(): Boolean = true

    override fun initialize() {
        activity.lifecycleScope.launch {
            activity.featureManager.freeArea.collect { area ->
                if (area != null) {
                    applyFreeArea(area)
                }
            }
        }
        // the map view's size or place changes the part of it that is free
        activity.mapView.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                activity.featureManager.requestFreeAreaUpdate()
            } else {
                // same place, but the bottom inset may have changed (MapContent.setBottomInset)
                activity.featureManager.freeArea.value?.let { applyFreeArea(it) }
            }
        }
    }

    /**
     * Turns [freeArea] (window pixels) into the map view's own pixels, cut to the view, and sets it
     * as the view's visible area. Skipped while the view is not laid out.
     */
    fun applyFreeArea(freeArea: Geometry) {
        val mapView = activity.mapView
        val width = mapView.width
        val height = mapView.height
        if (width <= 0 || height <= 0) {
            return
        }
        val location = IntArray(2)
        mapView.getLocationInWindow(location)
        val shifted = AffineTransformation
            .translationInstance(-location[0].toDouble(), -location[1].toDouble())
            .transform(freeArea)
        // the bottom inset (system bars over the map) is not free either
        val bottomInset = mapView.mapContent?.bottomInset ?: 0
        val viewRect = GeometryFactory().toGeometry(
            Envelope(0.0, width.toDouble(), 0.0, (height - bottomInset).coerceAtLeast(0).toDouble())
        )
        val area = VisibleArea(width, height, shifted.intersection(viewRect))
        mapView.visibleArea = area
        mapView.setParentBounds(ParentBounds(area))
        mapView.mapContent?.repaintView()
    }
}
