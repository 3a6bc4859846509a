package app.overlay

import app.map.action.MapContent
import app.map.camera.CameraProjector
import app.map.draw.PointRenderer

/**
 * PointLayer's names for members declared under other names: the screen matrix of the camera,
 * the icon scale and label offset of the point renderer, and the item scale of the map content.
 */
fun CameraProjector.transform(p: FloatArray) = applyMatrix(p)

fun PointRenderer.applyMapScale(mapContent: MapContent) = updateScale(mapContent)

val PointRenderer.labelOffset: Float
    get() = labelOffsetY

fun MapContent.getPointScale(): Float = renderScale
