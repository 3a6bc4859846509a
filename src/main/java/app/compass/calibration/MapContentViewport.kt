package app.compass.calibration

import app.map.action.MapContent
import app.map.camera.CameraState
import kotlin.math.abs

/**
 * The map view's screen as DeviceUtils.computeRequiredScale fits a rectangle into it: the view's
 * [width] and [height] in pixels, and the room that the shifted map centre takes from each axis.
 */
class MapContentViewport(private val camera: CameraState) {

    /** Width of the map view, in pixels. */
    val width: Int
        get() = camera.viewWidth

    /** Height of the map view, in pixels. */
    val height: Int
        get() = camera.viewHeight

    /**
     * Horizontal room lost to the shifted map centre, in pixels. A centre moved by s from the
     * middle (LocusUtils.CenterMapInPadding puts it in the middle of the area left free by a
     * padding) leaves a rectangle centred on it 2|s| less width to fit in.
     */
    fun horizontalPadding(): Float = 2f * abs(camera.pixelShiftX)

    /** Vertical room lost to the shifted map centre, in pixels; see [horizontalPadding]. */
    fun verticalPadding(): Float = 2f * abs(camera.pixelShiftY)
}

/**
 * The viewport of this map content's camera.
 */
val MapContent.viewport: MapContentViewport
    get() = MapContentViewport(cameraState)
