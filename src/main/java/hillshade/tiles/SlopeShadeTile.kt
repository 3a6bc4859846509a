/*
 * Colours each pixel by slope steepness in degrees. computeValues derives the gradient from the
 * padded elevation grid and converts it to an angle. When the bundled colour table is in use, it
 * also marks borders between 5-degree classes in the 27.5–52.5° band so they can be outlined in
 * grey. toColor maps angles through the colour table. prepare picks the table before calling
 * super.prepare, because ShadeTile.prepare calls cacheFile, which reads limitColors. The paint
 * must be assigned from outside before draw, since getPaint returns it.
 */
package hillshade.tiles

import android.graphics.Color
import app.color.tables.ColorTable
import app.context.DisplayUtils
import app.map.style.PaintCache
import app.picker.StoragePaths
import app.common.AppUtils.getDirCache2
import app.color.tables.ColorTableLoader
import java.io.File
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.sqrt

class SlopeShadeTile(
    lightFromTop: Boolean,
    zoom: Int,
    tileWidth: Int,
    tileHeight: Int,
    padding: Int) :
    ShadeTile(lightFromTop, zoom, tileWidth, tileHeight, padding) {

    private lateinit var dataComputed: DoubleArray
    private lateinit var dataFinal: DoubleArray
    /**
     * Renames the property getter on the JVM so it does not clash with the getPaint() override
     * below.
     */
    @get:JvmName("getPaintCache")
    lateinit var paint: PaintCache
    private var colorTable: ColorTable? = null
    private var limitColors = false

    override fun prepare() {
        // user-provided coloring table has priority over the bundled one
        colorTable = ColorTableLoader.loadInterpolator(255, "coloring_dem_slope.lcp")
        if (colorTable != null) {
            limitColors = false
        } else {
            colorTable = ColorTableLoader.loadInterpolator(255, "assets://various/coloring_dem_slope.lcp")
            limitColors = true
        }

        super.prepare()
        val size = (pixelWidth + padding + padding) * (pixelHeight + padding + padding)
        dataComputed = DoubleArray(size)
        dataFinal = DoubleArray(size)
    }

    override fun computeValues(exaggeration: Double, data: DoubleArray) : DoubleArray {
        dataComputed.fill(Double.MIN_VALUE)
        dataFinal.fill(Double.MIN_VALUE)

        // The stride is fixed at pixelWidth + 4, which equals the padded row length only for
        // padding 2. The loops cover rows and columns 1 to pixel size + 2, that is the tile plus
        // one ring of padding, so every 3×3 neighbour read stays inside the array.
        val stride = pixelWidth + 4

        for (row in 1 until pixelHeight + 3) {
            for (col in 1 until pixelWidth + 3) {
                val index = col + row * stride
                var value = data[index]
                if (value != Double.MIN_VALUE) {
                    // 3x3 neighbourhood of the cell
                    val a1 = data[index - 1 - stride]
                    val a2 = data[index - stride]
                    val a3 = data[index + 1 - stride]
                    val a4 = data[index - 1]
                    val a6 = data[index + 1]
                    val a7 = data[index - 1 + stride]
                    val a8 = data[index + stride]
                    val a9 = data[index + 1 + stride]

                    val dzdx = ((a3 + 2 * a6 + a9) - (a1 + 2 * a4 + a7)) / 8
                    val dzdy = ((a7 + 2 * a8 + a9) - (a1 + 2 * a2 + a3)) / 8

                    // The gradient length is divided by DisplayUtils.SQRT_2 and scaled by
                    // exaggeration before atan, giving 0 to 90 degrees for non-negative
                    // exaggeration. Unlike the hillshade and aspect tiles, flat cells get 0 here
                    // instead of no data.
                    val slopeRad = atan((sqrt(dzdx * dzdx + dzdy * dzdy) / DisplayUtils.SQRT_2) * exaggeration / 1.0)
                    value = abs(slopeRad * (180.0 / Math.PI))
                    dataComputed[index] = value

                    // in the middle range, mark cells whose slope class differs from the neighbours
                    if (limitColors && value > 27.5 && value < 52.5) {
                        // The neighbours above and to the left were already written earlier in
                        // this pass. A neighbour without data still holds Double.MIN_VALUE, which
                        // is class 0 and skips the mark. Example: above 34° (class 6), left 36°
                        // and self 36° (class 7) differ, so the cell becomes Double.MAX_VALUE and
                        // is drawn grey.
                        val a = (dataComputed[index - stride] / 5.0).toInt()
                        val b = (dataComputed[index - 1] / 5.0).toInt()
                        val c = (value / 5.0).toInt()

                        if ((a != c || b != c) && a != 0 && b != 0 && c != 0) {
                            value = Double.MAX_VALUE
                        }
                    }

                    dataFinal[index] = value
                }
            }
        }

        return dataFinal
    }

    override fun toColor(v: Double): Int {
        // Double.MAX_VALUE is the class-border mark set by computeValues, and it is drawn opaque
        // grey.
        if (v == Double.MAX_VALUE) {
            return 0xff888888.toInt()
        }

        val c2 = colorTable!!.getColor(v)
        if (c2 == Color.TRANSPARENT) {
            return c2
        }

        return c2
    }

    override fun cacheFile(zoom: Int): File? {
        // There is no disk cache when a user table is loaded or above zoom 20.
        return if (!limitColors || zoom > 20) { null } else {
            StoragePaths.SLOPE_CACHE.getDirCache2()
        }
    }

    override fun getPaint(): PaintCache {
        return paint
    }
}
