package hillshade.tiles

import android.graphics.Color
import app.color.tables.ColorTableLoader
import app.map.style.PaintCache

/**
 * Colour shading by altitude with the user's colour palette (PrefMapShading's "color" type and
 * its colorPalette, a ".cpt"/".lcp" table, "path" or "path|min|max"): each pixel gets the
 * palette's colour for its altitude. Like the aspect shading, the palette's colours are drawn
 * half transparent (alpha 128) so the map stays readable under them. Pixels without altitude
 * stay transparent, as do all pixels when the palette can't be loaded. Nothing is cached on disk:
 * the cached pixels would depend on the palette.
 */
class CustomShadeTile(zoom: Int, val colorPalette: String, tileWidth: Int, tileHeight: Int) :
    ShadeTile(false, zoom, tileWidth, tileHeight, 1) {

    private val colorTable = ColorTableLoader.loadInterpolator(128, colorPalette)
    private val paint = PaintCache().apply { setAlphaAndMode(100, null, true, false) }
    private lateinit var dataComputed: DoubleArray

    override fun prepare() {
        super.prepare()
        dataComputed = DoubleArray((pixelWidth + padding + padding) * (pixelHeight + padding + padding))
    }

    /** The altitude itself is the value to colour; cells without data keep Double.MIN_VALUE. */
    override fun computeValues(exaggeration: Double, data: DoubleArray): DoubleArray {
        data.copyInto(dataComputed, 0, 0, minOf(data.size, dataComputed.size))
        return dataComputed
    }

    override fun toColor(v: Double): Int = colorTable?.getColor(v) ?: Color.TRANSPARENT

    override fun getPaint(): PaintCache = paint
}
