package app.kml.color

import android.graphics.Color
import app.graphics.ColorUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlin.jvm.internal.Ref
import kotlin.math.pow

/**
 * Predicate with two modes, selected by [kind].
 *
 * Kind 0 tests a KML tag name. Boundary tags reset [state] and match. Any other tag
 * matches unless it is `Polygon`.
 *
 * Any other kind tests an array of pixels for a single color. On success, the color is
 * stored in [state].
 */
class SingleColorMatcher(
    val state: Ref.IntRef,
    val kind: Int,
) : kotlin.jvm.functions.Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                // Boundary tags reset state to Color.TRANSPARENT and match; of all other tags only
                // Polygon, in any letter case, gives false.
                val tag = input as String
                return when {
                    tag.equals("outerBoundaryIs", ignoreCase = true) -> {
                        state.element = Color.TRANSPARENT; true
                    }
                    tag.equals("innerBoundaryIs", ignoreCase = true) -> {
                        state.element = Color.TRANSPARENT; true
                    }
                    else -> !tag.equals("Polygon", ignoreCase = true)
                }
            }
            else -> {
                val pixelsAroundLabel = input as IntArray
                // mutableSetOf keeps insertion order, so elementAt(0) is the first distinct color
                // seen in the array.
                val colors = mutableSetOf<Int>()
                val iterator = pixelsAroundLabel.iterator()
                while (iterator.hasNext()) {
                    colors.add(iterator.next())
                    // Stops at the third distinct color, so a busy area is rejected without
                    // scanning the rest of the array.
                    if (colors.size >= 3) {
                        // three or more colors are never a single color
                        return false
                    }
                }

                // An empty array leaves the set empty, gives false and leaves state unchanged.
                val result = when (colors.size) {
                    1 -> {
                        // plain color
                        state.element = colors.elementAt(0)
                        true
                    }
                    2 -> {
                        // two colors are accepted only if they are almost identical
                        val colorA = colors.elementAt(0)
                        val colorB = colors.elementAt(1)

                        // State takes the first color before the distance test, so it is also set
                        // when the test fails.
                        state.element = colorA
                        // Squared distance with no square root; alpha is ignored. Red and green
                        // each 1 apart give 1 + 1 = 2, accepted; one channel 2 apart gives 4,
                        // rejected.
                        val dist = (ColorUtils.getRed(colorA) - ColorUtils.getRed(colorB)).toDouble().pow(2.0) +
                                (ColorUtils.getGreen(colorA) - ColorUtils.getGreen(colorB)).toDouble().pow(2.0) +
                                ((colorA and 0xff) - (colorB and 0xff)).toDouble().pow(2.0)
                        val category = LogCategory.f
                        if (category.b.a <= 3) {
                            (Logger.a ?: LoggerDefault).b(
                                Logger.a(category, null),
                                "getImageSingleColor(), comparing ${ColorUtils.toHexString(colorA, true)} " +
                                        "and ${ColorUtils.toHexString(colorB, true)}, rgbDist: $dist",
                                null,
                            )
                        }
                        dist <= 2.0
                    }
                    else -> {
                        // no pixels at all
                        false
                    }
                }
                return result
            }
        }
    }
}
