package camera

import app.map.camera.MapProjector

/**
 * Coordinate transforms between longitude/latitude and a map configuration's own coordinates.
 */
object CooTransform {

    /**
     * Projects [longitude, latitude] pairs into the projector's configuration coordinates
     * (projection, then the viewport's inverse transform), as [x, y] pairs.
     */
    @JvmStatic
    fun projectPoints(projector: MapProjector, points: DoubleArray): DoubleArray =
        MapProjector.inverseTransformAndUnproject(projector, *points)
}
