package app.mapoverlay

import android.graphics.PorterDuff
import android.view.View
import app.bottomsheet.SheetControls
import app.bottomsheet.SheetStateSource
import app.locus.util2.LocusUtils
import app.map.action.MapContent
import app.popup.PopupMenuHelper
import app.locus.background.PaidStorage
import app.map.camera.CameraState
import app.map3.MapLayer
import kotlinx.coroutines.flow.StateFlow
import scale.ScaleLimits
import kotlin.math.roundToInt

/*
 * The map overlay's settings as MapOverlayFragment reads and writes them: each setter stores its
 * preference (the keys MapOverlayManager reads) and applies it to the overlay at once.
 */

/** The overlay shown now; the overlay page refreshes whenever it changes. */
val MapOverlayManager.refreshFlow: StateFlow<MapLayer?>
    get() = currentOverlay

/** Lowest zoom the overlay shows at (8: no limit). */
fun MapOverlayManager.getZoomMin(): Int = getZoomScaleMin()

/** Highest zoom the overlay shows at (30: no limit). */
fun MapOverlayManager.getZoomMax(): Int = getZoomScaleMax()

/** Stored highest rescale of the overlay's tiles. */
fun MapOverlayManager.getRescale(): Double = getLastRescale()

/** Stores the overlay's opacity [%] and applies it. */
fun MapOverlayManager.setOpacity(value: Number) {
    PaidStorage.prim.putPref(value.toFloat().roundToInt().coerceIn(0, 100), "KEY_I_MAP_OVERLAY_OPACITY")
    applyOverlayParams()
}

/** Stores the overlay's blend mode (null: none) and applies it. */
fun MapOverlayManager.setBlendMode(mode: PorterDuff.Mode?) {
    PaidStorage.prim.putPref(mode?.ordinal ?: -1, "KEY_I_MAP_OVERLAY_BLEND_MODE")
    applyOverlayParams()
}

/**
 * Stores the overlay's highest rescale, kept inside the allowed range as the rescale spinner
 * (SpinnerSelectionListener kind 0) keeps it, and applies it.
 */
fun MapOverlayManager.setRescale(value: Any?) {
    var rescale = (value as Number).toDouble()
    if (rescale < ScaleLimits.getMinRescale()) rescale = ScaleLimits.getMinRescale()
    else if (rescale > CameraState.MAX_RESCALE) rescale = CameraState.MAX_RESCALE
    PaidStorage.prim.putPref(rescale, "KEY_F_MAP_OVERLAY_LAST_RESCALE")
    applyOverlayParams()
}

/** Stores the zoom range the overlay shows in (8 and 30: no limit) and applies it. */
fun MapOverlayManager.setZoomRange(min: Number, max: Number) {
    PaidStorage.prim.putPref(min.toInt(), "KEY_I_MAP_OVERLAY_ZOOM_SCALE_MIN")
    PaidStorage.prim.putPref(max.toInt(), "KEY_I_MAP_OVERLAY_ZOOM_SCALE_MAX")
    applyOverlayParams()
}

/**
 * The overlay page's menu at [anchor]: the popup with the page's user-guide entry (manual 1113),
 * as the page's menu button builds it (ActionClickListener kind 2).
 */
fun MapOverlayManager.showMenu(fragment: MapOverlayFragment, anchor: View) {
    val popup = PopupMenuHelper(fragment.requireActivity(), anchor, 0, 0)
    LocusUtils.getDataStore().getDataSource().addManualAction(popup, 1113)
    popup.show(false)
}

/**
 * The base (lower) map of this content, the layer in [MapContent.LAYER_BASE] that the overlay is
 * drawn over. The map screen keeps a base map while its content is initialised (the overlay
 * page hides itself otherwise).
 */
fun MapContent.getBaseMap(): MapLayer =
    checkNotNull(synchronized(MapContent.lock) { mapLayers.get(MapContent.LAYER_BASE) }) {
        "getBaseMap(), no base map in $this"
    }

/**
 * Hides the sheet shown over the map: the host clears the selection and hides its open
 * containers (MainActivityMap's isVisible(), which the map screen's back action calls as well).
 */
fun SheetStateSource.hideSheet() {
    isVisible()
}

/**
 * The back press in a sheet: the sheet is hidden when it is not hidden yet; true when the press
 * was used for that (SheetControls.hide()).
 */
fun SheetControls.handleBackPress(): Boolean = hide()
