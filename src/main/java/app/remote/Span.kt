package app.remote

/**
 * A byte range of a disk-image subfile: one section of a tile's RGN data, from [start] up to
 * [end] (exclusive), as absolute positions for the subfile reader. Both are 0 until
 * [setRange] places it.
 */
class Span @JvmOverloads constructor(
    var start: Long = 0L,
    var end: Long = 0L,
) {

    /** Places this span at [start] until [end]. */
    fun setRange(start: Long, end: Long) {
        this.start = start
        this.end = end
    }

    override fun toString(): String = "Span[$start, $end)"
}
