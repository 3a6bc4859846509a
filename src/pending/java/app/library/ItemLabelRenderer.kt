/*
 * Provides a single function object whose behaviour is chosen by variant. Variant 0 appends a
 * point's sort-dependent date or geocache values plus difficulty, terrain and size icons to an
 * annotated text builder. Variant 1 measures a chart layout for a given height and returns its
 * vertical padding. Variant 2 appends a "label - value / percent%" line, and variant 3 fills a
 * statistics list item, delegating its description to a variant 2 instance. Any other variant
 * steps a float animation. The three Any? fields and value hold that variant's inputs and are cast
 * back on every call, so the argument order must match those casts.
 */
package app.library

import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.FloatState
import androidx.compose.runtime.MutableState
import app.anim.AnimationListener
import app.chart.ChartMeasurer
import app.chart.LayoutState
import app.chartlayout.ChartDimensions
import app.db.DbPoint
import app.fonts.FontWeights
import app.context.Texts as Strings
import app.format.TimeFormat
import app.format.UtilsFormat
import app.graphics.Colors
import app.list.ListItemData
import app.stats.StatsEntry
import app.stats.StatsIcons
import app.ui6.AnnotatedTextBuilder
import app.ui6.AnnotatedTexts
import app.ui6.InlineIcon
import app.units.appendFormatted
import app.values.ValueType
import com.dradenia.android.library.dbData.domain.model.SortMode
import com.dradenia.android.library.geocaching.view.model.GcaSize
import kotlin.jvm.internal.Ref
import weltatra.android.locus.R

/**
 * Shared callback for item labels, chart measuring and animation steps,
 * selected by [variant].
 */
