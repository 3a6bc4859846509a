package app.layout.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Padding modifiers with the dimensions given as plain dp numbers, so that Java code can call
 * them (Compose's padding functions take Dp values, which Java cannot pass).
 *
 * Members that end in a `defaults` mask follow the Kotlin default-argument convention: a set bit
 * leaves that dimension at its default of 0 (bit 0 = first dimension, bit 1 = second...).
 */
object ComposeTheme {

    // ---- arrangements ----

    /** Children placed from the top (a column's default). */
    @JvmField val TOP: Arrangement.Vertical = Arrangement.Top
    @JvmField val top: Arrangement.Vertical = Arrangement.Top
    @JvmField val TOP_ARRANGEMENT: Arrangement.Vertical = Arrangement.Top
    @JvmField val VERTICAL_ARRANGEMENT: Arrangement.Vertical = Arrangement.Top

    /** Children placed from the start (a row's default). */
    @JvmField val START: Arrangement.Horizontal = Arrangement.Start
    @JvmField val start: Arrangement.Horizontal = Arrangement.Start
    @JvmField val START_ARRANGEMENT: Arrangement.Horizontal = Arrangement.Start
    @JvmField val ROW_ARRANGEMENT: Arrangement.Horizontal = Arrangement.Start
    @JvmField val HORIZONTAL_ARRANGEMENT: Arrangement.Horizontal = Arrangement.Start
    @JvmField val defaultArrangement: Arrangement.Horizontal = Arrangement.Start

    /** Children placed at the end. */
    @JvmField val end: Arrangement.Horizontal = Arrangement.End

    /** Children centered, in a row or in a column. */
    @JvmField val CENTER: Arrangement.HorizontalOrVertical = Arrangement.Center
    @JvmField val center: Arrangement.HorizontalOrVertical = Arrangement.Center

    private fun pick(value: Float, defaults: Int, bit: Int): Float =
        if (defaults and (1 shl bit) != 0) 0f else value

    /** The same padding on all four sides. */
    @JvmStatic
    fun padding(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

    /** Padding of the given content padding. */
    @JvmStatic
    fun padding(modifier: Modifier, padding: PaddingValues): Modifier = modifier.padding(padding)

    /**
     * Content padding (PaddingValues) with every side at its default: the [defaults] mask names the
     * dimensions left out (3: horizontal and vertical), so the result is no padding.
     */
    @JvmStatic
    fun padding(@Suppress("UNUSED_PARAMETER") defaults: Int): PaddingValues = PaddingValues(0.dp)

    /** Padding per side. */
    @JvmStatic
    fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
        modifier.padding(start = start.dp, top = top.dp, end = end.dp, bottom = bottom.dp)

    /** Padding per side; the bits of [defaults] (start, top, end, bottom) leave a side at 0. */
    @JvmStatic
    fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int): Modifier =
        padding(
            modifier,
            pick(start, defaults, 0),
            pick(top, defaults, 1),
            pick(end, defaults, 2),
            pick(bottom, defaults, 3),
        )

    /** Horizontal and vertical padding; bit 0 / bit 1 of [defaults] leave one at 0. */
    @JvmStatic
    fun padding(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int): Modifier =
        modifier.padding(horizontal = pick(horizontal, defaults, 0).dp, vertical = pick(vertical, defaults, 1).dp)

    /** Horizontal and vertical padding; bit 0 / bit 1 of [defaults] leave one at 0. */
    @JvmStatic
    fun padded(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int): Modifier =
        padding(modifier, horizontal, vertical, defaults)

    /** Same as [padding] per side with a defaults mask. */
    @JvmStatic
    fun `padding$default`(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int): Modifier =
        padding(modifier, start, top, end, bottom, defaults)

    /** Same as [padding] per side with a defaults mask. */
    @JvmStatic
    fun paddingSides(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int): Modifier =
        padding(modifier, start, top, end, bottom, defaults)

    /** Same as [padding] per side with a defaults mask. */
    @JvmStatic
    fun paddingOf(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int): Modifier =
        padding(modifier, start, top, end, bottom, defaults)

    /** Same as [padding] per side with a defaults mask. */
    @JvmStatic
    fun withPadding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int): Modifier =
        padding(modifier, start, top, end, bottom, defaults)

    /** Same as [padding] per side with a defaults mask (used on weighted modifiers). */
    @JvmStatic
    fun paddingWithWeight(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int): Modifier =
        padding(modifier, start, top, end, bottom, defaults)

    /** Same as [padding] per side with a defaults mask. */
    @JvmStatic
    fun applyModifier(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int): Modifier =
        padding(modifier, start, top, end, bottom, defaults)

    /** Same as [padding] with a content padding. */
    @JvmStatic
    fun withPadding(modifier: Modifier, padding: PaddingValues): Modifier = modifier.padding(padding)

    /** Same as [padding] per side. */
    @JvmStatic
    fun paddingValues(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
        padding(modifier, start, top, end, bottom)

    /** The same padding on all four sides. */
    @JvmStatic
    fun paddingAll(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

    /** Horizontal and vertical padding. */
    @JvmStatic
    fun paddingSymmetric(modifier: Modifier, horizontal: Float, vertical: Float): Modifier =
        modifier.padding(horizontal = horizontal.dp, vertical = vertical.dp)

    /** Horizontal and vertical padding; bit 0 / bit 1 of [defaults] leave one at 0. */
    @JvmStatic
    fun paddingSymmetric(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int): Modifier =
        padding(modifier, horizontal, vertical, defaults)

    /**
     * Horizontal padding of [horizontal] dp, given value first: [defaults] bit 1 leaves the
     * vertical padding at 0 (the only form the callers use), bit 0 the horizontal one.
     */
    @JvmStatic
    fun symmetricPadding(horizontal: Float, defaults: Int, modifier: Modifier): Modifier =
        padding(modifier, horizontal, 0f, defaults or 2)
}
