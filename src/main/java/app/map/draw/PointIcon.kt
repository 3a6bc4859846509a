package app.map.draw

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import kotlin.math.ceil
import kotlin.math.max

/**
 * Simple marker of a point without its own icon: a filled circle or square of one [color].
 *
 * The marker has the size of the plain point marker (radius 4 dp at scale 1) and is drawn with a
 * thin white outline. Bitmaps are created on demand for the scale of the map ([prepareBitmaps]).
 *
 * @param color fill color of the marker
 * @param shape shape of the marker
 */
class PointIcon(val color: Int, val shape: MarkerShape) {

    /** Marker bitmap for the scale of the last [prepareBitmaps] call. */
    @JvmField
    var scaledBitmap: Bitmap? = null

    /**
     * Marker bitmap of a selected point for the scale of the last [prepareBitmaps] call: the same
     * marker one pixel larger in radius, as a selected point without a marker is drawn as a circle
     * one pixel larger than the plain one (PointRenderer).
     */
    @JvmField
    var selectedBitmap: Bitmap? = null

    // scale of the current scaledBitmap
    private var bitmapScale = Float.NaN

    /**
     * Make sure [scaledBitmap] is drawn for [scale].
     */
    @Synchronized
    fun prepareBitmaps(scale: Float) {
        if (scaledBitmap != null && bitmapScale == scale) {
            return
        }
        val density = Resources.getSystem().displayMetrics.density
        scaledBitmap = createMarker(density, scale, shape, color, true, 1f)
        selectedBitmap = createMarker(density, scale + 1f / (RADIUS_DP * density), shape, color, true, 1f)
        bitmapScale = scale
    }

    override fun equals(other: Any?): Boolean {
        return other is PointIcon && other.color == color && other.shape == shape
    }

    override fun hashCode(): Int {
        return 31 * color + shape.hashCode()
    }

    override fun toString(): String {
        return "PointIcon(color=${Integer.toHexString(color)}, shape=$shape)"
    }

    companion object {

        // radius of the marker at scale 1, in dp (same as the plain point marker)
        private const val RADIUS_DP = 4f

        // width of the outline, in dp
        private const val OUTLINE_DP = 1f

        /**
         * Bitmap of the default (white) marker.
         *
         * @param markerShape shape of the marker
         * @param withBackground `true` to draw the marker on a dark outline so it stays visible
         * on light maps
         * @param opacity opacity of the marker, 0 to 1
         */
        @JvmStatic
        fun get(context: Context, markerShape: MarkerShape, withBackground: Boolean, opacity: Float): Bitmap {
            val density = context.resources.displayMetrics.density
            return createMarker(density, 1f, markerShape, Color.WHITE, withBackground, opacity)
        }

        private fun createMarker(density: Float, scale: Float, shape: MarkerShape, color: Int,
                withOutline: Boolean, opacity: Float): Bitmap {
            val radius = max(1f, RADIUS_DP * density * scale)
            val outline = if (withOutline) max(1f, OUTLINE_DP * density * scale) else 0f
            val size = ceil(2 * (radius + outline)).toInt().coerceAtLeast(1)
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val center = size / 2f
            val alpha = (opacity.coerceIn(0f, 1f) * 255).toInt()
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.style = Paint.Style.FILL

            // outline: white around colored markers, dark around the white one
            if (outline > 0f) {
                paint.color = if (color == Color.WHITE) Color.DKGRAY else Color.WHITE
                paint.alpha = alpha
                drawShape(canvas, shape, center, radius + outline, paint)
            }

            // marker itself
            paint.color = color
            paint.alpha = Color.alpha(color) * alpha / 255
            drawShape(canvas, shape, center, radius, paint)
            return bitmap
        }

        private fun drawShape(canvas: Canvas, shape: MarkerShape, center: Float, radius: Float, paint: Paint) {
            when (shape) {
                MarkerShape.CIRCLE -> canvas.drawCircle(center, center, radius, paint)
                MarkerShape.RECT -> canvas.drawRect(center - radius, center - radius,
                    center + radius, center + radius, paint)
            }
        }
    }
}
