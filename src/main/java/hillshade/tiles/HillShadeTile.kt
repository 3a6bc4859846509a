/*
 * Shades terrain with a black overlay whose opacity grows as a cell turns away from a fixed light.
 * init normalises the light vector once. computeValues builds a unit normal for each sloped cell
 * of the padded elevation grid and stores (dot product + 1) / 2. toColor turns that 0..1
 * brightness into a black ARGB pixel. The lightFromTop flag only flips the vertical light
 * component, and shadeStrength, chosen by zoom, caps the darkest alpha.
 */
package hillshade.tiles

import android.graphics.Color
import app.dispatch20.PathUtils
import app.map.style.PaintCache
import app.picker.StoragePaths
import app.common.AppUtils.getDirCache2
import java.io.File
import kotlin.math.sqrt

class HillShadeTile(zoom: Int, tileWidth: Int, tileHeight: Int,
                    lightFromTop: Boolean) :
    ShadeTile(lightFromTop, zoom, tileWidth, tileHeight, 1) {

    private val lightX: Double
    private val lightY: Double
    private val lightZ: Double
    private lateinit var hillShade: DoubleArray
    private val paint: PaintCache = PaintCache().apply { setAlphaAndMode(100, null, true, false) }
    private val shadeStrength: Float

    /**
     * The light (1/√3, 1/√3, ±0.7) normalises to about (0.537, 0.537, ±0.651). If its z is
     * positive the whole vector is negated, so z always ends up negative: light from the top gives
     * (-0.537, -0.537, -0.651), otherwise (0.537, 0.537, -0.651).
     */
    init {
        lightDirection[0] = 1.0 / sqrt(3.0)
        lightDirection[1] = 1.0 / sqrt(3.0)
        lightDirection[2] = (if (lightFromTop) 1.0 else -1.0) * 0.7
        val length = sqrt(lightDirection[0] * lightDirection[0] + lightDirection[1] * lightDirection[1] + lightDirection[2] * lightDirection[2])
        for (i in lightDirection.indices) {
            lightDirection[i] /= length
        }
        if (lightDirection[2] > 0) {
            for (i in lightDirection.indices) {
                lightDirection[i] *= -1.0
            }
        }
        // The components are copied out here because computeValues reuses the shared
        // lightDirection buffer as scratch space for the cell normals.
        lightX = lightDirection[0]
        lightY = lightDirection[1]
        lightZ = lightDirection[2]

        // A smaller divisor allows a deeper shade: at zoom 16 or less the darkest alpha is 255/4,
        // about 63, and from zoom 20 up it is 255/2, about 127.
        shadeStrength = when {
            zoom <= 16 -> 4.0f
            zoom == 17 -> 3.0f
            zoom == 18 -> 2.6f
            zoom == 19 -> 2.2f
            else -> 2.0f
        }
    }

    override fun computeValues(exaggeration: Double, data: DoubleArray) : DoubleArray {
        hillShade.fill(Double.MIN_VALUE)

        val stride = pixelWidth + padding + padding

        for (row in 0 until pixelHeight) {
            for (col in 0 until pixelWidth) {
                val index = (col + padding) + (row + padding) * stride

                var value = data[index]
                if (value != Double.MIN_VALUE) {
                    // 3x3 neighbourhood of the cell
                    val a1 = data[index - 1 - stride]
                    val a4 = data[index - 1]
                    val a7 = data[index - 1 + stride]
                    val a2 = data[index - 0 - stride]
                    val a8 = data[index - 0 + stride]
                    val a3 = data[index + 1 - stride]
                    val a6 = data[index + 1]
                    val a9 = data[index + 1 + stride]

                    val dzdx = ((a3 + 2 * a6 + a9) - (a1 + 2 * a4 + a7)) / 8
                    val dzdy = ((a7 + 2 * a8 + a9) - (a1 + 2 * a2 + a3)) / 8

                    // Same flatness test as the aspect tile: when exaggeration² · (dzdx² + dzdy²)
                    // / 2 is at or below 0.01, the cell is left transparent.
                    val rise_run = exaggeration * exaggeration * ((dzdx * dzdx + dzdy * dzdy) / 2)
                    if (rise_run <= 0.1 * 0.1) {
                        value = Double.MIN_VALUE
                    } else {
                        // surface normal of the cell
                        val dzdxi = -dzdx
                        val dzdyi = -dzdy
                        // These three lines reduce to (-dzdy, -dzdx, 1). After normalising, the
                        // positive z flips the vector to (dzdy, dzdx, -1)/length, so its z is
                        // negative like the light's.
                        lightDirection[0] = dzdxi * -0.0 - dzdyi * -1.0
                        lightDirection[1] = dzdyi * -0.0 - dzdxi * -1.0
                        lightDirection[2] = 1.0

                        val length = sqrt(lightDirection[0] * lightDirection[0] + lightDirection[1] * lightDirection[1] + lightDirection[2] * lightDirection[2])
                        for (i in 0 until lightDirection.size) {
                            lightDirection[i] /= length
                        }
                        if (lightDirection[2] > 0) {
                            for (i in lightDirection.indices) {
                                lightDirection[i] *= -1.0
                            }
                        }
                        val normalX = lightDirection[0]
                        val normalY = lightDirection[1]
                        val normalZ = lightDirection[2]

                        // The dot product of two unit vectors lies in -1..1, so the value lies in
                        // 0..1; a normal pointing the same way as the light gives 1.
                        value = (normalX * lightX + normalY * lightY + normalZ * lightZ + 1.0) / 2.0
                        // Gentle slopes, between the 0.01 cut-off and 0.16, are passed to
                        // PathUtils.lerp together with 1.0 and a weight. That weight falls from 1
                        // when sqrt(rise_run) is 0.1 to 0 when it is 0.4.
                        if (rise_run < 0.4 * 0.4) {
                            value = PathUtils.lerp(1.0, value, (0.4 - sqrt(rise_run)) / (0.4 - 0.1), value)
                        }
                    }
                }

                hillShade[index] = value
                hillShade[index] = hillShade[index]
            }
        }

        return hillShade
    }

    override fun toColor(v: Double): Int {
        var value = v
        if (value < 0.0) {
            value = 0.0
        } else if (value > 1.0) {
            value = 1.0
        }
        // Brightness is clamped to 0..1 and inverted into the alpha of black. For example, value
        // 0.5 at zoom 18 gives 0.5 · 255/2.6, about 49.
        val alpha = ((1.0 - value) * (255.0f / shadeStrength)).toInt()
        return Color.argb(alpha, 0, 0, 0)
    }

    override fun cacheFile(zoom: Int): File? {
        return if (zoom <= 20) {
            StoragePaths.HILLSHADE_CACHE.getDirCache2()
        } else {
            null
        }
    }

    override fun getPaint(): PaintCache {
        return paint
    }

    override fun prepare() {
        super.prepare()
        hillShade = DoubleArray((pixelHeight + padding + padding) * (pixelWidth + padding + padding))
    }

    /**
     * One array serves every HillShadeTile instance: init writes the light into it, and
     * computeValues overwrites it for each cell.
     */
    companion object {
        // shared buffer for the light direction and surface normals
        private val lightDirection = DoubleArray(3)
    }
}
