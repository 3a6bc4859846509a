package app.layout.compose

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Size and padding modifiers with the dimensions given as plain dp numbers, so that Java code can
 * call them (the Compose functions take [Dp] values, which Java cannot pass).
 *
 * A dimension of [Float.NaN] means "unspecified" ([Dp.Unspecified]). The members that take a
 * `defaults` mask follow the Kotlin default-argument convention: bit 0 set means the first
 * dimension is left at its default, bit 1 the second one, and so on.
 */
object SizeModifiers {

    private fun Float.toDp(): Dp = if (isNaN()) Dp.Unspecified else this.dp

    private fun pick(value: Float, defaults: Int, bit: Int, default: Float): Float =
        if (defaults and (1 shl bit) != 0) default else value

    // ---- fill ----

    /** `Modifier.fillMaxSize()`: the whole available width and height. */
    @JvmField
    val FILL_MAX_SIZE: Modifier = Modifier.fillMaxSize()

    /** `Modifier.fillMaxWidth()`: the whole available width. */
    @JvmField
    val FILL_MAX_WIDTH: Modifier = Modifier.fillMaxWidth()

    /** `Modifier.fillMaxHeight()`: the whole available height. */
    @JvmField
    val FILL_MAX_HEIGHT: Modifier = Modifier.fillMaxHeight()

    @JvmStatic
    fun fillMaxWidth(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)

    /** Same as [fillMaxWidth]. */
    @JvmStatic
    fun fillWidth(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)

    /** Same as [fillMaxWidth]. */
    @JvmStatic
    fun fillFraction(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)

    @JvmStatic
    fun fillMaxHeight(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxHeight(fraction)

    @JvmStatic
    fun fillMaxSize(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxSize(fraction)

    /** Same as [FILL_MAX_SIZE]. */
    @JvmField
    val fillMaxSize: Modifier = FILL_MAX_SIZE

    /** Same as [FILL_MAX_SIZE]. */
    @JvmField
    val FILL_MAX: Modifier = FILL_MAX_SIZE

    /** Same as [FILL_MAX_WIDTH]. */
    @JvmField
    val fillMaxWidth: Modifier = FILL_MAX_WIDTH

    /** Same as [FILL_MAX_WIDTH]. */
    @JvmField
    val fillWidth: Modifier = FILL_MAX_WIDTH

    /** Same as [FILL_MAX_HEIGHT]. */
    @JvmField
    val fillHeight: Modifier = FILL_MAX_HEIGHT

    // ---- fixed sizes ----

    @JvmStatic
    fun size(modifier: Modifier, size: Float): Modifier = modifier.size(size.toDp())

    @JvmStatic
    fun size(modifier: Modifier, width: Float, height: Float): Modifier =
        modifier.size(width.toDp(), height.toDp())

    /** Same as [size] with a width and a height. */
    @JvmStatic
    fun sizeOf(modifier: Modifier, width: Float, height: Float): Modifier = size(modifier, width, height)

    @JvmStatic
    fun width(modifier: Modifier, width: Float): Modifier = modifier.width(width.toDp())

    /** Same as [width]. */
    @JvmStatic
    fun withWidth(modifier: Modifier, width: Float): Modifier = modifier.width(width.toDp())

    @JvmStatic
    fun height(modifier: Modifier, height: Float): Modifier = modifier.height(height.toDp())

    // ---- bounds ----

    @JvmStatic
    fun widthIn(modifier: Modifier, min: Float, max: Float): Modifier =
        modifier.widthIn(min.toDp(), max.toDp())

    /** [widthIn] where the bits of [defaults] leave min (bit 0) or max (bit 1) unspecified. */
    @JvmStatic
    fun widthIn(modifier: Modifier, min: Float, max: Float, defaults: Int): Modifier =
        widthIn(modifier, pick(min, defaults, 0, Float.NaN), pick(max, defaults, 1, Float.NaN))

    /** Same as [widthIn] with a defaults mask. */
    @JvmStatic
    fun widthInOrDefault(modifier: Modifier, min: Float, max: Float, defaults: Int): Modifier =
        widthIn(modifier, min, max, defaults)

    /** Caps the width at [max]. */
    @JvmStatic
    fun limitWidth(modifier: Modifier, max: Float): Modifier = modifier.widthIn(max = max.toDp())

    @JvmStatic
    fun heightIn(modifier: Modifier, min: Float, max: Float): Modifier =
        modifier.heightIn(min.toDp(), max.toDp())

    /** [heightIn] where the bits of [defaults] leave min (bit 0) or max (bit 1) unspecified. */
    @JvmStatic
    fun heightIn(modifier: Modifier, min: Float, max: Float, defaults: Int): Modifier =
        heightIn(modifier, pick(min, defaults, 0, Float.NaN), pick(max, defaults, 1, Float.NaN))

    @JvmStatic
    fun sizeIn(modifier: Modifier, minWidth: Float, minHeight: Float, maxWidth: Float, maxHeight: Float): Modifier =
        modifier.sizeIn(minWidth.toDp(), minHeight.toDp(), maxWidth.toDp(), maxHeight.toDp())

    /** [sizeIn] where the bits of [defaults] leave the matching bound unspecified. */
    @JvmStatic
    fun sizeIn(
        modifier: Modifier, minWidth: Float, minHeight: Float, maxWidth: Float, maxHeight: Float, defaults: Int,
    ): Modifier = sizeIn(
        modifier,
        pick(minWidth, defaults, 0, Float.NaN),
        pick(minHeight, defaults, 1, Float.NaN),
        pick(maxWidth, defaults, 2, Float.NaN),
        pick(maxHeight, defaults, 3, Float.NaN),
    )

    /** Minimum width and height (the content may still grow): Compose's defaultMinSize. */
    @JvmStatic
    fun sizeIn(modifier: Modifier, minWidth: Float, minHeight: Float): Modifier =
        modifier.defaultMinSize(minWidth.toDp(), minHeight.toDp())

    /** [sizeIn] with two minimums, where bit 0 / bit 1 of [defaults] leave one unspecified. */
    @JvmStatic
    fun sizeIn(modifier: Modifier, minWidth: Float, minHeight: Float, defaults: Int): Modifier =
        sizeIn(modifier, pick(minWidth, defaults, 0, Float.NaN), pick(minHeight, defaults, 1, Float.NaN))

    // ---- padding ----

    @JvmStatic
    fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
        modifier.padding(start.toDp(), top.toDp(), end.toDp(), bottom.toDp())

    /**
     * Compose's `padding(horizontal, vertical)` (both sides of each axis alike); bit 0 / bit 1 of
     * [defaults] leave the horizontal / vertical padding at 0.
     */
    @JvmStatic
    fun padding(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int): Modifier =
        modifier.padding(
            horizontal = pick(horizontal, defaults, 0, 0f).toDp(),
            vertical = pick(vertical, defaults, 1, 0f).toDp(),
        )

    /** [padding] where the bits of [defaults] (start, top, end, bottom) leave that side at 0. */
    @JvmStatic
    fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int): Modifier =
        padding(
            modifier,
            pick(start, defaults, 0, 0f),
            pick(top, defaults, 1, 0f),
            pick(end, defaults, 2, 0f),
            pick(bottom, defaults, 3, 0f),
        )
}
