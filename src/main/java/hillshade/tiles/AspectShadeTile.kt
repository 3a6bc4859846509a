/*
 * Colours each pixel by the compass direction its slope faces. ShadeTile hands computeValues a
 * padded elevation grid, and computeValues turns each cell into an angle from 0 to 360 degrees, or
 * into Double.MIN_VALUE for cells that are near-flat or have no data. toColor maps the angle
 * through the bundled colour table. prepare must run before computeValues, because prepare
 * allocates the padded output buffer, and that same buffer is returned on every call.
 */
package hillshade.tiles

import app.map.style.PaintCache
import app.picker.StoragePaths
import app.common.AppUtils.getDirCache2
import app.color.tables.ColorTableLoader
import java.io.File
import kotlin.math.atan2

class AspectShadeTile(zoom: Int, tileWidth: Int, tileHeight: Int) :
    ShadeTile(false, zoom, tileWidth, tileHeight, 2) {

    private lateinit var dataComputed: DoubleArray

    private val colorTable = ColorTableLoader.loadInterpolator(128, "assets://various/coloring_dem_aspect_v1.cpt")!!
    private val paint = PaintCache().apply { setAlphaAndMode(100, null, true, false) }

    override fun computeValues(exaggeration: Double, data: DoubleArray) : DoubleArray {
        dataComputed.fill(Double.MIN_VALUE)

        val stride = pixelWidth + padding + padding

        for (row in 0 until pixelHeight) {
            for (col in 0 until pixelWidth) {
                val index = (col + padding) + (row + padding) * stride

                var value = data[index]
                if (value != Double.MIN_VALUE) {
                    // 3x3 neighbourhood of the cell
                    val a1 = data[index - 1 - stride]
                    val a4: Double = data[index - 1]
                    val a7: Double = data[index - 1 + stride]
                    val a2: Double = data[index - 0 - stride]
                    val a8: Double = data[index - 0 + stride]
                    val a3: Double = data[index + 1 - stride]
                    val a6: Double = data[index + 1]
                    val a9: Double = data[index + 1 + stride]

                    val dzdx = ((a3 + 2 * a6 + a9) - (a1 + 2 * a4 + a7)) / 8
                    val dzdy = ((a7 + 2 * a8 + a9) - (a1 + 2 * a2 + a3)) / 8

                    // This is the squared gradient scaled by exaggeration². At or below 0.01 the
                    // cell counts as flat and becomes transparent; for example, exaggeration 1
                    // with dzdx 0.1 and dzdy 0 gives 0.005.
                    val rise_run = exaggeration * exaggeration * ((dzdx * dzdx + dzdy * dzdy) / 2)
                    if (rise_run <= 0.1 * 0.1) {
                        value = Double.MIN_VALUE
                    } else {
                        value = atan2(dzdy, dzdx) * (180.0 / Math.PI)

                        // Moves the atan2 angle into the range 0..360: atan2 0 (dzdx 1, dzdy 0)
                        // gives 90, 90 gives 0, -90 gives 180, and 180 gives 270 through the else
                        // branch.
                        value = if (value < 0 || value <= 90) {
                            90 - value
                        } else {
                            360 - value + 90
                        }
                    }
                }

                dataComputed[index] = value
            }
        }

        return dataComputed
    }

    override fun toColor(v: Double): Int {
        return colorTable.getColor(v)
    }

    /**
     * A null result turns off ShadeTile's file cache, so only tiles up to zoom 20 are stored on
     * disk.
     */
    override fun cacheFile(zoom: Int): File? {
        return if (zoom <= 20) {
            StoragePaths.ASPECT_CACHE.getDirCache2()
        } else {
            null
        }
    }

    override fun getPaint(): PaintCache {
        return paint
    }

    override fun prepare() {
        super.prepare()
        dataComputed = DoubleArray((pixelWidth + padding + padding) * (pixelHeight + padding + padding))
    }
}
