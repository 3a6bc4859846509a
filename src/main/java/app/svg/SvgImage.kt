package app.svg

import android.graphics.Bitmap
import app.image.ThumbnailParams
import com.caverock.androidsvg.SVG
import graphics.BitmapRenderer
import rendering.ScaleOptions
import svgrender.SvgDrawing

/**
 * A parsed SVG document to be rasterised, with the [configure] function that sets its
 * [ThumbnailParams] (the bitmap's width).
 */
open class SvgImage(
    @JvmField val svg: SVG,
    @JvmField val configure: Function1<Any?, Any?>?
) {

    /**
     * The document drawn into a new bitmap: scaled to the configured width (keeping its
     * proportions), or at its own size when no width is set.
     */
    fun toBitmap(): Bitmap {
        val params = ThumbnailParams()
        configure?.invoke(params)
        val own = SvgDrawing(svg, ScaleOptions(1f, 1))
        val scale = if (params.size > 0f) params.size / own.width else 1f
        return BitmapRenderer.render(SvgDrawing(svg, ScaleOptions(scale, 1)))
    }
}

/**
 * The SVG icon of an icon request (IconLoader): the same rasterisation as [SvgImage].
 */
class SvgRequest(svg: SVG, configure: Function1<Any?, Any?>?) : SvgImage(svg, configure)
