package map.tile

import app.map.camera.CameraProjector

/**
 * Helper class for geometry of the content.
 */
internal class TileGeometry(
    private val layout: TileRequest,
    private val canvas: CameraProjector,
    private val projection: CameraProjector,
    private val originX: Double,
    private val originY: Double,
    private val scale: Float,
    private val offsetX: Float,
    private val offsetY: Float
) {

    // precomputed values
    private val sameSpace = canvas.projection.targetCrs ==
            projection.projection.targetCrs
    /**
     * The geometry is built once and kept on the layout. Later calls reuse the stored arrays and
     * skip projecting the corners again.
     */
    private val needsBuild = layout.tileGeometry == null

    // arrays of coordinates
    private lateinit var cooPrim: DoubleArray
    private lateinit var cooSec: DoubleArray
    private lateinit var cooCanvas: FloatArray
    private lateinit var cooTile: FloatArray

    /**
     * Fill all required coordinates.
     */
    fun fillCoordinates() {
        val tileW = layout.tileWidth
        val tileH = layout.tileHeight

        // initialise basic layout
        val geom = if (needsBuild) null else layout.tileGeometry
        if (geom != null) {
            cooPrim = geom.xCoords
            cooSec = geom.yCoords
            cooCanvas = geom.xBounds
            cooTile = geom.yBounds
        } else {
            cooPrim = DoubleArray(8)
            cooSec = DoubleArray(8)
            cooCanvas = FloatArray(8)
            // The tile's own pixel corners, clockwise from top-left. For a 256x256 tile: (0,0),
            // (256,0), (256,256), (0,256).
            cooTile = floatArrayOf(
                0f, 0f,
                tileW.toFloat(), 0f,
                tileW.toFloat(), tileH.toFloat(),
                0f, tileH.toFloat()
            )
        }

        // project tile corners to primaryCoords and secondaryCoords
        if (needsBuild) {
            val l = originX
            val t = originY
            val content = projection
            // The corners span tileW * scale. With originX 100, tileW 256 and scale 2, the right
            // edge is at 612.
            val srcCoords = doubleArrayOf(
                l, t,
                l + tileW.toFloat() * scale, t,
                l + tileW.toFloat() * scale, t + tileH.toFloat() * scale,
                l, t + tileH.toFloat() * scale
            )
            // The order matters. cooSec is filled first and then projected into cooPrim. The
            // same-space path reads cooSec and the other path reads cooPrim.
            content.transform.transformPoints(srcCoords, cooSec)
            content.projection.inverse(cooSec, cooPrim)
        }

        // convert content coordinates to screen coordinates
        if (sameSpace) {
            // convert coordinates only for the camera space
            val projected = canvas.transform.inverseTransformPoints(cooSec, null)
            canvas.projectedToPixels(projected, cooCanvas)
        } else {
            // in case we are returning to different projection space, we
            // have to convert coordinates again
            canvas.projectToPixels(cooPrim, cooCanvas)
        }

        // move all coordinates of input tile space to X, Y
        var i = 0
        // The loop runs over the four x,y pairs of cooCanvas (size 8) and shifts each pair by
        // offsetX and offsetY.
        while (i < cooCanvas.size / 2) {
            cooCanvas[i * 2 + 0] += offsetX
            cooCanvas[i * 2 + 1] += offsetY
            i++
        }

        // store computed path
        if (needsBuild) {
            // The arrays are stored by reference, so later calls on this layout work on these same
            // arrays.
            layout.tileGeometry = TileGeometry2(
                scale,
                cooPrim,
                cooSec,
                cooCanvas,
                cooTile
            )
        }
    }
}
