package routeplanner

import android.text.SpannableStringBuilder
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity
import drawscope.DrawScope
import drawscope.translate
import app.context.CoordinateFormat
import app.context.FormatUtils
import graphics.ColorFilter
import kotlin.jvm.internal.Ref.IntRef
import shapes.rectAround
import text.TextMeasurer
import text.TextStyle
import text.drawText
import textunit.sp
import track.PageHolder
import app.track.WarningSeverity
import app.units2.Density

/**
 * Draws the content above the route planner's minimap: small marks, the painter provided by
 * [settings], the track statistics and the warnings of [pointsHolder].
 *
 * @property statsLayer measures the statistics and the overflow label
 * @property labelLayer base style of the drawn texts
 * @property labelColor colour of the drawn texts
 */
class RoutePointsDrawer(
    private val density: Density,
    private val settings: RoutePointEntry,
    private val trackStatsColor: Long,
    private val pointsHolder: PageHolder?,
    private val circleColor: Long,
    private val statsLayer: TextMeasurer,
    private val labelLayer: TextStyle,
    private val labelColor: Long,
) : Function1<DrawScope, Unit> {

    /**
     * Drawing order matters: the statistics set statsWidth, and the warnings start right of them.
     */
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            // Every mark uses this 48dp as its x coordinate; only the y value changes.
            val radius = density.dpToPx(48f)
            val strokeWidth = density.dpToPx(1.5f)
            val color = trackStatsColor

            // Each mark is a dot whose radius equals the 1.5dp stroke width, drawn at y = 4dp and
            // 12dp.
            if (settings.isInformationAvailable) {
                drawCircle(
                    color = trackStatsColor,
                    radius = strokeWidth,
                    center = radius offset density.dpToPx(4f),
                )
                drawCircle(
                    color = trackStatsColor,
                    radius = strokeWidth,
                    center = radius offset density.dpToPx(12f),
                )
            }

            // The same dots, drawn lower at y = 44dp and 52dp.
            if (settings.isInformationAnnotationVisible) {
                drawCircle(
                    color = trackStatsColor,
                    radius = strokeWidth,
                    center = radius offset density.dpToPx(44f),
                )
                drawCircle(
                    color = trackStatsColor,
                    radius = strokeWidth,
                    center = radius offset density.dpToPx(52f),
                )
            }

            // draw the painter tinted with the track colour over a filled circle
            settings.previousPainter()?.let { painter ->
                val vectorCenter = radius offset 0f
                val vectorRect = rectAround(density.dpToPx(8f), vectorCenter)

                drawCircle(
                    color = circleColor,
                    radius = density.dpToPx(8f),
                    center = vectorCenter,
                )
                // The painter draws in local coordinates, so the origin moves to the rectangle's
                // top-left corner.
                translate(vectorRect.left, vectorRect.top) {
                    painter.drawPainter(this, vectorRect.size,
                        colorFilter = ColorFilter(color, 5))
                }
            }

            // Stays 0 when there are no statistics, so the warnings then start at 72dp + 16dp =
            // 88dp.
            var statsWidth = 0

            settings.previousStatistics()?.let { tStats ->
                // compile statistics header
                val units = FormatUtils.lengthUnits
                val travel = SpannableStringBuilder()
                units.formatPart(tStats.d, travel, true)
                val duration = FormatUtils.formatDuration(tStats.f, CoordinateFormat.HH_MM)

                "$travel • $duration".let {
                    val result = statsLayer.measure(
                        text = it,
                        style = labelLayer.copy(fontSize = 11.sp),
                    )
                    // width in the upper, height in the lower 32 bits
                    statsWidth = (result.packedSize shr 32).toInt()
                    // x is 72dp and y is minus half the text height, so the text is centred on y =
                    // 0. For example, a height of 14px gives y = -7px.
                    val downOffset = density.dpToPx(72f) offset
                            -((result.packedSize and 0xffffffffL).toInt() / 2).toFloat()
                    drawText(result, labelColor, downOffset)
                }
            }

            // draw warnings
            pointsHolder?.let {
                // keep only the warnings of level 50
                val zoom50Pois = it.items
                    .filter { item -> item.second.zoomLevelTo == 50 }
                    .map { item -> item.second }

                // start right of the statistics, with 16dp of padding
                val startX = IntRef().apply {
                    // For example, with statsWidth 100px and 2px per dp: 100 + 144 + 32 = 276px.
                    element = (statsWidth + density.dpToPx(72f) + density.dpToPx(16f)).toInt()
                }
                val xOffs = density.dpToPx(16f).toInt()
                // number of warnings that were not drawn
                val fullCount = IntRef()

                // startX and fullCount are shared by all three calls, so HIGH warnings take the
                // leftmost slots, and the skipped count adds up across severities.
                RoutePlannerActivity.drawClusteredIcons(zoom50Pois, this, startX, xOffs, density, fullCount,
                    statsLayer, labelLayer, WarningSeverity.HIGH)
                RoutePlannerActivity.drawClusteredIcons(zoom50Pois, this, startX, xOffs, density, fullCount,
                    statsLayer, labelLayer, WarningSeverity.MEDIUM)
                RoutePlannerActivity.drawClusteredIcons(zoom50Pois, this, startX, xOffs, density, fullCount,
                    statsLayer, labelLayer, WarningSeverity.LOW)

                val overflowCount = fullCount.element
                // The "+n" label is drawn only if some warning was skipped. It sits at the x
                // reached after the last icon, centred on y = 0.
                if (overflowCount > 0) {
                    val result = statsLayer.measure(
                        text = "+$overflowCount",
                        style = labelLayer.copy(fontSize = 11.sp),
                    )
                    val overflowOffset = startX.element.toFloat() offset
                            -((result.packedSize and 0xffffffffL).toInt() / 2).toFloat()
                    drawText(result, labelColor, overflowOffset)
                }
            }
        }
    }
}

/**
 * Packs two coordinates into one value, x in the upper and y in the lower 32 bits.
 */
private infix fun Float.offset(y: Float): Long =
    (toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
