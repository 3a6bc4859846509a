package app.layout.compose

/**
 * Fixed padding of the map content, in dp: [start], [top], [end], [bottom].
 *
 * The constructor takes start, end and bottom; the top is not set by any caller. Each bit of
 * [defaults] set means the matching side keeps 0: bit 0 start, bit 1 top, bit 2 end, bit 3 bottom.
 * For example, (0f, 24f, 0f, 11) gives an end padding of 24 and nothing else.
 */
class MapContentPadding(start: Float, end: Float, bottom: Float, defaults: Int) {

    @JvmField
    val start: Float = if ((defaults and 1) != 0) 0.0f else start

    @JvmField
    val top: Float = 0.0f

    @JvmField
    val end: Float = if ((defaults and 4) != 0) 0.0f else end

    @JvmField
    val bottom: Float = if ((defaults and 8) != 0) 0.0f else bottom

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MapContentPadding) return false
        return start == other.start && top == other.top && end == other.end && bottom == other.bottom
    }

    override fun hashCode(): Int {
        var result = start.hashCode()
        result = 31 * result + top.hashCode()
        result = 31 * result + end.hashCode()
        result = 31 * result + bottom.hashCode()
        return result
    }

    override fun toString(): String {
        return "PaddingValues(start=${start}dp, top=${top}dp, end=${end}dp, bottom=${bottom}dp)"
    }
}
