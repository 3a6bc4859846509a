package app.layout.compose

/**
 * Fixed padding of the map content, in dp: [a] start, [b] top, [c] end, [d] bottom.
 *
 * The constructor takes start, end and bottom; the top is not set by any caller. Each bit of
 * [defaults] set means the matching side keeps 0: bit 0 start, bit 1 top, bit 2 end, bit 3 bottom.
 * For example, (0f, 24f, 0f, 11) gives an end padding of 24 and nothing else.
 */
class u1_2(start: Float, end: Float, bottom: Float, defaults: Int) {

    @JvmField
    val a: Float = if ((defaults and 1) != 0) 0.0f else start

    @JvmField
    val b: Float = 0.0f

    @JvmField
    val c: Float = if ((defaults and 4) != 0) 0.0f else end

    @JvmField
    val d: Float = if ((defaults and 8) != 0) 0.0f else bottom

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is u1_2) return false
        return a == other.a && b == other.b && c == other.c && d == other.d
    }

    override fun hashCode(): Int {
        var result = a.hashCode()
        result = 31 * result + b.hashCode()
        result = 31 * result + c.hashCode()
        result = 31 * result + d.hashCode()
        return result
    }

    override fun toString(): String {
        return "PaddingValues(start=${a}dp, top=${b}dp, end=${c}dp, bottom=${d}dp)"
    }
}