class ItemLabelRenderer(
    val first: Any?,
    val second: Any?,
    val value: Float,
    val third: Any?,
    val variant: Int
) : (Any?) -> Any? {

    /**
     * Animation form: lastValue goes to first, listener to second and lastVelocity to third, with
     * variant 4 falling into the else branch.
     */
    constructor(
        value: Float,
        lastValue: Ref.FloatRef,
        listener: AnimationListener,
        lastVelocity: Ref.FloatRef
    ) : this(lastValue, listener, value, lastVelocity, 4)

    /**
     * Chart form: the layout state holder goes to first, dimensions to second and the measurer to
     * third, with variant 1.
     */
    constructor(
        layoutState: MutableState<*>,
        dimensions: ChartDimensions,
        measurer: ChartMeasurer,
        value: Float
    ) : this(layoutState, dimensions, value, measurer, 1)

    /**
     * Every branch casts its fields and input without checks. A mismatched construction fails with
     * a ClassCastException on the first call.
     */
    override fun invoke(input: Any?): Any? {
        return when (variant) {
            // Here value is a width threshold compared against the width held in third.
            0 -> {
                // point label with sort value and geocache details
                val mode = first as SortMode
                val point = second as DbPoint
                val widthState = third as FloatState
                val builder = input as AnnotatedTextBuilder
                builder.append(" \u2022 ")
                when (mode) {
                    SortMode.UPDATED_TIME -> {
                        // An updated time of 0 counts as never updated, so the creation date is
                        // shown instead.
                        val updated = point.updatedTime
                        builder.append(
                            UtilsFormat.formatDate(if (updated == 0L) point.createdTime else updated),
                            fontWeight = FontWeights.HIGHLIGHT
                        )
                    }
                    SortMode.GEOCACHE_PLACED -> {
                        // Points without geocaching data fall back to their creation date under
                        // this sort mode.
                        val data = point.getGeocachingData()
                        if (data != null) {
                            builder.append(
                                UtilsFormat.formatDate(data.placedTime),
                                fontWeight = FontWeights.HIGHLIGHT
                            )
                        } else {
                            builder.append(
                                UtilsFormat.formatDate(point.createdTime),
                                fontWeight = if (mode == SortMode.CREATED_TIME) FontWeights.HIGHLIGHT else null
                            )
                        }
                    }
                    SortMode.GEOCACHE_FAVORITES -> {
                        // Shows the favourite count instead of a date when geocaching data exists.
                        val data = point.getGeocachingData()
                        if (data != null) {
                            builder.append(
                                data.favoritePoints.toString(),
                                fontWeight = FontWeights.HIGHLIGHT
                            )
                        } else {
                            builder.append(
                                UtilsFormat.formatDate(point.createdTime),
                                fontWeight = if (mode == SortMode.CREATED_TIME) FontWeights.HIGHLIGHT else null
                            )
                        }
                    }
                    else -> {
                        builder.append(
                            UtilsFormat.formatDate(point.createdTime),
                            fontWeight = if (mode == SortMode.CREATED_TIME) FontWeights.HIGHLIGHT else null
                        )
                    }
                }
                // These geocache details are appended under every sort mode, whenever the point
                // has geocaching data.
                val data = point.getGeocachingData()
                if (data != null) {
                    builder.append(" \u2022 ")
                    builder.appendIcon(InlineIcon(R.drawable.ic_symbol_text_d, 4, PointLabelIcons.DIFFICULTY))
                    builder.append(data.difficulty.toString())
                    builder.append(" \u2022 ")
                    builder.appendIcon(InlineIcon(R.drawable.ic_symbol_text_t, 4, PointLabelIcons.TERRAIN))
                    builder.append(data.terrain.toString())
                    // container size only if there is enough space
                    if (widthState.floatValue > value) {
                        // A container size id that matches no GcaSize entry adds nothing.
                        val size = GcaSize.entries.firstOrNull { it.id == data.containerSize }
                        if (size != null) {
                            builder.append(" \u2022 ")
                            builder.appendIcon(InlineIcon(R.drawable.ic_symbol_text_s, 4, PointLabelIcons.SIZE))
                            builder.append(size.labelShort)
                        }
                    }
                }
                Unit
            }
            1 -> {
                // measure chart for the given height
                val layoutState = (first as MutableState<*>).value as LayoutState
                val dimensions = second as ChartDimensions
                val measurer = third as ChartMeasurer
                // The input is the height to measure for, and value is passed to measureWidth.
                val height = input as Int
                val width = layoutState.measureWidth(value)
                // The width's float bits go into the low 32 bits and the height's into the high
                // 32. The mask is needed because converting a negative Int to Long sign-extends,
                // which would corrupt the high half.
                layoutState.packedSize = (width.toRawBits().toLong() and 0xffffffffL) or
                        (height.toFloat().toRawBits().toLong() shl 32)
                // All spacing, padding and insets are zeroed before measuring, so only the
                // measurer's own padding shapes the result.
                dimensions.spacing = 0.0f
                dimensions.startPadding = 0.0f
                dimensions.endPadding = 0.0f
                dimensions.startInset = 0.0f
                dimensions.endInset = 0.0f
                measurer.measure(layoutState, dimensions)
                // The returned value is the measured top plus bottom padding as a Float.
                val padding = measurer.padding
                padding.top + padding.bottom + 0.0f
            }
            2 -> {
                // "label - value / percent%" text
                val label = first as String
                val valueType = second as ValueType
                val percent = third as String
                val builder = input as AnnotatedTextBuilder
                builder.append(label)
                builder.append(" - ")
                // Ordinal 0 formats value through the units formatter. Ordinal 1 treats value as
                // minutes: 90 becomes 5,400,000 ms before HH_MM formatting. Any higher ordinal
                // throws.
                when (valueType.ordinal) {
                    0 -> UtilsFormat.getUnitsFormatter().appendFormatted(builder, value)
                    1 -> builder.append(
                        UtilsFormat.formatDuration((value * 60000.0).toLong(), TimeFormat.HH_MM).toString()
                    )
                    else -> throw NoWhenBranchMatchedException()
                }
                builder.append(" / $percent%")
                Unit
            }
            3 -> {
                // Here value is the total. Example: an amount of 25 against a total of 200 gives
                // 12.5 before formatting; a total of 0 gives an infinite or NaN percentage.
                val entry = first as StatsEntry
                val amount = second as Ref.FloatRef
                val valueType = third as ValueType
                val item = input as ListItemData
                item.icon = StatsIcons.colorIcon(Colors.fromArgb(entry.color))
                val unknownLabel = Strings.getString(R.string.unknown)
                val current = amount.element
                val percent = UtilsFormat.formatDouble(1, 1, current / value * 100.0)
                // The description always uses the generic unknown label, with this entry's amount
                // as the value to format.
                item.description = AnnotatedTexts.build(
                    ItemLabelRenderer(unknownLabel, valueType, current, percent, 2)
                )
                Unit
            }
            else -> {
                // Here value is the animation target; the Ref holders keep the previous frame's
                // value and velocity between calls.
                val lastValue = first as Ref.FloatRef
                val listener = second as AnimationListener
                val lastVelocity = third as Ref.FloatRef
                @Suppress("UNCHECKED_CAST")
                val scope = input as AnimationScope<Float, AnimationVector1D>
                var target = value
                // A crossing is detected when the previous frame and the current frame lie on
                // opposite sides of the target.
                if (scope.value < target && lastValue.element > target ||
                    scope.value > target && lastValue.element < target
                ) {
                    // target was crossed, finish on it
                    val current = scope.value
                    // For a non-zero target, the end value becomes the current value unless it has
                    // already passed the target in the target's sign direction. Example: target
                    // 10, current 8 and previous 12 end at 8; current 12 and previous 8 keep 10.
                    if (target == 0.0f) {
                        target = 0.0f
                    } else if (if (target > 0.0f) !(current > target) else !(current < target)) {
                        target = current
                    }
                    listener.onStep(target, scope.velocity)
                    // A NaN velocity is stored as 0 so the next reader gets a usable number.
                    lastVelocity.element = if (!scope.velocity.isNaN()) scope.velocity else 0.0f
                    lastValue.element = target
                    // The final value is reported to the listener before the animation is
                    // cancelled.
                    scope.cancelAnimation()
                } else {
                    // No crossing: the frame's value and velocity are forwarded and recorded for
                    // the next comparison.
                    listener.onStep(scope.value, scope.velocity)
                    lastVelocity.element = scope.velocity
                    lastValue.element = scope.value
                }
                Unit
            }
        }
    }
}
