package app.text

import androidx.compose.ui.text.TextRange

/**
 * Helpers on a text selection range, given as a Compose [TextRange] or as its packed form
 * (start in the high 32 bits, end in the low 32 bits).
 */
object SelectionRange {

    /** Start of the packed range. */
    @JvmStatic
    fun start(packed: Long): Int = (packed shr 32).toInt()

    /** End of the packed range. */
    @JvmStatic
    fun end(packed: Long): Int = (packed and 0xFFFFFFFFL).toInt()

    /** True when the packed range is empty (start == end). */
    @JvmStatic
    fun isCollapsed(packed: Long): Boolean = start(packed) == end(packed)

    /** The smaller of the packed range's start and end. */
    @JvmStatic
    fun rangeMin(packed: Long): Int = minOf(start(packed), end(packed))

    /** The larger of the packed range's start and end. */
    @JvmStatic
    fun rangeMax(packed: Long): Int = maxOf(start(packed), end(packed))

    @JvmStatic
    fun isCollapsed(range: TextRange): Boolean = range.collapsed

    @JvmStatic
    fun rangeMin(range: TextRange): Int = range.min

    @JvmStatic
    fun rangeMax(range: TextRange): Int = range.max

    /** Number of characters the range covers (max - min). */
    @JvmStatic
    fun length(range: TextRange): Int = range.length
}
